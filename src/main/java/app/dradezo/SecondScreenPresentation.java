/*
 * Presentation that fills a secondary Display with one of two layouts. In onCreate the layout is
 * inflated and each required child is looked up, the way generated view bindings do. The binding
 * built from the found views is kept in layoutBinding for callers to read once onCreate has run.
 * setMovieTitle writes through that binding.
 */
package app.dradezo;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import app.bindings.SecondScreenBinding;
import app.bindings.LayoutTestTopBinding;

import com.rentetix.hellomovie.R;

/**
 * layoutVariant 0 shows the guide layout and stores a SecondScreenBinding. Any other value shows
 * the test layout and stores a LayoutTestTopBinding. Callers must cast layoutBinding to match.
 */
public final class SecondScreenPresentation extends Presentation {

    public final int layoutVariant;
    /**
     * Stays null until onCreate has inflated a layout and found all of its required views.
     */
    public Object layoutBinding;

    public SecondScreenPresentation(Context context, Display display, int layoutVariant) {
        super(context, display);
        this.layoutVariant = layoutVariant;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater layoutInflater = getLayoutInflater();
        switch (layoutVariant) {
            case 0: {
                // Inflated with no parent and left unattached. setContentView attaches it only
                // after every required view is found.
                View inflate = layoutInflater.inflate(R.layout.layout_guide_top, null, false);
                // i always holds the ID of the view about to be looked up. When a lookup returns
                // null, the exception below names that missing view's resource.
                int i = R.id.footerView;
                View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.footerView);
                if (findChildViewById != null) {
                    i = R.id.logoImage;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.logoImage);
                    if (imageView != null) {
                        i = R.id.mainView;
                        View findChildViewById2 = ViewBindings.findChildViewById(inflate, R.id.mainView);
                        if (findChildViewById2 != null) {
                            i = R.id.overlap_000503;
                            Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflate, R.id.overlap_000503);
                            if (guideline != null) {
                                i = R.id.overlap_000504;
                                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.overlap_000504);
                                if (guideline2 != null) {
                                    i = R.id.overlap_000505;
                                    Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.overlap_000505);
                                    if (guideline3 != null) {
                                        i = R.id.overlap_000506;
                                        Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.overlap_000506);
                                        if (guideline4 != null) {
                                            i = R.id.playerView;
                                            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(inflate, R.id.playerView);
                                            if (playerView != null) {
                                                // The binding gets every view found above, in lookup
                                                // order, with the inflated root cast to
                                                // ConstraintLayout.
                                                this.layoutBinding = new SecondScreenBinding((ConstraintLayout) inflate, findChildViewById, imageView, findChildViewById2, guideline, guideline2, guideline3, guideline4, playerView);
                                                setContentView((ConstraintLayout) inflate);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any required child is missing. layoutBinding is not assigned, and
                // onCreate ends with a NullPointerException naming the resource.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
            }
            default: {
                View inflate = layoutInflater.inflate(R.layout.layout_test_top, null, false);
                int i = R.id.messageLabel;
                // messageLabel, titleLabel and titleView are only checked for presence. The
                // binding keeps just the root and messageText.
                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.messageLabel)) != null) {
                    i = R.id.messageText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.messageText);
                    if (textView != null) {
                        i = R.id.titleLabel;
                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.titleLabel)) != null) {
                            i = R.id.titleView;
                            if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.titleView)) != null) {
                                this.layoutBinding = new LayoutTestTopBinding((ConstraintLayout) inflate, textView);
                                setContentView((ConstraintLayout) inflate);
                                return;
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
            }
        }

    }

    /**
     * Shows the title on the second screen (layout variant 1); variant 0 has no title view.
     */
    public final void setMovieTitle(String title) {
        // The instanceof check is also false for a null binding before onCreate, so such a call is
        // ignored instead of throwing.
        if (layoutBinding instanceof LayoutTestTopBinding) {
            ((LayoutTestTopBinding) layoutBinding).messageText.setText(title);
        }
    }
}
