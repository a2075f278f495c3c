/*
 * Receives download progress: bytes read so far, the expected total, and whether the stream has
 * ended.
 */
package com.rentetix.hellomovie.moviemanager

interface ProgressListener {
    fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}
