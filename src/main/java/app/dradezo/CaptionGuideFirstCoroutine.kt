package app.dradezo

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting showRecognized, handing every value to a CaptionEventHandler built with tag
 * 0.
 */
suspend fun captionGuideFirstCoroutine(activity: CaptionGuideActivity) {
    TopApplication.sessionTracker.showRecognized.collect(CaptionEventHandler(activity, 0))
}
