/*
 * Runs the microphone test screen. onCreate checks and binds the views, reads the waitAndRecog
 * extra, keeps the display on and wires two buttons to MicTestClickListener. onResume launches
 * MicTestStatusCollector in a fresh scope and, once per instance, starts AudioTestRunner with a
 * MicTestCallback when isReady() allows. timeoutRunnable and handler3 hold a pending timeout
 * callback. Whenever this class moves the tracker from another state to stop, it removes that
 * callback and clears the field.
 */
package com.rentetix.hellomovie

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import audiotest.AudioTestRunner
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.sapkit.core.EVX_APP_STATE
import common.AudioTestActivity
import common.MicTestCallback
import common.MicTestClickListener
import common.MicTestStatusCollector
import common.MicTestTimeout
import common.TouchConsumer
import context.AppContext
import insets.InsetsListener
import prefs.Prefs
import kotlinx.coroutines.CoroutineScope
import scopeutil.Scopes
import screens.MicTestBinding
import views.ViewFinder
import androidx.core.view.ViewCompat

class TestMicActivity : AudioTestActivity() {
    lateinit var binding: MicTestBinding
    /**
     * Holds the collector's scope, recreated on each resume and cancelled on each pause.
     */
    var job: CoroutineScope? = null
    /**
     * Set once the runner thread has started; it keeps later resumes from starting the test again.
     */
    var started = false
    /** True while the test's sound and recognisers load; TaskDispatcher 23 clears it. */
    var isLoading = false
    /**
     * Taken from the launching Intent's "waitAndRecog" extra in onCreate; false when the extra is
     * absent.
     */
    @JvmField var waitAndRecog = false

    /**
     * Null when no callback is held. It is cleared right after removeCallbacks, so a removed
     * callback is not kept.
     */
    @JvmField var timeoutRunnable: MicTestTimeout? = null
    @JvmField val timeoutSeconds = 60L
    /**
     * Main-thread Handler. timeoutRunnable holds the callback posted on it, so it can be removed later.
     */
    @JvmField val handler3 = Handler(Looper.getMainLooper())

    /**
     * The stored evx_hm_audio_test_failed flag in the default preferences is read on every resume.
     * When true, the failure text and the second button are shown; otherwise both are hidden. A
     * missing flag counts as false.
     */
    fun updateStatusViews() {
        val prefs = Prefs.getDefault(AppContext.get())
        if (prefs.getBoolean("evx_hm_audio_test_failed", false)) {
            (binding.failureText as TextView).visibility = View.VISIBLE
            (binding.secondButton as Button).visibility = View.VISIBLE
        } else {
            (binding.failureText as TextView).visibility = View.GONE
            (binding.secondButton as Button).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(2131558444, null, false)
        // id is updated before each lookup, so the exception below names the first missing view.
        var id = 2131361813
        if (ViewFinder.find(view, 2131361813) != null) {
            id = 2131361814
            if (ViewFinder.find(view, 2131361814) != null) {
                id = 2131362150
                if (ViewFinder.find(view, 2131362150) != null) {
                    id = 2131362151
                    val layout = ViewFinder.find(view, 2131362151) as ConstraintLayout?
                    if (layout != null) {
                        val layout1 = view as ConstraintLayout
                        id = 2131362460
                        val button = ViewFinder.find(view, 2131362460) as Button?
                        if (button != null) {
                            id = 2131362463
                            val button1 = ViewFinder.find(view, 2131362463) as Button?
                            if (button1 != null) {
                                id = 2131362464
                                val view1 = ViewFinder.find(view, 2131362464) as TextView?
                                if (view1 != null) {
                                    id = 2131362468
                                    if (ViewFinder.find(view, 2131362468) != null) {
                                        binding = MicTestBinding(layout1, layout, layout1, button, button1, view1)
                                        setContentView(layout1)

                                        ViewCompat.setOnApplyWindowInsetsListener(
                                            binding.insetsRoot as ConstraintLayout,
                                            InsetsListener(22)
                                        )

                                        // If MovieManager.isEmulator() returns true, the process
                                        // is killed before setup completes.
                                        if (MovieManager.isEmulator()) {
                                            Process.killProcess(Process.myPid())
                                        }
                                        val intent = this@TestMicActivity.intent
                                        waitAndRecog = intent.getBooleanExtra("waitAndRecog", false)

                                        // Keeps the display awake while this window is visible.
                                        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                                        (binding.overlay as ConstraintLayout).setOnTouchListener(TouchConsumer(4))
                                        (binding.overlay as ConstraintLayout).visibility = View.GONE

                                        (binding.firstButton as Button).setOnClickListener(MicTestClickListener(this, 0))
                                        (binding.secondButton as Button).setOnClickListener(MicTestClickListener(this, 1))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onPause() {
        super.onPause()

        // Stops the status collector. This class never starts session monitoring, so there is none
        // to stop here.
        job?.let { Scopes.cancel(it) }

        onPauseCommon()
        val tracker = TopApplication.sessionTracker
        // The pending callback is removed only when the state actually changes. If the tracker was
        // already stopped, timeoutRunnable is kept.
        if (tracker.currentState() != EVX_APP_STATE.stop) {
            tracker.setState(EVX_APP_STATE.stop)
            timeoutRunnable?.let { handler3.removeCallbacks(it) }
            timeoutRunnable = null
        }
    }

    override fun onResume() {
        super.onResume()

        // A fresh scope each time, because onPause cancelled the previous one.
        val scope = Scopes.create()
        job = scope
        Scopes.launch(
            scope,
            MicTestStatusCollector(this, null)
        )

        updateStatusViews()
        onResumeCommon()

        if (!started) {
            // Built whenever the test has not yet started; it is used only when the runner is
            // created below.
            val callback = MicTestCallback(this, 2)
            val tracker = TopApplication.sessionTracker
            // A recognition still running is stopped here. Doing so also drops any pending timeout
            // callback, just as in onPause.
            if (tracker.currentState() == EVX_APP_STATE.recognizing || tracker.currentState() == EVX_APP_STATE.wait_and_recog) {
                // Stop a recognition that is still running
                val tracker2 = TopApplication.sessionTracker
                if (tracker2.currentState() != EVX_APP_STATE.stop) {
                    tracker2.setState(EVX_APP_STATE.stop)
                    timeoutRunnable?.let { handler3.removeCallbacks(it) }
                    timeoutRunnable = null
                }
            }
            // When isReady() is false, started stays false and the next onResume tries again.
            if (isReady()) {
                started = true
                (binding.overlay as ConstraintLayout).visibility = View.VISIBLE
                isLoading = true
                // The runner gets 20 and the callback, and runs on a plain thread. Cancelling job
                // in onPause does not stop it.
                val clientAudioCallback = AudioTestRunner(this@TestMicActivity, 20, callback)
                val client = Thread(clientAudioCallback)
                client.start()
            }
        }
    }
}
