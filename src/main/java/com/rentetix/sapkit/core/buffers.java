/*
 * Drives a buffer store held behind a pointer, with every method forwarding to sapkitJNI together
 * with this object. init takes a buffer count and a chunk size. push and pop move len shorts
 * through a pointer; push can take an optional double, and pop returns a double. front, back and
 * get return tblock wrappers, while the set_/get_ pairs read and write the stored count, chunk
 * size, r and w fields directly.
 */
package com.rentetix.sapkit.core;

public class buffers {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public buffers(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(buffers obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Releases the pointer only when this wrapper owns it. The flag is cleared first, so a repeated
   * call cannot release twice, and the pointer is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_buffers(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public buffers() {
    this(sapkitJNI.new_buffers(), true);
  }

  public void push(SWIGTYPE_p_short data, int len, double time) {
    sapkitJNI.buffers_push__SWIG_0(swigCPtr, this, SWIGTYPE_p_short.getCPtr(data), len, time);
  }

  public void push(SWIGTYPE_p_short data, int len) {
    sapkitJNI.buffers_push__SWIG_1(swigCPtr, this, SWIGTYPE_p_short.getCPtr(data), len);
  }

  public void push() {
    sapkitJNI.buffers_push__SWIG_2(swigCPtr, this);
  }

  public double pop(SWIGTYPE_p_short data, int len) {
    return sapkitJNI.buffers_pop__SWIG_0(swigCPtr, this, SWIGTYPE_p_short.getCPtr(data), len);
  }

  public void pop() {
    sapkitJNI.buffers_pop__SWIG_1(swigCPtr, this);
  }

  public int num() {
    return sapkitJNI.buffers_num(swigCPtr, this);
  }

  public int chunksize() {
    return sapkitJNI.buffers_chunksize(swigCPtr, this);
  }

  public void init(int bufnum, int chunksize) {
    sapkitJNI.buffers_init(swigCPtr, this, bufnum, chunksize);
  }

  public int size() {
    return sapkitJNI.buffers_size(swigCPtr, this);
  }

  public tblock back() {
    // The false argument marks the returned tblock as non-owning, as with front and get below.
    return new tblock(sapkitJNI.buffers_back(swigCPtr, this), false);
  }

  public tblock front() {
    return new tblock(sapkitJNI.buffers_front(swigCPtr, this), false);
  }

  public tblock get(int n) {
    return new tblock(sapkitJNI.buffers_get(swigCPtr, this, n), false);
  }

  public void clear() {
    sapkitJNI.buffers_clear(swigCPtr, this);
  }

  public void setTblocks(SWIGTYPE_p_std__vectorT_tblock_t value) {
    sapkitJNI.buffers_tblocks_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_tblock_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_tblock_t getTblocks() {
    long cPtr = sapkitJNI.buffers_tblocks_get(swigCPtr, this);
    // A zero pointer comes back as null rather than as a wrapper around 0, and the returned
    // wrapper never owns the vector.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_tblock_t(cPtr, false);
  }

  /**
   * Writes the count field directly, without going through init.
   */
  public void set_num(int value) {
    sapkitJNI.buffers__num_set(swigCPtr, this, value);
  }

  public int get_num() {
    return sapkitJNI.buffers__num_get(swigCPtr, this);
  }

  public void set_chunksize(int value) {
    sapkitJNI.buffers__chunksize_set(swigCPtr, this, value);
  }

  public int get_chunksize() {
    return sapkitJNI.buffers__chunksize_get(swigCPtr, this);
  }

  public void set_r(int value) {
    sapkitJNI.buffers__r_set(swigCPtr, this, value);
  }

  public int get_r() {
    return sapkitJNI.buffers__r_get(swigCPtr, this);
  }

  public void set_w(int value) {
    sapkitJNI.buffers__w_set(swigCPtr, this, value);
  }

  public int get_w() {
    return sapkitJNI.buffers__w_get(swigCPtr, this);
  }

}
