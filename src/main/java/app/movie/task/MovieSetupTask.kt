/*
 * Prepares a movie session when invoked. It reads settings from the activity's movie, configures
 * the shared session tracker and its two recognizers, and passes each subtitle line to a parser.
 * It then posts a dispatcher to the UI thread. The three constructor values are held as Any and
 * cast back in invoke.
 */
package app.movie.task

import app.dradezo.SubtitleLineParser
import dispatch.TaskDispatcher
import com.rentetix.hellomovie.GuideTopActivity
import com.rentetix.hellomovie.TopApplication
import com.rentetix.hellomovie.moviemanager.MovieManager
import java.io.File
import kotlin.jvm.internal.Lambda

class MovieSetupTask: Lambda<Unit>, () -> Unit {
    @JvmField val target: Any
    @JvmField val payload: Any
    @JvmField val extra: Any

    /**
     * The super(0) argument gives the Lambda an arity of zero, matching () -> Unit.
     */
    constructor(activity: GuideTopActivity, efpPackedDBPath : String, act_compParse  : () -> Unit) : super(0) {
        this.target = activity
        this.payload = efpPackedDBPath
        this.extra = act_compParse
    }

    override fun invoke() {
        val sessionTracker = TopApplication.sessionTracker
        val activity = this.target as GuideTopActivity
        val type2Threshold = activity.movie.type2Threshold
        val type2Patterns = activity.movie.type2Patterns

            val filePath = MovieManager.getSubtitlePath(activity.movie)
            val recognitionTimeout = activity.movie.recogTimeout
            val filepathUser = this.payload as String
            sessionTracker.isQAMode = false
            sessionTracker.timeLimit = recognitionTimeout
            // File.length returns 0 for a missing file, so the recognizer then gets a zero length.
            val audioLength = File(filepathUser).length().toInt() // byte 길이
            // Receives the audio path from payload, offset 0 and its byte length, plus the movie's
            // type-2 threshold and patterns.
            sessionTracker.audioManager.updateFPRecognizer("dnRaeeIGIRt6hG7ADmrT29rEKX9kvpdQYgsGj0Xyi2arycBm3OfvxY+GJqd5dL/d7Y3zlHPCbh+dyNnb77BMFECcyaAMjQqXHS03nWy46ZXCmpk9ZPU3XeDTFFKT/+wf",
                "XXBU6d12wboOvdLX4tVjY8NJBBcs7/Bzx9wC6djwhkN5A6unptD9om8okI5I0Ic7xBmNLj7uRonJDozw4VKcZw=",
                type2Threshold, type2Patterns, filepathUser,0, audioLength)
            sessionTracker.audioManager.updateEAWRecognizer("WaAB27U6a3lQc5EO2iFG+z2C2vbeZ4Xt4zis4n8SlMQQktkGSxWIfjpBOdrojxWx")

            // 자막 정보 파싱.
            File(filePath).forEachLine(
                action = SubtitleLineParser(
                    sessionTracker, 0
                )
            )
            // forEachLine reads synchronously, so this runs only after every subtitle line is
            // parsed.
            activity.runOnUiThread(TaskDispatcher(activity, 21, this.extra as () -> Unit))
    }
}
