/*
 * Relays the downloader's callbacks for one APK download. A success hands the temp file path to
 * ApkFileMover on a new thread. Errors and progress pass straight to the caller's callback with
 * their arguments unchanged, on whatever thread the downloader used.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context

/**
 * downloadApk の DownloadCallback。downloadSuccess は temp の apk ファイルを
 * 移す処理(ApkFileMover)を別スレッドで実行し、エラーと進捗は callback に転送する。
 */
internal class ApkDownloadCallback(
    private val context: Context,
    private val callback: DownloadCallback
) : DownloadCallback {

    override fun downloadSuccess(requestId: Int, filepath: String) {
        // A new thread is started for each success, so the file move never runs on the thread that
        // called downloadSuccess.
        Thread {
            ApkFileMover(filepath, context, callback, requestId).invoke()
        }.start()
    }

    override fun downloadError(requestId: Int, status: Int, errMsg: String?) {
        callback.downloadError(requestId, status, errMsg)
    }

    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
        callback.downloadProgress(requestId, completeCount, totalCount)
    }
}
