/*
 * Forwards each read to the wrapped source and reports the running total after it.
 */
package com.rentetix.hellomovie.moviemanager

import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ProgressSource(private val source: Source, private val body : ProgressResponseBody) : ForwardingSource(source) {
    var totalBytesRead = 0L
    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = source.read(sink, byteCount)
        // A result of -1 marks end of stream, adds nothing and reports done; reads of 8192 then
        // 1808 bytes report 8192, then 10000, then 10000 done.
        totalBytesRead += if (bytesRead != -1L) bytesRead else 0;
        body.progressListener.update(totalBytesRead,
                                     body.responseBody.contentLength(),
                                     bytesRead == -1L)
        return bytesRead
    }
}
