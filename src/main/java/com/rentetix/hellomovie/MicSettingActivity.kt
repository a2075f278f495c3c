/*
 * Shows two spinners for audio input settings: spinner chooses between the performance and general
 * mic modes, and spinner1 chooses between the camcorder and generic input devices. Each spinner
 * gets a two-row ArrayAdapter first, then the row matching the stored setting, and only then an
 * AudioSettingSpinnerListener. The current mode comes from AppMediaUtils and the input device from
 * PreferenceStore. The bottom button finishes the screen with a fade, and the resume and pause
 * hooks forward to the base class.
 */
package com.rentetix.hellomovie

import android.os.Bundle
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.AppContext
import app.dradezo.AudioSettingSpinnerListener
import app.dradezo.BaseDisplayActivity
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.sapkit.core.EVX_INPUT_DEVICE
import com.rentetix.sapkit.core.EVX_PERFORMANCE_MODE
import app.media.AppMediaUtils
import prefs.PreferenceStore
import widgets.MicSettingBinding

class MicSettingActivity : BaseDisplayActivity() {
    lateinit var binding: MicSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = MicSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = systemBars.bottom)
            insets
        }

        // Ends the process immediately when MovieManager.isEmulator() is true; none of the setup
        // below runs.
        if (MovieManager.isEmulator()) android.os.Process.killProcess(android.os.Process.myPid())

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.button.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
        }

        // Row order matters: position 0 is the performance label and position 1 the general label,
        // and the selection code below depends on it.
        listOf(
            getResources().getString(R.string.audio_setting_mic_practice_value_performance),
            getResources().getString(R.string.audio_setting_mic_practice_value_general)
        ).let { items ->
            ArrayAdapter<String>(this@MicSettingActivity, android.R.layout.simple_spinner_item, items)
        }.also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spinner.adapter = adapter
        }

        // LOW_LATENCY selects row 0 and NONE selects row 1; any other mode matches neither branch,
        // so the spinner stays on its initial row 0.
        when (AppMediaUtils.getAudioPerformanceMode()) {
            EVX_PERFORMANCE_MODE.LOW_LATENCY.swigValue() -> binding.spinner.setSelection(0)
            EVX_PERFORMANCE_MODE.NONE.swigValue() -> binding.spinner.setSelection(1)
        }

        // This is the same listener class as for spinner1, but built with 1 here instead of 0.
        binding.spinner.onItemSelectedListener = AudioSettingSpinnerListener(1)

        // Rows are 0 for camcorder and 1 for the standard (generic) input, in this order.
        listOf(
            getResources().getString(R.string.audio_setting_mic_detail_value_camcoder),
            getResources().getString(R.string.audio_setting_mic_detail_value_generic)
        ).let { items ->
            ArrayAdapter(this@MicSettingActivity, android.R.layout.simple_spinner_item, items)
        }.also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spinner1.adapter = adapter
        }

        // A missing or -1 value means the generic input device
        val inputDevice = PreferenceStore.getPreferences(AppContext.get())
            .getInt("evx_hm_android_audiorecord_input", -1)
            .let { if (it == -1) EVX_INPUT_DEVICE.GENERIC.swigValue() else it }

        // For example, a stored CAMCORDER value selects row 0; a value equal to neither constant
        // leaves row 0 shown.
        when (inputDevice) {
            EVX_INPUT_DEVICE.GENERIC.swigValue() -> binding.spinner1.setSelection(1)
            EVX_INPUT_DEVICE.CAMCORDER.swigValue() -> binding.spinner1.setSelection(0)
        }
        // Attached after the selection is set, like the mode spinner above.
        binding.spinner1.onItemSelectedListener = AudioSettingSpinnerListener(0)
    }

    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }

    override fun onPause() {
        super.onPause()
        onScreenPaused()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
