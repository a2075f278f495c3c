package views

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.EVXWebView
import com.rentetix.hellomovie.R

/** View binding of layout activity_help, the help page (its root is rootLayout). */
class HelpBinding private constructor(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val backButton: Button,
    @JvmField val webView: EVXWebView,
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HelpBinding {
            val view = inflater.inflate(R.layout.activity_help, null, false)
            // Throws with the resource name of the first missing view, as generated bindings do.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return HelpBinding(view as ConstraintLayout, find(R.id.backButton), find(R.id.webView))
        }
    }
}
