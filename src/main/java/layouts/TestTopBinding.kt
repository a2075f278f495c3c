package layouts

import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetix.hellomovie.R

/** View binding of activity_test_top. */
class TestTopBinding(
    val root: ConstraintLayout,
    val closeButton: Button,
    val earphoneButton: Button,
    val micButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TestTopBinding {
            val root = inflater.inflate(R.layout.activity_test_top, null, false) as ConstraintLayout
            return TestTopBinding(
                root,
                root.findViewById(R.id.testTopCloseButton),
                root.findViewById(R.id.testTopEarphoneButton),
                root.findViewById(R.id.testTopMicButton)
            )
        }
    }
}
