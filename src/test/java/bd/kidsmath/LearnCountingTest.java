/*
 * Opens the learning screen from the menu and checks, for 1, 2 and 10, the title picture, how many
 * slots show the number's picture and which sound is playing. The previous and next buttons must
 * stop at 1 and 10.
 */
package bd.kidsmath;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LearnCountingTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void showsEachNumberWithItsPicturesTitleAndSound() {
        LearnCounting learn = Host.open(Host.launch(), R.id.learn_level_imageView, LearnCounting.class);
        assertShows(learn, 1, R.drawable.count_1, R.drawable.count_title_1, R.raw.one);
        learn.findViewById(R.id.previous_button).performClick();
        assertShows(learn, 1, R.drawable.count_1, R.drawable.count_title_1, R.raw.one);

        learn.findViewById(R.id.next_button).performClick();
        assertShows(learn, 2, R.drawable.count_2, R.drawable.count_title_2, R.raw.two);
        // Eight taps, for 3 through 10, bring the number to 10.
        for (int n = 3; n <= 10; n++) {
            learn.findViewById(R.id.next_button).performClick();
        }
        // One tap past 10 must leave 10 showing.
        learn.findViewById(R.id.next_button).performClick();
        assertShows(learn, 10, R.drawable.count_10, R.drawable.count_title_10, R.raw.ten);
    }

    private static void assertShows(LearnCounting learn, int number, int picture, int title, int sound) {
        assertEquals(title, Host.resId(((ImageView) learn.findViewById(R.id.count_title_imageView)).getDrawable()));
        int filled = 0;
        for (int i = 1; i <= 10; i++) {
            int slot = Host.resId(((ImageView) Host.find(learn, "count_imageView" + i)).getDrawable());
            if (slot == picture) {
                filled++;
            } else {
                // Each slot holds either the number's picture or count_empty, so filled counts up
                // to the number; for example, two for 2.
                assertEquals(R.drawable.count_empty, slot);
            }
        }
        assertEquals(number, filled);
        // The current player's source must be the number's clip, and it must be playing.
        assertEquals(sound, shadowOf(learn.mp_count).getSourceResId());
        assertTrue(learn.mp_count.isPlaying());
    }
}
