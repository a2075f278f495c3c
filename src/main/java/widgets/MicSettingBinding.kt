package widgets

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.R

/** View binding of layout activity_mic_setting: the performance mode spinner and the input device spinner (spinner1). */
class MicSettingBinding private constructor(
    @JvmField val root: ConstraintLayout,
    @JvmField val button: Button,
    @JvmField val spinner: Spinner,
    @JvmField val spinner1: Spinner,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MicSettingBinding {
            val view = inflater.inflate(R.layout.activity_mic_setting, null, false)
            // Throws with the resource name of the first missing view, as generated bindings do.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return MicSettingBinding(view as ConstraintLayout, find(R.id.button), find(R.id.spinner), find(R.id.spinner1))
        }
    }
}
