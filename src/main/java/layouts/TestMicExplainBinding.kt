package layouts

import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetix.hellomovie.R

/** View binding of activity_test_mic_explain. */
class TestMicExplainBinding(
    val root: ConstraintLayout,
    val closeButton: Button,
    val startButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TestMicExplainBinding {
            val root = inflater.inflate(R.layout.activity_test_mic_explain, null, false) as ConstraintLayout
            return TestMicExplainBinding(
                root,
                root.findViewById(R.id.testMicExplainCloseButton),
                root.findViewById(R.id.testMicExplainStartButton)
            )
        }
    }
}
