/*
 * Click handler for TestMicExplainActivity: action 0 closes it, and any other value starts
 * TestMicActivity.
 */
package app.dradezo;

import android.content.Intent;
import android.view.View;

import com.rentetix.hellomovie.TestMicActivity;
import com.rentetix.hellomovie.TestMicExplainActivity;

import kotlin.jvm.internal.Intrinsics;

final public class ExplainClickListener implements View.OnClickListener {
    final public int action;
    final public TestMicExplainActivity activity;

    public ExplainClickListener(TestMicExplainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TestMicExplainActivity testMicExplainActivity = activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(testMicExplainActivity, "this$0");
                testMicExplainActivity.finish();
                break;
            default:
                Intrinsics.checkNotNullParameter(testMicExplainActivity, "this$0");
                Intent intent = new Intent(testMicExplainActivity, TestMicActivity.class);
                // Passes on this screen's waitAndRecog value. In TestMicActivity that flag decides
                // whether RecogStateAction moves the recognizer to wait_and_recog or to
                // recognizing.
                intent.putExtra("waitAndRecog", testMicExplainActivity.waitAndRecog);
                testMicExplainActivity.startActivity(intent);
                break;
        }
    }
}
