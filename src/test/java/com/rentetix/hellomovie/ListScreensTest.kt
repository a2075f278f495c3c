package com.rentetix.hellomovie

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ListType
import app.dradezo.RecognitionLogger
import app.dradezo.SecurePrefs
import app.media.AppMediaUtils
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.sapkit.core.EVX_APP_STATE
import com.rentetix.sapkit.core.EVX_INPUT_DEVICE
import com.rentetix.sapkit.core.EVX_PERFORMANCE_MODE
import contentserver.ContentServer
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
import java.io.File

/** The language, movie list, help and mic setting screens, started as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class ListScreensTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before fun setUp() {
        AppHost.prepare()
        load { it }
        SecurePrefs.setLocale("en")
        SecurePrefs.ended = false
    }

    /** Parses a copy of the sample movies.json (changed by edit) through the app's own parse path. */
    private fun load(edit: (String) -> String) {
        val copy = File(app.cacheDir, "movies.json")
        copy.writeText(edit(File("stubs/content/v2/movie/movies.json").readText()))
        MovieManager.mDownloadCallback = null
        assertTrue(MovieManager.downloadedJsonParse(app, copy.path, false, 0))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun list(type: ListType) =
        start(MovieListActivity::class.java, Intent(app, MovieListActivity::class.java).putExtra("type", type.value))

    private fun rows(a: MovieListActivity) = (0 until a.binding.recyclerView.childCount).map { a.binding.recyclerView.getChildAt(it) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun titles(a: MovieListActivity) = rows(a).map { it.text(R.id.movieTitleText) }

    private fun nextStarted(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** A 4x4 PNG, unlike the placeholder. */
    private fun png(file: File) = file.apply { parentFile!!.mkdirs() }.outputStream()
        .use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

    /** Main once its list has arrived (offline: the local copy load() leaves), so no download outlives the test. */
    private fun main(intent: Intent): MainActivity {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val main = AppHost.follow(intent).get() as MainActivity
        val deadline = System.currentTimeMillis() + 10_000
        while (main.binding.progressLayout.visibility != View.GONE && System.currentTimeMillis() < deadline) { Thread.sleep(10); idle() }
        return main
    }

    /** Main, then the screen its button opens. */
    private fun fromMain(button: (MainActivity) -> View): Activity {
        val main = main(Intent(app, MainActivity::class.java))
        button(main).performClick()
        return AppHost.follow(nextStarted(main)!!).get().also { idle() }
    }

    @Test fun languageTapStoresChoiceClosesAndMainShowsIt() {
        val screen = fromMain { it.binding.languageButton } as LanguageSettingActivity
        val rows = (0 until screen.binding.recyclerView.childCount).map { screen.binding.recyclerView.getChildAt(it) }
        assertEquals(listOf("English", "日本語"), rows.map { it.text(R.id.languageLabel) })
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.languageCheck).visibility })

        rows[1].performClick()
        assertEquals("ja", SecurePrefs.getLocale())
        assertTrue(screen.isFinishing)
        val main = main(nextStarted(screen)!!)
        assertEquals("Language: 日本語", main.binding.languageText.text.toString())
    }

    @Test fun eachListShowsItsTitlesForTheLanguageWithRowDetails() {
        // Title 102's thumbnail is stored; 104's is not, so the placeholder shows while MovieManager downloads it.
        png(File(MovieManager.getMovie(102)!!.imageFilePath))
        val audio = list(ListType.Audio)
        assertEquals("Audio guide", audio.binding.titleText.text.toString())
        assertEquals(listOf("Mountain Echo", "City of Bridges"), titles(audio))
        val row = rows(audio)[0]
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.movieTypeText).visibility)
        assertTrue(row.text(R.id.movieDateText).matches(Regex("Showing since 2020/01/0[12]"))) // by time zone
        val thumbs = rows(audio).map { it.findViewById<ImageView>(R.id.movieThumbnail).drawable }
        assertEquals(4, (thumbs[0] as BitmapDrawable).bitmap.width)
        assertEquals(R.mipmap.movie_thumbnail_placeholder, shadowOf(thumbs[1]).createdFromResId)

        // The latest start first; the not yet started title is listed too, with its start date.
        val caption = list(ListType.Caption)
        assertEquals(listOf("Winter Garden", "Harbor Lights"), titles(caption))
        assertTrue(rows(caption)[0].text(R.id.movieDateText).matches(Regex("From 209[89]/[01][12]/[03][11]")))

        val soon = list(ListType.ComingSoon)
        assertEquals(listOf("Winter Garden"), titles(soon))
        assertEquals("Captions", rows(soon)[0].text(R.id.movieTypeText))
        assertEquals(View.VISIBLE, rows(soon)[0].findViewById<View>(R.id.movieTypeText).visibility)

        SecurePrefs.setLocale("ja")
        assertEquals(listOf("港の灯"), titles(list(ListType.Caption)))
    }

    @Test fun thumbnailDownloadedThroughMovieManagerReplacesThePlaceholder() {
        val root = File(app.cacheDir, "content")
        png(File(root, "v2/movie/104/1/thumbnail.png"))
        val server = ContentServer.start(root)
        try {
            val screen = list(ListType.Audio)
            val thumb = { rows(screen)[1].findViewById<ImageView>(R.id.movieThumbnail).drawable as BitmapDrawable }
            val deadline = System.currentTimeMillis() + 20_000
            while (thumb().bitmap.width != 4 && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
            assertEquals(4, thumb().bitmap.width)
            assertTrue(File(MovieManager.getMovie(104)!!.imageFilePath).exists())
        } finally {
            server.stop()
        }
    }

    @Test fun searchOnEnterFiltersHidesKeyboardAndKeepsOneDivider() {
        val screen = list(ListType.Audio)
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        fun search(text: String) {
            screen.binding.searchText.setText(text)
            imm.showSoftInput(screen.binding.searchText, 0)
            screen.binding.searchText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            screen.binding.searchText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            idle()
        }
        search("ECHO")
        assertEquals(listOf("Mountain Echo"), titles(screen))
        assertFalse(shadowOf(imm).isSoftInputVisible)
        search("")
        assertEquals(2, titles(screen).size)
        assertEquals(1, screen.binding.recyclerView.itemDecorationCount)

        search("nothing like it")
        assertEquals(emptyList<String>(), titles(screen))
        assertEquals(View.VISIBLE, screen.binding.emptyText.visibility)
    }

    @Test fun emptyListShowsTheEmptyText() {
        SecurePrefs.setLocale("ja")
        val screen = list(ListType.Audio)
        assertEquals(0, screen.binding.recyclerView.childCount)
        assertEquals(View.VISIBLE, screen.binding.emptyText.visibility)
        assertEquals(View.GONE, list(ListType.Caption).binding.emptyText.visibility)
    }

    @Test fun tapOpensGuideTopForTheTitle() {
        val screen = list(ListType.Audio)
        rows(screen)[1].performClick()
        val next = nextStarted(screen)!!
        assertEquals(GuideTopActivity::class.java.name, next.component!!.className)
        assertEquals(104, next.getIntExtra("movieTitleId", -1))
    }

    @Test fun unavailableTitleShowsTheDialogOnly() {
        // A smart-glasses device, and a title not made for glasses.
        ShadowBuild.setModel("GLASS-1")
        load { it.replaceFirst("\"glass_flag\": true", "\"glass_flag\": false") }
        val screen = list(ListType.Caption)
        rows(screen)[1].performClick()
        idle()
        assertNull(nextStarted(screen))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("This title cannot be used at the moment.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test fun pinnedTitleOrValidRecognitionOpensGuideTopAtOnce() {
        SecurePrefs.setPinningId(104)
        assertEquals(104, nextStarted(list(ListType.Audio))!!.getIntExtra("movieTitleId", -1))
        // The pinned title is not a caption title: nothing opens until a recognition runs.
        assertNull(nextStarted(list(ListType.Caption)))

        prefs.edit().putInt("evx_hm_recognizer_info_state", EVX_APP_STATE.play_and_recog.swigValue())
            .putFloat("evx_hm_recognizer_info_total_time", 7200f).apply()
        RecognitionLogger.lastTime = System.currentTimeMillis()
        RecognitionLogger.lastOffset = 60.0
        val next = nextStarted(list(ListType.Caption))!!
        assertEquals(GuideTopActivity::class.java.name, next.component!!.className)
        assertEquals(104, next.getIntExtra("movieTitleId", -1))
    }

    @Test fun endedFlagClosesTheListOnce() {
        SecurePrefs.ended = true
        assertTrue(list(ListType.Audio).isFinishing)
        assertFalse(SecurePrefs.ended)
        assertFalse(list(ListType.Audio).isFinishing)
    }

    @Test fun helpLoadsTheTutorialAndBackCloses() {
        val help = fromMain { it.binding.menuButton } as HelpActivity
        assertEquals(app.getString(R.string.tutorial_url), shadowOf(help.binding.webView).lastLoadedUrl)
        help.binding.backButton.performClick()
        assertTrue(help.isFinishing)
    }

    @Test fun micSpinnersShowAndStoreWhatTheRecognizerReads() {
        var screen = start(MicSettingActivity::class.java)
        // Nothing stored: this SDK's default mode and the generic input.
        assertEquals("General", screen.binding.spinner.selectedItem)
        assertEquals("Standard", screen.binding.spinner1.selectedItem)

        screen.binding.spinner.setSelection(0)
        screen.binding.spinner1.setSelection(0)
        idle()
        assertEquals(EVX_PERFORMANCE_MODE.LOW_LATENCY.swigValue(), prefs.getInt("evx_hm_android_audio_performance_mode", -1))
        assertEquals(EVX_INPUT_DEVICE.CAMCORDER.swigValue(), prefs.getInt("evx_hm_android_audiorecord_input", -1))
        assertEquals("LOW_LATENCY,CAMCORDER", AppMediaUtils.getAudioConfigString())

        screen = start(MicSettingActivity::class.java)
        assertEquals("Performance (low latency)", screen.binding.spinner.selectedItem)
        assertEquals("Camcorder", screen.binding.spinner1.selectedItem)
    }
}
