package app.bindings

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout layout_test_top, the title shown on a second screen (SecondScreenPresentation 1). */
class LayoutTestTopBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val messageText: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}
