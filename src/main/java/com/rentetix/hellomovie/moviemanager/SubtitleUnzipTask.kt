package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import java.io.File

/**
 * 字幕ZIPの解凍を担うタスク。
 *
 * ダウンロード済みZIPを展開し、ローカルの字幕ファイルパスを取得して [DownloadCallback] に結果を通知する。
 *
 * @param filepath ダウンロード先
 * @param pincode 外部ファイルパスワード
 * @param context コンテキスト
 * @param titleId タイトルID
 * @param movie 映像
 * @param callback コールバック
 * @param requestId リクエストID
 */
internal class SubtitleUnzipTask(
        private val filepath: String,
        private val pincode: String,
        private val context: Context,
        private val titleId: Int,
        private val movie: Movie,
        private val callback: DownloadCallback,
        private val requestId: Int) : () -> Unit {
    /**
     * Runs on a background thread, and each run sends exactly one result to the callback through
     * runOnUiThread.
     */
    override fun invoke() {
        try {
            // Extracts into the subtitle version directory. Any exception here or below, including
            // from clearTemp or setFirstDownloaded, ends in reportFailure.
            LibZip.unzip(filepath, LocalMoviePath.getLocalVersionPath(context, titleId, movie.versionSubtitle))
            // Runs only after unzip returns normally; if unzip throws, this step is skipped.
            MovieManager.clearTemp(filepath)

            // 字幕ファイルパスを得る
            val dir = LocalMoviePath.getDirSubtitle(context, titleId, movie.versionSubtitle)
            // 上記ファイルが存在しない場合は、解凍エラーで中断する
            val subtitleFile = File(dir)
            // A normal return from unzip does not show that the archive held the expected path, so
            // the path is checked here and a missing one reports status 301.
            if (!subtitleFile.exists()) {
                reportUnzipError(callback,
                        requestId
                )
                return
            }

            // 解凍成功とファイルパスをセットする
            MovieManager.setFirstDownloaded(context, movie.getKeyfirstDownloadedSubtitle())
            // The first-download flag was saved just above, only after the path check passed, so a
            // failed extraction leaves it unset.
            reportSuccess(callback,
                    requestId,
                    dir)
        } catch (e: Exception) {
            // 解凍エラー、その他の例外
            reportFailure(callback,
                    requestId,
                    e)
        }
    }

    companion object {

        /**
         * 展開に成功した旨を [DownloadCallback] に非同期送信する。
         *
         * @param callback UI スレッドエラーハンドラ
         * @param requestId リクエストID
         * @param subtitleFileDir 字幕ファイルパス
         */
        private fun reportSuccess(callback: DownloadCallback, requestId: Int, subtitleFileDir: String) {
            // Success carries the extracted subtitle directory, not the ZIP path.
            ThreadUtils.runOnUiThread { callback.downloadSuccess(requestId, subtitleFileDir) }
        }

        /**
         * コード不明のエラーが発生した旨を [DownloadCallback] に非同期送信する。
         *
         * @param callback UI スレッドエラーハンドラ
         * @param requestId リクエストID
         * @param e 例外
         */
        private fun reportFailure(callback: DownloadCallback, requestId: Int, e: Exception) {
            // The status is the exception's hashCode, so it changes with each instance and cannot
            // be matched as a fixed code like 301. The message falls back to toString when
            // localizedMessage is null.
            ThreadUtils.runOnUiThread { callback.downloadError(requestId, e.hashCode(), e.localizedMessage ?: e.toString()) }
        }

        /**
         * 解凍に失敗した旨を [DownloadCallback] に非同期送信する。
         *
         * @param callback UI スレッドエラーハンドラ
         * @param requestId リクエストID
         */
        private fun reportUnzipError(callback: DownloadCallback, requestId: Int) {
            ThreadUtils.runOnUiThread {
                callback.downloadError(requestId,
                        301,
                        "\u89e3\u51cd\u306b\u5931\u6557\u3057\u307e\u3057\u305f")
            }
        }

        /**
         * パスワードが空である旨を [DownloadCallback] に非同期送信する。
         *
         * @param callback UI スレッドエラーハンドラ
         */
        private fun reportEmptyPasscode(callback: DownloadCallback) {
            ThreadUtils.runOnUiThread {
                callback.downloadError(0,
                        9999,
                        "passcode is empty.")
            }
        }

        /**
         * 解凍に失敗した旨を [DownloadCallback] に非同期送信する。
         *
         * @param callback UI スレッドエラーハンドラ
         */
        private fun reportDecompressError(callback: DownloadCallback) {
            ThreadUtils.runOnUiThread {
                callback.downloadError(0,
                        9999,
                        "Error occurred during decompression. Pincode is invalid.")
            }
        }
    }
}
