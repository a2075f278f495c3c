/*
 * Holds the check mark and label views of one language row, looked up by id once when the row is
 * created so that binding does not search the view tree.
 */
package app.dradezo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView checkMark;
    public final TextView label;

    public LanguageViewHolder(View view) {
        super(view);
        View checkView = view.findViewById(2131362162);
        this.checkMark = (ImageView) checkView;
        View labelView = view.findViewById(2131362161);
        this.label = (TextView) labelView;
    }
}
