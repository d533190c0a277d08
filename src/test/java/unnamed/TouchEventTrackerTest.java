/*
 * Checks that TouchEventTracker keeps one down event and one up event, chosen by event time, and
 * ignores other actions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchEventTrackerTest {

    @Test
    public void keepsTheLatestDownAndUpEventsOnly() {
        TouchEventTracker tracker = new TouchEventTracker();
        tracker.recordEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tracker.recordEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 2, 2, 0));
        // This down event, at time 10, comes in after the one at 20 yet does not replace it, so
        // the later event time wins, not the later call.
        tracker.recordEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_DOWN, 3, 3, 0));
        MotionEvent move = MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 4, 4, 0);
        // A move event changes neither the down nor the up event.
        tracker.recordEvent(move);

        assertEquals(20, tracker.getLastDownEvent().getEventTime());
        assertEquals(1f, tracker.getLastDownEvent().getX(), 0f);
        assertEquals(30, tracker.getLastUpEvent().getEventTime());
        assertEquals(2f, tracker.getLastUpEvent().getX(), 0f);
    }
}
