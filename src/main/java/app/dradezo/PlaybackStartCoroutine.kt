package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each offsetReached emission goes to an DradeZoCollector created with code 0.
 */
internal suspend fun playbackStartCoroutine(activity: DradeZoActivity) {
    TopApplication.sessionTracker.offsetReached.collect(DradeZoStateCallback(activity, 0))
}
