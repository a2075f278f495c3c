package app.dradezo

import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each channelB emission goes to a GuideTopCollector created with code 0.
 */
internal suspend fun guideStartCoroutine(activity: GuideTopActivity) {
    TopApplication.sessionTracker.channelB.collect(GuideTopCollector(activity, 0))
}
