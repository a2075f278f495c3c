package common

/** The mic test's recogniser actions (2 starts the test once loaded): app.dradezo.RecogStateAction. */
typealias MicTestCallback = app.dradezo.RecogStateAction
