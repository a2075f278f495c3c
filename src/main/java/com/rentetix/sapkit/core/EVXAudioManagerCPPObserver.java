package com.rentetix.sapkit.core;

/**
 * Director class: the native manager calls these virtuals through sapkitJNI's SwigDirector_
 * upcalls, so a Java subclass receives them by overriding. The defaults call the native base.
 */
public class EVXAudioManagerCPPObserver {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EVXAudioManagerCPPObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EVXAudioManagerCPPObserver obj) {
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
        sapkitJNI.delete_EVXAudioManagerCPPObserver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    sapkitJNI.EVXAudioManagerCPPObserver_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    sapkitJNI.EVXAudioManagerCPPObserver_change_ownership(this, swigCPtr, true);
  }

  public void recognizedEAW(double accuracy) {
    sapkitJNI.EVXAudioManagerCPPObserver_recognizedEAW(swigCPtr, this, accuracy);
  }

  public void recognizedFP(String text, double accuracy) {
    sapkitJNI.EVXAudioManagerCPPObserver_recognizedFP(swigCPtr, this, text, accuracy);
  }

  public void recognized(int index, double accuracy) {
    sapkitJNI.EVXAudioManagerCPPObserver_recognized(swigCPtr, this, index, accuracy);
  }

  public void audioInputIsZero100msec() {
    sapkitJNI.EVXAudioManagerCPPObserver_audioInputIsZero100msec(swigCPtr, this);
  }

  public void audioPlayCompletion() {
    sapkitJNI.EVXAudioManagerCPPObserver_audioPlayCompletion(swigCPtr, this);
  }

  public void currentOffset(double offset) {
    sapkitJNI.EVXAudioManagerCPPObserver_currentOffset(swigCPtr, this, offset);
  }

  public EVXAudioManagerCPPObserver() {
    this(sapkitJNI.new_EVXAudioManagerCPPObserver(), true);
    sapkitJNI.EVXAudioManagerCPPObserver_director_connect(this, swigCPtr, true, true);
  }
}
