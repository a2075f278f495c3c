package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.R

/** View binding of layout caption_presentation, the captions on an external display. */
class CaptionPresentationBinding private constructor(
    @JvmField val root: ConstraintLayout,
    @JvmField val captionPlaceholder: View,
    @JvmField val dimmingView: View,
    @JvmField val captionImage: ImageView,
    @JvmField val guideLineTop: Guideline,
    @JvmField val guideLineBottom: Guideline,
    @JvmField val guideLineStart: Guideline,
    @JvmField val guideLineEnd: Guideline,
    @JvmField val playerView: PlayerView,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CaptionPresentationBinding {
            val view = inflater.inflate(R.layout.caption_presentation, null, false)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return CaptionPresentationBinding(
                view as ConstraintLayout, find(R.id.captionPlaceholder), find(R.id.dimmingView), find(R.id.captionImage),
                find(R.id.guideLineTop), find(R.id.guideLineBottom), find(R.id.guideLineStart), find(R.id.guideLineEnd),
                find(R.id.playerView),
            )
        }
    }
}
