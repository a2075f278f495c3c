/*
 * Loads the movie json. Without a network connection it parses the local copy and reports only on
 * failure (status 1). With a connection it checks MovieManager.waitInitAws, reports status 2 on
 * failure, and otherwise calls downloadJson with a JsonDownloadCallback. Every offline outcome and
 * the AWS failure clear the stored json etag.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadJson の処理。ネットワーク未接続時はローカル json を解析し、
 * 接続時は AWS の初期化を待ってから downloadJson を呼ぶ。
 */
internal class JsonDownloadTask(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // ネットワーク未接続時はローカル json にフォールバック
        if (!MovieManager.isNetworkConnect(context)) {
            val localFilepath = LocalMoviePath.getLocalJsonPath(context)
            // In these tasks the flag is true for every parse of the local json path and false
            // only for the downloaded file. Request id 0 is used because no download was made.
            val isLocalParseOk = MovieManager.downloadedJsonParse(
                context, (localFilepath), true, 0
            )
            if (!isLocalParseOk) {
                ThreadUtils.runOnUiThread { JsonDownloadTask.reportLocalJsonMissing(context) }
            } else {
                // The etag is cleared even when the offline parse succeeds, so both offline
                // outcomes leave no stored etag.
                Downloader.deleteJsonEtag(context)
                MMLog.i("json nothing and local json success")
            }
            return
        }

        if (!MovieManager.waitInitAws()) {
            ThreadUtils.runOnUiThread { JsonDownloadTask.reportAwsLoginFailureWithEtag(context) }
            return
        }
        MovieManager.mDownloader.downloadJson(
            context, JsonDownloadCallback(context)
        )
    }

    companion object {
        /**
         * ネットワーク未接続かつローカル json の解析に失敗した場合の通知(etag も削除する)
         */
        fun reportLocalJsonMissing(context: Context) {
            Downloader.deleteJsonEtag(context)
            // The safe call means nothing is reported while MovieManager.mDownloadCallback is
            // null; the etag is still deleted first.
            MovieManager.mDownloadCallback?.downloadError(0, 1, "localJsonがない")
        }

        /**
         * AWS ログイン失敗通知(etag も削除する)
         */
        fun reportAwsLoginFailureWithEtag(context: Context) {
            Downloader.deleteJsonEtag(context)
            // Status 2 separates this AWS failure from the offline missing-json case (1).
            MovieManager.mDownloadCallback?.downloadError(0, 2, "awsログイン失敗")
        }
    }
}
