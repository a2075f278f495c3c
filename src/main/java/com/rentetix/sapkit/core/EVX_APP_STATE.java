package com.rentetix.sapkit.core;

/**
 * What the native manager is doing; the values come from the native library.
 */
public enum EVX_APP_STATE {
  playing(sapkitJNI.playing_get()),
  recognizing(sapkitJNI.recognizing_get()),
  show_and_recog(sapkitJNI.show_and_recog_get()),
  wait_and_recog(sapkitJNI.wait_and_recog_get()),
  play_and_recog(sapkitJNI.play_and_recog_get()),
  stop(sapkitJNI.stop_get()),
  calibration(sapkitJNI.calibration_get());

  public final int swigValue() {
    return swigValue;
  }

  public static EVX_APP_STATE swigToEnum(int swigValue) {
    for (EVX_APP_STATE v : values()) {
      if (v.swigValue == swigValue) {
        return v;
      }
    }
    throw new IllegalArgumentException("No enum " + EVX_APP_STATE.class + " with value " + swigValue);
  }

  private EVX_APP_STATE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
