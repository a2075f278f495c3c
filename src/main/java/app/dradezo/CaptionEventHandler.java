/*
 * Reacts to events for the caption guide screen. As a flow collector it ignores each emitted
 * value: the action code fixed at construction decides whether to post a CaptionRunnable (codes 0
 * and 1) or a UiTask (code 2) to the activity's UI thread, or to restart the session tracker's
 * recognition state (any other code). onMessage handles text messages separately. The text "end",
 * in any letter case, records a watched event and closes the screen. Any other text becomes the
 * path of a ".dat" file under the activity's content folder, which is handed to a TaskDispatcher
 * on the UI thread.
 */
package app.dradezo;

import com.rentetix.hellomovie.CaptionGuideActivity;
import com.rentetix.hellomovie.TopApplication;
import com.rentetix.hellomovie.moviemanager.MovieManager;
import com.rentetix.hellomovie.moviemanager.MyPinpointManager;
import com.rentetix.sapkit.core.EVX_APP_STATE;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.internal.Intrinsics;
import util.MovieUtils;
import kotlin.Unit;
import dispatch.TaskDispatcher;
import tracking.UserIds;
import uitask.UiTask;

import java.util.Locale;

public final class CaptionEventHandler implements FlowCollector {
    public final int action;
    public final CaptionGuideActivity captionGuideActivity;

    public CaptionEventHandler(CaptionGuideActivity activity, int action) {
        this.action = action;
        this.captionGuideActivity = activity;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        CaptionGuideActivity captionGuideActivity = this.captionGuideActivity;
        int actionId = this.action;
        switch (actionId) {
            case 0: {
                // Code 0 runs CaptionRunnable's subtitle-sync step; code 1 runs its default
                // branch, which shows a dialog.
                captionGuideActivity.runOnUiThread(new CaptionRunnable(captionGuideActivity, 0));
                return unit;
            }
            case 1: {
                captionGuideActivity.runOnUiThread(new CaptionRunnable(captionGuideActivity, 1));
                return unit;
            }
            case 2: {
                captionGuideActivity.runOnUiThread(new UiTask(3));
                return unit;
            }
            default: {
                if (MovieUtils.isRecognitionActive()) {
                    TopApplication topApplication = TopApplication.instance;
                    AudioRecognizer controller = TopApplication.getSessionTracker();
                    EVX_APP_STATE state = controller.getState();
                    EVX_APP_STATE stop = EVX_APP_STATE.stop;
                    // Runs only while recognition is active and the tracker is not already in
                    // stop. The state is moved to stop and then straight to show_and_recog; a
                    // tracker that is already stopped is left stopped.
                    if (!Intrinsics.areEqual(state, stop)) {
                        controller.setState(stop);
                        EVX_APP_STATE showAndRecog = EVX_APP_STATE.show_and_recog;
                        controller.setState(showAndRecog);
                    }
                }
                return unit;
            }
        }
    }

        public final void onMessage(String str) {
            String filePath;
            CaptionGuideActivity captionGuideActivity = this.captionGuideActivity;
            // Lowercasing with Locale.ROOT makes "END" or "End" match too, whatever the device
            // language.
            if (str != null && Intrinsics.areEqual(str.toLowerCase(Locale.ROOT), "end")) {
                MovieManager movieManager = MovieManager.INSTANCE;
                // The watched-datetime event for the current id is recorded with an empty value
                // before AppSettings.ended is set and the screen is finished.
                movieManager.setEvent(UserIds.getCurrentId(),MyPinpointManager.EventType.WatchedDatetime,"");
                AppSettings.ended =true;
                captionGuideActivity.prepareFinish();
                captionGuideActivity.finish();
                return;
            }
            // A null message is not dropped: a TaskDispatcher is still posted, with a null path.
            if (str == null) {
                filePath = null;
            }
            else {
                String object = captionGuideActivity.contentFolderPath;
                // contentFolderPath must be set before any non-null message other than "end"
                // arrives, or this throws an uninitialized-property exception.
                if (object == null) {
                    String string = "contentFolderPath";
                    Intrinsics.throwUninitializedPropertyAccessException(string);
                    throw null;
                }
                // The message is the file name stem. For folder "/a/" and message "42" the path is
                // "/a/42.dat"; no separator is added, so the folder value must end with one.
                filePath = object + str + ".dat";
            }
            captionGuideActivity.runOnUiThread(new TaskDispatcher(filePath, 20, captionGuideActivity));
        }

}
