package app.dradezo

import com.rentetix.hellomovie.TopApplication

/** The last recognition (wall time in ms, film offset in s), kept in the prefs so it outlives the process. */
object RecognitionLogger {
    var lastTime: Long
        get() = SecurePrefs.get(TopApplication.context).getLong("evx_hm_recognizer_info_last_time", 0L)
        set(value) = SecurePrefs.get(TopApplication.context).edit().putLong("evx_hm_recognizer_info_last_time", value).apply()
    var lastOffset: Double
        get() = Double.fromBits(SecurePrefs.get(TopApplication.context).getLong("evx_hm_recognizer_info_last_offset", 0L))
        set(value) = SecurePrefs.get(TopApplication.context).edit().putLong("evx_hm_recognizer_info_last_offset", value.toRawBits()).apply()
    /** Set when the last match came from the watermark (EAW) recognizer. */
    var eawRecognized = false

    fun currentMovieId(): Int = SecurePrefs.util.currentTitleId()
}
