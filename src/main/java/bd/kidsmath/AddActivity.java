/*
 * Runs an addition quiz screen: two number cards are shown, their sum is hidden behind a question
 * card, and four answer buttons each show one candidate value. shuffle picks the two addends and
 * buttontext lays out the choices, and each button handler compares its slot in choices with sum,
 * then disables input, plays feedback and schedules either a new problem after 3.5 seconds or a
 * retry after 2 seconds. The fields array, sum and choices carry the current problem between these
 * calls, so shuffle must run before buttontext. Correct answers add five points, and while sound
 * is on every fourth one tries to show an interstitial ad. onCreate also keeps the screen on and
 * disables the keyguard until onDestroy releases both.
 */
package bd.kidsmath;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Collections;

public class AddActivity extends Activity {
    int fourthSlot;
    Button button1, button2, button3, button4;
    /**
     * The four fields are still null when this array is built, so its slots hold null until
     * onCreate fills them with the real buttons; code must use answerButtons, not button1 to
     * button4.
     */
    Button answerButtons[] = {button1, button2, button3, button4};
    /**
     * Indexed by card value: position 0 is the question card and positions 1 to 20 follow the
     * values 1 to 20, so countimg[sum] is valid because shuffle keeps sum at 20 or below.
     */
    Integer[] countimg = {R.mipmap.card_question, R.mipmap.card_1, R.mipmap.card_2, R.mipmap.card_3, R.mipmap.card_4, R.mipmap.card_5,
            R.mipmap.card_6, R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9, R.mipmap.card_10, R.mipmap.card_11, R.mipmap.card_12
            , R.mipmap.card_13, R.mipmap.card_14, R.mipmap.card_15, R.mipmap.card_16, R.mipmap.card_17, R.mipmap.card_18, R.mipmap.card_19, R.mipmap.card_20};
    int fourthobj, sum, score;
    Button score_button, home_button, addition_soundButton, buttonplus, buttonequal, buttonans;
    Integer good[] = {R.mipmap.good_job, R.mipmap.try_again};
    Integer[] array, indices;
    Integer[] choices;
    AnimationDrawable goodjobAnimation;
    ImageView imgView1, imgView2;
    ImageView good_job_ImageView;

    boolean sound;
    boolean isConnected;
    int soundChanged;
    InterstitialAd minInterstitialAd;
    MediaPlayer mp_stars, mp_wrong;
    Globals globals;

    // Connection detector
    ConnectionDetector cd;

    // flag for Internet connection status
    Boolean isInternetPresent = false;

    /**
     * Same order as countimg, used for the answer buttons; with 21 entries, any choice value from
     * 1 to 20 is a valid index.
     */
    Integer[] small_countimg = {R.mipmap.card_question, R.mipmap.card_1, R.mipmap.card_2, R.mipmap.card_3, R.mipmap.card_4, R.mipmap.card_5,
            R.mipmap.card_6, R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9, R.mipmap.card_10, R.mipmap.card_11, R.mipmap.card_12
            , R.mipmap.card_13, R.mipmap.card_14, R.mipmap.card_15, R.mipmap.card_16, R.mipmap.card_17, R.mipmap.card_18, R.mipmap.card_19, R.mipmap.card_20};

    Intent intent;
    int counter;

    /**
     * Called when the activity is first created.
     */


    @Override
    @SuppressLint("Wakelock")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        intent = new Intent(this, BgService.class);
        isInternetPresent = cd.isConnectingToInternet();

        AdView ad = (AdView) findViewById(R.id.adunit);
        AdRequest adRequest = new AdRequest.Builder().build();


        // The network check decides whether an interstitial is created and requested here, while
        // the banner is loaded in both branches.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            // Internet Connection is Present
            isConnected = true;
        } else {
            // No Internet Connection
            isConnected = false;
        }
        if (isConnected) {

            ad.loadAd(adRequest);

            minInterstitialAd = new InterstitialAd(AddActivity.this);
            minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            minInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();

                }
            });

            requestNewInterstitial();
        } else {
            ad.loadAd(adRequest);
        }

        // This replaces the interstitial created above. Its close listener calls
        // requestInterstitialIfNone, which fetches the next ad.
        minInterstitialAd = new InterstitialAd(this);
        minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        minInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialIfNone();
            }
        });
        // globals supplies the shared mute flag read by sound_effect, onResume and
        // addition_sound_click.
        globals = new Globals();

        addition_soundButton = (Button) findViewById(R.id.addition_soundbutton);
        home_button = (Button) findViewById(R.id.home_button);
        score_button = (Button) findViewById(R.id.score_button);
        good_job_ImageView = (ImageView) findViewById(R.id.addition_good_imageView);

        imgView1 = (ImageView) findViewById(R.id.imgView1);
        imgView2 = (ImageView) findViewById(R.id.imgView2);
        buttonplus = (Button) findViewById(R.id.btn_plus);
        buttonequal = (Button) findViewById(R.id.btn_equal);
        buttonans = (Button) findViewById(R.id.btn_ans);

        // These lookups replace the null slots left by the field initializer; buttontext,
        // all_disable and all_clickable all index these four slots.
        answerButtons[0] = (Button) findViewById(R.id.button1);
        answerButtons[1] = (Button) findViewById(R.id.button2);
        answerButtons[2] = (Button) findViewById(R.id.button3);
        answerButtons[3] = (Button) findViewById(R.id.button4);

        // Both players are created once and reused for every answer, then released in onDestroy.
        mp_stars = MediaPlayer.create(AddActivity.this, R.raw.stars);
        mp_wrong = MediaPlayer.create(AddActivity.this, R.raw.incorrect);

        // The first problem is laid out here, after the image views and buttons are found, because
        // shuffle and buttontext write to them.
        shuffle();
        buttontext();
//--------------------------------for lock screen ----------------------------------------------------------
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Held until onDestroy releases it, so the screen stays bright and on while this activity
        // exists.
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "INFO");
        wl.acquire();

        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        lock = keyguard.newKeyguardLock("name");
        lock.disableKeyguard();
    }

    PowerManager.WakeLock wl;
    KeyguardManager.KeyguardLock lock;


    /**
     * Each correct answer adds 5, so three correct answers show 15 on the score button.
     */
    public void scoring() {
        score += 5;
        score_button.setText(" " + score);
    }

    public void fourth() {
        fourthobj++;
        // fourthSlot cycles through 0, 1, 2, 3, 0 as correct answers accumulate.
        fourthSlot = fourthobj % 4;
    }

    /**
     * Picks two distinct addends from 1 to 20 and leaves the rest of the shuffled array for
     * buttontext to draw distractors from.
     */
    public void shuffle() {
        array = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

        // Arrays.asList is backed by array, so shuffling the list reorders array itself.
        Collections.shuffle(Arrays.asList(array));
        sum = array[0] + array[1];
        // Draws again until the pair fits the 20 cards: 14 and 9 give 23 and retry, while 3 and 5
        // give 8 and are shown.
        if (sum > 20) {
            shuffle();
        } else {
            imgView1.setBackgroundResource(
                    countimg[array[0]]);
            imgView2.setBackgroundResource(
                    countimg[array[1]]);
            buttonans.setBackgroundResource(countimg[0]);
        }
    }

    public void home_click(View v) {
        Intent it = new Intent(AddActivity.this, LevelActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * Relies on shuffle having just set array and sum, since the distractors come from array
     * positions 2 to 7.
     */
    public void buttontext() {
        indices = new Integer[]{1, 2, 3, 4};

        // array holds 20 distinct values, so positions 2, 3 and 4 hold three distinct numbers
        // different from both addends.
        int a1 = array[2];
        int a2 = array[3];
        int a3 = array[4];

        if (sum == a1) {
            a1 = array[5];
        }
        if (sum == a2) {
            a2 = array[6];
        }
        if (sum == a3) {
            a3 = array[7];
        }

        // choices holds the sum plus three distractors. After the shuffle, the index of the sum is
        // the correct button.
        choices = new Integer[]{sum, a1, a2, a3};

        Collections.shuffle(Arrays.asList(indices));
        Collections.shuffle(Arrays.asList(choices));
        // Button k shows choices[k], which is what buttonk_click compares with sum.
        answerButtons[0].setBackgroundResource(
                small_countimg[choices[0]]);
        answerButtons[1].setBackgroundResource(
                small_countimg[choices[1]]);
        answerButtons[2].setBackgroundResource(
                small_countimg[choices[2]]);
        answerButtons[3].setBackgroundResource(
                small_countimg[choices[3]]);
    }


    /**
     * The animation drawable is fetched back from the background so handletime can stop it later;
     * goodjobAnimation is only set on this path.
     */
    public void goodjob_animation() {
        scoring();
        good_job_ImageView.setBackgroundResource(R.drawable.good_job_animation);
        goodjobAnimation = (AnimationDrawable) good_job_ImageView.getBackground();
        goodjobAnimation.start();
    }

    /**
     * Input is disabled first so no second tap can be handled before the delayed runnable
     * re-enables the buttons. A right answer reveals the sum card and moves on to a new problem; a
     * wrong one shows the try-again image and keeps the same problem.
     */
    public void button1_click(View v) {
        all_disable();
        if (sum == choices[0]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sum]);
            goodjob_animation();
            handletime();
        } else {
            sound = false;
            sound_effect();
            good_job_ImageView.setBackgroundResource(good[1]);
            good_job_ImageView.setVisibility(View.VISIBLE);
            try_handletime();
        }

    }

    /**
     * Same flow as button1_click, checking slot 1 of choices.
     */
    public void button2_click(View v) {
        all_disable();
        if (sum == choices[1]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sum]);
            goodjob_animation();
            handletime();
        } else {
            sound = false;
            sound_effect();
            good_job_ImageView.setBackgroundResource(good[1]);
            good_job_ImageView.setVisibility(View.VISIBLE);
            try_handletime();
        }

    }

    /**
     * Same flow as button1_click, checking slot 2 of choices.
     */
    public void button3_click(View v) {
        all_disable();
        if (sum == choices[2]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sum]);
            goodjob_animation();
            handletime();
        } else {
            sound = false;
            sound_effect();
            good_job_ImageView.setBackgroundResource(good[1]);
            good_job_ImageView.setVisibility(View.VISIBLE);
            try_handletime();
        }

    }

    /**
     * Same flow as button1_click, checking slot 3 of choices.
     */
    public void button4_click(View v) {
        all_disable();
        if (sum == choices[3]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sum]);
            goodjob_animation();
            handletime();
        } else {
            sound = false;
            sound_effect();
            good_job_ImageView.setBackgroundResource(good[1]);
            good_job_ImageView.setVisibility(View.VISIBLE);
            try_handletime();
        }

    }

    /**
     * Blocks taps during feedback; only handletime or try_handletime makes the buttons tappable
     * again.
     */
    public void all_disable() {
        answerButtons[0].setClickable(false);
        answerButtons[1].setClickable(false);
        answerButtons[2].setClickable(false);
        answerButtons[3].setClickable(false);
    }

    public void all_clickable() {
        answerButtons[0].setClickable(true);
        answerButtons[1].setClickable(true);
        answerButtons[2].setClickable(true);
        answerButtons[3].setClickable(true);
    }

    public void sound_effect() {
        // While globals.isMusicOff() is true, sound is off. In that state no effect plays and
        // counter does not advance, so interstitials are only shown while sound is on.
        if (!globals.isMusicOff()) {
            if (sound) {
                mp_stars.start();
                counter++;
                // Resets to zero after each attempt, so the fourth, eighth and later sounded
                // correct answers reach showInterstitial.
                if (counter == 4) {
                    showInterstitial();
                    counter = 0;
                }
            } else {
                mp_wrong.start();
            }
        }
    }

    @Override
    protected void onResume() {
        // isMusicOff true means muted, so the background music service is stopped and the pause icon
        // is shown.
        if (globals.isMusicOff()) {
            addition_soundButton.setBackgroundResource(R.mipmap.pause);
            stopService(intent);
        } else {
            addition_soundButton.setBackgroundResource(R.mipmap.soundplay);
            startService(intent);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The music service is stopped whenever the screen leaves the foreground; onResume decides
        // whether to start it again.
        super.onPause();
        stopService(intent);
    }

    @Override
    protected void onDestroy() {
        // The screen lock, the keyguard and the players are held for the activity's lifetime.
        wl.release();
        lock.reenableKeyguard();
        mp_stars.release();
        mp_wrong.release();
        super.onDestroy();
    }

    /**
     * Flips the shared mute flag and applies it at once: unmuting starts the music service and
     * shows the play icon, muting stops it and shows the pause icon.
     */
    public void addition_sound_click(View v) {
        soundChanged = 1;
        if (globals.isMusicOff()) {
            addition_soundButton.setBackgroundResource(R.mipmap.soundplay);
            startService(intent);
            globals.setMusicOff(false);
        } else {
            addition_soundButton.setBackgroundResource(R.mipmap.pause);
            stopService(intent);
            globals.setMusicOff(true);
        }
    }

    /**
     * After 3.5 seconds the animation from goodjob_animation is stopped, a new problem is drawn
     * and the buttons are enabled again; it must only follow goodjob_animation, since it stops
     * goodjobAnimation.
     */
    public void handletime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goodjobAnimation.stop();


                good_job_ImageView.setVisibility(View.INVISIBLE);
                shuffle();
                buttontext();
                all_clickable();

            }
        }, 3500);

    }

    /**
     * After 2 seconds only the try-again image is hidden and input re-enabled, so the child
     * answers the same problem again.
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
     * Loads without checking the ad's state, unlike requestInterstitialIfNone.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        minInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // If no ad is ready yet, requestInterstitialIfNone requests one, so a later fourth answer
        // can show it.
        if (minInterstitialAd != null && minInterstitialAd.isLoaded()) {
            minInterstitialAd.show();
        } else {
            requestInterstitialIfNone();
        }
    }

    /**
     * Skips the request while one is loading or an ad is ready, so repeated calls from onStart,
     * showInterstitial and the close listener do not stack loads.
     */
    private void requestInterstitialIfNone() {
        if (!minInterstitialAd.isLoading() && !minInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            minInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so an ad is usually ready by the fourth
        // correct answer or a back press.
        requestInterstitialIfNone();
        super.onStart();
    }

    /**
     * Shows a non-cancelable wait dialog, waits 700 ms off the UI thread, then shows the ad and
     * finishes the activity on the UI thread.
     */
    private void displayAdvertise() {
        final ProgressDialog pd = ProgressDialog.show(this, "",
                "Please wait...");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        // new Thread to display the ad.
        Thread displayAd = new Thread() {
            @Override
            public void run() {
                try {
                    // An interruption only shortens the wait; the ad is still shown afterwards.
                    sleep(700);
                } catch (Exception e) {

                }
                // The ad, the dialog and finish() all touch the UI, so they run on the UI thread.
                AddActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        minInterstitialAd.show();
                        pd.dismiss();
                        finish();
                    }
                });
            }
        };
        displayAd.start();
    }

    /**
     * Back either leaves at once when no ad is loaded or goes through displayAdvertise, which
     * shows the ad before leaving.
     */
    @Override
    public void onBackPressed() {
        // The activity finishes on both paths: with an ad, once it is shown and the dialog is
        // dismissed.
        if (!minInterstitialAd.isLoaded()) {
            super.onBackPressed();
            finish();
        } else {
            displayAdvertise();
        }
    }

}
