/*
 * Plays one compare round under Robolectric. A wrong pick on the smaller card must keep the pair
 * and leave the score at 0. A pick on the bigger card must then score 5 and deal a new pair
 * exactly at 3.5 s.
 */
package bd.kidsmath;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompareActivityTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void biggerCardScoresAndSmallerKeepsThePair() {
        CompareActivity compare = Host.open(Host.launch(), R.id.learn_compare, CompareActivity.class);
        View first = compare.findViewById(R.id.button1);
        View second = compare.findViewById(R.id.button2);
        int a = Host.cardValue(first);
        int b = Host.cardValue(second);
        assertNotEquals(a, b);
        View bigger = a > b ? first : second;
        View smaller = a > b ? second : first;
        View good = compare.findViewById(R.id.addition_good_imageView);
        TextView score = compare.findViewById(R.id.score_button);

        Host.tryAgain(smaller, good, bigger);
        assertEquals(a, Host.cardValue(first));
        assertEquals(b, Host.cardValue(second));
        assertEquals("0", score.getText().toString());

        // The array reference is kept to prove that the next deal makes a new array, not a
        // reshuffle of this one.
        Integer[] pair = compare.array;
        bigger.performClick();
        assertEquals(" 5", score.getText().toString());
        assertFalse(smaller.isClickable());
        // At 3499 ms the feedback still shows; one more millisecond reaches the 3500 ms callback.
        Host.idle(3499);
        assertEquals(View.VISIBLE, good.getVisibility());
        Host.idle(1);
        assertNotSame(pair, compare.array);
        // The first button must now show the card for the new array's first value.
        assertEquals(compare.array[0].intValue(), Host.cardValue(first));
        assertEquals(View.INVISIBLE, good.getVisibility());
        assertTrue(smaller.isClickable());
    }
}
