package com.rentetix.hellomovie.moviemanager

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RetryInterceptor(private val maxRetries : Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var retryCount = 0
        var lastException: IOException? = null

        // maxRetries counts all attempts, not just retries. A value of 0 or less makes no request
        // and throws the generic exception.
        while (retryCount < maxRetries) {
            try {
                val request = chain.request()
                val response = chain.proceed(request)
                if (response.isSuccessful) {
                    return response
                }
                // A client error (4xx: a missing key, no rights) stays the same when asked again,
                // and the last attempt's answer is the caller's: each is returned to read its code.
                if (response.code < 500 || retryCount == maxRetries - 1) {
                    return response
                }
                // Unsuccessful response: release it and try again
                response.close()
            } catch (e: IOException) {
                lastException = e
            }
            retryCount++
        }

        // Reached when the last attempt threw, or when no attempt was made.
        throw lastException ?: IOException("Unknown error occurred during retry")
    }

}
