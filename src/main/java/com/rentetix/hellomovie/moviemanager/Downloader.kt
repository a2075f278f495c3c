/*
 * Downloads movie data from Amazon S3 with the AWS TransferUtility and reports progress and
 * results to a DownloadCallback. Every download method first calls setTransferUtil, which makes
 * sure the Cognito credentials provider exists and then rebuilds the shared TransferUtility with
 * that download type's retry count and timeouts. The method then starts a transfer into a local
 * temp file, attaches a DownloadListener and appends the observer to mObservers. The movie-list
 * JSON takes an extra step: checkEtag compares the remote ETag with the one saved in preferences
 * before downloading, and the listener saves the new ETag only after the file's MD5 matches it.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import prefs.PreferenceStore
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.logging.Level
import java.util.logging.Logger

//
// Amazon S3からダウンロード実行
//
object Downloader : BaseDownloader {
    /**
     * Keys for the default bucket start with this prefix; for example title 12, version 3, file
     * "a.zip" gives "v2/movie/12/3/a.zip", while an external bucket gets "movie/12/3/a.zip".
     */
    private val PREFIX_VERSION = "v2"
    private val ROOT_KEY = "movie"
    private val ROOT_JIMAKUMEGANE_KEY = "jimaku_megane"
    private var JSON_FILENAME = "movies.json"
    /**
     * Used when externalBucket is "original", and always for the JSON, passcode, APK and ETag
     * requests.
     */
    private var AWS_BUCKET = "production-hellomovie-app-v2"
    private val JSON_TAG = "json_etag"

    // 設定値
    private val JSON_RETRYCOUNT = 1
    /**
     * Each value is used as both the connection and the socket timeout; the zip value of 600000 ms
     * is ten minutes.
     */
    private val JSON_TIMEOUT_MILLSEC = 10000
    private val IMAGE_RETRYCOUNT = 1
    private val IMAGE_TIMEOUT_MILLSEC = 60000
    private val ZIP_RETRYCOUNT = 3
    private val ZIP_TIMEOUT_MILLSEC = 600000

    // プリファレンス定義
    private val JSON_ETAG = "json_etag"

    private lateinit var mCreantialProvider: CognitoCachingCredentialsProvider
    private lateinit var mTransferUtility: TransferUtility
    /**
     * Each started transfer is appended here; only onError and init remove entries, so completed
     * transfers stay in the list.
     */
    var mObservers: MutableList<TransferObserver> = mutableListOf()

    /**
     * Guards waitInitializeAws so the credentials provider is built once per process.
     */
    private var bInitializeAws = false

    private var QCTitldId = "-1"

    enum class DownloadType(val type: Int) {
        json(1), image(2), zip(3), jimaku(4)
    }

    /**
     * Maps titleId to transfer id so cancel can find a zip download; only downloadZip adds entries
     * and only a successful completion removes them.
     */
    private val mRequestIds = mutableMapOf<Int, Int>()

    /**
     * Fetches the APK for the given version into a temp file named "<version>-<apk name>"; it uses
     * zip timeouts and the zip completion path, but is not recorded in mRequestIds, so cancel
     * cannot reach it.
     */
    override fun downloadApk(context: Context, version:Int, callback: DownloadCallback): Int{

        val remoteApkPath = "$PREFIX_VERSION/$ROOT_JIMAKUMEGANE_KEY/apk_version/$version/${LocalMoviePath.JIMAKUMAGANE_APK}"
        MMLog.d(remoteApkPath)
        // A return of 0 means no transfer was started.
        setTransferUtil(context, ZIP_RETRYCOUNT, ZIP_TIMEOUT_MILLSEC) || return 0

        val filename = "$version-${LocalMoviePath.JIMAKUMAGANE_APK}"
        MMLog.d(filename)
        MMLog.d(LocalMoviePath.getLocalTempPath(context, filename))
        val file = File(LocalMoviePath.getLocalTempPath(context, filename))
        val observer = this.mTransferUtility.download(AWS_BUCKET, remoteApkPath, file)
        val filepath = observer.absoluteFilePath
        val reqId = observer.id
        observer.setTransferListener(DownloadListener(context, filepath, reqId, DownloadType.zip, callback))
        this.mObservers.add(observer)

        return observer.id
    }

    /**
     * Returns false when no zip download is recorded for the title or when the cancel call throws.
     */
    override fun cancel(titleId: Int): Boolean {
        return try {
            val reqId = mRequestIds[titleId] ?: return false
            mTransferUtility.cancel(reqId)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Polls the login state once per second through recursion: the count rises from 0 to 11 over
     * eleven sleeps, so it gives up after about eleven seconds, and it resets the count on both
     * exits.
     */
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
        // Blocks the calling thread for each wait.
        Thread.sleep(1000)
        nInitializeCount++
        return checkInitializeAws()
    }

    private var nInitializeCount = 0

    //
    // 画像ダウンロード
    //
    override fun downloadImage(context: Context, titleId: Int, versionImage: Int, filename: String, externalBucket: String ,callback: DownloadCallback): Boolean {
        val key: String

        // "original" selects the default bucket with the versioned key; any other value is used as
        // the bucket name itself, with an unprefixed key.
        if (externalBucket == "original") {
            key = "$PREFIX_VERSION/$ROOT_KEY/$titleId/$versionImage/" + filename
        } else {
            key = "" + ROOT_KEY + "/" + titleId + "/" + versionImage + "/" + filename
        }

        setTransferUtil(context, IMAGE_RETRYCOUNT, IMAGE_TIMEOUT_MILLSEC) || return false

        // Title and version are added so images with the same name do not overwrite each other,
        // e.g. "12-3-a.jpg".
        val filenametemp = "$titleId-$versionImage-$filename"
        val file = File(LocalMoviePath.getLocalTempPath(context, filenametemp))


        val observer: TransferObserver
        if (externalBucket == "original") {
            observer = this.mTransferUtility.download(
                AWS_BUCKET,
                key,
                file
            )
        } else {
            observer = this.mTransferUtility.download(
                externalBucket,
                key,
                file
            )
        }
        val filepath = observer.absoluteFilePath
        val reqId = observer.id
        observer.setTransferListener(
            DownloadListener(
                context,
                filepath,
                reqId,
                DownloadType.image,
                callback
            )
        )
        this.mObservers.add(observer)
        // Only true is returned, with no transfer id and no mRequestIds entry, so cancel cannot
        // reach image downloads.
        return true
    }

    /**
     * Same bucket and key rule as downloadImage, but returns the transfer id (0 if setup failed)
     * and records it for cancel.
     */
    override fun downloadZip(
        context: Context,
        titleId: Int,
        version: Int,
        filename: String,
        externalBucket: String,
        callback: DownloadCallback
    ): Int {
        val key: String

        key = if (externalBucket == "original") {
            "$PREFIX_VERSION/$ROOT_KEY/$titleId/$version/$filename"
        } else {
            "$ROOT_KEY/$titleId/$version/$filename"
        }

        setTransferUtil(context, ZIP_RETRYCOUNT, ZIP_TIMEOUT_MILLSEC) || return 0
        val filenametemp = "$titleId-$version-$filename"
        val file = File(LocalMoviePath.getLocalTempPath(context, filenametemp))

        val observer = this.mTransferUtility.download(
            if (externalBucket == "original") AWS_BUCKET else externalBucket,
            key,
            file
        )
        val filepath = observer.absoluteFilePath
        val reqId = observer.id
        observer.setTransferListener(
            DownloadListener(
                context,
                filepath,
                reqId,
                DownloadType.zip,
                callback,
                titleId = titleId
            )
        )
        this.mObservers.add(observer)
        // A second zip for the same title overwrites the entry, so cancel reaches only the latest
        // one.
        mRequestIds[titleId] = observer.id

        return observer.id
    }

    //
    // 設定ファイル取得
    //
    override fun downloadJson(context: Context, callback: DownloadCallback): Boolean {
        // First checks the ETag: "match" means the saved copy is current, null means the check
        // failed (error 908), and any other value is the new ETag that the listener verifies
        // against the downloaded file.
        val key = "$PREFIX_VERSION/$ROOT_KEY/$JSON_FILENAME"
        MMLog.d(key)
        val etag = this.checkEtag(context, key)
        if (etag == "match") {
            MMLog.d("Not Modified.")
            // Id 0 and an empty path tell the caller that nothing was downloaded.
            callback.downloadSuccess(0, "")
            return true
        } else if (etag == null) {
            callback.downloadError(0, 908, "etag取得の失敗")
            return false
        }

        setTransferUtil(context, JSON_RETRYCOUNT, JSON_TIMEOUT_MILLSEC) || return false
        val file = File(LocalMoviePath.getLocalTempPath(context, JSON_FILENAME))

        MMLog.d(this.AWS_BUCKET)
        val observer = this.mTransferUtility.download(
            AWS_BUCKET,
            key,
            file
        )
        val filepath = observer.absoluteFilePath
        val reqId = observer.id
        observer.setTransferListener(
            DownloadListener(
                context,
                filepath,
                reqId,
                DownloadType.json,
                callback,
                etag
            )
        )
        this.mObservers.add(observer)

        return true
    }

    //
    // 識別コードファイル取得
    //
    override fun downloadPasscode(context: Context, passcode: String ,callback: DownloadCallback): Boolean {
        // Downloads "<passcode>.json" from the jimaku_megane area; on completion it goes through
        // the listener's non-JSON branch, so no checksum is checked.
        val key = "$PREFIX_VERSION/$ROOT_JIMAKUMEGANE_KEY/$passcode.json"

        setTransferUtil(context, JSON_RETRYCOUNT, JSON_TIMEOUT_MILLSEC) || return false
        val file = File(LocalMoviePath.getLocalTempPath(context, "$passcode.json"))

        MMLog.d(this.AWS_BUCKET)
        val observer = this.mTransferUtility.download(
            AWS_BUCKET,
            key,
            file
        )
        val filepath = observer.absoluteFilePath
        val reqId = observer.id
        observer.setTransferListener(
            DownloadListener(
                context,
                filepath,
                reqId,
                DownloadType.jimaku,
                callback
            )
        )
        this.mObservers.add(observer)

        return true
    }

    //
    // 設定ファイルのEtag取得
    //
    override fun getJsonEtag(context: Context): String {
        val pref = PreferenceStore.getPreferences(context)
        // Before any ETag is saved this returns "0", which the first check compares with the
        // remote ETag, so the first check never reports "match".
        return pref.getString(JSON_ETAG, "0") ?: ""
    }

    //
    // 初期化
    //
    override fun init(){
        // Drops the tracked observers but leaves mRequestIds and the TransferUtility as they are.
        this.mObservers.clear()

        MMLog.d("Downloader init")
        // Turns off java.util.logging output from the AWS SDK loggers.
        Logger.getLogger("com.amazonaws").level = Level.OFF
    }

    // 設定ファイルのEtag保存
    override fun setJsonEtag(context: Context, etag: String){
        val pref = PreferenceStore.getPreferences(context)
        pref.edit().putString(JSON_ETAG, etag).apply()
    }

    // 設定ファイルのEtag削除
    override fun deleteJsonEtag(context: Context){
        try {
            val pref = PreferenceStore.getPreferences(context)
            // Any failure while removing the key is ignored.
            pref.edit().remove(JSON_ETAG).apply()
        } catch (e: Exception) {
        }
    }

    override fun setQCTitleId(titleId: String) {
        this.QCTitldId = titleId
    }

    /**
     * Builds the Cognito credentials provider from the AWSMobileClient singleton's configuration
     * the first time and returns true on each call.
     */
    override fun waitInitializeAws(context: Context) : Boolean{
        if (!bInitializeAws) {
            this.mCreantialProvider = CognitoCachingCredentialsProvider(
                context,
                AWSMobileClient.getInstance().configuration
            )
            bInitializeAws = true
        }
        return true
    }

    /**
     * Returns "match" when the saved ETag equals the remote one, the remote ETag when they differ,
     * or null when the metadata request throws for any reason.
     */
    private fun checkEtag(context: Context, key: String): String? {
        waitInitializeAws(context) || return null

        val region = Region.getRegion(Regions.AP_NORTHEAST_1)
        val s3 = AmazonS3Client(this.mCreantialProvider, region)
        try {
            // Reads only the object's metadata, not its body, through a separate client with
            // default settings in the Tokyo region.
            val objectHeaderResponse = s3.getObjectMetadata(this.AWS_BUCKET, key)

            return if (getJsonEtag(context) == objectHeaderResponse.eTag) {
                "match"
            } else {
                MMLog.d("etag debug!!!!" + objectHeaderResponse.eTag)
                objectHeaderResponse.eTag
            }
        } catch (ace: Exception) {
            print(ace.toString())
            return null
        }
    }

    /**
     * Builds a new S3 client with the given retry count and timeouts and replaces the shared
     * TransferUtility with one built on it, so the next download method to run decides the
     * settings.
     */
    private fun setTransferUtil(context: Context, retry: Int, timeoutMilsec: Int): Boolean {
        waitInitializeAws(context) || return false

        // 設定
        val conf = ClientConfiguration().apply {
            maxErrorRetry = retry
            connectionTimeout = timeoutMilsec
            isCurlLogging = false
            socketTimeout = timeoutMilsec
        }
        val region = Region.getRegion(Regions.AP_NORTHEAST_1)
        val s3 = AmazonS3Client(this.mCreantialProvider, region, conf)
        // Requests go through the S3 Transfer Acceleration endpoint.
        s3.setS3ClientOptions(
            S3ClientOptions.builder().setAccelerateModeEnabled(true).build()
        )
        val om = ObjectMetadata()
        om.addUserMetadata("If-None-Match", "0")
        this.mTransferUtility = TransferUtility.builder()
            .context(context)
            .s3Client(s3)
            .build()

        return true
    }

    /**
     * Turns TransferUtility events for one transfer into DownloadCallback calls; etag is set only
     * for the JSON download and titleId only for zip downloads.
     */
    class DownloadListener(
        val context: Context,
        val filepath: String,
        val reqId: Int,
        val downloadType: DownloadType,
        val callback: DownloadCallback,
        val etag: String? = null,
        val titleId: Int = 0
    ) : TransferListener {

        override fun onStateChanged(id: Int, state: TransferState) {
            when (state) {
                TransferState.COMPLETED -> {
                    if (downloadType == DownloadType.json) {
                        try {
                            // Reads the whole file into memory to compute its MD5.
                            val bytes = MessageDigest.getInstance("MD5").digest(File(filepath).readBytes())

                            // A positive BigInteger loses leading zero bytes, so the %032x format
                            // pads it back to 32 hex digits; a digest starting with 0x0f would
                            // otherwise print as 31 digits.
                            val bigInt = BigInteger(1, bytes)
                            // BigInteger to Hex
                            val checksum =
                                String.format("%032x", bigInt) // 32文字に足りなければ0で埋める

                            // The ETag is saved only after the content matches, so a corrupt
                            // download does not stop the next attempt.
                            if (etag != null && checksum == etag ) {
                                setJsonEtag(context, etag)
                                callback.downloadSuccess(id, filepath)
                                return
                            }
                        } catch (e: Exception) {
                            MMLog.i(e.toString())
                        }
                        MMLog.d("error!!!!")
                        // Reached both on checksum mismatch and on any exception during hashing.
                        callback.downloadError(id, 908, "ファイルのダウンロードしたファイルが不正です")
                    } else {
                        // A titleId of 0 marks a transfer that was never recorded, such as the APK
                        // download.
                        if (titleId != 0) {
                            mRequestIds.remove(titleId)
                        }
                        callback.downloadSuccess(id, filepath)
                    }
                }
                // 進行中
                TransferState.IN_PROGRESS -> {
                    return
                }
                // エラー
                TransferState.FAILED -> {
                    callback.downloadError(id, 901,"ダウンロードに失敗しました")
                }
                // 未知
                TransferState.UNKNOWN -> {
                    callback.downloadError(id, 904,"未知のエラーが発生しました")
                }
                TransferState.CANCELED -> {
                    // Only the cancel error is posted to the UI thread; the other callbacks run on
                    // the thread that delivers the event.
                    ThreadUtils.runOnUiThread(Runnable {
                        callback.downloadError(id, 907,"キャンセルしました")
                    })
                }
                TransferState.WAITING_FOR_NETWORK -> {
                    callback.downloadError(id, 906,"ネットワークがつながっていません")
                }
                // それ以外
                else -> {
                    // Any remaining state is reported as error 999 with the state name in the
                    // message.
                    callback.downloadError(id, 999,"unknownError:" + state.name)
                }
            }
        }

        /**
         * Passes byte counts straight through; bytesTotal comes from the transfer as reported.
         */
        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            // 進行中のファイルサイズ
            callback.downloadProgress(id, bytesCurrent, bytesTotal)
        }

        /**
         * Detaches and forgets the failed transfer, then reports error code 2, but only when the
         * exception has a message.
         */
        override fun onError(id: Int, ex: Exception) {
            MMLog.d("error!!" + ex)
            for(item in mObservers){
                if(item.id == reqId){
                    item.cleanTransferListener()
                    // Returning right after removing the item keeps the loop from continuing over
                    // the changed list.
                    mObservers.remove(item)
                    if(etag != null){
                        // Setting the saved ETag to an empty string stops the next check from
                        // reporting "match" after a failed JSON download.
                        setJsonEtag(context, "")
                    }
                    ex.message?.let {
                        print(it)
                        callback.downloadError(id, 2, it)
                    }
                    return
                }
            }
            // Reached when the transfer is not in mObservers, for example after init cleared the
            // list.
            ex.message?.let { callback.downloadError(id, 2, it) }
        }
    }
}
