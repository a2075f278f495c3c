/*
 * Media3 player listener for CaptionGuideActivity that reacts to two playback states. At the end
 * of playback it logs a watched event and closes the guide. Once the player is ready it applies a
 * time range that the activity left pending.
 */
package app.dradezo;

import com.rentetix.hellomovie.CaptionGuideActivity;
import com.rentetix.hellomovie.moviemanager.MovieManager;
import com.rentetix.hellomovie.moviemanager.MyPinpointManager;

import androidx.media3.common.Player;
import tracking.UserIds;

final public class CaptionGuideListener implements Player.Listener {
    final public CaptionGuideActivity activity;

    public CaptionGuideListener(CaptionGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int i) {
        CaptionGuideActivity captionGuideActivity = activity;
        // In media3, 3 is Player.STATE_READY and 4 is Player.STATE_ENDED. The idle and buffering
        // states fall through and do nothing.
        if (i != 3) {
            if (i == 4) {
                MovieManager.INSTANCE.setEvent(UserIds.getUserId(), MyPinpointManager.EventType.WatchedDatetime, "");
                // The shared ended flag is set before finishGuide and finish run.
                AppSettings.ended = true;
                captionGuideActivity.finishGuide();
                captionGuideActivity.finish();
            }
        } else {
            // The range is applied only when both pendingStart and pendingEnd are set. Both are
            // cleared before applyRange, so a later ready event does not apply the same range
            // again.
            Number number = captionGuideActivity.pendingStart;
            if (number != null) {
                double doubleValue = number.doubleValue();
                Number number2 = captionGuideActivity.pendingEnd;
                if (number2 != null) {
                    double doubleValue2 = number2.doubleValue();
                    captionGuideActivity.pendingStart = null;
                    captionGuideActivity.pendingEnd = null;
                    captionGuideActivity.applyRange(doubleValue, doubleValue2);
                }
            }
        }
    }
}
