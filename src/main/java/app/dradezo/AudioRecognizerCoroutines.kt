package app.dradezo

// The recognizer's callbacks, each passed on to the screens on its channel.

/** The playback position, to the voice-guide screen's analytics. */
suspend fun currentOffsetCoroutine(recognizer: AudioRecognizer, offset: Double) = recognizer.playbackOffset.emit(offset)

/** A first match: the guide top opens the guide, the mic test succeeds. */
suspend fun recognizedCoroutine(recognizer: AudioRecognizer) = recognizer.recognized.emit(Unit)

/** The voice guide passed its reported time. */
suspend fun playOffsetReachedCoroutine(recognizer: AudioRecognizer) = recognizer.offsetReached.emit(Unit)

/** The captions passed their reported time. */
suspend fun showOffsetReachedCoroutine(recognizer: AudioRecognizer) = recognizer.offsetReached.emit(Unit)

/** A new caption position was heard. */
suspend fun showRecognizedCoroutine(recognizer: AudioRecognizer) = recognizer.showRecognized.emit(Unit)

/** The voice guide played to its end. */
suspend fun playCompletionCoroutine(recognizer: AudioRecognizer) = recognizer.playCompletion.emit(Unit)

/** The mic heard nothing for 100 ms: the screens restart recognition. */
suspend fun inputIsZeroCoroutine(recognizer: AudioRecognizer) = recognizer.inputIsZero.emit(Unit)

/** The audio route changed (headset, Bluetooth). */
suspend fun routeChangedCoroutine(recognizer: AudioRecognizer) = recognizer.routeChanged.emit(Unit)
