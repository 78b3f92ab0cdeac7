/*
 * Checks the menu screen in three ways. It must be the launcher activity, and each tile must open
 * its game. Its sound button must stop and restart BgService while flipping the Globals flag, and
 * its feedback, more-apps and back actions must start the expected intents and the rate dialog.
 */
package bd.kidsmath;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void launcherOpensTheMenuWhoseTilesOpenTheirGames() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("bd.kidsmath");
        // The package manager must resolve the launcher intent for this package to LevelActivity.
        assertEquals(LevelActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        LevelActivity level = Host.launch();
        // Each open call clicks the same menu instance and reads the next started activity, so the
        // seven tiles are checked one after another.
        Host.open(level, R.id.counting_level_imageView, MatchActivity.class);
        Host.open(level, R.id.addition_level_imageView, AddActivity.class);
        Host.open(level, R.id.subtraction_level_imageView, SubtractionActivity.class);
        Host.open(level, R.id.learn_level_imageView, LearnCounting.class);
        Host.open(level, R.id.multiplication_level_imageView, MultiplicationActivity.class);
        Host.open(level, R.id.learn_compare, CompareActivity.class);
        Host.open(level, R.id.ascending_level, AscendingActivity.class);
    }

    @Test
    public void soundButtonStopsTheMusicAndStartsItAgain() {
        LevelActivity level = Host.launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Launching the menu with music on must start the music service.
        assertEquals(BgService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        level.findViewById(R.id.level_sound_button).performClick();
        assertEquals(BgService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        // Turning the music off only stops the service; no start may follow.
        assertNull(app.getNextStartedService());
        // A new Globals sees the change because the flag is static.
        assertTrue(new Globals().isMusicOff());

        level.findViewById(R.id.level_sound_button).performClick();
        assertEquals(BgService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertFalse(new Globals().isMusicOff());
    }

    @Test
    public void feedbackMailsMoreAppsSearchesTheStoreAndBackOpensTheRateDialog() {
        LevelActivity level = Host.launch();
        level.findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a mailto intent as its EXTRA_INTENT.
        assertEquals("mailto", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
        level.findViewById(R.id.moreapps).performClick();
        // More apps must open a store search for the publisher.
        assertEquals("market://search?q=pub:Sample Publisher", shadowOf(level).getNextStartedActivity().getDataString());

        // Back must show a dialog rather than finish the menu.
        level.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_button).performClick();
        // Rate opens the store page for this app's package.
        assertEquals("market://details?id=bd.kidsmath", shadowOf(level).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.nothanks_button).performClick();
        assertFalse(dialog.isShowing());
        // No thanks closes the dialog and finishes the menu.
        assertTrue(level.isFinishing());
    }
}
