package app.movie.task

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.R

/** View binding of layout activity_drade_zo, the audio guide screen. */
class DradeZoBinding private constructor(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val overlay: View,
    @JvmField val labelText: TextView,
    @JvmField val subText: TextView,
    @JvmField val orientationLayout: View,
    @JvmField val closeButton: Button,
    @JvmField val currentTime: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DradeZoBinding {
            val view = inflater.inflate(R.layout.activity_drade_zo, null, false)
            // Throws with the resource name of the first missing view, as generated bindings do.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DradeZoBinding(
                view as ConstraintLayout, find(R.id.overlay), find(R.id.labelText), find(R.id.subText),
                find(R.id.orientationLayout), find(R.id.closeButton), find(R.id.currentTime),
            )
        }
    }
}
