package dialogactions

import com.rentetix.hellomovie.CaptionGuideActivity

/** The OK action of the caption screen's end dialog (code 4): release the guide, then close it. */
class DialogCallback(val code: Int, val activity: CaptionGuideActivity) : () -> Unit {
    override fun invoke() {
        activity.releaseResources()
        activity.finish()
    }
}
