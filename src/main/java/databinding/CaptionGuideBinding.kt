package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.R

/** View binding of layout caption_guide, the caption guide screen. */
class CaptionGuideBinding private constructor(
    @JvmField val root: ConstraintLayout,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val navigationArea: LinearLayout,
    @JvmField val adjustArea: LinearLayout,
    @JvmField val touchArea: View,
    @JvmField val captionPlaceholder: View,
    @JvmField val dimmingView: View,
    @JvmField val captionImage: ImageView,
    @JvmField val brightnessText: TextView,
    @JvmField val positionText: TextView,
    @JvmField val sizeText: TextView,
    @JvmField val guideLineTop: Guideline,
    @JvmField val guideLineBottom: Guideline,
    @JvmField val guideLineStart: Guideline,
    @JvmField val guideLineEnd: Guideline,
    @JvmField val playerView: PlayerView,
    @JvmField val closeButton: Button,
    @JvmField val sizeMinusButton: Button,
    @JvmField val sizePlusButton: Button,
    @JvmField val brightnessMinusButton: Button,
    @JvmField val brightnessPlusButton: Button,
    @JvmField val positionDownButton: Button,
    @JvmField val positionUpButton: Button,
    @JvmField val blockingLayout: FrameLayout,
    @JvmField val toastText: TextView,
    @JvmField val toastBackground: View,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CaptionGuideBinding =
            bind(inflater.inflate(R.layout.caption_guide, null, false))

        @JvmStatic
        fun bind(view: View): CaptionGuideBinding {
            // Throws with the resource name of the first missing view, as generated bindings do.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val root = view as ConstraintLayout
            return CaptionGuideBinding(
                root, root, find(R.id.navigationArea), find(R.id.adjustArea), find(R.id.touchArea),
                find(R.id.captionPlaceholder), find(R.id.dimmingView), find(R.id.captionImage),
                find(R.id.brightnessText), find(R.id.positionText), find(R.id.sizeText),
                find(R.id.guideLineTop), find(R.id.guideLineBottom), find(R.id.guideLineStart), find(R.id.guideLineEnd),
                find(R.id.playerView), find(R.id.closeButton), find(R.id.sizeMinusButton), find(R.id.sizePlusButton),
                find(R.id.brightnessMinusButton), find(R.id.brightnessPlusButton),
                find(R.id.positionDownButton), find(R.id.positionUpButton),
                find(R.id.blockingLayout), find(R.id.toastText), find(R.id.toastBackground),
            )
        }
    }
}
