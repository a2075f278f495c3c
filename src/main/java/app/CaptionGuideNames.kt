package app

import app.dradezo.BaseNotificationActivity
import app.dradezo.CaptionEventHandler
import app.dradezo.CaptionGuideListener
import app.dradezo.CaptionTickRunnable
import app.dradezo.CaptionTouchListener
import app.dradezo.SubtitleTrack

/** The names CaptionGuideActivity imports from package app for the existing app.dradezo caption helpers. */
typealias BaseActivity = BaseNotificationActivity
typealias CaptionController = SubtitleTrack
typealias CaptionGuideCallback = CaptionEventHandler
typealias CaptionGuideRunnable = CaptionTickRunnable
typealias CaptionGuideTouchListener = CaptionTouchListener
typealias PlayerEventListener = CaptionGuideListener
