/*
 * Shows a child's menu of math levels: the level icons fade in, and buttons open email feedback,
 * the store's app search, and each level screen. Addition, subtraction and counting first try to
 * show an interstitial ad and then start their level, while the other levels start directly.
 * Background music is the BgService, and its on or off state lives in the Globals flag isMusicOff:
 * the sound button flips the flag, onPause stops the service, and onResume restarts it from the
 * flag. onCreate must run first, because it sets the service intent, globals, the sound button and
 * the interstitial that onStart and onResume then use.
 */
package bd.kidsmath;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LevelActivity extends Activity{
    ImageView counting_level_ImageView;
    ImageView addition_level_ImageView;
    ImageView subtraction_level_ImageView;
    ImageView learn_level_ImageView;
    ImageView multiplication_level_ImageView;
	ImageView learn_compare;
	ImageView ascending_level_ImageView;
	Button btn_facebook, btn_feedback, btn_moreapps;
	Globals globals;
	/**
	 * True only when an active network exists and is connected or connecting at creation time; it
	 * decides whether the banner loads.
	 */
	boolean isConnected;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * The interstitial used by showInterstitial, requestInterstitialIfNone and onStart; onCreate
	 * assigns it before onStart runs, so those calls find it set.
	 */
	InterstitialAd minInterstitialAd; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_level);
        // The same service intent is reused to start and stop BgService in level_soundclick,
        // onPause and onResume, so it must be set before onResume runs.
        intent = new Intent(this,BgService.class);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, hence the null check below.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        // When online, the banner request and an early interstitial load go out here.
        if (isConnected)
        	
        {
        	adView.loadAd(adRequest);
            //create the interstitial and set the adUnitId
            minInterstitialAd = new InterstitialAd(this);            
            //Defined in res/values/strings.xml
            minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            
            // When the user closes an ad, a new one is requested so the next level click has one
            // ready.
            minInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            
            requestNewInterstitial();
        }
        
        
      //create the interstitial and set the adUnitId
        minInterstitialAd = new InterstitialAd(this);            
        //Defined in res/values/strings.xml
        minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        
        // After an ad is closed, this listener requests another only if none is already loading or
        // loaded.
        minInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialIfNone();
            }
        });
        
        
        
        // Views are looked up only after setContentView, because before that findViewById finds
        // nothing and returns null.
        level_soundButton = (Button)findViewById(R.id.level_sound_button);
        counting_level_ImageView = (ImageView)findViewById(R.id.counting_level_imageView);
        addition_level_ImageView = (ImageView)findViewById(R.id.addition_level_imageView);
        subtraction_level_ImageView = (ImageView)findViewById(R.id.subtraction_level_imageView);
        learn_level_ImageView = (ImageView)findViewById(R.id.learn_level_imageView);
        multiplication_level_ImageView = (ImageView)findViewById(R.id.multiplication_level_imageView);
        learn_compare = (ImageView)findViewById(R.id.learn_compare);
        ascending_level_ImageView = (ImageView) findViewById(R.id.ascending_level);
        btn_facebook = (Button) findViewById(R.id.fb);
        btn_feedback = (Button) findViewById(R.id.feedback);
        btn_moreapps = (Button) findViewById(R.id.moreapps);
        // A fresh Globals per activity; isMusicOff decides whether music plays, where true means
        // paused.
        globals = new Globals();
        // All seven icons share one Animation instance, so they fade in together.
        Animation buttonfadein_level = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.buttonfadein);
        counting_level_ImageView.startAnimation(buttonfadein_level);
        addition_level_ImageView.startAnimation(buttonfadein_level);
        subtraction_level_ImageView.startAnimation(buttonfadein_level);
        learn_level_ImageView.startAnimation(buttonfadein_level);
        multiplication_level_ImageView.startAnimation(buttonfadein_level);
        learn_compare.startAnimation(buttonfadein_level);
        ascending_level_ImageView.startAnimation(buttonfadein_level);
        
        // Offers a chooser of apps that handle the mailto URI, with the subject already filled in.
        btn_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@kidsmath.example"));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Kids Math Feedback");
				startActivity(Intent.createChooser(emailIntent, "Chooser Title"));				
			}
		});
        
        // Opens a store search for the publisher's apps through a market URI.
        btn_moreapps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher"));
				startActivity(intent);
			}
		});
        
    }

    public void addition_click(View v)
    {
    	// With no loaded ad, showInterstitial calls requestInterstitialIfNone to request one, and the
    	// level still opens right after.
    	showInterstitial();
    	Intent iAdd = new Intent(this,AddActivity.class);
        startActivity(iAdd);
        
    }
    public void subtraction_click(View v)
    {
    	// Follows the same order as addition_click: try the ad, then start the level without
    	// waiting.
    	showInterstitial();
    	Intent iSub = new Intent(this,SubtractionActivity.class);
        startActivity(iSub);
    }
    public void counting_click(View v)
    {
    	// Counting opens MatchActivity, after the same ad attempt.
    	showInterstitial();
    	Intent iCount = new Intent(this,MatchActivity.class);
        startActivity(iCount);
    }
    /**
     * Learn, multiplication, compare and ascending start with no ad attempt.
     */
    public void learn_numbers_click(View v)
    {
        Intent iLearn = new Intent(this,LearnCounting.class);
        startActivity(iLearn);
    }
    public void multiplication_click(View v)
    {
    	Intent iMultiply = new Intent(this,MultiplicationActivity.class);
        startActivity(iMultiply);
    }
    public void compare_click(View v)
    {
    	Intent iCompare = new Intent(this,CompareActivity.class);
        startActivity(iCompare);
    }
	public void ascending_click(View view) {
		Intent iAscending = new Intent(this, AscendingActivity.class);
		startActivity(iAscending);
	}
    Button level_soundButton;
    Intent intent;
    int soundChanged;
    /**
     * Toggles music: when isMusicOff is true it starts the service and flips to false, otherwise it
     * stops it and flips to true, swapping the button icon each time.
     */
    public void level_soundclick(View v)
    {
    	// Every click reads the current flag first, so the first click after a fresh Globals
    	// follows its default value.
    	soundChanged=1;
    	if(globals.isMusicOff())
    	{
    		level_soundButton.setBackgroundResource(R.mipmap.soundplay);
            startService(intent);
            globals.setMusicOff(false); 
    	}
    	else
    	{
    		level_soundButton.setBackgroundResource(R.mipmap.pause);
    		stopService(intent);
    		globals.setMusicOff(true);
    	}
    }
  @Override
  protected void onPause() {
  	super.onPause();
  	
 	 // Music stops whenever the screen leaves the foreground; onResume restarts it only when
 	 // isMusicOff is false.
 	 stopService(intent);
	 

  }
  @Override
  protected void onResume() 
  {
          // Restores the icon and service state from isMusicOff, since onPause always stopped the
          // service.
          if(globals.isMusicOff())
          {
                  // When the flag is true, the icon is set to pause and the service stays stopped.
                  level_soundButton.setBackgroundResource(R.mipmap.pause);
                  stopService(intent);
                  
          }
          else
          {
                  level_soundButton.setBackgroundResource(R.mipmap.soundplay);
                  startService(intent);
          }
          // The service and the icon are set back before the platform's resume runs.
          super.onResume();
  }
    @Override
    public void onBackPressed(){
    	// The rating dialog opens on every back press, whether it is the first press or the
    	// second.
    	moreAppDialog();
    	// A first press only sets isTwice and shows a toast. A second press before the timer
    	// clears the flag reaches super.onBackPressed, which finishes the activity.
    	if(!isTwice){
    		Toast.makeText(this, "Press again to exit in 2 seconds", Toast.LENGTH_SHORT).show();
    		
    		isTwice = true;
    		
    		// Clears isTwice after 2000 ms so only a second press within that window exits; the
    		// flag is volatile, so the main thread sees the reset.
    		Thread t = new Thread(){
    			@Override
    			public void run(){
    				super.run();
    				try {
						Thread.sleep(2000);
						isTwice = false;
					} catch (InterruptedException e) {
						// If the sleep is interrupted, isTwice stays true, so the next back press
						// exits.
						e.printStackTrace();
					}
    			}
    		};
    		
    		t.start();
    	}else{
    		super.onBackPressed();
    	}
    	
    }
  volatile boolean isTwice = false;

    //This method is for getting new interstitial ad
    private void requestNewInterstitial() {
        // A plain request with no targeting options added.
        AdRequest adRequest = new AdRequest.Builder()
                
                .build();

        minInterstitialAd.loadAd(adRequest);
    }
    
    //This method is for showing the ad if it is loaded.
    private void showInterstitial() {
        // isLoaded is false while an ad is still loading; in that case requestInterstitialIfNone
        // returns early and nothing is shown.
        if (minInterstitialAd != null && minInterstitialAd.isLoaded()) {
            minInterstitialAd.show();
        }
        else requestInterstitialIfNone();
    }
    
    /**
     * Loads an ad only when none is loading or loaded: it returns early otherwise, so
     * repeated calls never stack requests.
     */
    private void requestInterstitialIfNone() {
    
        if (minInterstitialAd.isLoading() || minInterstitialAd.isLoaded()) return;
        
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();        
        // Request a new ad if one isn't already loaded or loading.
        
        minInterstitialAd.loadAd(adRequestBuilder.build());
       
        
    }
    /**
     * Runs after onCreate and each time the menu becomes visible again, for example when returning
     * from a level. It asks for an ad only if none is already pending.
     */
    protected void onStart(){
    	
    	requestInterstitialIfNone();
    	super.onStart();
    }
    public void moreAppDialog() {
        // A new Dialog is built on each call, and its button listeners hold that instance so that
        // "no thanks" dismisses the right one.
        final Dialog dialog = new Dialog(LevelActivity.this);
        dialog.setContentView(R.layout.more_app_dialog);
        Button rateBtn = (Button)dialog.findViewById(R.id.rate_button);
        Button nothanksBtn = (Button)dialog.findViewById(R.id.nothanks_button);
        View moreAppBtn = dialog.findViewById(R.id.more_apps_button);
        
        moreAppBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher"));
				startActivity(i);
			}
		});
        
        rateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Points at this app's own store page, using the package name read at runtime.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
				startActivity(i);
			}
		});
        
        nothanksBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dismisses the dialog and then finishes the activity, so "no thanks" leaves the
				// menu.
				dialog.dismiss();
				LevelActivity.this.finish();
			}
		});
        
        dialog.show();
        
    }

}
