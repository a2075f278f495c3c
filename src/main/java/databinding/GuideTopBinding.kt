package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.R

/** View binding of layout guide_top, the guide top screen. */
class GuideTopBinding private constructor(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val darkLayout: View,
    @JvmField val presentationOverlay: View,
    @JvmField val loadingLayout: FrameLayout,
    @JvmField val navigationSpacer: View,
    @JvmField val operationText: TextView,
    @JvmField val noticeText: TextView,
    @JvmField val statusText: TextView,
    @JvmField val versionText: TextView,
    @JvmField val titleText: TextView,
    @JvmField val tabletImage: ImageView,
    @JvmField val startButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GuideTopBinding = bind(inflater.inflate(R.layout.guide_top, null, false))

        @JvmStatic
        fun bind(view: View): GuideTopBinding {
            // Throws with the resource name of the first missing view, as generated bindings do.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return GuideTopBinding(
                view as ConstraintLayout, find(R.id.darkLayout), find(R.id.presentationOverlay), find(R.id.loadingLayout),
                find(R.id.navigationSpacer), find(R.id.operationText), find(R.id.noticeText), find(R.id.statusText),
                find(R.id.versionText), find(R.id.titleText), find(R.id.tabletImage), find(R.id.startButton),
            )
        }
    }
}
