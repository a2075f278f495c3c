package app.dradezo

// The recognizer's callbacks, each passed on to the screens on its channel.

/** The playback position, to the voice-guide screen's analytics (channel H). */
suspend fun currentOffsetCoroutine(recognizer: AudioRecognizer, offset: Double) = recognizer.channelH.emit(offset)

/** A first match: the guide top opens the guide, the mic test succeeds (channel B). */
suspend fun recognizedCoroutine(recognizer: AudioRecognizer) = recognizer.channelB.emit(Unit)

/** The voice guide passed its reported time (channel E). */
suspend fun playOffsetReachedCoroutine(recognizer: AudioRecognizer) = recognizer.channelE.emit(Unit)

/** The captions passed their reported time (channel E). */
suspend fun showOffsetReachedCoroutine(recognizer: AudioRecognizer) = recognizer.channelE.emit(Unit)

/** A new caption position was heard (channel G). */
suspend fun showRecognizedCoroutine(recognizer: AudioRecognizer) = recognizer.channelG.emit(Unit)

/** The voice guide played to its end (channel C). */
suspend fun playCompletionCoroutine(recognizer: AudioRecognizer) = recognizer.channelC.emit(Unit)

/** The mic heard nothing for 100 ms: the screens restart recognition (channel I). */
suspend fun inputIsZeroCoroutine(recognizer: AudioRecognizer) = recognizer.channelI.emit(Unit)

/** The audio route changed (headset, Bluetooth) (channel D). */
suspend fun routeChangedCoroutine(recognizer: AudioRecognizer) = recognizer.channelD.emit(Unit)
