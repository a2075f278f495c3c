package app.dradezo

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting channelI, handing every value to a CaptionEventHandler built with tag
 * 3.
 */
suspend fun captionGuideFourthCoroutine(activity: CaptionGuideActivity) {
    TopApplication.sessionTracker.channelI.collect(CaptionEventHandler(activity, 3))
}
