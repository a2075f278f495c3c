package com.rentetix.hellomovie

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.rentetix.sapkit.core.EVX_APP_STATE
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The run (README): the app against the content server stand-in, as a user goes through it from
 * the launcher activity on; each screen reached is saved as target/screens/<n>-<name>.png. The
 * film the microphone hears is set as the native stand-in reads it (sapkit.heardPosition). Not
 * part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    private var n = 1

    @Test fun run() {
        AppHost.prepare()
        val server = ContentServer.start(File("stubs/content"))
        try {
            val splash = AppHost.startLauncher()
            save(splash.get(), "splash")
            val mainController = AppHost.follow(AppHost.grantUntilNext(splash)!!)
            val main = mainController.get() as MainActivity
            until { main.binding.progressLayout.visibility == View.GONE }
            pass(1000)
            save(main, "main")
            step { save(open(main, main.binding.menuButton), "help") }
            step { save(open(main, main.binding.languageButton), "language") }
            val voiceList = openController(main, main.binding.dradeZoButton)
            val captionList = open(main, main.binding.captionGuideButton) as MovieListActivity
            step { pass(1000); save(voiceList.get(), "voice-guide-list") }
            step { pass(1000); save(captionList, "caption-list") }
            step { pass(1000); save(open(main, main.binding.comingSoonButton), "coming-soon-list") }
            step { voiceGuide(voiceList, mainController) }
            step { captions(captionList) }
            step {
                val top = open(main, main.binding.testButton) as TestTopActivity
                save(top, "test-top")
                val earphone = open(top, top.binding.earphoneButton) as TestEarphoneActivity
                until { !earphone.isLoading }
                save(earphone, "earphone-test")
                val explain = AppHost.follow(Intent(main, TestMicExplainActivity::class.java)).get()
                save(explain, "mic-test-explanation")
                save(AppHost.follow(Intent(main, TestMicActivity::class.java)).get(), "mic-test")
            }
            step { save(AppHost.follow(Intent(main, MicSettingActivity::class.java)).get(), "mic-setting") }
            step {
                val passcode = AppHost.follow(Intent(main, PasscodeActivity::class.java)).get() as PasscodeActivity
                save(passcode, "passcode")
                passcode.binding.input.setText("1234")
                passcode.binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                passcode.binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                until { dialog()?.let { it !== answered && it.isShowing } == true }
                println("passcode 1234: " + dialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
            }
        } finally {
            System.clearProperty("sapkit.heardPosition")
            server.stop()
        }
    }

    /** A voice-guide title from its list: download, recognition, the guide, its end, then back to Main. */
    private fun voiceGuide(listController: ActivityController<out Activity>, mainController: ActivityController<out Activity>) {
        val list = listController.get() as MovieListActivity
        val topController = row(list, 0)
        val top = topController.get() as GuideTopActivity
        save(top, "guide-top-voice")
        ok()
        until { TopApplication.sessionTracker.appState == EVX_APP_STATE.wait_and_recog }
        save(top, "guide-top-voice-recognizing")
        System.setProperty("sapkit.heardPosition", "0")
        until { shadowOf(top).peekNextStartedActivity() != null }
        topController.pause()
        val guide = next(top).get()
        save(guide, "voice-guide")
        until { dialog()?.let { it !== answered && it.isShowing } == true }
        answered = dialog()
        save(guide, "voice-guide-end")
        until { guide.isFinishing }
        System.clearProperty("sapkit.heardPosition")
        // Back on the guide top, which stays; leaving it through its exit dialog unpins the title.
        topController.resume()
        check(!top.isFinishing)
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        println("guide top: " + dialog()!!.findViewById<TextView>(R.id.alertTitle)!!.text)
        ok()
        pass(500)
        check(top.isFinishing)
        // The list closes on the guide's end; Main stays on its menu and opens nothing.
        listController.resume()
        check(list.isFinishing)
        val main = mainController.pause().resume().get() as MainActivity
        until { main.binding.progressLayout.visibility == View.GONE }
        pass(1000)
        check(shadowOf(main).peekNextStartedActivity() == null)
        save(main, "main-after-guide")
    }

    /** A caption title from its list: download, recognition, the captions as the film runs. */
    private fun captions(list: MovieListActivity) {
        val top = row(list, 1).get() as GuideTopActivity
        ok()
        until { TopApplication.sessionTracker.appState == EVX_APP_STATE.recognizing }
        save(top, "guide-top-caption")
        System.setProperty("sapkit.heardPosition", "6")
        val guide = next(top).get()
        for (heard in listOf("6", "11", "16")) {
            System.setProperty("sapkit.heardPosition", heard)
            pass(1500)
            save(guide, "captions-at-$heard")
        }
        System.clearProperty("sapkit.heardPosition")
    }

    private fun step(block: () -> Unit) = runCatching(block).onFailure { println("run step failed: $it") }

    /** Taps a view and follows the screen it opens. */
    private fun open(from: Activity, view: View): Activity = openController(from, view).get()

    private fun openController(from: Activity, view: View): ActivityController<out Activity> {
        view.performClick()
        return next(from)
    }

    private fun row(list: MovieListActivity, position: Int): ActivityController<out Activity> {
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return next(list)
    }

    /** Follows the next screen the activity starts, answering permission prompts on the way. */
    private fun next(from: Activity): ActivityController<out Activity> {
        until { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        val controller: ActivityController<out Activity> = AppHost.follow(intent)
        if (shadowOf(controller.get()).peekNextStartedActivity()?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            AppHost.grantUntilNext(controller)
        }
        return controller
    }

    /** Taps OK on the next dialog the app shows. */
    private fun ok() {
        until { dialog()?.let { it !== answered && it.isShowing } == true }
        answered = dialog()
        answered!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private var answered: AlertDialog? = null

    private fun dialog() = ShadowDialog.getLatestDialog() as? AlertDialog

    /** Lets time pass, the main thread running what the app's threads post to it. */
    private fun pass(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun until(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            pass(50)
        }
    }

    private fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${n++}-$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
