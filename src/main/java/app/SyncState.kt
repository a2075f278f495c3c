package app

import app.dradezo.RecognitionLogger

/** The sync point of the caption screen: the film time (s) heard at the last match and when (ms). */
object SyncState {
    /** Set while a caption controller runs; cleared when the caption screen releases it. */
    @JvmField var active = false

    @JvmStatic fun syncMediaTime(): Double = RecognitionLogger.lastOffset

    @JvmStatic fun syncTimestampMillis(): Long = RecognitionLogger.lastTime
}
