/*
 * Runs a multiplication quiz for children. shuffle picks two factors whose product is at most 20
 * and shows them as cards, then buttontext puts that product and three other numbers on four
 * answer buttons in random order. A tap locks the buttons, plays a sound if music is on, and shows
 * feedback. After a delay a correct answer starts a new question, while a wrong one keeps the same
 * question. Every fourth correct answer with sound on shows a full-screen ad, and background music
 * runs as a service that follows the shared musicOff flag.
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
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class MultiplicationActivity extends Activity {
    Button addition_soundButton;
    Integer[] choiceIndexes;
    /**
     * The four numbers on the answer buttons, in order: slot i belongs to answerButtons[i], and
     * each click handler checks its own slot against sum.
     */
    Integer[] choiceValues;
    /**
     * A random order of 1..20. Entries 0 and 1 are the two factors, entries 2 to 4 are the
     * first-choice distractors, and entries 5 to 7 are their spares.
     */
    Integer[] shuffledNumbers;
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button[] answerButtons;
    Button buttonans;
    Button buttonequal;
    ImageView buttonplus;
    ConnectionDetector connectionDetector;
    /**
     * Counts correct answers for which a sound played; sound_effect sets it back to 0 each time it
     * reaches 4.
     */
    int counter;
    int fourthSlot;
    int fourthobj;
    ImageView good_job_ImageView;
    AnimationDrawable goodjobAnimation;
    Button home_button;
    InterstitialAd minInterstitialAd;
    int index;
    ImageView imgView1;
    ImageView imgView2;
    Intent intent;
    boolean isConnected;
    int soundChanged;

    Globals globals;
    MediaPlayer mp_stars;
    MediaPlayer mp_wrong;
    Random random;
    Button score_button;
    boolean sound;
    /**
     * The product of the two shown factors, which is the correct answer.
     */
    int sum;
    int score;
    PowerManager.WakeLock wakeLock;
    /**
     * Index 0 is the question card and index n is the card for n, so any number shown must be
     * between 0 and 20.
     */
    Integer[] countimg = {R.mipmap.card_question, R.mipmap.card_1, R.mipmap.card_2, R.mipmap.card_3, R.mipmap.card_4,
            R.mipmap.card_5, R.mipmap.card_6, R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9, R.mipmap.card_10,
            R.mipmap.card_11, R.mipmap.card_12, R.mipmap.card_13, R.mipmap.card_14, R.mipmap.card_15, R.mipmap.card_16,
            R.mipmap.card_17, R.mipmap.card_18, R.mipmap.card_19, R.mipmap.card_20};
    Integer[] good = {R.mipmap.good_job, R.mipmap.try_again};
    Boolean isInternetPresent = false;
    /**
     * Same layout as countimg, used for the answer buttons.
     */
    Integer[] small_countimg = {R.mipmap.card_question, R.mipmap.card_1, R.mipmap.card_2, R.mipmap.card_3,
            R.mipmap.card_4, R.mipmap.card_5, R.mipmap.card_6, R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9,
            R.mipmap.card_10, R.mipmap.card_11, R.mipmap.card_12, R.mipmap.card_13, R.mipmap.card_14, R.mipmap.card_15,
            R.mipmap.card_16, R.mipmap.card_17, R.mipmap.card_18, R.mipmap.card_19, R.mipmap.card_20};

    @SuppressLint({"Wakelock"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and makes the window full screen. Both must happen before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_multiplication);
        // The button fields are still null here. The findViewById calls below fill each slot, and
        // all later code reaches the buttons through this array.
        this.answerButtons = new Button[]{this.button1, this.button2, this.button3, this.button4};

        this.connectionDetector = new ConnectionDetector(getApplicationContext());
        this.isInternetPresent = this.connectionDetector.isConnectingToInternet();
        this.intent = new Intent(this, BgService.class);
        this.isInternetPresent = this.connectionDetector.isConnectingToInternet();
        AdView adview = (AdView) findViewById(R.id.adunit);
        AdRequest adrequest = new AdRequest.Builder().build();
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The banner ad and the first interstitial load only when a network is active or
        // connecting.
        this.isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (this.isConnected) {
            adview.loadAd(adrequest);
            this.minInterstitialAd = new InterstitialAd(this);
            this.minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            this.minInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MultiplicationActivity.this.requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }
        // Replaces any interstitial built above. After this, closing an ad calls
        // requestInterstitialIfNone, which starts the next load.
        this.minInterstitialAd = new InterstitialAd(this);
        this.minInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        this.minInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MultiplicationActivity.this.requestInterstitialIfNone();
            }
        });
        this.globals = new Globals();
        this.addition_soundButton = (Button) findViewById(R.id.addition_soundbutton);
        this.home_button = (Button) findViewById(R.id.home_button);
        this.score_button = (Button) findViewById(R.id.score_button);
        this.good_job_ImageView = (ImageView) findViewById(R.id.addition_good_imageView);
        this.imgView1 = (ImageView) findViewById(R.id.imgView1);
        this.imgView2 = (ImageView) findViewById(R.id.imgView2);
        this.buttonplus = (ImageView) findViewById(R.id.btn_plus);
        this.buttonequal = (Button) findViewById(R.id.btn_equal);
        this.buttonans = (Button) findViewById(R.id.btn_ans);
        this.answerButtons[0] = (Button) findViewById(R.id.button1);
        this.answerButtons[1] = (Button) findViewById(R.id.button2);
        this.answerButtons[2] = (Button) findViewById(R.id.button3);
        this.answerButtons[3] = (Button) findViewById(R.id.button4);
        // The players are created once and replayed on each answer; onDestroy releases them.
        this.mp_stars = MediaPlayer.create(this, R.raw.stars);
        this.mp_wrong = MediaPlayer.create(this, R.raw.incorrect);
        // shuffle must run before buttontext, because buttontext reads sum and
        // shuffledNumbers[2..7].
        shuffle();
        buttontext();

        // FULL_WAKE_LOCK keeps the screen on and ACQUIRE_CAUSES_WAKEUP turns it on when the lock
        // is taken. ON_AFTER_RELEASE keeps it lit a little longer after the release in onDestroy.
        this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK,
                "INFO");
        this.wakeLock.acquire();
    }

    public void scoring() {
        // Each correct answer adds 5. After three correct answers the button reads " 15".
        this.score += 5;
        this.score_button.setText(" " + this.score);
    }

    public void fourth() {
        // fourthSlot cycles 1, 2, 3, 0 as fourthobj grows. After six correct answers fourthobj is
        // 6 and fourthSlot is 2.
        this.fourthobj++;
        this.fourthSlot = this.fourthobj % 4;
    }

    // Draws two numbers again until their product fits the available cards (1..20).
    public void shuffle() {

        // A fresh array is built on every call, so each draw starts from the full set 1..20.
        this.shuffledNumbers = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
        Collections.shuffle(Arrays.asList(this.shuffledNumbers));
        this.sum = this.shuffledNumbers[0] * this.shuffledNumbers[1];

        // The check keeps sum a valid card index. Drawing 4 and 7 gives 28, which is drawn again;
        // 3 and 6 gives 18, which is kept. Since 1..20 includes 1, a small product always remains
        // possible.
        if (this.sum > 20) {
            shuffle();
            return;
        }

        this.imgView1.setBackgroundResource(this.countimg[this.shuffledNumbers[0]]);
        this.imgView2.setBackgroundResource(this.countimg[this.shuffledNumbers[1]]);
        // The answer slot goes back to the question card until a correct tap reveals the product.
        this.buttonans.setBackgroundResource(this.countimg[0]);


    }

    /**
     * Finishing this activity means Back does not return to it from the level screen.
     */
    public void home_click(View v) {
        startActivity(new Intent(this, LevelActivity.class));
        finish();
    }

    public void buttontext() {
        this.choiceIndexes = new Integer[]{1, 2, 3, 4};

        int optionTwo = this.shuffledNumbers[2];
        int optionThree = this.shuffledNumbers[3];
        int optionFour = this.shuffledNumbers[4];

        // A distractor equal to the answer is swapped for a later slot. That slot differs from the
        // replaced one, so it cannot equal sum either. Every slot holds a different value, so the
        // four choices never repeat.
        if (this.sum == optionTwo) {
            optionTwo = this.shuffledNumbers[5];
        }
        if (this.sum == optionThree) {
            optionThree = this.shuffledNumbers[6];
        }
        if (this.sum == optionFour) {
            optionFour = this.shuffledNumbers[7];
        }

        // The correct answer always starts in slot 0. The shuffle below moves it to a random slot,
        // so its position gives nothing away.
        this.choiceValues = new Integer[]{this.sum, optionTwo, optionThree, optionFour};


        Collections.shuffle(Arrays.asList(this.choiceIndexes));
        Collections.shuffle(Arrays.asList(this.choiceValues));

        // Every value lies between 1 and 20, so the index into small_countimg is always in range.
        this.answerButtons[0].setBackgroundResource(this.small_countimg[this.choiceValues[0]]);
        this.answerButtons[1].setBackgroundResource(this.small_countimg[this.choiceValues[1]]);

        this.answerButtons[2].setBackgroundResource(this.small_countimg[this.choiceValues[2]]);

        this.answerButtons[3].setBackgroundResource(this.small_countimg[this.choiceValues[3]]);



    }

    public void goodjob_animation() {
        scoring();
        // The background is set to the animation resource and then read back as an
        // AnimationDrawable so it can start. handletime stops it.
        this.good_job_ImageView.setBackgroundResource(R.drawable.good_job_animation);
        this.goodjobAnimation = (AnimationDrawable) this.good_job_ImageView.getBackground();
        this.goodjobAnimation.start();
    }

    public void button1_click(View v) {
        // The buttons lock first, so a second tap cannot land during feedback. They unlock in the
        // delayed runnable of handletime or try_handletime.
        all_disable();
        if (this.sum == this.choiceValues[0]) {
            fourth();
            this.sound = true;
            sound_effect();
            this.good_job_ImageView.setVisibility(View.VISIBLE);
            // A correct answer shows the product card, and a new question follows after
            // handletime's delay.
            this.buttonans.setBackgroundResource(this.countimg[this.sum]);
            goodjob_animation();
            handletime();
            return;
        }
        this.sound = false;
        sound_effect();
        // A wrong answer shows the try-again image, and after try_handletime the same question
        // stays for another try.
        this.good_job_ImageView.setBackgroundResource(this.good[1]);
        this.good_job_ImageView.setVisibility(View.VISIBLE);
        try_handletime();
    }

    /**
     * Same flow as button1_click, checking slot 1.
     */
    public void button2_click(View v) {
        all_disable();
        if (this.sum == this.choiceValues[1]) {
            fourth();
            this.sound = true;
            sound_effect();
            this.good_job_ImageView.setVisibility(View.VISIBLE);
            this.buttonans.setBackgroundResource(this.countimg[this.sum]);
            goodjob_animation();
            handletime();
            return;
        }
        this.sound = false;
        sound_effect();
        this.good_job_ImageView.setBackgroundResource(this.good[1]);
        this.good_job_ImageView.setVisibility(View.VISIBLE);
        try_handletime();
    }

    /**
     * Same flow as button1_click, checking slot 2.
     */
    public void button3_click(View v) {
        all_disable();
        if (this.sum == this.choiceValues[2]) {
            fourth();
            this.sound = true;
            sound_effect();
            this.good_job_ImageView.setVisibility(View.VISIBLE);
            this.buttonans.setBackgroundResource(this.countimg[this.sum]);
            goodjob_animation();
            handletime();
            return;
        }
        this.sound = false;
        sound_effect();
        this.good_job_ImageView.setBackgroundResource(this.good[1]);
        this.good_job_ImageView.setVisibility(View.VISIBLE);
        try_handletime();
    }

    /**
     * Same flow as button1_click, checking slot 3.
     */
    public void button4_click(View v) {
        all_disable();
        if (this.sum == this.choiceValues[3]) {
            fourth();
            this.sound = true;
            sound_effect();
            this.good_job_ImageView.setVisibility(View.VISIBLE);
            this.buttonans.setBackgroundResource(this.countimg[this.sum]);
            goodjob_animation();
            handletime();
            return;
        }
        this.sound = false;
        sound_effect();
        this.good_job_ImageView.setBackgroundResource(this.good[1]);
        this.good_job_ImageView.setVisibility(View.VISIBLE);
        try_handletime();
    }

    public void all_disable() {
        this.answerButtons[0].setClickable(false);
        this.answerButtons[1].setClickable(false);
        this.answerButtons[2].setClickable(false);
        this.answerButtons[3].setClickable(false);
    }

    public void all_clickable() {
        this.answerButtons[0].setClickable(true);
        this.answerButtons[1].setClickable(true);
        this.answerButtons[2].setClickable(true);
        this.answerButtons[3].setClickable(true);
    }

    /**
     * globals.isMusicOff() being true means sound is muted. In that case no effect plays and the
     * correct-answer counter does not advance.
     */
    public void sound_effect() {
        if (!this.globals.isMusicOff()) {
            if (this.sound) {
                this.mp_stars.start();
                this.counter++;
                // The ad shows on the fourth, eighth and so on correct answers heard. Reaching 4
                // calls showInterstitial and resets the count to 0.
                if (this.counter == 4) {
                    showInterstitial();
                    this.counter = 0;
                    return;
                }
                return;
            }
            this.mp_wrong.start();
        }
    }

    @Override
    protected void onResume() {
        // The icon and music service are set from the flag on every resume, which also restarts
        // music that onPause stopped.
        if (this.globals.isMusicOff()) {
            this.addition_soundButton.setBackgroundResource(R.mipmap.pause);
            stopService(this.intent);
        } else {
            this.addition_soundButton.setBackgroundResource(R.mipmap.soundplay);
            startService(this.intent);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the service keeps music from playing while this screen is hidden.
        stopService(this.intent);
    }

    public void addition_sound_click(View v) {
        this.soundChanged = 1;
        // The musicOff flag is flipped together with the background music service and the button
        // icon, so all three stay consistent.
        if (this.globals.isMusicOff()) {
            this.addition_soundButton.setBackgroundResource(R.mipmap.soundplay);
            startService(this.intent);
            this.globals.setMusicOff(false);
            return;
        }
        this.addition_soundButton.setBackgroundResource(R.mipmap.pause);
        stopService(this.intent);
        this.globals.setMusicOff(true);
    }

    public void handletime() {
        // After 3.5 seconds the feedback is cleared, a new question is drawn and the buttons
        // unlock. The order matters: shuffle must set sum before buttontext uses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MultiplicationActivity.this.goodjobAnimation.stop();
                MultiplicationActivity.this.good_job_ImageView.setVisibility(View.INVISIBLE);
                MultiplicationActivity.this.shuffle();
                MultiplicationActivity.this.buttontext();
                MultiplicationActivity.this.all_clickable();
            }
        }, 3500L);
    }

    public void try_handletime() {
        // After 2 seconds the try-again image hides and the buttons unlock; the question is not
        // redrawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MultiplicationActivity.this.good_job_ImageView.setVisibility(View.INVISIBLE);
                MultiplicationActivity.this.all_clickable();
            }
        }, 2000L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The screen lock and the players are held for the activity's lifetime.
        this.wakeLock.release();
        this.mp_stars.release();
        this.mp_wrong.release();
        super.onDestroy();
    }

    private void requestNewInterstitial() {
        // Loads every time it is called, unlike requestInterstitialIfNone.
        this.minInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // When no ad is ready, this round shows nothing and only starts a load, so the next turn
        // may have one.
        if (this.minInterstitialAd == null || !this.minInterstitialAd.isLoaded()) {
            requestInterstitialIfNone();
        } else {
            this.minInterstitialAd.show();
        }
    }

    private void requestInterstitialIfNone() {
        // Checking for a load already running or an ad already loaded avoids starting a second
        // load.
        if (!this.minInterstitialAd.isLoading() && !this.minInterstitialAd.isLoaded()) {
            this.minInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onStart() {
        // minInterstitialAd is already set because onCreate runs before onStart. Loading here
        // gives the ad time to be ready by the fourth correct answer.
        requestInterstitialIfNone();
        super.onStart();
    }
}
