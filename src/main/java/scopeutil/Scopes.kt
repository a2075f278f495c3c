package scopeutil

import concurrency.CoroutineHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The test screens' names for CoroutineHelper's calls: a main-thread scope, a launch in it, its cancel. */
object Scopes {
    fun create(): CoroutineScope = CoroutineHelper.createScope()

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = CoroutineHelper.launch(scope, block)

    fun cancel(scope: CoroutineScope) = CoroutineHelper.cancel(scope)
}
