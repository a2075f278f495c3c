/*
 * Runs one of several jobs for the playback screen, picked by the mode given at construction. Mode
 * 0 is a once-a-second idle check that calls updateVisibility(true) after the activity's delay and
 * then reposts the hide task. Mode 3 re-applies full-screen flags and schedules the resume task,
 * and mode 2 stops auto-hide and raises a dialog. Mode 4 logs the watched time and closes the
 * screen, mode 1 moves accessibility focus to the time label, and any other mode refreshes the
 * content description.
 */
package app.dradezo;

import android.view.View;
import android.widget.TextView;

import com.rentetix.hellomovie.DradeZoActivity;
import com.rentetix.hellomovie.moviemanager.MovieManager;
import com.rentetix.hellomovie.moviemanager.MyPinpointManager;

import java.util.Date;

import actions.ActivityAction;
import app.movie.task.DradeZoBinding;
import app.animation.DialogUtils;
import playback.PlaybackSession;

public final class DradeZoRunnable implements Runnable {
    public final int mode;
    public final DradeZoActivity activity;

    public DradeZoRunnable(DradeZoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        DradeZoActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                {
                    // With no timestamp, no touch has been recorded yet, so the idle check is
                    // skipped but the task is still reposted. Example: touched at 10,000 ms, now
                    // 14,500 ms and hideDelay 3,000 give 4,500 > 3,000, so visibility is updated.
                    Number lastTouchTime = activity.lastActivityTime;
                    if (lastTouchTime != null) {
                        long touchedAt = lastTouchTime.longValue();
                        if (new Date().getTime() - touchedAt > activity.hideDelay) {
                            activity.updateVisibility(true);
                        }
                    }
                    DradeZoRunnable task = activity.hideTask;
                    if (task != null) {
                        // Reposting keeps the check looping every second. A null hideTask ends the
                        // loop after this run.
                        activity.handler2.postDelayed(task, 1000L);
                    }
                    return;
                }
            case 1:
                {
                    DradeZoBinding binding = activity.binding;
                    // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED
                    ((TextView) binding.currentTime).sendAccessibilityEvent(8);
                    return;
                }
            case 2:
                {
                    activity.stopAutoHide();
                    String title = activity.getResources().getString(2131886526);
                    String message = activity.getResources().getString(2131886525);
                    DialogUtils.showDialog(activity, title, message, new ActivityAction(3, activity), null);
                    return;
                }
            case 3:
                {
                    View decorView = activity.getWindow().getDecorView();
                    // immersive sticky, hide navigation and status bars
                    decorView.setSystemUiVisibility(4102);
                    DradeZoRunnable task = activity.resumeTask;
                    if (task != null) {
                        activity.resumeHandler.postDelayed(task, 100L);
                    }
                    return;
                }
            case 4:
                {
                    MovieManager manager = MovieManager.INSTANCE;
                    manager.setEvent(PlaybackSession.getTitleId(), MyPinpointManager.EventType.WatchedDatetime, "");
                    // The ended flag is set before shutdown and finish, so anything that reads it
                    // during teardown already sees playback as ended.
                    AppSettings.ended = true;
                    activity.shutdown();
                    activity.finish();
                    return;
                }
            default:
                activity.updateContentDescription();
                return;
        }
    }
}
