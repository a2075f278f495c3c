/*
 * Runnable that ends a microphone test on TestMicActivity, with the outcome picked by action: 0
 * records a failure and any other value records a success. Both paths log an event through
 * MovieManager, carrying the audio config string. Both then show a dialog whose confirm action is
 * a RecogStateAction. RecogStateAction posts action 0 on the activity's handler3 as the timeout,
 * and the success path removes that pending task. So the failure path runs only if nothing cancels
 * it first.
 */
package app.dradezo;

import android.content.SharedPreferences;

import com.rentetix.hellomovie.R;
import com.rentetix.hellomovie.TestMicActivity;
import com.rentetix.hellomovie.moviemanager.MovieManager;
import com.rentetix.hellomovie.moviemanager.MyPinpointManager;

import app.animation.DialogUtils;
import android.preference.PreferenceManager;
import app.media.AppMediaUtils;
import com.rentetix.hellomovie.TopApplication;
import kotlin.jvm.internal.Intrinsics;

final public class AudioTestTask implements Runnable {
    final public int action;
    final public TestMicActivity activity;

    public AudioTestTask(TestMicActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        TestMicActivity testMicActivity = activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(testMicActivity, "this$0");
                // Stores a failure flag in the default shared preferences before the status views
                // are refreshed. apply writes it in the background and does not wait.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TopApplication.getContext()).edit();
                editor.putBoolean("evx_hm_audio_test_failed", true);
                editor.apply();
                testMicActivity.updateStatusViews();
                MovieManager.INSTANCE.setEvent(0, MyPinpointManager.EventType.AndroidAudioTestFailed, AppMediaUtils.getAudioConfigString());
                String string = testMicActivity.getResources().getString(R.string.audio_test_failed_title);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                String string2 = testMicActivity.getResources().getString(R.string.audio_test_failed);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                // Confirming runs RecogStateAction action 0, which opens MicSettingActivity.
                // DialogActions.CANCEL is passed as the second action.
                DialogUtils.showDialog(testMicActivity, string, string2, new RecogStateAction(testMicActivity, 0), DialogActions.CANCEL);
                break;
            default:
                Intrinsics.checkNotNullParameter(testMicActivity, "this$0");
                // Cancels the pending timeout so the failure task cannot also fire after a
                // success. Clearing the field means a later RecogStateAction finds nothing stale
                // to remove.
                AudioTestTask runnable = testMicActivity.timeoutRunnable;
                if (runnable != null) {
                    testMicActivity.handler3.removeCallbacks(runnable);
                }
                testMicActivity.timeoutRunnable = null;
                MovieManager.INSTANCE.setEvent(0, MyPinpointManager.EventType.AndroidAudioTestSuccess, AppMediaUtils.getAudioConfigString());
                String string3 = testMicActivity.getResources().getString(R.string.audio_test_success_title);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                String string4 = testMicActivity.getResources().getString(R.string.audio_test_success);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                // Confirming runs RecogStateAction action 1, which sets
                // AppSettings.finishRequested and finishes the activity. No second action is
                // passed.
                DialogUtils.showDialog(testMicActivity, string3, string4, new RecogStateAction(testMicActivity, 1), null);
                break;
        }
    }
}
