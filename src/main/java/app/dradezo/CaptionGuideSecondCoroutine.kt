package app.dradezo

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting offsetReached, handing every value to a CaptionEventHandler built with tag
 * 1.
 */
suspend fun captionGuideSecondCoroutine(activity: CaptionGuideActivity) {
    TopApplication.sessionTracker.offsetReached.collect(CaptionEventHandler(activity, 1))
}
