/*
 * Runs the app's start screen. onCreate builds the layout, wires the menu and language buttons,
 * records first-boot flags, and sets up the rate-dialog counters in preferences. Each onResume
 * dims the guide buttons and, unless a request is already in flight, shows the progress layout and
 * asks MovieManager to download JSON. startFlow closes that cycle: it clears dataRequested, hides
 * the progress layout, and settles the stored language. It then stops at an update dialog or jumps
 * to the movie list for an active title; otherwise it fades the guide buttons in and may show the
 * rate dialog or a device warning.
 */
package com.rentetix.hellomovie

import actions.UpdateDialogAction
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.activity.enableEdgeToEdge
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import app.dradezo.AudioRecognizer
import app.dradezo.BaseDisplayActivity
import app.dradezo.GuideActionFunction
import app.dradezo.GuideTouchListener
import app.ListType
import app.dradezo.MainMenuClickListener
import app.dradezo.SecurePrefs
import callbacks.StartFlowCallback
import com.rentetix.hellomovie.moviemanager.ContentType
import com.rentetix.hellomovie.moviemanager.Language
import com.rentetix.hellomovie.moviemanager.Movie
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.hellomovie.moviemanager.MyPinpointManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import common.LanguageRegistry
import core.AppContext
import databinding.MainBinding
import app.animation.DialogUtils
import insets.InsetsListener
import java.lang.ref.WeakReference
import java.util.Date
import prefs.PreferenceStore
import rate.AppVersionInfo
import rate.DialogOptions
import rate.RateDialogManager
import rate.RateManager
import rate.RatePreferences
import tasks.DelayedTask

class MainActivity : BaseDisplayActivity()
{
    /**
     * Assigned in onCreate; startFlow, showGuideButtons and updateLanguageLabel all read it, so
     * none of them may run before onCreate.
     */
    lateinit var binding: MainBinding

    /**
     * Stays false until startFlow checks Build.MODEL against MovieManager.glasses, so the dimming
     * call in onResume always sees false on a fresh instance.
     */
    var isGlassesDevice: Boolean = false
    /**
     * Keeps click listeners from being attached more than once per activity instance, however
     * often showGuideButtons runs.
     */
    var listenersAttached: Boolean = false
    /**
     * Set by onResume when a download starts and cleared by startFlow, so a resume during a
     * pending download does not start a second one.
     */
    var dataRequested: Boolean = false

    companion object {
        const val INITIAL_VALUE: Int = 0

        /**
         * Runs the post-download decisions in a fixed order: language repair, the update gate,
         * redirect to a playing or pinned title, then the guide buttons, the no-data alert and
         * either the rate dialog or the blacklist warning. The two early returns skip everything
         * after them, including the guide-button fade-in.
         */
        @JvmStatic
        fun startFlow(
            activity: MainActivity,
        ) {
            val ctxSelf = activity
            // The resource default language, used as the first fallback when the stored selection
            // is missing or unsupported.
            val tmpStr: String = AppContext.get().resources.getString(R.string.def_lang)

            // Language setting
            val maybeSelectedLangLocale: String? = SecurePrefs.selectedLanguage()
            val supportedLanguages: List<Language> = MovieManager.languages
            // Starts as true so that a null stored locale also triggers the reset below.
            var needToResetSelectedLanguage : Boolean = true
            if (maybeSelectedLangLocale != null) {
                val matchedLangs : List<Language> = supportedLanguages.filter{it.langLocale == maybeSelectedLangLocale}
                // A stored locale survives only if some supported Language has exactly that
                // langLocale.
                needToResetSelectedLanguage = matchedLangs.isEmpty()
            }
            if (needToResetSelectedLanguage) {
                // With no languages at all, the selection is cleared to null, and the title lookup
                // below is skipped.
                if (supportedLanguages.isEmpty()) {
                    SecurePrefs.setSelectedLanguage(null)
                } else {
                    // If def_lang is "fr" but only "de" and "ja" are supported, "en" is stored
                    // even though "en" is not in the list either.
                    val matchedLangs : List<Language> = supportedLanguages.filter{it.langLocale == tmpStr}
                    SecurePrefs.setSelectedLanguage(
                        if (matchedLangs.isNotEmpty()) tmpStr else "en"
                    )
                }
            }

            // Update language label
            ctxSelf.updateLanguageLabel()

            // Hide progress bar
            ctxSelf.binding.progressLayout.visibility = View.GONE
            // Cleared here so the next onResume may request fresh data.
            ctxSelf.dataRequested = false

            // Need App Update?
            if (
                MovieManager.needAppUpdate()
            ) {
                val title: String = ctxSelf.resources.getString(R.string.need_upd_title)
                val msgText: String = ctxSelf.resources.getString(R.string.need_upd_msg)
                val googlePlayUrl: String = MovieManager.googlePlay
                DialogUtils.showAlert(
                    ctxSelf, title, msgText, UpdateDialogAction(ctxSelf, 18, googlePlayUrl), null
                )

                // Returning leaves the guide buttons dimmed and unwired for clicks, so the update
                // dialog is the only way forward.
                return
            }

            // is there running or cached title?
            val languageLocale: String? = SecurePrefs.selectedLanguage()
            var bPlayingOrCachedTitle : Boolean = false
            if (languageLocale != null) {
                val pref: SharedPreferences = PreferenceStore.get(AppContext.get())
                // A stored id of -1 means nothing is pinned, and the filter then usually matches
                // no movie.
                val pinningTitleId = pref.getInt("evx_hm_pinning_id", -1)
                val allMovies: List<Movie> = MovieManager.getAllMovies(languageLocale)
                val matchedTitles: List<Movie> = allMovies.filter { it.titleId == pinningTitleId }
                // If several movies share the id, the first one in getAllMovies order wins.
                val movie: Movie? = if (matchedTitles.isEmpty()) null else matchedTitles[0]
                var playingOrCachedType: ContentType? = movie?.contentType

                // While audio recognition is active, the current title's type replaces the pinned
                // one, provided MovieManager finds that title.
                if (
                    AudioRecognizer.isActive()
                ) {
                    val regLang: String = LanguageRegistry.registeredLanguage()
                    val ma = MovieManager.getMovie(SecurePrefs.util.currentTitleId(), AppContext.get())
                    if (ma != null) {
                        playingOrCachedType = ma.contentType
                    }
                }

                if (playingOrCachedType != null) {
                    bPlayingOrCachedTitle = true
                    // Because the when is used as an expression it must cover every ContentType,
                    // so a new content type needs a branch here. Passing false turns off the
                    // transition animation.
                    ctxSelf.openMovieList(
                        when (playingOrCachedType) {
                            ContentType.VOICE -> ListType.Audio
                            ContentType.SUBTITLE   -> ListType.Caption
                        },
                        false
                    )
                }
            }

            if (bPlayingOrCachedTitle) {
                // The movie list opens over this activity, which is not finished, so Back returns
                // here with the buttons still dimmed.
                return
            }

            // Must be set before showGuideButtons so the glasses rules apply on this call.
            ctxSelf.isGlassesDevice = MovieManager.glasses.contains(Build.MODEL)

            ctxSelf.showGuideButtons(true)

            // The no-data alert does not stop the flow; the rate or blacklist checks below still
            // run.
            if (MovieManager.languages.isEmpty()) {
                val title: String = ctxSelf.resources.getString(R.string.nodata_title)
                val msgText: String = ctxSelf.resources.getString(R.string.nodata_msg)
                DialogUtils.showAlert(ctxSelf, title, msgText, GuideActionFunction.onNoData, null)
            }

            val pref: SharedPreferences = PreferenceStore.get(AppContext.get())
            val bContacted = pref.getBoolean("evx_hm_contacted", false)
            // The contacted flag is reset through SecurePrefs before any rate check runs, whether
            // or not the dialog ends up showing.
            if (bContacted) {
                SecurePrefs.setContacted(false)

                // The rate dialog is considered only when Google Play Services reports SUCCESS.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctxSelf) == ConnectionResult.SUCCESS) {
                    // Check whether the rate dialog may be shown now
                    val rateManager: RateManager? = RateManager.instance
                    // forceShow skips every check. Otherwise the run block tests the conditions in
                    // order and returns false at the first one that fails.
                    val rateConditionsMet = rateManager != null && (rateManager.forceShow || run {
                        val rateContext: Context = rateManager.context
                        // Fails if the user opted out, or if a nonzero minimum launch count has
                        // not been reached. onCreate sets minLaunchTimes to 0, so only the opt-out
                        // matters here.
                        if (!RatePreferences.prefs(rateContext).getBoolean("androidrate_is_agree_show_dialog", true)
                            || rateManager.minLaunchTimes.toInt() != 0
                            && RatePreferences.launchTimes(rateContext).toInt() < rateManager.minLaunchTimes.toInt()
                        ) {
                            return@run false
                        }
                        // An interval of 1 always passes and 0 always fails. Otherwise the launch
                        // count must be a multiple: with interval 3, launch 7 fails (7 % 3 = 1)
                        // and launch 9 passes.
                        val launchInterval = rateManager.launchInterval.toInt()
                        if (launchInterval != 1
                            && (launchInterval == 0 || RatePreferences.launchTimes(rateContext).toInt() % launchInterval != 0)
                        ) {
                            return@run false
                        }
                        // A zero minimum install age, which onCreate sets, skips the install-date
                        // check.
                        if (rateManager.minInstallMillis != 0L) {
                            val installDate = rateContext.getSharedPreferences("androidrate_pref_file", 0)
                                .getLong("androidrate_install_date", 0L)
                            if (Date().time - installDate < rateManager.minInstallMillis) {
                                return@run false
                            }
                        }
                        // Applies only when a remind time was stored. With the 7-day interval from
                        // onCreate, a reminder set two days ago blocks the dialog.
                        if (rateManager.remindIntervalMillis != 0L
                            && RatePreferences.prefs(rateContext).getLong("androidrate_remind_interval", 0L) != 0L
                        ) {
                            val remindTime = RatePreferences.prefs(rateContext).getLong("androidrate_remind_interval", 0L)
                            if (Date().time - remindTime < rateManager.remindIntervalMillis) {
                                return@run false
                            }
                        }
                        // Both counts are truncated to Short before subtracting. onCreate sets
                        // remindLaunches to 0, which skips this check.
                        if (rateManager.remindLaunches.toInt() != 0
                            && RatePreferences.prefs(rateContext).getInt("androidrate_remind_launches_number", 0).toShort().toInt() != 0
                            && RatePreferences.launchTimes(rateContext).toInt()
                            - RatePreferences.prefs(rateContext).getInt("androidrate_remind_launches_number", 0).toShort().toInt()
                            < rateManager.remindLaunches.toInt()
                        ) {
                            return@run false
                        }
                        // Every custom event must have reached its required count. An empty
                        // requirement map passes.
                        for ((eventName, requiredCount) in rateManager.customEventRequirements) {
                            if (rateContext.getSharedPreferences("androidrate_pref_file", 0)
                                    .getInt("androidrate_custom_event_prefix_$eventName", 0).toShort() < requiredCount
                            ) {
                                return@run false
                            }
                        }
                        true
                    })

                    if (rateManager != null && rateConditionsMet) {
                        // Any dialog left from an earlier run is dismissed and its reference
                        // dropped before a new one is built.
                        rateManager.dialogRef?.get()?.dismiss()
                        rateManager.dialogRef?.clear()

                        // An existing RateDialogManager is reused and pointed at this activity.
                        // The check is repeated inside the lock so that concurrent callers create
                        // only one instance.
                        val existingManager = RateDialogManager.instanceRef?.get()
                        if (existingManager != null) {
                            existingManager.context = ctxSelf
                        } else {
                            synchronized(RateDialogManager::class.java) {
                                val currentManager = RateDialogManager.instanceRef?.get()
                                if (currentManager != null) {
                                    currentManager.context = ctxSelf
                                } else {
                                    RateDialogManager.instanceRef?.clear()
                                    RateDialogManager.instanceRef = WeakReference(
                                        RateDialogManager(ctxSelf, rateManager.dialogOptions, rateManager.storeOptions)
                                    )
                                }
                            }
                        }
                        val dialogManager: RateDialogManager = RateDialogManager.instanceRef.get()!!
                        val dialogContext: Context? = dialogManager.context
                        val dialogOptions: DialogOptions = dialogManager.dialogOptions
                        var rateDialog: Dialog? = null
                        // With no context there is no builder, rateDialog stays null and nothing
                        // is shown.
                        val builder: AlertDialog.Builder? =
                            if (dialogContext == null) null else AlertDialog.Builder(dialogContext)
                        if (builder != null) {
                            // Title, message and button labels come from this app's resources.
                            // Each button forwards to the matching listener on the dialog manager.
                            builder.setMessage(dialogManager.context.getString(R.string.rate_dialog_message))
                            builder.setTitle(dialogManager.context.getString(R.string.rate_dialog_title))
                            builder.setCancelable(dialogOptions.cancelable)
                            builder.setPositiveButton(
                                dialogManager.context.getString(R.string.rate_dialog_ok),
                                dialogManager.positiveListener
                            )
                            // onCreate sets showNeutralButton to true, so the cancel button
                            // normally appears.
                            if (dialogOptions.showNeutralButton) {
                                builder.setNeutralButton(
                                    dialogManager.context.getString(R.string.rate_dialog_cancel),
                                    dialogManager.neutralListener
                                )
                            }
                            builder.setNegativeButton(
                                dialogManager.context.getString(R.string.rate_dialog_no),
                                dialogManager.negativeListener
                            )
                            rateDialog = builder.create()
                            if (rateDialog != null) {
                                rateDialog.setOnShowListener(dialogManager.showListener)
                                rateDialog.setOnDismissListener(dialogManager.dismissListener)
                            }
                        }
                        // Held weakly; the next qualifying startFlow dismisses it at the top of
                        // this branch.
                        rateManager.dialogRef = WeakReference(rateDialog)
                        if (rateManager.dialogRef.get() != null) {
                            try {
                                // Skips showing while the activity is finishing, and swallows any
                                // exception from show so that a failed show does not end the flow.
                                if (!ctxSelf.isFinishing) {
                                    rateManager.dialogRef.get()?.show()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            } else if (MovieManager.blacklistDevices.contains(Build.MODEL) && !SecurePrefs.blacklistWarned) {
                // The flag is set before the alert, so each install warns only once. This branch
                // is reached only when the contacted flag was false.
                SecurePrefs.blacklistWarned = true

                val title: String = ctxSelf.resources.getString(R.string.fatal_title)
                val msgText: String = ctxSelf.resources.getString(R.string.fatal_msg)
                DialogUtils.showAlert(
                    ctxSelf,
                    title,
                    msgText,
                    GuideActionFunction.onBlacklisted,
                    null
                )
            }
        }
    }

    /**
     * Passes the list type's value under the "type" extra. This activity is not finished, so the
     * list stacks on top of it.
     */
    fun openMovieList(typeClass: ListType, replaceFlow: Boolean) {
        val intent = Intent(this, MovieListActivity::class.java)
        intent.putExtra("type", typeClass.value)

        startActivity(intent)
        if (!replaceFlow) {
            overridePendingTransition(0, 0)
        }
    }

    /**
     * isShow false sets all four buttons to 0.2 alpha at once. isShow true fades each button that
     * is not fully opaque to 1, or to 0.5 for the audio guide button on glasses, over 500 ms,
     * starting 100 ms apart per index, so the test button starts at 300 ms.
     */
    fun showGuideButtons(isShow: Boolean) {
        // The audio guide listener is skipped on glasses, but only when the glasses flag is
        // already known at the first call.
        if (listenersAttached == false) {
            listenersAttached = true
            if (!isGlassesDevice) {
                binding.dradeZoButton.setOnClickListener(MainMenuClickListener(this, 2))
            }
            binding.captionGuideButton.setOnClickListener(MainMenuClickListener(this, 3))
            binding.comingSoonButton.setOnClickListener(MainMenuClickListener(this, 4))
            binding.testButton.setOnClickListener(MainMenuClickListener(this, 5))
        }
        // onResume's dimming attaches the listeners before startFlow has read the model.
        if (isGlassesDevice) binding.dradeZoButton.setOnClickListener(null)
        val btns: List<ImageButton> = listOf<ImageButton>(
            binding.dradeZoButton,
            binding.captionGuideButton,
            binding.comingSoonButton,
            binding.testButton
        )

        if (isShow) {
            btns.forEachIndexed{idx, b ->
                if (b.alpha != 1f) {
                    var alpha = 1f
                    if (isGlassesDevice) {
                        // On glasses the audio guide button stays half transparent
                        if (b == binding.dradeZoButton) {
                            alpha = 0.5f
                        }
                    }
                    val alphaAnimator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(b,
                        PropertyValuesHolder.ofFloat("alpha", b.alpha, alpha))
                    alphaAnimator.duration = 500
                    alphaAnimator.repeatCount = 0
                    alphaAnimator.repeatMode = ObjectAnimator.RESTART
                    alphaAnimator.startDelay = idx.toLong() * 100L

                    alphaAnimator.start()
                }
            }
        } else {
            btns.forEach {
                it.alpha = 0.2f
            }
        }
    }

    /**
     * Shows "---" when no language is selected or the stored locale matches no supported Language.
     */
    fun updateLanguageLabel() {
        val languageLocale: String? = SecurePrefs.selectedLanguage()
        var languageName = "---"
        if (languageLocale != null) {
            val languages: List<Language> = MovieManager.languages
            languageName =
                languages.filter{it.langLocale == languageLocale}.firstOrNull()?.langName ?: languageName
        }
        val formattedLanguage = getString(R.string.selected_lang_text, languageName)
        binding.languageText.text = formattedLanguage
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Edge-to-edge and the inflate must come before any binding access; insets are then handed
        // to the main layout.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, InsetsListener(17))

        // Ends the process when MovieManager.isEmulator() returns true, so nothing below runs in
        // that case.
        if (MovieManager.isEmulator()) {
            Process.killProcess(Process.myPid())
        }

        // Keeps the screen on for as long as this activity's window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The progress layout starts hidden and gets a touch listener; onResume makes it visible
        // while data loads.
        binding.progressLayout.setOnTouchListener(GuideTouchListener(2))
        binding.progressLayout.visibility = View.GONE
        binding.overlayView.visibility = View.GONE
        binding.menuButton.setOnClickListener(MainMenuClickListener(this, 0))
        binding.languageButton.setOnClickListener(MainMenuClickListener(this, 1))

        val manager = this.packageManager
        // The version name fills both the visible label and its accessibility description.
        val info: PackageInfo = manager.getPackageInfo(this.packageName, 0)
        binding.versionText.text = resources.getString(R.string.version, info.versionName)
        binding.versionText.contentDescription = resources.getString(R.string.version_acce, info.versionName)

        updateLanguageLabel()

        // Init Pinpoint
        val pref: SharedPreferences = PreferenceStore.get(AppContext.get())
        // The FirstBoot event is sent only while the flag is unset. The flag is written with
        // apply, which is asynchronous.
        val bFirstBooted = pref.getBoolean("evx_hm_first_booted", false)
        if (!bFirstBooted) {
            MovieManager.setEvent(0, MyPinpointManager.EventType.FirstBoot, "")
            pref.edit(commit = false) {
                putBoolean("evx_hm_first_booted", true)
            }
        }

        // A separate flag, so installs that already passed the first-boot step still have all
        // movies deleted once.
        val bFirstBootedV2 = pref.getBoolean("evx_hm_first_booted_v2", false)
        if (!bFirstBootedV2) {
            MovieManager.deleteAllMovie(
                activity = this
            )
            pref.edit(commit = false) {
                putBoolean("evx_hm_first_booted_v2", true)
            }
        }

        // Rate dialog settings
        val rateManager = RateManager.getInstance(this)
        rateManager.storeOptions.storeType = 5
        rateManager.minInstallMillis = 0 * 86400000L
        rateManager.minLaunchTimes = 0
        rateManager.remindIntervalMillis = 86400000L * 7
        rateManager.remindLaunches = 0
        rateManager.launchInterval = 1
        rateManager.dialogOptions.showNeutralButton = true
        rateManager.resetOnVersionCodeChange = false
        rateManager.resetOnVersionNameChange = false
        rateManager.forceShow = false
        rateManager.dialogOptions.cancelable = false

        // Record install date and launch count
        val rateContext: Context = rateManager.context
        val installDate = RatePreferences.prefs(rateContext).getLong("androidrate_install_date", 0L)
        // A zero install date marks the first launch. The rate preferences are seeded with a
        // launch count of 1, the current time and the current version code and name.
        if (installDate == 0L) {
            RatePreferences.prefs(rateContext)
                .edit()
                .putString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:")
                .putLong("androidrate_dialog_first_launch_time", 0L)
                .putLong("androidrate_install_date", Date().getTime())
                .putInt("androidrate_launch_times", 1)
                .putLong("androidrate_remind_interval", 0L)
                .putInt("androidrate_remind_launches_number", 0)
                .putLong("androidrate_version_code", AppVersionInfo.of(rateContext).versionCode)
                .putString("androidrate_version_name", AppVersionInfo.of(rateContext).versionName)
                .apply()
            // Writes the agree flag as true when it is absent or already true; a stored false is
            // left alone.
            val show: Boolean = rateContext.getSharedPreferences("androidrate_pref_file", 0)
                .getBoolean("androidrate_is_agree_show_dialog", true)
            if (show) {
                RatePreferences.setAgreeShowDialog(rateContext, true)
            }
        } else {
            // Later launches add one to the count, truncated to Short, so 32767 wraps to -32768.
            val launchCount: Short = (RatePreferences.launchTimes(rateContext) + 1).toShort()
            RatePreferences.prefs(rateContext).edit().putInt("androidrate_launch_times", launchCount.toInt()).apply()
            val versionCode = AppVersionInfo.of(rateContext).versionCode
            val prevVersionCode =
                rateContext.getSharedPreferences("androidrate_pref_file", 0)
                    .getLong("androidrate_version_code", 0L)
            // A new version code is recorded. Because resetOnVersionCodeChange is false, the
            // opt-out flag is left as it is.
            if (versionCode != prevVersionCode) {
                if (rateManager.resetOnVersionCodeChange) {
                    RatePreferences.setAgreeShowDialog(rateContext, true)
                }
                RatePreferences.prefs(rateContext).edit()
                    .putLong("androidrate_version_code", AppVersionInfo.of(rateContext).versionCode).apply()
            }
            val versionName = AppVersionInfo.of(rateContext).versionName
            val prevVersionName =
                rateContext.getSharedPreferences("androidrate_pref_file", 0)
                    .getString("androidrate_version_name", "")
            // Compared against a stored name that defaults to "", so a missing entry counts as a
            // change and gets written.
            if (versionName != prevVersionName) {
                if (rateManager.resetOnVersionNameChange) {
                    RatePreferences.setAgreeShowDialog(rateContext, true)
                }
                RatePreferences.prefs(rateContext).edit()
                    .putString("androidrate_version_name", AppVersionInfo.of(rateContext).versionName).apply()
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Dims the buttons on every resume; startFlow or an early return decides whether they come
        // back.
        showGuideButtons(false)

        // A new Handler on the main looper runs the DelayedTask about 500 ms after each resume.
        Handler(Looper.getMainLooper()).postDelayed(DelayedTask(26, this), 500)

        // Starts the download only if none is in flight; startFlow clears the flag again when it
        // runs.
        if (dataRequested == false) {
            dataRequested = true
            binding.progressLayout.visibility = View.VISIBLE
            MovieManager.downloadJson(applicationContext, StartFlowCallback(21, this))
        }

        // Pairs with cancelPendingTask in onPause: each resume posts the base class's pending task
        // and each pause cancels it.
        postPendingTask()
    }

    override fun onPause()
    {
        super.onPause()
        cancelPendingTask()
    }
}
