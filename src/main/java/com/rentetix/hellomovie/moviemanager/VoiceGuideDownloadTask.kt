package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * 音声ガイドのダウンロード実行タスク。
 *
 * AWS S3 の音声ガイド ZIP からダウンロード・解凍・ファイルパスの設定を行う。
 *
 * @param context コンテキスト
 * @param titleId タイトルID
 * @param movie 映像
 * @param callback コールバック
 * @param pincode AWS外部ファイルパスワード
 */
internal class VoiceGuideDownloadTask(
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
        // On failure the only report is status 42 with requestId 0, posted to the UI thread.
        if (!result) {
            reportLoginFailure(callback)
            return
        }

        // The voice guide version and VOICEGUIDEZIP select the archive, and the new callback
        // carries pincode and movie on to the unzip step.
        MovieManager.mDownloader.downloadZip(
                context,
                titleId,
                movie.versionVoiceGuide,
                MovieManager.VOICEGUIDEZIP,
                movie.externalBucket,
                VoiceGuideDownloadCallback(pincode, context, titleId, movie, callback))
    }

    companion object {

        /**
         * AWS ログイン失敗時のエラーを UI スレッドで通知する。
         *
         * @param callback [DownloadCallback]
         */
        private fun reportLoginFailure(callback: DownloadCallback) {
            ThreadUtils.runOnUiThread {
                // requestId is 0 because no download request exists yet; 42 keeps this apart from
                // the subtitle login failure, 32.
                callback.downloadError(0, 42, "aws\u30ed\u30b0\u30a4\u30f3\u5931\u6557")
            }
        }
    }
}
