/*
 * Handles a failed json download on a worker thread. For any status except 907 it parses the local
 * json and reports status 3 if that fails. It then clears the etag. If anything throws, it clears
 * the etag on the UI thread and passes the original status and message to
 * MovieManager.mDownloadCallback.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadJson の downloadError 時の処理。status が 907 以外ならローカル json を
 * 解析して結果を UI スレッドで通知し、その後 etag を削除する。
 * 例外時は etag を削除してエラーをそのまま通知する。
 */
internal class JsonErrorTask(
    private val status: Int,
    private val context: Context,
    private val requestId: Int,
    private val errMsg: String?
) : () -> Unit {
    override fun invoke() {
        try {
            // Status 907 skips the local fallback entirely: only the etag is cleared and nothing
            // is reported from this task.
            if (status != 907) {
                val isLocalParseOk = MovieManager.downloadedJsonParse(
                    context, (LocalMoviePath.getLocalJsonPath(context)), true, requestId
                )
                if (!isLocalParseOk) {
                    // Request id 0 is sent here even though the parse used requestId.
                    ThreadUtils.runOnUiThread { JsonErrorTask.reportJsonFailureCode3() }
                } else {
                    // downloadedJsonParse has already reported the success itself.
                    MMLog.i("download error and local json success")
                }
            }
            // Runs after the parse whatever its outcome, so the etag is cleared on every path that
            // does not throw.
            Downloader.deleteJsonEtag(context)
        } catch (e: Exception) {
            ThreadUtils.runOnUiThread {
                // An exception from the parse or from the first etag deletion leads here. The etag
                // deletion is then tried again, and the downloader's own status and errMsg are
                // reported instead of code 3.
                JsonErrorTask.deleteEtagAndReportError(context, requestId, status, errMsg)
            }
        }
    }

    companion object {
        /**
         * ローカル json の解析失敗通知(code 3)
         */
        fun reportJsonFailureCode3() {
            MovieManager.mDownloadCallback?.downloadError(0, 3, "downloadjsonの失敗")
        }

        /**
         * ローカル json の解析成功通知
         */
        fun reportJsonSuccessEmpty() {
            MovieManager.mDownloadCallback?.downloadSuccess(0, "")
        }

        /**
         * etag を削除して受け取ったエラーをそのまま通知する
         */
        fun deleteEtagAndReportError(context: Context, requestId: Int, status: Int, errMsg: String?) {
            Downloader.deleteJsonEtag(context)
            MovieManager.mDownloadCallback?.downloadError(requestId, status, errMsg)
        }
    }
}
