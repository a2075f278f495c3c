/*
 * Stand-in for libsapkit, the vendor's native audio recogniser and player (a device library that
 * can't be had here). It implements only the natives the app calls through sapkitJNI: it keeps the
 * state and the settings the app hands it, and calls the observer back from a worker thread
 * attached to the JVM, as the real library does.
 *
 * What the microphone hears is the device's: here it is the system property
 * "sapkit.heardPosition", the film position in seconds heard at the moment the property is set
 * (unset or empty: nothing is heard). While it stays the same, the film runs on in real time.
 * The audio slice handed to updateAudioInfo is taken as 16-bit stereo PCM at 48 kHz (4 bytes a
 * frame).
 *
 * EVXPNGCipher here is a reversible per-byte transform of this stand-in's own, keyed by init's two
 * values and the byte index; it is not the vendor's cipher.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define FN(name) Java_com_rentetix_sapkit_core_sapkitJNI_##name
#define FRAME_BYTES 4
#define RATE 48000.0

enum { S_PLAYING = 1, S_RECOGNIZING, S_SHOW_AND_RECOG, S_WAIT_AND_RECOG, S_PLAY_AND_RECOG, S_STOP, S_CALIBRATION };

static JavaVM *vm;
static jclass jni_class, system_class;
static jmethodID up_fp, up_zero, up_completion, up_offset, get_property;

typedef struct {
  jobject self; /* weak global reference to the Java observer */
} observer;

typedef struct {
  pthread_mutex_t lock;
  pthread_t worker;
  int running, state, mute, preset, mode, waiting_valid;
  jobject obs; /* weak global reference to the Java observer, owned by the manager */
  double f_delay, m_delay, latency; /* wall time of the last match, its film position, latency */
  double play_start;                /* film position at which playback started */
  double play_anchor;               /* wall time the playback position was set */
  long frames;                      /* length of the slice to play, in 48 kHz frames */
  int completed;
  char heard[64];                   /* the heard setting last read, and when */
  double heard_at;
  int silent_reported;
  double last_report;
} manager;

static double now(void) {
  struct timespec ts;
  clock_gettime(CLOCK_REALTIME, &ts);
  return ts.tv_sec + ts.tv_nsec / 1e9;
}

jint JNI_OnLoad(JavaVM *jvm, void *reserved) {
  vm = jvm;
  return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL FN(swig_1module_1init)(JNIEnv *env, jclass cls) {
  const char *sig = "(Lcom/rentetix/sapkit/core/EVXAudioManagerCPPObserver;";
  char buf[128];
  jni_class = (*env)->NewGlobalRef(env, cls);
  snprintf(buf, sizeof buf, "%sLjava/lang/String;D)V", sig);
  up_fp = (*env)->GetStaticMethodID(env, cls, "SwigDirector_EVXAudioManagerCPPObserver_recognizedFP", buf);
  snprintf(buf, sizeof buf, "%s)V", sig);
  up_zero = (*env)->GetStaticMethodID(env, cls, "SwigDirector_EVXAudioManagerCPPObserver_audioInputIsZero100msec", buf);
  up_completion = (*env)->GetStaticMethodID(env, cls, "SwigDirector_EVXAudioManagerCPPObserver_audioPlayCompletion", buf);
  snprintf(buf, sizeof buf, "%sD)V", sig);
  up_offset = (*env)->GetStaticMethodID(env, cls, "SwigDirector_EVXAudioManagerCPPObserver_currentOffset", buf);
  system_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/System"));
  get_property = (*env)->GetStaticMethodID(env, system_class, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
}

#define CONST(name, value) JNIEXPORT jint JNICALL FN(name##_1get)(JNIEnv *e, jclass c) { return value; }
CONST(playing, S_PLAYING)
CONST(recognizing, S_RECOGNIZING)
CONST(show_1and_1recog, S_SHOW_AND_RECOG)
CONST(wait_1and_1recog, S_WAIT_AND_RECOG)
CONST(play_1and_1recog, S_PLAY_AND_RECOG)
CONST(stop, S_STOP)
CONST(calibration, S_CALIBRATION)
CONST(GENERIC, 1)
CONST(CAMCORDER, 5)
CONST(VOICE_1RECOGNITION, 6)
CONST(VOICE_1COMMUNICATION, 7)
CONST(UNPROCESSED, 9)
CONST(NONE, 10)
CONST(PWR_1SAVING, 11)
CONST(LOW_1LATENCY, 12)

/* Reads the heard setting; returns 1 and the heard film position when something is heard. */
static int heard_position(JNIEnv *env, manager *m, double *position) {
  jstring key = (*env)->NewStringUTF(env, "sapkit.heardPosition");
  jstring value = (*env)->CallStaticObjectMethod(env, system_class, get_property, key);
  char text[64] = "";
  if (value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(text, chars, sizeof text - 1);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    (*env)->DeleteLocalRef(env, value);
  }
  (*env)->DeleteLocalRef(env, key);
  if (strcmp(text, m->heard) != 0) {
    strcpy(m->heard, text);
    m->heard_at = now();
  }
  if (text[0] == '\0') return 0;
  *position = atof(text) + (now() - m->heard_at);
  return 1;
}

static void *work(void *arg) {
  manager *m = arg;
  JNIEnv *env;
  (*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL);
  for (;;) {
    usleep(100000);
    pthread_mutex_lock(&m->lock);
    if (!m->running) {
      pthread_mutex_unlock(&m->lock);
      break;
    }
    int state = m->state;
    jobject self = m->obs ? (*env)->NewLocalRef(env, m->obs) : NULL;
    pthread_mutex_unlock(&m->lock);
    if (!self) continue;
    double position, t = now();
    int heard = heard_position(env, m, &position);
    if (state == S_RECOGNIZING || state == S_WAIT_AND_RECOG) {
      /* A recognition reports the first match once; the app then changes the state. */
      if (heard) {
        (*env)->CallStaticVoidMethod(env, jni_class, up_fp, self, NULL, position);
      } else if (!m->silent_reported) {
        m->silent_reported = 1;
        (*env)->CallStaticVoidMethod(env, jni_class, up_zero, self);
      }
    } else if ((state == S_SHOW_AND_RECOG || state == S_PLAY_AND_RECOG) && t - m->last_report >= 1.0) {
      m->last_report = t;
      if (heard) {
        (*env)->CallStaticVoidMethod(env, jni_class, up_fp, self, NULL, position);
      } else if (!m->silent_reported) {
        m->silent_reported = 1;
        (*env)->CallStaticVoidMethod(env, jni_class, up_zero, self);
      }
      if (state == S_PLAY_AND_RECOG && !m->completed) {
        pthread_mutex_lock(&m->lock);
        double offset = m->play_start + (now() - m->play_anchor);
        int done = m->state == S_PLAY_AND_RECOG && offset >= m->frames / RATE;
        if (done) m->completed = 1;
        pthread_mutex_unlock(&m->lock);
        (*env)->CallStaticVoidMethod(env, jni_class, up_offset, self, offset);
        if (done) (*env)->CallStaticVoidMethod(env, jni_class, up_completion, self);
      }
    }
    if (heard) m->silent_reported = 0;
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, self);
  }
  (*vm)->DetachCurrentThread(vm);
  return NULL;
}

/* The position playback is at: the matched position carried on by the time since the match. */
static void seek(manager *m) {
  m->play_start = m->m_delay + (now() - m->f_delay) + m->latency;
  if (m->play_start < 0) m->play_start = 0;
  m->play_anchor = now();
}

JNIEXPORT jlong JNICALL FN(new_1EVXAudioManagerCPP)(JNIEnv *env, jclass c) {
  manager *m = calloc(1, sizeof *m);
  pthread_mutex_init(&m->lock, NULL);
  m->state = S_STOP;
  m->running = 1;
  pthread_create(&m->worker, NULL, work, m);
  return (jlong)(intptr_t)m;
}

JNIEXPORT void JNICALL FN(delete_1EVXAudioManagerCPP)(JNIEnv *env, jclass c, jlong p) {
  manager *m = (manager *)(intptr_t)p;
  pthread_mutex_lock(&m->lock);
  m->running = 0;
  pthread_mutex_unlock(&m->lock);
  if (pthread_equal(pthread_self(), m->worker)) {
    pthread_detach(m->worker);
    return; /* freed memory would be read by the worker's own loop; leave it */
  }
  pthread_join(m->worker, NULL);
  if (m->obs) (*env)->DeleteWeakGlobalRef(env, m->obs);
  pthread_mutex_destroy(&m->lock);
  free(m);
}

#define M ((manager *)(intptr_t)p)
#define SETTER(name, type, field)                                                            \
  JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1##name)(JNIEnv *e, jclass c, jlong p, jobject s, type v) { \
    pthread_mutex_lock(&M->lock);                                                              \
    M->field = v;                                                                              \
    pthread_mutex_unlock(&M->lock);                                                            \
  }
SETTER(updateMuteState, jboolean, mute)
SETTER(setAudioDevicePreset, jint, preset)
SETTER(setPerformanceMode, jint, mode)
SETTER(updateWaitingAudioValid, jboolean, waiting_valid)

/* The manager keeps its own reference to the observer, so it outlives the observer's handle. */
JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1setObserver)(JNIEnv *e, jclass c, jlong p, jobject s, jlong o, jobject oj) {
  jobject ref = oj ? (*e)->NewWeakGlobalRef(e, oj) : NULL;
  pthread_mutex_lock(&M->lock);
  jobject old = M->obs;
  M->obs = ref;
  pthread_mutex_unlock(&M->lock);
  if (old) (*e)->DeleteWeakGlobalRef(e, old);
}

JNIEXPORT jint JNICALL FN(EVXAudioManagerCPP_1getState)(JNIEnv *e, jclass c, jlong p, jobject s) {
  pthread_mutex_lock(&M->lock);
  int state = M->state;
  pthread_mutex_unlock(&M->lock);
  return state;
}

JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1changeState)(JNIEnv *e, jclass c, jlong p, jobject s, jint state) {
  pthread_mutex_lock(&M->lock);
  if (state == S_PLAY_AND_RECOG && M->state != S_PLAY_AND_RECOG) {
    seek(M);
    M->completed = 0;
  }
  M->state = state;
  M->silent_reported = 0;
  M->last_report = 0;
  pthread_mutex_unlock(&M->lock);
}

JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1updateTimeParameter)(JNIEnv *e, jclass c, jlong p, jobject s, jdouble f, jdouble m, jdouble latency) {
  pthread_mutex_lock(&M->lock);
  M->f_delay = f;
  M->m_delay = m;
  M->latency = latency;
  pthread_mutex_unlock(&M->lock);
}

JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1changedPlayTime)(JNIEnv *e, jclass c, jlong p, jobject s) {
  pthread_mutex_lock(&M->lock);
  seek(M);
  pthread_mutex_unlock(&M->lock);
}

JNIEXPORT jlong JNICALL FN(EVXAudioManagerCPP_1audioFrames)(JNIEnv *e, jclass c, jlong p, jobject s) {
  pthread_mutex_lock(&M->lock);
  long frames = M->frames;
  pthread_mutex_unlock(&M->lock);
  return frames;
}

/* file, the two keys, then the slice's byte offset and length in the file */
JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1updateAudioInfo_1_1SWIG_10)(JNIEnv *e, jclass c, jlong p, jobject s, jstring file, jlong key1, jlong key2, jint offset, jint length) {
  pthread_mutex_lock(&M->lock);
  M->frames = length / FRAME_BYTES;
  pthread_mutex_unlock(&M->lock);
}

/* The watermark recogniser's timing table: each entry is kept by the device; nothing here reads it. */
JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1addEAWTime)(JNIEnv *e, jclass c, jlong p, jobject s, jlong count, jdouble seconds) {}

/* The earphone test tone: the device plays it; there is no sound here. */
JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1testPlay)(JNIEnv *e, jclass c, jlong p, jobject s) {}

/* The recognisers' licences and databases are kept by the device; nothing here reads them. */
JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1updateFPRecognizer)(JNIEnv *e, jclass c, jlong p, jobject s, jstring a, jstring b, jint i, jint j, jstring db, jint offset, jint length) {}
JNIEXPORT void JNICALL FN(EVXAudioManagerCPP_1updateEAWRecognizer)(JNIEnv *e, jclass c, jlong p, jobject s, jstring a) {}

JNIEXPORT jlong JNICALL FN(new_1EVXAudioManagerCPPObserver)(JNIEnv *e, jclass c) {
  return (jlong)(intptr_t)calloc(1, sizeof(observer));
}

JNIEXPORT void JNICALL FN(delete_1EVXAudioManagerCPPObserver)(JNIEnv *env, jclass c, jlong p) {
  observer *o = (observer *)(intptr_t)p;
  if (o->self) (*env)->DeleteWeakGlobalRef(env, o->self);
  free(o);
}

JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1director_1connect)(JNIEnv *env, jclass c, jobject self, jlong p, jboolean own, jboolean weak) {
  ((observer *)(intptr_t)p)->self = (*env)->NewWeakGlobalRef(env, self);
}

JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1change_1ownership)(JNIEnv *env, jclass c, jobject self, jlong p, jboolean take) {}

/* The observer's base virtuals do nothing. */
JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1recognizedEAW)(JNIEnv *e, jclass c, jlong p, jobject s, jdouble v) {}
JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1recognizedFP)(JNIEnv *e, jclass c, jlong p, jobject s, jstring t, jdouble v) {}
JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1recognized)(JNIEnv *e, jclass c, jlong p, jobject s, jint i, jdouble v) {}
JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1audioInputIsZero100msec)(JNIEnv *e, jclass c, jlong p, jobject s) {}
JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1audioPlayCompletion)(JNIEnv *e, jclass c, jlong p, jobject s) {}
JNIEXPORT void JNICALL FN(EVXAudioManagerCPPObserver_1currentOffset)(JNIEnv *e, jclass c, jlong p, jobject s, jdouble v) {}

typedef struct {
  uint64_t key1, key2;
} cipher;

static uint64_t mix(uint64_t x) {
  x += 0x9e3779b97f4a7c15ULL;
  x = (x ^ (x >> 30)) * 0xbf58476d1ce4e5b9ULL;
  x = (x ^ (x >> 27)) * 0x94d049bb133111ebULL;
  return x ^ (x >> 31);
}

static uint64_t stream(cipher *k, jint index) {
  return mix(k->key1 ^ mix(k->key2 ^ mix((uint64_t)(uint32_t)index)));
}

JNIEXPORT jlong JNICALL FN(new_1EVXPNGCipher)(JNIEnv *e, jclass c) {
  return (jlong)(intptr_t)calloc(1, sizeof(cipher));
}

JNIEXPORT void JNICALL FN(delete_1EVXPNGCipher)(JNIEnv *e, jclass c, jlong p) {
  free((void *)(intptr_t)p);
}

JNIEXPORT jboolean JNICALL FN(EVXPNGCipher_1init)(JNIEnv *e, jclass c, jlong p, jobject s, jlong key1, jlong key2) {
  cipher *k = (cipher *)(intptr_t)p;
  k->key1 = (uint64_t)key1;
  k->key2 = (uint64_t)key2;
  return JNI_TRUE;
}

JNIEXPORT jbyte JNICALL FN(EVXPNGCipher_1encrypt)(JNIEnv *e, jclass c, jlong p, jobject s, jint index, jbyte b) {
  uint64_t ks = stream((cipher *)(intptr_t)p, index);
  return (jbyte)((((uint8_t)b ^ (uint8_t)ks) + (uint8_t)(ks >> 8)) & 0xff);
}

JNIEXPORT jbyte JNICALL FN(EVXPNGCipher_1decrypt)(JNIEnv *e, jclass c, jlong p, jobject s, jint index, jbyte b) {
  uint64_t ks = stream((cipher *)(intptr_t)p, index);
  return (jbyte)((((uint8_t)b - (uint8_t)(ks >> 8)) & 0xff) ^ (uint8_t)ks);
}
