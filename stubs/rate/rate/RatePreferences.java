// Stand-in for the AndroidRate library's preference helper: its androidrate_* counters and flags.
package rate;

import android.content.Context;
import android.content.SharedPreferences;

/** The rate dialog's counters and flags, in the "androidrate_pref_file" preferences. */
public final class RatePreferences {
    private RatePreferences() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("androidrate_pref_file", Context.MODE_PRIVATE);
    }

    /** How many times the app has been launched. */
    public static short launchTimes(Context context) {
        return (short) prefs(context).getInt("androidrate_launch_times", 0);
    }

    /** False once the user has rated or declined, so the dialog never shows again. */
    public static void setAgreeShowDialog(Context context, boolean agree) {
        prefs(context).edit().putBoolean("androidrate_is_agree_show_dialog", agree).apply();
    }
}
