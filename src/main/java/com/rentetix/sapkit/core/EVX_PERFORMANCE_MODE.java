package com.rentetix.sapkit.core;

/**
 * The audio stream performance mode; the values come from the native library.
 */
public enum EVX_PERFORMANCE_MODE {
  NONE(sapkitJNI.NONE_get()),
  LOW_LATENCY(sapkitJNI.LOW_LATENCY_get()),
  PWR_SAVING(sapkitJNI.PWR_SAVING_get());

  public final int swigValue() {
    return swigValue;
  }

  public static EVX_PERFORMANCE_MODE swigToEnum(int swigValue) {
    for (EVX_PERFORMANCE_MODE v : values()) {
      if (v.swigValue == swigValue) {
        return v;
      }
    }
    throw new IllegalArgumentException("No enum " + EVX_PERFORMANCE_MODE.class + " with value " + swigValue);
  }

  private EVX_PERFORMANCE_MODE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
