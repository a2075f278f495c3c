/*
 * Runs one of four deferred tasks chosen by type, casting target and argument differently in each
 * case; any other type does nothing. Case 20 reads a caption image file, decrypts it byte by byte
 * with the activity's cipher, and hands the decoded bitmap back to the activity. Case 21 parses
 * the movie's info JSON and loads sound paths, lengths and timing into the shared
 * TopApplication.sessionTracker before running a callback. Cases 22 and 23 announce a resource
 * string on that same tracker and then run their callback. Cases 21 to 23 finish by hiding the
 * loading layout and clearing the activity's waiting or loading flag.
 */
package dispatch

import android.graphics.BitmapFactory
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.rentetix.hellomovie.CaptionGuideActivity
import com.rentetix.hellomovie.ContentInfoModel
import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TestEarphoneActivity
import com.rentetix.hellomovie.TestMicActivity
import com.rentetix.hellomovie.TopApplication
import com.rentetix.hellomovie.moviemanager.ContentType
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.squareup.moshi.Moshi

import ids.UserIds

import movies.MovieRoots


import java.io.File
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
     * type selects how target and argument are cast: 20 and 21 are the caption and guide screens,
     * 22 and 23 the test screens. A mismatched pair throws ClassCastException.
     */
    override fun run() {
        when (type) {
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
                        // When no movie matches the current id, init is skipped and decryption
                        // runs with the cipher as it already was.
                        if (movie != null) {
                            cipher.init(crc.value, movie.token.toLong())
                        }
                    }
                    val bytes = File(it).readBytes()
                    // Each byte is passed with its position, so the output depends on byte order
                    // and the whole file is held in memory.
                    for (i in bytes.indices) {
                        bytes[i] = cipher.decrypt(i, bytes[i])
                    }
                    // decodeByteArray returns null when the decrypted bytes are not a decodable
                    // image, so captionBitmap may end up null here too.
                    activity.captionBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (activity.isExpanded) {
                        activity.refreshCaption(true)
                    } else {
                        activity.refreshCaption(false)
                    }
                } ?: run {
                    // With no path, the bitmap is cleared and both the expanded and collapsed
                    // views are refreshed, not just the current one.
                    activity.captionBitmap = null
                    activity.refreshCaption(true)
                    activity.refreshCaption(false)
                }
            }
            21 -> {
                val activity = target as GuideTopActivity
                val action = argument as () -> Unit
                val infoPath = File(MovieRoots.rootDir(activity.movie), "json/info.json").path
                // readText and fromJson throw if the file is missing or malformed, so the loading
                // layout below stays visible in that case.
                val json = File(infoPath).readText()
                val builder = Moshi.Builder()
                val model = builder.build().adapter(ContentInfoModel::class.java).fromJson(json)
                if (model != null) {
                    val contentType = activity.movie.contentType
                    val offset = model.contactTime
                    when (contentType) {
                        ContentType.VOICE -> {
                            val engine = TopApplication.sessionTracker
                            val token = activity.movie.token
                            val audioPath = File(MovieRoots.rootDir(activity.movie), "data/sound.dat").path
                            val waitingAudioPath = MovieRoots.rootDir(activity.movie) + "data/waiting.dat"
                            // The active sound covers the whole file from offset 0. reportedTime
                            // takes contactTime from info.json.
                            engine.lastTime = token.toLong()
                            engine.activeSoundPath = audioPath
                            engine.activeSoundOffset = 0
                            engine.activeSoundLength = File(audioPath).length().toInt()
                            engine.reportedTime = offset
                            engine.waitingSoundPath = waitingAudioPath
                            engine.waitingSoundOffset = 0
                            engine.waitingSoundLength = File(waitingAudioPath).length().toInt()
                        }
                        // Subtitle content only needs the time offset. Other content types leave
                        // the tracker unchanged, but the callback still runs.
                        ContentType.SUBTITLE -> TopApplication.sessionTracker.reportedTime = offset
                        else -> {}
                    }
                    action()
                }
                // This runs even when fromJson returned null, which hides the loading layout
                // without running the callback.
                activity.binding.loadingLayout.visibility = View.GONE
                activity.waitingForRecognition = false
            }
            22 -> {
                val activity = target as TestEarphoneActivity
                val action = argument as () -> Unit
                val engine = TopApplication.sessionTracker
                val message = activity.resources.getString(2131886508)
                // The announcement is made before the callback, and the loading layout is hidden
                // only after the callback returns.
                engine.announce(message)
                action()
                (activity.binding.loadingLayout as ConstraintLayout).visibility = View.GONE
                activity.isLoading = false
            }
            23 -> {
                val activity = target as TestMicActivity
                val action = argument as () -> Unit
                val engine = TopApplication.sessionTracker
                val message = activity.resources.getString(2131886516)
                // This repeats case 22 for the microphone test screen, with a different string
                // resource.
                engine.announce(message)
                action()
                (activity.binding.loadingLayout as ConstraintLayout).visibility = View.GONE
                activity.isLoading = false
            }
        }
    }
}
