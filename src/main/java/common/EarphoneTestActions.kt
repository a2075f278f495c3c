package common

/** The earphone test's button actions: app.dradezo.EarphoneClickListener. */
typealias EarphoneTestActions = app.dradezo.EarphoneClickListener
