/*
 * Declares the flat table of native entry points that every wrapper class in this package forwards
 * to. Each wrapper, such as tblock, keeps a native pointer as a long and passes it here first,
 * usually followed by itself. Native objects are made by new_ methods that return a pointer and
 * freed by delete_ methods. Fields are reached through _get/_set pairs, and native constants
 * through argument-less _get methods that are read on every call. The reverse path runs through
 * the SwigDirector_ methods, which native code calls to reach a Java observer, and the static
 * initializer binds the module once, on first use of the class.
 */
package com.rentetix.sapkit.core;

public class sapkitJNI {
  /**
   * Instance calls take the native pointer first and its Java wrapper second. Passing the wrapper
   * keeps it reachable until the native call returns, so a finalizer cannot free the pointer while
   * the call is still using it.
   */
  public final static native int ATAudioFile__op_close(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile__op_read(long jarg1, ATAudioFile jarg1_, long jarg2, int jarg3);
  public final static native int ATAudioFile__op_seek(long jarg1, ATAudioFile jarg1_, long jarg2, int jarg3);
  public final static native long ATAudioFile__op_tell(long jarg1, ATAudioFile jarg1_);
  /**
   * These four take only a bare pointer and no wrapper, so they can be called without any Java
   * object. The caller must keep whatever owns that pointer alive for the length of the call.
   */
  public final static native int ATAudioFile_op_close(long jarg1);
  public final static native int ATAudioFile_op_read(long jarg1, long jarg2, int jarg3);
  public final static native int ATAudioFile_op_seek(long jarg1, long jarg2, int jarg3);
  public final static native long ATAudioFile_op_tell(long jarg1);
  public final static native boolean ATAudioFile_isAttached(long jarg1, ATAudioFile jarg1_);
  /**
   * These three forms of attach differ only in how many trailing long arguments they pass (four,
   * three or two). Each form returns an int.
   */
  public final static native int ATAudioFile_attach__SWIG_0(long jarg1, ATAudioFile jarg1_, String jarg2, long jarg3, long jarg4, long jarg5, long jarg6);
  public final static native int ATAudioFile_attach__SWIG_1(long jarg1, ATAudioFile jarg1_, String jarg2, long jarg3, long jarg4, long jarg5);
  public final static native int ATAudioFile_attach__SWIG_2(long jarg1, ATAudioFile jarg1_, String jarg2, long jarg3, long jarg4);
  public final static native void ATAudioFile_detach(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile_fs(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile_nch(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile_nframes(long jarg1, ATAudioFile jarg1_);
  /**
   * Its last argument is a long, so the destination is addressed on the native side. No Java array
   * crosses this call.
   */
  public final static native void ATAudioFile_getframes(long jarg1, ATAudioFile jarg1_, int jarg2, int jarg3, long jarg4);
  public final static native int ATBufferStereo_capacity(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_init(long jarg1, ATBufferStereo jarg1_);
  /**
   * buffer_get and buffer_set exchange the field as a long-encoded pointer, not as a Java object.
   */
  public final static native long ATBufferStereo_buffer_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_buffer_set(long jarg1, ATBufferStereo jarg1_, long jarg2);
  public final static native int ATBufferStereo_size(long jarg1, ATBufferStereo jarg1_);
  /**
   * mask, read and write are plain int fields exposed through get/set pairs. Writing them from
   * Java changes native state directly, and nothing on this side checks the value.
   */
  public final static native int ATBufferStereo_mask_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_mask_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_read_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_read_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_write_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_write_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  /**
   * Both take a single long, so any frames moved here are addressed natively rather than passed as
   * Java data.
   */
  public final static native void ATBufferStereo_pushframes(long jarg1, ATBufferStereo jarg1_, long jarg2);
  public final static native void ATBufferStereo_popframes(long jarg1, ATBufferStereo jarg1_, long jarg2);
  public final static native int ATBufferStereo_firstframes_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_firstframes_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_lastframes_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_lastframes_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  /**
   * init takes two longs and returns a boolean. encrypt and decrypt each handle one byte plus an
   * int per call, so a buffer of n bytes costs n native crossings.
   */
  public final static native boolean EVXPNGCipher_init(long jarg1, EVXPNGCipher jarg1_, long jarg2, long jarg3);
  public final static native byte EVXPNGCipher_encrypt(long jarg1, EVXPNGCipher jarg1_, int jarg2, byte jarg3);
  public final static native byte EVXPNGCipher_decrypt(long jarg1, EVXPNGCipher jarg1_, int jarg2, byte jarg3);
  /**
   * Argument-less _get methods like this one fetch their value from native code each time they are
   * called. No copy is cached in Java, so callers needing it often should hold it themselves.
   */
  public final static native double EAW_VALID_TIME_get();
  /**
   * Takes no object pointer, so it can be called without any manager instance.
   */
  public final static native double EVXAudioManagerCPP_timeIntervalSince1970();
  /**
   * Passes both the observer's native pointer and the observer itself, so the observer stays
   * reachable for the call.
   */
  public final static native void EVXAudioManagerCPP_setObserver(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, EVXAudioManagerCPPObserver jarg2_);
  public final static native void EVXAudioManagerCPP_updateMuteState(long jarg1, EVXAudioManagerCPP jarg1_, boolean jarg2);
  public final static native int EVXAudioManagerCPP_getState(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native long EVXAudioManagerCPP_audioFrames(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_changeState(long jarg1, EVXAudioManagerCPP jarg1_, int jarg2);
  public final static native void EVXAudioManagerCPP_updateTimeParameter(long jarg1, EVXAudioManagerCPP jarg1_, double jarg2, double jarg3, double jarg4);
  public final static native void EVXAudioManagerCPP_setPerformanceMode(long jarg1, EVXAudioManagerCPP jarg1_, int jarg2);
  public final static native int EVXAudioManagerCPP_playbackPosition(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_addEAWTime(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, double jarg3);
  public final static native void EVXAudioManagerCPP_changedPlayTime(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_setCalibration(long jarg1, EVXAudioManagerCPP jarg1_, int jarg2);
  /**
   * Three forms of updateAudioInfo that share a String and two longs and differ by passing two,
   * one or no trailing ints.
   */
  public final static native void EVXAudioManagerCPP_updateAudioInfo__SWIG_0(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, long jarg3, long jarg4, int jarg5, int jarg6);
  public final static native void EVXAudioManagerCPP_updateAudioInfo__SWIG_1(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, long jarg3, long jarg4, int jarg5);
  public final static native void EVXAudioManagerCPP_updateAudioInfo__SWIG_2(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, long jarg3, long jarg4);
  public final static native void EVXAudioManagerCPP_updateEAWRecognizer(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2);
  public final static native void EVXAudioManagerCPP_updateFPRecognizer(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, int jarg7, int jarg8);
  public final static native void EVXAudioManagerCPP_updateDeviceLatency(long jarg1, EVXAudioManagerCPP jarg1_, double jarg2);
  public final static native void EVXAudioManagerCPP_updateWaitingAudioValid(long jarg1, EVXAudioManagerCPP jarg1_, boolean jarg2);
  /**
   * Begin, Append and End are separate calls, and this side imposes no order among them.
   */
  public final static native void EVXAudioManagerCPP_updateRecognizerBegin(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_updateRecognizerEnd(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_updateRecognizerAppend(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, int jarg3);
  /**
   * Like the single-underscore _op_ methods, these two callbacks take only raw pointers and ints,
   * with no wrapper object.
   */
  public final static native boolean EVXAudioManagerCPP_inputCallback(long jarg1, long jarg2, int jarg3, int jarg4);
  public final static native boolean EVXAudioManagerCPP_outputCallback(long jarg1, long jarg2, int jarg3, int jarg4);
  /**
   * Each bridge takes one long and returns a long, so its result can only be used as another
   * native pointer.
   */
  public final static native long EVXAudioManagerCPP__inputBridge(long jarg1);
  public final static native boolean EVXAudioManagerCPP__inputPrepare(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4);
  /**
   * Unlike the matching prepare call, the callback carries an extra double after the pointer and
   * two ints.
   */
  public final static native boolean EVXAudioManagerCPP__inputCallback(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4, double jarg5);
  public final static native long EVXAudioManagerCPP__outputBridge(long jarg1);
  public final static native boolean EVXAudioManagerCPP__outputPrepare(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4);
  public final static native boolean EVXAudioManagerCPP__outputCallback(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4, double jarg5);
  public final static native void EVXAudioManagerCPP_setAudioDevicePreset(long jarg1, EVXAudioManagerCPP jarg1_, int jarg2);
  public final static native void EVXAudioManagerCPP_testPlay(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_setOver44(long jarg1, EVXAudioManagerCPP jarg1_, boolean jarg2);
  /**
   * _r, _w, _num and _chunksize are raw int fields exposed by get/set pairs. Setting them bypasses
   * whatever buffers_init would do with them.
   */
  public final static native int buffers__r_get(long jarg1, buffers jarg1_);
  public final static native void buffers__r_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native int buffers__w_get(long jarg1, buffers jarg1_);
  public final static native void buffers__w_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native int buffers__num_get(long jarg1, buffers jarg1_);
  public final static native void buffers__num_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native int buffers__chunksize_get(long jarg1, buffers jarg1_);
  public final static native void buffers__chunksize_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native long buffers_tblocks_get(long jarg1, buffers jarg1_);
  public final static native void buffers_tblocks_set(long jarg1, buffers jarg1_, long jarg2);
  /**
   * Each constant here is defined natively, so Java must read it through its getter rather than
   * assume a number.
   */
  public final static native int PWR_SAVING_get();
  public final static native int LOW_LATENCY_get();
  public final static native double SAMPLE_RATE_get();
  public final static native int INPUT_CHS_get();
  public final static native int OUTPUT_CHS_get();
  public final static native int RB_SIZE_get();
  public final static native int SPECTRUM_LEVEL_N_get();
  public final static native int SPECTRUM_BAND_N_get();
  public final static native int BUFF_LEN_get();
  public final static native int VOICE_RECOGNITION_get();
  public final static native int VOICE_COMMUNICATION_get();
  public final static native int CAMCORDER_get();
  public final static native int GENERIC_get();
  public final static native int UNPROCESSED_get();
  public final static native int NONE_get();
  public final static native int DEFAULT_DEVICE_MAGIC_NUMBER_get();
  public final static native int BLUETOOTH_DEVICE_MAGIC_NUMBER_get();
  /**
   * These named ints are also read from native code on every call.
   */
  public final static native int playing_get();
  public final static native int recognizing_get();
  public final static native int show_and_recog_get();
  public final static native int wait_and_recog_get();
  public final static native int play_and_recog_get();
  public final static native int stop_get();
  public final static native int calibration_get();
  /**
   * A new_ method returns the address of a fresh native object as a long, and the matching delete_
   * frees it. Each address must be deleted at most once, which a wrapper's delete enforces by
   * zeroing its pointer afterwards.
   */
  public final static native void delete_EVXPNGCipher(long jarg1);
  public final static native long new_EVXPNGCipher();
  public final static native void delete_IntVector(long jarg1);
  /**
   * IntVector has three constructors: an empty one, one built from another IntVector, and one that
   * takes two ints.
   */
  public final static native long new_IntVector__SWIG_0();
  public final static native long new_IntVector__SWIG_1(long jarg1, IntVector jarg1_);
  /**
   * capacity returns a long while doSize returns an int, so doSize cannot report a size beyond the
   * int range.
   */
  public final static native long IntVector_capacity(long jarg1, IntVector jarg1_);
  public final static native void IntVector_reserve(long jarg1, IntVector jarg1_, long jarg2);
  public final static native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);
  public final static native void IntVector_clear(long jarg1, IntVector jarg1_);
  public final static native long new_IntVector__SWIG_2(int jarg1, int jarg2);
  public final static native int IntVector_doSize(long jarg1, IntVector jarg1_);
  /**
   * The first doAdd form takes only a value. The second takes an int position before the value.
   */
  public final static native void IntVector_doAdd__SWIG_0(long jarg1, IntVector jarg1_, int jarg2);
  public final static native void IntVector_doAdd__SWIG_1(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * doRemove and doSet both return an element of the vector's type.
   */
  public final static native int IntVector_doRemove(long jarg1, IntVector jarg1_, int jarg2);
  public final static native int IntVector_doGet(long jarg1, IntVector jarg1_, int jarg2);
  public final static native int IntVector_doSet(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  public final static native void IntVector_doRemoveRange(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * StringVector has the same shape as IntVector, with String in place of int for every element
   * argument and result.
   */
  public final static native void delete_StringVector(long jarg1);
  public final static native long new_StringVector__SWIG_0();
  public final static native long new_StringVector__SWIG_1(long jarg1, StringVector jarg1_);
  public final static native long StringVector_capacity(long jarg1, StringVector jarg1_);
  public final static native void StringVector_reserve(long jarg1, StringVector jarg1_, long jarg2);
  public final static native boolean StringVector_isEmpty(long jarg1, StringVector jarg1_);
  public final static native void StringVector_clear(long jarg1, StringVector jarg1_);
  public final static native long new_StringVector__SWIG_2(int jarg1, String jarg2);
  public final static native int StringVector_doSize(long jarg1, StringVector jarg1_);
  public final static native void StringVector_doAdd__SWIG_0(long jarg1, StringVector jarg1_, String jarg2);
  public final static native void StringVector_doAdd__SWIG_1(long jarg1, StringVector jarg1_, int jarg2, String jarg3);
  public final static native String StringVector_doRemove(long jarg1, StringVector jarg1_, int jarg2);
  public final static native String StringVector_doGet(long jarg1, StringVector jarg1_, int jarg2);
  public final static native String StringVector_doSet(long jarg1, StringVector jarg1_, int jarg2, String jarg3);
  public final static native void StringVector_doRemoveRange(long jarg1, StringVector jarg1_, int jarg2, int jarg3);
  /**
   * FloatVector has the same shape again, with float elements.
   */
  public final static native void delete_FloatVector(long jarg1);
  public final static native long new_FloatVector__SWIG_0();
  public final static native long new_FloatVector__SWIG_1(long jarg1, FloatVector jarg1_);
  public final static native long FloatVector_capacity(long jarg1, FloatVector jarg1_);
  public final static native void FloatVector_reserve(long jarg1, FloatVector jarg1_, long jarg2);
  public final static native boolean FloatVector_isEmpty(long jarg1, FloatVector jarg1_);
  public final static native void FloatVector_clear(long jarg1, FloatVector jarg1_);
  public final static native long new_FloatVector__SWIG_2(int jarg1, float jarg2);
  public final static native int FloatVector_doSize(long jarg1, FloatVector jarg1_);
  public final static native void FloatVector_doAdd__SWIG_0(long jarg1, FloatVector jarg1_, float jarg2);
  public final static native void FloatVector_doAdd__SWIG_1(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);
  public final static native float FloatVector_doRemove(long jarg1, FloatVector jarg1_, int jarg2);
  public final static native float FloatVector_doGet(long jarg1, FloatVector jarg1_, int jarg2);
  public final static native float FloatVector_doSet(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);
  public final static native void FloatVector_doRemoveRange(long jarg1, FloatVector jarg1_, int jarg2, int jarg3);
  /**
   * These let Java invoke an observer's native methods directly, as opposed to the SwigDirector_
   * path that runs from native code into Java.
   */
  public final static native void EVXAudioManagerCPPObserver_recognizedEAW(long jarg1, EVXAudioManagerCPPObserver jarg1_, double jarg2);
  public final static native void EVXAudioManagerCPPObserver_recognizedFP(long jarg1, EVXAudioManagerCPPObserver jarg1_, String jarg2, double jarg3);
  public final static native void EVXAudioManagerCPPObserver_recognized(long jarg1, EVXAudioManagerCPPObserver jarg1_, int jarg2, double jarg3);
  public final static native void EVXAudioManagerCPPObserver_audioInputIsZero100msec(long jarg1, EVXAudioManagerCPPObserver jarg1_);
  public final static native void EVXAudioManagerCPPObserver_audioPlayCompletion(long jarg1, EVXAudioManagerCPPObserver jarg1_);
  public final static native void EVXAudioManagerCPPObserver_currentOffset(long jarg1, EVXAudioManagerCPPObserver jarg1_, double jarg2);
  public final static native long new_EVXAudioManagerCPPObserver();
  public final static native void delete_EVXAudioManagerCPPObserver(long jarg1);
  /**
   * Binds a Java observer to its native counterpart at cptr, so native calls can reach the Java
   * methods through the SwigDirector_ entry points below. mem_own and weak_global set who owns the
   * native object and how native code holds the Java one.
   */
  public final static native void EVXAudioManagerCPPObserver_director_connect(EVXAudioManagerCPPObserver obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release switches which side owns the native observer after construction.
   */
  public final static native void EVXAudioManagerCPPObserver_change_ownership(EVXAudioManagerCPPObserver obj, long cptr, boolean take_or_release);
  public final static native long new_buffers();
  public final static native void delete_buffers(long jarg1);
  /**
   * Takes two ints, which the separate chunksize and num accessors then report.
   */
  public final static native void buffers_init(long jarg1, buffers jarg1_, int jarg2, int jarg3);
  public final static native int buffers_chunksize(long jarg1, buffers jarg1_);
  public final static native int buffers_num(long jarg1, buffers jarg1_);
  public final static native int buffers_size(long jarg1, buffers jarg1_);
  /**
   * get, front and back each return a native pointer as a long. A wrapper would treat 0 as no
   * element.
   */
  public final static native long buffers_get(long jarg1, buffers jarg1_, int jarg2);
  public final static native long buffers_front(long jarg1, buffers jarg1_);
  public final static native long buffers_back(long jarg1, buffers jarg1_);
  /**
   * pop__SWIG_0 returns a double, and push__SWIG_0 takes one alongside the pointer and int. The
   * other push and pop forms carry no double.
   */
  public final static native double buffers_pop__SWIG_0(long jarg1, buffers jarg1_, long jarg2, int jarg3);
  public final static native void buffers_push__SWIG_0(long jarg1, buffers jarg1_, long jarg2, int jarg3, double jarg4);
  public final static native void buffers_pop__SWIG_1(long jarg1, buffers jarg1_);
  public final static native void buffers_push__SWIG_1(long jarg1, buffers jarg1_, long jarg2, int jarg3);
  public final static native void buffers_push__SWIG_2(long jarg1, buffers jarg1_);
  public final static native void buffers_clear(long jarg1, buffers jarg1_);
  public final static native void delete_tblock(long jarg1);
  public final static native long new_tblock();
  /**
   * tblock's three fields (buffer, timestamp and prepared) each get a get/set pair here.
   */
  public final static native void tblock_buffer_set(long jarg1, tblock jarg1_, long jarg2);
  public final static native long tblock_buffer_get(long jarg1, tblock jarg1_);
  public final static native void tblock_timestamp_set(long jarg1, tblock jarg1_, double jarg2);
  public final static native double tblock_timestamp_get(long jarg1, tblock jarg1_);
  public final static native void tblock_prepared_set(long jarg1, tblock jarg1_, boolean jarg2);
  public final static native boolean tblock_prepared_get(long jarg1, tblock jarg1_);
  /**
   * The remaining constructor/destructor pairs follow the same new_/delete_ pointer convention.
   */
  public final static native long new_ATAudioFile();
  public final static native void delete_ATAudioFile(long jarg1);
  public final static native long new_ATBufferStereo();
  public final static native void delete_ATBufferStereo(long jarg1);
  public final static native long new_EVXAudioManagerCPP();
  public final static native void delete_EVXAudioManagerCPP(long jarg1);

  /**
   * Native code calls these static entry points to reach a Java observer. Each forwards its
   * arguments unchanged to the matching method on jself, so a subclass override receives the
   * event, and the caller supplies the target object.
   */
  public static void SwigDirector_EVXAudioManagerCPPObserver_recognizedEAW(EVXAudioManagerCPPObserver jself, double accuracy) {
    jself.recognizedEAW(accuracy);
  }
  public static void SwigDirector_EVXAudioManagerCPPObserver_recognizedFP(EVXAudioManagerCPPObserver jself, String text, double accuracy) {
    jself.recognizedFP(text, accuracy);
  }
  public static void SwigDirector_EVXAudioManagerCPPObserver_recognized(EVXAudioManagerCPPObserver jself, int index, double accuracy) {
    jself.recognized(index, accuracy);
  }
  public static void SwigDirector_EVXAudioManagerCPPObserver_audioInputIsZero100msec(EVXAudioManagerCPPObserver jself) {
    jself.audioInputIsZero100msec();
  }
  public static void SwigDirector_EVXAudioManagerCPPObserver_audioPlayCompletion(EVXAudioManagerCPPObserver jself) {
    jself.audioPlayCompletion();
  }
  public static void SwigDirector_EVXAudioManagerCPPObserver_currentOffset(EVXAudioManagerCPPObserver jself, double offset) {
    jself.currentOffset(offset);
  }

  private final static native void swig_module_init();
  static {
    // Runs once, when this class is first initialized. The native library holding these symbols
    // must already be loaded by then, or this call throws UnsatisfiedLinkError.
    swig_module_init();
  }
}
