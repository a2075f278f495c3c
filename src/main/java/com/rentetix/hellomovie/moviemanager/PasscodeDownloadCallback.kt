/*
 * Relays the downloader's callbacks for a passcode check. Success starts PasscodeFileReader on a
 * new thread to read the downloaded file. Errors go to the caller on the UI thread.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadPasscode の DownloadCallback。downloadSuccess は別スレッドで
 * PasscodeFileReader を実行し、downloadError は UI スレッドで callback に通知する。
 */
internal class PasscodeDownloadCallback(
    private val context: Context,
    private val callback: DownloadCallback
) : DownloadCallback {

    override fun downloadSuccess(requestId: Int, filepath: String) {
        Thread {
            PasscodeFileReader(filepath, context, callback).invoke()
        }.start()
    }

    override fun downloadError(requestId: Int, status: Int, errMsg: String?) {
        ThreadUtils.runOnUiThread {
            // The status is passed on, but the downloader's errMsg is replaced by a fixed mismatch
            // message, so callers never see the original text.
            callback.downloadError(requestId, status, "passcode is not match")
        }
    }

    /**
     * Progress is dropped for passcode checks.
     */
    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) = Unit
}
