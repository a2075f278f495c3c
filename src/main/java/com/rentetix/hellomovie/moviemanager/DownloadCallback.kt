/*
 * Reports a download's progress, its file path on success, or its error status, each tagged by
 * requestId.
 */
package com.rentetix.hellomovie.moviemanager

interface DownloadCallback {
    fun downloadSuccess(requestId: Int, filepath: String)
    fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long)
    fun downloadError(requestId: Int, status: Int, errMsg: String?)
}
