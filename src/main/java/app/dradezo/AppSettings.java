package app.dradezo;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;
import appcontext.AppContextProvider;
import com.rentetix.hellomovie.TopApplication;
import prefs.PreferenceUtil;
import tracking.UserIds;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Process-wide settings holder. The encrypted store is built once, when the class is first loaded.
 */
public final class AppSettings {

    /**
     * Null when no master key alias could be obtained, so every caller must check before use.
     */
    public static SharedPreferences secureStore;
    static {
        try {
        String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        if (masterKeyAlias != null) {
            TopApplication topApplication = TopApplication.instance;
            Context ctx = AppContextProvider.getContext();
            EncryptedSharedPreferences.PrefKeyEncryptionScheme keyScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV;
            EncryptedSharedPreferences.PrefValueEncryptionScheme valueScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM;
            // Both keysets are kept in the same "hm_secret_prefs" file as the encrypted entries,
            // each under its own name, and are wrapped by the Keystore master key.
            // Names use AES-SIV, which is deterministic: the same name always encrypts to the same
            // stored key, so a later lookup finds the entry. Values use AES-GCM, which is
            // randomised on each write.
            secureStore = EncryptedSharedPreferences.create("hm_secret_prefs", masterKeyAlias, ctx, keyScheme, valueScheme);
        } else {
            secureStore = null;
        }
        } catch (GeneralSecurityException | IOException e) {
            secureStore = null;
        }
    }

    public static final UserIds util = new UserIds(19);
    /**
     * The same holder, under the name GuideTop reads the pinned title by.
     */
    public static final UserIds store = util;
    public static boolean started = false;
    public static boolean enabled = false;
    /**
     * Set to true when the caption screen receives the "end" message.
     */
    public static boolean ended = false;
    public static boolean checked = false;
    public static boolean prompted = false;
    public static String cachedLocale;
    public static String contentFolder;
    /**
     * Session flags read and cleared by the screens: a finish or delete asked of GuideTop (the mic
     * test's end sets finishRequested too), the voice guide running, the blacklist warning shown.
     */
    public static boolean finishRequested = false;
    public static boolean deleteRequested = false;
    public static boolean running = false;
    public static boolean blacklistWarned = false;
    /**
     * Campaign id and campaign activity id of a tapped push, reported once by
     * BaseNotificationActivity.
     */
    public static String pendingPushTitle;
    public static String pendingPushBody;

    /**
     * The default SharedPreferences, the one store for every pref key the app reads.
     */
    public static SharedPreferences get(Context context) {
        return PreferenceUtil.getPreferences(context);
    }


    /**
     * Returns null until setLocale has stored a value.
     */
    public static String getLocale() {
        TopApplication topApplication = TopApplication.instance;
        String locale = PreferenceUtil.getPreferences(AppContextProvider.getContext()).getString("evx_hm_locale", null);
        return locale;
    }

    /**
     * apply() writes to disk in the background, but getLocale sees the new value at once from
     * memory.
     */
    public static void setLocale(String value) {
        TopApplication topApplication = TopApplication.instance;
        Context ctx = AppContextProvider.getContext();
        SharedPreferences preferences = PreferenceUtil.getPreferences(ctx);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString("evx_hm_locale", value);
        preferencesEditor.apply();
    }

    /**
     * The names the main and guide screens use for the stored language and the pinned title.
     */
    public static String selectedLanguage() {
        return getLocale();
    }

    public static void setSelectedLanguage(String value) {
        setLocale(value);
    }

    public static void saveTitleId(int value) {
        setPinningId(value);
    }

    public static void setPinningId(int value) {
        TopApplication topApplication = TopApplication.instance;
        Context ctx = AppContextProvider.getContext();
        SharedPreferences preferences = PreferenceUtil.getPreferences(ctx);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("evx_hm_pinning_id", value);
        preferencesEditor.apply();
    }

    public static void setContacted(boolean value) {
        TopApplication topApplication = TopApplication.instance;
        Context ctx = AppContextProvider.getContext();
        SharedPreferences preferences = PreferenceUtil.getPreferences(ctx);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("evx_hm_contacted", value);
        preferencesEditor.apply();
    }
}
