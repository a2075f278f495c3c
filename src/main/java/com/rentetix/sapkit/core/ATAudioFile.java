/*
 * Wraps a native audio-file object reached through sapkitJNI. The constructor stores or allocates
 * its address, attach and detach bind it to a named file and a start/stop range, and the query,
 * frame and op methods forward that address to native code. Ownership decides whether delete,
 * called directly or from finalize, frees the native side.
 */
package com.rentetix.sapkit.core;

public class ATAudioFile {
  /**
   * Native address of the wrapped object; it is 0 once delete has run, and every later call
   * forwards that 0.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object; it is cleared before the free so the
   * free happens at most once.
   */
  protected transient boolean swigCMemOwn;

  public ATAudioFile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ATAudioFile obj) {
    // A null wrapper maps to address 0, so callers can pass null straight through to native code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Synchronized so a direct call and finalize cannot both free the object; a non-owning wrapper
   * just forgets the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_ATAudioFile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int attach(String fileName, long uStart, long uStop) {
    // Passing this alongside the address keeps the wrapper reachable for the whole native call, so
    // finalize cannot free the object mid-call.
    return sapkitJNI.ATAudioFile_attach__SWIG_2(swigCPtr, this, fileName, uStart, uStop);
  }

  public int attach(String fileName, long uStart, long uStop, long pCallback) {
    return sapkitJNI.ATAudioFile_attach__SWIG_1(swigCPtr, this, fileName, uStart, uStop, pCallback);
  }

  public int attach(String fileName, long uStart, long uStop, long pCallback, long pCallbackData) {
    return sapkitJNI.ATAudioFile_attach__SWIG_0(swigCPtr, this, fileName, uStart, uStop, pCallback, pCallbackData);
  }

  public void detach() {
    sapkitJNI.ATAudioFile_detach(swigCPtr, this);
  }

  public int fs() {
    return sapkitJNI.ATAudioFile_fs(swigCPtr, this);
  }

  public int nch() {
    return sapkitJNI.ATAudioFile_nch(swigCPtr, this);
  }

  public int nframes() {
    return sapkitJNI.ATAudioFile_nframes(swigCPtr, this);
  }

  public void getframes(int index, int nframes, SWIGTYPE_p_short frames) {
    sapkitJNI.ATAudioFile_getframes(swigCPtr, this, index, nframes, SWIGTYPE_p_short.getCPtr(frames));
  }

  public boolean isAttached() {
    return sapkitJNI.ATAudioFile_isAttached(swigCPtr, this);
  }

  public static int op_read(SWIGTYPE_p_void p, SWIGTYPE_p_unsigned_char ptr, int nbytes) {
    return sapkitJNI.ATAudioFile_op_read(SWIGTYPE_p_void.getCPtr(p), SWIGTYPE_p_unsigned_char.getCPtr(ptr), nbytes);
  }

  public static int op_seek(SWIGTYPE_p_void p, SWIGTYPE_p_opus_int64 uOffset, int uWhence) {
    return sapkitJNI.ATAudioFile_op_seek(SWIGTYPE_p_void.getCPtr(p), SWIGTYPE_p_opus_int64.getCPtr(uOffset), uWhence);
  }

  public static SWIGTYPE_p_opus_int64 op_tell(SWIGTYPE_p_void p) {
    // Returns a new owning wrapper, so the value it holds is freed when that wrapper is deleted or
    // finalized.
    return new SWIGTYPE_p_opus_int64(sapkitJNI.ATAudioFile_op_tell(SWIGTYPE_p_void.getCPtr(p)), true);
  }

  public static int op_close(SWIGTYPE_p_void p) {
    return sapkitJNI.ATAudioFile_op_close(SWIGTYPE_p_void.getCPtr(p));
  }

  public int _op_read(SWIGTYPE_p_unsigned_char ptr, int nbytes) {
    return sapkitJNI.ATAudioFile__op_read(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(ptr), nbytes);
  }

  public int _op_seek(SWIGTYPE_p_opus_int64 uOffset, int uWhence) {
    return sapkitJNI.ATAudioFile__op_seek(swigCPtr, this, SWIGTYPE_p_opus_int64.getCPtr(uOffset), uWhence);
  }

  public SWIGTYPE_p_opus_int64 _op_tell() {
    return new SWIGTYPE_p_opus_int64(sapkitJNI.ATAudioFile__op_tell(swigCPtr, this), true);
  }

  public int _op_close() {
    return sapkitJNI.ATAudioFile__op_close(swigCPtr, this);
  }

  public ATAudioFile() {
    this(sapkitJNI.new_ATAudioFile(), true);
  }

}
