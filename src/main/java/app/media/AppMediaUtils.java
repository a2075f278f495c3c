/*
 * Chooses audio settings for the native audio engine and describes them as text.
 * getAudioPerformanceMode prefers a stored preference. Without one, it starts from low latency and
 * drops to NONE for a listed set of device models and for API 33 and above. getAudioConfigString
 * maps that mode and the stored input-device preference to their enum names and joins them with a
 * comma. toColorStateList is a separate helper that extracts a ColorStateList from colour
 * drawables.
 */
package app.media;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import application.AppContext;

import com.rentetix.hellomovie.TopApplication;
import com.rentetix.sapkit.core.EVX_INPUT_DEVICE;
import com.rentetix.sapkit.core.EVX_PERFORMANCE_MODE;

import kotlin.jvm.internal.Intrinsics;

import prefs.PreferenceStore;

public abstract class AppMediaUtils {

    public static int getAudioPerformanceMode() {
        TopApplication application = TopApplication.instance;
        // -1 means no stored value. Any other stored int is returned unchanged, even one that
        // matches no EVX_PERFORMANCE_MODE value.
        int storedMode = PreferenceStore.of(AppContext.get()).getInt("evx_hm_android_audio_performance_mode", -1);
        if (storedMode != -1) {
            return storedMode;
        }
        int swigValue = EVX_PERFORMANCE_MODE.LOW_LATENCY.swigValue();
        String model = Build.MODEL;
        // These models do not use low latency mode
        if (Intrinsics.areEqual(model, "SO-41A") || Intrinsics.areEqual(model, "SOV43") || Intrinsics.areEqual(model, "A001SO") || Intrinsics.areEqual(model, "XQ-AU42") || Intrinsics.areEqual(model, "ASUS_X01AD")) {
            swigValue = EVX_PERFORMANCE_MODE.NONE.swigValue();
        }
        // This check runs after the model check, so on API 33 and above NONE is chosen whatever
        // the model.
        if (Build.VERSION.SDK_INT >= 33) {
            swigValue = EVX_PERFORMANCE_MODE.NONE.swigValue();
        }
        return swigValue;
    }

    public static ColorStateList toColorStateList(Drawable drawable) {
        // A ColorDrawable yields a list wrapping its single colour. ColorStateListDrawable exists
        // only from API 29, so below that, and for any other drawable type, the result is null.
        return drawable instanceof ColorDrawable ? ColorStateList.valueOf(((ColorDrawable) drawable).getColor()) : (Build.VERSION.SDK_INT < 29 || !(drawable instanceof ColorStateListDrawable)) ? null : ((ColorStateListDrawable) drawable).getColorStateList();
    }

    public static String getAudioConfigString() {
        String modeName;
        int audioPerformanceMode = getAudioPerformanceMode();
        String deviceName = "";
        if (audioPerformanceMode == EVX_PERFORMANCE_MODE.LOW_LATENCY.swigValue()) {
            modeName = EVX_PERFORMANCE_MODE.LOW_LATENCY.toString();
            Intrinsics.checkNotNull(modeName);
        } else if (audioPerformanceMode == EVX_PERFORMANCE_MODE.PWR_SAVING.swigValue()) {
            modeName = EVX_PERFORMANCE_MODE.PWR_SAVING.toString();
            Intrinsics.checkNotNull(modeName);
        } else if (audioPerformanceMode == EVX_PERFORMANCE_MODE.NONE.swigValue()) {
            modeName = EVX_PERFORMANCE_MODE.NONE.toString();
            Intrinsics.checkNotNull(modeName);
        } else {
            // An unrecognised stored mode gives an empty name, so the returned string starts with
            // the comma.
            modeName = "";
        }
        TopApplication application = TopApplication.instance;
        int inputDevice = PreferenceStore.of(AppContext.get()).getInt("evx_hm_android_audiorecord_input", -1);
        // An unset input preference falls back to GENERIC, so the device name is never empty for
        // that case.
        if (inputDevice == -1) {
            inputDevice = EVX_INPUT_DEVICE.GENERIC.swigValue();
        }
        if (inputDevice == EVX_INPUT_DEVICE.GENERIC.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.GENERIC.toString();
            Intrinsics.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.CAMCORDER.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.CAMCORDER.toString();
            Intrinsics.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.VOICE_RECOGNITION.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.VOICE_RECOGNITION.toString();
            Intrinsics.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.VOICE_COMMUNICATION.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.VOICE_COMMUNICATION.toString();
            Intrinsics.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.UNPROCESSED.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.UNPROCESSED.toString();
            Intrinsics.checkNotNull(deviceName);
        }
        // A stored input value that matches none of the five devices leaves deviceName empty, so
        // the result ends with the comma.
        return modeName + "," + deviceName;
    }
}
