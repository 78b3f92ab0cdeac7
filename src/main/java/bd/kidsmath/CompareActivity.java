/*
 * Runs the game where the child picks the bigger of two numbers. Each round, shuffle deals two
 * distinct values into array and paints their cards. Each card's click passes the pair to
 * check_answer, which locks the cards, plays a sound, shows feedback and posts a delayed unlock.
 * The static Globals flag decides, in onResume and on the sound button, whether the BgService
 * music runs, and onPause always stops it.
 */
package bd.kidsmath;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;

/**
 * Compare: two different numbers from 1 to 20 on two cards, and the child picks the bigger one.
 */
public class CompareActivity extends Activity {
    Button[] answerButtons = new Button[2];
    /**
     * Indexed by card value: slot 0 is the question card, so value n maps to countimg[n], for
     * example 7 to card_7.
     */
    Integer[] countimg = {R.mipmap.card_question, R.mipmap.card_1, R.mipmap.card_2, R.mipmap.card_3, R.mipmap.card_4, R.mipmap.card_5,
            R.mipmap.card_6, R.mipmap.card_7, R.mipmap.card_8, R.mipmap.card_9, R.mipmap.card_10, R.mipmap.card_11, R.mipmap.card_12
            , R.mipmap.card_13, R.mipmap.card_14, R.mipmap.card_15, R.mipmap.card_16, R.mipmap.card_17, R.mipmap.card_18, R.mipmap.card_19, R.mipmap.card_20};
    /**
     * good[1] is the try_again picture; a right pick uses the good_job animation instead of
     * good[0].
     */
    Integer good[] = {R.mipmap.good_job, R.mipmap.try_again};
    Integer[] array;
    int score;
    Button score_button, addition_soundButton;
    AnimationDrawable goodjobAnimation;
    ImageView good_job_ImageView;
    boolean sound;
    MediaPlayer mp_stars, mp_wrong;
    Globals globals;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_compare);

        intent = new Intent(this, BgService.class);
        globals = new Globals();

        addition_soundButton = (Button) findViewById(R.id.addition_soundbutton);
        score_button = (Button) findViewById(R.id.score_button);
        good_job_ImageView = (ImageView) findViewById(R.id.addition_good_imageView);
        answerButtons[0] = (Button) findViewById(R.id.button1);
        answerButtons[1] = (Button) findViewById(R.id.button2);

        mp_stars = MediaPlayer.create(this, R.raw.stars);
        mp_wrong = MediaPlayer.create(this, R.raw.incorrect);

        shuffle();
    }

    public void scoring() {
        // Each right pick adds 5; score starts at 0 and lives only in this activity instance.
        score += 5;
        // The leading space is part of the text, so the first score reads " 5".
        score_button.setText(" " + score);
    }

    public void shuffle() {
        // The values are distinct, so the two cards never show the same number.
        array = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
        // Arrays.asList is backed by array, so shuffling the list reorders array itself. Only the
        // first two of the twenty values are shown, and each round makes a fresh array object.
        Collections.shuffle(Arrays.asList(array));
        // For example, array = [7, 12, ...] shows card_7 on the first button and card_12 on the
        // second.
        answerButtons[0].setBackgroundResource(countimg[array[0]]);
        answerButtons[1].setBackgroundResource(countimg[array[1]]);
    }

    public void home_click(View v) {
        Intent it = new Intent(CompareActivity.this, LevelActivity.class);
        startActivity(it);
        finish();
    }

    public void button1_click(View v) {
        // The tapped card's value goes first: tapping button2 over [7, 12] calls check_answer(12,
        // 7), which wins since 12 > 7.
        check_answer(array[0], array[1]);
    }

    public void button2_click(View v) {
        check_answer(array[1], array[0]);
    }

    /**
     * The bigger card scores and deals a new pair after 3.5 s; the smaller one shows try_again for
     * 2 s and keeps the pair. Both cards stay locked while the feedback shows.
     */
    public void check_answer(int picked, int other) {
        // Locking first stops a second tap from scoring again or queuing another delayed callback
        // before the feedback ends.
        all_disable();
        if (picked > other) {
            // sound must be set before sound_effect, which reads it to choose between the two
            // players.
            sound = true;
            sound_effect();
            good_job_ImageView.setVisibility(View.VISIBLE);
            goodjob_animation();
            // goodjob_animation runs before handletime, so goodjobAnimation is set by the time the
            // delayed stop reads it.
            handletime();
        } else {
            sound = false;
            sound_effect();
            good_job_ImageView.setBackgroundResource(good[1]);
            good_job_ImageView.setVisibility(View.VISIBLE);
            try_handletime();
        }
    }

    public void goodjob_animation() {
        scoring();
        good_job_ImageView.setBackgroundResource(R.drawable.good_job_animation);
        goodjobAnimation = (AnimationDrawable) good_job_ImageView.getBackground();
        goodjobAnimation.start();
    }

    public void all_disable() {
        answerButtons[0].setClickable(false);
        answerButtons[1].setClickable(false);
    }

    public void all_clickable() {
        answerButtons[0].setClickable(true);
        answerButtons[1].setClickable(true);
    }

    public void sound_effect() {
        // While globals.isMusicOff() is true, sound is off.
        if (!globals.isMusicOff()) {
            if (sound) {
                mp_stars.start();
            } else {
                mp_wrong.start();
            }
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the front, the button icon and the music service are
        // brought in line with the static flag.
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
        // The music stops whenever this screen leaves the foreground; onResume restarts it if the
        // flag allows.
        stopService(intent);
    }

    @Override
    protected void onDestroy() {
        mp_stars.release();
        mp_wrong.release();
        super.onDestroy();
    }

    public void addition_sound_click(View v) {
        if (globals.isMusicOff()) {
            addition_soundButton.setBackgroundResource(R.mipmap.soundplay);
            startService(intent);
            // The flag is static in Globals, so this choice carries over to every other screen.
            globals.setMusicOff(false);
        } else {
            addition_soundButton.setBackgroundResource(R.mipmap.pause);
            stopService(intent);
            globals.setMusicOff(true);
        }
    }

    public void handletime() {
        // A Handler made on the UI thread posts to the main looper, so the callback runs on that
        // thread after 3.5 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goodjobAnimation.stop();
                good_job_ImageView.setVisibility(View.INVISIBLE);
                // A new pair replaces array before the cards are unlocked.
                shuffle();
                all_clickable();
            }
        }, 3500);
    }

    public void try_handletime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // array is left unchanged, so the same two cards stay for another try.
                good_job_ImageView.setVisibility(View.INVISIBLE);
                all_clickable();
            }
        }, 2000);
    }
}
