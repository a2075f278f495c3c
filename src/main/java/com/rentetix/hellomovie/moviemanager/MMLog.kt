/*
 * Passes debug and info messages to android.util.Log only when showLog is true, so nothing is
 * logged while it stays false.
 */
package com.rentetix.hellomovie.moviemanager

import android.util.Log

object MMLog {

    val showLog = false

    fun d( message: String?, tag: String = "MovieManagerDebug") {
        if (showLog) Log.d(tag, message)
    }

    fun i( message: String?, tag: String = "MovieManagerDebug") {
        if (showLog) Log.i(tag, message)
    }

}
