package callbacks

import android.app.Activity
import com.rentetix.hellomovie.MainActivity
import com.rentetix.hellomovie.moviemanager.DownloadCallback

/**
 * A screen's download callback: code 21 (the main screen's movies.json download) runs
 * MainActivity.startFlow on the UI thread once the download has succeeded or failed.
 */
class StartFlowCallback(private val code: Int, private val activity: Activity) : DownloadCallback {
    override fun downloadSuccess(requestId: Int, filepath: String) = finished()

    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) = Unit

    override fun downloadError(requestId: Int, status: Int, errMsg: String?) = finished()

    private fun finished() {
        if (code == 21) activity.runOnUiThread { MainActivity.startFlow(activity as MainActivity) }
    }
}
