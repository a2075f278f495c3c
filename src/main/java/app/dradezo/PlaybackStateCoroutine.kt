package app.dradezo

/**
 * Emits a single null value on the receiver's inputIsZero.
 */
suspend fun playbackStateCoroutine(receiver: AudioRecognizer) {
    receiver.inputIsZero.emit(null)
}
