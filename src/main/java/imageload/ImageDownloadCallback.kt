package imageload

import androidx.recyclerview.widget.RecyclerView
import app.dradezo.MovieListAdapter
import app.dradezo.MovieViewHolder
import com.rentetix.hellomovie.moviemanager.DownloadCallback

/** A movie row's thumbnail download: once the file is in place, the row the holder shows is bound again. */
class ImageDownloadCallback(
    @JvmField val adapter: MovieListAdapter,
    @JvmField val holder: MovieViewHolder,
) : DownloadCallback {
    override fun downloadSuccess(requestId: Int, filepath: String) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) adapter.notifyItemChanged(position)
    }

    /** Image downloads report no progress. */
    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) = Unit

    /** The placeholder stays. */
    override fun downloadError(requestId: Int, status: Int, errMsg: String?) = Unit
}
