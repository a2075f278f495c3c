/*
 * Lists movies of one ListType, taken from the "type" extra or from saved state, and narrows them
 * by the search box text. onCreate loads movies from MovieManager for the saved locale.
 * filterMovies must run before setUpList, because the adapter is built from filteredMovies.
 * onResume closes the screen when SecurePrefs.ended is set, redraws every row, and may open
 * GuideTopActivity directly for a pinned title or an active recognition session. listType is
 * written to the saved state so a recreated screen can restore it.
 */
package com.rentetix.hellomovie

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppContext
import app.dradezo.BaseDisplayActivity
import app.dradezo.EnterKeyHideKeyboardListener
import app.ListType
import app.dradezo.AudioRecognizer
import dradezo.MovieListAdapter
import app.dradezo.SecurePrefs
import com.rentetix.hellomovie.moviemanager.Movie
import com.rentetix.hellomovie.moviemanager.MovieManager
import prefs.PreferenceStore
import databinding.MovieListBinding as DradeZoBinding
import java.util.Locale

class MovieListActivity : BaseDisplayActivity() {
    lateinit var binding: DradeZoBinding
    lateinit var listType: ListType
    /**
     * The full list for the current type; stays empty when no locale is saved or the type is
     * Undefined.
     */
    var movies: List<Movie> = emptyList()
    /**
     * Starts as the same empty list; filterMovies replaces it with either movies itself or a
     * filtered copy.
     */
    var filteredMovies: List<Movie> = movies
    lateinit var movieAdapter: MovieListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        if (MovieManager.isEmulator()) android.os.Process.killProcess(android.os.Process.myPid())

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        binding = DradeZoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = systemBars.bottom)
            insets
        }

        // A missing extra falls back to 3; first throws NoSuchElementException if no ListType has
        // the resolved value.
        listType = ListType.values().first {
            it.value == intent.getIntExtra("type", 3)
        }
        // Saved state is read only when the extra resolved to Undefined; getInt gives 0 for an
        // absent key, and first throws if no type has that value.
        savedInstanceState?.let { bundle ->
            if (listType == ListType.Undefined) {
                listType = bundle.getInt("STATE_LIST_TYPE").let { id ->
                    ListType.values().first { it.value == id }
                }
            }
        }

        binding.titleText.text = when (listType) {
            ListType.Audio -> getResources().getString(R.string.common_button_voice_guide)
            ListType.Caption -> getResources().getString(R.string.common_button_text)
            ListType.ComingSoon -> getResources().getString(R.string.common_button_comming_soon)
            ListType.Undefined -> ""
        }

        // With no saved locale, movies stays empty and setUpList shows emptyText.
        SecurePrefs.getLocale()?.also { locale ->
            movies = when (listType) {
                ListType.Audio -> MovieManager.getVoiceGuideMovies(locale, AppContext.get())
                ListType.Caption -> MovieManager.getSubtitleMovies(locale, AppContext.get())
                ListType.ComingSoon -> MovieManager.getCommigSoonMovies(locale)
                else -> emptyList()
            }
        }

        binding.searchText.setOnKeyListener(EnterKeyHideKeyboardListener(this, 0))
        // The search box is hidden when the model name equals beam, ignoring case; its text is
        // still empty here, so the list keeps every movie.
        if (Build.MODEL.equals("beam", true)) binding.searchText.visibility = android.view.View.GONE
        filterMovies()
        setUpList()

        binding.button.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before finishing, so it closes this screen once and none of the steps
        // below run.
        if (SecurePrefs.ended) {
            SecurePrefs.ended = false
            finish()
            return
        }
        onScreenResumed()
        // The guard skips the redraw if setUpList has not assigned the adapter; otherwise each row
        // is redrawn separately, so 5 items give 5 notifyItemChanged calls.
        if (::movieAdapter.isInitialized) {
            repeat(movieAdapter.items.size) { movieAdapter.notifyItemChanged(it) }
        }
        SecurePrefs.getLocale()?.also {
            // A missing pin key gives -1, and the ComingSoon type searches an empty list, so in
            // both cases pinMovie usually ends up null.
            val movieTitleId = PreferenceStore.of(AppContext.get()).getInt("evx_hm_pinning_id", -1)
            var pinMovie: Movie? = when (listType) {
                ListType.Audio -> MovieManager.getVoiceGuideMovies(it, AppContext.get())
                ListType.Caption -> MovieManager.getSubtitleMovies(it, AppContext.get())
                else -> emptyList()
            }.filter {
                it.titleId == movieTitleId
            }.firstOrNull()
            // An active session takes precedence over the pinned title
            if (AudioRecognizer.isRecognitionValid()) {
                // The movie for the current recognition title is looked up no matter which list
                // type this screen shows.
                pinMovie = MovieManager.getMovie(SecurePrefs.util.currentTitleId(), AppContext.get())
            }
            // This activity stays on the stack without a transition, so coming back resumes it and
            // runs this check again.
            pinMovie?.also {
                Intent(this, GuideTopActivity::class.java).let {
                    it.putExtra("movieTitleId", pinMovie.titleId)
                    startActivity(it)
                }
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        onScreenPaused()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate only when the intent's type resolves to Undefined.
        outState.putInt("STATE_LIST_TYPE", listType.value)
        super.onSaveInstanceState(outState)
    }

    /**
     * Name and searchWord are matched case-insensitively (name in the root locale, searchWord in
     * the default locale), but furigana must match case exactly; for example, query "ab" matches
     * name "Abc". An empty query reuses movies without copying it.
     */
    fun filterMovies() {
        val query = binding.searchText.text.toString()
        if (query.isEmpty()) {
            filteredMovies = movies
            return
        }
        filteredMovies = movies.filter { movie ->
            movie.name.uppercase(Locale.ROOT).contains(query.uppercase(Locale.ROOT)) ||
                movie.furigana.contains(query) ||
                movie.searchWord.uppercase(Locale.getDefault()).contains(query.uppercase(Locale.getDefault()))
        }
    }

    fun setUpList() {
        // Each call builds a new adapter from the current filteredMovies; its callback closes this
        // screen with a fade.
        movieAdapter = MovieListAdapter(filteredMovies, listType) {
            finish()
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
        }
        LinearLayoutManager(this).apply {
            // A search sets the list up again; the divider is added only the first time.
            if (binding.recyclerView.itemDecorationCount == 0)
            binding.recyclerView.addItemDecoration(
                DividerItemDecoration(
                    binding.recyclerView.context,
                    orientation,
                ).apply {
                    ContextCompat.getDrawable(
                        this@MovieListActivity,
                        R.drawable.shape_setting_item_decoration,
                    )?.let { setDrawable(it) }
                },
            )
            binding.recyclerView.layoutManager = this
            binding.recyclerView.adapter = movieAdapter
            // The empty message appears only when no movie is left, for example after a search
            // that matches nothing.
            binding.emptyText.isVisible = filteredMovies.isEmpty()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
