/*
 * Wraps one native block holding a buffer pointer, a double timestamp and a prepared flag,
 * forwarding each get and set through sapkitJNI with its stored pointer. delete, which finalize
 * also calls, frees the block only if this wrapper owns it.
 */
package com.rentetix.sapkit.core;

public class tblock {
  public tblock() {
    this(sapkitJNI.new_tblock(), true);
  }

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public tblock(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(tblock obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Synchronized, and it zeroes the pointer, so repeated calls or a later finalize free the block
   * at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_tblock(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBuffer(SWIGTYPE_p_std__vectorT_short_t value) {
    sapkitJNI.tblock_buffer_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_short_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_short_t getBuffer() {
    long cPtr = sapkitJNI.tblock_buffer_get(swigCPtr, this);
    // A 0 pointer maps to null. Otherwise the returned wrapper does not own the buffer, so
    // dropping it frees nothing.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_short_t(cPtr, false);
  }

  public void setTimestamp(double value) {
    sapkitJNI.tblock_timestamp_set(swigCPtr, this, value);
  }

  public double getTimestamp() {
    return sapkitJNI.tblock_timestamp_get(swigCPtr, this);
  }

  public void setPrepared(boolean value) {
    sapkitJNI.tblock_prepared_set(swigCPtr, this, value);
  }

  public boolean getPrepared() {
    return sapkitJNI.tblock_prepared_get(swigCPtr, this);
  }

}
