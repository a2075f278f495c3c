// Stand-in for the AndroidRate library's app-version helper: the installed app's version code
// and name, which the rate dialog's first-launch record keeps.
package rate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/** The installed app's version code and name (0 and "" when the package cannot be read). */
public final class AppVersionInfo {
    public final long versionCode;
    public final String versionName;

    private AppVersionInfo(long versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public static AppVersionInfo of(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppVersionInfo(PackageInfoCompat.getLongVersionCode(info), info.versionName == null ? "" : info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return new AppVersionInfo(0L, "");
        }
    }
}
