/*
 * Finishes an APK download by moving the temp file to LocalMoviePath.getApkPath. The caller's
 * callback then hears about it on the UI thread: success passes the destination path, and any
 * exception becomes a downloadError. invoke does blocking file work, so ApkDownloadCallback runs
 * it on its own thread.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadApk 成功時に temp の apk ファイルを LocalMoviePath.getApkPath() へ移す。
 * 成功・失敗それぞれを UI スレッドで callback に通知する
 * (失敗は例外の hashCode と localizedMessage)。
 */
internal class ApkFileMover(
    private val filepath: String,
    private val context: Context,
    private val callback: DownloadCallback,
    private val requestId: Int
) : () -> Unit {
    override fun invoke() {
        try {
            MovieManager.moveTemp2UserDir(filepath, LocalMoviePath.getApkPath(context))
            ThreadUtils.runOnUiThread {
                reportApkDownloaded(callback, requestId, context)
            }
        } catch (e: Exception) {
            ThreadUtils.runOnUiThread {
                reportApkDownloadError(callback, requestId, e)
            }
        }
    }

    companion object {
        /**
         * apk ダウンロード＋移動成功通知。apk パスを渡す
         */
        fun reportApkDownloaded(callback: DownloadCallback, requestId: Int, context: Context) {
            // The path is computed again from context rather than kept from invoke, so it matches
            // the move's destination only while getApkPath returns the same value.
            callback.downloadSuccess(requestId, LocalMoviePath.getApkPath(context))
        }

        /**
         * apk 移動失敗通知
         */
        fun reportApkDownloadError(callback: DownloadCallback, requestId: Int, e: Exception) {
            // The status here is the exception's hashCode, an arbitrary int unlike fixed codes
            // such as 42. errMsg is null when the exception has no message.
            callback.downloadError(requestId, e.hashCode(), e.localizedMessage)
        }
    }
}
