package bd.kidsmath;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host set-up for the tests (media info for every data source, music on) and the steps the app
 * takes between its screens.
 */
final class Host {

    static void setUp() {
        // Gives every data source default media info, so players made from any raw resource can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The static flag outlives a test in the same process, so each test starts with music on.
        new Globals().setMusicOff(false);
    }

    static LevelActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LevelActivity.class, launch).setup().get();
    }

    /** Clicks a view of one screen and opens the screen that the click starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        // Takes the intent the click started. If the click starts nothing, next is null and the
        // test fails at getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void idle(long millis) {
        // Advances the paused main-looper clock and runs the tasks that fall due, including
        // delayed Handler posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A wrong pick shows try_again and locks the choices; 2 s later they unlock. */
    static void tryAgain(View wrong, View good, View other) {
        wrong.performClick();
        assertEquals(R.mipmap.try_again, resId(good.getBackground()));
        assertEquals(View.VISIBLE, good.getVisibility());
        assertFalse(other.isClickable());
        // Exactly the game's 2000 ms delay.
        idle(2000);
        assertEquals(View.INVISIBLE, good.getVisibility());
        assertTrue(other.isClickable());
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The number on a card_N background, 0 for the question and blank cards. */
    static int cardValue(View view) {
        String name = view.getResources().getResourceEntryName(resId(view.getBackground()));
        // "card_7" gives 7, because substring(5) drops "card_". "card_question" and any other name
        // give 0.
        return name.matches("card_\\d+") ? Integer.parseInt(name.substring(5)) : 0;
    }

    static View find(Activity activity, String idName) {
        // Looks up by name so loops can build ids such as "button1" to "button4".
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
