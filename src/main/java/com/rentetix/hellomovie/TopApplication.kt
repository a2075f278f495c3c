package com.rentetix.hellomovie

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.dradezo.AudioRecognizer
import com.rentetix.hellomovie.moviemanager.MyPinpointManager

/**
 * The application: holds the process-wide objects and tracks which screen is shown and whether
 * the app is in the foreground, for the push handler.
 */
class TopApplication : Application() {

    /** Whether any screen exists and whether one is visible (ordinals read by MyFirebaseMessagingService). */
    enum class AppState { NotRunning, Background, Foreground }

    /** The screen last resumed; each name is its activity's name without "Activity". */
    enum class Screen {
        None, Splash, Main, MovieList, GuideTop, DradeZo, CaptionGuide, Help, LanguageSetting,
        MicSetting, TestTop, TestEarphone, TestMic, TestMicExplain, Passcode
    }

    companion object {
        @JvmStatic lateinit var instance: TopApplication
        /** The application context. */
        @JvmStatic lateinit var context: Context
        /** The recogniser, made when the application starts. */
        @JvmStatic lateinit var sessionTracker: AudioRecognizer
        @JvmField val pinpointManager = MyPinpointManager()
        @JvmStatic val dataHolder: LocationDataHolder by lazy { LocationDataHolder() }
        @JvmField var foregroundState = AppState.NotRunning
        @JvmField var currentScreen = Screen.None

        // The names some screens read the application context by
        @JvmStatic fun getAppContext(): Context = context
        @JvmStatic fun appContext(): Context = context
    }

    private var createdCount = 0
    private var startedCount = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        sessionTracker = AudioRecognizer()
        pinpointManager.init(context)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                createdCount++
                if (startedCount == 0) foregroundState = AppState.Background
            }
            override fun onActivityStarted(activity: Activity) {
                startedCount++
                foregroundState = AppState.Foreground
            }
            override fun onActivityResumed(activity: Activity) {
                currentScreen = Screen.values().firstOrNull { it.name + "Activity" == activity.javaClass.simpleName } ?: Screen.None
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                startedCount--
                if (startedCount == 0) foregroundState = AppState.Background
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                createdCount--
                if (createdCount == 0) {
                    foregroundState = AppState.NotRunning
                    currentScreen = Screen.None
                }
            }
        })
    }
}
