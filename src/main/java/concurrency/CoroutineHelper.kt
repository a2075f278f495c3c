package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** GuideTop's coroutine calls: a main-thread scope, a launch in it, its cancel. */
object CoroutineHelper {
    fun createScope(): CoroutineScope = MainScope()

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun cancel(scope: CoroutineScope) = scope.cancel()
}
