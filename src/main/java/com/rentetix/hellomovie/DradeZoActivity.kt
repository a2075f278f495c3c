package com.rentetix.hellomovie

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.dradezo.DradeZoFirstCoroutine
import app.dradezo.DradeZoRunnable
import app.dradezo.DradeZoSecondCoroutine
import app.dradezo.DradeZoThirdCoroutine
import app.dradezo.BaseDisplayActivity
import app.dradezo.PlaybackStartCoroutine
import app.dradezo.PlaybackStopCoroutine
import app.dradezo.SecurePrefs

import app.movie.task.DradeZoBinding

import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.sapkit.core.EVX_APP_STATE

import java.util.Date

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import util.AppContext

/**
 * Runs an audio session: it switches the shared recognizer to play_and_recog and starts
 * EVXAudioService. shutdown() stops both again.
 */
class DradeZoActivity : BaseDisplayActivity() {
    lateinit var binding: DradeZoBinding
    private var timerRunning = false
    private var savedBrightness: Int? = null
    @JvmField var lastActivityTime: Long? = null
    @JvmField var hideTask: DradeZoRunnable? = null
    @JvmField var resumeTask: DradeZoRunnable? = null
    var sentOffset:Long = 0L

    private val scope = MainScope()
    @JvmField val handler2 = Handler(Looper.getMainLooper())
    @JvmField val hideDelay = 2000L

    @JvmField val resumeHandler = Handler(Looper.getMainLooper())
    val throttleMs = 500L

    /**
     * This is idempotent while timerRunning is true. onCreate and the first onResume both call it,
     * and only the first call posts a hideTask.
     */
    private fun startAutoHide() {
        if (timerRunning) return
        timerRunning = true
        // This runs only when the intent supplied no value, or after stopAutoHide cleared it. The
        // stored number is later written straight into overlay.visibility.
        if (savedBrightness == null) {
            savedBrightness = 4 // 임시값 지정
            // timerRunning was set just above, so the guard in updateVisibility does not skip this
            // call.
            updateVisibility(false)
        }

        lastActivityTime = Date().getTime()
        hideTask = DradeZoRunnable(this, 0)
        handler2.postDelayed(hideTask!!, 1000L)
    }

    /**
     * Counterpart of startAutoHide. It restores the overlay from savedBrightness and then clears
     * it, so the next startAutoHide falls back to the default instead of the intent value.
     */
    fun stopAutoHide() {
        if (!timerRunning) return
        timerRunning = false
        hideTask?.let { handler2.removeCallbacks(it) }
        hideTask = null
        savedBrightness?.let { binding.overlay.visibility = it }
        savedBrightness = null
    }

    /**
     * Does nothing unless the auto-hide timer is running. show=true clears lastActivityTime, and
     * false stamps the current time in milliseconds.
     */
    fun updateVisibility(show: Boolean) {
        if (!timerRunning) return
        if (show) {
            lastActivityTime = null
            binding.overlay.visibility = View.VISIBLE
        } else {
            lastActivityTime = Date().getTime()
            savedBrightness?.let { binding.overlay.visibility = it }
        }
    }

    private var stopped = false
    /**
     * The stopped flag makes teardown run once, even though the back key and onDestroy both call
     * it.
     */
    fun shutdown() {
        if (stopped) return
        stopped = true
        scope.cancel()
        val tracker = TopApplication.sessionTracker
        if (tracker.appState != EVX_APP_STATE.stop) tracker.changeRecognizerState(
            EVX_APP_STATE.stop
        )
        SecurePrefs.running = false
        tracker.unregisterReceivers()
        stopService(Intent(AppContext.get(), EVXAudioService::class.java))
    }

    fun updateContentDescription() {
        if (TopApplication.sessionTracker.isExternalInput()) {
            binding.labelText.contentDescription = resources.getString(R.string.readme_label)
            binding.subText.visibility =
                View.INVISIBLE
        } else {
            val desc =
                resources.getString(R.string.readme_label) + "." + resources.getString(R.string.movie_not_found_desc)
            binding.labelText.contentDescription = desc
            binding.subText.visibility = View.VISIBLE
        }
    }

    val INITIAL_VALUE = 0
    /**
     * The portrait layout is shown only on API 35 (VANILLA_ICE_CREAM) and above in portrait
     * orientation. Every other case uses GONE, so it takes no space.
     */
    private fun updateOrientationLayout() {
        val isPortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
        binding.orientationLayout.visibility = if (isPortrait) View.VISIBLE else View.GONE
    }

    /**
     * Back ends the recognizer session and the service before finishing. onDestroy then finds
     * stopped already set.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            shutdown()
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = DradeZoBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Guard against emulator execution
        if (MovieManager.isEmulator()) {
            android.os.Process.killProcess(android.os.Process.myPid())
        }

        // Block screen capturing
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // 구성 변경 등에서 값 복원
        savedInstanceState?.let {
            sentOffset = it.getLong("sentOffset", 0L)
        }

        // 인텐트로 전달된 값 사용
        val brightness = intent.getIntExtra("originalBrightness", -999)
        if (brightness != -999) savedBrightness = brightness

        val layoutVisibility =
            intent.getIntExtra("darkLayoutVisibility", View.INVISIBLE)
        binding.overlay.visibility = layoutVisibility

        intent.getStringExtra("packedDBVersion")

        val tracker = TopApplication.sessionTracker
        tracker.registerReceivers() //receivers 등록한 부분
        // Coroutine
        scope.launch(block = PlaybackStartCoroutine(this, null))
        scope.launch(block = PlaybackStopCoroutine(this, null))
        scope.launch(block = DradeZoFirstCoroutine(this, null))
        scope.launch(block = DradeZoSecondCoroutine(this, null))
        scope.launch(block = DradeZoThirdCoroutine(this, null))
        // 자동으로 스크린 어둡게 함
        startAutoHide()

        // Hide system bars
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        updateContentDescription()

        // Switch the recognizer to play_and_recog if it is in another state
        if (tracker.appState != EVX_APP_STATE.play_and_recog) tracker.changeRecognizerState(
            EVX_APP_STATE.play_and_recog
        )
        // Start EVXAudioService
        if (tracker.appState == EVX_APP_STATE.play_and_recog) {
            val audioServiceIntent = Intent(AppContext.get(), EVXAudioService::class.java)
            // From API 26, startForegroundService is used. EVXAudioService calls startForeground
            // in onStartCommand, as that requires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(audioServiceIntent)
            } else {
                startService(audioServiceIntent)
            }
        }

        // Add listeners
        binding.closeButton.setOnClickListener {
            // Teardown is left to onDestroy, which calls shutdown().
            finish()
        }
    }

    /**
     * Pending callbacks are removed before stopAutoHide, so none fire against the overlay while
     * paused.
     */
    override fun onPause() {
        super.onPause()
        resumeTask?.let { resumeHandler.removeCallbacks(it) }
        resumeTask = null
        stopAutoHide()
        cancelPendingTask()
    }
    override fun onResume() {
        super.onResume()

        startAutoHide()
        resumeTask = DradeZoRunnable(this, 3)

        resumeHandler.postDelayed(resumeTask!!, 100L)
        postPendingTask()
        updateOrientationLayout()

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            DradeZoRunnable(this, 1),
            500L
        )
        }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientationLayout()
    }

    override fun onDestroy() {
        shutdown()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("sentOffset", sentOffset)
    }

    /**
     * Any touch-down restamps lastActivityTime and reapplies savedBrightness to the overlay.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {

            updateVisibility(false)
        }

        return super.onTouchEvent(event)
    }
}
