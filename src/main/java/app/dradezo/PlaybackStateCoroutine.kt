package app.dradezo

/**
 * Emits a single null value on the receiver's channelI.
 */
suspend fun playbackStateCoroutine(receiver: AudioRecognizer) {
    receiver.channelI.emit(null)
}
