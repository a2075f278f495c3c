package app.dradezo

/** The settings holder under the name the screens use for it. */
typealias SecurePrefs = AppSettings
