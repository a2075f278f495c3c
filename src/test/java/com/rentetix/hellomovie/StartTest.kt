package com.rentetix.hellomovie

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun host() = AppHost.prepare()

    @Test fun launcherReachesMainWithMenuLanguageAndVersion() {
        val splash = AppHost.startLauncher()
        assertEquals(SplashActivity::class.java, splash.get().javaClass)
        val next = AppHost.grantUntilNext(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.get().isFinishing)

        val main = AppHost.follow(next).get() as MainActivity
        assertEquals(View.VISIBLE, main.binding.menuButton.visibility)
        assertEquals(View.VISIBLE, main.binding.languageButton.visibility)
        assertFalse(main.binding.languageText.text.isNullOrEmpty())
        assertTrue(main.binding.versionText.text.contains("1.0"))
    }
}
