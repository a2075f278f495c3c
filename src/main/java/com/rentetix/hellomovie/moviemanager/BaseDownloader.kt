/*
 * Declares the operations a download backend provides: fetching JSON, images, zips, an APK and
 * passcode data, each reporting through a DownloadCallback. It also covers storing, reading and
 * deleting a JSON ETag through a Context, and checking whether AWS setup has finished.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context

interface BaseDownloader {

    fun init()

    fun setQCTitleId(titleId: String)

    fun getJsonEtag(context: Context): String

    fun setJsonEtag(context: Context, etag: String)

    fun deleteJsonEtag(context: Context)

    /**
     * wait for finish AWS login
     */
    fun waitInitializeAws(context: Context): Boolean

    /**
     * Declared as throwing InterruptedException, which Java callers must catch or declare.
     */
    @Throws(InterruptedException::class)
    fun checkInitializeAws(): Boolean

    fun downloadJson(context: Context, callback: DownloadCallback): Boolean

    fun downloadImage(
        context: Context,
        titleId: Int,
        versionImage: Int,
        filename: String,
        externalBucket: String,
        callback: DownloadCallback
    ): Boolean

    /**
     * Unlike downloadImage, this returns an Int, whose meaning each implementation defines.
     */
    fun downloadZip(
        context: Context,
        titleId: Int,
        version: Int,
        filename: String,
        externalBucket: String,
        callback: DownloadCallback
    ): Int

    fun downloadApk(context: Context, version: Int, callback: DownloadCallback): Int

    fun downloadPasscode(context: Context, passcode: String, callback: DownloadCallback): Boolean


    fun cancel(titleId: Int) : Boolean
}
