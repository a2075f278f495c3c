/*
 * Runs one passcode check. If MovieManager.waitInitAws returns false, it reports status 42 on the
 * UI thread and stops. Otherwise it calls downloadPasscode with a PasscodeDownloadCallback, which
 * reads the result file and reports to the caller.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * checkTheaterByPasscode の処理。AWS の初期化を待ってから
 * PasscodeDownloadCallback を組み立て、downloadPasscode を呼ぶ。
 */
internal class CheckTheaterByPasscodeTask(
    private val context: Context,
    private val passcode: String,
    private val callback: DownloadCallback
) : () -> Unit {
    override fun invoke() {
        if (!MovieManager.waitInitAws()) {
            ThreadUtils.runOnUiThread { reportAwsLoginFailure() }
            return
        }
        MovieManager.mDownloader.downloadPasscode(
            context, passcode, PasscodeDownloadCallback(context, callback)
        )
    }

    /**
     * AWS ログイン失敗通知
     */
    private fun reportAwsLoginFailure() {
        // Same code and message as the APK task's AWS failure, so a caller cannot tell the two
        // apart by status.
        callback.downloadError(0, 42, "awsログイン失敗")
    }
}
