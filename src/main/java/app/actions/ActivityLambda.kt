package app.actions

import android.app.Activity
import com.rentetix.hellomovie.TopApplication

/** A dialog's action on a screen: 5 plays the test sound (earphone test, after its confirm). */
class ActivityLambda(private val code: Int, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        when (code) {
            5 -> TopApplication.sessionTracker.audioManager.testPlay()
        }
    }
}
