package app

import app.dradezo.captionGuideFirstCoroutine
import app.dradezo.captionGuideFourthCoroutine
import app.dradezo.captionGuideSecondCoroutine
import app.dradezo.captionGuideThirdCoroutine
import com.rentetix.hellomovie.CaptionGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The caption screen's four channel collectors (the app.dradezo captionGuide*Coroutine), in the
// form CaptionGuideActivity launches them: `launch(block = XJob(activity, null))`. The second
// argument, a parent continuation, is unused.

/** inputIsZero (silence): restarts caption recognition. */
fun CaptionGuideStateJob(activity: CaptionGuideActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { captionGuideFourthCoroutine(activity) }

/** showRecognized (a new position heard): syncs the captions and the video. */
fun CaptionGuideImageJob(activity: CaptionGuideActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { captionGuideFirstCoroutine(activity) }

/** offsetReached (the captions passed their reported time): the end dialog. */
fun CaptionGuideDisplayJob(activity: CaptionGuideActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { captionGuideSecondCoroutine(activity) }

/** noSound: the no-screen UI task (UiTask 3). */
fun CaptionGuideSyncJob(activity: CaptionGuideActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { captionGuideThirdCoroutine(activity) }
