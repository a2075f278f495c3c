/*
 * Click handler for TestTopActivity, picked by action. 0 closes the activity, 1 opens
 * TestEarphoneActivity, and any other value opens TestMicExplainActivity for a direct microphone
 * test.
 */
package app.dradezo;

import android.content.Intent;
import android.view.View;

import com.rentetix.hellomovie.TestEarphoneActivity;
import com.rentetix.hellomovie.TestMicExplainActivity;
import com.rentetix.hellomovie.TestTopActivity;

import kotlin.jvm.internal.Intrinsics;

final public class TopClickListener implements View.OnClickListener {
    final public int action;
    final public TestTopActivity activity;

     public TopClickListener(TestTopActivity testTopActivity, int i) {
         this.action = i;
         this.activity = testTopActivity;
     }

     @Override
     public void onClick(View view) {
        TestTopActivity testTopActivity = activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(testTopActivity, "this$0");
                testTopActivity.finish();
                break;

            case 1:
                Intrinsics.checkNotNullParameter(testTopActivity, "this$0");
                testTopActivity.startActivity(new Intent(testTopActivity, TestEarphoneActivity.class));
                break;

            default:
                Intrinsics.checkNotNullParameter(testTopActivity, "this$0");
                Intent intent = new Intent(testTopActivity, TestMicExplainActivity.class);
                // EarphoneClickListener sets this extra to true. On TestMicActivity a false
                // waitAndRecog makes RecogStateAction choose the recognizing state instead of
                // wait_and_recog.
                intent.putExtra("waitAndRecog", false);
                testTopActivity.startActivity(intent);
                break;
        }
    }
}
