package actions

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** OK on the forced-update notice (code 18): opens the store page at url, then closes the screen. */
class UpdateDialogAction(private val activity: Activity, private val code: Int, private val url: String) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        activity.finish()
    }
}
