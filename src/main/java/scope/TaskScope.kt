package scope

/** The coroutine scope a test screen runs its collector in, between onResume and onPause. */
typealias TaskScope = kotlinx.coroutines.CoroutineScope
