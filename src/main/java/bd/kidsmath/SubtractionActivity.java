/*
 * Runs a subtraction quiz for children. Two shuffled number cards from 1 to 20 are shown with the
 * larger one first, and four card buttons offer the difference plus three other values. shuffle
 * picks the pair and sets sub, buttontext builds and shuffles choices, and each button handler
 * compares its own slot of choices with sub. A correct pick adds five points, reveals the answer
 * and deals a new question after 3.5 seconds; a wrong pick shows a try-again image for 2 seconds
 * and keeps the question. The music flag in globals gates the sound effects, the background
 * service and the interstitial counted over correct answers, while the wake lock, keyguard lock
 * and players are held from onCreate to onDestroy.
 */
package bd.kidsmath;

import android.app.Activity;
import android.app.KeyguardManager;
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
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class SubtractionActivity extends Activity {

    /**
     * interstitial ad
     */
    InterstitialAd minInterstitialAd;

    RelativeLayout add_sub_bg_layout;

    ImageView imgView1, imgView2, good_job_ImageView;

    /**
     * Holds 1 to 20 in shuffled order after each shuffle call; slots 0 and 1 are the operands with
     * the larger first, and slots 2 to 7 feed the wrong choices.
     */
    Integer[] numbers;

    /**
     * sub is the current correct answer, temp is scratch for the operand swap, fourthobj counts
     * correct answers, and counter counts correct answers toward an interstitial and is reset at
     * 4.
     */
    int sub, temp, fourthobj, counter, soundChanged;

    Random random;

    Intent intent;
    int randomIndex;

    PowerManager.WakeLock wakeLock; // Screen wake lock
    KeyguardManager.KeyguardLock keyguardLock;

    Button home_button, buttonplus, buttonequal, buttonans, button1, button2,
            button3, button4, score_button, addition_soundButton;

    /**
     * Built from the button fields while they are still unassigned, so every slot starts null;
     * onCreate stores the four layout buttons into the slots before buttontext or any click
     * handler reads them.
     */
    Button[] answerButtons = {button1, button2, button3, button4};
    /**
     * Index n holds the card for n and index 0 the question card, so a value from 1 to 20 indexes
     * it directly.
     */
    Integer[] countimg = {R.mipmap.card_question, R.mipmap.card_1,
            R.mipmap.card_2, R.mipmap.card_3, R.mipmap.card_4, R.mipmap.card_5,
            R.mipmap.card_6, R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9,
            R.mipmap.card_10, R.mipmap.card_11, R.mipmap.card_12,
            R.mipmap.card_13, R.mipmap.card_14, R.mipmap.card_15,
            R.mipmap.card_16, R.mipmap.card_17, R.mipmap.card_18,
            R.mipmap.card_19, R.mipmap.card_20};

    /**
     * Wrong answers show index 1, the try-again image; correct answers use the animation drawable
     * instead.
     */
    Integer[] good = {R.mipmap.good_job, R.mipmap.try_again};
    int fourthRemainder;
    Integer[] indices, choices;
    boolean sound;
    int score;
    MediaPlayer mp_stars, mp_wrong;
    // for checking internet connection
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    boolean isConnected;

    AnimationDrawable goodjobAnimation;
    Globals globals;
    /**
     * Same layout as countimg, with index 0 the question card and index n the card for n; the four
     * answer buttons are drawn from it.
     */
    Integer[] small_countimg = {R.mipmap.card_question, R.mipmap.card_1,
            R.mipmap.card_2, R.mipmap.card_3, R.mipmap.card_4, R.mipmap.card_5,
            R.mipmap.card_6, R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9,
            R.mipmap.card_10, R.mipmap.card_11, R.mipmap.card_12,
            R.mipmap.card_13, R.mipmap.card_14, R.mipmap.card_15,
            R.mipmap.card_16, R.mipmap.card_17, R.mipmap.card_18,
            R.mipmap.card_19, R.mipmap.card_20};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub);

        // for checking internet connection
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        intent = new Intent(SubtractionActivity.this, BgService.class);
        globals = new Globals();
        isInternetPresent = cd.isConnectingToInternet();

        // Fetch the reference of the ad
        AdView adView = (AdView) findViewById(R.id.adunit);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts; with no active network the result
        // is false.
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // The banner and the first interstitial are requested only when a network is present.
        if (isConnected) {
            // Start loading the ad in the background.
            adView.loadAd(adRequest);

            // interstitial ad
            minInterstitialAd = new InterstitialAd(this);
            minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            minInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

            // Loads this first instance right away; its close listener reloads without checking
            // for a load already in progress.
            requestNewInterstitial();
        }


        // start interstitial ad
        minInterstitialAd = new InterstitialAd(this);
        minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        minInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialIfNone();
            }
        });

        add_sub_bg_layout = (RelativeLayout) findViewById(R.id.add_sub_bg_layout);
        add_sub_bg_layout.setBackgroundResource(R.mipmap.sub_bg);

        addition_soundButton = (Button) findViewById(R.id.addition_soundbutton);

        // score
        score_button = (Button) findViewById(R.id.score_button);

        // home button
        home_button = (Button) findViewById(R.id.home_button);

        good_job_ImageView = (ImageView) findViewById(R.id.addition_good_imageView);

        imgView1 = (ImageView) findViewById(R.id.imgView1);
        imgView2 = (ImageView) findViewById(R.id.imgView2);

        buttonplus = (Button) findViewById(R.id.btn_plus);
        // to create difference between addition and subtraction
        buttonplus.setBackgroundResource(R.mipmap.minus);
        buttonequal = (Button) findViewById(R.id.btn_equal);
        buttonans = (Button) findViewById(R.id.btn_ans);

        // These fill the null slots left by the field initializer; buttontext needs them set.
        answerButtons[0] = (Button) findViewById(R.id.button1);
        answerButtons[1] = (Button) findViewById(R.id.button2);
        answerButtons[2] = (Button) findViewById(R.id.button3);
        answerButtons[3] = (Button) findViewById(R.id.button4);
        // shuffle must run before buttontext, which reads the sub and numbers[2..7] that shuffle
        // leaves behind.
        shuffle();

        buttontext();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock turns the screen on when acquired and keeps it bright; ON_AFTER_RELEASE resets
        // the user activity timer on release, so the screen stays on for a while after onDestroy.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "INFO");

        // The wake lock is acquired with no timeout, and onDestroy releases it.
        wakeLock.acquire();
        mp_stars = MediaPlayer.create(SubtractionActivity.this, R.raw.stars);
        mp_wrong = MediaPlayer.create(SubtractionActivity.this, R.raw.incorrect);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("name");
        // The keyguard stays disabled until onDestroy reenables it.
        keyguardLock.disableKeyguard();
    }

    /**
     * Called only through goodjob_animation, so each correct answer adds 5; three correct answers
     * show 15 with a leading space.
     */
    public void scoring() {
        score += 5;
        score_button.setText(" " + score);

    }

    public void fourth() {

        // fourthobj grows by one per correct answer, and fourthRemainder is 0 on the fourth,
        // eighth and so on; for example, 8 % 4 = 0.
        fourthobj += 1;
        fourthRemainder = fourthobj % 4;
        if (fourthRemainder != 0) {

        }
    }

    public void random() {
        random = new Random();
        randomIndex = random.nextInt(10);
    }

    public void shuffle() {

        numbers = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
                14, 15, 16, 17, 18, 19, 20};

        // Arrays.asList writes through to the array, so shuffling the list reorders numbers
        // itself.
        Collections.shuffle(Arrays.asList(numbers));

        // The values are distinct, so this branch keeps or swaps the first two to put the larger
        // first, and sub ends up between 1 and 19; for example, 7 and 15 are swapped to give 15 -
        // 7 = 8.
        if (numbers[0] > numbers[1]) {

            sub = numbers[0] - numbers[1];

        } else {
            temp = numbers[0];
            numbers[0] = numbers[1];
            numbers[1] = temp;
            sub = (numbers[0] - numbers[1]);

        }
        if (sub > 20) {
            shuffle();
        } else {

            // The operand cards are looked up by value, and the answer slot shows the question
            // card until a correct pick.
            imgView1.setBackgroundResource(countimg[numbers[0]]);
            imgView2.setBackgroundResource(countimg[numbers[1]]);
            buttonans.setBackgroundResource(countimg[0]);

        }
    }

    // home button
    public void home_click(View v) {
        onBackPressed();
    }

    public void buttontext() {

        // to change one another
        indices = new Integer[]{1, 2, 3, 4};

        // Distractors come from numbers[2..4], and any one equal to sub is replaced by
        // numbers[5..7], which cannot equal sub because it differs from the slot that did. With
        // sub 8 and numbers[2] 8, optionTwo takes numbers[5]. Each option draws on its own
        // positions, so the four choices are always distinct.
        int optionTwo = numbers[2];
        int optionThree = numbers[3];
        int optionFour = numbers[4];

        if (sub == optionTwo) {
            optionTwo = numbers[5];
        }
        if (sub == optionThree) {
            optionThree = numbers[6];
        }
        if (sub == optionFour) {
            optionFour = numbers[7];

        }

        choices = new Integer[]{sub, optionTwo, optionThree, optionFour};

        Collections.shuffle(Arrays.asList(indices));
        // Shuffling choices moves the correct value to a random button; the handlers find it by
        // comparing their slot with sub.
        Collections.shuffle(Arrays.asList(choices));

        answerButtons[0].setBackgroundResource(small_countimg[choices[0]]);
        answerButtons[1].setBackgroundResource(small_countimg[choices[1]]);
        answerButtons[2].setBackgroundResource(small_countimg[choices[2]]);
        answerButtons[3].setBackgroundResource(small_countimg[choices[3]]);

    }

    public void goodjob_animation() {

        scoring();
        // Setting the animation as the background and reading it back yields the AnimationDrawable
        // that handletime later stops.
        good_job_ImageView.setBackgroundResource(R.drawable.good_job_animation);
        goodjobAnimation = (AnimationDrawable) good_job_ImageView.getBackground();
        goodjobAnimation.start();

    }

    /**
     * Taps are blocked first, so no second answer can be scored before the delayed reset runs. A
     * match with choices[0] reveals the answer card and starts the new-question timer; a miss
     * shows try-again and keeps the same question.
     */
    public void button1_click(View v) {
        all_disable();
        if (sub == choices[0]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sub]);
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
     * Same flow as button1_click, checked against choices[1].
     */
    public void button2_click(View v) {

        all_disable();
        if (sub == choices[1]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sub]);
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
     * Same flow as button1_click, checked against choices[2].
     */
    public void button3_click(View v) {

        all_disable();
        if (sub == choices[2]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sub]);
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
     * Same flow as button1_click, checked against choices[3].
     */
    public void button4_click(View v) {

        all_disable();
        if (sub == choices[3]) {
            fourth();
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            buttonans.setBackgroundResource(countimg[sub]);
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
     * Taps stay blocked until a delayed task calls all_clickable.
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

    /**
     * Plays stars on a correct answer and the incorrect clip otherwise, based on the sound field
     * that the handlers set just before the call.
     */
    public void sound_effect() {

        // Sound effects and the counter only run when globals.isMusicOff() is false, which is the
        // state shown with the soundplay icon.
        if (!globals.isMusicOff()) {
            if (sound) {
                mp_stars.start();

                counter++;
                // An interstitial is attempted on every fourth correct answer. Because of the
                // outer check, this only happens while globals.isMusicOff() is false.
                if (counter == 4) {

                    //Show InterstitialAd
                    showInterstitial();
                    counter = 0;
                }

                // Printed after any reset, so it reads 0 after the fourth correct answer.
                System.out.println("============counter=======" + counter);

            } else {
                mp_wrong.start();
            }
        }
    }

    @Override
    protected void onResume() {
        // Brings the sound button icon and the music service in line with the flag each time the
        // screen comes to the front.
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
        super.onPause();
        // Music stops whenever the screen leaves the foreground; onResume restarts it if the flag
        // allows.
        stopService(intent);
    }

    public void addition_sound_click(View v) {
        soundChanged = 1;

        // Toggles the flag and applies the new state at once to the icon and the service; through
        // sound_effect, it also switches the effects and the ad counter.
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

    public void handletime() {
        // A Handler made here posts to the calling thread's looper. After 3500 ms it stops the
        // animation, deals a new question and reenables the buttons, so goodjobAnimation must
        // already be set, which goodjob_animation does before this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Actions to do after 3.5 seconds
                goodjobAnimation.stop();
                good_job_ImageView.setVisibility(View.INVISIBLE);
                shuffle();
                buttontext();
                all_clickable();
            }
        }, 3500);

    }

    public void try_handletime() {
        // After 2000 ms only the image is hidden and the buttons are reenabled, so the child
        // retries the same question.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Actions to do after 2 seconds
                good_job_ImageView.setVisibility(View.INVISIBLE);
                all_clickable();
            }
        }, 2000);

    }

    @Override
    public void onBackPressed() {
        // home_click routes here, so the home button and back both close the screen.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The screen lock, the keyguard and the players are held for the activity's lifetime.
        wakeLock.release();
        keyguardLock.reenableKeyguard();
        mp_stars.release();
        mp_wrong.release();
        super.onDestroy();
    }

    /**
     * Loads without a check, unlike requestInterstitialIfNone; it is reached from onCreate and
     * from the first instance's close listener.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        minInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {

        // Show the ad if it's ready. Otherwise request a new one.
        if (minInterstitialAd != null && minInterstitialAd.isLoaded()) {
            minInterstitialAd.show();
        } else {
            requestInterstitialIfNone();
        }
    }

    private void requestInterstitialIfNone() {
        // Request a new ad if one isn't already loading or loaded.
        if (!minInterstitialAd.isLoading() && !minInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            minInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so an ad is loading whenever none is loading or loaded; on the
        // first start this is the initial load of the instance created in onCreate.
        requestInterstitialIfNone();
        super.onStart();
    }
}
