package v4

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout activity_passcode; the screen checks the views and builds it itself. */
class PasscodeBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val input: EditText,
) : ViewBinding {

    override fun getRoot(): View = root
}
