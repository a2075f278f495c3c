/*
 * Click handler for TestEarphoneActivity's buttons, picked by action. 0 closes the activity, 1
 * opens TestMicExplainActivity in wait-and-recognise mode, and any other value asks for
 * confirmation in a dialog.
 */
package app.dradezo;

import android.content.Intent;
import android.view.View;

import app.actions.ActivityLambda;
import app.animation.DialogUtils;
import kotlin.jvm.internal.Intrinsics;

import com.rentetix.hellomovie.R;
import com.rentetix.hellomovie.TestEarphoneActivity;
import com.rentetix.hellomovie.TestMicExplainActivity;

final public class EarphoneClickListener implements View.OnClickListener {
    final public int action;
    final public TestEarphoneActivity activity;

    public EarphoneClickListener(TestEarphoneActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TestEarphoneActivity activity = this.activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(activity, TestMicExplainActivity.class);
                // TopClickListener sets the same extra to false. On TestMicActivity a true
                // waitAndRecog makes RecogStateAction choose the wait_and_recog state over
                // recognizing.
                intent.putExtra("waitAndRecog", true);
                activity.startActivity(intent);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String string = activity.getResources().getString(R.string.just_testing_confirm);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // The dialog has no title. Its confirm action is ActivityLambda with code 5 bound
                // to this activity, and no cancel action is passed.
                DialogUtils.showDialog(activity, null, string, new ActivityLambda(5, activity), null);
                break;
        }
    }
}
