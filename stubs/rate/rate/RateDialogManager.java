// Stand-in for the AndroidRate library's DefaultDialogManager: the rate dialog's buttons.
package rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * The rate dialog's buttons and callbacks (AndroidRate's DefaultDialogManager). OK opens the
 * store page and No stops the dialog for good; "remind me later" restarts the remind interval
 * and launch count.
 */
public final class RateDialogManager {
    /** The one instance, pointed at the screen that shows the dialog. */
    public static WeakReference<RateDialogManager> instanceRef = new WeakReference<>(null);

    public Context context;
    public final DialogOptions dialogOptions;
    public final StoreOptions storeOptions;

    public final DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
        RatePreferences.setAgreeShowDialog(context, false);
        openStore();
    };
    public final DialogInterface.OnClickListener neutralListener = (dialog, which) ->
            RatePreferences.prefs(context).edit()
                    .putLong("androidrate_remind_interval", new Date().getTime())
                    .putInt("androidrate_remind_launches_number", RatePreferences.launchTimes(context))
                    .apply();
    public final DialogInterface.OnClickListener negativeListener = (dialog, which) ->
            RatePreferences.setAgreeShowDialog(context, false);
    /** Records when the dialog was first shown. */
    public final DialogInterface.OnShowListener showListener = dialog -> {
        if (RatePreferences.prefs(context).getLong("androidrate_dialog_first_launch_time", 0L) == 0L) {
            RatePreferences.prefs(context).edit().putLong("androidrate_dialog_first_launch_time", new Date().getTime()).apply();
        }
    };
    /** Forgets the dialog once it is closed. */
    public final DialogInterface.OnDismissListener dismissListener = dialog -> {
        RateManager manager = RateManager.instance;
        if (manager != null && manager.dialogRef != null) {
            manager.dialogRef.clear();
        }
    };

    public RateDialogManager(Context context, DialogOptions dialogOptions, StoreOptions storeOptions) {
        this.context = context;
        this.dialogOptions = dialogOptions;
        this.storeOptions = storeOptions;
    }

    /** The app's page in Google Play: the store app when there is one, else the web page. */
    private void openStore() {
        String packageName = context.getPackageName();
        int newTask = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(newTask));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(newTask));
        }
    }
}
