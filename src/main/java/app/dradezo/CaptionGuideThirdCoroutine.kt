package app.dradezo

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting channelF, handing every value to a CaptionEventHandler built with tag
 * 2.
 */
suspend fun captionGuideThirdCoroutine(activity: CaptionGuideActivity) {
    TopApplication.sessionTracker.channelF.collect(CaptionEventHandler(activity, 2))
}
