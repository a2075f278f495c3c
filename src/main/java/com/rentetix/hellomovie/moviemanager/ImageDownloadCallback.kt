/*
 * Relays the downloader's callbacks for one movie image. A success starts ImageFileMover on a new
 * thread to move the file into movie.imageFilePath. Errors pass straight through unchanged.
 */
package com.rentetix.hellomovie.moviemanager


/**
 * downloadImage の DownloadCallback。downloadSuccess は temp の画像ファイルを
 * 移す処理(ImageFileMover)を別スレッドで実行し、エラーは callback に転送する。
 */
internal class ImageDownloadCallback(
    private val movie: Movie,
    private val callback: DownloadCallback
) : DownloadCallback {

    override fun downloadSuccess(requestId: Int, filepath: String) {
        Thread {
            ImageFileMover(filepath, movie, callback, requestId).invoke()
        }.start()
    }

    override fun downloadError(requestId: Int, status: Int, errMsg: String?) {
        callback.downloadError(requestId, status, errMsg)
    }

    /**
     * Progress is dropped, so image callers only ever see success or error.
     */
    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) = Unit
}
