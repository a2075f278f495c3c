package app.dradezo

import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.SyncState
import com.rentetix.hellomovie.moviemanager.MovieManager
import java.io.File

/**
 * The caption timing of one title (the caption screen's CaptionController). Its timing file
 * (MovieManager.getSubtitlePath) has lines "<n>,<seconds>": from that film position on, caption
 * image [path]`<n>.dat` is shown (none for a negative n or a missing image); the last line marks
 * the end. Once started, it follows the film from the last sync and tells [callback] each caption
 * change: the image name, null for none, "end" at the end.
 */
class SubtitleTrack(val path: String, val callback: CaptionEventHandler) {

    /** (image name, or null when `<path><n>.dat` is not there, start second) of each line, by start. */
    val cues: List<Pair<String?, Double>>

    /** The video to play with the captions: video.mp4 in the title's folder (the parent of [path]), if there. */
    val videoUrl: String?

    private var syncMediaTime = 0.0
    private var syncTimestamp = 0.0
    private var shown: String? = ""
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = Runnable { tick() }

    init {
        val timing = File(MovieManager.getSubtitlePath(callback.captionGuideActivity.movie))
        cues = if (!timing.exists()) emptyList() else timing.readLines().mapNotNull { line ->
            val fields = line.split(",")
            val number = fields.getOrNull(0)?.trim()?.toIntOrNull()
            val start = fields.getOrNull(1)?.trim()?.toDoubleOrNull()
            if (number == null || start == null) null
            else Pair(if (number >= 0 && File("$path$number.dat").exists()) number.toString() else null, start)
        }.sortedBy { it.second }
        val video = File(File(path).parentFile, "video.mp4")
        videoUrl = if (video.exists()) Uri.fromFile(video).toString() else null
    }

    /** Takes the film time [mediaTime] (s) heard at wall time [timestamp] (s); false when it is no new sync. */
    fun syncTo(mediaTime: Double, timestamp: Double): Boolean {
        if (timestamp <= 0.0 || (mediaTime == syncMediaTime && timestamp == syncTimestamp)) {
            return false
        }
        syncMediaTime = mediaTime
        syncTimestamp = timestamp
        return true
    }

    fun start() {
        SyncState.active = true
        shown = ""
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    fun stop() {
        handler.removeCallbacks(ticker)
    }

    // Every 100 ms: the caption at the film position now, told only when it changes.
    private fun tick() {
        if (syncTimestamp > 0.0) {
            val position = syncMediaTime + System.currentTimeMillis() / 1000.0 - syncTimestamp
            val index = cues.indexOfLast { it.second <= position }
            val message = when {
                index < 0 -> null
                index == cues.size - 1 -> "end"
                else -> cues[index].first
            }
            if (message != shown) {
                shown = message
                callback.onMessage(message)
            }
            if (message == "end") {
                return
            }
        }
        handler.postDelayed(ticker, 100)
    }
}
