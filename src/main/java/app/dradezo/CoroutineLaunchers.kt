package app.dradezo

import com.rentetix.hellomovie.DradeZoActivity
import com.rentetix.hellomovie.GuideTopActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The guide screens' channel collectors (the suspend functions beside them) in the form the
// screens launch them: `launch(block = XCoroutine(activity, null))`. The parent continuation is
// unused.

fun GuideStartCoroutine(activity: GuideTopActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { guideStartCoroutine(activity) }

fun GuideStopCoroutine(activity: GuideTopActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { guideStopCoroutine(activity) }

fun GuideResumeCoroutine(activity: GuideTopActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { guideResumeCoroutine(activity) }

fun PlaybackStartCoroutine(activity: DradeZoActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { playbackStartCoroutine(activity) }

fun PlaybackStopCoroutine(activity: DradeZoActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { playbackStopCoroutine(activity) }

fun DradeZoFirstCoroutine(activity: DradeZoActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { dradeZoFirstCoroutine(activity) }

fun DradeZoSecondCoroutine(activity: DradeZoActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { dradeZoSecondCoroutine(activity) }

fun DradeZoThirdCoroutine(activity: DradeZoActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { dradeZoThirdCoroutine(activity) }
