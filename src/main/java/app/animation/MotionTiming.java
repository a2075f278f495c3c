package app.animation;

import android.animation.TimeInterpolator;

import java.util.Objects;

/**
 * The timing of one animated property in a MotionSpec: start delay and duration in ms, curve and
 * repeat settings. Two timings are equal when every setting is.
 */
public final class MotionTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionTiming)) {
            return false;
        }
        MotionTiming other = (MotionTiming) obj;
        return delay == other.delay && duration == other.duration && repeatCount == other.repeatCount
                && repeatMode == other.repeatMode && Objects.equals(interpolator, other.interpolator);
    }

    @Override
    public int hashCode() {
        return Objects.hash(delay, duration, interpolator, repeatCount, repeatMode);
    }
}
