package actions

import app.dradezo.DradeZoRunnable
import com.rentetix.hellomovie.DradeZoActivity

/** OK of the audio guide's end dialog (code 3): records the watch and closes the guide (DradeZoRunnable 4). */
class ActivityAction(@JvmField val code: Int, @JvmField val activity: DradeZoActivity) : () -> Unit {
    override fun invoke() {
        DradeZoRunnable(activity, 4).run()
    }
}
