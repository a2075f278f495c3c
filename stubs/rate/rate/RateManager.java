// Stand-in for the AndroidRate library's AppRate: the rate dialog's settings and state.
package rate;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The rate dialog's settings and state (AndroidRate's AppRate): what MainActivity configures in
 * onCreate and checks in startFlow before it shows the dialog.
 */
public final class RateManager {
    /** The one instance, null until getInstance first runs. */
    public static RateManager instance;

    public final Context context;
    public final StoreOptions storeOptions = new StoreOptions();
    public final DialogOptions dialogOptions = new DialogOptions();
    /** Custom event name to the count it must reach before the dialog may show. */
    public final HashMap<String, Short> customEventRequirements = new HashMap<>();
    /** 0 skips each check below. */
    public long minInstallMillis = 10 * 86400000L;
    public short minLaunchTimes = 10;
    public long remindIntervalMillis = 86400000L;
    public short remindLaunches = 0;
    /** The dialog may show on launches that are a multiple of this; 1 passes every launch. */
    public short launchInterval = 1;
    public boolean resetOnVersionCodeChange = false;
    public boolean resetOnVersionNameChange = false;
    /** Shows the dialog whatever the checks say. */
    public boolean forceShow = false;
    /** The dialog last built, so a new one can replace it. */
    public WeakReference<Dialog> dialogRef = new WeakReference<>(null);

    private RateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RateManager.class) {
                if (instance == null) {
                    instance = new RateManager(context);
                }
            }
        }
        return instance;
    }
}
