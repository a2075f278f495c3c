/*
 * Wraps a native stereo frame buffer. init, capacity, size, pushframes and popframes forward to
 * native code. The get/set pairs read and write the native fields buffer, mask, write, read,
 * firstframes and lastframes directly. delete frees the native side only when this wrapper owns
 * it.
 */
package com.rentetix.sapkit.core;

public class ATBufferStereo {
  /**
   * Address of the native buffer; delete resets it to 0.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ATBufferStereo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ATBufferStereo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before freeing, so a second delete or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_ATBufferStereo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void init() {
    sapkitJNI.ATBufferStereo_init(swigCPtr, this);
  }

  public int capacity() {
    return sapkitJNI.ATBufferStereo_capacity(swigCPtr, this);
  }

  public int size() {
    return sapkitJNI.ATBufferStereo_size(swigCPtr, this);
  }

  public void pushframes(SWIGTYPE_p_short frames) {
    // Only a raw short pointer is passed, with no count, so the number of values moved is set on
    // the native side.
    sapkitJNI.ATBufferStereo_pushframes(swigCPtr, this, SWIGTYPE_p_short.getCPtr(frames));
  }

  public void popframes(SWIGTYPE_p_short frames) {
    sapkitJNI.ATBufferStereo_popframes(swigCPtr, this, SWIGTYPE_p_short.getCPtr(frames));
  }

  public void setBuffer(SWIGTYPE_p_std__vectorT_short_t value) {
    sapkitJNI.ATBufferStereo_buffer_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_short_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_short_t getBuffer() {
    // The returned wrapper does not own the vector, which belongs to this buffer, so deleting it
    // frees nothing; a 0 address yields null.
    long cPtr = sapkitJNI.ATBufferStereo_buffer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_short_t(cPtr, false);
  }

  public void setMask(int value) {
    sapkitJNI.ATBufferStereo_mask_set(swigCPtr, this, value);
  }

  public int getMask() {
    return sapkitJNI.ATBufferStereo_mask_get(swigCPtr, this);
  }

  public void setWrite(int value) {
    sapkitJNI.ATBufferStereo_write_set(swigCPtr, this, value);
  }

  public int getWrite() {
    return sapkitJNI.ATBufferStereo_write_get(swigCPtr, this);
  }

  public void setRead(int value) {
    sapkitJNI.ATBufferStereo_read_set(swigCPtr, this, value);
  }

  public int getRead() {
    return sapkitJNI.ATBufferStereo_read_get(swigCPtr, this);
  }

  public void setFirstframes(int value) {
    sapkitJNI.ATBufferStereo_firstframes_set(swigCPtr, this, value);
  }

  public int getFirstframes() {
    return sapkitJNI.ATBufferStereo_firstframes_get(swigCPtr, this);
  }

  public void setLastframes(int value) {
    sapkitJNI.ATBufferStereo_lastframes_set(swigCPtr, this, value);
  }

  public int getLastframes() {
    return sapkitJNI.ATBufferStereo_lastframes_get(swigCPtr, this);
  }

  public ATBufferStereo() {
    this(sapkitJNI.new_ATBufferStereo(), true);
  }

}
