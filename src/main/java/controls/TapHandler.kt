package controls

/**
 * A touch target that tells quick repeated taps apart: CaptionTouchListener keeps [lastTapTime] and
 * [quickTap] (a tap within 300 ms of the previous one) and calls [handleTap] on each tap.
 */
abstract class TapHandler {
    @JvmField var lastTapTime = 0L
    @JvmField var quickTap = false

    abstract fun handleTap()
}
