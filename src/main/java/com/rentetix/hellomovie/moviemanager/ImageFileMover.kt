/*
 * Finishes an image download by moving the temp file to movie.imageFilePath. The result goes to
 * the caller's callback on the UI thread: success with that path, or an error built from the
 * exception. The move blocks, so ImageDownloadCallback runs invoke on a new thread.
 */
package com.rentetix.hellomovie.moviemanager

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

/**
 * downloadImage 成功時に temp から movie.imageFilePath へ画像ファイルを移す。
 * 成功・失敗それぞれを UI スレッドで callback に通知する
 * (失敗は例外の hashCode と localizedMessage)。
 */
internal class ImageFileMover(
    private val filepath: String,
    private val movie: Movie,
    private val callback: DownloadCallback,
    private val requestId: Int
) : () -> Unit {

    override fun invoke() {
        try {
            // If this throws, nothing is posted for success; the catch reports the error instead.
            MovieManager.moveTemp2UserDir(filepath, movie.imageFilePath)
            ThreadUtils.runOnUiThread {
                reportImageDownloaded(callback, requestId, movie)
            }
        } catch (e: Exception) {
            ThreadUtils.runOnUiThread {
                reportImageDownloadError(callback, requestId, e)
            }
        }
    }

    companion object {
        /**
         * 画像ダウンロード＋移動成功通知
         */
        fun reportImageDownloaded(callback: DownloadCallback, requestId: Int, movie: Movie) {
            // The path reported is the movie's own destination path, not the temp path the
            // downloader delivered.
            callback.downloadSuccess(requestId, movie.imageFilePath)
        }

        /**
         * 画像移動失敗通知
         */
        fun reportImageDownloadError(callback: DownloadCallback, requestId: Int, e: Exception) {
            // The exception's hashCode serves as status, so it varies between runs and matches
            // none of the fixed codes. The message may be null.
            callback.downloadError(requestId, e.hashCode(), e.localizedMessage)
        }
    }
}
