package prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** Gives the app's default SharedPreferences, the one store for every pref key. */
object PreferenceStore {
    @JvmStatic
    fun of(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The same store, under the names the main and mic setting screens use. */
    @JvmStatic
    fun get(context: Context): SharedPreferences = of(context)

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = of(context)
}
