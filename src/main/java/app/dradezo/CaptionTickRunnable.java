/*
 * Carries out the caption guide screen's timed UI work, chosen by an action code. Code 0 sets
 * system UI visibility flags and posts the runnable held in hideUiRunnable after 100 ms. Code 1
 * checks the output route and whether playback is blocked, then posts outputCheckRunnable after
 * 1000 ms. Code 2 hides the navigation area and the toast, and any other code seeks the caption to
 * 0. Setting either runnable field to null stops the matching repost from here.
 */
package app.dradezo;

import android.os.Build;
import android.view.View;

import com.rentetix.hellomovie.CaptionGuideActivity;
import com.rentetix.hellomovie.moviemanager.Movie;
import databinding.CaptionGuideBinding;
import kotlin.jvm.internal.Intrinsics;
import util.MovieUtils;
import kotlin.text.StringsKt;

public final class CaptionTickRunnable implements Runnable {
    public final CaptionGuideActivity captionGuideActivity;
    public final int action;

    public CaptionTickRunnable(CaptionGuideActivity activity, int action) {
        this.action = action;
        this.captionGuideActivity = activity;
    }
    @Override
    public final void run() {
        CaptionGuideActivity captionGuideActivity;
        CaptionGuideActivity captionGuideActivity2;
        boolean bl;
        CaptionGuideActivity captionGuideActivity3;
        CaptionTickRunnable captionTickRunnable;
        CaptionGuideBinding binding;

        int actionId = this.action;
        switch (actionId) {

            case 0:{
                captionGuideActivity = this.captionGuideActivity;
                View decorView = captionGuideActivity.getWindow().getDecorView();
                // The flags are applied on every run of code 0, not only once.
                decorView.setSystemUiVisibility(4102);
                captionTickRunnable = captionGuideActivity.hideUiRunnable;
                // A null hideUiRunnable ends the repeat; otherwise the next post is 100 ms later.
                if (captionTickRunnable == null) break;
                captionGuideActivity.hideUiHandler.postDelayed(captionTickRunnable,100L);
                break;
            }
            case 1:{
                captionGuideActivity3 = this.captionGuideActivity;
                String model = Build.MODEL;
                // bl2 is true when the device model does not contain "x4000" (ignoring case); only
                // then is the output route checked and switched.
                boolean bl2 = StringsKt.contains((CharSequence)model, (CharSequence)"x4000", true) ^ true;
                bl = MovieUtils.hasExternalOutput(captionGuideActivity3);
                Movie movie = captionGuideActivity3.movie;
                if (movie != null) {
                    boolean bl3 = MovieUtils.isPlaybackBlocked(captionGuideActivity3, movie);
                    if (bl2) {
                        // The route is switched only on a change: external output present while
                        // the flag is false, or absent while it is true. The flag is set before
                        // switchOutput and reset if the call returns false, so a failed switch is
                        // tried again on the next tick.
                        if (bl && !captionGuideActivity3.externalOutput) {
                            captionGuideActivity3.externalOutput = true;
                            if (!captionGuideActivity3.switchOutput()) {
                                captionGuideActivity3.externalOutput = false;
                            } else {
                                // After a successful switch to external output, the controls are
                                // unpinned unless captions are shown, and the position, size and
                                // brightness controls are hidden.
                                if (!captionGuideActivity3.captionShown) {
                                    captionGuideActivity3.controlsPinned = false;
                                }
                                captionGuideActivity3.showPositionControls(false);
                                captionGuideActivity3.showSizeControls(false);
                                captionGuideActivity3.showBrightnessControls(false);
                            }
                        } else if (!bl && captionGuideActivity3.externalOutput) {
                            captionGuideActivity3.externalOutput = false;
                            // When switching back from external output, switchOutput's result is
                            // ignored and the flag stays false.
                            captionGuideActivity3.switchOutput();
                        }
                    }
                    // The blocking check runs on every tick, whatever the device model. When
                    // playback is blocked, the blocking layout is set VISIBLE and the controls are
                    // pinned and refreshed with FALSE; otherwise the layout is set GONE.
                    if (bl3) {
                        binding = captionGuideActivity3.binding;
                        if (binding != null) {
                            binding.blockingLayout.setVisibility(0);
                            captionGuideActivity3.controlsPinned = true;
                            captionGuideActivity3.refreshControls(Boolean.FALSE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        binding = captionGuideActivity3.binding;
                        if (binding != null) {
                            binding.blockingLayout.setVisibility(8);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    // The movie must be set before this tick runs, or it throws before reaching
                    // this point. The check repeats every 1000 ms while outputCheckRunnable is
                    // non-null.
                    captionTickRunnable = captionGuideActivity3.outputCheckRunnable;
                    if (captionTickRunnable != null) {
                        captionGuideActivity3.outputCheckHandler.postDelayed(captionTickRunnable,1000L);
                    }
                } else {
                    String string = "movie";
                    Intrinsics.throwUninitializedPropertyAccessException(string);
                    throw null;
                }
                break;
            }
            case 2:{
                captionGuideActivity2 = this.captionGuideActivity;
                // The activity posts this code to hide its navigation area after idle.
                captionGuideActivity2.updateNavigation(null);
                // toastShowing is cleared first, then both toast views are set GONE; binding must
                // be initialised, or this throws.
                captionGuideActivity2.toastShowing = false;
                binding = captionGuideActivity2.binding;
                if (binding != null) {
                    binding.toastText.setVisibility(8);
                    binding = captionGuideActivity2.binding;
                    if (binding != null) {
                        binding.toastBackground.setVisibility(8);
                        break;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            default:{
                captionGuideActivity = this.captionGuideActivity;
                // Any code above 2, and any negative code, seeks the caption to 0.0 through the
                // activity's static seekCaption.
                CaptionGuideActivity.seekCaption(captionGuideActivity, 0.0);
        }}
    }
}
