package app.dradezo

/** Feeds each line of a title's timing file to the recognizer (kind 0: "<reset count>,<seconds>" lines). */
class SubtitleLineParser(private val tracker: AudioRecognizer, val kind: Int) : (String) -> Unit {
    override fun invoke(line: String) = tracker.readTimeLine(line)
}
