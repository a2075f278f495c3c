package com.rentetix.hellomovie

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

private const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
private const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun host() = AppHost.prepare()

    /**
     * Answers the system's permission prompt as a user would (through the activity result, as the
     * system delivers it) and lets the splash screen resume; returns the permissions asked.
     */
    private fun answer(splash: ActivityController<out Activity>, grant: Boolean): Array<String> {
        val shadow = shadowOf(splash.get())
        val prompt = shadow.nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.action)
        val names = prompt.getStringArrayExtra(NAMES)!!
        if (grant) shadow.grantPermissions(*names)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        splash.pause()
        shadow.receiveResult(prompt, Activity.RESULT_OK, Intent().putExtra(NAMES, names).putExtra(RESULTS, IntArray(names.size) { result }))
        splash.resume()
        idleMain(100)
        return names
    }

    @Test fun rationaleDialogsThenPromptsThenMainOpensAndSplashFinishes() {
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(BLUETOOTH_CONNECT, true)
        val splash = AppHost.startLauncher()
        assertEquals(app.getString(R.string.request_push_permission), shownDialogMessage())
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
        tapShownDialog(DialogInterface.BUTTON_POSITIVE)
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), answer(splash, true))
        assertArrayEquals(arrayOf(RECORD_AUDIO), answer(splash, true))
        assertEquals(app.getString(R.string.request_bluetooth_permission), shownDialogMessage())
        tapShownDialog(DialogInterface.BUTTON_POSITIVE)
        assertArrayEquals(arrayOf(BLUETOOTH_CONNECT), answer(splash, true))
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        idleMain(500)
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test fun deniedNotificationGoesOnButMicDeniedForGoodAsksForAppSettings() {
        val splash = AppHost.startLauncher()
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), answer(splash, false))
        assertNull(shownDialogMessage())
        assertArrayEquals(arrayOf(RECORD_AUDIO), answer(splash, false))
        assertEquals(app.getString(R.string.err_perm_record_audio), shownDialogMessage())
        assertFalse(splash.get().isFinishing)
        tapShownDialog(DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(splash.get()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(splash.get().isFinishing)
    }
}
