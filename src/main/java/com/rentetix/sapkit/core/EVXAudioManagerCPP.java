/*
 * Wraps a native audio manager through sapkitJNI. Instance methods pass the stored address plus
 * this to native code for state changes, recognizer updates, timing and device settings, and
 * playback queries. Static methods instead take a raw context pointer and act as callback entry
 * points and bridges. Enums cross the boundary as integers via swigValue and swigToEnum. delete or
 * finalize frees the native object only when this wrapper owns it, which the no-argument
 * constructor ensures.
 */
package com.rentetix.sapkit.core;

public class EVXAudioManagerCPP {
  /**
   * Native manager address; it is 0 after delete, and every instance call forwards it unchanged.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public EVXAudioManagerCPP(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EVXAudioManagerCPP obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Synchronized, and ownership is cleared first, so the free happens at most once across direct
   * calls and finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_EVXAudioManagerCPP(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setObserver(EVXAudioManagerCPPObserver observer) {
    // Both the observer's native address and the Java observer itself are passed; a null observer
    // becomes address 0 through getCPtr.
    sapkitJNI.EVXAudioManagerCPP_setObserver(swigCPtr, this, EVXAudioManagerCPPObserver.getCPtr(observer), observer);
  }

  public static boolean inputCallback(SWIGTYPE_p_void ctx, SWIGTYPE_p_short audioBuffer, int frames, int read) {
    // Static, so no wrapper address is used, only the raw context address; the native boolean is
    // returned as is.
    return sapkitJNI.EVXAudioManagerCPP_inputCallback(SWIGTYPE_p_void.getCPtr(ctx), SWIGTYPE_p_short.getCPtr(audioBuffer), frames, read);
  }

  public static SWIGTYPE_p_void _inputBridge(SWIGTYPE_p_void ctx) {
    // The result is wrapped without ownership, so deleting it never frees the pointed-to memory; a
    // 0 result gives null.
    long cPtr = sapkitJNI.EVXAudioManagerCPP__inputBridge(SWIGTYPE_p_void.getCPtr(ctx));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public boolean _inputCallback(SWIGTYPE_p_short audioBuffer, int frames, int read, double timeStamp) {
    // Unlike the static form, this one runs against this manager and adds a timeStamp argument.
    return sapkitJNI.EVXAudioManagerCPP__inputCallback(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audioBuffer), frames, read, timeStamp);
  }

  public boolean _inputPrepare(SWIGTYPE_p_short audioBuffer, int frames, int read) {
    return sapkitJNI.EVXAudioManagerCPP__inputPrepare(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audioBuffer), frames, read);
  }

  public static boolean outputCallback(SWIGTYPE_p_void ctx, SWIGTYPE_p_short audioBuffer, int frames, int channel) {
    return sapkitJNI.EVXAudioManagerCPP_outputCallback(SWIGTYPE_p_void.getCPtr(ctx), SWIGTYPE_p_short.getCPtr(audioBuffer), frames, channel);
  }

  public static SWIGTYPE_p_void _outputBridge(SWIGTYPE_p_void ctx) {
    long cPtr = sapkitJNI.EVXAudioManagerCPP__outputBridge(SWIGTYPE_p_void.getCPtr(ctx));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public boolean _outputCallback(SWIGTYPE_p_short audioBuffer, int frames, int channel, double timeStamp) {
    return sapkitJNI.EVXAudioManagerCPP__outputCallback(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audioBuffer), frames, channel, timeStamp);
  }

  public boolean _outputPrepare(SWIGTYPE_p_short audioBuffer, int frames, int channel) {
    return sapkitJNI.EVXAudioManagerCPP__outputPrepare(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audioBuffer), frames, channel);
  }

  public long audioFrames() {
    return sapkitJNI.EVXAudioManagerCPP_audioFrames(swigCPtr, this);
  }

  public int playbackPosition() {
    return sapkitJNI.EVXAudioManagerCPP_playbackPosition(swigCPtr, this);
  }

  public void setCalibration(int gffset) {
    sapkitJNI.EVXAudioManagerCPP_setCalibration(swigCPtr, this, gffset);
  }

  public void testPlay() {
    sapkitJNI.EVXAudioManagerCPP_testPlay(swigCPtr, this);
  }

  public void setOver44(boolean isOver44) {
    sapkitJNI.EVXAudioManagerCPP_setOver44(swigCPtr, this, isOver44);
  }

  public void changedPlayTime() {
    sapkitJNI.EVXAudioManagerCPP_changedPlayTime(swigCPtr, this);
  }

  public void changeState(EVX_APP_STATE state) {
    // The enum is sent as its integer value; getState maps the returned integer back with
    // swigToEnum.
    sapkitJNI.EVXAudioManagerCPP_changeState(swigCPtr, this, state.swigValue());
  }

  public void updateRecognizerBegin() {
    sapkitJNI.EVXAudioManagerCPP_updateRecognizerBegin(swigCPtr, this);
  }

  public void updateRecognizerAppend(String buffer, int size) {
    sapkitJNI.EVXAudioManagerCPP_updateRecognizerAppend(swigCPtr, this, buffer, size);
  }

  public EVX_APP_STATE getState() {
    return EVX_APP_STATE.swigToEnum(sapkitJNI.EVXAudioManagerCPP_getState(swigCPtr, this));
  }

  public void updateRecognizerEnd() {
    sapkitJNI.EVXAudioManagerCPP_updateRecognizerEnd(swigCPtr, this);
  }

  public void updateMuteState(boolean isMute) {
    sapkitJNI.EVXAudioManagerCPP_updateMuteState(swigCPtr, this, isMute);
  }

  public void updateWaitingAudioValid(boolean valid) {
    sapkitJNI.EVXAudioManagerCPP_updateWaitingAudioValid(swigCPtr, this, valid);
  }

  public void updateEAWRecognizer(String host) {
    sapkitJNI.EVXAudioManagerCPP_updateEAWRecognizer(swigCPtr, this, host);
  }

  public void updateFPRecognizer(String host, String username, int sourceSampleRate, int nchannels, String resource, int startGoldenAudio, int endGoldenAudio) {
    // All seven arguments are forwarded as given, with no range checks on the Java side.
    sapkitJNI.EVXAudioManagerCPP_updateFPRecognizer(swigCPtr, this, host, username, sourceSampleRate, nchannels, resource, startGoldenAudio, endGoldenAudio);
  }

  public void addEAWTime(long lResetCount, double eawTime) {
    sapkitJNI.EVXAudioManagerCPP_addEAWTime(swigCPtr, this, lResetCount, eawTime);
  }

  public void updateAudioInfo(String source, long audioStart, long audioEnd, int sampleRate, int nchannels) {
    // The three overloads reach three separate native entries; the shorter ones drop nchannels,
    // then sampleRate, and leave those values to native code.
    sapkitJNI.EVXAudioManagerCPP_updateAudioInfo__SWIG_0(swigCPtr, this, source, audioStart, audioEnd, sampleRate, nchannels);
  }

  public void updateAudioInfo(String source, long audioStart, long audioEnd, int sampleRate) {
    sapkitJNI.EVXAudioManagerCPP_updateAudioInfo__SWIG_1(swigCPtr, this, source, audioStart, audioEnd, sampleRate);
  }

  public void updateAudioInfo(String source, long audioStart, long audioEnd) {
    sapkitJNI.EVXAudioManagerCPP_updateAudioInfo__SWIG_2(swigCPtr, this, source, audioStart, audioEnd);
  }

  public void updateTimeParameter(double fDelay, double mDelay, double latencyDiff) {
    sapkitJNI.EVXAudioManagerCPP_updateTimeParameter(swigCPtr, this, fDelay, mDelay, latencyDiff);
  }

  public void updateDeviceLatency(double fDelay) {
    sapkitJNI.EVXAudioManagerCPP_updateDeviceLatency(swigCPtr, this, fDelay);
  }

  public void setPerformanceMode(EVX_PERFORMANCE_MODE mode) {
    sapkitJNI.EVXAudioManagerCPP_setPerformanceMode(swigCPtr, this, mode.swigValue());
  }

  public void setAudioDevicePreset(EVX_INPUT_DEVICE preset) {
    sapkitJNI.EVXAudioManagerCPP_setAudioDevicePreset(swigCPtr, this, preset.swigValue());
  }

  public static double timeIntervalSince1970() {
    // Static and needs no object, so it can be called before any manager exists.
    return sapkitJNI.EVXAudioManagerCPP_timeIntervalSince1970();
  }

  public EVXAudioManagerCPP() {
    // Allocates a new native manager and takes ownership, so delete or finalize will free it.
    this(sapkitJNI.new_EVXAudioManagerCPP(), true);
  }

}
