package app.dradezo;

import android.content.DialogInterface;
import android.location.Location;

import com.rentetix.hellomovie.GuideTopActivity;
import com.rentetix.hellomovie.R;
import com.rentetix.hellomovie.TopApplication;
import com.rentetix.hellomovie.moviemanager.MovieManager;
import com.rentetix.hellomovie.moviemanager.Theater;

import app.animation.DialogUtils;

/**
 * The guide top's tasks, by code: 0 overlay timer, 1 recognised (opens the guide), 2 second-screen
 * poll (and, as the presentation's dismiss listener, forgets the dialog), 3 immersive mode,
 * 4 audio route changed, 5 location found (at a theater: recognition; elsewhere: a dialog, then close),
 * 6 location error.
 */
public final class GuideTopTask implements Runnable, DialogInterface.OnDismissListener {
    public final GuideTopActivity activity;
    public final int code;
    /** How near a theater a fix must be for a title with gps_flag to start. */
    public static final float THEATER_RADIUS_METERS = 500f;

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
                if (isAtTheater(TopApplication.getDataHolder().getCurrentLocation())) {
                    activity.recognizeMovie();
                } else {
                    String outside = activity.getResources().getString(R.string.location_outside_dialog_msg);
                    DialogUtils.showDialog(activity, null, outside, new GuideTopStopAction(activity, 7), null);
                }
                return;
            default:
                TopApplication.getDataHolder().stopLocationUpdates();
                String message = activity.getResources().getString(R.string.location_error_dialog_msg);
                DialogUtils.showDialog(activity, null, message, new GuideTopStopAction(activity, 7), null);
                return;
        }
    }

    /** Within THEATER_RADIUS_METERS of one of the theaters in movies.json. */
    private static boolean isAtTheater(Location location) {
        if (location == null) return false;
        float[] distance = new float[1];
        for (Theater theater : MovieManager.INSTANCE.getTheaters()) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), theater.getLat(), theater.getLng(), distance);
            if (distance[0] <= THEATER_RADIUS_METERS) return true;
        }
        return false;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onPresentationDismissed();
    }
}
