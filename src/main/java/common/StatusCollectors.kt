package common

import app.dradezo.testEarphoneCoroutine
import app.dradezo.testMicCoroutine
import com.rentetix.hellomovie.TestEarphoneActivity
import com.rentetix.hellomovie.TestMicActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The test screens' status collectors (testEarphoneCoroutine, testMicCoroutine) in the form the
// screens launch them. The parent continuation is unused.

fun EarphoneTestStatusCollector(activity: TestEarphoneActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { testEarphoneCoroutine(activity) }

fun MicTestStatusCollector(activity: TestMicActivity, parent: Continuation<*>?): suspend CoroutineScope.() -> Unit = { testMicCoroutine(activity) }
