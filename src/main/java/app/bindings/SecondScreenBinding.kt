package app.bindings

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding

/** View binding of layout layout_guide_top, the guide on a second screen (SecondScreenPresentation 0). */
class SecondScreenBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val footerView: View,
    @JvmField val logoImage: ImageView,
    @JvmField val mainView: View,
    @JvmField val guideLineTop: Guideline,
    @JvmField val guideLineBottom: Guideline,
    @JvmField val guideLineStart: Guideline,
    @JvmField val guideLineEnd: Guideline,
    @JvmField val playerView: PlayerView,
) : ViewBinding {
    override fun getRoot(): View = root
}
