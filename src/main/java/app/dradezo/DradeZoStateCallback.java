/*
 * Collects values from a flow and turns each emission into UI work posted with runOnUiThread, so
 * views are touched on the UI thread rather than the flow's thread. Modes 0, 2 and 3 start screen
 * runnable modes 2, 4 and 5; mode 1 starts a separate UI task; any other mode treats the value as
 * a seek offset.
 */
package app.dradezo;

import com.rentetix.hellomovie.DradeZoActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import tasks.UiTask;

public final class DradeZoStateCallback implements FlowCollector {
    public final int mode;
    public final DradeZoActivity activity;

    public DradeZoStateCallback(DradeZoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // emit never suspends: whatever the mode, it posts the work and returns Unit at once.
        Unit unit = Unit.INSTANCE;
        DradeZoActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.runOnUiThread(new DradeZoRunnable(activity, 2));
                return unit;
            case 1:
                activity.runOnUiThread(new UiTask(2));
                return unit;
            case 2:
                activity.runOnUiThread(new DradeZoRunnable(activity, 4));
                return unit;
            case 3:
                activity.runOnUiThread(new DradeZoRunnable(activity, 5));
                return unit;
            default:
                {
                    // The value must be a Number; an Integer 15, for example, becomes the offset
                    // 15.0.
                    double offset = ((Number) value).doubleValue();
                    activity.runOnUiThread(new SeekOffsetRunnable(activity, offset));
                    return unit;
                }
        }
    }
}
