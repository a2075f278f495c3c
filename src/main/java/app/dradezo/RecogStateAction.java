/*
 * Kotlin Function0 bound to a TestMicActivity, used as a dialog action and picked by action. 0
 * opens MicSettingActivity. 1 sets the app-wide finish request and closes the activity. Any other
 * value starts recognition on TopApplication.sessionTracker and arms a failure timeout. It always
 * returns Unit.
 */
package app.dradezo;

import android.content.Intent;
import android.os.Handler;

import com.rentetix.hellomovie.MicSettingActivity;
import com.rentetix.hellomovie.TestMicActivity;
import com.rentetix.hellomovie.TopApplication;
import com.rentetix.sapkit.core.EVX_APP_STATE;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecogStateAction extends Lambda<Object> implements Function0<Object> {
    final public int action;
    final public TestMicActivity activity;

    public RecogStateAction(TestMicActivity activity, int action) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        TestMicActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, MicSettingActivity.class));
                break;
            case 1:
                AppSettings.finishRequested = true;
                activity.finish();
                break;
            default:
                AudioRecognizer recognizer;
                EVX_APP_STATE state;
                String str;
                // waitAndRecog picks the recognizer state. str is only the name that the null
                // check reports.
                if (activity.waitAndRecog) {
                    recognizer = TopApplication.sessionTracker;
                    state = EVX_APP_STATE.wait_and_recog;
                    str = "wait_and_recog";
                } else {
                    recognizer = TopApplication.sessionTracker;
                    state = EVX_APP_STATE.recognizing;
                    str = "recognizing";
                }
                Intrinsics.checkNotNullExpressionValue(state, str);
                recognizer.changeRecognizerState(state);
                // Any earlier timeout is removed before a new one is posted, so at most one
                // AudioTestTask is pending on handler3 from this path.
                AudioTestTask runnable = activity.timeoutRunnable;
                Handler handler = activity.handler3;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                AudioTestTask runnable2 = new AudioTestTask(activity, 0);
                activity.timeoutRunnable = runnable2;
                // The delay is timeoutSeconds converted to milliseconds. For example, 10 seconds
                // posts the failure task 10000 ms later, unless AudioTestTask's success path
                // removes it first.
                handler.postDelayed(runnable2, 1000 * activity.timeoutSeconds);
        }
        return unit;
    }
}
