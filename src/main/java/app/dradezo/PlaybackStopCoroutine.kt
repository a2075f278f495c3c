package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Each noSound emission goes to an DradeZoCollector created with code 1.
 */
internal suspend fun playbackStopCoroutine(activity: DradeZoActivity) {
    TopApplication.sessionTracker.noSound.collect(DradeZoStateCallback(activity, 1))
}
