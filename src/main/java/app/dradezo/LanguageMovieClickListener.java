/*
 * Handles a row click in one of two lists, chosen by mode. Mode 0 serves the language list: it
 * stores the row's locale and finishes the language setting screen. Any other mode serves the
 * movie list: it looks the row's title up again through the movie manager and shows a dialog when
 * the movie is unavailable. Otherwise it opens the guide screen for audio and caption lists. Both
 * paths return at once when the holder has no adapter position, as while a layout change is
 * pending.
 */
package app.dradezo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rentetix.hellomovie.GuideTopActivity;
import com.rentetix.hellomovie.LanguageSettingActivity;
import com.rentetix.hellomovie.MovieListActivity;
import com.rentetix.hellomovie.moviemanager.Language;
import com.rentetix.hellomovie.moviemanager.Movie;
import com.rentetix.hellomovie.moviemanager.MovieManager;

import app.ListType;
import appcontext.AppContext;
import app.animation.DialogUtils;
import holders.ActivityHolder;
import util.MovieUtils;

public final class LanguageMovieClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;

    public LanguageMovieClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        RecyclerView.Adapter adapter = this.adapter;
        switch (this.mode) {
            case 0:
                {
                    LanguageAdapter languageAdapter = (LanguageAdapter) adapter;
                    RecyclerView.ViewHolder languageHolder = (LanguageViewHolder) holder;
                    int position = languageHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    String langLocale = ((Language) languageAdapter.languages.get(position)).getLangLocale();
                    ActivityHolder activityRef = languageAdapter.activityRef;
                    // The holder's activity must be the language setting screen; the cast fails
                    // for any other activity.
                    Activity settingActivity = (LanguageSettingActivity) activityRef.activity;
                    AppSettings.setLocale(langLocale);
                    settingActivity.finish();
                    return;
                }
            default:
                {
                    MovieListAdapter listAdapter = (MovieListAdapter) adapter;
                    RecyclerView.ViewHolder movieHolder = (MovieViewHolder) holder;
                    int position = movieHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    int titleId = ((Movie) listAdapter.movies.get(position)).getTitleId();
                    // The clicked view's context must be the movie list screen, which also
                    // supplies the list type used below.
                    MovieListActivity listActivity = (MovieListActivity) view.getContext();
                    MovieManager manager = MovieManager.INSTANCE;
                    // The movie is fetched from the manager by title id rather than taken from the
                    // adapter row. A null result ends the click with no action.
                    Movie movie = manager.getMovie(titleId, AppContext.getContext());
                    if (movie != null) {
                        if (MovieUtils.isUnavailable(listActivity, movie)) {
                            String title = listActivity.getResources().getString(2131886385);
                            String message = listActivity.getResources().getString(2131886384);
                            DialogUtils.showDialog(listActivity, title, message, GuideActionFunction.UNAVAILABLE_DIALOG_ACTION, null);
                        } else {
                            ListType listType = listActivity.listType;
                            int ordinal = listType.ordinal();
                            // Audio and Caption lists open the guide
                            if (ordinal == 0 || ordinal == 1) {
                                Intent intent = new Intent(listActivity, GuideTopActivity.class);
                                // Only the title id is passed to the guide, under the movieTitleId
                                // key.
                                intent.putExtra("movieTitleId", titleId);
                                listActivity.startActivity(intent);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
