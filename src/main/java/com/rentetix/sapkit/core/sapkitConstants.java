/*
 * Exposes configuration values read from sapkitJNI once, when the interface is first initialized.
 * Each value is set by a method call, so none is a compile-time constant. Code that uses them
 * reads the field at run time instead of a value inlined when it was compiled.
 */
package com.rentetix.sapkit.core;

public interface sapkitConstants {
  public final static double SAMPLE_RATE = sapkitJNI.SAMPLE_RATE_get();
  public final static int INPUT_CHS = sapkitJNI.INPUT_CHS_get();
  public final static int OUTPUT_CHS = sapkitJNI.OUTPUT_CHS_get();
  public final static int BUFF_LEN = sapkitJNI.BUFF_LEN_get();
  public final static int DEFAULT_DEVICE_MAGIC_NUMBER = sapkitJNI.DEFAULT_DEVICE_MAGIC_NUMBER_get();
  public final static int BLUETOOTH_DEVICE_MAGIC_NUMBER = sapkitJNI.BLUETOOTH_DEVICE_MAGIC_NUMBER_get();
  public final static double EAW_VALID_TIME = sapkitJNI.EAW_VALID_TIME_get();
  public final static int SPECTRUM_BAND_N = sapkitJNI.SPECTRUM_BAND_N_get();
  public final static int SPECTRUM_LEVEL_N = sapkitJNI.SPECTRUM_LEVEL_N_get();
  public final static int RB_SIZE = sapkitJNI.RB_SIZE_get();
}
