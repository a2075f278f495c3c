/*
 * Handles the downloader's callbacks for the movie json. Each error or success starts a new thread
 * running JsonErrorTask or JsonSuccessTask. Those tasks parse the json and report through
 * MovieManager.mDownloadCallback rather than a callback passed in here.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context

/**
 * downloadJson の DownloadCallback。downloadError/downloadSuccess は
 * それぞれ JsonErrorTask/JsonSuccessTask を別スレッドで実行する。
 * (downloadProgress は no-op)
 */
internal class JsonDownloadCallback(
    private val context: Context
) : DownloadCallback {

    override fun downloadError(requestId: Int, status: Int, errMsg: String?) {
        // The parse work is blocking, so it is moved off the thread that delivered the error.
        Thread { JsonErrorTask(status, context, requestId, errMsg).invoke() }.start()
    }

    override fun downloadSuccess(requestId: Int, filepath: String) {
        Thread {
            JsonSuccessTask(requestId, context, filepath).invoke()
        }.start()
    }

    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {}
}
