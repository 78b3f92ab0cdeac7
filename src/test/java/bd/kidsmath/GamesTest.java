/*
 * Opens each game from the menu and checks the round pattern through Host: a wrong pick shows
 * try_again for 2 s, and a right pick scores 5 and starts a new round 3.5 s later. Other tests
 * cover the interstitial ad after four right answers and the back press that waits on an ad. They
 * also cover the wake lock and keyguard while a game is open, the ascending slot order and the
 * music flag carrying between screens.
 */
package bd.kidsmath;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.IntBinaryOperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void countingCardWithTheFruitCountScores() {
        MatchActivity match = Host.open(Host.launch(), R.id.counting_level_imageView, MatchActivity.class);
        // The number of visible fruit pictures among the ten slots must equal the round's key.
        assertEquals(match.key, shownFruits(match));
        View right = null;
        View wrong = null;
        // Of the three cards, the one showing key is the right one; wrong ends up as the last
        // other card.
        for (int i = 1; i <= 3; i++) {
            View card = Host.find(match, "card_imageView" + i);
            if (Host.cardValue(card) == match.key) {
                right = card;
            } else {
                wrong = card;
            }
        }
        assertNotNull(right);
        View good = match.findViewById(R.id.counting_Good_imageView);

        Host.tryAgain(wrong, good, right);
        assertEquals(match.key, Host.cardValue(right));

        right.performClick();
        assertEquals("5", ((TextView) match.findViewById(R.id.score_button)).getText().toString());
        Host.idle(3500);
        assertEquals(View.INVISIBLE, good.getVisibility());
        // After 3.5 s, the new round must again show as many fruits as its key.
        assertEquals(match.key, shownFruits(match));
    }

    private static int shownFruits(Activity match) {
        int shown = 0;
        for (int i = 1; i <= 10; i++) {
            if (Host.find(match, "match_imageView" + i).isShown()) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void additionAnswerCardScores() {
        // Each game is checked with its own operation on the two shown cards; subtraction expects
        // the first card minus the second.
        answerOutOfFour(Host.open(Host.launch(), R.id.addition_level_imageView, AddActivity.class), (a, b) -> a + b);
    }

    @Test
    public void subtractionAnswerCardScores() {
        answerOutOfFour(Host.open(Host.launch(), R.id.subtraction_level_imageView, SubtractionActivity.class), (a, b) -> a - b);
    }

    @Test
    public void multiplicationAnswerCardScores() {
        answerOutOfFour(Host.open(Host.launch(), R.id.multiplication_level_imageView, MultiplicationActivity.class), (a, b) -> a * b);
    }

    /** The two cards shown, joined by the game's operation, give the one answer among four buttons. */
    private static void answerOutOfFour(Activity game, IntBinaryOperator operation) {
        int answer = answer(game, operation);
        View right = rightButton(game, answer);
        // The wrong pick is button1, or button2 when button1 holds the answer.
        View wrong = Host.find(game, right == Host.find(game, "button1") ? "button2" : "button1");
        View good = game.findViewById(R.id.addition_good_imageView);
        View answerCard = game.findViewById(R.id.btn_ans);

        Host.tryAgain(wrong, good, right);
        // A value of 0 means the answer card shows no numbered card, as it should before any right
        // pick.
        assertEquals(0, Host.cardValue(answerCard));

        right.performClick();
        assertEquals(" 5", ((TextView) game.findViewById(R.id.score_button)).getText().toString());
        assertEquals(answer, Host.cardValue(answerCard));
        Host.idle(3500);
        // The answer card is back to 0 after 3.5 s, and the buttons are unlocked for the next
        // round.
        assertEquals(0, Host.cardValue(answerCard));
        assertTrue(right.isClickable());
    }

    private static int answer(Activity game, IntBinaryOperator operation) {
        int answer = operation.applyAsInt(Host.cardValue(game.findViewById(R.id.imgView1)),
                Host.cardValue(game.findViewById(R.id.imgView2)));
        // Cards run from card_1 to card_20, so the answer must fall between 1 and 20 to have a
        // card; for example, 4 + 9 = 13.
        assertTrue(answer >= 1 && answer <= 20);
        return answer;
    }

    private static View rightButton(Activity game, int answer) {
        View right = null;
        int holding = 0;
        for (int i = 1; i <= 4; i++) {
            View button = Host.find(game, "button" + i);
            if (Host.cardValue(button) == answer) {
                right = button;
                holding++;
            }
        }
        // Exactly one of the four buttons may hold the answer.
        assertEquals(1, holding);
        return right;
    }

    @Test
    public void interstitialShowsOnEveryFourthRightAnswer() {
        AddActivity add = Host.open(Host.launch(), R.id.addition_level_imageView, AddActivity.class);
        assertTrue(add.minInterstitialAd.isLoaded());
        // A one-element array lets the anonymous listener set a flag that the test can read.
        boolean[] closed = {false};
        add.minInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }
        });
        // closed must stay false through the first three right answers and be true after the
        // fourth.
        for (int round = 1; round <= 4; round++) {
            assertFalse(closed[0]);
            rightButton(add, answer(add, (a, b) -> a + b)).performClick();
            Host.idle(3500);
        }
        assertTrue(closed[0]);
        assertFalse(add.minInterstitialAd.isLoaded());
    }

    @Test
    public void backWithAnAdReadyShowsItBeforeTheGameCloses() throws InterruptedException {
        AddActivity add = Host.open(Host.launch(), R.id.addition_level_imageView, AddActivity.class);
        assertTrue(add.minInterstitialAd.isLoaded());
        add.onBackPressed();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertFalse(add.isFinishing());
        // Polls up to 100 times, 50 ms of real time each (about 5 s), running due main-looper
        // tasks each time, until the wait dialog is gone.
        for (int tries = 0; wait.isShowing() && tries < 100; tries++) {
            Thread.sleep(50);
            Host.idle(0);
        }
        assertFalse(wait.isShowing());
        assertTrue(add.isFinishing());
    }

    @Test
    public void gamesKeepTheScreenOnAndTheKeyguardOffUntilTheyClose() {
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        for (Class<? extends Activity> game : Arrays.asList(AddActivity.class, SubtractionActivity.class,
                AscendingActivity.class, MatchActivity.class, MultiplicationActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(game).setup();
            // The newest wake lock is taken to be the one this game acquired during setup.
            PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(wakeLock.isHeld());
            controller.pause().stop().destroy();
            assertFalse(wakeLock.isHeld());
            // After destroy, a keyguard lock taken from the manager must report enabled.
            assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        }
    }

    @Test
    public void ascendingCardsFillTheSlotsSmallestFirst() {
        AscendingActivity ascending = Host.open(Host.launch(), R.id.ascending_level, AscendingActivity.class);
        View[] buttons = new View[4];
        View[] slots = new View[4];
        for (int i = 0; i < 4; i++) {
            buttons[i] = Host.find(ascending, "button" + (i + 1));
            slots[i] = Host.find(ascending, "imgView" + (i + 1));
        }
        View[] order = buttons.clone();
        // order lists the four buttons by card value, smallest first.
        Arrays.sort(order, Comparator.comparingInt(Host::cardValue));

        for (int slot = 0; slot < 4; slot++) {
            if (slot < 3) {
                // The biggest card, tapped too early, must leave the current slot empty.
                order[3].performClick();
                assertEquals(0, Host.cardValue(slots[slot]));
            }
            if (slot > 0) {
                // The card already placed, tapped again, must not fill the next slot.
                order[slot - 1].performClick();
                assertEquals(0, Host.cardValue(slots[slot]));
            }
            order[slot].performClick();
            assertEquals(Host.cardValue(order[slot]), Host.cardValue(slots[slot]));
        }
        // Once all four slots are filled, the round scores 5.
        assertEquals(" 5", ((TextView) ascending.findViewById(R.id.score_button)).getText().toString());
    }

    @Test
    public void musicTurnedOffOnOneScreenStaysOffOnTheNext() {
        AddActivity add = Host.open(Host.launch(), R.id.addition_level_imageView, AddActivity.class);
        add.findViewById(R.id.addition_soundbutton).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing the list means any later start can only come from the level screen.
        app.clearStartedServices();

        LevelActivity level = Host.open(add, R.id.home_button, LevelActivity.class);
        View sound = level.findViewById(R.id.level_sound_button);
        assertEquals(R.mipmap.pause, Host.resId(sound.getBackground()));
        // With the flag off, opening the level screen must start no music.
        assertNull(app.getNextStartedService());

        sound.performClick();
        assertEquals(R.mipmap.soundplay, Host.resId(sound.getBackground()));
        Intent music = app.getNextStartedService();
        // The captured intent is used to build the service, so the test plays exactly what the app
        // asked to start.
        ServiceController<BgService> controller = Robolectric.buildService(BgService.class, music).create().startCommand(0, 1);
        BgService service = controller.get();
        assertTrue(service.mp_music.isPlaying());
        assertTrue(service.mp_music.isLooping());
        controller.destroy();
        // END means the player was released in onDestroy.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mp_music).getState());
    }
}
