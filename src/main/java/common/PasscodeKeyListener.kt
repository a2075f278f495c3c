package common

/** The passcode field's Enter-key listener: EnterKeyHideKeyboardListener with a tag other than 0. */
typealias PasscodeKeyListener = app.dradezo.EnterKeyHideKeyboardListener
