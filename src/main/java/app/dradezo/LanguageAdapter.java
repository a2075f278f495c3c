/*
 * Backs a RecyclerView list of languages. Each row shows a language name, with a check mark on the
 * row at the selected index. A click stores that row's locale through a click listener, which
 * closes the setting screen, and then calls the optional onChosen callback.
 */
package app.dradezo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rentetix.hellomovie.moviemanager.Language;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import holders.ActivityHolder;

public final class LanguageAdapter extends RecyclerView.Adapter {
    public final List languages;
    public final ActivityHolder activityRef;
    /**
     * Starts at -1, which matches no position, so no check mark shows until a caller sets it.
     */
    public int selectedIndex;
    /**
     * Run once a row has been chosen; null when the screen needs nothing more than the click.
     */
    public Function3<LanguageAdapter, Integer, String, Unit> onChosen;

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
        String langName = ((Language) this.languages.get(position)).getLangName();
        languageHolder.label.setText(langName);
        // Example: with selectedIndex 2 only row 2 shows the mark. Rows are recycled, so each bind
        // must set the visibility both ways.
        int selectedIndex = this.selectedIndex;
        // 0 is View.VISIBLE, 4 is View.INVISIBLE
        languageHolder.checkMark.setVisibility(position == selectedIndex ? 0 : 4);
        // A new listener is created for each bind so the click stays tied to this holder. The
        // position is read at click time rather than bind time, so a moved row reports its current
        // index.
        LanguageMovieClickListener listener = new LanguageMovieClickListener(this, languageHolder, 0);
        languageHolder.itemView.setOnClickListener(v -> onRowClicked(listener, languageHolder, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558478, parent, false);
        return new LanguageViewHolder(view);
    }

    public LanguageAdapter(List languages, ActivityHolder activityRef) {
        this.languages = languages;
        this.activityRef = activityRef;
        this.selectedIndex = -1;
    }

    /**
     * onChosen runs after a row's click has stored its locale and closed the screen, with this
     * adapter, the row's position and its locale.
     */
    public LanguageAdapter(List languages, ActivityHolder activityRef, Function3<LanguageAdapter, Integer, String, Unit> onChosen) {
        this(languages, activityRef);
        this.onChosen = onChosen;
    }

    private void onRowClicked(LanguageMovieClickListener listener, LanguageViewHolder holder, View view) {
        // The locale is read here from the same position the listener uses, so onChosen gets the
        // same locale that the listener stores.
        int position = holder.getAdapterPosition();
        String langLocale = ((Language) this.languages.get(position)).getLangLocale();
        listener.onClick(view);
        if (this.onChosen != null) {
            this.onChosen.invoke(this, position, langLocale);
        }
    }
}
