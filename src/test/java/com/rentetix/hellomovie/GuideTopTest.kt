package com.rentetix.hellomovie

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dradezo.SecurePrefs
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.sapkit.core.EVX_APP_STATE
import contentserver.ContentServer
import movies.MovieRoots
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/** The guide tests' host: the movie list, a title's content as its download leaves it, waiting on the app. */
object Guide {
    val app get() = RuntimeEnvironment.getApplication()
    val tracker get() = TopApplication.sessionTracker

    fun prepare() {
        AppHost.prepare()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        MovieManager.mDownloadCallback = null
        val list = File(app.cacheDir, "movies.json")
        File("stubs/content/v2/movie/movies.json").copyTo(list, true)
        MovieManager.downloadedJsonParse(app, list.path, false, 0)
        SecurePrefs.finishRequested = false; SecurePrefs.deleteRequested = false; SecurePrefs.ended = false
    }

    fun finish() {
        System.clearProperty("sapkit.heardPosition")
        tracker.changeRecognizerState(EVX_APP_STATE.stop)
    }

    fun install(id: Int): String {
        val dir = MovieRoots.rootDir(MovieManager.getMovie(id)!!)
        File("stubs/content/v2/movie/$id/1/" + File(dir).name).copyRecursively(File(dir), true)
        return dir
    }

    fun open(id: Int) = Robolectric.buildActivity(GuideTopActivity::class.java,
        Intent(app, GuideTopActivity::class.java).putExtra("movieTitleId", id)).setup()

    /** Runs the app's threads and the main looper (its clock kept with the real one) until the condition holds. */
    fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20))
        }
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    fun AlertDialog.title() = findViewById<TextView>(R.id.alertTitle)!!.text.toString()
    fun AlertDialog.ok() { getButton(AlertDialog.BUTTON_POSITIVE).performClick(); ShadowLooper.idleMainLooper() }
    fun text(id: Int) = app.getString(id)
}

@RunWith(RobolectricTestRunner::class)
class GuideTopTest {
    @Before fun host() = Guide.prepare()
    @After fun done() = Guide.finish()

    @Test fun firstDownloadUnzipsAndRecognitionWaitsWithTheSound() = with(Guide) {
        val server = ContentServer.start(File("stubs/content"))
        try {
            val top = open(102).get()
            assertEquals(text(R.string.download_first_confirm_voice), dialog().message())
            dialog().ok()
            val progress = dialog()
            assertEquals(text(R.string.download_dialog_title_voice), progress.title())
            until { tracker.appState == EVX_APP_STATE.wait_and_recog }
            assertEquals(text(R.string.download_dialog_msg_voice) + "\n100%", progress.message())
            assertFalse(progress.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
            assertEquals(MovieRoots.rootDir(top.movie) + "data/sound.dat", tracker.activeSoundPath)
            assertEquals(960000, tracker.activeSoundLength)
            assertEquals(4.0, tracker.reportedTime, 0.0)
            assertEquals(View.GONE, top.binding.loadingLayout.visibility)
            assertFalse(top.waitingForRecognition)
        } finally {
            server.stop()
        }
    }

    @Test fun updateConfirmThenErrorRetryAndCancel() = with(Guide) {
        val empty = File(app.cacheDir, "empty/v2/movie").apply { mkdirs() }
        File("stubs/content/v2/movie/movies.json").copyTo(File(empty, "movies.json"))
        val server = ContentServer.start(File(app.cacheDir, "empty"))
        try {
            MovieManager.setFirstDownloaded(app, MovieManager.getMovie(102)!!.getKeyfirstDownloadedVoiceGuide())
            val top = open(102).get()
            assertEquals(text(R.string.download_update_confirm_voice), dialog().message())
            dialog().ok()
            val progress = dialog()
            until { dialog() !== progress }
            assertEquals(text(R.string.download_error_desc), dialog().message())
            dialog().ok()
            // The retry's progress dialog; its button cancels and closes.
            val progressDialogs = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .filter { it.title() == text(R.string.download_dialog_title_voice) }
            assertEquals(2, progressDialogs.size)
            progressDialogs.last().ok()
            assertTrue(top.isFinishing)
        } finally {
            server.stop()
        }
    }

    @Test fun beforeTheStartTimeOnlyTheStatusChanges() = with(Guide) {
        install(103)
        val top = open(103).get()
        assertTrue(top.binding.statusText.text.startsWith("Available from"))
        assertEquals(View.GONE, top.binding.operationText.visibility)
        assertEquals(EVX_APP_STATE.stop, tracker.appState)
    }

    @Test fun gpsTitleStartsOnlyAtATheater() = with(Guide) {
        install(104)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        fun at(lat: Double, lng: Double) = Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 10f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        // Outside every theater: a dialog, then the screen closes.
        var top = open(104).get()
        assertEquals(text(R.string.guide_top_location), top.binding.statusText.text)
        lm.simulateLocation(at(35.0, 135.0))
        ShadowLooper.idleMainLooper()
        assertEquals(text(R.string.location_outside_dialog_msg), dialog().message())
        dialog().ok()
        assertTrue(top.isFinishing)
        // At the theater: recognition starts.
        top = open(104).get()
        lm.simulateLocation(at(35.6813, 139.7672))
        until { tracker.appState == EVX_APP_STATE.wait_and_recog }
        // Location refused: the permission dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        top = open(104).get()
        val fineAndCoarse = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Approximate location granted alone: no error.
        val dialogs = ShadowDialog.getShownDialogs().size
        top.onRequestPermissionsResult(top.locationRequestCode, fineAndCoarse, intArrayOf(-1, 0))
        assertTrue(top.locationGranted)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        top.onRequestPermissionsResult(top.locationRequestCode, fineAndCoarse, intArrayOf(-1, -1))
        assertEquals(text(R.string.err_perm_location), dialog().message())
        // Location off: the settings dialog.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        open(104)
        assertEquals(text(R.string.location_off_dialog_msg), dialog().message())
    }

    @Test fun recognitionThatHearsNothingKeepsWaiting() = with(Guide) {
        install(102)
        val top = open(102)
        until { tracker.appState == EVX_APP_STATE.wait_and_recog }
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals(EVX_APP_STATE.wait_and_recog, tracker.appState)
        assertNull(shadowOf(top.get()).nextStartedActivity)
    }

    @Test fun captionTitleShowsOnTheSecondDisplayAndOpensTheCaptions() = with(Guide) {
        install(101)
        ShadowDisplayManager.addDisplay("w640dp-h480dp", 2)
        val top = open(101).get()
        until { tracker.appState == EVX_APP_STATE.recognizing }
        val presentation = ShadowDialog.getShownDialogs().filterIsInstance<app.dradezo.SecondScreenPresentation>().single()
        assertEquals("Harbor Lights", presentation.findViewById<TextView>(R.id.messageText).text)
        System.setProperty("sapkit.heardPosition", "3")
        until { shadowOf(top).peekNextStartedActivity() != null }
        val next = shadowOf(top).nextStartedActivity
        assertEquals(CaptionGuideActivity::class.java.name, next.component!!.className)
        assertEquals(MovieRoots.rootDir(top.movie) + "png/", next.getStringExtra("path"))
    }

    @Test fun backAsksToLeaveAndDeleteRemovesTheTitle() = with(Guide) {
        val dir = install(102)
        val top = open(102).get()
        until { tracker.appState == EVX_APP_STATE.wait_and_recog }
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(text(R.string.exit_dialog_msg), dialog().title())
        assertEquals(EVX_APP_STATE.stop, tracker.appState)
        dialog().ok()
        assertTrue(top.isFinishing)
        assertEquals(-1, SecurePrefs.util.currentTitleId())

        val second = open(102)
        until { tracker.appState == EVX_APP_STATE.wait_and_recog }
        SecurePrefs.deleteRequested = true
        second.pause().resume()
        assertFalse(File(dir).exists())
        assertTrue(second.get().isFinishing)
        // The delete happens once: the title opens again.
        install(102)
        assertFalse(open(102).get().isFinishing)
    }
}
