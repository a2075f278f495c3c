package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a required view of an inflated layout below its root, as view bindings do (ViewBindings). */
object ViewFinder {
    @JvmStatic
    fun find(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
