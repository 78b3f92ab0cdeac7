/*
 * Runs a sorting game. Four shuffled numbers from 1 to 15 appear as card images on four buttons,
 * and the player taps them from smallest to largest to fill four slots left to right.
 * shuffle_buttons deals a round. The four buttonN_click handlers share the slot flags in check_img
 * and the button indexes in ref_num_1 and ref_num_2 to accept or reject each tap. A full row adds
 * to the score, plays a sound and, through handle_anim_time, deals the next round. onCreate must
 * build the views, players and arrays before it calls shuffle_buttons, and onDestroy gives back
 * the locks and players it took.
 */
package bd.kidsmath;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Collections;

public class AscendingActivity extends Activity {
	Intent intent;
	Button [] number_btn_array;
	Button button1, button2,button3,button4;
	boolean sound;
	/**
	 * score grows by 5 for each finished row and is shown on score_button.
	 */
	int score, k;
	AnimationDrawable goodjobAnimation;
	/**
	 * The four slots, left to right, that receive the tapped cards in ascending order.
	 */
	ImageView [] img_array ;
	ImageView imgView1, imgView2, imgView3, imgView4;
	Animation zoomInAnimation;
	/**
	 * ref_num_1 holds the index (0–3) of the button whose card went into slot 0, and ref_num_2 the
	 * index for slot 1. The handlers read them to tell which buttons are already used.
	 * shuffle_buttons resets only ref_num_1, but ref_num_2 is always written when slot 1 fills,
	 * before anything reads it.
	 */
	int ref_num_1 = 0, ref_num_2 = 0;
	/**
	 * check_img holds 1 for each filled slot. Slots fill strictly left to right, so the only
	 * patterns are 0000, 1000, 1100, 1110 and 1111.
	 */
	Integer [] countimg, check_img, sorted_num;
	/**
	 * array holds the shuffled values 1 to 15 of the current round, and num the first four of
	 * them; num[i] is the value on button i.
	 */
	Integer[] array, num;
	TextView text;
	PowerManager.WakeLock wl;
	KeyguardLock mLock;
	MediaPlayer mp_stars, mp_wrong;
	Button score_button, home_button;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	ImageView good_job_ImageView;
	Globals globals;
	/**
	 * counter counts correct rows that played a sound; count is stepped only by show_ad.
	 */
	int counter;
	int count = 0;
	InterstitialAd minInterstitialAd;
	/**
	 * True only if an active network was connected or connecting when onCreate ran.
	 */
	boolean isConnected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_ascending);
		cd = new ConnectionDetector(getApplicationContext());
		// The index is the card value: index 0 is the blank card shown in empty slots, and index n
		// shows card n.
		countimg = new Integer[]{R.mipmap.card_blank,R.mipmap.card_1,R.mipmap.card_2, R.mipmap.card_3, R.mipmap.card_4, R.mipmap.card_5,
				R.mipmap.card_6,R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9, R.mipmap.card_10,R.mipmap.card_11
				,R.mipmap.card_12, R.mipmap.card_13, R.mipmap.card_14,R.mipmap.card_15,
				R.mipmap.card_16, R.mipmap.card_17, R.mipmap.card_18, R.mipmap.card_19,R.mipmap.card_20};
		
		// The four fields are still null here, so the array starts with null entries that are
		// replaced by the findViewById results below; the fields themselves stay null.
		img_array = new ImageView[]{imgView1, imgView2, imgView3, imgView4};
		
		
		intent = new Intent(this, BgService.class);
		isInternetPresent = cd.isConnectingToInternet();
		
		// Google ad
		isInternetPresent = cd.isConnectingToInternet();
		AdView mAdView = (AdView) findViewById(R.id.adunit);
		AdRequest adRequest = new AdRequest.Builder().build();
		

	 	 ConnectivityManager connectivityManager = (ConnectivityManager)
	 	          getSystemService(CONNECTIVITY_SERVICE);
	 	      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	 	      // getActiveNetworkInfo returns null when no network is active, hence the null test
	 	      // before asking its state.
	 	      isConnected = activeNetworkInfo != null &&
	 	                     activeNetworkInfo.isConnectedOrConnecting();
	 	
	 	// The interstitial is created only when a network is present at startup. Otherwise
	 	// minInterstitialAd stays null, and both showInterstitial and requestInterstitialIfNone
	 	// check for that.
	 	if (isConnected) {
			mAdView.loadAd(adRequest);
			minInterstitialAd = new InterstitialAd(this);	
			minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
			minInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					// Loading the next ad as soon as one closes keeps one ready for the next
					// showInterstitial.
					requestNewInterstitial();
				}
			});
			requestNewInterstitial();
		}
		
		globals = new Globals();
		home_button = (Button) findViewById(R.id.home_button);
		// Like img_array, this starts from null fields and only its entries are filled below.
		number_btn_array = new Button[]{button1,button2,button3,button4};
		number_btn_array[0] =(Button) findViewById(R.id.button1);
		number_btn_array[1] =(Button) findViewById(R.id.button2);
		number_btn_array[2]=(Button) findViewById(R.id.button3);
		number_btn_array[3]=(Button) findViewById(R.id.button4);
		
		
		img_array[0]=(ImageView) findViewById(R.id.imgView1);
		img_array[1]=(ImageView) findViewById(R.id.imgView2);
		img_array[2]=(ImageView) findViewById(R.id.imgView3);
		img_array[3]=(ImageView) findViewById(R.id.imgView4);
		score_button = (Button) findViewById(R.id.score_button);
		text = (TextView)findViewById(R.id.text);
		good_job_ImageView = (ImageView) findViewById(R.id.addition_good_imageView);
		
		mp_stars = MediaPlayer.create(this, R.raw.stars);
		mp_wrong = MediaPlayer.create(this, R.raw.incorrect);
		
		good_job_ImageView.setVisibility(View.INVISIBLE);
		zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonfadein);
		// These arrays must exist before shuffle_buttons, which writes into check_img and num.
		check_img = new Integer[]{0,0,0,0};
		sorted_num = new Integer[]{0,0,0,0};
		num = new Integer[]{0,0,0,0};
		// Deals the first round; it needs img_array, number_btn_array and zoomInAnimation already
		// set.
		shuffle_buttons();
		
		//keep the screen on and unlock it
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// This keeps the screen on for the whole activity. The lock is acquired without a timeout
		// and is released in onDestroy.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "INFO");
		wl.acquire();
		KeyguardManager mKeyGuardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		mLock = mKeyGuardManager.newKeyguardLock("name");
		// Dismisses the keyguard so the game shows over the lock screen while the activity lives.
		mLock.disableKeyguard();
	}
	/**
	 * Starts LevelActivity and finishes this one, so Back from the level screen does not return
	 * here.
	 */
	public void home_click(View v){
		Intent home_intent = new Intent(this, LevelActivity.class);
		startActivity(home_intent);
		finish();
	}

/**
 * Adds 5 points per finished row; the text gets a leading space before the number.
 */
public void scoring(){
		score += 5;
		score_button.setText(" "+score);
	}
	/**
	 * Deals a new round: highlights slot 0, clears the slot flags and ref_num_1, shuffles, shows
	 * four values on the buttons and blanks every slot.
	 */
	public void shuffle_buttons(){
		img_array[0].startAnimation(zoomInAnimation);
		img_array[1].clearAnimation();
		img_array[2].clearAnimation();
		img_array[3].clearAnimation();
		check_img[0] =0;
		check_img[1] =0;
		check_img[2] = 0;
		check_img[3] = 0;
		
		ref_num_1 = 0;
		array = new Integer[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15};
		// Arrays.asList is backed by array, so shuffling the list reorders array in place. The
		// values are distinct, so exactly one button can pass each "smaller than" test.
		Collections.shuffle(Arrays.asList(array));
		// Example: if array starts {7,3,12,5,…}, num becomes {7,3,12,5} and button i shows
		// countimg[num[i]].
		for(int x=0; x<num.length;x++){
			num[x]=array[x];
		}
		number_btn_array[0].setBackgroundResource(countimg[array[0]]);
		number_btn_array[1].setBackgroundResource(countimg[array[1]]);
		number_btn_array[2].setBackgroundResource(countimg[array[2]]);
		number_btn_array[3].setBackgroundResource(countimg[array[3]]);
		for(ImageView c:img_array){
			c.setBackgroundResource(countimg[0]);
		}
	}
	/**
	 * Celebrates a finished row. The cast needs good_job_animation to be an animation-list
	 * drawable so that getBackground returns an AnimationDrawable. Setting sound to true before
	 * sound_effect selects the stars sound.
	 */
	public void goodjob_animation(){
		scoring();
		sound = true;
		sound_effect();
		good_job_ImageView.setVisibility(View.VISIBLE);
		good_job_ImageView.setBackgroundResource(R.drawable.good_job_animation);
		goodjobAnimation = (AnimationDrawable) good_job_ImageView.getBackground();
		goodjobAnimation.start();
	}
	/**
	 * Called after the celebration delay, so taps count again in the new round.
	 */
	public void set_all_clicks(){
		number_btn_array[0].setClickable(true);
		number_btn_array[1].setClickable(true);
		number_btn_array[2].setClickable(true);
		number_btn_array[3].setClickable(true);
	}
	/**
	 * Called when a row is complete, so no tap can change check_img or the refs before the
	 * reshuffle.
	 */
	public void disable_all_clicks(){
		number_btn_array[0].setClickable(false);
		number_btn_array[1].setClickable(false);
		number_btn_array[2].setClickable(false);
		number_btn_array[3].setClickable(false);
	}
	/**
	 * Sounds play only when globals.isMusicOff() is false. That same check also controls the ad
	 * counter, so with it true no interstitial is shown from here.
	 */
	public void sound_effect(){
		
		if(!globals.isMusicOff()){
			if(sound){
				mp_stars.start();
				counter=counter+1;
				if(counter == 4){
					showInterstitial();	
					counter =0;
				}
			}else{
				mp_wrong.start();
			}
		}
	}
	/**
	 * Counts calls and shows an interstitial on every fourth one, then starts the count again.
	 */
	public void show_ad(){
		count++;
		if(count==4){
			showInterstitial();	
			count = 0;
		}
	}
	/**
	 * Handles a tap on button 1 (index 0), picking the case by how many slots are filled. Slot 0
	 * needs the smallest of all four values. Slot 1 needs a button not already in slot 0 and
	 * smaller than the two other unused buttons. Slot 2 needs an unused button smaller than the
	 * one button left. Slot 3 needs a value larger than all three others. Any other pattern or
	 * failed test shakes the button.
	 */
	public void button1_click(View v){
		if(check_img[0]==0 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			if(num[0]<num[1] && num[0]<num[2] && num[0]<num[3]){
				img_array[0].clearAnimation();
				img_array[1].startAnimation(zoomInAnimation);
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[0].setBackgroundResource(countimg[num[0]]);
				check_img[0] =1;
				// Records that button 1 (index 0) filled slot 0.
				ref_num_1 = 0;
			}else{
				wrong_number_animation(number_btn_array[0]);
			}
		
		} else if(check_img[0]==1 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			// ref_num_1 of 0 means button 1 already sits in slot 0, so it cannot be placed twice.
			if(ref_num_1==0){
				wrong_number_animation(number_btn_array[0]);
			}else if(ref_num_1==1){
				if((num[0]<num[2]) && (num[0]<num[3])){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[0]]);
					check_img[1] =1;
					ref_num_2 = 0;
				}else{
					wrong_number_animation(number_btn_array[0]);
				}
				
			}else if(ref_num_1==2){
				if((num[0]<num[1]) && (num[0]<num[3])){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[0]]);
					check_img[1] =1;
					ref_num_2 = 0;
				}else{
					wrong_number_animation(number_btn_array[0]);
				}
			
			}else if(ref_num_1==3){
				if((num[0]<num[1]) && (num[0]<num[2])){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[0]]);
					check_img[1] =1;
					ref_num_2 = 0;
				}else{
					wrong_number_animation(number_btn_array[0]);
				}
				
			}
			else{
				wrong_number_animation(number_btn_array[0]);
			}
		} else if(check_img[0]==1 && check_img[1]==1 && check_img[2]==0 && check_img[3]==0){
			// Either ref being 0 means button 1 is already placed.
			if((ref_num_1 ==0) || (ref_num_2 ==0)){
				wrong_number_animation(number_btn_array[0]);	
			}else if(((ref_num_1 ==1) && (ref_num_2 ==2)) || ((ref_num_1 ==2) && (ref_num_2 ==1))){
				if(num[0]<num[3]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[0]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[0]);
				}
			}else if(((ref_num_1 ==1) && (ref_num_2 ==3)) || ((ref_num_1 ==3) && (ref_num_2 ==1))){
				if(num[0]<num[2]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[0]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[0]);
				}
			}else if(((ref_num_1 ==2) && (ref_num_2 ==3)) || ((ref_num_1 ==3) && (ref_num_2 ==2))){
				if(num[0]<num[1]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[0]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[0]);
				}
			}else{
				wrong_number_animation(number_btn_array[0]);
			}
		} else if(check_img[0]==1 && check_img[1]==1 && check_img[2] ==1 && check_img[3]==0){
			// No used-button test is needed here: the largest value fails every earlier "smaller
			// than" test, so it is always the one unplaced button.
			if(num[0]>num[1] && num[0]>num[2] && num[0]>num[3]){
				img_array[0].clearAnimation();
				img_array[1].clearAnimation();
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[3].setBackgroundResource(countimg[num[0]]);
				check_img[3] =1;
				// Clicks stay disabled until handle_anim_time re-enables them after its delay.
				disable_all_clicks();
				goodjob_animation();
				handle_anim_time();
			}else{
				wrong_number_animation(number_btn_array[0]);
			}
		}else{
			wrong_number_animation(number_btn_array[0]);
		}
	}
	/**
	 * Same scheme for button 2 (index 1). Example with num {7,3,12,5}: tapping button 2 first
	 * passes 3<7, 3<12 and 3<5, fills slot 0 and sets ref_num_1 to 1. Then button 4 passes 5<7 and
	 * 5<12, fills slot 1 and sets ref_num_2 to 3. Button 1 then passes 7<12, and button 3 finishes
	 * the row.
	 */
	public void button2_click(View v){
		if(check_img[0]==0 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			if(num[1]<num[0] && num[1]<num[2] && num[1]<num[3]){
				img_array[0].clearAnimation();
				img_array[1].startAnimation(zoomInAnimation);
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[0].setBackgroundResource(countimg[num[1]]);
				check_img[0] =1;
				ref_num_1 = 1;
			}else{
				wrong_number_animation(number_btn_array[1]);
			}
		} else if(check_img[0]==1 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			if(ref_num_1 == 0){
				if((num[1]<num[2]) && (num[1]<num[3])){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[1]]);
					check_img[1] =1;
					ref_num_2 = 1;
				}else{
					wrong_number_animation(number_btn_array[1]);
				}
			}else if(ref_num_1 == 1){	
				wrong_number_animation(number_btn_array[1]);
			}else if(ref_num_1 == 2){
				if((num[1]<num[0]) && (num[1]<num[3])){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[1]]);
					check_img[1] =1;
					ref_num_2 = 1;
				}else{
					wrong_number_animation(number_btn_array[1]);
				}
			}else if(ref_num_1==3){
				if(num[1]<num[0]&& num[1]<num[2]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[1]]);
					check_img[1] =1;
					ref_num_2 = 1;
				}else{
					wrong_number_animation(number_btn_array[1]);
				}
			}else{
				wrong_number_animation(number_btn_array[1]);
			}
		} else if(check_img[0]==1 && check_img[1]==1 && check_img[2]==0 && check_img[3]==0){
			// Either ref being 1 means button 2 is already placed.
			if((ref_num_1 ==1) || (ref_num_2 ==1)){
				wrong_number_animation(number_btn_array[1]);
			}else if(((ref_num_1 ==0) && (ref_num_2 ==2)) || ((ref_num_1 ==2) && (ref_num_2 ==0))){
				if(num[1]<num[3]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[1]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[1]);
				}
			}else if(((ref_num_1 ==0) && (ref_num_2 ==3)) || ((ref_num_1 ==3) && (ref_num_2 ==0))){
				if(num[1]<num[2]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[1]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[1]);
				}
			}else if(((ref_num_1 ==2) && (ref_num_2 ==3)) || ((ref_num_1 ==3) && (ref_num_2 ==2))){
				if(num[1]<num[0]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[1]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[1]);
				}
			}else{
				wrong_number_animation(number_btn_array[1]);
			}
		}else if(check_img[0]==1 && check_img[1]==1 && check_img[2] ==1 && check_img[3]==0){
			if(num[1]>num[0] && num[1]>num[2] && num[1]>num[3]){
				img_array[0].clearAnimation();
				img_array[1].clearAnimation();
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[3].setBackgroundResource(countimg[num[1]]);
				check_img[3] =1;
				disable_all_clicks();
				goodjob_animation();
				handle_anim_time();
			}else{
				wrong_number_animation(number_btn_array[1]);
			}
		}else{
			wrong_number_animation(number_btn_array[1]);
		}
	}
	/**
	 * Same scheme for button 3 (index 2); its refs are marked with 2.
	 */
	public void button3_click(View v){
		if(check_img[0]==0 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			if(num[2]<num[0] && num[2]<num[1] && num[2]<num[3]){
				img_array[0].clearAnimation();
				img_array[1].startAnimation(zoomInAnimation);
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[0].setBackgroundResource(countimg[num[2]]);
				check_img[0] =1;
				ref_num_1 = 2;
			}else{
				wrong_number_animation(number_btn_array[2]);
			}
		}else if(check_img[0]==1 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			if(ref_num_1 ==0){
				if((num[2]<num[1]) && (num[2]<num[3])){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[2]]);
					check_img[1] =1;
					ref_num_2 = 2;
				}else{
					wrong_number_animation(number_btn_array[2]);
				}
			}else if(ref_num_1==1){
				if(num[2]<num[0] && num[2]<num[3]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[2]]);
					check_img[1] =1;
					ref_num_2 = 2;
				}else{
					wrong_number_animation(number_btn_array[2]);
				}
			}else if(ref_num_1 ==2){
				wrong_number_animation(number_btn_array[2]);
			}else if(ref_num_1 ==3){
				if(num[2]<num[0] && num[2]<num[1]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[2]]);
					check_img[1] =1;
					ref_num_2 = 2;
				}else{
					wrong_number_animation(number_btn_array[2]);
				}
			}else{
				wrong_number_animation(number_btn_array[2]);
			}
		} else if(check_img[0]==1 && check_img[1]==1 && check_img[2]==0 && check_img[3]==0){
			// Either ref being 2 means button 3 is already placed.
			if((ref_num_1 ==2) || (ref_num_2 == 2)){
				wrong_number_animation(number_btn_array[2]);
			}else if(((ref_num_1 ==0) && (ref_num_2 == 1)) || ((ref_num_1 ==1) && (ref_num_2 == 0))){
				if(num[2]<num[3]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[2]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[2]);
				}
			}else if(((ref_num_1 ==0) && (ref_num_2 == 3)) || ((ref_num_1 ==3) && (ref_num_2 == 0))){
				if(num[2]<num[1]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[2]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[2]);
				}
			}else if(((ref_num_1 ==1) && (ref_num_2 == 3)) || ((ref_num_1 ==3) && (ref_num_2 == 1))){
				if(num[2]<num[0]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[2]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[2]);
				}
			}else{
				wrong_number_animation(number_btn_array[2]);
			}
		}else if(check_img[0]==1 && check_img[1]==1 && check_img[2] ==1 && check_img[3]==0){
			if(num[2]>num[0] && num[2]>num[1] && num[2]>num[3]){
				img_array[0].clearAnimation();
				img_array[1].clearAnimation();
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[3].setBackgroundResource(countimg[num[2]]);
				check_img[3] =1;
				disable_all_clicks();
				goodjob_animation();
				handle_anim_time();
			}else{
				wrong_number_animation(number_btn_array[2]);
			}
		}else{
			wrong_number_animation(number_btn_array[2]);
		}
	}
	/**
	 * Same scheme for button 4 (index 3); its refs are marked with 3.
	 */
	public void button4_click(View v){
		if(check_img[0]==0 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			if(num[3]<num[0] && num[3]<num[1] && num[3]<num[2]){
				img_array[0].clearAnimation();
				img_array[1].startAnimation(zoomInAnimation);
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[0].setBackgroundResource(countimg[num[3]]);
				check_img[0] =1;
				ref_num_1 = 3;
			}else{
				wrong_number_animation(number_btn_array[3]);
			}
		}else if(check_img[0]==1 && check_img[1]==0 && check_img[2]==0 && check_img[3]==0){
			if(ref_num_1 ==0){
				if(num[3]<num[1] && num[3]<num[2]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[3]]);
					check_img[1] =1;
					ref_num_2 = 3;
				}else{
					wrong_number_animation(number_btn_array[3]);
				}
			}else if(ref_num_1 ==1){
				if(num[3]<num[0] && num[3]<num[2]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[3]]);
					check_img[1] =1;
					ref_num_2 = 3;
				}else{
					wrong_number_animation(number_btn_array[3]);
				}
			}else if(ref_num_1 ==2){
				if(num[3]<num[0] && num[3]<num[1]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].startAnimation(zoomInAnimation);
					img_array[3].clearAnimation();
					img_array[1].setBackgroundResource(countimg[num[3]]);
					check_img[1] =1;
					ref_num_2 = 3;
				}else{
					wrong_number_animation(number_btn_array[3]);
				}
			}else if(ref_num_1 ==3){
				// ref_num_1 of 3 means button 4 already fills slot 0.
				wrong_number_animation(number_btn_array[3]);
			}else{
				wrong_number_animation(number_btn_array[3]);
			}
		} else if(check_img[0]==1 && check_img[1]==1 && check_img[2]==0 && check_img[3]==0){
			// Either ref being 3 means button 4 is already placed.
			if((ref_num_1 ==3) || (ref_num_2 == 3)){
				wrong_number_animation(number_btn_array[3]);
			}else if(((ref_num_1 ==0) && (ref_num_2 == 1)) || ((ref_num_1 ==1) && (ref_num_2 == 0))){
				if(num[3]<num[2]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[3]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[3]);
				}
			}else if(((ref_num_1 ==0) && (ref_num_2 == 2)) || ((ref_num_1 ==2) && (ref_num_2 == 0))){
				if(num[3]<num[1]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[3]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[3]);
				}
			}else if(((ref_num_1 ==1) && (ref_num_2 == 2)) || ((ref_num_1 ==2) && (ref_num_2 == 1))){
				if(num[3]<num[0]){
					img_array[0].clearAnimation();
					img_array[1].clearAnimation();
					img_array[2].clearAnimation();
					img_array[3].startAnimation(zoomInAnimation);
					img_array[2].setBackgroundResource(countimg[num[3]]);
					check_img[2] =1;
				}else{
					wrong_number_animation(number_btn_array[3]);
				}
			}else{
				wrong_number_animation(number_btn_array[3]);
			}
		}else if(check_img[0]==1 && check_img[1]==1 && check_img[2] ==1 && check_img[3]==0){
			if(num[3]>num[0] && num[3]>num[1] && num[3]>num[2]){
				img_array[0].clearAnimation();
				img_array[1].clearAnimation();
				img_array[2].clearAnimation();
				img_array[3].clearAnimation();
				img_array[3].setBackgroundResource(countimg[num[3]]);
				check_img[3] =1;
				disable_all_clicks();
				goodjob_animation();
				handle_anim_time();
			}else{
				wrong_number_animation(number_btn_array[3]);
			}
		}else{
			wrong_number_animation(number_btn_array[3]);
		}
	}
	/**
	 * Rejects a tap without touching any game state, so the player can simply try another button.
	 */
	public void wrong_number_animation(Button num_btn){
		// The button shakes 8 px to either side, back and forth a few times.
		TranslateAnimation anim_wrong = new TranslateAnimation(-8, 8, 0, 0);
		anim_wrong.setDuration(50);
		// Five repeats in reverse mode give six 50 ms passes, about 300 ms of shaking.
		anim_wrong.setRepeatCount(5);
		anim_wrong.setRepeatMode(Animation.REVERSE);
		num_btn.startAnimation(anim_wrong);
		// sound set to false makes sound_effect play the wrong-answer sound, which does not add to
		// the ad counter.
		sound = false;
		sound_effect();
	}
	/**
	 * Ends the celebration after 2500 ms. The Handler is created on the main thread, so the
	 * Runnable runs there and may touch views.
	 */
	public void handle_anim_time(){
		//use a handler to stop animation
		new Handler().postDelayed(new Runnable(){
			public void run(){
				goodjobAnimation.stop();
				good_job_ImageView.setVisibility(View.INVISIBLE);
				// Reshuffling also clears check_img and ref_num_1, which starts a fresh round.
				shuffle_buttons();
				set_all_clicks();
				System.out.println("==count =="+count);
			}
		},2500);//2500 ms until the good job animation ends
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The screen lock, the keyguard and the players are held for the activity's lifetime.
		wl.release();
		mLock.reenableKeyguard();
		mp_stars.release();
		mp_wrong.release();
		super.onDestroy();
	}

	/**
	 * Has no null check of its own; it is reached only after onCreate created minInterstitialAd.
	 */
	private void requestNewInterstitial() {
		
		minInterstitialAd.loadAd(new AdRequest.Builder().build());
	
	}

	/**
	 * If no ad is ready, the game goes on without one, and requestInterstitialIfNone asks for a new
	 * load when needed.
	 */
	private void showInterstitial() {

		if (minInterstitialAd != null && minInterstitialAd.isLoaded()) {
			minInterstitialAd.show();
		} else {
			requestInterstitialIfNone();
		}
	}
	private void requestInterstitialIfNone() {

		System.out.println("==ad loading");
		// no interstitial exists when there was no connection at start
		if (minInterstitialAd != null && !minInterstitialAd.isLoading() && !minInterstitialAd.isLoaded()) {
			minInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Sorts sorted_num ascending in place. Each pass i swaps any later smaller value into position
	 * i. Example {9,2,7,4}: pass 0 gives {2,9,7,4}, pass 1 gives {2,7,9,4} then {2,4,9,7}, and
	 * pass 2 gives {2,4,7,9}.
	 */
	public void sort_numbers(){
		
		  for(int i = 0; i< sorted_num.length; i++){  
		   for(int j = i+1; j< sorted_num.length ; j++){    
		    if(sorted_num[i] > sorted_num[j]){   
		     // The > test and this assignment unbox the Integer values, so a null entry would
		     // throw a NullPointerException.
		     int temp = sorted_num[i];    
		     sorted_num[i] = sorted_num[j];    
		     sorted_num[j] = temp; 
		    }    
		   }   
		  }  
		  // Prints each sorted value on its own line, followed by a comma.
		  for(Integer obj:sorted_num)
		   System.out.println("="+obj+",");  
		  
	}
	
	

}
