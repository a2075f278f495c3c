package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting playbackOffset, handing every value to an DradeZoStateCallback built with
 * tag 4.
 */
suspend fun dradeZoThirdCoroutine(activity: DradeZoActivity) {
    TopApplication.sessionTracker.playbackOffset.collect(DradeZoStateCallback(activity, 4))
}
