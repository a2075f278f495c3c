package common

import app.dradezo.SecurePrefs

/** The language the app is registered under: the stored locale, "" when none is chosen yet. */
object LanguageRegistry {
    @JvmStatic
    fun registeredLanguage(): String = SecurePrefs.getLocale() ?: ""
}
