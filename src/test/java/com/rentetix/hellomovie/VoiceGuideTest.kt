package com.rentetix.hellomovie

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.dradezo.SecurePrefs
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.rentetix.hellomovie.Guide.title
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import com.rentetix.hellomovie.moviemanager.MyPinpointManager.EventType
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoiceGuideTest {
    @Before fun host() = Guide.prepare()
    @After fun done() = Guide.finish()

    /** The guide top of title 102 hears the film at [heard] s and opens the voice guide over itself. */
    private fun guide(heard: String): Pair<ActivityController<GuideTopActivity>, ActivityController<DradeZoActivity>> = with(Guide) {
        install(102)
        val top = open(102)
        until { tracker.appState == EVX_APP_STATE.wait_and_recog }
        System.setProperty("sapkit.heardPosition", heard)
        until { shadowOf(top.get()).peekNextStartedActivity() != null }
        val intent = shadowOf(top.get()).nextStartedActivity
        assertEquals(DradeZoActivity::class.java.name, intent.component!!.className)
        top.pause()
        return top to Robolectric.buildActivity(DradeZoActivity::class.java, intent).setup()
    }

    private fun events(type: EventType) = (MyPinpointManager::class.java.getDeclaredField("pinpointManager")
        .apply { isAccessible = true }.get(TopApplication.pinpointManager) as PinpointManager)
        .analyticsClient.submittedEvents.filter { it.getMetric("eventType") == type.type.toDouble() }

    @Test fun heardFilmPlaysTheGuideToItsEnd() = with(Guide) {
        val (top, guide) = guide("3.2")
        assertEquals(EVX_APP_STATE.play_and_recog, tracker.appState)
        assertEquals(5.0f, SecurePrefs.get(app).getFloat("evx_hm_recognizer_info_total_time", 0f), 0.001f)
        val started = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(EVXAudioService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertEquals("evx_audio_service_foreground_no_sound_" + app.packageName, shadowOf(service).lastForegroundNotification.channelId)
        // Past the contact time the end dialog; at the end of the sound the guide closes.
        until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.title() == text(R.string.guide_end_title) }
        until { guide.get().isFinishing }
        assertTrue(SecurePrefs.ended)
        assertEquals(EVX_APP_STATE.stop, tracker.appState)
        assertEquals(EVXAudioService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(listOf("102"), events(EventType.WatchedDatetime).map { it.getAttribute("eventTitleId") })
        // The offset goes out in throttleMs steps, each step once.
        val offsets = events(EventType.CurrentOffset).map { it.getAttribute("eventContent").toLong() }
        assertTrue(offsets.isNotEmpty() && offsets.all { it % guide.get().throttleMs == 0L } && offsets == offsets.sorted().distinct())
        // The guide top stays; leaving it through its exit dialog unpins the title, and Main stays on its menu.
        System.clearProperty("sapkit.heardPosition")
        top.resume()
        assertFalse(top.get().isFinishing)
        top.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog().ok()
        assertTrue(top.get().isFinishing)
        SecurePrefs.setLocale("en")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { main.binding.progressLayout.visibility == View.GONE }
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test fun overlayComesAfterIdleAndGoesOnTouch() = with(Guide) {
        val guide = guide("0").second.get()
        assertEquals(View.INVISIBLE, guide.binding.overlay.visibility)
        until { guide.binding.overlay.visibility == View.VISIBLE }
        guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals(View.INVISIBLE, guide.binding.overlay.visibility)
    }

    @Test fun headsetAndBluetoothUnmuteTheGuide() = with(Guide) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val guide = guide("0").second.get()
        assertEquals(View.VISIBLE, guide.binding.subText.visibility)
        app.sendBroadcast(Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1))
        until { guide.binding.subText.visibility == View.INVISIBLE }
        assertTrue(tracker.isExternalInput())
        app.sendBroadcast(Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0))
        until { guide.binding.subText.visibility == View.VISIBLE }
        // A Bluetooth A2DP headset connects.
        val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(a2dp).addDevice(adapter.getRemoteDevice("00:11:22:33:44:55"), BluetoothProfile.STATE_CONNECTED)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        app.sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED))
        until { guide.binding.subText.visibility == View.INVISIBLE }
        assertEquals("bluetooth", tracker.dst)
    }
}
