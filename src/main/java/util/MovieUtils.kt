package util

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import com.rentetix.hellomovie.TopApplication
import com.rentetix.hellomovie.moviemanager.Movie
import com.rentetix.hellomovie.moviemanager.MovieManager
import com.rentetix.sapkit.core.EVX_APP_STATE
import java.io.File
import movies.MovieRoots

/** Helpers about a title's content and the recognizer, for the list, guide top and caption screens. */
object MovieUtils {
    private const val PACKED_DB_PREFIX = "packed"
    private const val PACKED_DB_SUFFIX = ".db"

    /** The title's unpacked content folder (voice guide or subtitle), ending in "/". */
    @JvmStatic
    fun getMovieDirectory(movie: Movie): String = MovieRoots.rootDir(movie)

    /**
     * The packed recognition DB in the content folder's data/ ("packed_<version>.db"; the last by
     * name when there are several): its path and its version, or null when there is none.
     */
    @JvmStatic
    fun findPackedDb(manager: MovieManager, movie: Movie): Pair<String, String>? {
        val dbFile = File(getMovieDirectory(movie), "data").listFiles()
            ?.filter { it.isFile && it.name.startsWith(PACKED_DB_PREFIX) && it.name.endsWith(PACKED_DB_SUFFIX) }
            ?.maxByOrNull { it.name } ?: return null
        val version = dbFile.name.removePrefix(PACKED_DB_PREFIX).removeSuffix(PACKED_DB_SUFFIX).removePrefix("_")
        return Pair(dbFile.path, version)
    }

    /** A title without the smart-glasses flag cannot be used on a smart-glasses device. */
    @JvmStatic
    fun isUnavailable(context: Context, movie: Movie): Boolean =
        MovieManager.glasses.contains(Build.MODEL) && !movie.flagGlass

    /** True while the recognizer listens (recognizing, waiting, playing or showing). */
    @JvmStatic
    fun isRecognitionActive(): Boolean = when (TopApplication.sessionTracker.appState) {
        EVX_APP_STATE.recognizing, EVX_APP_STATE.wait_and_recog,
        EVX_APP_STATE.play_and_recog, EVX_APP_STATE.show_and_recog -> true
        else -> false
    }

    /** Silent input restarts recognition only while it listens. */
    @JvmStatic
    fun shouldRestartRecognition(): Boolean = isRecognitionActive()

    /** True when a presentation (external) display is connected. */
    @JvmStatic
    fun hasExternalOutput(context: Context): Boolean = presentationDisplay(context) != null

    /** The external display is not secure, so the protected content may not be shown on it. */
    @JvmStatic
    fun isPlaybackBlocked(context: Context, movie: Movie): Boolean {
        val display = presentationDisplay(context) ?: return false
        return display.flags and Display.FLAG_SECURE == 0
    }

    private fun presentationDisplay(context: Context): Display? =
        (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
            .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).firstOrNull()
}
