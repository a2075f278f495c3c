package common

/** The mic test's button actions: app.dradezo.MicClickListener. */
typealias MicTestClickListener = app.dradezo.MicClickListener
