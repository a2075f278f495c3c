/*
 * Wraps a response body so that reading it reports progress. Type and length come from the wrapped
 * body, while the source is replaced by a counting ProgressSource.
 */
package com.rentetix.hellomovie.moviemanager

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    val responseBody: ResponseBody,
    val progressListener: ProgressListener
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    /**
     * Built once and cached, so every read shares one buffer and one running byte count.
     */
    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(x: Source): Source {
        return ProgressSource(x, this)
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }
}
