package com.rentetix.sapkit.core;

/**
 * This is an opaque handle with no delete method, so it never frees the memory it points to.
 */
public class SWIGTYPE_p_std__vectorT_short_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_std__vectorT_short_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__vectorT_short_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__vectorT_short_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
