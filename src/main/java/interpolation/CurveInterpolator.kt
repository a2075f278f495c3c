package interpolation

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

/** One of the Material motion curves: 0 fast-out-linear-in, 1 fast-out-slow-in, 2 linear-out-slow-in. */
class CurveInterpolator(@JvmField val curve: Int) : Interpolator {
    private val curveInterpolator: Interpolator = when (curve) {
        0 -> FastOutLinearInInterpolator()
        1 -> FastOutSlowInInterpolator()
        else -> LinearOutSlowInInterpolator()
    }

    override fun getInterpolation(input: Float): Float = curveInterpolator.getInterpolation(input)
}
