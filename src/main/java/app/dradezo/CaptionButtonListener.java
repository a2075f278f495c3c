/*
 * Routes a click on one of the caption guide's buttons to an action on CaptionGuideActivity,
 * chosen by the integer code fixed when the listener is built. Codes 0 and 2 through 5 step the
 * caption's position, size or brightness through adjustCaption, always passing false as its second
 * argument, and code 1 closes the screen.
 */
package app.dradezo;

import android.view.View;

import app.CaptionAdjustment;
import com.rentetix.hellomovie.CaptionGuideActivity;

/**
 * One listener class serves every caption button: each button gets its own instance with a
 * different action code, so a new button needs a new case here.
 */
public final class CaptionButtonListener implements View.OnClickListener {
        public final int action;
        public final CaptionGuideActivity activity;

        public CaptionButtonListener(CaptionGuideActivity captionGuideActivity, int action) {
            this.action = action;
            this.activity = captionGuideActivity;
        }
        @Override
        public final void onClick(View view) {
            CaptionGuideActivity captionGuideActivity;
            CaptionButtonListener captionButtonListener;
            CaptionGuideActivity captionGuideActivity2;
            CaptionGuideActivity captionGuideActivity3;
            CaptionGuideActivity captionGuideActivity4;
            CaptionGuideActivity captionGuideActivity5;
            CaptionGuideActivity captionGuideActivity6;
            CaptionGuideActivity captionGuideActivity7;
            // Any code not listed, including negative values and values above 5, falls to the
            // default branch and moves the caption down.
            switch (this.action){
                default:captionGuideActivity = this.activity;
                    captionGuideActivity.adjustCaption(CaptionAdjustment.PositionDown,false);
                    return;
                case 5:captionButtonListener = this;
                    captionGuideActivity2 = captionButtonListener.activity;
                    captionGuideActivity2.adjustCaption(CaptionAdjustment.BrightnessPlus,false);
                    return;
                case 4:captionGuideActivity3 = this.activity;
                    captionGuideActivity3.adjustCaption(CaptionAdjustment.BrightnessMinus,false);
                    return;
                case 3:captionGuideActivity4 = this.activity;
                    captionGuideActivity4.adjustCaption(CaptionAdjustment.SizePlus,false);
                    return;
                case 2:captionGuideActivity5 = this.activity;
                    captionGuideActivity5.adjustCaption(CaptionAdjustment.SizeMinus,false);
                    return;
                // Code 1 calls prepareFinish before finish, the same order used by the "end"
                // message path in CaptionEventHandler.onMessage.
                case 1:captionGuideActivity6 = this.activity;
                    captionGuideActivity6.prepareFinish();
                    captionGuideActivity6.finish();
                    return;
                // Code 0 is the last case and falls off the end of the switch, which has the same
                // effect as the return in the other cases.
                case 0:captionGuideActivity7 = this.activity;
                    captionGuideActivity7.adjustCaption(CaptionAdjustment.PositionUp,false);
                }
        }
    }
