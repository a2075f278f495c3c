/*
 * Stores the audio choice made on a settings spinner as an int preference. Mode 0 maps the
 * selected row to an input-device value and writes it under the audiorecord input key, while any
 * other mode maps the row to a performance-mode value under the performance-mode key. Rows other
 * than 0 and 1 write nothing, and the remaining callbacks do nothing for any mode.
 */
package app.dradezo;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.rentetix.sapkit.core.EVX_INPUT_DEVICE;
import com.rentetix.sapkit.core.EVX_PERFORMANCE_MODE;

import appcontext.AppContext;
import prefs.PreferenceUtil;

public final class AudioSettingSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Chooses which preference this listener writes: 0 means the input device and any other value
     * means the performance mode. It is fixed at construction.
     */
    public final int mode;

    public AudioSettingSpinnerListener(int mode) {
        this.mode = mode;
    }

    private final void onSelectionChanged(AdapterView parent) {
        switch (this.mode) {
            case 0:
            default:
        }
    }

    private final void onSelectionCleared(AdapterView parent) {
        switch (this.mode) {
            case 0:
            default:
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                {
                    int swigValue;
                    // Row order is fixed here, so the spinner's entries must list the devices in
                    // this order: row 0 stores the camcorder source and row 1 the generic one. For
                    // example, picking row 1 saves the generic device's swig value.
                    switch (position) {
                        case 0:
                            swigValue = EVX_INPUT_DEVICE.CAMCORDER.swigValue();
                            break;
                        case 1:
                            swigValue = EVX_INPUT_DEVICE.GENERIC.swigValue();
                            break;
                        default:
                            return;
                    }
                    SharedPreferences.Editor editor = PreferenceUtil.getPreferences(AppContext.getContext()).edit();
                    editor.putInt("evx_hm_android_audiorecord_input", swigValue);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so this selection callback does not wait on storage.
                    editor.apply();
                    return;
                }
            default:
                {
                    int swigValue;
                    // Row 0 stores low latency and row 1 stores none. Any further row returns
                    // without touching the saved value.
                    switch (position) {
                        case 0:
                            swigValue = EVX_PERFORMANCE_MODE.LOW_LATENCY.swigValue();
                            break;
                        case 1:
                            swigValue = EVX_PERFORMANCE_MODE.NONE.swigValue();
                            break;
                        default:
                            return;
                    }
                    SharedPreferences.Editor editor = PreferenceUtil.getPreferences(AppContext.getContext()).edit();
                    editor.putInt("evx_hm_android_audio_performance_mode", swigValue);
                    editor.apply();
                    return;
                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        switch (this.mode) {
            case 0:
            default:
        }
    }
}
