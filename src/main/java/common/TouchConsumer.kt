package common

/** The listener that swallows touches on a screen's loading overlay: app.dradezo.GuideTouchListener. */
typealias TouchConsumer = app.dradezo.GuideTouchListener
