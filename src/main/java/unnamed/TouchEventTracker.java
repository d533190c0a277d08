package unnamed;

import android.view.MotionEvent;

/** A utility class that makes it easier to keep track of recent touch events. The last touch events are recorded. */
public final class TouchEventTracker {

    public MotionEvent lastUpEvent;
    public MotionEvent lastDownEvent;

    public TouchEventTracker() {
        // initialize down and up events in case they are not obtained yet.
        lastUpEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        lastDownEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
    }

    public final MotionEvent getLastUpEvent() {
        return lastUpEvent;
    }

    public final MotionEvent getLastDownEvent() {
        return lastDownEvent;
    }

    public final void recordEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (motionEvent.getEventTime() > lastUpEvent.getEventTime()) {
                lastUpEvent = MotionEvent.obtain(motionEvent);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (motionEvent.getEventTime() > lastDownEvent.getEventTime()) {
                lastDownEvent = MotionEvent.obtain(motionEvent);
            }
        }
    }
}
