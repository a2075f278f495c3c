/*
 * Runs the earphone audio test screen. onCreate checks and binds the layout's views, keeps the
 * display on and wires three buttons to EarphoneTestActions. onResume starts session monitoring
 * and a coroutine scope running EarphoneTestStatusCollector. Then, once per instance, it stops any
 * recognition still running and starts AudioTestRunner on a new thread when isReady() allows.
 * onPause cancels the scope, stops monitoring and forces the session tracker into the stop state,
 * so the collector lives only while the screen is resumed, while the test itself starts at most
 * once.
 */
package com.rentetix.hellomovie

import android.os.Bundle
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
import app.dradezo.SecurePrefs
import common.AudioTestActivity
import common.EarphoneTestActions
import common.EarphoneTestStatusCollector
import common.TouchConsumer
import insets.InsetsListener
import layouts.EarphoneTestBinding
import kotlinx.coroutines.CoroutineScope
import scopeutil.Scopes
import views.ViewFinder
import androidx.core.view.ViewCompat

class TestEarphoneActivity : AudioTestActivity() {
    lateinit var binding: EarphoneTestBinding
    /**
     * Holds the collector's scope. A new one is created on each onResume and cancelled in onPause,
     * so at most one collector runs while the screen is visible.
     */
    var job: CoroutineScope? = null
    /**
     * Set when the test thread starts and never reset here, so later resumes of the same instance
     * do not start another test.
     */
    var started = false
    /** True while the test's sound and recognisers load; TaskDispatcher 22 clears it. */
    var isLoading = false

    /**
     * Exactly one of the two views is visible: the content when sessionTracker reports available,
     * otherwise the status text.
     */
    fun updateStatusViews() {
        if (TopApplication.sessionTracker.isAvailable()) {
            (binding.statusText as TextView).visibility = View.GONE
            (binding.content as ConstraintLayout).visibility = View.VISIBLE
        } else {
            (binding.statusText as TextView).visibility = View.VISIBLE
            (binding.content as ConstraintLayout).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(2131558443, null, false)
        // Each lookup first records its id in id, so a failure reports the first view that is
        // missing.
        var id = 2131361809
        if (ViewFinder.find(view, 2131361809) != null) {
            id = 2131361810
            if (ViewFinder.find(view, 2131361810) != null) {
                id = 2131362150
                if (ViewFinder.find(view, 2131362150) != null) {
                    id = 2131362151
                    val layout = ViewFinder.find(view, 2131362151) as ConstraintLayout?
                    if (layout != null) {
                        val layout1 = view as ConstraintLayout
                        id = 2131362454
                        val button = ViewFinder.find(view, 2131362454) as Button?
                        if (button != null) {
                            id = 2131362455
                            val view1 = ViewFinder.find(view, 2131362455) as TextView?
                            if (view1 != null) {
                                id = 2131362456
                                if (ViewFinder.find(view, 2131362456) != null) {
                                    id = 2131362457
                                    val layout2 = ViewFinder.find(view, 2131362457) as ConstraintLayout?
                                    if (layout2 != null) {
                                        id = 2131362458
                                        val button1 = ViewFinder.find(view, 2131362458) as Button?
                                        if (button1 != null) {
                                            id = 2131362459
                                            val button2 = ViewFinder.find(view, 2131362459) as Button?
                                            if (button2 != null) {
                                                binding = EarphoneTestBinding(
                                                    layout1, layout, layout1, button, view1, layout2, button1,
                                                    button2
                                                )
                                                setContentView(layout1)

                                                ViewCompat.setOnApplyWindowInsetsListener(
                                                    binding.insetsRoot as ConstraintLayout,
                                                    InsetsListener(21)
                                                )

                                                // If MovieManager.isEmulator() returns true, the
                                                // process is killed before the screen finishes
                                                // setting up.
                                                if (MovieManager.isEmulator()) {
                                                    Process.killProcess(Process.myPid())
                                                }

                                                // Keeps the display awake while this window is
                                                // visible.
                                                this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                                                (binding.overlay as ConstraintLayout).setOnTouchListener(TouchConsumer(3))
                                                (binding.overlay as ConstraintLayout).visibility = View.GONE

                                                (binding.firstButton as Button).setOnClickListener(EarphoneTestActions(this, 0))
                                                (binding.secondButton as Button).setOnClickListener(EarphoneTestActions(this, 1))
                                                (binding.thirdButton as Button).setOnClickListener(EarphoneTestActions(this, 2))
                                                return
                                            }
                                        }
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
        // Stops the status collector launched in onResume; job is null only before the first
        // resume.
        job?.let { Scopes.cancel(it) }
        TopApplication.sessionTracker.stopMonitoring()
        onPauseCommon()
        val tracker = TopApplication.sessionTracker
        // The stop state is set only when the tracker is in some other state, so repeated pauses
        // do not set it again.
        if (tracker.currentState() != EVX_APP_STATE.stop) {
            tracker.setState(EVX_APP_STATE.stop)
        }
    }

    override fun onResume() {
        super.onResume()
        val tracker = TopApplication.sessionTracker
        // Monitoring starts before the finishRequested check. The onPause that follows finish()
        // therefore still has a start to match its stopMonitoring.
        tracker.startMonitoring()
        // A fresh scope each time, because onPause cancelled the previous one.
        val scope = Scopes.create()
        job = scope
        Scopes.launch(
            scope,
            EarphoneTestStatusCollector(this, null)
        )
        // If SecurePrefs.finishRequested is set, the activity closes at once and skips the view
        // update and the test start. The flag is not cleared here.
        if (SecurePrefs.finishRequested) {
            finish()
            return
        }
        updateStatusViews()
        onResumeCommon()

        // Example: on the first resume with the tracker in recognizing, the state is set to stop.
        // If isReady() is true, the overlay is shown and the runner thread starts; any later
        // resume skips this block because started is true.
        if (!started) {
            if (tracker.currentState() == EVX_APP_STATE.recognizing || tracker.currentState() == EVX_APP_STATE.wait_and_recog) {
                // Stop a recognition that is still running
                val tracker2 = TopApplication.sessionTracker
                if (tracker2.currentState() != EVX_APP_STATE.stop) {
                    tracker2.setState(EVX_APP_STATE.stop)
                }
            }
            // When isReady() is false, started stays false and the next onResume tries again.
            if (isReady()) {
                started = true
                (binding.overlay as ConstraintLayout).visibility = View.VISIBLE
                // Set before the thread starts, so it is already true when the runner begins.
                isLoading = true
                val clientAudioCallback = AudioTestRunner(this@TestEarphoneActivity)
                // The runner uses a plain thread, not the coroutine scope, so cancelling job in
                // onPause does not stop it.
                val client = Thread(clientAudioCallback)
                client.start()
            }
        }
    }
}
