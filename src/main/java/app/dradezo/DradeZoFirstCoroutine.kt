package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.TopApplication

/**
 * Suspends while collecting channelC, handing every value to an DradeZoStateCallback built with
 * tag 2.
 */
suspend fun dradeZoFirstCoroutine(activity: DradeZoActivity) {
    TopApplication.sessionTracker.channelC.collect(DradeZoStateCallback(activity, 2))
}
