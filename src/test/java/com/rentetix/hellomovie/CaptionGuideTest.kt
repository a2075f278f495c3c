package com.rentetix.hellomovie

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.display.DisplayManager
import android.os.Looper
import android.view.Display
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.SyncState
import app.dradezo.SecurePrefs
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import com.rentetix.sapkit.core.EVXPNGCipher
import com.rentetix.sapkit.core.EVX_APP_STATE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import util.MovieUtils
import java.io.File
import java.time.Duration
import java.util.zip.CRC32

/** The caption guide of title 101 (stubs/content), opened as GuideTop opens it, following what the native stand-in hears. */
@RunWith(RobolectricTestRunner::class)
class CaptionGuideTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var dir: File
    // The caption images of stubs/content/v2/movie/101/1/subtitles/png: 2 from 10 s, 3 from 15 s
    private val caption2 = Color.rgb(255, 220, 0)
    private val caption3 = Color.rgb(0, 200, 255)

    /** The title's content unzipped as the server serves it: time.csv, and each png/<n>.png as png/<n>.dat encrypted. */
    @Before fun setUp() {
        AppHost.prepare()
        val copy = File(app.cacheDir, "movies.json")
        File("stubs/content/v2/movie/movies.json").copyTo(copy, true)
        assertTrue(MovieManager.downloadedJsonParse(app, copy.path, false, 0))
        SecurePrefs.saveTitleId(101)
        SecurePrefs.ended = false
        val movie = MovieManager.getMovie(101)!!
        dir = File(MovieUtils.getMovieDirectory(movie))
        val src = File("stubs/content/v2/movie/101/1/subtitles")
        File(src, "time.csv").copyTo(File(dir, "time.csv"), true)
        File(dir, "png").mkdirs()
        src.resolve("png").listFiles()!!.forEach { f ->
            val crc = CRC32().apply { update(f.nameWithoutExtension.toByteArray()) }
            val cipher = EVXPNGCipher().apply { init(crc.value, movie.token.toLong()) }
            val bytes = f.readBytes()
            File(dir, "png/${f.nameWithoutExtension}.dat").writeBytes(ByteArray(bytes.size) { cipher.encrypt(it, bytes[it]) })
        }
        // As GuideTop sets it from json/info.json (contactTime) before the guide opens
        TopApplication.sessionTracker.reportedTime = 25.0
    }

    // The recogniser is stopped too, so a later test's heard position does not reach this test's screens.
    @After fun tearDown() { System.clearProperty("sapkit.heardPosition"); TopApplication.sessionTracker.changeRecognizerState(EVX_APP_STATE.stop) }

    private fun start(titleId: Int = 101) = Robolectric.buildActivity(CaptionGuideActivity::class.java,
        Intent(app, CaptionGuideActivity::class.java).putExtra("path", "$dir/png/").putExtra("movieTitleId", titleId))

    private fun hear(seconds: String) = System.setProperty("sapkit.heardPosition", seconds)

    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the screen's tasks and the stand-in's reports run until [done], at most 10 s. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            idle()
            Thread.sleep(50)
        }
    }

    /** The colour of the caption the screen shows, null when it shows none. */
    private fun shown(image: android.widget.ImageView): Int? =
        if (image.visibility != View.VISIBLE) null else (image.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)

    private fun percent(guide: Guideline) = (guide.layoutParams as ConstraintLayout.LayoutParams).guidePercent

    private fun key(a: CaptionGuideActivity, code: Int) = a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

    /** The text of the announcement (Snackbar) last shown. */
    private fun announced(a: CaptionGuideActivity): String {
        idle(500)
        return a.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test fun showsTheHeardCaptionClearsItWhenThereIsNoneAndEndsWithTheWatchedEvent() {
        val pinpoint = MyPinpointManager::class.java.getDeclaredField("pinpointManager").apply { isAccessible = true }
            .get(TopApplication.pinpointManager) as PinpointManager
        val earlier = pinpoint.analyticsClient.submittedEvents.size
        val a = start().setup().get()
        assertEquals(EVX_APP_STATE.show_and_recog, TopApplication.sessionTracker.appState)
        hear("11")
        waitFor { shown(a.binding.captionImage) == caption2 }
        hear("21") // time.csv: no caption from 20 s
        waitFor { shown(a.binding.captionImage) == null }
        assertEquals(View.VISIBLE, a.binding.captionPlaceholder.visibility)
        hear("29.5") // the last line (30 s) is the end
        waitFor { a.isFinishing }
        assertTrue(SecurePrefs.ended)
        assertEquals(EVX_APP_STATE.stop, TopApplication.sessionTracker.appState)
        val watched = pinpoint.analyticsClient.submittedEvents.drop(earlier).single { it.getMetric("eventType") == MyPinpointManager.EventType.WatchedDatetime.type.toDouble() }
        assertEquals("101", watched.getAttribute("eventTitleId"))
    }

    @Test fun aPositionBetweenTwoCaptionsShowsTheEarlierUntilTheLaterStarts() {
        val a = start().setup().get()
        hear("13")
        waitFor { shown(a.binding.captionImage) != null }
        assertEquals(caption2, shown(a.binding.captionImage))
        waitFor { shown(a.binding.captionImage) == caption3 } // the film runs on past 15 s
    }

    @Test fun aMissingCaptionFileShowsNoCaption() {
        File(dir, "png/3.dat").delete()
        val a = start().setup().get()
        hear("12.5")
        waitFor { shown(a.binding.captionImage) == caption2 }
        waitFor { shown(a.binding.captionImage) == null } // 15 s: caption 3 has no file
        assertFalse(a.isFinishing)
    }

    @Test fun adjustButtonsAndKeysChangeTheCaptionWithinLimitsAndTheAreasHideAfterIdle() {
        val a = start().setup().get()
        val b = a.binding
        assertEquals(4102, a.window.decorView.systemUiVisibility and 4102)
        a.window.decorView.systemUiVisibility = 0
        idle(1000)
        assertEquals(4102, a.window.decorView.systemUiVisibility and 4102) // immersive mode held
        assertEquals(View.GONE, b.navigationArea.visibility)
        assertEquals(View.GONE, b.adjustArea.visibility)
        b.touchArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(View.VISIBLE, b.navigationArea.visibility)
        assertEquals(View.VISIBLE, b.adjustArea.visibility)

        b.brightnessMinusButton.performClick()
        assertEquals("Brightness 90%", announced(a))
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT) // at its maximum
        assertEquals("100%", b.brightnessText.text)
        b.positionUpButton.performClick()
        key(a, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals("Position 2+", announced(a))
        assertEquals(0.8f, percent(b.guideLineBottom), 0.001f)
        b.sizePlusButton.performClick()
        b.sizePlusButton.performClick() // at its maximum
        assertEquals("Display size " + b.sizeText.text, announced(a))
        assertEquals(-0.1f, percent(b.guideLineStart), 0.001f)
        assertEquals(View.VISIBLE, b.navigationArea.visibility)
        idle(1000)
        assertEquals(View.GONE, b.navigationArea.visibility)
    }

    @Test fun sizeStopsAtItsMinimumAndTheCentreKeyCyclesBackToIt() {
        val a = start().setup().get()
        val b = a.binding
        b.sizeMinusButton.performClick()
        assertEquals(app.getString(R.string.smaller), b.sizeText.text)
        idle(1000)
        b.sizeMinusButton.performClick() // at its minimum: nothing changes, the controls come back
        assertEquals(View.VISIBLE, b.navigationArea.visibility)
        assertEquals(0.1f, percent(b.guideLineStart), 0.001f)
        assertEquals(0.9f, percent(b.guideLineEnd), 0.001f)
        assertEquals(0.2f, percent(b.guideLineTop), 0.001f)
        repeat(3) { key(a, KeyEvent.KEYCODE_DPAD_CENTER) } // -1 → 0 → 1 → the minimum
        assertEquals(0.1f, percent(b.guideLineStart), 0.001f)
    }

    @Test fun captionsAndVideoMoveToASecondDisplayAndBack() {
        // A video file the player cannot decode here: it never gets ready to seek
        File(dir, "video.mp4").writeBytes(ByteArray(64))
        val a = start().setup().get()
        val b = a.binding
        assertEquals(View.VISIBLE, b.playerView.visibility)
        assertSame(a.player, b.playerView.player)
        hear("11")
        waitFor { shown(b.captionImage) == caption2 && a.pendingTime != null } // the sync is kept for the player

        val displays = app.getSystemService(DisplayManager::class.java)
        val id = ShadowDisplayManager.addDisplay("w640dp-h360dp", Display.TYPE_EXTERNAL)
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION or Display.FLAG_SECURE)
        waitFor { a.presentation?.isShowing == true }
        val p = a.presentation!!.binding
        assertEquals(caption2, shown(p.captionImage))
        assertNull(shown(b.captionImage))
        assertEquals(View.VISIBLE, b.captionPlaceholder.visibility)
        assertSame(a.player, p.playerView.player)
        assertNull(b.playerView.player)
        assertEquals(View.GONE, (b.sizeText.parent as View).visibility)

        ShadowDisplayManager.removeDisplay(id)
        waitFor { a.presentation == null && shown(b.captionImage) != null } // the caption back on this screen
        assertSame(a.player, b.playerView.player)
        assertEquals(View.VISIBLE, (b.sizeText.parent as View).visibility)
    }

    @Test fun closeReleasesTheGuide() {
        val a = start().setup().get()
        a.binding.closeButton.performClick()
        assertTrue(a.isFinishing)
        assertEquals(EVX_APP_STATE.stop, TopApplication.sessionTracker.appState)
        assertFalse(SyncState.active)
    }
}
