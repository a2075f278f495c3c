/*
 * Dialog key listener that returns true for the Back and Search keys, so the dialog consumes them
 * and its default handling of those keys does not run. Both action values give the same result,
 * and any other key returns false.
 */
package app.dradezo;

import android.content.DialogInterface;
import android.view.KeyEvent;

final public class DialogKeyListener implements DialogInterface.OnKeyListener {
    final public int action;

    public DialogKeyListener(int i) {
        this.action = i;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (action) {
            case 0:
                return i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_SEARCH;
            default:
                if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
        }
        return false;
    }
}
