package com.rentetix.hellomovie.moviemanager

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.preference.PreferenceManager
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.rentetix.hellomovie.TopApplication
import com.squareup.moshi.Moshi
import java.io.File
import kotlin.concurrent.thread
import movies.MovieRoots

/**
 * Holds the movie list read from movies.json and starts the downloads of the movie data.
 */
object MovieManager {
    /** A title's ZIPs, each holding the folder of its name (subtitles/, voiceguide/). */
    const val SUBTITLEZIP = "subtitles.zip"
    const val VOICEGUIDEZIP = "voiceguide.zip"
    const val JIMAKUMEGANE_THEATER_NAME_KEY = "jimakumegane_theater_name"
    const val JIMAKUMEGANE_THEATER_ID_KEY = "jimakumegane_theater_id"

    /** The per-line timing file of a title's content, in its subtitles/ or voiceguide/ folder. */
    private const val SUBTITLE_TIME_FILE = "time.csv"

    val mDownloader: BaseDownloader = SecureDownloader
    @Volatile var mDownloadCallback: DownloadCallback? = null
    /** True once a movie list has been parsed. */
    @Volatile var initMovieFlag = false

    @Volatile var languages: List<Language> = emptyList()
        private set
    @Volatile var movies: List<Movie> = emptyList()
        private set
    @Volatile var glasses: List<String> = emptyList()
        private set
    @Volatile var blacklistDevices: List<String> = emptyList()
        private set
    /** The theaters of movies.json, where a title with gps_flag may be used. */
    @Volatile var theaters: List<Theater> = emptyList()
        private set
    @Volatile var googlePlay: String = ""
        private set
    /** "major_android": the app's lowest supported major version, also the APK folder. */
    @Volatile var major: Int = 0
        private set

    private val moshi = Moshi.Builder().build()

    fun isNetworkConnect(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Blocks until the AWS sign-in is done (starting it if no attempt is under way; the
     * downloader's checkInitializeAws waits about 11 s), then readies the downloader. False when
     * the sign-in did not finish.
     */
    fun waitInitAws(): Boolean {
        val context = TopApplication.context
        AwsLogin.init(context)
        return mDownloader.checkInitializeAws() && mDownloader.waitInitializeAws(context)
    }

    /**
     * Parses a movies.json (the downloaded plain file, or the encrypted local copy when isLocal)
     * into the lists here, keeps an encrypted local copy of a download, and reports success to
     * mDownloadCallback on the UI thread. False when the file is missing or unreadable.
     */
    fun downloadedJsonParse(context: Context, path: String, isLocal: Boolean, reqId: Int): Boolean {
        if (!loadJson(context, path, isLocal)) return false
        ThreadUtils.runOnUiThread { mDownloadCallback?.downloadSuccess(reqId, path) }
        return true
    }

    @Synchronized
    private fun loadJson(context: Context, path: String, isLocal: Boolean): Boolean {
        val top: TopJson
        val text: String
        try {
            val file = File(path)
            if (!file.exists()) return false
            text = (if (isLocal) LibCipher.decrypt(context, file) else file.readText()) ?: return false
            top = moshi.adapter(TopJson::class.java).fromJson(text) ?: return false
        } catch (e: Exception) {
            MMLog.d(e.toString())
            return false
        }
        languages = top.language
        movies = top.movies.mapNotNull { toMovie(context, it) }
        glasses = top.glasses
        blacklistDevices = top.blacklist
        theaters = top.theaters
        googlePlay = top.googleplay ?: ""
        major = top.major
        initMovieFlag = true
        if (!isLocal) {
            try {
                LibCipher.encrypt(context, File(LocalMoviePath.getLocalJsonPath(context)), text)
            } catch (e: Exception) {
                MMLog.d(e.toString())
            }
        }
        return true
    }

    /** A title of an unknown contenttype (neither 1 nor 2) is left out. */
    private fun toMovie(context: Context, json: jsonMovie): Movie? {
        val type = ContentType.values().firstOrNull { it.rawValue == json.contentType } ?: return null
        val movie = Movie(
            titleId = json.titleId,
            name = json.name,
            langName = json.langName,
            langLocale = json.langLocale,
            furigana = json.furigana,
            searchWord = json.searchWord,
            contentType = type,
            imageFileName = json.imageFileName,
            imageFilePath = LocalMoviePath.getImageFile(context, json.titleId, json.versionImage, json.imageFileName),
            timeMovieShow = json.timeMovieShow,
            timeMovieStart = json.timeMovieStart,
            timeMovieEnd = json.timeMovieEnd,
            genres = json.genres.map { Genre(it.genreId, it.genreName) },
            versionSubtitle = json.versionSubtitle,
            versionVoiceGuide = json.versionVoiceGuide,
            versionImage = json.versionImage,
            statusSubtitle = StatusType.WAIT_SCRIPT,
            statusVoiceGroup = StatusType.WAIT_SCRIPT,
            flagGlass = json.flagGlass,
            flagGps = json.flagGps,
            flagCommentary = json.flagCommentary,
            token = json.token,
            externalBucket = json.externalBucket,
            recogTimeout = json.recogTimeout,
            type2Threshold = json.type2Threshold,
            type2Patterns = json.type2Patterns
        )
        if (!movie.needDownloadSubtitle(context)) movie.statusSubtitle = StatusType.READY
        if (!movie.needDownloadVoiceGuide(context)) movie.statusVoiceGroup = StatusType.READY
        return movie
    }

    /** Reads the local copy when no list has been parsed yet in this process. */
    private fun loadIfNeeded(context: Context) {
        if (!initMovieFlag) loadJson(context, LocalMoviePath.getLocalJsonPath(context), true)
    }

    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000

    fun needAppUpdate(): Boolean {
        val context = TopApplication.context
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: return false
        val appMajor = versionName.substringBefore('.').toIntOrNull() ?: return false
        return major > appMajor
    }

    fun getAllMovies(locale: String): List<Movie> = movies.filter { it.langLocale == locale }

    fun getVoiceGuideMovies(locale: String, context: Context): List<Movie> =
        getShownMovies(locale, ContentType.VOICE, context)

    fun getSubtitleMovies(locale: String, context: Context): List<Movie> =
        getShownMovies(locale, ContentType.SUBTITLE, context)

    /** Titles of the type already shown and not yet ended, the latest start first. */
    private fun getShownMovies(locale: String, type: ContentType, context: Context): List<Movie> {
        loadIfNeeded(context)
        val now = nowSeconds()
        return movies.filter {
            it.langLocale == locale && it.contentType == type && it.timeMovieShow <= now && now < it.timeMovieEnd
        }.sortedWith(MovieStartDescendingComparator())
    }

    /** Titles already shown but not yet started, the earliest start first. */
    fun getCommigSoonMovies(locale: String): List<Movie> {
        val now = nowSeconds()
        return movies.filter {
            it.langLocale == locale && it.timeMovieShow <= now && now < it.timeMovieStart
        }.sortedWith(MovieStartAscendingComparator())
    }

    @JvmStatic
    @JvmOverloads
    fun getMovie(titleId: Int, context: Context = TopApplication.context): Movie? {
        loadIfNeeded(context)
        return movies.firstOrNull { it.titleId == titleId }
    }

    fun getSubtitlePath(movie: Movie): String = MovieRoots.rootDir(movie) + SUBTITLE_TIME_FILE

    fun downloadJson(context: Context, callback: DownloadCallback) {
        mDownloadCallback = callback
        thread(block = JsonDownloadTask(context))
    }

    /** An unknown title has nothing to download, and the callback hears nothing. */
    fun downloadImage(context: Context, titleId: Int, callback: DownloadCallback) {
        val movie = getMovie(titleId, context) ?: return
        thread(block = ImageDownloadTask(context, titleId, movie, callback))
    }

    fun downloadSubtitle(context: Context, titleId: Int, pincode: String, callback: DownloadCallback) {
        val movie = getMovie(titleId, context) ?: return
        thread(block = SubtitleDownloadTask(context, titleId, movie, callback, pincode))
    }

    fun downloadVoiceGuide(context: Context, titleId: Int, pincode: String, callback: DownloadCallback) {
        val movie = getMovie(titleId, context) ?: return
        thread(block = VoiceGuideDownloadTask(context, titleId, movie, callback, pincode))
    }

    fun checkTheaterByPasscode(context: Context, passcode: String, callback: DownloadCallback) {
        thread(block = CheckTheaterByPasscodeTask(context, passcode, callback))
    }

    fun downloadApk(context: Context, callback: DownloadCallback) {
        thread(block = ApkDownloadTask(context, callback))
    }

    fun cancelDownload(titleId: Int): Boolean = mDownloader.cancel(titleId)

    @Throws(java.io.IOException::class)
    fun moveTemp2UserDir(tempPath: String, userPath: String) {
        val temp = File(tempPath)
        temp.copyTo(File(userPath), overwrite = true)
        temp.delete()
    }

    fun clearTemp(path: String) {
        File(path).delete()
    }

    fun setFirstDownloaded(context: Context, key: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).apply()
    }

    /** Deletes <filesDir>/movie/<titleId>/ with all its versions. */
    fun deleteMovie(context: Context, titleId: Int) {
        File(LocalMoviePath.getLocalProjectPath(context) + titleId).deleteRecursively()
    }

    /** Deletes every stored title: the current layout's and the old layout's folders. */
    fun deleteAllMovie(activity: Context) {
        File(LocalMoviePath.getLocalProjectPath(activity)).listFiles(MovieFileFilter(0))?.forEach { it.deleteRecursively() }
        File(LocalMoviePath.getRootDirectory(activity)).listFiles(MovieFileFilter(1))?.forEach { it.deleteRecursively() }
    }

    /** A title folder of the current layout: <filesDir>/movie/<titleId>/. */
    @JvmStatic
    fun isMovieFolder(file: File): Boolean = file.isDirectory && file.name.toIntOrNull() != null

    /** A title folder of the old layout: <filesDir>/<titleId>/ holding subtitles/ or voiceguide/ itself. */
    @JvmStatic
    fun isOldMovieFolder(file: File): Boolean =
        isMovieFolder(file) && (File(file, "subtitles").isDirectory || File(file, "voiceguide").isDirectory)

    fun setEvent(titleId: Int, eventType: MyPinpointManager.EventType, eventContent: String) {
        TopApplication.pinpointManager.setEvent(titleId, eventType, eventContent, getMovie(titleId)?.flagCommentary ?: false)
    }

    /** True on an emulator (generic/SDK builds, goldfish/ranchu hardware, Genymotion). */
    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT == "google_sdk" || Build.PRODUCT.startsWith("sdk") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
}
