package app.dradezo

/** The OK actions of the notices that only inform: no data, a blacklisted device, an unavailable title. */
object GuideActionFunction {
    @JvmField val onNoData: () -> Unit = {}
    @JvmField val onBlacklisted: () -> Unit = {}
    @JvmField val UNAVAILABLE_DIALOG_ACTION: () -> Unit = {}
}
