package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * 字幕のダウンロード実行タスク。
 *
 * AWS S3 の字幕 ZIP からダウンロード・解凍・ファイルパスの設定を行う。
 *
 * @param context コンテキスト
 * @param titleId タイトルID
 * @param movie 映像
 * @param callback コールバック
 * @param pincode AWS外部ファイルパスワード
 */
internal class SubtitleDownloadTask(
        private val context: Context,
        private val titleId: Int,
        private val movie: Movie,
        private val callback: DownloadCallback,
        private val pincode: String) : () -> Unit {
    /**
     * Waits in waitInitAws before any other step, so a false result means no download is started
     * at all.
     */
    override fun invoke() {
        // ダウンロードキックタイミングかAWSログイン完了状態かを待つ
        val result: Boolean = MovieManager.waitInitAws()
        // On failure the only report is status 32 with requestId 0, posted to the UI thread.
        if (!result) {
            reportLoginFailure(callback)
            return
        }

        // The subtitle version and SUBTITLEZIP select the archive, and the new callback carries
        // pincode and movie on to the unzip step.
        MovieManager.mDownloader.downloadZip(
                context,
                titleId,
                movie.versionSubtitle,
                MovieManager.SUBTITLEZIP,
                movie.externalBucket,
                SubtitleDownloadCallback(pincode, context, titleId, movie, callback))
    }

    companion object {

        /**
         * AWS ログイン失敗時のエラーを UI スレッドで通知する。
         *
         * @param callback [DownloadCallback]
         */
        private fun reportLoginFailure(callback: DownloadCallback) {
            ThreadUtils.runOnUiThread {
                // requestId is 0 because no download request exists yet; 32 keeps this apart from
                // the voice guide login failure, 42.
                callback.downloadError(0, 32, "aws\u30ed\u30b0\u30a4\u30f3\u5931\u6557")
            }
        }
    }
}
