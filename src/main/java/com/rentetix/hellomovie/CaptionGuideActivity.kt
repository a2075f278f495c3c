/*
 * Runs a full-screen caption guide for one movie: it loads the movie and a CaptionController for a
 * content folder, can play a video with ExoPlayer, and shows caption images either on this screen
 * or on an external presentation display. Size, brightness and position levels drive the guideline
 * band and the dimming color, and both are applied to both screens alike. Recognition starts in
 * onCreate and onResume and stops in onPause. releaseResources tears everything down once, and
 * back, the close button and onDestroy all reach it. Several members are delegated to @JvmField
 * fields, so outside code and the activity read and write the same storage.
 */
package com.rentetix.hellomovie

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.BaseActivity
import app.CaptionAdjustment
import app.CaptionController
import app.CaptionGuideCallback
import app.CaptionGuideDisplayJob
import app.CaptionGuideImageJob
import app.CaptionGuideRunnable
import app.CaptionGuideStateJob
import app.CaptionGuideSyncJob
import app.CaptionGuideTouchListener
import app.CaptionPresentation
import app.PlayerEventListener
import app.SyncState
import com.google.android.material.snackbar.Snackbar
import com.rentetix.hellomovie.moviemanager.Movie
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.sapkit.core.EVXPNGCipher
import com.rentetix.sapkit.core.EVX_APP_STATE
import databinding.ActivityCaptionGuideBinding
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ui.setGuidePercent
import ui.setupAdjustButton

/**
 * Holds all view, player and recognition state. The four Handlers and MainScope below all run on
 * the main thread, so their runnables and jobs run on the same thread as these methods.
 */
class CaptionGuideActivity : BaseActivity() {

	lateinit var binding: ActivityCaptionGuideBinding

	lateinit var movie: Movie
	/**
	 * Empty when neither the intent extra nor saved state supplies a path; it is passed unchanged
	 * to CaptionController.
	 */
	lateinit var contentFolderPath: String

	lateinit var captionCtr: CaptionController
	/**
	 * Delegating to a property reference means reading or writing isCaptionOn reads or writes
	 * externalOutput, so both names always hold the same value; the same holds for each delegate
	 * below.
	 */
	var isCaptionOn by this::externalOutput
	/**
	 * True while updateNavigation has the navigation area shown; a null call uses it to decide
	 * between hiding and showing.
	 */
	var isPlaying by this::controlsPinned

	/**
	 * Created in onCreate before the first updateNavigation call, which removes it and reposts it
	 * on navHandler with a 1000 ms delay.
	 */
	lateinit var navigationAreaRunnable: CaptionGuideRunnable

	// Set once the activity has released its resources
	var isPresentationVisible = false

	/**
	 * Carries presentationRunnable, which is posted 100 ms after each onResume and removed in
	 * onPause.
	 */
	val presentationHandler = Handler(Looper.getMainLooper())
	/**
	 * Carries hideRunnable, the delayed start that syncPlayback schedules when the target playback
	 * position is still in the future.
	 */
	val captionHandler = Handler(Looper.getMainLooper())

	var presentationRunnable by this::hideUiRunnable

	/**
	 * Non-null only while a dialog is showing on an external display; dismissListener and
	 * updatePresentation reset it to null.
	 */
	var presentation: CaptionPresentation? = null
	lateinit var displayManager: DisplayManager

	var hasPlayer by this::captionShown
	var isVideoMode = false
	var player: ExoPlayer? = null
	/**
	 * Registered on the player in onCreate; releaseResources removes it before releasing the
	 * player.
	 */
	var secondScreenTime: PlayerEventListener? = null

	// Sync values kept until the player is ready to seek
	var pendingTime by this::pendingStart
	var pendingOffset by this::pendingEnd

	/**
	 * Runs captionRunnable, which startRecognition posts and onPause removes.
	 */
	val mainHandler = Handler(Looper.getMainLooper())
	var captionRunnable by this::outputCheckRunnable

	var hideRunnable: CaptionGuideRunnable? = null

	/**
	 * Ranges kept by adjust: sizeLevel from -1 to 1 and brightnessLevel from 1 to 10.
	 * positionLevel has no bound, and each step moves the caption band by 0.1 of the parent.
	 */
	var sizeLevel = 0
	val maxSizeLevel = 1
	val minSizeLevel = -1
	var positionLevel = 0
	val maxBrightness = 10
	val minBrightness = 1
	var brightnessLevel = 10

	/**
	 * Cancelled in releaseResources, which ends the four jobs launched in onCreate; a cancelled
	 * MainScope cannot launch again.
	 */
	val scopeJob = MainScope()
	val cipher = EVXPNGCipher()

	val navHandler = Handler(Looper.getMainLooper())

	/**
	 * Latest caption image. When it is null, updateCaptionViews shows the placeholder instead.
	 */
	var bitmap: Bitmap? = null
	/**
	 * Clears presentation however the dialog is dismissed, so the next updatePresentation call
	 * with captions on creates a new one.
	 */
	val dismissListener = DialogInterface.OnDismissListener { presentation = null }

	// Fields and names the app/dradezo caption helpers (Java) use for the members above
	@JvmField var externalOutput = false
	@JvmField var controlsPinned = false
	@JvmField var captionShown = false
	@JvmField var toastShowing = false
	@JvmField var pendingStart: Double? = null
	@JvmField var pendingEnd: Double? = null
	@JvmField var hideUiRunnable: CaptionGuideRunnable? = null
	/**
	 * Same Handler instance as presentationHandler, so a callback posted under one name can be
	 * removed under the other.
	 */
	@JvmField val hideUiHandler = presentationHandler
	@JvmField var outputCheckRunnable: CaptionGuideRunnable? = null
	/**
	 * Same Handler instance as mainHandler.
	 */
	@JvmField val outputCheckHandler = mainHandler

	/**
	 * Both aliases call releaseResources, whose guard turns any second call into a no-op.
	 */
	fun prepareFinish() = releaseResources()
	fun finishGuide() = releaseResources()
	fun adjustCaption(action: CaptionAdjustment, announce: Boolean) = adjust(action, announce)
	// The names TaskDispatcher 20 shows a decrypted caption by
	var captionBitmap by this::bitmap
	val isExpanded get() = isCaptionOn
	fun refreshCaption(onPresentation: Boolean) = updateCaptionViews(onPresentation)
	fun refreshControls(show: Boolean?) = updateNavigation(show)
	fun applyRange(time: Double, timestamp: Double) = syncPlayback(time, timestamp)

	companion object {
		// Seeks directly, without the idle or buffering check that syncPlayback makes.
		@JvmStatic fun seekCaption(activity: CaptionGuideActivity, time: Double) = activity.seekAndPlay(time)
	}

	// Moves the captions to or from the external display; back on this screen, the adjust rows show again.
	fun switchOutput(): Boolean {
		// The result is updatePresentation's: false when captions are on but no presentation
		// display exists or the current dialog is kept.
		val switched = updatePresentation()
		if (!isCaptionOn) {
			showPositionControls(true)
			showSizeControls(true)
			showBrightnessControls(true)
		}
		return switched
	}

	// Each shows or hides one row of the adjust area.
	fun showPositionControls(show: Boolean) { (binding.positionText.parent as View).visibility = if (show) View.VISIBLE else View.GONE }
	fun showSizeControls(show: Boolean) { (binding.sizeText.parent as View).visibility = if (show) View.VISIBLE else View.GONE }
	fun showBrightnessControls(show: Boolean) { (binding.brightnessText.parent as View).visibility = if (show) View.VISIBLE else View.GONE }

	// null toggles the navigation area, true shows it, false leaves it as it is
	fun updateNavigation(show: Boolean?) {
		// With touch exploration on, both areas are made visible and the hide timer is not
		// restarted.
		val am = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
		if (am.isEnabled && am.isTouchExplorationEnabled) {
			binding.navigationArea.visibility = View.VISIBLE
			binding.adjustArea.visibility = View.VISIBLE
			return
		}

		if (show != null) {
			if (!show) {
				return
			}
			// Showing always restarts the 1000 ms hide timer; in video mode the adjust rows stay
			// hidden.
			isPlaying = true
			binding.navigationArea.visibility = View.VISIBLE
			if (isVideoMode == true) {
				binding.adjustArea.visibility = View.GONE
			}
			else {
				binding.adjustArea.visibility = View.VISIBLE
			}
			navHandler.removeCallbacks(navigationAreaRunnable)
			navHandler.postDelayed(navigationAreaRunnable, 1000)
		}
		else {
			// Toggle: a visible area is hidden and its timer cancelled, while a hidden area is
			// shown and the timer restarted, as in the true branch.
			if (isPlaying == true) {
				isPlaying = false
				binding.navigationArea.visibility = View.GONE
				binding.adjustArea.visibility = View.GONE
				navHandler.removeCallbacks(navigationAreaRunnable)
			} else {
				isPlaying = true
				binding.navigationArea.visibility = View.VISIBLE
				if (isVideoMode == true) {
					binding.adjustArea.visibility = View.GONE
				}
				else {
					binding.adjustArea.visibility = View.VISIBLE
				}
				navHandler.removeCallbacks(navigationAreaRunnable)
				navHandler.postDelayed(navigationAreaRunnable, 1000)
			}
		}
	}

	fun releaseResources() {
		// Guard lets the teardown run at most once, though back, the close button and onDestroy
		// each call it.
		if (isPresentationVisible == true) {
			return
		}
		isPresentationVisible = true
		// Cancelling the scope first ends the four jobs launched in onCreate before the
		// presentation and player are torn down.
		scopeJob.cancel()

		presentation?.let {
			it.dismiss()
			presentation = null
		}
		hideRunnable?.let {
			captionHandler.removeCallbacks(it)
		}
		hideRunnable = null

		// The listener is removed before release, so this activity gets no more player callbacks
		// during teardown.
		secondScreenTime?.let { listener ->
			player?.removeListener(listener)
		}
		if (player != null) {
			player!!.stop()
			player!!.release()

			player = null
		}

		// stopRecognition also turns captions off and calls updatePresentation, which now puts the
		// null player on this screen's view.
		stopRecognition()

		SyncState.active = false
	}

	fun startRecognition() {
		val stateManager = TopApplication.sessionTracker
		// The state check turns repeated calls into no-ops: onCreate and the first onResume both
		// call this, and only the first starts captionCtr and posts captionRunnable.
		if (stateManager.appState != EVX_APP_STATE.show_and_recog) {
			stateManager.changeRecognizerState(EVX_APP_STATE.show_and_recog)
			captionCtr.start()
			captionRunnable = CaptionGuideRunnable(this, 1)
			mainHandler.post(captionRunnable!!)
		}
	}

	fun stopRecognition() {
		val stateManager = TopApplication.sessionTracker
		// Captions are switched off and moved back to this screen on every call, even when
		// recognition was already stopped.
		if (stateManager.appState != EVX_APP_STATE.stop) {
			stateManager.changeRecognizerState(EVX_APP_STATE.stop)
			captionCtr.stop()
		}
		isCaptionOn = false
		updatePresentation()
	}

	fun adjust(action: CaptionAdjustment, announce: Boolean) {
		// Shows the controls and restarts the hide timer before any range check, so a press that
		// hits a limit still keeps them visible.
		updateNavigation(true)
		// Any other CaptionAdjustment value reaches the else branch and returns without an update.
		when (action) {
			CaptionAdjustment.SizeMinus -> { if (sizeLevel <= minSizeLevel) { return }; sizeLevel--;                     updateSize(announce) }
			CaptionAdjustment.SizePlus -> { if (sizeLevel >= maxSizeLevel) { return }; sizeLevel++;                      updateSize(announce) }
			// Jumps straight to -1 from any level; the center key uses this to wrap around from
			// the largest size.
			CaptionAdjustment.SizeMinimum -> { sizeLevel = minSizeLevel;                                                 updateSize(announce) }
			CaptionAdjustment.BrightnessMinus -> { if (brightnessLevel <= minBrightness) { return }; brightnessLevel--;  updateBrightness(announce) }
			CaptionAdjustment.BrightnessPlus -> { if (brightnessLevel >= maxBrightness) { return }; brightnessLevel++;   updateBrightness(announce) }
			CaptionAdjustment.PositionUp -> { positionLevel += 1;                                                        updatePosition(announce) }
			CaptionAdjustment.PositionDown -> { positionLevel -= 1;                                                      updatePosition(announce) }
			else -> return
		}
	}

	fun updateBrightness(announce: Boolean) {
		val percent = 100.0 / maxBrightness * brightnessLevel
		val label = "${percent.toInt()}%"
		binding.brightnessText.text = label

		// Example: level 10 gives 100% and alpha 0, so no dimming. Level 1 gives 10%; 10 * 255 /
		// 100 = 25.5, which truncates to 25, so alpha is 230 of black.
		val color = Color.argb(255 - (percent * 255.0 / 100.0).toInt(), 0, 0, 0)
		binding.dimmingView.setBackgroundColor(color)
		// The same color goes to the external display, so both screens dim alike.
		presentation?.let {
			it.binding.dimmingView.setBackgroundColor(color)
		}

		if (announce == true) {
			val message = resources.getString(R.string.brightness) + " " + label
			Snackbar.make(binding.rootLayout, message, Snackbar.LENGTH_SHORT).show()
		}
	}

	fun updatePosition(announce: Boolean) {
		// Positive levels get a trailing plus: 2 shows as 2+, while 0 and -1 show as 0 and -1.
		val label = if (positionLevel <= 0) positionLevel.toString() else "${positionLevel}+"
		binding.positionText.text = label

		updateGuidelines()

		if (announce == true) {
			val message = resources.getString(R.string.upDownPosition) + " " + label
			Snackbar.make(binding.rootLayout, message, Snackbar.LENGTH_SHORT).show()
		}
	}

	fun updateSize(announce: Boolean) {
		val label: String = resources.getString(
			when {
				sizeLevel < 0 -> R.string.smaller
				sizeLevel > 0 -> R.string.bigger
				else -> R.string.inDisplaySize
			}
		)
		binding.sizeText.text = label

		updateGuidelines()

		if (announce == true) {
			val message = resources.getString(R.string.displaySize) + " " + label
			Snackbar.make(binding.rootLayout, message, Snackbar.LENGTH_SHORT).show()
		}
	}

	// Places the caption area from the size and position levels, on both screens
	fun updateGuidelines() {
		// The three sizes map to offsets of -0.2, 0 and 0.2 of the parent.
		val sizeOffset = when {
			sizeLevel < 0 -> -0.2f
			sizeLevel > 0 -> 0.2f
			else -> 0.0f
		}
		// Each position step moves the bottom by 0.1: level 2 puts it at 0.8 and level -1 at 1.1.
		val bottom = 1.0f - 0.1f * positionLevel

		// Band height is 1 + sizeOffset, widened equally on both sides. With sizeLevel 1 and
		// positionLevel 0, top = 1 - 1.2 = -0.2, start -0.1 and end 1.1; at sizeLevel 0 the band
		// runs from 0 to 1 both ways.
		var top = bottom - (sizeOffset + 1.0f)
		var start = -0.5f * sizeOffset
		var base = 1.0f
		var end = base + 0.5f * sizeOffset

		setGuidePercent(binding.guideLineTop, top)
		setGuidePercent(binding.guideLineBottom, bottom)
		setGuidePercent(binding.guideLineStart, start)
		setGuidePercent(binding.guideLineEnd, end)

		presentation?.let {
			setGuidePercent(it.binding.guideLineTop, top)
			setGuidePercent(it.binding.guideLineBottom, bottom)
			setGuidePercent(it.binding.guideLineStart, start)
			setGuidePercent(it.binding.guideLineEnd, end)
		}
	}

	// Shows the captions on a presentation display when enabled, otherwise on this screen
	fun updatePresentation(): Boolean {
		if (isCaptionOn == true) {
			// Only the first presentation display is used.
			val displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
			if (displays == null || displays.isEmpty()) {
				return false
			}
			val display = displays[0]

			// A dialog showing on a different display is dismissed, so a new one is made for the
			// current first display.
			if (presentation != null && presentation!!.display != display) {
				presentation?.dismiss()
				presentation = null
			}
			// When a dialog already shows on this display, nothing is recreated and false is
			// returned.
			if (presentation == null && display != null) {
				presentation = CaptionPresentation(this, display, 0)
				presentation!!.setOnDismissListener(dismissListener)
				presentation?.show()

				// The player is set on the external view and removed from this one, so the video
				// renders on the external screen only.
				if (hasPlayer == true) {
					presentation?.binding?.playerView?.visibility = View.VISIBLE
					if (player != null) {
						presentation?.binding?.playerView?.player = player
						binding.playerView.player = null
					}
				}

				updateCaptionViews(true)
				return true
			}

			return false
		}
		else {
			// Captions off: the player returns to this screen, any dialog is dismissed, and true
			// is returned whether or not one existed.
			binding.playerView.player = player
			presentation?.binding?.playerView?.player = null

			presentation?.let {
				it.dismiss()
				presentation = null
			}
			updateCaptionViews(false)
			return true
		}
	}

	fun updateCaptionViews(onPresentation: Boolean) {
		// With the presentation active, this screen shows only the placeholder. The external
		// dialog shows the image with dimming, or its own placeholder when bitmap is null.
		if (onPresentation == true) {
			val target = presentation
			if (target != null) {
				bitmap?.let {
					target.binding.captionImage.setImageBitmap(it)
					target.binding.captionImage.visibility = View.VISIBLE
					target.binding.dimmingView.visibility = View.VISIBLE
					target.binding.captionPlaceholder.visibility = View.INVISIBLE
				} ?: run {
					target.binding.captionImage.visibility = View.INVISIBLE
					target.binding.dimmingView.visibility = View.VISIBLE
					target.binding.captionPlaceholder.visibility = View.VISIBLE
				}
			}
			binding.captionImage.visibility = View.INVISIBLE
			binding.dimmingView.visibility = View.INVISIBLE
			binding.captionPlaceholder.visibility = View.VISIBLE
		}
		else {
			// The early return stops the no-bitmap fallback below from overriding the image just
			// shown.
			bitmap?.let {
				binding.captionImage.setImageBitmap(it)
				binding.captionImage.visibility = View.VISIBLE
				binding.dimmingView.visibility = View.VISIBLE
				binding.captionPlaceholder.visibility = View.INVISIBLE
				return
			}
			binding.captionImage.visibility = View.INVISIBLE
			binding.dimmingView.visibility = View.INVISIBLE
			binding.captionPlaceholder.visibility = View.VISIBLE
		}
	}

	/**
	 * time is a media position in seconds at the wall-clock moment timestamp, which is also in
	 * seconds since the epoch.
	 */
	fun syncPlayback(time: Double, timestamp: Double) {
		// The player cannot seek yet, keep the values for later
		if ((player?.playbackState == Player.STATE_IDLE) || (player?.playbackState == Player.STATE_BUFFERING)) {

			pendingTime = time
			pendingOffset = timestamp

			return
		}

		// Any earlier delayed start is cancelled, so only the latest sync schedules playback.
		hideRunnable?.let {
			captionHandler.removeCallbacks(it)
		}
		hideRunnable = null

		val currentPos = Date().time / 1000.0
		// Example: a timestamp 2 s ago with time 5.0 gives sTime 7.0 and a seek to 7000 ms. Time
		// -3.0 with a timestamp 1 s ago gives sTime -2.0, so the runnable fires after 2000 ms.
		val rampUpSec = currentPos - timestamp
		val sTime = rampUpSec + time
		if (sTime < 0.0) {
			// Playback position lies ahead, wait until it is reached
			hideRunnable = CaptionGuideRunnable(this, 3)
			captionHandler.postDelayed(hideRunnable!!, (-1000.0 * sTime).toLong())
		}
		else {
			seekAndPlay(sTime)
		}
	}

	fun seekAndPlay(time: Double) {
		// Converts seconds to milliseconds. Play is skipped only when already playing, so a seek
		// during playback keeps running.
		player?.seekTo((time * 1000).toLong())
		if (player?.isPlaying == true) {
			return
		}
		player?.play()
	}

	override fun dispatchKeyEvent(event: KeyEvent): Boolean {
		// Only key-down events are handled; every mapped key is consumed, and other keys go to the
		// default handling.
		if (event.action == KeyEvent.ACTION_DOWN) {
			// Back releases resources at once rather than waiting for onDestroy.
			if (event.keyCode == KeyEvent.KEYCODE_BACK) {
				releaseResources()
				finish()
				return true
			}
			if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				adjust(CaptionAdjustment.PositionUp, true)
				return true
			}
			if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				adjust(CaptionAdjustment.PositionDown, true)
				return true
			}
			if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				adjust(CaptionAdjustment.BrightnessMinus, true)
				return true
			}
			if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				adjust(CaptionAdjustment.BrightnessPlus, true)
				return true
			}
			if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				// The center key cycles size -1, 0, 1 and then wraps back to -1 through
				// SizeMinimum.
				adjust(if (sizeLevel < maxSizeLevel) CaptionAdjustment.SizePlus else CaptionAdjustment.SizeMinimum, true)
				return true
			}
		}
		return super.dispatchKeyEvent(event)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		enableEdgeToEdge()
		// The binding must exist before any update method below touches views.
		binding = ActivityCaptionGuideBinding.inflate(layoutInflater)
		setContentView(binding.root)
		ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
			val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
			insets
		}

		// When MovieManager.isEmulator() returns true, the process ends before any content loads.
		if (MovieManager.isEmulator()) { android.os.Process.killProcess(android.os.Process.myPid()) }

		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		// FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)

		// Needed by updatePresentation, which stopRecognition may call.
		displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager

		// Path order: intent extra first, then saved state, then empty.
		val path = intent.getStringExtra("path")
		if (path != null) {
			contentFolderPath = path
		}
		else {
			if (savedInstanceState != null) {
				contentFolderPath = savedInstanceState.getString("STATE_PATH", "")!!
			}
			else {
				contentFolderPath = ""
			}
		}
		// With saved state, an intent extra other than -1 wins over STATE_TITLE_ID; without saved
		// state, only the extra is read, giving -1 when absent. Example: extra 7 and saved 3 give
		// 7, while no extra and saved 3 give 3.
		val movieTitleId = savedInstanceState?.let { state ->
			intent.getIntExtra("movieTitleId", -1).let { extraId ->
				if (extraId == -1) {
					state.getInt("STATE_TITLE_ID", -1)
				}
				else {
					extraId
				}
			}
		} ?: intent.getIntExtra("movieTitleId", -1)
		intent.getStringExtra("packedDBVersion")
		val movie = MovieManager.getMovie(movieTitleId, TopApplication.appContext())
		if (movie != null) {
			this.movie = movie
		}
		else {
			// Finishing returns before the runnables, controller and player are created.
			finish()
			return
		}

		// Must exist before the updateNavigation(null) call below, which removes and reposts it.
		navigationAreaRunnable = CaptionGuideRunnable(this, 2)

		captionCtr = CaptionController(contentFolderPath, CaptionGuideCallback(this, 4))

		// A video URL turns on the player and video mode; in video mode updateNavigation keeps the
		// adjust rows hidden.
		captionCtr.videoUrl?.let {
			hasPlayer = true
			isVideoMode = true
			binding.playerView.visibility = View.VISIBLE

			player = ExoPlayer.Builder(TopApplication.appContext()).build()

			val uri = Uri.parse(it)
			val media = MediaItem.Builder().setUri(uri).build()
			player?.setMediaItem(media)
			player?.prepare()
			secondScreenTime = PlayerEventListener(this)
			player?.addListener(secondScreenTime!!)
			binding.playerView.player = player
		}

		// Applies the initial levels without announcements. updateNavigation(null) then toggles
		// the initially hidden area to shown and starts the 1000 ms timer.
		updateSize(false)
		updateBrightness(false)
		updatePosition(false)
		updateNavigation(null)

		window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

		scopeJob.launch(block = CaptionGuideStateJob(this, null))
		scopeJob.launch(block = CaptionGuideImageJob(this, null))
		scopeJob.launch(block = CaptionGuideDisplayJob(this, null))
		scopeJob.launch(block = CaptionGuideSyncJob(this, null))

		// The stored timestamp is divided from milliseconds to seconds to match the wall clock in
		// syncPlayback. The player is synced only when syncTo returns true.
		val synced = captionCtr.syncTo(SyncState.syncMediaTime(), SyncState.syncTimestampMillis() / 1000.0)
		if ((hasPlayer == true) && (synced == true)) {
			syncPlayback(SyncState.syncMediaTime(), SyncState.syncTimestampMillis() / 1000.0)
		}

		binding.closeButton.setOnClickListener { releaseResources(); finish() }

		setupAdjustButton(binding.sizeMinusButton)
		binding.sizeMinusButton.setOnClickListener { adjust(CaptionAdjustment.SizeMinus, true) }

		setupAdjustButton(binding.sizePlusButton)
		binding.sizePlusButton.setOnClickListener { adjust(CaptionAdjustment.SizePlus, true) }

		setupAdjustButton(binding.brightnessMinusButton)
		binding.brightnessMinusButton.setOnClickListener { adjust(CaptionAdjustment.BrightnessMinus, true) }

		setupAdjustButton(binding.brightnessPlusButton)
		binding.brightnessPlusButton.setOnClickListener { adjust(CaptionAdjustment.BrightnessPlus, true) }

		setupAdjustButton(binding.positionDownButton)
		binding.positionDownButton.setOnClickListener { adjust(CaptionAdjustment.PositionDown, true) }

		setupAdjustButton(binding.positionUpButton)
		binding.positionUpButton.setOnClickListener { adjust(CaptionAdjustment.PositionUp, true) }

		binding.captionImage.setOnTouchListener(CaptionGuideTouchListener(0, this))
		binding.dimmingView.setOnTouchListener(CaptionGuideTouchListener(1, this))
		binding.captionPlaceholder.setOnTouchListener(CaptionGuideTouchListener(2, this))
		binding.touchArea.setOnTouchListener(CaptionGuideTouchListener(3, this))

		// The state check in startRecognition turns the call from the following onResume into a
		// no-op.
		startRecognition()
	}

	override fun onPause() {
		super.onPause()
		// Both pending runnables are removed and cleared so neither fires while paused; onResume
		// and startRecognition post fresh ones.
		presentationRunnable?.let {
			presentationHandler.removeCallbacks(it)
		}
		presentationRunnable = null
		captionRunnable?.let {
			mainHandler.removeCallbacks(it)
		}
		captionRunnable = null

		// Setting the recognizer state to stop lets the next onResume's startRecognition start it
		// again.
		stopRecognition()
	}

	override fun onResume() {
		super.onResume()
		presentationRunnable = CaptionGuideRunnable(this, 0)
		presentationHandler.postDelayed(presentationRunnable!!, 100)
		startRecognition()
	}

	override fun onDestroy() {
		// A no-op when back or the close button has already released resources.
		releaseResources()
		super.onDestroy()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// These keys match the ones onCreate reads back when the intent lacks the extras.
		outState.putString("STATE_PATH", contentFolderPath)
		outState.putInt("STATE_TITLE_ID", movie.titleId)
		super.onSaveInstanceState(outState)
	}

}
