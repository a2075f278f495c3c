/*
 * Fetches content files from a content server over HTTP with signed CloudFront cookies, saves each
 * into the app's temp path and reports the result to a DownloadCallback. Each entry point builds
 * an object key from its arguments and runs checkCookie, which blocks the caller. When the hour
 * has passed, checkCookie re-reads the URL settings and asks the cookie endpoint, sending the
 * stored Cognito identity id. The entry point then picks an OkHttp timeout profile and enqueues a
 * GET whose callback writes the body to a file. The cookie values, their expiry, the identity id
 * and the client live in this singleton and are shared by every request. The catalogue JSON is
 * first checked by a blocking HEAD against the ETag kept in default shared preferences, and a new
 * copy is kept only if its MD5 equals that ETag.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.amazonaws.mobile.client.AWSMobileClient
import android.preference.PreferenceManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Downloads movie data from the CDN using CloudFront signed cookies.
 */
object SecureDownloader : BaseDownloader {
    private var QCTitldId = "-1"
    private var COOKIE_URL = "https://cookies.example/issue"
    private var REQUEST_URL = "https://content.example"
    // The two URLs come from the settings hellomovie.cookieUrl and hellomovie.contentUrl (the
    // content server a run or test starts), else the values above. Read again before each request
    // (checkCookie); cookies issued by another endpoint are not kept.
    private val DEFAULT_COOKIE_URL = COOKIE_URL
    private val DEFAULT_REQUEST_URL = REQUEST_URL
    private fun readUrlSettings() {
        val cookieUrl = System.getProperty("hellomovie.cookieUrl") ?: DEFAULT_COOKIE_URL
        // Example: with cookies valid until 4600 s and the cookie property switched at 2000 s, the
        // expiry drops to 0, so 0 > 2000 fails and getCookieAws runs against the new URL in this
        // same check.
        if (cookieUrl != COOKIE_URL) CookieExpireTime = 0
        COOKIE_URL = cookieUrl
        REQUEST_URL = System.getProperty("hellomovie.contentUrl") ?: DEFAULT_REQUEST_URL
    }
    /**
     * Serves both as the last key segment of the catalogue and as its temp file name.
     */
    private var JSON_FILENAME = "movies.json"
    private var bInitializeAws = false
    private var mCreantialProvider: CognitoCachingCredentialsProvider? = null
    /**
     * Sent as the IdentityId header of every cookie request; stays empty until waitInitializeAws
     * gets an id from the Cognito provider.
     */
    private var IdentityId = ""
    /**
     * The three signed-cookie values from the last cookie answer, joined into one Cookie header by
     * each request builder and shared by every download in flight.
     */
    private var CFPolicy = ""
    private var CFSignature = ""
    private var CFKeyPairId = ""
    /**
     * Epoch seconds after which checkCookie fetches new cookies; 0 at start, so the first request
     * always asks the cookie endpoint.
     */
    private var CookieExpireTime = 0
    /**
     * Counts downloadImage calls; only logged.
     */
    private var nCount = 0
    /**
     * Attempts made by the current checkInitializeAws wait; reset to 0 whenever that wait ends
     * with a result.
     */
    private var nInitializeCount = 0
    /**
     * Reread from OkHttpSingleton.instance after each timeout profile change; checkEtag,
     * getCookieAws and downloadPasscode use whichever profile was set last.
     */
    private var client = OkHttpSingleton.instance
    /**
     * Sets the java.util.logging logger named com.amazonaws to OFF, silencing AWS SDK records that
     * go through it or its child loggers.
     */
    override fun init() {
        MMLog.d("init")
        Logger.getLogger("com.amazonaws").level = Level.OFF
    }

    /**
     * Returns false when the callback has already had an error (bad name, key or cookie) and true
     * once the GET is enqueued; the outcome is reported later from OkHttp's callback thread. The
     * cookie request carries the IdentityId stored by an earlier waitInitializeAws, which this
     * method does not call.
     */
    override fun downloadImage(
        context: Context,
        titleId: Int,
        versionImage: Int,
        filename: String,
        externalBucket: String,
        callback: DownloadCallback
    ): Boolean {
        MMLog.d("" + nCount)
        nCount++
        if (!isFileName(filename)) {
            callback.downloadError(
                0,
                999,
                "ファイルのダウンロードしたファイルが不正です"
            )
            return false
        }
        val KEY = makekey(titleId, versionImage, filename, externalBucket)
        if (KEY == null) {
            callback.downloadError(0, 908, "pincode error")
            return false
        }
        MMLog.d(KEY)
        // The signed cookies last an hour, so they are renewed here as downloadZip does.
        if (!cookieOrError(callback)) return false
        // Title and version in the name keep images of other titles or versions apart in the temp
        // directory, e.g. 12-3-a.png.
        val savefilename = "$titleId-$versionImage-$filename"
        val outpath = LocalMoviePath.getLocalTempPath(context, savefilename)
        val file = File(outpath)
        val cookie =
            "CloudFront-Policy=" + CFPolicy + "; CloudFront-Signature=" + CFSignature + "; CloudFront-Key-Pair-Id=" + CFKeyPairId
        val request = Request.Builder()
            .url(REQUEST_URL + "/" + KEY)
            .header("Cookie", cookie)
            .build()
        // Switches the shared client to the image profile (1) only when another profile is active
        // (0 JSON, 2 zip and APK); client is reread so this and later requests use it.
        if (OkHttpSingleton.mode != 1) {
            OkHttpSingleton
                .updateTimeouts(
                    IMAGE_TIMEOUT_MILLSEC,
                    IMAGE_TIMEOUT_MILLSEC,
                    IMAGE_TIMEOUT_MILLSEC,
                    IMAGE_RETRYCOUNT,
                    1
                )
            client = OkHttpSingleton.instance
        }
        // Both outcomes reach the callback on OkHttp's thread; an exception while saving, such as
        // a write failure, ends in the same 999 as a rejected save.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        MMLog.d(response.isSuccessful.toString())
                        // No etag is passed, so saveFile skips the MD5 check and accepts any
                        // successful response.
                        if (saveFile(context, response, file)) {
                            callback.downloadSuccess(1, file.absolutePath)
                        } else {
                            MMLog.d("error2")
                            callback.downloadError(
                                0,
                                999,
                                "ファイルのダウンロードしたファイルが不正です"
                            )
                        }
                    }
                } catch (e: Exception) {
                    MMLog.d(e.toString())
                    MMLog.d("error3")
                    callback.downloadError(
                        0,
                        999,
                        "ファイルのダウンロードしたファイルが不正です"
                    )
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                MMLog.d(e.toString())
                MMLog.d(savefilename)
                MMLog.d("error1")
                callback.downloadError(0, 999, "通信エラー")
            }
        })
        return true
    }

    /**
     * Get ETag
     * @param key Key
     * @return ETag, "match" if it equals the stored one, or null on failure
     */
    private fun checkEtag(context: Context, key: String): String? {
        // waitInitializeAws runs before checkCookie so the cookie request can carry the identity
        // id; within downloadJson this is the only place that happens.
        waitInitializeAws(context)
        checkCookie()
        val url = REQUEST_URL + "/" + key
        val cookie =
            (("CloudFront-Policy=" + CFPolicy) + "; CloudFront-Signature=" + CFSignature) + "; CloudFront-Key-Pair-Id=" + CFKeyPairId
        val request = Request.Builder()
            .url(url)
            .header("Cookie", cookie)
            .method("HEAD", null)
            .build()
        return try {
            // execute blocks the calling thread until the HEAD answer arrives, so downloadJson
            // blocks with it.
            val response = client.newCall(request).execute()
            // The HEAD answer has no body to read: its code and headers stay readable once closed.
            response.close()
            if (!response.isSuccessful) {
                throw IOException("Unexpected code $response")
            }
            MMLog.d(response.header("ETag"))
            var etag: String
            val responseBody = response.header("ETag")
            if (responseBody != null) {
                etag = responseBody
            } else {
                return null
            }
            // Quotes are stripped: an ETag header of "abc" in quotes becomes abc, the form
            // checkJson compares with the MD5 hex.
            etag = etag.replace("\"", "")
            // etag更新チェック
            val currentEtag = getJsonEtag(context)
            if (currentEtag == etag) {
                MMLog.d("Not Modified.")
                return "match"
            }
            etag
        } catch (e: Exception) {
            MMLog.d(e.toString())
            null
        }
    }

    /**
     * Synchronously POSTs a small JSON body to COOKIE_URL, with the identity id as a header, and
     * copies the three CloudFront headers into the shared fields. Returns false on a non-2xx code,
     * a missing header or an exception. The expiry moves only after all three headers are read, so
     * a partial answer leaves the cookies counted as expired and checkCookie tries again.
     */
    private fun getCookieAws(): Boolean {
        val key = "app_id"
        val value = "YOUR_APP_ID"
        val jsonText = "{\"" + key + "\":\"" + value + "\"}"
        val request = Request.Builder()
            .url(COOKIE_URL)
            .header("IdentityId", IdentityId)
            .method("POST", jsonText.toRequestBody("application/json".toMediaType()))
            .build()
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Unexpected code $response")
                }
                var header = response.header("CloudFront-Policy")
                if (header == null) {
                    return false
                }
                CFPolicy = header
                header = response.header("CloudFront-Signature")
                if (header == null) {
                    return false
                }
                CFSignature = header
                header = response.header("CloudFront-Key-Pair-Id")
                if (header == null) {
                    return false
                }
                CFKeyPairId = header
                // 3600 seconds: cookies fetched at 1000 s are used through 4599 s, and checkCookie
                // fetches again at 4600 s.
                val cookieExpireDay = 3600
                CookieExpireTime =
                    (System.currentTimeMillis() / 1000).toInt() + cookieExpireDay
            }
            return true
        } catch (e: Exception) {
            MMLog.d(e.toString())
            return false
        }
    }

    /**
     * Rejects names that would not stay one path segment: "", ".", "..", and anything with / or \;
     * "a.zip" passes, while "../a.zip" and "x/a.zip" do not.
     */
    private fun isFileName(name: String): Boolean {
        return name.isNotEmpty() && name != "." && name != ".." &&
                !name.contains('/') && !name.contains('\\')
    }

    /**
     * Builds the key as prefix/titleId/version/filename, with the prefix chosen by externalBucket.
     * For title 12, version 3 and a.zip, "hellomovie-app-deluxe-demo" gives deluxe/12/3/a.zip and
     * "original" gives v2/movie/12/3/a.zip. "hellomovie-app-disney" or any other value gives
     * movie/12/3/a.zip.
     */
    private fun makekey(
        titleId: Int,
        version: Int,
        filename: String,
        externalBucket: String
    ): String? {
        var key = ""
        when (externalBucket) {
            "hellomovie-app-disney" -> {
                key = ("movie" + "/" + titleId + "/"
                        + version + "/" + filename)
            }
            "hellomovie-app-deluxe-demo" -> {
                key = ("deluxe" + "/" + titleId + "/"
                        + version + "/" + filename)
            }
            "original" -> {
                key = ("v2" + "/" + "movie" + "/" + titleId + "/"
                        + version + "/" + filename)
            }
            else -> {
                key =
                    ("movie" + "/" + titleId + "/"
                            + version + "/" + filename)
            }
        }
        return key
    }

    /**
     * Returns 1 on every path; results come only through the callback. Error reports are posted
     * with ThreadUtils.runOnUiThread, progress is posted from saveFileWithProgress, and
     * downloadSuccess is called directly on the OkHttp thread.
     */
    override fun downloadZip(
        context: Context,
        titleId: Int,
        version: Int,
        filename: String,
        externalBucket: String,
        callback: DownloadCallback
    ): Int {
        if (!isFileName(filename)) {
            callback.downloadError(
                0,
                999,
                "ファイルのダウンロードしたファイルが不正です"
            )
            return 1
        }
        val KEY = makekey(titleId, version, filename, externalBucket)
        if (KEY == null) {
            callback.downloadError(0, 908, "pincode error")
            return 1
        }
        // Unlike cookieOrError, this posts the 909 through ThreadUtils.runOnUiThread, matching the
        // other error reports of this method.
        val cookie_ret = checkCookie()
        if (!cookie_ret) {
            ThreadUtils.runOnUiThread {
                callback.downloadError(0, 909, "cookie error")
            }
            // Without the cookies the download could only fail again, so the 909 is the only report.
            return 1
        }
        // Same naming as images: 12-3-a.zip for title 12, version 3 and a.zip.
        val TEMPFILE_NAME = "$titleId-$version-$filename"
        MMLog.d(KEY)
        val outpath = LocalMoviePath.getLocalTempPath(context, TEMPFILE_NAME)
        val file = File(outpath)
        // Profile 2, shared with downloadApk, applies the ZIP timeouts and ZIP_RETRYCOUNT.
        if (OkHttpSingleton.mode != 2) {
            OkHttpSingleton
                .updateTimeouts(
                    ZIP_TIMEOUT_MILLSEC,
                    ZIP_TIMEOUT_MILLSEC,
                    ZIP_TIMEOUT_MILLSEC,
                    ZIP_RETRYCOUNT,
                    2
                )
            client = OkHttpSingleton.instance
        }
        val cookie =
            "CloudFront-Policy=" + CFPolicy + "; CloudFront-Signature=" + CFSignature + "; CloudFront-Key-Pair-Id=" + CFKeyPairId
        val zipRequest = Request.Builder()
            .url(REQUEST_URL + "/" + KEY)
            .header("Cookie", cookie)
            .build()
        val call = client.newCall(zipRequest)
        // Registered before enqueue so cancel(titleId) finds the call from the start; a second zip
        // for the same title replaces the entry.
        mRequestIds[titleId] = call
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                for (header in response.headers) {
                    MMLog.d(header.first + ":" + header.second)
                }
                MMLog.d(response.toString())
                response.use {
                    if (saveFileWithProgress(response, file, callback)) {
                        MMLog.d("success")
                        mRequestIds.remove(titleId)
                        callback.downloadSuccess(1, file.absolutePath)
                    } else {
                        MMLog.d("error")
                        // A cancelled call makes the read fail; isCanceled keeps that from being
                        // reported as an error and leaves the map entry in place.
                        if (!call.isCanceled()) {
                            mRequestIds.remove(titleId)
                            ThreadUtils.runOnUiThread {
                                callback.downloadError(
                                    0,
                                    999,
                                    "ファイルのダウンロードしたファイルが不正です"
                                )
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                MMLog.d(e.toString())
                if (!call.isCanceled()) {
                    mRequestIds.remove(titleId)
                    ThreadUtils.runOnUiThread { callback.downloadError(0, 999, "通信エラー") }
                }
            }
        })
        return 1
    }

    /**
     * Three steps run in order: a blocking HEAD through checkEtag, a second cookie check, then an
     * enqueued GET. A "match" reports downloadSuccess(0, "") with no file, while a fresh download
     * reports downloadSuccess(1, path).
     */
    override fun downloadJson(context: Context, callback: DownloadCallback): Boolean {
        // Gives v2/movie/movies.json.
        val KEY = PREFIX_VERSION + "/" + ROOT_KEY + "/" + JSON_FILENAME
        val etag = checkEtag(context, KEY)
        if (etag == "match") {
            MMLog.d("Not Modified.")
            callback.downloadSuccess(0, "")
            return true
        } else if (etag == null) {
            callback.downloadError(0, 908, "etag取得の失敗")
            return false
        }
        val path = LocalMoviePath.getLocalTempPath(context, JSON_FILENAME)
        val file = File(path)
        // cookie check
        val cookie_ret = checkCookie()
        if (!cookie_ret) {
            MMLog.d("cookie error")
            callback.downloadError(0, 909, "cookie認証の失敗")
            return false
        }
        MMLog.d(REQUEST_URL + "/" + KEY)
        val cookie =
            (("CloudFront-Policy=" + CFPolicy) + "; CloudFront-Signature=" + CFSignature) + "; CloudFront-Key-Pair-Id=" + CFKeyPairId
        val request = Request.Builder()
            .url(REQUEST_URL + "/" + KEY)
            .header("Cookie", cookie)
            .build()
        if (OkHttpSingleton.mode != 0) {
            OkHttpSingleton
                .updateTimeouts(
                    JSON_TIMEOUT_MILLSEC,
                    JSON_TIMEOUT_MILLSEC,
                    JSON_TIMEOUT_MILLSEC,
                    JSON_RETRYCOUNT,
                    0
                )
            client = OkHttpSingleton.instance
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                for (header in response.headers) {
                    MMLog.d(header.first + ":" + header.second)
                }
                response.use {
                    // With the etag passed, saveFile keeps the file only if its MD5 equals that
                    // etag, storing the etag on a match; a mismatch gives 999 and the stored etag
                    // stays as it was.
                    if (saveFile(context, response, file, etag)) {
                        callback.downloadSuccess(1, file.absolutePath)
                    } else {
                        callback.downloadError(
                            0,
                            999,
                            "ファイルのダウンロードしたファイルが不正です"
                        )
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                callback.downloadError(0, 999, "通信エラー")
            }
        })
        return true
    }

    /**
     * Polls AwsLogin.isLogin once a second by recursing. Starting from a count of 0, it checks up
     * to 12 times and sleeps 11 times, about 11 s, before returning false. It blocks the calling
     * thread; an interrupt during a sleep propagates as InterruptedException with nInitializeCount
     * left where it was.
     */
    @Throws(InterruptedException::class)
    override fun checkInitializeAws(): Boolean {
        MMLog.d(AWSMobileClient.getInstance().currentUserState().toString())
        // Signed in (as a guest or a user): done, and the next wait counts from zero again.
        if (AwsLogin.isLogin()) {
            nInitializeCount = 0
            return true
        }
        if (nInitializeCount > 10) {
            nInitializeCount = 0
            return false
        }
        Thread.sleep(1000)
        nInitializeCount++
        return checkInitializeAws()
    }

    /**
     * Fetches the JSON for a passcode: passcode 1234 gives the key v2/jimaku_megane/1234.json and
     * the temp file 1234.json. The passcode is checked as a file name first, since it becomes both
     * a key segment and a file name.
     */
    override fun downloadPasscode(
        context: Context,
        passcode: String,
        callback: DownloadCallback
    ): Boolean {
        if (!isFileName(passcode)) {
            callback.downloadError(
                0,
                999,
                "ファイルのダウンロードしたファイルが不正です"
            )
            return false
        }
        val KEY = (PREFIX_VERSION + "/" + ROOT_JIMAKUMEGANE_KEY + "/"
                + passcode
                + ".json")
        val path = LocalMoviePath.getLocalTempPath(context, passcode + ".json")
        val file = File(path)
        // Runs before the cookie check so a cookie request carries the identity id.
        waitInitializeAws(context)
        if (!cookieOrError(callback)) return false
        val cookie =
            (("CloudFront-Policy=" + CFPolicy) + "; CloudFront-Signature=" + CFSignature) + "; CloudFront-Key-Pair-Id=" + CFKeyPairId
        val request = Request.Builder()
            .url(REQUEST_URL + "/" + KEY)
            .header("Cookie", cookie)
            .build()
        // Uses the client with whatever timeout profile was set last; this method sets none.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                MMLog.d(response.toString())
                // No file for this passcode: a mismatch, 901, as an unreadable passcode file is.
                if (response.code == 404) {
                    response.close()
                    callback.downloadError(0, 901, "passcode is not match.")
                    return
                }
                response.use {
                    if (saveFile(context, response, file)) {
                        callback.downloadSuccess(1, file.absolutePath)
                    } else {
                        callback.downloadError(
                            0,
                            999,
                            "ファイルのダウンロードしたファイルが不正です"
                        )
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                MMLog.d(e.toString())
                callback.downloadError(0, 999, "通信エラー")
            }
        })
        return true
    }

    /**
     * Reads the whole body into memory and writes it to file, replacing earlier content. Returns
     * false for a non-2xx code; a null body writes nothing. When an etag is given, the result is
     * checkJson's, which also stores the etag on a match.
     */
    fun saveFile(
        context: Context,
        response: Response,
        file: File,
        etag: String? = null
    ): Boolean {
        if (!response.isSuccessful) {
            return false
        }
        val responseBody = response.body
        if (null != responseBody) {
            val inputStream = responseBody.bytes()
            var fos: FileOutputStream?
            fos = FileOutputStream(file)
            fos.use { fos -> fos.write(inputStream) }
        }
        if (etag != null) {
            return checkJson(file.absolutePath, etag, context)
        }
        return true
    }

    /**
     * Streams the body to file in reads of up to 4096 bytes, posting downloadProgress(1,
     * bytesSoFar, contentLength) after each read. Example: a 10000-byte body read in full chunks
     * reports 4096, 8192 and 10000 of 10000. OkHttp gives -1 for an unknown length, and that value
     * is passed on as is. Any exception returns false and leaves the partial file.
     */
    fun saveFileWithProgress(
        response: Response,
        file: File,
        callback: DownloadCallback
    ): Boolean {
        if (!response.isSuccessful) {
            return false
        }
        val responseBody = response.body
        var fos: FileOutputStream? = null
        try {
            val inputStream = responseBody?.byteStream()
            fos = FileOutputStream(file)
            val buffer = ByteArray(4096)
            val total = responseBody?.contentLength()
            var bytes: Int?
            var downloaded = 0L
            // Ends at end of stream (-1); a null stream makes read give null, which stops the loop
            // through the bytes check.
            while (inputStream?.read(buffer).also { bytes = it } != -1 && (bytes != null) && (total != null)
            ) {
                downloaded += bytes!!.toLong()
                fos.write(buffer, 0, bytes!!)
                // This chunk's count: the posted report runs later, when downloaded has grown.
                val downloaded = downloaded
                ThreadUtils.runOnUiThread {
                    callback.downloadProgress(1, downloaded, total)
                }
            }
            inputStream?.close()
            fos.close()
        } catch (e: Exception) {
            MMLog.d(e.toString())
            // The input stream closes with the response; the file is this method's to close.
            fos?.close()
            return false
        }
        return true
    }

    /** checkCookie, and a refused cookie reported to the callback as one 909. */
    private fun cookieOrError(callback: DownloadCallback): Boolean {
        if (checkCookie()) return true
        callback.downloadError(0, 909, "cookie error")
        return false
    }

    /**
     * Returns true at once while the stored expiry lies ahead. Otherwise it calls getCookieAws up
     * to three times, sleeping 500 ms after each failure, and is true only if one attempt
     * succeeded. All of this blocks the calling thread, including the synchronous cookie request.
     */
    private fun checkCookie(): Boolean {
        readUrlSettings()
        val currentTime =
            (System.currentTimeMillis() / 1000).toInt()
        return if (CookieExpireTime > currentTime) {
            true
        } else {
            var retry = 0
            while (retry < 3 && !getCookieAws()) {
                Thread.sleep(500)
                retry++
            }
            // retry reaches 3 only when all three attempts failed; success on the second try
            // leaves retry at 1.
            retry < 3
        }
    }

    /**
     * Hashes the whole file with MD5 and formats the digest as 32 lowercase hex digits, restoring
     * leading zeros that BigInteger drops. Only an exact match with the unquoted ETag stores it as
     * the new etag. Read or hash errors count as a mismatch.
     */
    private fun checkJson(filepath: String, etag: String, context: Context): Boolean {
        try {
            val file = File(filepath)
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(file.readBytes())
            val md5 = String.format("%032x", BigInteger(1, digest))
            MMLog.d("md5:$md5")
            MMLog.d("etag:$etag")
            return if (md5 == etag) {
                setJsonEtag(context, etag)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            MMLog.i(e.toString())
            return false
        }
    }

    /**
     * For version 5 and an APK name X, the key is v2/jimaku_megane/apk_version/5/X and the temp
     * file is 5-X. Uses the zip timeout profile and streams with progress, but the call is not put
     * in mRequestIds, so cancel does not reach it. Errors are reported directly on the OkHttp
     * thread, and 1 is returned on every path.
     */
    override fun downloadApk(context: Context, version: Int, callback: DownloadCallback): Int {
        val JIMAKUMAGANE_APK = LocalMoviePath.JIMAKUMAGANE_APK
        val KEY = ((PREFIX_VERSION + "/" + ROOT_JIMAKUMEGANE_KEY + "/" + "apk_version"
                + "/" + version + "/" + JIMAKUMAGANE_APK)
                )
        val TEMPFILE_NAME = "$version-$JIMAKUMAGANE_APK"
        MMLog.d(LocalMoviePath.getLocalTempPath(context, TEMPFILE_NAME))
        val path = LocalMoviePath.getLocalTempPath(context, TEMPFILE_NAME)
        val file = File(path)
        if (!cookieOrError(callback)) return 1
        if (OkHttpSingleton.mode != 2) {
            OkHttpSingleton
                .updateTimeouts(
                    ZIP_TIMEOUT_MILLSEC,
                    ZIP_TIMEOUT_MILLSEC,
                    ZIP_TIMEOUT_MILLSEC,
                    ZIP_RETRYCOUNT,
                    2
                )
            client = OkHttpSingleton.instance
        }
        val cookie =
            "CloudFront-Policy=" + CFPolicy + "; CloudFront-Signature=" + CFSignature + "; CloudFront-Key-Pair-Id=" + CFKeyPairId
        val request = Request.Builder()
            .url(REQUEST_URL + "/" + KEY)
            .header("Cookie", cookie)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                MMLog.d(response.toString())
                response.use {
                    if (saveFileWithProgress(response, file, callback)) {
                        MMLog.d("success")
                        callback.downloadSuccess(1, file.absolutePath)
                    } else {
                        MMLog.d("error")
                        callback.downloadError(
                            0, 999,
                            "ファイルのダウンロードしたファイルが不正です"
                        )
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                MMLog.d(e.toString())
                callback.downloadError(0, 999, "通信エラー")
            }
        })
        return 1
    }

    /**
     * Gets the stored etag.
     */
    override fun getJsonEtag(context: Context): String {
        // Reads the json_etag key of the default shared preferences, giving "0" when it was never
        // set or after deleteJsonEtag.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(JSON_ETAG, "0") ?: ""
    }

    /**
     * Sets the stored etag.
     */
    override fun setJsonEtag(context: Context, etag: String) {
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so the next checkEtag compares against it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(JSON_ETAG, etag).apply()
    }

    /**
     * Deletes the stored etag.
     */
    override fun deleteJsonEtag(context: Context) {
        try {
            // With the key gone, the next checkEtag compares against "0", so the next downloadJson
            // fetches the file again.
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(JSON_ETAG).apply()
        } catch (e: Exception) {
            MMLog.d(e.toString())
        }
    }

    override fun setQCTitleId(titleId: String) {
        QCTitldId = titleId
    }

    /**
     * Cancels the zip call registered for titleId, if any, and returns true even when none is
     * registered; the cancelled call's callbacks see isCanceled and send no error.
     */
    override fun cancel(titleId: Int): Boolean {
        try {
            mRequestIds[titleId]?.cancel()
            return true
        } catch (e: java.lang.Exception) {
        }
        return false
    }

    /**
     * Runs once per process: builds a CognitoCachingCredentialsProvider from the AWSMobileClient
     * configuration and stores its identity id for cookie requests. The flag is set even when no
     * id comes back, so IdentityId then stays empty for all later calls. Does not wait for login
     * itself and returns true on every call.
     */
    override fun waitInitializeAws(context: Context): Boolean {
        if (!bInitializeAws) {
            val credentialsProvider = CognitoCachingCredentialsProvider(
                context,
                AWSMobileClient.getInstance().configuration
            )
            mCreantialProvider = credentialsProvider
            val identityId = credentialsProvider.identityId
            if (identityId != null) {
                MMLog.d("id = $identityId")
                IdentityId = identityId
            }
            bInitializeAws = true
        }
        return true
    }

    /**
     * Preferences key holding the ETag of the last verified movies.json.
     */
    private const val JSON_ETAG = "json_etag"
    private const val ROOT_KEY = "movie"
    private const val PREFIX_VERSION = "v2"
    private const val PREFIX_DISNEY = "movie"
    private const val PREFIX_DELUXE = "deluxe"
    private const val ROOT_JIMAKUMEGANE_KEY = "jimaku_megane"
    /**
     * Passed to OkHttpSingleton.updateTimeouts for the three profiles: JSON is 0, image is 1, zip
     * and APK are 2.
     */
    private const val ZIP_TIMEOUT_MILLSEC = 600L
    private const val JSON_TIMEOUT_MILLSEC = 10L
    private const val IMAGE_TIMEOUT_MILLSEC = 60L
    private const val JSON_RETRYCOUNT = 5
    private const val ZIP_RETRYCOUNT = 3
    private const val IMAGE_RETRYCOUNT = 3
    /**
     * Zip calls by title id for cancel; synchronized because OkHttp callback threads remove
     * entries while callers add and cancel them.
     */
    private val mRequestIds: MutableMap<Int, Call> = java.util.Collections.synchronizedMap(LinkedHashMap())
}
