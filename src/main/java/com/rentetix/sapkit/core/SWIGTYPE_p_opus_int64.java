package com.rentetix.sapkit.core;

/**
 * This is an opaque handle with no delete method, so it never frees the memory it points to.
 */
public class SWIGTYPE_p_opus_int64 {
  private transient long swigCPtr;

  public SWIGTYPE_p_opus_int64(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_opus_int64() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_opus_int64 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
