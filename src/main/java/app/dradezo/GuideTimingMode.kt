package app.dradezo

/** What the guide top is waiting for: the start time, the location check or the film's sound. */
enum class GuideTimingMode {
    Before,
    Location,
    Recognizing,
}
