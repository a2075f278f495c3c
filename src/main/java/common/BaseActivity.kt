package common

/** The passcode screen's base: the app's usual screen base, BaseDisplayActivity. */
typealias BaseActivity = app.dradezo.BaseDisplayActivity
