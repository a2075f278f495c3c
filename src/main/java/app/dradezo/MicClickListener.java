/*
 * Click handler for TestMicActivity: action 0 closes the activity, and any other value opens
 * MicSettingActivity on top of it.
 */
package app.dradezo;

import android.content.Intent;
import android.view.View;

import com.rentetix.hellomovie.MicSettingActivity;
import com.rentetix.hellomovie.TestMicActivity;

import kotlin.jvm.internal.Intrinsics;

final public class MicClickListener implements View.OnClickListener {
    final public int action;
    final public TestMicActivity activity;

    public MicClickListener(TestMicActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TestMicActivity testMicActivity = activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(testMicActivity, "this$0");
                testMicActivity.finish();
                break;
            default:
                Intrinsics.checkNotNullParameter(testMicActivity, "this$0");
                // The test activity is not finished here, so it stays underneath the settings
                // screen.
                testMicActivity.startActivity(new Intent(testMicActivity, MicSettingActivity.class));
                break;
        }
    }
}
