package movies

import com.rentetix.hellomovie.TopApplication
import com.rentetix.hellomovie.moviemanager.ContentType
import com.rentetix.hellomovie.moviemanager.LocalMoviePath
import com.rentetix.hellomovie.moviemanager.Movie

/** Gives a title's unpacked content folder (voice guide or subtitle, by its type), ending in "/". */
object MovieRoots {
    @JvmStatic
    fun rootDir(movie: Movie): String = when (movie.contentType) {
        ContentType.VOICE -> LocalMoviePath.getDirVoiceGuide(TopApplication.context, movie.titleId, movie.versionVoiceGuide)
        ContentType.SUBTITLE -> LocalMoviePath.getDirSubtitle(TopApplication.context, movie.titleId, movie.versionSubtitle)
    }
}
