package app.dradezo;

import android.content.Context;
import android.content.SharedPreferences;

import aead.AeadSetup;
import aead.KeyTypeManager;
import appcontext.AppContextProvider;
import com.rentetix.hellomovie.TopApplication;
import cryptocore.AeadCipher;
import cryptocore.DeterministicCipher;
import cryptocore.KeyRegistry;
import deterministic.DeterministicConfig;
import deterministic.DeterministicWrapper;
import keys.KeysetHolder;
import app.movie.task.DradeZoBinding;
import prefs.PreferenceUtil;
import secureprefs.KeyEncryptionScheme;
import secureprefs.MasterKeyStore;
import secureprefs.SecurePreferences;
import secureprefs.ValueEncryptionScheme;
import tracking.UserIds;

/**
 * Process-wide settings holder. The encrypted store is built once, when the class is first loaded.
 */
public final class AppSettings {

    /**
     * Null when no master key alias could be obtained, so every caller must check before use.
     */
    public static final SecurePreferences secureStore;
    static {
        String masterKeyAlias = MasterKeyStore.getOrCreate(MasterKeyStore.DEFAULT_SPEC);
        if (masterKeyAlias != null) {
            TopApplication topApplication = TopApplication.instance;
            Context ctx = AppContextProvider.getContext();
            KeyEncryptionScheme keyScheme = KeyEncryptionScheme.AES256_SIV;
            ValueEncryptionScheme valueScheme = ValueEncryptionScheme.AES256_GCM;
            // reading this field runs the deterministic cipher setup
            int configMarker = DeterministicConfig.initMarker;
            // The key manager, wrapper and AEAD registrations all run before either keyset is
            // built or asked for a primitive below.
            KeyRegistry.registerKeyManager(new KeyTypeManager(9), true);
            KeyRegistry.registerWrapper(new DeterministicWrapper());
            AeadSetup.register();
            DradeZoBinding keyBuilder = new DradeZoBinding(3);
            keyBuilder.keyTemplate = keyScheme.keyTemplate;
            // Both keysets are kept in the same "hm_secret_prefs" file as the encrypted entries,
            // each under its own name, and are wrapped by the Keystore master key.
            keyBuilder.withSharedPref(ctx, "__androidx_security_crypto_encrypted_prefs_key_keyset__", "hm_secret_prefs");
            keyBuilder.withMasterKeyUri("android-keystore://".concat(masterKeyAlias));
            KeysetHolder keyKeyset = keyBuilder.build().getKeyset();
            DradeZoBinding valueBuilder = new DradeZoBinding(3);
            valueBuilder.keyTemplate = valueScheme.keyTemplate;
            valueBuilder.withSharedPref(ctx, "__androidx_security_crypto_encrypted_prefs_value_keyset__", "hm_secret_prefs");
            valueBuilder.withMasterKeyUri("android-keystore://".concat(masterKeyAlias));
            KeysetHolder valueKeyset = valueBuilder.build().getKeyset();
            // Names use AES-SIV, which is deterministic: the same name always encrypts to the same
            // stored key, so a later lookup finds the entry. Values use AES-GCM, which is
            // randomised on each write.
            DeterministicCipher keyCipher = (DeterministicCipher) keyKeyset.getPrimitive(DeterministicCipher.class);
            AeadCipher valueCipher = (AeadCipher) valueKeyset.getPrimitive(AeadCipher.class);
            // Mode 0 is MODE_PRIVATE.
            secureStore = new SecurePreferences(ctx.getSharedPreferences("hm_secret_prefs", 0), valueCipher, keyCipher);
        } else {
            secureStore = null;
        }
    }

    public static final UserIds util = new UserIds(19);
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
