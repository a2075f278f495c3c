package prefs

import android.content.Context
import android.content.SharedPreferences

/** Gives the app's default SharedPreferences (the mic test's failure flag lives there). */
object Prefs {
    @JvmStatic
    fun getDefault(context: Context): SharedPreferences = prefs.PreferenceStore.of(context)
}
