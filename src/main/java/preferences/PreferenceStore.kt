package preferences

import android.content.Context
import android.content.SharedPreferences

/** Gives the app's default SharedPreferences, the one store for every pref key. */
object PreferenceStore {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = prefs.PreferenceStore.of(context)
}
