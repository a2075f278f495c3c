package com.rentetix.sapkit.core;

/**
 * Handle to a native std::vector, as sapkitJNI's signatures name it; no app code reads its
 * elements, so only the handle and its ownership are kept.
 */
public class FloatVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FloatVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FloatVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
