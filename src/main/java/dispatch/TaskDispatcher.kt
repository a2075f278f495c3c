package dispatch

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.view.Surface
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.ContentInfoModel
import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TestEarphoneActivity
import com.rentetix.hellomovie.TestMicActivity
import com.rentetix.hellomovie.TopApplication
import com.rentetix.hellomovie.moviemanager.ContentType
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging

import analytics.MessageEventCallback

import audio.AnalyticsDispatcher
import audio.AudioEvent
import audio.AudioEventRunnable
import audio.CodecAudioRenderer

import builders.JsonBuilder

import callbacks.IntCallback

import completion.CompletionSink

import components.LazyProvider
import components.SetHolder

import drm.PendingRequest

import eventing.EventCallback

import executors.FutureImpl
import executors.PolicyRunnable

import extractor.SeekIndex

import futurebase.FutureBase

import futures.Completer

import handlers.AsyncHandlers

import ids.UserIds

import inject.Provider

import json.AdapterFactory
import json.JsonCodec

import media.DeviceDescriptor
import media.MediaFormat

import mediautil.Assertions
import mediautil.Counter
import mediautil.EventRelay

import messaging.IntentHandler
import messaging.TokenProvider

import movies.MovieRoots

import paths.FileResolver

import playback.PlaybackUpdate

import player.ArrayTimeline
import player.DeviceInfoEvent
import player.MediaSourceHolder
import player.PlaybackState
import player.PlayerEngine
import player.PlayerException
import player.QueuedMessage
import player.VideoListener

import sinks.ActivityHolder

import source.ProgressivePeriod
import source.SourceEvent

import tasks.DelayedRestart
import tasks.ExecutionGuard

import video.VideoSurfaceHolder

import java.io.File
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32

/**
 * Runnable that performs one of several small deferred tasks, selected by [type].
 */
class TaskDispatcher(
    @JvmField val target: Any?,
    @JvmField val type: Int,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * type selects how target and argument are cast. Any value outside 0..26 runs the token fetch
     * branch. A mismatched pair throws ClassCastException.
     */
    override fun run() {
        when (type) {
            0 -> (target as FontRequestCallback).onTypefaceReady(argument as Typeface)
            1 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            2 -> {
                val task = argument as Runnable
                val guard = target as ExecutionGuard
                try {
                    task.run()
                } finally {
                    // In finally, so the next task is scheduled even when this one throws. The
                    // exception still propagates.
                    guard.scheduleNext()
                }
            }
            3 -> {
                val value = (target as Counter).value()
                (argument as IntCallback).onResult(value)
            }
            4 -> {
                val holder = target as LazyProvider
                val provider = argument as Provider
                // This check runs before taking the lock, so a second provide() fails with this
                // exception.
                if (holder.provider !== LazyProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking the handler and setting the provider under one lock means the pending
                // handler is taken at most once.
                val pendingHandler = synchronized(holder) {
                    val handler = holder.handler
                    holder.handler = null
                    holder.provider = provider
                    handler
                }
                // fails when no deferred handler was pending
                pendingHandler!!
            }
            5 -> {
                val holder = target as SetHolder
                val provider = argument as Provider
                var value: Any? = provider
                synchronized(holder) {
                    val set: MutableSet<Any?>
                    // Until values is resolved, the provider itself is kept. After that, it is
                    // resolved at once and its value is added. The lock keeps a concurrent
                    // resolution from missing it.
                    if (holder.values == null) {
                        set = holder.providers
                    } else {
                        set = holder.values
                        value = provider.get()
                    }
                    set.add(value)
                }
            }
            6 -> PlayerView.a(target as PlayerView, argument as Bitmap)
            7 -> {
                val runnable = target as PolicyRunnable
                // The priority and StrictMode policy apply to the current thread and remain in
                // effect after the task returns.
                Process.setThreadPriority(runnable.priority)
                val policy = runnable.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            8 -> {
                val callable = target as Callable<*>
                val completer = argument as Completer
                try {
                    val result = callable.call()
                    val future = completer.future as FutureImpl
                    // A null result is stored as NULL_VALUE, because null in the value field means
                    // still pending, as the CAS below expects.
                    val value = result ?: FutureBase.NULL_VALUE
                    // The CAS from null succeeds only if the future was not already completed or
                    // cancelled. Otherwise this result is discarded and no completion runs.
                    if (FutureBase.ATOMIC_HELPER.casValue(future, null, value)) {
                        FutureBase.complete(future)
                    }
                } catch (e: Exception) {
                    completer.setException(e)
                }
            }
            9 -> {
                val handler = if (Build.VERSION.SDK_INT >= 28) AsyncHandlers.createAsync(Looper.getMainLooper())
                else Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so delay is 0..999 ms. The restart therefore fires
                // 5000 to 5999 ms from now.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(DelayedRestart(argument as Context, 1), (delay + 5000).toLong())
            }
            10 -> {
                // applies a playback update once every pending operation has been acknowledged
                val player = target as PlayerEngine
                val update = argument as PlaybackUpdate
                // Each update acknowledges some pending operations, and state is applied only when
                // the count reaches zero. For example, with 3 pending and an update acking 2, 1
                // remains and only the discontinuity below is recorded.
                player.pendingOperationAcks -= update.operationAcks
                val remainingAcks = player.pendingOperationAcks
                // The discontinuity is recorded even while acks remain, so a partial update that
                // carried it is not lost when a later update brings the count to zero.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (remainingAcks == 0) {
                    val newTimeline = (update.playbackInfo as PlaybackState).timeline
                    // Moving from a non-empty to an empty timeline drops any masked position:
                    // index -1 and position 0.
                    if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        val timelines = (newTimeline as ArrayTimeline).timelines.asList()
                        // The new ArrayTimeline must hold exactly one child per media source
                        // holder. Child i is assigned to holder i.
                        Assertions.checkState(timelines.size == player.mediaSourceHolders.size)
                        for (i in timelines.indices) {
                            (player.mediaSourceHolders[i] as MediaSourceHolder).timeline = timelines[i]
                        }
                    }
                    var positionDiscontinuity = true
                    val discontinuityWindowStartPositionUs: Long
                    if (player.pendingDiscontinuity) {
                        val newInfo = update.playbackInfo as PlaybackState
                        // A new state in the same period whose discontinuity starts at the current
                        // position is not a real jump, so no discontinuity is reported.
                        if (newInfo.periodId == player.playbackInfo.periodId &&
                            newInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            if (!newTimeline.isEmpty() && !newInfo.periodId.isAd()) {
                                val periodId = newInfo.periodId
                                val startPositionUs = newInfo.discontinuityStartPositionUs
                                val periodUid = periodId.periodUid
                                val period = player.period
                                newTimeline.getPeriodByUid(periodUid, period)
                                // The period-relative start becomes window-relative. A start of
                                // 2,000,000 us in a period whose positionInWindowUs is 500,000
                                // gives 2,500,000 us. Ad periods and empty timelines keep the raw
                                // start.
                                discontinuityWindowStartPositionUs = startPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityWindowStartPositionUs = newInfo.discontinuityStartPositionUs
                            }
                        } else {
                            // unset time
                            discontinuityWindowStartPositionUs = -9223372036854775807L
                        }
                    } else {
                        positionDiscontinuity = false
                        discontinuityWindowStartPositionUs = -9223372036854775807L
                    }
                    // The flag is cleared for the next batch. The stored reason is still passed
                    // through below.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        update.playbackInfo as PlaybackState,
                        1,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityWindowStartPositionUs,
                        -1,
                        false
                    )
                }
            }
            11 -> {
                val message = argument as QueuedMessage
                try {
                    // The empty synchronized block only takes and releases the message's monitor.
                    // It waits for any thread holding that lock, and it makes fields written under
                    // the lock visible here before delivery.
                    synchronized(message) {}
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        // In finally, so the message is marked processed even when handleMessage
                        // throws.
                        message.markProcessed(true)
                    }
                } catch (e: PlayerException) {
                    Assertions.logError("Unexpected error delivering message on external thread.", e)
                    // The PlayerException is rethrown unchecked so it escapes run(), which cannot
                    // declare it.
                    throw RuntimeException(e)
                }
            }
            12 -> {
                val dispatcher = target as AnalyticsDispatcher
                val analytics = dispatcher.listener.player.analytics
                val eventTime = analytics.createEventTime()
                analytics.reportEvent(eventTime, 1012, MessageEventCallback(eventTime, argument as String, 24))
            }
            13 -> {
                val dispatcher = ((target as ActivityHolder).renderer as CodecAudioRenderer).eventDispatcher
                val handler = dispatcher.handler
                if (handler != null) {
                    // With no handler, the event is dropped.
                    handler.post(AudioEventRunnable(dispatcher, argument as AudioEvent, 1))
                }
            }
            14 -> {
                val reference = target as PendingRequest
                val manager = reference.manager
                // A session is acquired only while the manager is prepared and this reference has
                // not been released. Otherwise nothing is acquired or added.
                if (manager.prepareCallsCount != 0 && !reference.released) {
                    // Throws if the manager has no playback looper.
                    val looper = manager.playbackLooper!!
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, argument as MediaFormat, false)
                    manager.sessionReferences.add(reference)
                }
            }
            15 -> (target as EventRelay).deliver(argument as SourceEvent)
            16 -> (target as ProgressivePeriod).applySeekIndex(argument as SeekIndex)
            17 -> {
                val dispatcher = target as AnalyticsDispatcher
                val player = dispatcher.listener.player
                val deviceInfo = argument as DeviceDescriptor
                // The new descriptor is stored on the player before the event is queued, so
                // listeners see it.
                player.deviceInfo = deviceInfo
                player.listeners.queueEvent(25, DeviceInfoEvent(deviceInfo))
            }
            18 -> {
                val dispatcher = target as AnalyticsDispatcher
                val analytics = dispatcher.listener.player.analytics
                val eventTime = analytics.createEventTime()
                analytics.reportEvent(eventTime, 1030, EventCallback(eventTime, argument as Exception, 8))
            }
            19 -> {
                val dispatcher = target as AnalyticsDispatcher
                val analytics = dispatcher.listener.player.analytics
                val eventTime = analytics.createEventTime()
                analytics.reportEvent(eventTime, 1019, EventCallback(eventTime, argument as String, 15))
            }
            20 -> {
                val activity = argument as CaptionGuideActivity
                val path = target as String?
                path?.let {
                    val parts = it.split("/")
                    val cipher = activity.cipher
                    if (parts.isNotEmpty()) {
                        // the cipher key is derived from the CRC of the file name and the movie token
                        val name = parts[parts.size - 1].split(".")[0]
                        val crc = CRC32()
                        crc.update(name.toByteArray())
                        val movie = MovieManager.getMovie(UserIds.currentId())
                        if (movie != null) {
                            cipher.init(crc.value, movie.token)
                        }
                    }
                    val bytes = File(it).readBytes()
                    for (i in bytes.indices) {
                        // Decryption is in place and depends on each byte's index.
                        bytes[i] = cipher.decrypt(i, bytes[i])
                    }
                    // decodeByteArray yields null when the decrypted bytes are not a decodable
                    // image.
                    activity.captionBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    // Only the currently shown state is refreshed.
                    if (activity.isExpanded) {
                        activity.refreshCaption(true)
                    } else {
                        activity.refreshCaption(false)
                    }
                } ?: run {
                    // With no path, the bitmap is cleared and both expanded and collapsed states
                    // are refreshed.
                    activity.captionBitmap = null
                    activity.refreshCaption(true)
                    activity.refreshCaption(false)
                }
            }
            21 -> {
                val activity = target as GuideTopActivity
                val action = argument as () -> Unit
                val infoPath = FileResolver.join(MovieRoots.rootDir(activity.movie), "json/info.json")
                val json = File(infoPath).readText()
                val builder = JsonBuilder(3, false)
                builder.add(AdapterFactory(6))
                val model = JsonCodec(builder).adapter(ContentInfoModel::class.java).fromJson(json)
                if (model != null) {
                    val contentType = activity.movie.contentType
                    val offset = model.offset
                    when (contentType) {
                        ContentType.AUDIO -> {
                            val engine = TopApplication.audioEngine
                            val token = activity.movie.token
                            val audioPath = FileResolver.join(MovieRoots.rootDir(activity.movie), "data/sound.dat")
                            val waitingAudioPath = MovieRoots.rootDir(activity.movie) + "data/waiting.dat"
                            engine.token = token
                            engine.audioPath = audioPath
                            engine.audioOffset = 0
                            // Whole-file lengths with offset 0. A length over Int.MAX_VALUE does
                            // not fit after toInt().
                            engine.audioLength = File(audioPath).length().toInt()
                            engine.timeOffset = offset
                            engine.waitingAudioPath = waitingAudioPath
                            engine.waitingAudioOffset = 0
                            engine.waitingAudioLength = File(waitingAudioPath).length().toInt()
                        }
                        // Caption content only needs the time offset.
                        ContentType.CAPTION -> TopApplication.audioEngine.timeOffset = offset
                        else -> {}
                    }
                    // The action runs only when info.json parses to a model. The loading view is
                    // hidden in either case.
                    action()
                }
                activity.binding.loadingView.visibility = View.GONE
                activity.isLoading = false
            }
            22 -> {
                val activity = target as TestEarphoneActivity
                val action = argument as () -> Unit
                val engine = TopApplication.audioEngine
                val message = activity.resources.getString(2131886508)
                engine.announce(message)
                action()
                (activity.binding.loadingLayout as ConstraintLayout).visibility = View.GONE
                activity.isLoading = false
            }
            23 -> {
                val activity = target as TestMicActivity
                val action = argument as () -> Unit
                val engine = TopApplication.audioEngine
                val message = activity.resources.getString(2131886516)
                engine.announce(message)
                action()
                (activity.binding.loadingLayout as ConstraintLayout).visibility = View.GONE
                activity.isLoading = false
            }
            24 -> {
                val holder = target as VideoSurfaceHolder
                val oldTexture = holder.surfaceTexture
                val oldSurface = holder.surface
                val texture = argument as SurfaceTexture
                val surface = Surface(texture)
                holder.surfaceTexture = texture
                holder.surface = surface
                // Every listener gets the new surface before the old texture and surface are
                // released, so no player is left on a released surface.
                for (listener in holder.listeners as CopyOnWriteArrayList<VideoListener>) {
                    listener.player.setVideoSurface(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            25 -> (target as IntentHandler).handleIntent(argument as Intent)
            26 -> {
                val source = argument as CompletionSink
                val messaging = target as FirebaseMessaging
                try {
                    // Failures are delivered to the task, not thrown from run().
                    source.complete(messaging.a())
                } catch (e: Exception) {
                    source.task.fail(e)
                }
            }
            else -> {
                val source = argument as CompletionSink
                val provider = target as TokenProvider
                try {
                    // As above, fetch errors fail the task instead of propagating.
                    source.complete(provider.fetch())
                } catch (e: Exception) {
                    source.task.fail(e)
                }
            }
        }
    }
}
