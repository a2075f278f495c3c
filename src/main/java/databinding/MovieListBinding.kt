package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.rentetix.hellomovie.R

/** View binding of layout activity_movie_list, the list of titles. */
class MovieListBinding private constructor(
    @JvmField val root: ConstraintLayout,
    @JvmField val titleText: TextView,
    @JvmField val searchText: EditText,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val button: Button,
    @JvmField val emptyText: TextView,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MovieListBinding {
            val view = inflater.inflate(R.layout.activity_movie_list, null, false)
            // Throws with the resource name of the first missing view, as generated bindings do.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return MovieListBinding(
                view as ConstraintLayout, find(R.id.titleText), find(R.id.searchText), find(R.id.recyclerView),
                find(R.id.button), find(R.id.emptyText),
            )
        }
    }
}
