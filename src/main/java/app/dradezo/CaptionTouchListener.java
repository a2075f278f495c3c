/*
 * Handles touches for the caption guide. Codes 0 to 3 refresh the activity's controls when a
 * finger lifts and consume the event; any other code treats the held object as a TapHandler and
 * records tap timing.
 */
package app.dradezo;

import android.view.MotionEvent;
import android.view.View;

import com.rentetix.hellomovie.CaptionGuideActivity;
import controls.TapHandler;

public final class CaptionTouchListener implements View.OnTouchListener {
    /**
     * Typed as Object because what it holds depends on the code: a CaptionGuideActivity for codes
     * 0 to 3 and a TapHandler otherwise. A mismatch fails the cast when a touch arrives.
     */
    public final Object captionGuideActivity;
    public final int action;

    public CaptionTouchListener(int action, Object object) {
        this.action = action;
        this.captionGuideActivity = object;
    }
    @Override
    public final boolean onTouch(View object, MotionEvent motionEvent) {
        int actionId = this.action;
        switch (actionId) {
            case 0:{
                CaptionGuideActivity captionGuideActivity = (CaptionGuideActivity)this.captionGuideActivity;
                // Action 1 is MotionEvent.ACTION_UP, so only the release refreshes the controls.
                // Returning true consumes every event of the gesture.
                if (motionEvent.getAction() == 1) {
                    captionGuideActivity.refreshControls(null);
                }
                return true;
            }
            case 1:{
                CaptionGuideActivity captionGuideActivity = (CaptionGuideActivity)this.captionGuideActivity;
                if (motionEvent.getAction() == 1) {
                    captionGuideActivity.refreshControls(null);
                }
                return true;
            }
            case 2:{
                CaptionGuideActivity captionGuideActivity = (CaptionGuideActivity)this.captionGuideActivity;
                if (motionEvent.getAction() == 1) {
                    captionGuideActivity.refreshControls(null);
                }
                return true;
            }
            case 3:{
                CaptionGuideActivity captionGuideActivity = (CaptionGuideActivity)this.captionGuideActivity;
                if (motionEvent.getAction() == 1) {
                    captionGuideActivity.refreshControls(null);
                }
                return true;
            }
            default:{
                TapHandler tapHandler = (TapHandler)this.captionGuideActivity;
                if (motionEvent.getAction() == 1) {
                    long elapsed = System.currentTimeMillis() - tapHandler.lastTapTime;
                    // a tap is quick only when it follows the previous one within 300 ms
                    if (elapsed < 0L || elapsed > 300L) {
                        tapHandler.quickTap = false;
                    }
                    // handleTap sees quickTap as left by the previous tap (true) unless the gap
                    // check above cleared it. With taps at 1000 and 1250 ms the gap is 250 ms, so
                    // it stays true; a tap at 1700 ms has a 450 ms gap and is cleared. A negative
                    // gap, from the clock moving back, also clears it.
                    tapHandler.handleTap();
                    tapHandler.quickTap = true;
                    tapHandler.lastTapTime = System.currentTimeMillis();
                }
                // Returns false, so the view's own handling still receives the events.
                return false;
            }
        }
    }
}
