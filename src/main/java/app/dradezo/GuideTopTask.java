package app.dradezo;

import android.content.DialogInterface;

import com.rentetix.hellomovie.GuideTopActivity;
import com.rentetix.hellomovie.R;
import com.rentetix.hellomovie.TopApplication;

import app.animation.DialogUtils;

/**
 * The guide top's tasks, by code: 0 overlay timer, 1 recognised (opens the guide), 2 second-screen
 * poll (and, as the presentation's dismiss listener, forgets the dialog), 3 immersive mode,
 * 4 audio route changed, 5 location found, 6 location error.
 */
public final class GuideTopTask implements Runnable, DialogInterface.OnDismissListener {
    public final GuideTopActivity activity;
    public final int code;

    public GuideTopTask(GuideTopActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        GuideTopActivity activity = this.activity;
        switch (this.code) {
            case 0:
                activity.checkOverlayTimeout();
                return;
            case 1:
                new GuideTopStopAction(activity, 0).invoke();
                return;
            case 2:
                activity.pollPresentation();
                return;
            case 3:
                activity.keepImmersive();
                return;
            case 4:
                activity.updateOperationDescription();
                return;
            case 5:
                TopApplication.getDataHolder().stopLocationUpdates();
                activity.recognizeMovie();
                return;
            default:
                TopApplication.getDataHolder().stopLocationUpdates();
                String message = activity.getResources().getString(R.string.location_error_dialog_msg);
                DialogUtils.showDialog(activity, null, message, new GuideTopStopAction(activity, 7), null);
                return;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onPresentationDismissed();
    }
}
