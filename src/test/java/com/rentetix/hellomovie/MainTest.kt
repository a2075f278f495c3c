package com.rentetix.hellomovie

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.ListType
import app.dradezo.RecognitionLogger
import app.dradezo.SecurePrefs
import callbacks.StartFlowCallback
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import com.rentetix.sapkit.core.EVX_APP_STATE
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import rate.RateDialogManager
import rate.RateManager

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before fun host() {
        AppHost.prepare()
        // Process-wide state left by earlier tests.
        RateManager.instance = null
        RateDialogManager.instanceRef = WeakReference(null)
        SecurePrefs.blacklistWarned = false
        // Offline: Main's downloadJson reads the encrypted local copy that list() leaves.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** Parses the sample movies.json, edited, as a download does (keeping the local copy). */
    private fun list(edit: JSONObject.() -> Unit = {}) {
        val json = JSONObject(File("stubs/content/v2/movie/movies.json").readText()).apply(edit)
        val file = File(app.cacheDir, "movies.json").apply { writeText(json.toString()) }
        MovieManager.mDownloadCallback = null
        assertTrue(MovieManager.downloadedJsonParse(app, file.path, false, 0))
        idleMain(0)
    }

    /** Starts MainActivity and waits for its list to arrive and its buttons to fade in. */
    private fun start(): MainActivity = arrived(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    private fun arrived(main: MainActivity): MainActivity {
        val deadline = System.currentTimeMillis() + 10_000
        while (main.binding.progressLayout.visibility != View.GONE) {
            assertTrue("movie list never arrived", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        idleMain(1000)
        return main
    }

    /** The download's answer again, through StartFlowCallback(21). */
    private fun flow(main: MainActivity) {
        StartFlowCallback(21, main).downloadSuccess(0, "")
        idleMain(1000)
    }

    private fun label(main: MainActivity) = main.binding.languageText.text.toString()

    @Test fun languageLabelRules() {
        list()
        SecurePrefs.setLocale("ja")
        val main = start()
        assertEquals(app.getString(R.string.selected_lang_text, "日本語"), label(main))
        // An unsupported stored language falls back to def_lang.
        SecurePrefs.setLocale("fr")
        flow(main)
        assertEquals(app.getString(R.string.def_lang), SecurePrefs.getLocale())
        assertEquals(app.getString(R.string.selected_lang_text, "English"), label(main))
        // def_lang not in the list: "en" all the same, a language the list does not know.
        list { put("langs", JSONArray().put(getJSONArray("langs").getJSONObject(1))) }
        SecurePrefs.setLocale("fr")
        flow(main)
        assertEquals("en", SecurePrefs.getLocale())
        assertEquals(app.getString(R.string.selected_lang_text, "---"), label(main))
    }

    @Test fun buttonsFadeInOnceTheListArrives() {
        list()
        // The list is held back (MovieManager parses under its lock) until the screen has been seen.
        val main = synchronized(MovieManager) {
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
                assertEquals(View.VISIBLE, it.binding.progressLayout.visibility)
                assertEquals(0.2f, it.binding.dradeZoButton.alpha)
            }
        }
        arrived(main)
        for (button in listOf(main.binding.dradeZoButton, main.binding.captionGuideButton, main.binding.comingSoonButton, main.binding.testButton)) {
            assertEquals(1f, button.alpha)
            assertTrue(button.hasOnClickListeners())
        }
    }

    @Test fun glassesModelGetsAHalfTransparentAudioGuideButtonWithoutListener() {
        ShadowBuild.setModel("GLASS-1")
        list()
        val main = start()
        assertEquals(0.5f, main.binding.dradeZoButton.alpha)
        assertFalse(main.binding.dradeZoButton.hasOnClickListeners())
    }

    @Test fun updateRequiredOpensTheStoreAndStopsTheFlow() {
        list { put("major_android", 99) }
        prefs.edit().putBoolean("evx_hm_contacted", true).commit()
        val main = start()
        assertEquals(app.getString(R.string.need_upd_msg), shownDialogMessage())
        assertEquals(0.2f, main.binding.testButton.alpha)
        assertTrue(prefs.getBoolean("evx_hm_contacted", false))
        tapShownDialog(DialogInterface.BUTTON_POSITIVE)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(MovieManager.googlePlay, store.dataString)
        assertTrue(main.isFinishing)
    }

    @Test fun noLanguagesShowsTheNoDataAlertAndClearsTheLanguage() {
        list { put("langs", JSONArray()) }
        SecurePrefs.setLocale("en")
        val main = start()
        assertEquals(app.getString(R.string.nodata_msg), shownDialogMessage())
        assertNull(SecurePrefs.getLocale())
        assertEquals(app.getString(R.string.selected_lang_text, "---"), label(main))
        assertEquals(1f, main.binding.testButton.alpha)
    }

    @Test fun blacklistedModelIsWarnedOnce() {
        ShadowBuild.setModel("BLACKLISTED-1")
        list()
        val main = start()
        assertEquals(app.getString(R.string.fatal_msg), shownDialogMessage())
        tapShownDialog(DialogInterface.BUTTON_POSITIVE)
        flow(main)
        assertNull(shownDialogMessage())
    }

    /** The recognizer hears the film pass the title's contact time. */
    private fun passContactTime() {
        val recognizer = TopApplication.sessionTracker
        recognizer.offsetReported = false
        recognizer.reportedTime = 60.0
        recognizer.setState(EVX_APP_STATE.show_and_recog)
        recognizer.recognizedFP(null, 61.0)
        recognizer.setState(EVX_APP_STATE.stop)
        idleMain(0)
    }

    @Test fun passingTheContactTimeOffersTheRateDialogWithPlayServices() {
        list()
        passContactTime()
        assertTrue(prefs.getBoolean("evx_hm_contacted", false))
        val main = start()
        // No Play services: the flag is spent and nothing shows.
        assertFalse(prefs.getBoolean("evx_hm_contacted", false))
        assertNull(shownDialogMessage())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        passContactTime()
        flow(main)
        assertEquals(app.getString(R.string.rate_dialog_message), shownDialogMessage())
        // "Remind me later" holds the dialog back for the remind interval (seven days).
        tapShownDialog(DialogInterface.BUTTON_NEUTRAL)
        passContactTime()
        flow(main)
        assertNull(shownDialogMessage())
    }

    private fun firstBootEvents(): Int {
        val pinpoint = MyPinpointManager::class.java.getDeclaredField("pinpointManager").apply { isAccessible = true }
            .get(TopApplication.pinpointManager) as PinpointManager
        return pinpoint.analyticsClient.submittedEvents.count { it.getMetric("eventType") == 1.0 }  // FirstBoot
    }

    @Test fun firstBootEventAndStoredMovieCleanUpHappenOnce() {
        list()
        val stored = File(app.filesDir, "movie/101/1/old.dat").apply { parentFile!!.mkdirs(); writeText("") }
        val before = firstBootEvents()
        start()
        assertFalse(stored.exists())
        assertEquals(before + 1, firstBootEvents())
        stored.apply { parentFile!!.mkdirs(); writeText("") }
        start()
        assertTrue(stored.exists())
        assertEquals(before + 1, firstBootEvents())
    }

    private fun openedList(main: MainActivity): Int? =
        shadowOf(main).nextStartedActivity?.takeIf { it.component!!.className == MovieListActivity::class.java.name }?.getIntExtra("type", -1)

    @Test fun pinnedTitleOrRunningRecognitionOpensItsList() {
        list()
        SecurePrefs.setLocale("en")
        SecurePrefs.setPinningId(102)
        val main = start()
        assertEquals(ListType.Audio.value, openedList(main))
        assertEquals(0.2f, main.binding.testButton.alpha)
        // A title of another language is pinned: nothing opens, unless its recognition runs.
        SecurePrefs.setPinningId(201)
        flow(main)
        assertNull(openedList(main))
        prefs.edit().putInt("evx_hm_recognizer_info_state", EVX_APP_STATE.show_and_recog.swigValue())
            .putFloat("evx_hm_recognizer_info_total_time", 7200f).commit()
        RecognitionLogger.lastTime = System.currentTimeMillis()
        RecognitionLogger.lastOffset = 100.0
        flow(main)
        assertEquals(ListType.Caption.value, openedList(main))
    }

    @Test fun menuOpensHelpLanguageTheThreeListsAndTheTestTop() {
        list()
        val main = start()
        val b = main.binding
        val opened = listOf(b.menuButton, b.languageButton, b.dradeZoButton, b.captionGuideButton, b.comingSoonButton, b.testButton).map {
            it.performClick()
            val intent = shadowOf(main).nextStartedActivity
            intent.component!!.shortClassName.substringAfterLast('.') + intent.getIntExtra("type", -1)
        }
        assertEquals(listOf("HelpActivity-1", "LanguageSettingActivity-1", "MovieListActivity0",
            "MovieListActivity1", "MovieListActivity2", "TestTopActivity-1"), opened)
    }
}

internal fun idleMain(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The message of the dialog on screen, null when none is showing. */
internal fun shownDialogMessage(): String? =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Taps a button of the dialog on screen (the app's AppCompat dialogs and the rate dialog). */
internal fun tapShownDialog(which: Int) {
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    val button = if (dialog is androidx.appcompat.app.AlertDialog) dialog.getButton(which) else (dialog as AlertDialog).getButton(which)
    button.performClick()
    idleMain(100)
}
