package listeners

import android.view.View
import com.rentetix.hellomovie.GuideTopActivity

/** The guide top's start button (code 10): runs the start-time, location and recognition check again. */
class StartButtonListener(@JvmField val code: Int, @JvmField val activity: GuideTopActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startLocationCheck()
    }
}
