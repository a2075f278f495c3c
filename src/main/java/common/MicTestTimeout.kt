package common

/** The mic test's outcome task (0 the timeout's failure, else success): app.dradezo.AudioTestTask. */
typealias MicTestTimeout = app.dradezo.AudioTestTask
