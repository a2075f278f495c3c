package handlers

import com.rentetix.hellomovie.GuideTopActivity

/** OK of the download error dialog (code 17): downloads the title's data again. */
class DownloadErrorAction(
    @JvmField val activity: GuideTopActivity,
    @JvmField val code: Int,
    @JvmField val dbVersion: String?,
) : () -> Unit {
    override fun invoke() {
        GuideTopActivity.showDownloadDialog(activity, dbVersion ?: "")
    }
}
