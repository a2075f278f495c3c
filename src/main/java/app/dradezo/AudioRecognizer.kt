/*
 * Connects a native audio recognizer to the app. The native manager calls the observer overrides,
 * which record timing in RecognitionLogger and hand events to coroutines on the main scope.
 * changeRecognizerState moves the native manager between states. Before each switch it pushes
 * sound, timing, mute, input-device and performance settings, and afterwards it saves the state
 * and total play time to SecurePrefs. isRecognitionValid reads those saved values together with
 * RecognitionLogger's last time and offset, so the two must stay in step. Native code is given
 * assets as an APK path plus a byte offset and length.
 */
package app.dradezo

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import app.media.AppMediaUtils
import app.dradezo.SecurePrefs
import com.rentetix.hellomovie.TopApplication
import com.rentetix.sapkit.core.EVXAudioManagerCPP
import com.rentetix.sapkit.core.EVXAudioManagerCPPObserver
import com.rentetix.sapkit.core.EVX_APP_STATE
import com.rentetix.sapkit.core.EVX_INPUT_DEVICE
import com.rentetix.sapkit.core.EVX_PERFORMANCE_MODE
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.zip.CRC32
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AudioRecognizer : EVXAudioManagerCPPObserver() {

    companion object {
        init {
            // This runs when the class is first initialized, before any AudioRecognizer is built,
            // so the native manager created for each instance can bind.
            System.loadLibrary("sapkit")
        }

        @JvmStatic
        fun getAssetLocation(context: Context, filename: String): AssetFileModel {
            val pm = context.packageManager
            // Native code reads assets straight from the APK file, so the location is the APK
            // source path plus the asset's offset and length inside it. An unknown package gives
            // an empty model.
            val apkPath = try {
                pm.getApplicationInfo(context.applicationContext.packageName, 0).sourceDir
            } catch (e: PackageManager.NameNotFoundException) { null } ?: return AssetFileModel(null, 0, 0)
            val am = context.assets
            var offset: Long = 0
            var size: Long = 0
            // The descriptor is closed at once; only its offset and length are kept.
            try { val afd = am.openFd(filename); offset = afd.startOffset; size = afd.length; afd.close() } catch (_: IOException) {}
            // An asset that is missing (or stored compressed) can't be opened: it has no location, so
            // the callers' missing-asset returns fire.
            if (size == 0L) return AssetFileModel(null, 0, 0)
            return AssetFileModel(apkPath, offset, size)
        }

        @JvmStatic
        fun getDeviceLatency(): Double {
            // Both minimum buffer sizes are in bytes, for 48 kHz stereo 16-bit PCM.
            val rec = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
            val trk = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT)
            // The two sizes are averaged and divided by 48000, then the per-device value from
            // prefs is added. For example, rec 3840 and trk 7680 give 5760 / 48000 = 0.12, plus
            // 0.0 when the pref is unset.
            return ((trk + rec) / 2).toDouble() / 48000 + SecurePrefs.get(TopApplication.context).getFloat("ext_hm_device_specific_latency", 0.0f)
        }

        @JvmStatic
        fun resetRecognizer(instance: AudioRecognizer) {
            // Stopping first makes the entering-play branch of changeRecognizerState run again, so
            // the active sound info is resent to the native manager.
            if (instance.appState == EVX_APP_STATE.play_and_recog) { instance.changeRecognizerState(EVX_APP_STATE.stop); instance.changeRecognizerState(EVX_APP_STATE.play_and_recog) }
            instance.scope.launch { routeChangedCoroutine(instance) }
            // Input is muted only when both routes are "internal".
            instance.audioManager.updateMuteState(!instance.isExternalInput())
        }

        // The names some screens ask isRecognitionValid by
        @JvmStatic fun isRestartPending() = isRecognitionValid()
        @JvmStatic fun isActive() = isRecognitionValid()

        @JvmStatic
        fun isRecognitionValid(): Boolean {
            // The state comes from the pref that changeRecognizerState writes, defaulting to stop,
            // so no instance is needed.
            val s = SecurePrefs.get(TopApplication.context).getInt("evx_hm_recognizer_info_state", EVX_APP_STATE.stop.swigValue())
            if (s == EVX_APP_STATE.play_and_recog.swigValue() || s == EVX_APP_STATE.show_and_recog.swigValue()) {
                val d = RecognitionLogger.lastTime / 1000.0
                // The current position is estimated as the last recognized offset plus the seconds
                // since that hit. For example, offset 100 recognized 20 s ago gives 120, which is
                // valid while below total time minus 10 (a total of 600 gives a limit of 590).
                val e = System.currentTimeMillis().toDouble() / 1000 - d + RecognitionLogger.lastOffset
                return e < SecurePrefs.get(TopApplication.context).getFloat("evx_hm_recognizer_info_total_time", 0.0f) - 10.0
            }
            return false
        }
    }

    /**
     * reportedTime is the offset past which the offset-reached event fires. offsetReported keeps
     * that event to once, until a hit in the recognizing or waiting state clears it.
     */
    var reportedTime = 0.0; var offsetReported = false; var waitMode = false
    val scope = MainScope()
    val recognized = MutableSharedFlow<Unit>(); val playCompletion = MutableSharedFlow<Unit>(); val routeChanged = MutableSharedFlow<Unit>(); val offsetReached = MutableSharedFlow<Unit>()
    val noSound = MutableSharedFlow<Unit>(); val showRecognized = MutableSharedFlow<Unit>(); val playbackOffset = MutableSharedFlow<Double>(); val inputIsZero = MutableSharedFlow<Unit?>()
    var activeSoundPath: String? = null; var activeSoundOffset = 0; var activeSoundLength = 0
    var waitingSoundPath: String? = null; var waitingSoundOffset = 0; var waitingSoundLength = 0
    /**
     * Setting the observer here is what makes the native manager call this object's overrides.
     */
    val audioManager = EVXAudioManagerCPP().apply { setObserver(this@AudioRecognizer) }
    var headsetReceiver: HeadsetReceiver? = null; var a2dpReceiver: HeadsetReceiver? = null
    var a2dpProxy: BluetoothA2dp? = null; var profileListener: A2dpServiceListener? = null
    var btAdapter: BluetoothAdapter? = null
    val handler = Handler(Looper.getMainLooper())
    // Sound id handed to the recognizer with the audio info; -1 until a sound is loaded
    var lastTime: Long = -1; var consistency = 1800.0
    val seekRunnable: Runnable = Runnable { resetRecognizer(this) }
    /**
     * Any route value other than "internal" counts as external input.
     */
    var src = "internal"; var dst = "internal"

    /**
     * seekRunnable is posted once, one second after construction, and runs resetRecognizer on the
     * main looper.
     */
    init { handler.postDelayed(seekRunnable, 1000) }

    val appState: EVX_APP_STATE get() = audioManager.state

    override fun currentOffset(offset: Double) {
        scope.launch { currentOffsetCoroutine(this@AudioRecognizer, offset) }
    }

    /**
     * The hit is flagged as a watermark hit, then handled exactly like a fingerprint hit with no
     * text.
     */
    override fun recognizedEAW(offset: Double) { RecognitionLogger.eawRecognized = true; this.recognizedFP(null, offset) }

    override fun recognizedFP(text: String?, seconds: Double) {
        val time = seconds + 0.0; val now = System.currentTimeMillis()
        // In wait mode, hits that arrive while waiting are dropped, so the recognizer stays
        // waiting.
        if (this.waitMode && this.appState == EVX_APP_STATE.wait_and_recog) return
        // In the recognizing or waiting state, a hit stores the time and offset, clears the
        // one-shot flag, stops the recognizer and launches recognizedCoroutine.
        if (this.appState == EVX_APP_STATE.recognizing || this.appState == EVX_APP_STATE.wait_and_recog) {
            RecognitionLogger.lastTime = now; RecognitionLogger.lastOffset = time; this.offsetReported = false
            this.changeRecognizerState(EVX_APP_STATE.stop)
            scope.launch { recognizedCoroutine(this@AudioRecognizer) }
            return
        } else if (this.appState == EVX_APP_STATE.play_and_recog) {
            val total = SecurePrefs.get(TopApplication.context).getFloat("evx_hm_recognizer_info_total_time", 0.0f)
            // Offsets at or past the saved total time are ignored, so the play clock is never set
            // beyond the end of the sound.
            if (time < total.toDouble()) {
                if (time > this.reportedTime && !this.offsetReported) {
                    this.offsetReported = true
                    // Reaching the title's contact time (info.json) lets the main screen offer the rate dialog.
                    SecurePrefs.setContacted(true)
                    scope.launch { playOffsetReachedCoroutine(this@AudioRecognizer) }
                }
                RecognitionLogger.lastTime = now; RecognitionLogger.lastOffset = time
                val d = RecognitionLogger.lastTime / 1000.0
                val e = RecognitionLogger.lastOffset
                val f = getDeviceLatency()
                // The native manager receives the wall-clock seconds, the recognized offset and
                // the latency estimate; changedPlayTime then follows.
                this.audioManager.updateTimeParameter(d, e, f)
                if (this.appState == EVX_APP_STATE.play_and_recog) this.audioManager.changedPlayTime()
            }
            return
        } else if (this.appState != EVX_APP_STATE.show_and_recog) return
        if (time > this.reportedTime && !this.offsetReported) {
            this.offsetReported = true
            SecurePrefs.setContacted(true)
            scope.launch { showOffsetReachedCoroutine(this@AudioRecognizer) }
        }
        RecognitionLogger.lastTime = now; RecognitionLogger.lastOffset = time
        // Unlike play mode, show mode launches showRecognizedCoroutine on every hit and applies no
        // total-time limit.
        scope.launch { showRecognizedCoroutine(this@AudioRecognizer) }
    }

    override fun audioPlayCompletion() {
        scope.launch { playCompletionCoroutine(this@AudioRecognizer) }
    }

    override fun audioInputIsZero100msec() {
        scope.launch { inputIsZeroCoroutine(this@AudioRecognizer) }
    }

    /**
     * Receiver code 1 handles wired-headset plug events and code 0 handles A2DP connection
     * changes. Both are registered on the application context.
     */
    fun registerReceivers() { headsetReceiver = HeadsetReceiver(this, 1); a2dpReceiver = HeadsetReceiver(this, 0); TopApplication.context.registerReceiver(headsetReceiver, IntentFilter("android.intent.action.HEADSET_PLUG")); TopApplication.context.registerReceiver(a2dpReceiver, IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")); initBluetoothProfile() }
    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this call must follow a matching registerReceivers.
     */
    fun unregisterReceivers() { TopApplication.context.unregisterReceiver(headsetReceiver); TopApplication.context.unregisterReceiver(a2dpReceiver) }
    /**
     * Any previous A2DP proxy is closed first (profile 2 is BluetoothProfile.A2DP). A new listener
     * is then made, and getProfileProxy delivers the proxy to it asynchronously, so a2dpProxy
     * stays null here. With no adapter, nothing is requested.
     */
    fun initBluetoothProfile() { btAdapter?.let { adapter -> a2dpProxy?.let { proxy -> adapter.closeProfileProxy(2, proxy); a2dpProxy = null; btAdapter = null; profileListener = null } }; if (btAdapter == null) btAdapter = (TopApplication.context.getSystemService("bluetooth") as BluetoothManager).adapter; profileListener = A2dpServiceListener(this); a2dpProxy = null; btAdapter?.let { it.getProfileProxy(TopApplication.context, profileListener, 2) } }

    fun isExternalInput(): Boolean = src != "internal" || dst != "internal"

    // The names other screens call the state, receivers and route members by
    fun getState() = appState
    fun currentState() = appState
    fun setState(state: EVX_APP_STATE) = changeRecognizerState(state)
    fun start() = registerReceivers()
    fun startMonitoring() = registerReceivers()
    fun stop() = unregisterReceivers()
    fun stopMonitoring() = unregisterReceivers()
    fun isAvailable() = isExternalInput()
    // The names MovieSetupTask sets the wait mode and the recognition time limit by
    var isQAMode by this::waitMode
    var timeLimit: Int
        get() = consistency.toInt()
        set(value) { consistency = value.toDouble() }

    /**
     * The input route ("internal" or "headset"), set by the wired-headset receiver.
     */
    var inputSource: String
        get() = src
        set(value) { src = value }

    /**
     * Feeds one line of a watermark timing file (time.csv, or a title's timing file) to the
     * recognizer. A line is "<reset count>,<seconds>"; any other line (a header, a blank) is skipped.
     */
    fun readTimeLine(line: String) {
        // For example, "3, 12.5" becomes addEAWTime(3, 12.5), while a header such as
        // "count,seconds" fails the Long parse and is skipped.
        val fields = line.split(",")
        if (fields.size < 2) return
        val resetCount = fields[0].trim().toLongOrNull() ?: return
        val seconds = fields[1].trim().toDoubleOrNull() ?: return
        audioManager.addEAWTime(resetCount, seconds)
    }

    /**
     * Speaks the text through the accessibility service when one is on (e.g. "test sound loaded").
     */
    fun announce(text: String) {
        val am = TopApplication.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Nothing is sent when no accessibility service is enabled.
        if (!am.isEnabled) return
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(text)
        am.sendAccessibilityEvent(event)
    }

    fun loadSound(sound: String) {
        val ai = getAssetLocation(TopApplication.context, sound)
        // A missing asset returns here and leaves the previously loaded sound in place.
        val apkPath = ai.path ?: return
        // The active and waiting sounds point at the same asset. lastTime 1 becomes the id sent
        // with the audio info. reportedTime 0 makes the first later play or show hit past offset 0
        // fire the offset-reached event.
        lastTime = 1; activeSoundPath = apkPath; activeSoundOffset = ai.offset.toInt(); activeSoundLength = ai.size.toInt(); reportedTime = 0.0
        waitingSoundPath = apkPath; waitingSoundOffset = activeSoundOffset; waitingSoundLength = activeSoundLength
    }

    /**
     * Both assets must resolve, or nothing changes. The fingerprint recognizer gets the database
     * location inside the APK, the watermark recognizer is configured next, and only then are the
     * time.csv lines fed through readTimeLine.
     */
    fun loadRecognizers(waitMode: Boolean) { val dbInfo = getAssetLocation(TopApplication.context, "packed.db"); val timeCsv = getAssetLocation(TopApplication.context, "time.csv"); val dbPath = dbInfo.path ?: return; timeCsv.path ?: return; this.waitMode = waitMode; audioManager.updateFPRecognizer("dnRaeeIGIRt6hG7ADmrT29rEKX9kvpdQYgsGj0Xyi2arycBm3OfvxY+GJqd5dL/d7Y3zlHPCbh+dyNnb77BMFECcyaAMjQqXHS03nWy46ZXCmpk9ZPU3XeDTFFKT/+wf", "XXBU6d12wboOvdLX4tVjY8NJBBcs7/Bzx9wC6djwhkN5A6unptD9om8okI5I0Ic7xBmNLj7uRonJDozw4VKcZw=", 0, 0, dbPath, dbInfo.offset.toInt(), dbInfo.size.toInt()); audioManager.updateEAWRecognizer("WaAB27U6a3lQc5EO2iFG+z2C2vbeZ4Xt4zis4n8SlMQQktkGSxWIfjpBOdrojxWx"); InputStreamReader(TopApplication.context.assets.open("time.csv"), Charsets.UTF_8).use { reader -> reader.forEachLine { line -> readTimeLine(line) } } }

    fun changeRecognizerState(state: EVX_APP_STATE) {
        // Time parameters are pushed before the state change, so play starts from the last
        // recognized offset.
        if (state == EVX_APP_STATE.play_and_recog) { val d = RecognitionLogger.lastTime / 1000.0; val e = RecognitionLogger.lastOffset; val f = getDeviceLatency(); this.audioManager.updateTimeParameter(d, e, f) }
        // The checks below read the old state, so they must run before changeState. Entering the
        // waiting state hands over the waiting sound and marks it valid only if its file exists.
        if (state == EVX_APP_STATE.wait_and_recog && this.appState != EVX_APP_STATE.wait_and_recog) {
            // The CRC of a fixed string gives the same checksum value on every call.
            val crc = CRC32(); crc.update("sound".toByteArray(Charsets.UTF_8))
            if (waitingSoundPath != null && File(waitingSoundPath!!).exists()) { this.audioManager.updateAudioInfo(waitingSoundPath!!, crc.value, lastTime, waitingSoundOffset, waitingSoundLength); this.audioManager.updateWaitingAudioValid(true) } else { this.audioManager.updateWaitingAudioValid(false) }
        }
        if (state == EVX_APP_STATE.play_and_recog && this.appState != EVX_APP_STATE.play_and_recog) {
            val crc = CRC32(); crc.update("sound".toByteArray(Charsets.UTF_8))
            activeSoundPath?.let { this.audioManager.updateAudioInfo(it, crc.value, lastTime, activeSoundOffset, activeSoundLength) }
        }
        this.audioManager.updateMuteState(!isExternalInput())
        // An unset pref (-1) falls back to the GENERIC input preset.
        SecurePrefs.get(TopApplication.context).let { val devId = it.getInt("evx_hm_android_audiorecord_input", -1); this.audioManager.setAudioDevicePreset(EVX_INPUT_DEVICE.swigToEnum(if (devId == -1) EVX_INPUT_DEVICE.GENERIC.swigValue() else devId)) }
        this.audioManager.setPerformanceMode(EVX_PERFORMANCE_MODE.swigToEnum(AppMediaUtils.getAudioPerformanceMode()))
        this.audioManager.changeState(state)
        // The total time is the manager's frame count at 48 kHz; for example, 2,880,000 frames
        // gives 60 s. recognizedFP and isRecognitionValid read it back.
        if (state == EVX_APP_STATE.play_and_recog) { val d = this.audioManager.audioFrames().toDouble() / 48000.0; SecurePrefs.get(TopApplication.context).edit().putFloat("evx_hm_recognizer_info_total_time", d.toFloat()).apply() }
        // Saving the state lets isRecognitionValid answer without an instance.
        SecurePrefs.get(TopApplication.context).edit().putInt("evx_hm_recognizer_info_state", state.swigValue()).apply()
    }
}
