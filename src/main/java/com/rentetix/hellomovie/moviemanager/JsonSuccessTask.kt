/*
 * Handles a successful json download on a worker thread. A requestId of 0 ignores filepath and
 * parses the local json; only its failure is reported, as status 3. Any other id first clears
 * MovieManager.initMovieFlag, then parses the downloaded file. If that fails it falls back to the
 * local json, reporting status 4 when both fail. Every failure report also clears the etag.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadJson の downloadSuccess 時の処理。requestId が 0 ならローカル json を解析し、
 * それ以外はダウンロードした json を解析して、失敗時はローカル json にフォールバックする。
 * どちらも失敗した場合は UI スレッドでエラーを通知する。
 */
internal class JsonSuccessTask(
    private val requestId: Int,
    private val context: Context,
    private val filepath: String
) : () -> Unit {
    override fun invoke() {
        MMLog.i("download is finish!!")
        // With requestId 0 the downloaded filepath is never read. On success this branch keeps the
        // etag, unlike the fallback branch below.
        if (requestId == 0) {
            val isLocalParseOk = MovieManager.downloadedJsonParse(
                context, (LocalMoviePath.getLocalJsonPath(context)), true, requestId
            )
            if (!isLocalParseOk) {
                ThreadUtils.runOnUiThread { JsonSuccessTask.reportJsonFailureCode3(context) }
            } else {
                MMLog.i("etag check ok and local json success")
            }
        } else {
            // Cleared only for a real download, before its parse starts. The requestId 0 branch
            // leaves the flag as it was.
            MovieManager.initMovieFlag = false
            // ダウンロードした json の解析
            val isDownloadParseOk = MovieManager.downloadedJsonParse(context, filepath, false, requestId)
            if (isDownloadParseOk) {
                // A good download returns with the etag untouched and no report from this task.
                return
            } else {
                val isLocalParseOk = MovieManager.downloadedJsonParse(
                    context, (LocalMoviePath.getLocalJsonPath(context)), true, requestId
                )
                if (!isLocalParseOk) {
                    ThreadUtils.runOnUiThread { JsonSuccessTask.reportJsonFailureCode4(context) }
                } else {
                    // The etag is deleted when the local fallback succeeds. The download failed to
                    // parse, so its etag is not kept.
                    Downloader.deleteJsonEtag(context)
                    MMLog.i("download json failed and local json success")
                }
            }

        }
    }

    companion object {
        /**
         * ダウンロード json・ローカル json ともに解析失敗した場合の通知(code 4、etag も削除する)
         */
        fun reportJsonFailureCode4(context: Context) {
            Downloader.deleteJsonEtag(context)
            // Code 4 means both the downloaded and the local json failed. Code 3 is the local-only
            // failure.
            MovieManager.mDownloadCallback?.downloadError(0, 4, "downloadjsonの失敗")
        }

        /**
         * requestId 0 でローカル json の解析に失敗した場合の通知(code 3、etag も削除する)
         */
        fun reportJsonFailureCode3(context: Context) {
            Downloader.deleteJsonEtag(context)
            MovieManager.mDownloadCallback?.downloadError(0, 3, "downloadjsonの失敗")
        }
    }
}
