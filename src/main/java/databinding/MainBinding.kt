package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.R

/** View binding of layout activity_main, the main menu (its root is mainLayout). */
class MainBinding private constructor(
    @JvmField val root: ConstraintLayout,
    @JvmField val mainLayout: ConstraintLayout,
    @JvmField val progressLayout: ConstraintLayout,
    @JvmField val overlayView: View,
    @JvmField val menuButton: Button,
    @JvmField val languageButton: Button,
    @JvmField val versionText: TextView,
    @JvmField val languageText: TextView,
    @JvmField val dradeZoButton: ImageButton,
    @JvmField val captionGuideButton: ImageButton,
    @JvmField val comingSoonButton: ImageButton,
    @JvmField val testButton: ImageButton,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainBinding {
            val view = inflater.inflate(R.layout.activity_main, null, false)
            // Throws with the resource name of the first missing view, as generated bindings do.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val root = view as ConstraintLayout
            return MainBinding(
                root, root, find(R.id.progressLayout), find(R.id.overlayView), find(R.id.menuButton),
                find(R.id.languageButton), find(R.id.versionText), find(R.id.languageText), find(R.id.dradeZoButton),
                find(R.id.captionGuideButton), find(R.id.comingSoonButton), find(R.id.testButton),
            )
        }
    }
}
