package com.rentetix.hellomovie

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import com.google.firebase.messaging.RemoteMessage
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The passcode screen against the content server, the push service, and the analytics events' shape. */
@RunWith(RobolectricTestRunner::class)
class PasscodePushTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = android.preference.PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var server: ContentServer

    @Before fun start() {
        AppHost.prepare()
        server = ContentServer.start(File("stubs/content"))
    }

    @After fun stop() = server.stop()

    /** Types the passcode, presses Enter and returns the message the screen then shows. */
    private fun enter(screen: PasscodeActivity, passcode: String): String {
        screen.binding.input.setText(passcode)
        screen.binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        screen.binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        Probe.waitFor(20) { Probe.dialog()?.isShowing == true }
        return Probe.dialogText().also { Probe.tapOk() }
    }

    @Test fun knownPasscodeStoresTheTheater() {
        val screen = Robolectric.buildActivity(PasscodeActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.passcode_theater, "Central Cinema"), enter(screen, "1234"))
        assertEquals("Central Cinema", prefs.getString(MovieManager.JIMAKUMEGANE_THEATER_NAME_KEY, null))
        assertEquals(1, prefs.getInt(MovieManager.JIMAKUMEGANE_THEATER_ID_KEY, 0))
        assertTrue(screen.isFinishing)
    }

    @Test fun unknownOrEmptyPasscodeShowsTheMismatch() {
        val screen = Robolectric.buildActivity(PasscodeActivity::class.java).setup().get()
        val mismatch = app.getString(R.string.passcode_mismatch)
        assertEquals(mismatch, enter(screen, "9999"))
        assertEquals(mismatch, enter(screen, ""))
        assertNull(prefs.getString(MovieManager.JIMAKUMEGANE_THEATER_NAME_KEY, null))
    }

    private fun push(vararg data: Pair<String, String>) {
        val bundle = Bundle().apply { putString("from", "sender"); data.forEach { putString(it.first, it.second) } }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    }

    @Test fun pushShowsANotificationOpeningTheScreenAndTheOpenIsReportedOnce() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pinpoint = Probe.pinpoint()
        TopApplication.foregroundState = TopApplication.AppState.Background
        TopApplication.currentScreen = TopApplication.Screen.TestTop
        push("pinpoint.notification.title" to "New film", "pinpoint.notification.body" to "line 1\nline 2")
        push("pinpoint.notification.title" to "Tonight", "pinpoint.notification.body" to "at 8",
            "pinpoint.campaign.campaign_id" to "C1", "pinpoint.campaign.campaign_activity_id" to "A1")
        assertEquals(listOf("1000"), shadowOf(nm).notificationChannels.map { it.id })
        assertEquals("C1", pinpoint.notificationClient.campaignPushes.last().mapData["pinpoint.campaign.campaign_id"])

        val shown = shadowOf(nm).allNotifications.single()
        assertEquals("HELLO! MOVIE", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tonight", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("at 8"), shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.map { it.toString() })
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(TestTopActivity::class.java.name, tap.component!!.className)

        val opened = { Probe.events().filter { it.eventType == "_campaign.opened_notification" } }
        val before = opened().size
        val tappedBefore = Probe.events(MyPinpointManager.EventType.TappedNotification).size
        val screen = AppHost.follow(tap)
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
        screen.pause().resume()
        assertEquals(before + 1, opened().size)
        assertEquals("C1", opened().last().getAttribute("campaign_id"))
        assertEquals("A1", opened().last().getAttribute("campaign_activity_id"))
        assertEquals("push_notification", opened().last().getAttribute("source"))
        assertEquals(tappedBefore + 1, Probe.events(MyPinpointManager.EventType.TappedNotification).size)

        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", pinpoint.notificationClient.deviceToken)
    }

    @Test fun pushOpensSplashWhenTheAppIsNotRunningAndNothingWhileInFront() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        TopApplication.foregroundState = TopApplication.AppState.NotRunning
        push("pinpoint.notification.title" to "New film")
        assertEquals(SplashActivity::class.java.name,
            shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent.component!!.className)
        nm.cancelAll()
        TopApplication.foregroundState = TopApplication.AppState.Foreground
        push("pinpoint.notification.title" to "New film")
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }

    @Test fun eventsReachPinpointWithTheirTypeTitleAndContent() {
        TopApplication.pinpointManager.setEvent(101, MyPinpointManager.EventType.ContactedDatetime, "2024-05-01 20:00", true)
        val event = Probe.events().last()
        assertEquals("hellomovie", event.eventType)
        assertEquals(mapOf("eventType" to 4.0, "commentary_flag" to 1.0, "debugFlag" to 0.0), event.allMetrics)
        assertEquals(mapOf("eventContent" to "2024-05-01 20:00", "eventTitleId" to "101", "applicationType" to "production"),
            event.allAttributes)
    }
}
