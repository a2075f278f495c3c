package app.dradezo

import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each channelD emission goes to a GuideTopCollector created with code 1.
 */
internal suspend fun guideStopCoroutine(activity: GuideTopActivity) {
    TopApplication.sessionTracker.channelD.collect(GuideTopCollector(activity, 1))
}
