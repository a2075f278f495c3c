/*
 * Runs one APK download request. If MovieManager.waitInitAws returns false, it reports status 42
 * on the UI thread and stops. Otherwise it calls downloadApk for MovieManager.major, wrapping the
 * caller's callback in an ApkDownloadCallback.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadApk の処理。AWS の初期化を待ってから
 * ApkDownloadCallback を組み立て、downloadApk を呼ぶ。
 */
internal class ApkDownloadTask(
    private val context: Context,
    private val callback: DownloadCallback
) : () -> Unit {
    override fun invoke() {
        if (!MovieManager.waitInitAws()) {
            ThreadUtils.runOnUiThread { reportAwsLoginFailure() }
            return
        }
        MovieManager.mDownloader.downloadApk(context, MovieManager.major, ApkDownloadCallback(context, callback))
    }

    /**
     * AWS ログイン失敗通知
     */
    private fun reportAwsLoginFailure() {
        // Request id 0 is used because no download request exists when the AWS step fails.
        callback.downloadError(0, 42, "awsログイン失敗")
    }
}
