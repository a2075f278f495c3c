package app.dradezo

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting inputIsZero, handing every value to a CaptionEventHandler built with tag
 * 3.
 */
suspend fun captionGuideFourthCoroutine(activity: CaptionGuideActivity) {
    TopApplication.sessionTracker.inputIsZero.collect(CaptionEventHandler(activity, 3))
}
