/*
 * Runs one of several actions for a movie's guide screen as a no-argument Kotlin function, chosen
 * by mode. Several modes only close the screen, and two of them first reset the pinning id to -1.
 * Other modes open the voice or caption guide, show the download dialog, post guide tasks on the
 * UI thread or start recognition. Mode 5 switches the recognizer state and hides the overlay once.
 * The movie's content type drives modes 0 and 5, and any other type does nothing there.
 */
package app.dradezo;

import com.rentetix.hellomovie.GuideTopActivity;
import com.rentetix.hellomovie.TopApplication;
import com.rentetix.hellomovie.moviemanager.ContentType;
import com.rentetix.hellomovie.moviemanager.Movie;
import com.rentetix.sapkit.core.EVX_APP_STATE;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GuideTopStopAction extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final GuideTopActivity activity;

    public GuideTopStopAction(GuideTopActivity activity, int mode) {
        // An arity of 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        GuideTopActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                {
                    Movie movie = activity.movie;
                    ContentType contentType = movie.getContentType();
                    // Voice titles open the audio guide and subtitle titles open the caption
                    // guide, both with false. Any other content type returns without opening
                    // anything.
                    switch (contentType) {
                        case VOICE:
                            activity.openDradeZo(false);
                            break;
                        case SUBTITLE:
                            activity.openCaptionGuide(false);
                            break;
                        default:
                            break;
                    }
                    return unit;
                }
            case 1:
                GuideTopActivity.showDownloadDialog(activity, "");
                return unit;
            case 2:
                activity.finish();
                return unit;
            case 3:
                activity.finish();
                return unit;
            case 4:
                AppSettings.setPinningId(-1);
                activity.finish();
                return unit;
            case 5:
                {
                    Movie movie = activity.movie;
                    ContentType contentType = movie.getContentType();
                    AudioRecognizer tracker;
                    EVX_APP_STATE state;
                    // Voice titles put the recognizer into wait-and-recognise and subtitle titles
                    // go straight to recognizing. Other types leave the state unchanged but still
                    // reach the overlay step below.
                    switch (contentType) {
                        case VOICE:
                            tracker = TopApplication.sessionTracker;
                            state = EVX_APP_STATE.wait_and_recog;
                            tracker.changeRecognizerState(state);
                            break;
                        case SUBTITLE:
                            tracker = TopApplication.sessionTracker;
                            state = EVX_APP_STATE.recognizing;
                            tracker.changeRecognizerState(state);
                            break;
                        default:
                            break;
                    }
                    // The block runs only while overlayShown is false. Setting the flag first
                    // stops repeated calls from posting extra hide tasks.
                    if (!activity.overlayShown) {
                        activity.overlayShown = true;
                        // The visibility is saved and the overlay hidden only when nothing was
                        // saved before, so an earlier saved value is kept.
                        if (activity.savedOverlayVisibility == null) {
                            // 4 is View.INVISIBLE
                            activity.savedOverlayVisibility = 4;
                            activity.setOverlayVisible(false);
                        }
                        GuideTopTask task = new GuideTopTask(activity, 0);
                        // Storing the task on the activity as well as posting it gives other code
                        // a handle to the pending one-second task.
                        activity.overlayHideTask = task;
                        activity.mainHandler.postDelayed(task, 1000L);
                    }
                    return unit;
                }
            case 6:
                activity.runOnUiThread(new GuideTopTask(activity, 5));
                return unit;
            case 7:
                activity.finish();
                return unit;
            case 8:
                activity.runOnUiThread(new GuideTopTask(activity, 6));
                return unit;
            case 9:
                activity.finish();
                return unit;
            case 10:
                AppSettings.setPinningId(-1);
                activity.finish();
                return unit;
            default:
                activity.recognizeMovie();
                return unit;
        }
    }
}
