/*
 * Blends two packed ARGB colours for animations. Each channel of the start and end colour is
 * unpacked from its byte and scaled to 0..1. The channels are then mixed by the fraction and
 * repacked into one int. The class is abstract and only exposes a static helper, so callers use
 * evaluateArgb directly.
 */
package app.animation;

import android.animation.TypeEvaluator;

public abstract class ArgbEvaluator implements TypeEvaluator {
    // Colour channels are blended in linear space and converted back with gamma 2.2
    public static Integer evaluateArgb(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue.intValue();
        // Alpha gets no gamma step, so it blends linearly.
        float startA = ((startInt >> 24) & 255) / 255.0f;
        float startR = (float) Math.pow(((startInt >> 16) & 255) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((startInt >> 8) & 255) / 255.0f, 2.2d);
        float startB = (float) Math.pow((startInt & 255) / 255.0f, 2.2d);
        int endInt = endValue.intValue();
        float endA = ((endInt >> 24) & 255) / 255.0f;
        float endR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2d);
        float endG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2d);
        float endB = (float) Math.pow((endInt & 255) / 255.0f, 2.2d);
        // The exponent is 1/2.2, which undoes the decode above. Each channel is rounded back to
        // 0..255 and shifted into its byte. For example, fraction 0.5 between black and white
        // gives pow(0.5, 0.4545) ≈ 0.73, so each colour channel becomes 186 rather than 128.
        return Integer.valueOf(Math.round((((endA - startA) * fraction) + startA) * 255.0f) << 24 | (Math.round(((float) Math.pow(((endR - startR) * fraction) + startR, 0.45454545454545453d)) * 255.0f) << 16) | (Math.round(((float) Math.pow(((endG - startG) * fraction) + startG, 0.45454545454545453d)) * 255.0f) << 8) | Math.round(((float) Math.pow(((endB - startB) * fraction) + startB, 0.45454545454545453d)) * 255.0f));
    }
}
