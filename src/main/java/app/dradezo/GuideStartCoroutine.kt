package app.dradezo

import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each recognized emission goes to a GuideTopCollector created with code 0.
 */
internal suspend fun guideStartCoroutine(activity: GuideTopActivity) {
    TopApplication.sessionTracker.recognized.collect(GuideTopCollector(activity, 0))
}
