/*
 * Reports the playback position as a CurrentOffset event, throttled to steps of
 * activity.throttleMs. activity.sentOffset holds the last step sent, so each step goes out at most
 * once and sent positions only increase. The commentary flag comes from the movie, or is false
 * when the movie is unknown.
 */
package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.TopApplication
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import kotlin.math.abs
import kotlin.math.round

class SeekOffsetRunnable(
    val activity: DradeZoActivity,
    val offset: Double,
) : Runnable {
    override fun run() {
        // The offset in seconds becomes a step index; for example, 12.345 s with throttleMs 500
        // gives round(24.69) = 25. abs makes negative offsets count the same as positive ones.
        var elapsed_ms =
            round(abs(offset * 1000) / activity.throttleMs).toLong()
        if (elapsed_ms > activity.sentOffset) {
            activity.sentOffset = elapsed_ms
            // The step is turned back into milliseconds (25 → 12500) for the event value, while
            // sentOffset keeps the index.
            elapsed_ms *= activity.throttleMs
            val movie = MovieManager.getMovie(RecognitionLogger.currentMovieId())
            if (movie != null) {
                TopApplication.pinpointManager.setEvent(
                    RecognitionLogger.currentMovieId(),
                    MyPinpointManager.EventType.CurrentOffset,
                    elapsed_ms.toString(),
                    movie.flagCommentary,
                )
            } else {
                // An unknown movie id still sends the event, with the commentary flag set to
                // false.
                TopApplication.pinpointManager.setEvent(
                    RecognitionLogger.currentMovieId(),
                    MyPinpointManager.EventType.CurrentOffset,
                    elapsed_ms.toString(),
                    false,
                )
            }
        }
    }
}
