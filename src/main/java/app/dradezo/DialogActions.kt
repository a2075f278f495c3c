package app.dradezo

/** Shared dialog actions. */
object DialogActions {
    /** The Cancel button's action: the dialog only closes. */
    @JvmField
    val CANCEL: () -> Unit = {}
}
