package audiothread

/** The thread an audio test loads its sound and recognisers on. */
class AudioTestThread(runner: Runnable) : Thread(runner)
