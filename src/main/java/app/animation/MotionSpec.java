/*
 * Turns an inflated animator resource into per-property records. For each ObjectAnimator it stores
 * the value holders and a MotionTiming (delay, duration, interpolator and repeat settings), both
 * keyed by property name. fromResource loads the resource and passes a set's children, or the
 * single animator, to fromAnimators. equals and hashCode look only at the timings map, so two
 * specs with equal timings but different values count as equal.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class MotionSpec {
    /**
     * Maps property name to MotionTiming. A later animator with the same property name replaces
     * the earlier entry.
     */
    public final SimpleArrayMap timings = new SimpleArrayMap();
    /**
     * Maps property name to the PropertyValuesHolder array of the animator that last used that
     * name.
     */
    public final SimpleArrayMap propertyValues = new SimpleArrayMap();

    public static MotionSpec fromResource(Context context, int resId) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, resId);
            // Only the set's direct children are read. A nested set among them is not an
            // ObjectAnimator, so fromAnimators throws and the catch below returns null.
            if (animator instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator == null) {
                return null;
            }
            ArrayList animators = new ArrayList();
            animators.add(animator);
            return fromAnimators(animators);
        } catch (Exception e) {
            Integer.toHexString(resId);
            return null;
        }
    }

    public static MotionSpec fromAnimators(ArrayList<Animator> animators) {
        MotionSpec motionSpec = new MotionSpec();
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: ".concat(String.valueOf(animator)));
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            String propertyName = objectAnimator.getPropertyName();
            PropertyValuesHolder[] values = objectAnimator.getValues();
            motionSpec.propertyValues.put(propertyName, values);
            String timingPropertyName = objectAnimator.getPropertyName();
            long startDelay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();
            // A null or accelerate-decelerate interpolator becomes the shared
            // accelerate-decelerate curve. Accelerate and decelerate interpolators, including
            // subclasses, become the matching shared curves. Any other interpolator is kept as it
            // is.
            boolean isAccelerateDecelerate = interpolator instanceof AccelerateDecelerateInterpolator;
            if (!isAccelerateDecelerate && interpolator != null) {
                if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = Interpolators.accelerateInterpolator;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = Interpolators.decelerateInterpolator;
                }
            } else {
                interpolator = Interpolators.accelerateDecelerateInterpolator;
            }
            MotionTiming motionTiming = new MotionTiming();
            // These repeat defaults are overwritten below with the animator's own repeat count and
            // mode.
            motionTiming.repeatCount = 0;
            motionTiming.repeatMode = 1;
            motionTiming.delay = startDelay;
            motionTiming.duration = duration;
            motionTiming.interpolator = interpolator;
            motionTiming.repeatCount = objectAnimator.getRepeatCount();
            motionTiming.repeatMode = objectAnimator.getRepeatMode();
            motionSpec.timings.put(timingPropertyName, motionTiming);
        }
        return motionSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        // propertyValues plays no part in the comparison.
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        return "\n" + MotionSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
