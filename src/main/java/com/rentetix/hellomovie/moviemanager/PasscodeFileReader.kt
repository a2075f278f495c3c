/*
 * Reads the json file downloaded for a passcode and parses it with Moshi into a Jimakumegane. On
 * success it stores the theater name and id in the default SharedPreferences and passes them to
 * the pinpoint manager. It then reports the name on the UI thread. A null parse deletes the file.
 * A null parse or any exception ends in a status 901 mismatch report.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import android.preference.PreferenceManager
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.rentetix.hellomovie.TopApplication
import com.squareup.moshi.Moshi
import java.io.File

/**
 * downloadPasscode が一時保存した json ファイルを読み、劇場名/id を解析して
 * SharedPreference に保存し、callback(downloadSuccess)へ渡す。
 * 解析結果が null の場合はファイルを削除する。成功しなかった場合は
 * reportPasscodeMismatch(passcode 不一致)を UI スレッドで通知する。
 */
internal class PasscodeFileReader(
    private val filepath: String,
    private val context: Context,
    private val callback: DownloadCallback
) : () -> Unit {

    override fun invoke() {
        try {
            val jsonString = File(filepath).readText()
            // A new Moshi instance and adapter are built on each call. Malformed json makes
            // fromJson throw, which the catch below turns into a mismatch report.
            val adapter = Moshi.Builder().build().adapter(Jimakumegane::class.java)
            adapter.fromJson(jsonString)?.let { jimakumegane ->
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(MovieManager.JIMAKUMEGANE_THEATER_NAME_KEY, jimakumegane.name).apply()
                // Name and id are saved in two separate edits, each applied with apply, so they
                // are written asynchronously and not as one commit.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt(MovieManager.JIMAKUMEGANE_THEATER_ID_KEY, jimakumegane.theaterId).apply()
                TopApplication.pinpointManager.setTheaterName(
                    jimakumegane.name, jimakumegane.theaterId
                )
                ThreadUtils.runOnUiThread {
                    // The theater name is passed in the filepath argument, with request id 0.
                    // Callers must read the second argument as the name, not a path.
                    callback.downloadSuccess(0, jimakumegane.name)
                }
                // Returns before the delete below, so a file that parsed is left on disk.
                return
            }
            // Only a file whose json parses to null is deleted. When an exception is thrown, the
            // file stays.
            File(filepath).delete()
        } catch (e: Exception) {
        }
        // Reached after a null parse or any caught exception. Both cases are reported the same
        // way, and the exception itself is discarded.
        ThreadUtils.runOnUiThread { reportPasscodeMismatch(callback) }
    }

    companion object {
        /**
         * passcode 不一致の通知
         */
        fun reportPasscodeMismatch(callback: DownloadCallback) {
            // Status 901 and request id 0 are fixed. The message differs from
            // PasscodeDownloadCallback's only by the final period.
            callback.downloadError(0, 901, "passcode is not match.")
        }
    }
}
