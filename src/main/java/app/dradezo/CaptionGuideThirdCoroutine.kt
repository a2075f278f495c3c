package app.dradezo

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting noSound, handing every value to a CaptionEventHandler built with tag
 * 2.
 */
suspend fun captionGuideThirdCoroutine(activity: CaptionGuideActivity) {
    TopApplication.sessionTracker.noSound.collect(CaptionEventHandler(activity, 2))
}
