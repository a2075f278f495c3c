package app.animation;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.dradezo.DialogClickListener;
import app.dradezo.DialogKeyListener;

import com.rentetix.hellomovie.R;

import kotlin.jvm.functions.Function0;

/**
 * The app's dialog helper: a dialog that only its buttons close, OK always, Cancel when an action
 * is given for it.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Shows the dialog; title may be null. Back and Search are swallowed.
     */
    public static void showDialog(Activity activity, String title, String message, Function0<?> onOk, Function0<?> onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(0, onOk))
                .setOnKeyListener(new DialogKeyListener(0));
        if (onCancel != null) {
            builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(1, onCancel));
        }
        builder.show();
    }

    /**
     * The same dialog, under the name the main screen's notices use.
     */
    public static void showAlert(Activity activity, String title, String message, Function0<?> onOk, Function0<?> onCancel) {
        showDialog(activity, title, message, onOk, onCancel);
    }
}
