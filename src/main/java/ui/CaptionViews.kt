package ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.Guideline

// View helpers of the caption screen.

/** Moves a guideline to [percent] of its parent (0.0 top/start, 1.0 bottom/end). */
fun setGuidePercent(guideline: Guideline, percent: Float) {
    guideline.setGuidelinePercent(percent)
}

/** Dims an adjust button while it is pressed, so each press shows; the click still goes through. */
@SuppressLint("ClickableViewAccessibility")
fun setupAdjustButton(button: View) {
    button.setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1.0f
        }
        false
    }
}
