package app.dradezo

import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each channelI emission goes to a GuideTopCollector created with code 2.
 */
internal suspend fun guideResumeCoroutine(activity: GuideTopActivity) {
    TopApplication.sessionTracker.channelI.collect(GuideTopCollector(activity, 2))
}
