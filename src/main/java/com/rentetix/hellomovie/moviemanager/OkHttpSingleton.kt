/*
 * Holds one shared OkHttp client, built on first use with 10 s connect and write timeouts, a 30 s
 * read timeout and up to five attempts through RetryInterceptor. updateTimeouts builds a new
 * client and stores mode. Clients handed out earlier keep their old settings, so callers read
 * instance again after an update.
 */
package com.rentetix.hellomovie.moviemanager

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object OkHttpSingleton {
    private var client: OkHttpClient? = null
    var mode = 0
        private set

    private fun buildClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Configure timeouts
            connectTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
            writeTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
            readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            addInterceptor(RetryInterceptor(5))  // Add retry interceptor

            retryOnConnectionFailure(true) // Enable automatic retries on connection failure
        }.build()
    }

    val instance: OkHttpClient get() {
        // Reads without the lock first, then checks again inside it before building.
        return client ?: synchronized(this) {
            client ?: buildClient().also { client = it }
        }
    }

    /**
     * Values are in seconds: (5, 5, 20, 3, 1) gives 5 s connect and write timeouts, a 20 s read
     * timeout and up to three attempts.
     */
    fun updateTimeouts(connectTimeout: Long, writeTimeout: Long, readTimeout: Long, retryCount: Int, mode: Int) {
        this.mode = mode
        synchronized(this) {
            val builder = OkHttpClient.Builder().apply {
                connectTimeout(connectTimeout, java.util.concurrent.TimeUnit.SECONDS)
                writeTimeout(writeTimeout, java.util.concurrent.TimeUnit.SECONDS)
                readTimeout(readTimeout, java.util.concurrent.TimeUnit.SECONDS)
                addInterceptor(RetryInterceptor(retryCount))  // Apply retry logic
                retryOnConnectionFailure(true)
            }
            client = builder.build()
        }
    }
}
