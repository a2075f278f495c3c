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
                // A missing key (404) stays missing: the caller gets the answer to read its code.
                if (response.code == 404) {
                    return response
                }
                // Unsuccessful response: release it and try again
                response.close()
            } catch (e: IOException) {
                lastException = e
            }
            retryCount++
        }

        // When every attempt got an unsuccessful response, no exception was stored. The caller
        // then gets this generic IOException instead of the last response.
        throw lastException ?: IOException("Unknown error occurred during retry")
    }

}
