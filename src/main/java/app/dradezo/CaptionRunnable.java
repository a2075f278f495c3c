/*
 * Runs one of two UI-thread jobs for the caption guide screen, chosen by an action code: code 0
 * syncs the subtitle track to the shared media time, and any other code shows a dialog built from
 * two string resources.
 */
package app.dradezo;

import com.rentetix.hellomovie.CaptionGuideActivity;
import app.SyncState;
import dialogactions.DialogCallback;
import app.animation.DialogUtils;
import kotlin.jvm.internal.Intrinsics;
import tracking.UserIds;

public final class CaptionRunnable implements Runnable {
    public final CaptionGuideActivity captionGuideActivity;
    public final int action;

    public CaptionRunnable(CaptionGuideActivity activity, int action) {
        this.action = action;
        this.captionGuideActivity = activity;
    }
    @Override
    public final void run() {
        int actionId = this.action;
        switch (actionId) {

            case 0:{
                CaptionGuideActivity captionGuideActivity = this.captionGuideActivity;
                SubtitleTrack subtitleTrack = captionGuideActivity.captionCtr;
                if (subtitleTrack != null) {
                    // The sync timestamp is in milliseconds and divided by 1000.0 to give seconds,
                    // so 12500 ms is passed as 12.5.
                    boolean bl = subtitleTrack.syncTo(SyncState.syncMediaTime(), SyncState.syncTimestampMillis() / 1000.0);
                    // Playback is re-synced only when captions are shown and syncTo returned true;
                    // otherwise the step ends once the track has been synced.
                    if (!captionGuideActivity.captionShown || !bl) break;
                    captionGuideActivity.syncPlayback(SyncState.syncMediaTime(), SyncState.syncTimestampMillis() / 1000.0);
                    break;
                }
                String string = "captionCtr";
                // Reached only when captionCtr is unset; the step throws instead of running
                // without a track.
                Intrinsics.throwUninitializedPropertyAccessException(string);
                throw null;
            }
            default:{

            CaptionGuideActivity captionGuideActivity = this.captionGuideActivity;
            String string = captionGuideActivity.getResources().getString(2131886526);
            String string2 = captionGuideActivity.getResources().getString(2131886525);
            // Any code other than 0 lands here. The two strings are passed as the dialog's texts,
            // together with a DialogCallback built with code 4 and the activity.
            DialogUtils.showDialog(captionGuideActivity, string, string2, new DialogCallback(4, captionGuideActivity), null);

        }}
    }
}
