package common

import app.dradezo.PermissionActivity

/** Base of the earphone and mic test screens: a permission screen whose test needs the mic. */
abstract class AudioTestActivity : PermissionActivity() {
    /** True when the mic permission is granted; otherwise asks for it and the test waits. */
    fun isReady(): Boolean = requestMicPermission()

    /** Posts the screen's pending task, as every screen does on resume. */
    fun onResumeCommon() = postPendingTask()

    /** Cancels the task posted by onResumeCommon. */
    fun onPauseCommon() = cancelPendingTask()
}
