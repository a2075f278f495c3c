/*
 * Runs one image download for a movie. If MovieManager.waitInitAws returns false, it reports
 * status 12 on the UI thread and stops. Otherwise it calls downloadImage with the title id and the
 * movie's image version, file name and bucket.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadImage の処理。AWS の初期化を待ってから
 * ImageDownloadCallback を組み立て、downloadImage を呼ぶ。
 */
internal class ImageDownloadTask(
    private val context: Context,
    private val titleId: Int,
    private val movie: Movie,
    private val callback: DownloadCallback
) : () -> Unit {
    override fun invoke() {
        if (!MovieManager.waitInitAws()) {
            ThreadUtils.runOnUiThread { reportAwsLoginFailure() }
            return
        }
        // The same Movie is handed to the callback, so the file later moves to the imageFilePath
        // of the movie that supplied these download arguments.
        MovieManager.mDownloader.downloadImage(
            context, titleId, movie.versionImage,
            movie.imageFileName, movie.externalBucket,
            ImageDownloadCallback(movie, callback)
        )
    }

    /**
     * AWS ログイン失敗通知
     */
    private fun reportAwsLoginFailure() {
        // Status 12 here, unlike 42 in the APK and passcode tasks, lets callers tell an image AWS
        // failure apart.
        callback.downloadError(0, 12, "awsログイン失敗")
    }
}
