package app.dradezo

import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each inputIsZero emission goes to a GuideTopCollector created with code 2.
 */
internal suspend fun guideResumeCoroutine(activity: GuideTopActivity) {
    TopApplication.sessionTracker.inputIsZero.collect(GuideTopCollector(activity, 2))
}
