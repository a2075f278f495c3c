package uitask

import com.rentetix.hellomovie.R
import com.rentetix.hellomovie.TopApplication

/** A UI-thread task that needs no screen; code 3 (the caption screen's noSound) tells an accessibility user the film is not heard. */
class UiTask(val code: Int) : Runnable {
    override fun run() {
        if (code == 3) {
            TopApplication.sessionTracker.announce(TopApplication.context.getString(R.string.caption_no_sound))
        }
    }
}
