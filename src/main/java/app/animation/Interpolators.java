/*
 * Holds shared interpolator instances and linear blend helpers for animation code. The instances
 * are built once in the static initialiser and reused by every caller.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolation.CurveInterpolator;

public abstract class Interpolators {
    public static final LinearInterpolator linearInterpolator;
    public static final CurveInterpolator accelerateDecelerateInterpolator;
    public static final CurveInterpolator accelerateInterpolator;
    public static final CurveInterpolator decelerateInterpolator;

    static {
        linearInterpolator = new LinearInterpolator();
        accelerateDecelerateInterpolator = new CurveInterpolator(1);
        accelerateInterpolator = new CurveInterpolator(0);
        decelerateInterpolator = new CurveInterpolator(2);
        new DecelerateInterpolator();
    }

    public static float lerp(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    public static float lerpClamped(float start, float end, float startFraction, float endFraction, float fraction) {
        // Fractions at or outside the start/end window pin to start or end. Inside the window, the
        // fraction is remapped to 0..1 over it. Example: start 0, end 10, window 0.2..0.6 and
        // fraction 0.4 give lerp at 0.5, which is 5.
        return fraction <= startFraction ? start : fraction >= endFraction ? end : lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
    }

    public static int lerpRounded(float fraction, int start, int end) {
        // The offset is rounded before start is added. Fraction 0.25 from 10 to 20 gives
        // round(2.5) = 3, so the result is 13.
        return Math.round(fraction * (end - start)) + start;
    }
}
