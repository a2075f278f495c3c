package app.dradezo

import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each routeChanged emission goes to a GuideTopCollector created with code 1.
 */
internal suspend fun guideStopCoroutine(activity: GuideTopActivity) {
    TopApplication.sessionTracker.routeChanged.collect(GuideTopCollector(activity, 1))
}
