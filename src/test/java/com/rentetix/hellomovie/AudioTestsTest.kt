package com.rentetix.hellomovie

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dradezo.SecurePrefs
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import com.rentetix.sapkit.core.EVX_APP_STATE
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
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** What the issue-9 tests read: the Pinpoint stand-in's events, the shown dialog; a wait on the main looper. */
internal object Probe {
    fun pinpoint(): PinpointManager = MyPinpointManager::class.java.getDeclaredField("pinpointManager")
        .apply { isAccessible = true }.get(TopApplication.pinpointManager) as PinpointManager

    /** The events the Pinpoint stand-in behind TopApplication.pinpointManager has submitted. */
    fun events(): List<AnalyticsEvent> = pinpoint().analyticsClient.submittedEvents

    /** The "hellomovie" events of one type (MyPinpointManager.EventType.type) submitted so far. */
    fun events(type: MyPinpointManager.EventType) =
        events().filter { it.eventType == "hellomovie" && it.getMetric("eventType") == type.type.toDouble() }

    /** Runs the main looper's due tasks until the condition holds (background threads post to it). */
    fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    fun dialogText(): String = dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    fun tapOk() {
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

@RunWith(RobolectricTestRunner::class)
class AudioTestsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = android.preference.PreferenceManager.getDefaultSharedPreferences(app)

    @Before fun host() {
        AppHost.prepare()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SecurePrefs.finishRequested = false
    }

    /** The mic goes quiet and the recogniser stops, so nothing of this test hears a later test's film. */
    @After fun silence() {
        System.clearProperty("sapkit.heardPosition")
        TopApplication.sessionTracker.changeRecognizerState(EVX_APP_STATE.stop)
    }

    private fun <T> next(activity: android.app.Activity): T {
        @Suppress("UNCHECKED_CAST")
        return AppHost.follow(shadowOf(activity).nextStartedActivity).get() as T
    }

    @Test fun mainTestButtonToEarphoneTestToExplanationToMicTest() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.testButton.performClick()
        val menuEvent = Probe.events(MyPinpointManager.EventType.ShowTesting).last()
        assertEquals("", menuEvent.getAttribute("eventContent"))
        assertNull(menuEvent.getAttribute("eventTitleId"))
        val top = next<TestTopActivity>(main)

        val am = app.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        shadowOf(am).setEnabled(true)
        top.binding.earphoneButton.performClick()
        val earphone = next<TestEarphoneActivity>(top)
        // No earphone: only the status text shows.
        assertEquals(View.VISIBLE, earphone.binding.statusText.visibility)
        assertEquals(View.GONE, earphone.binding.content.visibility)

        // The test sound and recognisers load, then the screen announces it is ready.
        Probe.waitFor { !earphone.isLoading }
        assertEquals(View.GONE, earphone.binding.overlay.visibility)
        assertTrue(shadowOf(am).sentAccessibilityEvents.any { it.text.joinToString() == app.getString(R.string.test_earphone_loaded) })

        // A wired headset is plugged in: the content and its buttons show.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        Probe.waitFor { earphone.binding.content.visibility == View.VISIBLE }
        assertEquals(View.GONE, earphone.binding.statusText.visibility)

        earphone.binding.thirdButton.performClick()
        assertEquals(app.getString(R.string.just_testing_confirm), Probe.dialogText())
        Probe.tapOk()
        assertFalse(Probe.dialog()!!.isShowing)

        earphone.binding.secondButton.performClick()
        val explain = next<TestMicExplainActivity>(earphone)
        assertTrue(explain.waitAndRecog)
        explain.binding.startButton.performClick()
        val mic = next<TestMicActivity>(explain)
        assertTrue(mic.waitAndRecog)
        Probe.waitFor { !mic.isLoading }
        assertEquals(EVX_APP_STATE.wait_and_recog, TopApplication.sessionTracker.appState)
    }

    @Test fun micTestHearsTheSoundPassesAndClosesTheTestScreens() {
        prefs.edit().putBoolean("evx_hm_audio_test_failed", true).commit()
        val passed = Probe.events(MyPinpointManager.EventType.AndroidAudioTestSuccess).size
        val topController = Robolectric.buildActivity(TestTopActivity::class.java).setup()
        val top = topController.get()
        top.binding.micButton.performClick()
        val explainController = AppHost.follow(shadowOf(top).nextStartedActivity)
        val explain = explainController.get() as TestMicExplainActivity
        assertFalse(explain.waitAndRecog)
        explain.binding.startButton.performClick()
        val mic = next<TestMicActivity>(explain)
        assertEquals(View.VISIBLE, mic.binding.failureText.visibility)

        System.setProperty("sapkit.heardPosition", "12")
        Probe.waitFor { Probe.dialog()?.isShowing == true }
        assertEquals(app.getString(R.string.audio_test_success), Probe.dialogText())
        assertNull(mic.timeoutRunnable)
        assertEquals(passed + 1, Probe.events(MyPinpointManager.EventType.AndroidAudioTestSuccess).size)

        Probe.tapOk()
        assertTrue(mic.isFinishing)
        // Back on the explanation, it closes too; the test top ends the request.
        explainController.pause().resume()
        assertTrue(explain.isFinishing)
        topController.pause().resume()
        assertFalse(SecurePrefs.finishRequested)
    }

    @Test fun micTestHearingNothingFailsAfterSixtySecondsAndOffersMicSettings() {
        val before = Probe.events(MyPinpointManager.EventType.AndroidAudioTestFailed).size
        val mic = Robolectric.buildActivity(TestMicActivity::class.java).setup().get()
        assertEquals(View.GONE, mic.binding.failureText.visibility)
        Probe.waitFor { !mic.isLoading }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertTrue(Probe.dialog()?.isShowing != true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(prefs.getBoolean("evx_hm_audio_test_failed", false))
        assertEquals(View.VISIBLE, mic.binding.failureText.visibility)
        assertEquals(View.VISIBLE, mic.binding.secondButton.visibility)
        assertEquals(before + 1, Probe.events(MyPinpointManager.EventType.AndroidAudioTestFailed).size)
        assertEquals(app.getString(R.string.audio_test_failed), Probe.dialogText())
        Probe.tapOk()
        assertEquals(MicSettingActivity::class.java.name, shadowOf(mic).nextStartedActivity.component!!.className)
    }
}
