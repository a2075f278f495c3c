/*
 * Runs the start screen for one movie's voice or subtitle guide. It resolves the movie from the
 * intent or from saved state, and on each resume decides whether guide data must be downloaded
 * first, whether the start time has passed and whether a location fix is needed, before it starts
 * recognition on a background thread. Numbered helper objects (GuideTopStopAction,
 * GuideTopRunnable, GuideTopTask, DialogClickListener) call back into the public methods, so
 * dialog buttons and timers move the flow forward. Three methods repost themselves on main-thread
 * handlers: the immersive-mode refresh every 100 ms, and the presentation poll and overlay timeout
 * check every second; each reposts only while its task field is set. onPause clears those fields,
 * cancels the coroutines and stops location updates and recognition.
 */
package com.rentetix.hellomovie

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import app.dradezo.AudioRecognizer
import app.dradezo.DialogClickListener
import app.dradezo.DialogKeyListener
import app.dradezo.GuideResumeCoroutine
import app.dradezo.GuideStartCoroutine
import app.dradezo.GuideStopCoroutine
import app.dradezo.GuideTimingMode
import dradezo.GuideTopRunnable
import app.dradezo.GuideTopStopAction
import app.dradezo.GuideTouchListener
import app.dradezo.MovieDownloadCallback
import app.dradezo.PermissionActivity
import app.dradezo.PermissionRequester
import app.dradezo.SecondScreenPresentation
import app.dradezo.SecurePrefs
import app.dradezo.GuideTopTask
import com.rentetix.hellomovie.moviemanager.ContentType
import com.rentetix.hellomovie.moviemanager.Movie
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import com.rentetix.sapkit.core.EVX_APP_STATE
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import concurrency.CoroutineHelper
import databinding.GuideTopBinding
import app.animation.DialogUtils
import handlers.DownloadErrorAction
import insets.WindowInsetsListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import listeners.StartButtonListener
import app.movie.task.MovieSetupTask
import util.DeviceUtils
import util.MovieUtils

/**
 * Uses requestingLocation, locationGranted, locationRequestCode, displayManager and
 * checkPermissions(), none of which is declared in this class.
 */
class GuideTopActivity : PermissionActivity() {
    lateinit var binding: GuideTopBinding
    /**
     * Assigned in onCreate only after MovieManager resolves the title, so every other method may
     * read it.
     */
    lateinit var movie: Movie
    /**
     * Set when the download confirm dialog appears and cleared in startLocationCheck; while it is
     * true, onResume does not prompt again.
     */
    private var downloadPending = false
    /**
     * True from recognizeMovie until stopRecognition; pollPresentation uses a second screen only
     * while it holds.
     */
    private var recognizing = false
    /**
     * Set as the setup thread starts; while it is true, onResume skips both the download check and
     * the location check.
     */
    var waitingForRecognition = false
    @JvmField var overlayShown = false
    /**
     * The visibility to restore when the user touches; null means there is nothing to restore.
     */
    @JvmField var savedOverlayVisibility: Int? = null
    /**
     * Time of the last touch-down that hid the overlay, in ms; null while the overlay is showing,
     * which makes checkOverlayTimeout do nothing.
     */
    private var touchStartTime: Long? = null
    @JvmField var overlayHideTask: GuideTopRunnable? = null
    /**
     * Compared with a strict greater-than, so exactly 2000 ms after a touch the overlay stays
     * hidden, and at 2001 ms it comes back.
     */
    private val hideDelayMs = 2000L
    private var resumeTask: GuideTopRunnable? = null
    private val resumeHandler = Handler(Looper.getMainLooper())
    private var usePresentation = false
    private var presentationDialog: SecondScreenPresentation? = null
    /**
     * The second value of the pair from MovieUtils.findPackedDb, passed to the next activities as
     * the "packedDBVersion" extra.
     */
    private var packedDbVersion = ""
    /**
     * These three texts are filled once in onCreate and then only swapped in by updateStatusText.
     */
    private var readyStatusText = ""
    private var beforeStartStatusText = ""
    private var locationStatusText = ""
    /**
     * Formats the movie start day for beforeStartStatusText.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", java.util.Locale.JAPAN)
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    private var subtitleTask: GuideTopRunnable? = null
    private val subtitleHandler = Handler(Looper.getMainLooper())
    /**
     * Set as the dismiss listener on every SecondScreenPresentation this class creates.
     */
    private val presentationDismissListener: GuideTopTask = GuideTopTask(this, 2)
    companion object {
        @JvmStatic
        fun onDownloadFinished(activity: GuideTopActivity, progressDialog: AlertDialog, result: Boolean, errorResult: Pair<String, *>?) {
            // The DownloadedData event is recorded before the result is checked, so it is sent on
            // failure too.
            val titleId: Int = activity.movie.titleId
            MovieManager.setEvent(titleId, MyPinpointManager.EventType.DownloadedData, "")
            progressDialog.dismiss()
            if (result) {
                // On success the flow continues into the location and time checks, which also
                // clear downloadPending.
                activity.startLocationCheck()
            } else {
                // Only the first value of the error pair is passed on; it is null when no error
                // pair was given.
                val errorMessage: String? = errorResult?.first
                val errorTitle = activity.resources.getString(R.string.download_error_title)
                val errorDesc = activity.resources.getString(R.string.download_error_desc)
                DialogUtils.showDialog(activity, errorTitle, errorDesc, DownloadErrorAction(activity, 17, errorMessage), GuideTopStopAction(activity, 3))
            }
        }

        @JvmStatic
        fun showDownloadDialog(activity: GuideTopActivity, dbVersion: String) {
            // These whens are expressions with no else, so VOICE and SUBTITLE are the only
            // ContentType values; adding one breaks compilation here and in the other such whens.
            val downloadDialogTitle: String = when (activity.movie.contentType) {
                ContentType.VOICE -> activity.resources.getString(R.string.download_dialog_title_voice)
                ContentType.SUBTITLE -> activity.resources.getString(R.string.download_dialog_title_caption)
            }
            val downloadDialogMessage: String = when (activity.movie.contentType) {
                ContentType.VOICE -> activity.resources.getString(R.string.download_dialog_msg_voice)
                ContentType.SUBTITLE -> activity.resources.getString(R.string.download_dialog_msg_caption)
            }
            val downloadDialog: AlertDialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle(downloadDialogTitle)
                .setMessage(downloadDialogMessage)
                .setPositiveButton(activity.resources.getString(R.string.download_dialog_pos_button), DialogClickListener(2, activity))
                .setOnKeyListener(DialogKeyListener(1))
                .create()
            // The message TextView exists only after show(), so the size change below must come
            // after it.
            downloadDialog.show()
            downloadDialog.setCanceledOnTouchOutside(false)
            if (DeviceUtils.isTablet()) {
                downloadDialog.findViewById<TextView>(android.R.id.message)?.textSize = 24f
            }
            // The download starts right away; the callback receives the dialog and base message so
            // it can report progress and then call onDownloadFinished.
            when (activity.movie.contentType) {
                ContentType.VOICE -> MovieManager.downloadVoiceGuide(TopApplication.getAppContext(), activity.movie.titleId, dbVersion, MovieDownloadCallback(activity, downloadDialog, dbVersion, downloadDialogMessage, 0))
                ContentType.SUBTITLE -> MovieManager.downloadSubtitle(TopApplication.getAppContext(), activity.movie.titleId, dbVersion, MovieDownloadCallback(activity, downloadDialog, dbVersion, downloadDialogMessage, 1))
                else -> {}
            }
        }

        @JvmStatic
        fun updateProgress(progressDialog: AlertDialog, progressMessage: String, percent: Int) {
            // The downloader reports progress on its own thread; the dialog changes on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) { Handler(Looper.getMainLooper()).post { updateProgress(progressDialog, progressMessage, percent) }; return }
            // A message "Downloading" at 42 gives "Downloading\n42%".
            val progressText = "$progressMessage\n$percent%"
            progressDialog.setMessage(progressText)
            // From 100 on, the positive button is disabled.
            if (percent >= 100) {
                progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            }
        }
    }
    fun setOverlayVisible(visible: Boolean) {
        // Does nothing unless an overlay is active, so stray touches have no effect before
        // recognition shows one.
        if (!overlayShown) return
        if (visible) {
            // Clearing the touch time stops checkOverlayTimeout from firing again until the next
            // touch.
            touchStartTime = null
            when (movie.contentType) {
                ContentType.VOICE -> {
                    binding.darkLayout.visibility = View.VISIBLE
                }
                ContentType.SUBTITLE -> {
                    // The subtitle overlay is shown only while a second screen is in use.
                    if (usePresentation) {
                        binding.presentationOverlay.visibility = View.VISIBLE
                    }
                }
                else -> {}
            }
        } else {
            // The time is recorded before the null check, so the timeout still runs even when no
            // visibility was saved.
            touchStartTime = Date().time
            val vis = savedOverlayVisibility ?: return
            when (movie.contentType) {
                ContentType.VOICE -> {
                    binding.darkLayout.visibility = vis
                }
                ContentType.SUBTITLE -> {
                    binding.presentationOverlay.visibility = vis
                }
                else -> {}
            }
        }
    }
    /**
     * True when this content type has never been downloaded; onResume uses it to choose first-time
     * or update wording.
     */
    fun isFirstDownloadPending(): Boolean {
        return when (movie.contentType) {
            ContentType.VOICE -> !movie.isFirstDownloadedVoiceGuide(TopApplication.getAppContext())
            ContentType.SUBTITLE -> !movie.isFirstDownloadedSubtitle(TopApplication.getAppContext())
        }
    }
    /**
     * Gates recognition in a fixed order: the start time first, then the GPS flag, then the
     * location setting and permission.
     */
    fun startLocationCheck() {
        SecurePrefs.saveTitleId(movie.titleId)
        downloadPending = false
        // timeMovieStart is in seconds; for example 60 becomes 60000 ms before it is compared with
        // the current time.
        if (Date().time < movie.timeMovieStart * 1000) {
            updateStatusText(GuideTimingMode.Before)
            return
        }
        if (!movie.flagGps) {
            recognizeMovie()
            return
        }
        updateStatusText(GuideTimingMode.Location)
        // On API 28 and above the GPS provider is checked, otherwise the LOCATION_MODE setting; if
        // the location service is missing, location counts as off.
        val isLocationEnabled = if (android.os.Build.VERSION.SDK_INT >= 28) {
            val lm = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            lm?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        } else {
            val locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        }
        if (isLocationEnabled) {
            // If a permission request is already under way, nothing happens here; the permission
            // result drives the next step.
            if (!requestingLocation) {
                if (!locationGranted) {
                    requestingLocation = true
                    // When a rationale is due, a dialog is shown first and its button runs
                    // PermissionRequester; otherwise both permissions are requested at once with
                    // locationRequestCode.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        val locationMessage = resources.getString(R.string.location_dialog_msg)
                        DialogUtils.showDialog(this, null, locationMessage, PermissionRequester(this, 1), null)
                    } else {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), locationRequestCode)
                    }
                } else {
                    // Resets the shared location state so that a fix from an earlier session
                    // cannot count: it stops old updates, clears the last location and the
                    // received flag, and installs a new client and outcome actions.
                    val locationFoundAction = GuideTopStopAction(this, 6)
                    val locationErrorAction = GuideTopStopAction(this, 8)
                    val dataHolder = TopApplication.dataHolder
                    dataHolder.stopLocationUpdates()
                    dataHolder.currentLocation = null
                    dataHolder.locationReceived = false
                    dataHolder.locationClient = LocationServices.getFusedLocationProviderClient(this)
                    dataHolder.onSuccess = locationFoundAction
                    dataHolder.onError = locationErrorAction
                    // balanced power accuracy, one update per second
                    val locationRequest = LocationRequest.create()
                    locationRequest.setInterval(1000L)
                    locationRequest.setPriority(102)
                    // A SecurityException, for example from a permission revoked after the check,
                    // goes to the same error action as other location failures.
                    try {
                        dataHolder.locationClient
                            ?.requestLocationUpdates(locationRequest, dataHolder.locationCallback, Looper.getMainLooper())
                    } catch (e: SecurityException) {
                        (dataHolder.onError as () -> Unit).invoke()
                    }
                }
            }
        } else {
            // With location switched off, only a dialog is shown; its action decides what follows.
            val locationOffTitle = resources.getString(R.string.location_off_dialog_msg)
            DialogUtils.showDialog(this, null, locationOffTitle, GuideTopStopAction(this, 9), null)
        }
    }
    /**
     * Runs recognition setup on a new thread with the given seed; failAction is handed to
     * MovieSetupTask for the failure case.
     */
    fun startRecognition(seed: String, failAction: () -> Unit) {
        val session = TopApplication.sessionTracker
        // A session still in a recognizing state is stopped first, so two recognitions never
        // overlap.
        if (session.getState() == EVX_APP_STATE.recognizing || session.getState() == EVX_APP_STATE.wait_and_recog) {
            stopRecognition()
        }
        // If the permission check fails, no flag or view changes.
        if (!checkPermissions()) return
        waitingForRecognition = true
        binding.loadingLayout.visibility = View.VISIBLE
        thread(block = MovieSetupTask(this, seed, failAction))
    }
    fun showNotFoundDialog() {
        val notFoundTitle = resources.getString(R.string.not_found_dialog_title)
        val notFoundDesc = resources.getString(R.string.not_found_dialog_desc)
        DialogUtils.showDialog(this, notFoundTitle, notFoundDesc, GuideTopStopAction(this, 4), null)
    }
    /**
     * findPackedDb returns a pair: the first value is the recognition seed and the second the
     * version stored for later activities; null means no usable data, so the not-found dialog is
     * shown.
     */
    fun recognizeMovie() {
        val matchedVersion = MovieUtils.findPackedDb(MovieManager, movie)
        if (matchedVersion == null) {
            showNotFoundDialog()
            return
        }
        packedDbVersion = matchedVersion.second
        recognizing = true
        // For subtitles the presentation poll starts at once and keeps itself going every second
        // through pollPresentation.
        if (movie.contentType == ContentType.SUBTITLE) {
            val subtitleRunnable = GuideTopRunnable(this, 2)
            subtitleTask = subtitleRunnable
            subtitleHandler.post(subtitleRunnable)
        }
        updateStatusText(GuideTimingMode.Recognizing)
        startRecognition(matchedVersion.first, GuideTopStopAction(this, 5))
    }
    /**
     * Undoes what recognition set up; it is safe to call when nothing is running, because each
     * step checks its own state.
     */
    fun stopRecognition() {
        recognizing = false
        // Cancels any pending overlay timeout and puts the dark layout back to its saved
        // visibility before forgetting it.
        if (overlayShown) {
            overlayShown = false
            overlayHideTask?.let { mainHandler.removeCallbacks(it) }
            overlayHideTask = null
            savedOverlayVisibility?.let { v ->
                binding.darkLayout.visibility = v
            }
            savedOverlayVisibility = null
        }
        // With usePresentation false, updatePresentationDialog dismisses any second-screen dialog,
        // and pollPresentation will not reopen it while recognizing is false.
        usePresentation = false
        updatePresentationDialog()
        val session = TopApplication.sessionTracker
        // Sets the stop state only when it is not already set.
        if (session.getState() == EVX_APP_STATE.stop) return
        session.setState(EVX_APP_STATE.stop)
    }
    fun showExitConfirm() {
        // Recognition is stopped before the dialog appears, whichever button is then chosen.
        if (recognizing) stopRecognition()
        val exitTitle = resources.getString(R.string.exit_dialog_msg)
        val exitDesc = resources.getString(R.string.exit_dialog_desc)
        DialogUtils.showDialog(this, exitTitle, exitDesc, GuideTopStopAction(this, 10), GuideTopStopAction(this, 11))
    }
    fun openDradeZo(noAnim: Boolean) {
        val intent = Intent(this@GuideTopActivity, DradeZoActivity::class.java)
        intent.putExtra("originalBrightness", 4)
        intent.putExtra("darkLayoutVisibility", binding.darkLayout.getVisibility())
        intent.putExtra("packedDBVersion", packedDbVersion)
        // Cleared before leaving, so a later touch on this screen does not restore a stale
        // visibility.
        savedOverlayVisibility = null
        startActivity(intent)
        if (!noAnim)
            overridePendingTransition(0, 0)
    }
    fun openCaptionGuide(noAnim: Boolean) {
        val intent = Intent(this@GuideTopActivity, CaptionGuideActivity::class.java)
        // Passes the movie's "png/" subfolder together with the title ID and data version.
        intent.putExtra("path", MovieUtils.getMovieDirectory(movie) + "png/")
        intent.putExtra("movieTitleId", movie.titleId)
        intent.putExtra("packedDBVersion", packedDbVersion)
        startActivity(intent)
        if (!noAnim)
            overridePendingTransition(0, 0)
    }
    /**
     * Sets the accessibility text for the operation hint; for voice, when the session tracker is
     * unavailable, the notice is appended after "." and the notice text is shown.
     */
    fun updateOperationDescription() {
        when (movie.contentType) {
            ContentType.VOICE -> {
                if (TopApplication.sessionTracker.isAvailable()) {
                    binding.operationText.contentDescription = resources.getString(R.string.guide_top_operation_desc_voice)
                    binding.noticeText.visibility = View.GONE
                } else {
                    binding.operationText.contentDescription =
                        resources.getString(R.string.guide_top_operation_desc_voice) + "." + resources.getString(R.string.guide_top_notice)
                    binding.noticeText.visibility = View.VISIBLE
                }
            }
            ContentType.SUBTITLE -> {
                binding.operationText.contentDescription = resources.getString(R.string.guide_top_operation_desc_caption)
                binding.noticeText.visibility = View.GONE
            }
            else -> {}
        }
    }
    /**
     * Returns true when nothing needs dismissing or a new dialog was created, and false when no
     * presentation display exists or the current dialog already sits on the first one.
     */
    fun updatePresentationDialog(): Boolean {
        if (usePresentation) {
            val displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
            // With no presentation display, any existing dialog is left as it is.
            if (displays == null || displays.isEmpty()) return false
            val display = displays[0]
            presentationDialog?.let {
                // A dialog on a different display is dismissed and replaced by one on the first
                // display.
                if (it.display != display) {
                    it.dismiss()
                    presentationDialog = null
                }
            }
            if (presentationDialog == null && display != null) {
                // The title is set after show().
                presentationDialog = SecondScreenPresentation(this, display, 1).apply {
                    setOnDismissListener(presentationDismissListener)
                    show()
                    setMovieTitle(movie.name)
                }
                return true
            }
            return false
        } else {
            // When no second screen is wanted, the dialog is dismissed and the reference dropped.
            if (presentationDialog != null) {
                presentationDialog?.dismiss()
                presentationDialog = null
            }
            return true
        }
    }
    fun updateOrientationLayout() {
        // The navigation spacer is shown only on API 35 or higher and only in portrait; every
        // other case hides it.
        if (android.os.Build.VERSION.SDK_INT < 35 || resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            binding.navigationSpacer.visibility = View.GONE
            return
        }
        binding.navigationSpacer.visibility = View.VISIBLE
    }
    /**
     * Before and Location hide the operation hint, Recognizing shows it, and any other mode leaves
     * both views unchanged.
     */
    fun updateStatusText(timingMode: GuideTimingMode) {
        when (timingMode) {
            GuideTimingMode.Before -> {
                binding.statusText.text = beforeStartStatusText
                binding.operationText.visibility = View.GONE
            }
            GuideTimingMode.Location -> {
                binding.statusText.text = locationStatusText
                binding.operationText.visibility = View.GONE
            }
            GuideTimingMode.Recognizing -> {
                binding.statusText.text = readyStatusText
                binding.operationText.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The binding must exist before the insets listener is attached to its root layout.
        val view = layoutInflater.inflate(R.layout.guide_top, null, false)
        binding = GuideTopBinding.bind(view)
        setContentView(view)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, WindowInsetsListener(14))
        // The process is ended at once when MovieManager reports an emulator.
        if (MovieManager.isEmulator()) {
            android.os.Process.killProcess(android.os.Process.myPid())
        }
        // keep the screen on and block screenshots
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Must be set before onResume, since updatePresentationDialog and pollPresentation read
        // it.
        displayManager =
            getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val titleId = intent.getIntExtra("movieTitleId", -1)
        // The intent extra wins; the saved title is used only when the extra is missing (-1). For
        // example, with no extra and a saved 42, the title is 42.
        val finalTitleId = if (savedInstanceState != null && titleId == -1) savedInstanceState.getInt("STATE_TITLE_ID", -1) else titleId
        val resolvedMovie = MovieManager.getMovie(finalTitleId, TopApplication.getAppContext())
        if (resolvedMovie == null) {
            // finish() inside onCreate sends the activity straight to onDestroy, so onResume never
            // runs with movie unset.
            finish()
            return
        }
        movie = resolvedMovie
        // The loading overlay gets its own touch listener and starts hidden until startRecognition
        // shows it.
        binding.loadingLayout.setOnTouchListener(GuideTouchListener(1))
        binding.loadingLayout.visibility = View.GONE
        val versionLabel = resources.getString(
            if (movie.contentType == ContentType.VOICE) R.string.guide_top_version_voice
            else R.string.guide_top_version_caption
        )
        binding.versionText.text = versionLabel
        readyStatusText = resources.getString(
            if (movie.contentType == ContentType.VOICE) R.string.guide_top_ready_voice
            else R.string.guide_top_ready_caption
        )
        binding.statusText.text = readyStatusText
        val operationDescription = resources.getString(
            if (movie.contentType == ContentType.VOICE) R.string.guide_top_operation_desc_voice
            else R.string.guide_top_operation_desc_caption
        )
        binding.operationText.text = operationDescription
        // The seconds value is multiplied by a Long to get ms for Date before the day is formatted
        // into the "before start" text.
        val formattedStartTime = Date(movie.timeMovieStart * 1000L)
        beforeStartStatusText = resources.getString(
            R.string.guide_top_before,
            dateFormat.format(formattedStartTime)
        )
        locationStatusText = resources.getString(R.string.guide_top_location)
        // Tablets showing subtitles get an image instead of the status and operation texts.
        if (DeviceUtils.isTablet() && movie.contentType == ContentType.SUBTITLE) {
            binding.tabletImage.visibility = View.VISIBLE
            binding.statusText.visibility = View.GONE
            binding.operationText.visibility = View.GONE
        } else {
            binding.tabletImage.visibility = View.GONE
            binding.statusText.visibility = View.VISIBLE
            binding.operationText.visibility = View.VISIBLE
        }
        binding.titleText.text = movie.name
        binding.titleText.contentDescription = movie.furigana
        binding.startButton.setOnClickListener(StartButtonListener(10, this))
        val decor = window.decorView
        // Applies the same bar flags that keepImmersive keeps reapplying every 100 ms while the
        // activity is resumed.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
    /**
     * The order matters: timers and coroutines start first, then one-shot requests that end the
     * activity, then a pending recognition restart, and only then the download or location flow.
     */
    override fun onResume() {
        super.onResume()
        val resumeRunnable = GuideTopRunnable(this, 3)
        resumeTask = resumeRunnable
        resumeHandler.postDelayed(resumeRunnable, 100L)
        TopApplication.sessionTracker.start()
        val scope = CoroutineHelper.createScope()
        // All three coroutines share this scope, so the single cancel in onPause stops them
        // together.
        coroutineJob = scope
        CoroutineHelper.launch(scope, GuideStartCoroutine(this, null))
        coroutineJob?.let { CoroutineHelper.launch(it, GuideStopCoroutine(this, null)) }
        coroutineJob?.let { CoroutineHelper.launch(it, GuideResumeCoroutine(this, null)) }
        if (SecurePrefs.finishRequested) {
            // The flag is cleared before finishing, so the next instance does not finish at once.
            SecurePrefs.finishRequested = false
            finish()
            return
        }
        if (SecurePrefs.deleteRequested) {
            // Cleared as finishRequested is, so the delete happens once.
            SecurePrefs.deleteRequested = false
            // The title saved by startLocationCheck is the one deleted.
            val userId = SecurePrefs.store.getTitleId()
            MovieManager.deleteMovie(TopApplication.getAppContext(), userId)
            finish()
            return
        }
        // A pending restart skips the download and location checks and goes straight back to
        // recognition.
        if (AudioRecognizer.isRestartPending()) {
            val matched = MovieUtils.findPackedDb(MovieManager, movie)
            if (matched != null) {
                packedDbVersion = matched.second
                startRecognition(matched.first, GuideTopStopAction(this, 0))
            } else {
                showNotFoundDialog()
            }
            return
        }
        updateOperationDescription()
        updateOrientationLayout()
        // Stops a second prompt or a second recognition when the activity resumes while one is
        // already under way.
        if (downloadPending || waitingForRecognition) return
        val needsDownload = when (movie.contentType) {
            ContentType.VOICE -> movie.needDownloadVoiceGuide(TopApplication.getAppContext())
            ContentType.SUBTITLE -> movie.needDownloadSubtitle(TopApplication.getAppContext())
        }
        if (needsDownload) {
            // Set before the dialog appears, so a resume while the dialog is open does not show it
            // twice.
            downloadPending = true
            val dialogTitle = when (movie.contentType) {
                ContentType.VOICE -> resources.getString(R.string.download_first_confirm_title_voice)
                ContentType.SUBTITLE -> resources.getString(R.string.download_first_confirm_title_caption)
            }
            val dialogBody = when (movie.contentType) {
                // First-time and update downloads use different wording.
                ContentType.VOICE -> if (isFirstDownloadPending()) resources.getString(R.string.download_first_confirm_voice) else resources.getString(R.string.download_update_confirm_voice)
                ContentType.SUBTITLE -> if (isFirstDownloadPending()) resources.getString(R.string.download_first_confirm_caption) else resources.getString(R.string.download_update_confirm_caption)
            }
            DialogUtils.showDialog(this, dialogTitle, dialogBody, GuideTopStopAction(this, 1), GuideTopStopAction(this, 2))
        } else {
            startLocationCheck()
        }
    }
    /**
     * Replaced with a new scope on each onResume and cancelled in onPause.
     */
    var coroutineJob: CoroutineScope? = null
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A back key press never leaves directly; it always opens the exit confirmation and is
        // consumed.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the spacer depends on the orientation, so only it is updated.
        updateOrientationLayout()
    }
    override fun onPause() {
        super.onPause()
        // Clearing these fields stops the immersive refresh and the presentation poll, since each
        // reposts only while its field is set.
        resumeTask?.let { resumeHandler.removeCallbacks(it) }
        resumeTask = null
        subtitleTask?.let { subtitleHandler.removeCallbacks(it) }
        subtitleTask = null
        coroutineJob?.let { CoroutineHelper.cancel(it) }
        TopApplication.sessionTracker.stop()
        TopApplication.dataHolder.stopLocationUpdates()
        // Also cancels the overlay timeout and the second screen through stopRecognition.
        stopRecognition()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate when the intent carries no title.
        outState.putInt("STATE_TITLE_ID", movie.titleId)
        super.onSaveInstanceState(outState)
    }
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Any touch-down hides the overlay and starts the hideDelayMs countdown.
            setOverlayVisible(false)
        }
        return super.onTouchEvent(event)
    }
    /**
     * GuideTopTask 0: shows the overlay again once hideDelayMs has passed since the last touch,
     * and runs again a second later while it is still the overlay task.
     */
    fun checkOverlayTimeout() {
        // For example, a touch at 10,000 ms and a check at 12,500 ms gives 2,500 > 2,000, so the
        // overlay returns and touchStartTime becomes null.
        touchStartTime?.let { if (Date().time - it > hideDelayMs) setOverlayVisible(true) }
        overlayHideTask?.let { mainHandler.postDelayed(it, 1000L) }
    }
    /**
     * GuideTopTask 2: while recognizing, a connected presentation display gets the title; the
     * poll runs every second while subtitleTask is set.
     */
    fun pollPresentation() {
        // A second screen is used only while recognizing and while a presentation display is
        // connected; when the display goes away, the update dismisses the dialog.
        usePresentation = recognizing && displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).isNotEmpty()
        updatePresentationDialog()
        subtitleTask?.let { subtitleHandler.postDelayed(it, 1000L) }
    }
    /**
     * GuideTopTask 3: keeps the bars hidden (4102 = immersive sticky, full screen, hidden
     * navigation), every 100 ms while resumeTask is set.
     */
    fun keepImmersive() {
        window.decorView.systemUiVisibility = 4102
        resumeTask?.let { resumeHandler.postDelayed(it, 100L) }
    }
    /** The second-screen dialog was dismissed (GuideTopTask 2 as its dismiss listener). */
    fun onPresentationDismissed() {
        // Dropping the reference lets the next updatePresentationDialog create a new dialog.
        presentationDialog = null
    }
}
