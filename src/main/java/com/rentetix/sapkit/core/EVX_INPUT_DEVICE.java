package com.rentetix.sapkit.core;

/**
 * The audio source preset the native recorder opens; the values come from the native library.
 */
public enum EVX_INPUT_DEVICE {
  GENERIC(sapkitJNI.GENERIC_get()),
  CAMCORDER(sapkitJNI.CAMCORDER_get()),
  VOICE_RECOGNITION(sapkitJNI.VOICE_RECOGNITION_get()),
  VOICE_COMMUNICATION(sapkitJNI.VOICE_COMMUNICATION_get()),
  UNPROCESSED(sapkitJNI.UNPROCESSED_get());

  public final int swigValue() {
    return swigValue;
  }

  public static EVX_INPUT_DEVICE swigToEnum(int swigValue) {
    for (EVX_INPUT_DEVICE v : values()) {
      if (v.swigValue == swigValue) {
        return v;
      }
    }
    throw new IllegalArgumentException("No enum " + EVX_INPUT_DEVICE.class + " with value " + swigValue);
  }

  private EVX_INPUT_DEVICE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
