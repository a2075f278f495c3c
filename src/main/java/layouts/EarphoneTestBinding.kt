package layouts

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of activity_test_earphone (TestEarphoneActivity finds the views itself). */
class EarphoneTestBinding(
    val root: ConstraintLayout,
    val overlay: ConstraintLayout,
    val insetsRoot: ConstraintLayout,
    val firstButton: Button,
    val statusText: TextView,
    val content: ConstraintLayout,
    val secondButton: Button,
    val thirdButton: Button
) {
    /** The overlay, under the name TaskDispatcher uses when loading ends. */
    val loadingLayout: ConstraintLayout get() = overlay
}
