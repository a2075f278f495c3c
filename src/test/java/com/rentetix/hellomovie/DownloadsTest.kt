package com.rentetix.hellomovie

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import com.rentetix.hellomovie.moviemanager.DownloadCallback
import com.rentetix.hellomovie.moviemanager.LocalMoviePath
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.hellomovie.moviemanager.OkHttpSingleton
import contentserver.ContentServer
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The downloads through MovieManager as the app calls them, against the content server on a copy of stubs/content. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var content: File
    private lateinit var server: ContentServer
    private val results = mutableListOf<String>()
    private val progress = mutableListOf<Pair<Long, Long>>()
    private val callback = object : DownloadCallback {
        override fun downloadSuccess(requestId: Int, filepath: String) = synchronized(results) { results += "ok $requestId $filepath" }
        override fun downloadError(requestId: Int, status: Int, errMsg: String?) = synchronized(results) {
            results += "error $requestId $status" + if (Looper.myLooper() != Looper.getMainLooper()) " off the UI thread" else ""
        }
        override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) =
            synchronized(results) { progress += completeCount to totalCount }
    }

    @Before fun start() {
        AppHost.prepare()
        content = Files.createTempDirectory("content").toFile()
        File("stubs/content").copyRecursively(content)
        server = ContentServer.start(content)
    }

    @After fun stop() {
        server.stop()
        content.deleteRecursively()
    }

    /** The next result the callback hears, letting the posted tasks run meanwhile. */
    private fun result(): String {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            synchronized(results) { if (results.isNotEmpty()) return results.removeAt(0) }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    private fun loadList() {
        MovieManager.downloadJson(context, callback)
        assertTrue(result().startsWith("ok"))
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(context)
    private fun md5(file: File) = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
    private val json get() = File(content, "v2/movie/movies.json")
    private val localJson get() = LocalMoviePath.getLocalJsonPath(context)

    @Test fun movieListIsCheckedParsedKeptEncryptedAndNotFetchedAgainWhenUnchanged() {
        val requests = mutableListOf<String>()
        server.onRequest { method, key -> synchronized(requests) { requests += "$method $key" } }
        MovieManager.downloadJson(context, callback)
        assertEquals("ok 1 ${context.cacheDir}/movies.json", result())
        assertEquals(md5(json), prefs().getString("json_etag", null))
        assertEquals(listOf("en", "ja"), MovieManager.languages.map { it.langLocale })
        assertEquals(listOf(101, 102, 103, 104, 201), MovieManager.movies.map { it.titleId })
        assertEquals(listOf("GLASS-1"), MovieManager.glasses)
        assertEquals(1, MovieManager.major)
        assertFalse(File(localJson).readText(Charsets.ISO_8859_1).contains("Harbor Lights"))

        synchronized(requests) { requests.clear() }
        MovieManager.downloadJson(context, callback)
        assertEquals("ok 0 $localJson", result())
        assertEquals(listOf("HEAD v2/movie/movies.json"), requests)
    }

    @Test fun withoutTheServerOrNetworkTheListComesFromTheLocalCopyElseAnError() {
        loadList()
        val url = server.contentUrl()
        server.stop()
        System.setProperty(ContentServer.CONTENT_URL_PROPERTY, url)
        System.setProperty(ContentServer.COOKIE_URL_PROPERTY, url + ContentServer.COOKIE_PATH)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        for (online in listOf(network, null)) {
            shadowOf(connectivity).setActiveNetworkInfo(online)
            MovieManager.initMovieFlag = false
            MovieManager.downloadJson(context, callback)
            assertEquals("ok 0 $localJson", result())
            assertTrue(MovieManager.initMovieFlag)
        }
        File(localJson).delete()
        MovieManager.downloadJson(context, callback)
        assertEquals("error 0 1", result())
        shadowOf(connectivity).setActiveNetworkInfo(network)
        MovieManager.downloadJson(context, callback)
        assertEquals("error 0 3", result())

        MovieManager.downloadSubtitle(context, 101, "1", callback)
        assertEquals("error 0 999", result())
    }

    @Test fun listFailingItsMd5IsNotUsedAndItsEtagNotStored() {
        loadList()
        json.writeText(json.readText().replace("Harbor Lights", "Harbor Lights II"))
        val headEtag = md5(json)
        // The list changes again between the HEAD and the GET.
        server.onRequest { method, key ->
            if (method == "GET" && key.endsWith("movies.json")) json.writeText(json.readText().replace(" II", " III"))
        }
        MovieManager.downloadJson(context, callback)
        assertEquals("ok 0 $localJson", result())
        assertEquals("Harbor Lights", MovieManager.getMovie(101, context)!!.name)
        assertNotEquals(headEtag, prefs().getString("json_etag", null))
    }

    @Test fun thumbnailGoesIntoTheMovieFolder() {
        loadList()
        val movie = MovieManager.getMovie(101, context)!!
        assertTrue(movie.needDownloadImage)
        MovieManager.downloadImage(context, 101, callback)
        assertEquals("ok 1 ${movie.imageFilePath}", result())
        assertArrayEquals(File(content, "v2/movie/101/1/thumbnail.png").readBytes(), File(movie.imageFilePath).readBytes())
        assertFalse(movie.needDownloadImage)
    }

    @Test fun subtitleAndVoiceGuideZipsAreUnzippedWithProgressAndFlagged() {
        loadList()
        MovieManager.downloadSubtitle(context, 101, "1", callback)
        val subtitles = LocalMoviePath.getDirSubtitle(context, 101, 1)
        assertEquals("ok 1 $subtitles", result())
        assertTrue(File(subtitles, "png/1.dat").isFile && File(subtitles, "time.csv").isFile)
        assertTrue(MovieManager.getMovie(101, context)!!.isFirstDownloadedSubtitle(context))

        progress.clear()
        MovieManager.downloadVoiceGuide(context, 102, "1", callback)
        val voiceguide = LocalMoviePath.getDirVoiceGuide(context, 102, 1)
        assertEquals("ok 1 $voiceguide", result())
        assertEquals(File(content, "v2/movie/102/1/voiceguide/data/sound.dat").length(), File(voiceguide, "data/sound.dat").length())
        assertTrue(MovieManager.getMovie(102, context)!!.isFirstDownloadedVoiceGuide(context))
        // Each report carries its own chunk's count, rising to the whole ZIP.
        val counts = progress.map { it.first }
        assertTrue(counts.size > 2)
        assertEquals(counts.distinct().sorted(), counts)
        assertEquals(progress.last().second, counts.last())
    }

    @Test fun zipWithoutItsFolderIsAnUnzipError() {
        loadList()
        for ((titleId, name) in listOf(103 to "subtitles", 104 to "voiceguide")) {
            ZipOutputStream(File(content, "v2/movie/$titleId/1/$name.zip").outputStream()).use {
                it.putNextEntry(ZipEntry("readme.txt"))
                it.write("no folder".toByteArray())
            }
        }
        MovieManager.downloadSubtitle(context, 103, "1", callback)
        assertEquals("error 1 301", result())
        MovieManager.downloadVoiceGuide(context, 104, "1", callback)
        assertEquals("error 1 401", result())
        assertFalse(MovieManager.getMovie(103, context)!!.isFirstDownloadedSubtitle(context))
        assertFalse(MovieManager.getMovie(104, context)!!.isFirstDownloadedVoiceGuide(context))
    }

    @Test fun cancelledZipDownloadEndsSilentlyLeavingNothing() {
        loadList()
        val asked = CountDownLatch(1)
        val answer = CountDownLatch(1)
        server.onRequest { _, key -> if (key.endsWith("voiceguide.zip")) { asked.countDown(); answer.await(10, SECONDS) } }
        MovieManager.downloadVoiceGuide(context, 102, "1", callback)
        assertTrue(asked.await(20, SECONDS))
        assertTrue(MovieManager.cancelDownload(102))
        answer.countDown()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(emptyList<String>(), results)
        assertFalse(File(LocalMoviePath.getDirVoiceGuide(context, 102, 1)).exists())
        assertFalse(MovieManager.getMovie(102, context)!!.isFirstDownloadedVoiceGuide(context))
    }

    @Test fun expiredCookiesAreRenewedAndWithoutNewOnesADownloadIsOneError() {
        loadList()
        // The server restarts: the cookies the app holds are honoured no more, as after their hour.
        server.stop(); server = ContentServer.start(content)
        MovieManager.downloadImage(context, 101, callback)
        assertEquals("ok 1 ${MovieManager.getMovie(101, context)!!.imageFilePath}", result())
        server.stop(); server = ContentServer.start(content)
        MovieManager.downloadApk(context, callback)
        assertEquals("ok 1 ${LocalMoviePath.getApkPath(context)}", result())
        // The cookie endpoint refuses: one error, and the ZIP is not fetched.
        System.setProperty(ContentServer.COOKIE_URL_PROPERTY, server.contentUrl() + "/refused")
        val requests = mutableListOf<String>()
        server.onRequest { method, key -> synchronized(requests) { requests += "$method $key" } }
        MovieManager.downloadSubtitle(context, 101, "1", callback)
        assertEquals("error 0 909", result())
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(emptyList<String>(), results)
        assertEquals(listOf("POST refused"), requests.distinct())
        // A refused request is answered at once, with its code, and not asked again.
        requests.clear()
        OkHttpSingleton.instance.newCall(Request.Builder().url(server.contentUrl() + "/v2/movie/movies.json").build()).execute().use {
            assertEquals(403, it.code)
        }
        assertEquals(1, requests.size)
    }

    @Test fun passcodeGivesTheTheaterElseAMismatch() {
        MovieManager.checkTheaterByPasscode(context, "1234", callback)
        assertEquals("ok 0 Central Cinema", result())
        assertEquals("Central Cinema", prefs().getString(MovieManager.JIMAKUMEGANE_THEATER_NAME_KEY, null))
        assertEquals(1, prefs().getInt(MovieManager.JIMAKUMEGANE_THEATER_ID_KEY, 0))
        val pinpoint = TopApplication.pinpointManager
        val handed = listOf("theaterName", "theaterId").map { name ->
            pinpoint.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(pinpoint)
        }
        assertEquals(listOf("Central Cinema", 1), handed)

        MovieManager.checkTheaterByPasscode(context, "9999", callback)
        assertEquals("error 0 901", result())
    }

    @Test fun companionApkIsDownloadedWithProgress() {
        loadList()
        MovieManager.downloadApk(context, callback)
        val apk = LocalMoviePath.getApkPath(context)
        assertEquals("ok 1 $apk", result())
        assertArrayEquals(File(content, "v2/jimaku_megane/apk_version/1/app-release.apk").readBytes(), File(apk).readBytes())
        assertEquals(File(apk).length() to File(apk).length(), progress.last())
    }
}
