package screens

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of activity_test_mic (TestMicActivity finds the views itself). */
class MicTestBinding(
    val root: ConstraintLayout,
    val overlay: ConstraintLayout,
    val insetsRoot: ConstraintLayout,
    val firstButton: Button,
    val secondButton: Button,
    val failureText: TextView
) {
    /** The overlay, under the name TaskDispatcher uses when loading ends. */
    val loadingLayout: ConstraintLayout get() = overlay
}
