/*
 * Runs a number-matching round: three number cards are dealt, the fruit views are set according to
 * a hidden answer key, and the player taps the card whose number equals key. put_num_on_cards
 * picks the cards and key, randomobject picks the fruit picture, and switchfor then hides or fills
 * the fruit views; switchfor must run last because it reads both key and random_obj. A card tap
 * compares that card's number with key and plays a sound. A right answer scores and deals a new
 * round after a delay; a wrong one shows a try-again image and re-enables the same round.
 * Background music runs in a service switched through the shared Globals flag, and banner and
 * interstitial ads load only when a network is active.
 */
package bd.kidsmath;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Collections;

public class MatchActivity extends Activity {
	/**
	 * counter counts right answers heard with sound on and is reset after every fourth one in
	 * sound_effect.
	 */
	int counter,soundChanged;
	boolean isConnected;
	Intent intent;
	boolean sound;
	MediaPlayer mp_stars;
	MediaPlayer mp_wrong;
	ConnectionDetector cd;
	Globals globals;
	Button home_Button,counting_soundButton,score_Button;
	ImageView good_job_ImageView;
	int score,fourthobj,fourthSlot;
	LinearLayout innerLayout1,innerLayout2,innerLayout3;
	/**
	 * Indexed by random_obj[1] in switchfor for keys 1 to 8; fruits, with the same entries, is
	 * used for keys 9 and 10.
	 */
	Integer[] big_fruits= { R.mipmap.fruit_1,R.mipmap.fruit_2,
			R.mipmap.fruit_3,R.mipmap.fruit_4,R.mipmap.fruit_5,R.mipmap.fruit_6,R.mipmap.fruit_7,R.mipmap.fruit_8,
			R.mipmap.fruit_9,R.mipmap.fruit_10};

	ImageView card_ImageView1, card_ImageView2, card_ImageView3;
	ImageView match_ImageView1, match_ImageView2, match_ImageView3,
	match_ImageView4, match_ImageView5, match_ImageView6,
	match_ImageView7, match_ImageView8, match_ImageView9,match_ImageView10;
	Animation animFadein;
	int cardvalue1,cardvalue2,cardvalue3;
	/**
	 * Built while the card fields are still null, so the array starts as three nulls; onCreate
	 * fills the slots, and every later card access goes through the array.
	 */
	ImageView[] card_img_array = { card_ImageView1, card_ImageView2,
			card_ImageView3 };
	Integer[] random_obj;
	/**
	 * After put_num_on_cards shuffles it, entries 0 to 2 are the number indexes of the three shown
	 * cards; the entries are distinct, so the three cards never show the same number.
	 */
	Integer[] random_count;
	AnimationDrawable goodjobAnimation;
	/**
	 * Entry i holds i+1, so count[random_count[i]] turns a card's index into the number printed on
	 * it.
	 */
	Integer[] count = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	PowerManager.WakeLock wl;
	/**
	 * Answer for the current round, always 1 to 10; the card clicks compare against it and
	 * switchfor reads it.
	 */
	int key;
	Integer[] count_card = { R.mipmap.card_1, R.mipmap.card_2,
			R.mipmap.card_3, R.mipmap.card_4, R.mipmap.card_5,R.mipmap.card_6,R.mipmap.card_7,R.mipmap.card_8,
			R.mipmap.card_9,R.mipmap.card_10};
	Integer[] fruits = { R.mipmap.fruit_1,R.mipmap.fruit_2,
			R.mipmap.fruit_3,R.mipmap.fruit_4,R.mipmap.fruit_5,R.mipmap.fruit_6,R.mipmap.fruit_7,R.mipmap.fruit_8,
			R.mipmap.fruit_9,R.mipmap.fruit_10};
	
	/**
	 * Only index 1 is read, as the background shown after a wrong answer.
	 */
	Integer[] good = { R.mipmap.good_job, R.mipmap.try_again, };
	InterstitialAd minInterstitialAd;
	
	Boolean isInternetPresent = false;

	@SuppressLint("Wakelock")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_match);
		intent=new Intent(this,BgService.class);
		globals=new Globals();
		// Fixed here and reshuffled in place each round, so it always holds each of 0 to 9 once.
		random_count=new Integer[]{0,1,2,3,4,5,6,7,8,9};
		cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
		AdView adView=(AdView)findViewById(R.id.adunit);
		final AdRequest adRequest = new AdRequest.Builder().build();
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A null active network means no connection, and the ads below are then not loaded.
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) { 
		    isConnected = true; 
		} else { 
		    isConnected = false;
		} 
		if(isConnected){
		adView.loadAd(adRequest);
		minInterstitialAd = new InterstitialAd(this);
	    minInterstitialAd.setAdUnitId(getString(R.string.
	    interstitial_full_screen));
	    minInterstitialAd.setAdListener(new AdListener(){
	    @Override
        public void onAdClosed() {
               requestNewInterstitial();
       }
   });
   requestNewInterstitial();
		}
	    // This instance always replaces any one built above. Its listener, which starts a new load
	    // through requestInterstitialIfNone when the ad closes, is the one in effect.
	    minInterstitialAd = new InterstitialAd(this);
	    minInterstitialAd.setAdUnitId(getString(R.string.
	    interstitial_full_screen));
	    minInterstitialAd.setAdListener(new AdListener(){
	    @Override
        public void onAdClosed() {
               requestInterstitialIfNone();
       }
   });
		home_Button = (Button) findViewById(R.id.counting_home_button);
		score_Button = (Button) findViewById(R.id.score_button);
		counting_soundButton = (Button) findViewById(R.id.counting_sound_button);
		good_job_ImageView = (ImageView) findViewById(R.id.counting_Good_imageView);
		innerLayout1=(LinearLayout)findViewById(R.id.inner_layout1);
		innerLayout2=(LinearLayout)findViewById(R.id.inner_layout2);
		innerLayout3=(LinearLayout)findViewById(R.id.inner_layout3);
		card_img_array[0] = (ImageView) findViewById(R.id.card_imageView1);
		card_img_array[1] = (ImageView) findViewById(R.id.card_imageView2);
		card_img_array[2] = (ImageView) findViewById(R.id.card_imageView3);
		match_ImageView1 = (ImageView) findViewById(R.id.match_imageView1);
		match_ImageView2 = (ImageView) findViewById(R.id.match_imageView2);
		match_ImageView3 = (ImageView) findViewById(R.id.match_imageView3);
		match_ImageView4 = (ImageView) findViewById(R.id.match_imageView4);
		match_ImageView5 = (ImageView) findViewById(R.id.match_imageView5);
		match_ImageView6 = (ImageView) findViewById(R.id.match_imageView6);
		match_ImageView7 = (ImageView) findViewById(R.id.match_imageView7);
		match_ImageView8 = (ImageView) findViewById(R.id.match_imageView8);
		match_ImageView9 = (ImageView) findViewById(R.id.match_imageView9);
		match_ImageView10 = (ImageView) findViewById(R.id.match_imageView10);
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		mp_stars = MediaPlayer.create(this, R.raw.stars);
		mp_wrong = MediaPlayer.create(this, R.raw.incorrect);

		// These need card_img_array and the fruit views looked up above, and switchfor must follow
		// the other two because it reads key and random_obj.
		put_num_on_cards();
		randomobject();
		switchfor();

		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// The lock keeps the screen bright for as long as the activity lives and is released in
		// onDestroy.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "INFO");
		wl.acquire();
	}
	/**
	 * Called once per right answer from goodjob_animation, so three right answers show 15.
	 */
	public void scoring() {
		score = score + 5;
		score_Button.setText(score + "");
	}

	/**
	 * Stops further taps while feedback is on screen; the delayed tasks in handletime and
	 * try_handletime turn the cards back on.
	 */
	public void all_disable() {
		card_img_array[0].setClickable(false);
		card_img_array[1].setClickable(false);
		card_img_array[2].setClickable(false);

	}

	public void all_clickable() {
		card_img_array[0].setClickable(true);
		card_img_array[1].setClickable(true);
		card_img_array[2].setClickable(true);

	}

	/**
	 * fourthSlot cycles 0,1,2,3,0 on each correct answer. For example, the fifth correct answer gives
	 * fourthobj=5 and fourthSlot=1.
	 */
	public void fourth() {
		fourthobj++;
		fourthSlot = fourthobj % 4;
	}

	public void home_click(View v) {
		onBackPressed();
	}

	/**
	 * After 3.5 seconds of the good-job animation it deals a fresh round. allvisible must come
	 * before switchfor, because switchfor only hides views and would otherwise keep what the last
	 * round hid. Cards are re-enabled last, once the new key is set.
	 */
	public void handletime() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				goodjobAnimation.stop();
				good_job_ImageView.setVisibility(View.INVISIBLE);
				allvisible();
				put_num_on_cards();
				randomobject();
				switchfor();			
				all_clickable();
			}
		}, 3500);

	}

	/**
	 * After 2 seconds only the image is hidden and the cards are re-enabled; key and the cards
	 * stay, so the same question is asked again.
	 */
	public void try_handletime() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				good_job_ImageView.setVisibility(View.INVISIBLE);
				all_clickable();
			}
		}, 2000);
	}

	/**
	 * Example: if random_count shuffles to 4,7,0,… and card_array[0] becomes 1, the cards show
	 * count_card[4], count_card[7] and count_card[0], and key = count[7] = 8, the number on the
	 * middle card.
	 */
	public void put_num_on_cards() {
		Integer[] card_array = { 0, 1, 2 };
		// Shuffling the slot order picks which of the three slots holds the answer.
		Collections.shuffle(Arrays.asList(card_array));
		Collections.shuffle(Arrays.asList(random_count));
		card_img_array[0].setBackgroundResource(count_card[random_count[0]]);
		card_img_array[1].setBackgroundResource(count_card[random_count[1]]);
		card_img_array[2].setBackgroundResource(count_card[random_count[2]]);
		// the answer is the number on one of the three shown cards, picked at random
		key = count[random_count[card_array[0]]];

	}
	public void allvisible(){
		innerLayout1.setVisibility(View.VISIBLE);
		innerLayout2.setVisibility(View.VISIBLE);
		innerLayout3.setVisibility(View.VISIBLE);
		match_ImageView1.setVisibility(View.VISIBLE);
		match_ImageView2.setVisibility(View.VISIBLE);
		match_ImageView3.setVisibility(View.VISIBLE);
		match_ImageView4.setVisibility(View.VISIBLE);
		match_ImageView5.setVisibility(View.VISIBLE);
		match_ImageView6.setVisibility(View.VISIBLE);
		match_ImageView7.setVisibility(View.VISIBLE);
		match_ImageView8.setVisibility(View.VISIBLE);
		match_ImageView9.setVisibility(View.VISIBLE);
		match_ImageView10.setVisibility(View.VISIBLE);
	}
	/**
	 * Only entry 1 is read later, so this picks one fruit picture that every filled view in the
	 * round shares.
	 */
	public void randomobject() {
		random_obj = new Integer[] { 0, 1, 2, 3, 4, 5, 6, 7, 8,9};
		Collections.shuffle(Arrays.asList(random_obj));
	}

	/**
	 * Each case hides a set of layouts or views and puts the chosen fruit into the rest. No case
	 * handles values outside 1 to 10, but key never takes them because it comes from count.
	 */
	public void switchfor() {
		switch (key) {
		case 1:			
			innerLayout1.setVisibility(View.INVISIBLE);	
			innerLayout3.setVisibility(View.INVISIBLE);		
			match_ImageView5.setVisibility(View.GONE);
			match_ImageView6.setVisibility(View.GONE);
			match_ImageView8.setVisibility(View.GONE);
			match_ImageView7.setImageResource(big_fruits[random_obj[1]]);
			
			break;
		case 2:
			innerLayout1.setVisibility(View.INVISIBLE);		
			innerLayout3.setVisibility(View.INVISIBLE);
			match_ImageView5.setVisibility(View.GONE);
			match_ImageView8.setVisibility(View.GONE);
			match_ImageView6.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView7.setImageResource(big_fruits[random_obj[1]]);
			break;
		case 3:
			innerLayout1.setVisibility(View.INVISIBLE);	
			innerLayout3.setVisibility(View.INVISIBLE);
			match_ImageView8.setVisibility(View.GONE);
			match_ImageView5.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView6.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView7.setImageResource(big_fruits[random_obj[1]]);
			break;
		case 4:
			innerLayout1.setVisibility(View.INVISIBLE);	
			innerLayout3.setVisibility(View.INVISIBLE);
			match_ImageView5.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView6.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView7.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView8.setImageResource(big_fruits[random_obj[1]]);
			break;
		case 5:
			innerLayout2.setVisibility(View.GONE);	
			match_ImageView9.setVisibility(View.GONE);
			match_ImageView1.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView2.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView3.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView4.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView10.setImageResource(big_fruits[random_obj[1]]);
			break;
		case 6:
			innerLayout2.setVisibility(View.GONE);	
			match_ImageView1.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView2.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView3.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView4.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView9.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView10.setImageResource(big_fruits[random_obj[1]]);
			break;
		case 7:
			innerLayout3.setVisibility(View.GONE);	
			match_ImageView8.setVisibility(View.GONE);
			match_ImageView1.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView2.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView3.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView4.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView5.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView6.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView7.setImageResource(big_fruits[random_obj[1]]);
			break;
		case 8:
			innerLayout3.setVisibility(View.GONE);	
			match_ImageView1.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView2.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView3.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView4.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView5.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView6.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView7.setImageResource(big_fruits[random_obj[1]]);
			match_ImageView8.setImageResource(big_fruits[random_obj[1]]);
			break;
		case 9:
			// Keys 9 and 10 hide no layout, and key 10 hides nothing at all.
			match_ImageView10.setVisibility(View.GONE);	
			match_ImageView1.setImageResource(fruits[random_obj[1]]);
			match_ImageView2.setImageResource(fruits[random_obj[1]]);
			match_ImageView3.setImageResource(fruits[random_obj[1]]);
			match_ImageView4.setImageResource(fruits[random_obj[1]]);
			match_ImageView5.setImageResource(fruits[random_obj[1]]);
			match_ImageView6.setImageResource(fruits[random_obj[1]]);
			match_ImageView7.setImageResource(fruits[random_obj[1]]);
			match_ImageView8.setImageResource(fruits[random_obj[1]]);
			match_ImageView9.setImageResource(fruits[random_obj[1]]);
			break;
		case 10:
			match_ImageView1.setImageResource(fruits[random_obj[1]]);
			match_ImageView2.setImageResource(fruits[random_obj[1]]);
			match_ImageView3.setImageResource(fruits[random_obj[1]]);
			match_ImageView4.setImageResource(fruits[random_obj[1]]);
			match_ImageView5.setImageResource(fruits[random_obj[1]]);
			match_ImageView6.setImageResource(fruits[random_obj[1]]);
			match_ImageView7.setImageResource(fruits[random_obj[1]]);
			match_ImageView8.setImageResource(fruits[random_obj[1]]);
			match_ImageView9.setImageResource(fruits[random_obj[1]]);
			match_ImageView10.setImageResource(fruits[random_obj[1]]);
			break;
		}
	}

	/**
	 * The value is read from random_count[0], the same entry put_num_on_cards used for this slot's
	 * card image, so it matches the shown card.
	 */
	public void card1click(View v) {
		cardvalue1=count[random_count[0]];
		all_disable();
		if (key == cardvalue1) {
			fourth();
			sound=true;
			sound_effect();
			good_job_ImageView.setVisibility(View.VISIBLE);
			goodjob_animation();
			handletime();

		} else {
			sound=false;
			sound_effect();
			good_job_ImageView.setBackgroundResource(good[1]);
			good_job_ImageView.setVisibility(View.VISIBLE);
			try_handletime();

		}

	}

	/**
	 * Same flow as card1click for the middle slot, using random_count[1].
	 */
	public void card2click(View v) {
		cardvalue2=count[random_count[1]];
		all_disable();
			if (key == cardvalue2) {
				fourth();
				sound=true;
				sound_effect();
				good_job_ImageView.setVisibility(View.VISIBLE);
				goodjob_animation();
				handletime();

			} else {
				sound=false;
				sound_effect();
				good_job_ImageView.setBackgroundResource(good[1]);
				good_job_ImageView.setVisibility(View.VISIBLE);
				try_handletime();

			}
		
	}

	/**
	 * Same flow as card1click for the last slot, using random_count[2].
	 */
	public void card3click(View v) {
		cardvalue3=count[random_count[2]];
		all_disable();
			if (key == cardvalue3) {
				fourth();
				sound=true;
				sound_effect();
				good_job_ImageView.setVisibility(View.VISIBLE);
				goodjob_animation();
				handletime();

			} else {
				sound=false;
				sound_effect();
				good_job_ImageView.setBackgroundResource(good[1]);
				good_job_ImageView.setVisibility(View.VISIBLE);
				try_handletime();

			}			
		
	}

	@Override
	protected void onResume() {
		// globals.isMusicOff() true means the sound is off: the pause icon is shown and the background
		// service is stopped.
		if(globals.isMusicOff()){
			counting_soundButton.setBackgroundResource(R.mipmap.pause);
			stopService(intent);
			}else{
				counting_soundButton.setBackgroundResource(R.mipmap.soundplay);
				startService(intent);
			}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Music is stopped whenever the activity leaves the foreground; onResume restarts it if
		// the flag says sound is on.
		stopService(intent);
	}
	/**
	 * Flips the Globals flag and the service together, so the icon, the music and sound_effect all
	 * follow the new setting.
	 */
	public void counting_soundclick(View v) {
		soundChanged=1;
		if(globals.isMusicOff()){
	 counting_soundButton.setBackgroundResource(R.mipmap.soundplay);
	 startService(intent);
	 globals.setMusicOff(false);
		}else{
    	 counting_soundButton.setBackgroundResource(R.mipmap.pause);
    	 stopService(intent);
    	 globals.setMusicOff(true);
		}
	}
	/**
	 * The animation replaces any try-again background and is stopped in handletime; scoring runs
	 * here, so only right answers add points.
	 */
	public void goodjob_animation() {
		scoring();
		good_job_ImageView.setBackgroundResource(R.drawable.good_job_animation);
		goodjobAnimation = (AnimationDrawable) good_job_ImageView.getBackground();
		goodjobAnimation.start();
	}
	/**
	 * When globals.isMusicOff() is true, no effect plays and counter does not move.
	 */
	public void sound_effect(){
		// Example: with sound on, the fourth right answer brings counter to 4, calls
		// showInterstitial and sets counter back to 0.
		if(!globals.isMusicOff()){
		if(sound){
		mp_stars.start();
		counter=counter+1;
		if(counter==4){
			showInterstitial();
			counter=0;
		}
		}else{
			mp_wrong.start();
			
		}
		}
	}
	/**
	 * Only used by the first listener set in onCreate, which is then replaced.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		minInterstitialAd.loadAd(adRequest);
		
	}

	/**
	 * If no ad is ready, it starts a load so that a later fourth right answer can show one.
	 */
	private void showInterstitial() {
	    if (minInterstitialAd != null &&
	    		minInterstitialAd.isLoaded()) {
	       minInterstitialAd.show();
	    } else
		{
			requestInterstitialIfNone();
			}
	}

	/**
	 * Skipping the load while one is loading or already loaded avoids a second request for the
	 * same ad. minInterstitialAd is always set in onCreate, which runs before onStart and every
	 * later call here.
	 */
	private void requestInterstitialIfNone() {
		if(!minInterstitialAd.isLoading() &&
				!minInterstitialAd.isLoaded()){
				AdRequest  adRequest = new AdRequest.Builder().
				build();
				minInterstitialAd.loadAd(adRequest);
				
				}
	}
	/**
	 * home_click routes the home button here, so both paths close this screen.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onDestroy(){
		// The screen lock and the players are held for the activity's lifetime.
		wl.release();
		mp_stars.release();
		mp_wrong.release();
		super.onDestroy();
	}
	/**
	 * Each time the screen becomes visible it makes sure an interstitial is loading or loaded.
	 */
	@Override
	protected void onStart(){
	 requestInterstitialIfNone();	    
	super.onStart();
	}

		}
