package app.dradezo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch on the view it is set on (the loading cover: code 1 on the guide top,
 * 2 on the main screen), so nothing under it can be tapped.
 */
public final class GuideTouchListener implements View.OnTouchListener {
    public final int code;

    public GuideTouchListener(int code) {
        this.code = code;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
