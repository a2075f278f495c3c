/*
 * Holds the four views of a movie row, looked up once by id when the row is inflated, so that
 * binding a row does not search its view tree again.
 */
package app.dradezo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MovieViewHolder
	extends RecyclerView.ViewHolder
{
	public final TextView dateText;

    public final ImageView thumbnail;

    public final TextView titleText;

    public final TextView statusText;
	
	/**
	 * The casts expect an ImageView and three TextViews at these ids; a view of another type fails
	 * its cast here, when the row is created.
	 */
	public MovieViewHolder(View view) {
        super(view);
        View view2 = view.findViewById(2131362234);
        this.thumbnail = (ImageView)view2;
        View view3 = view.findViewById(2131362235);
        this.titleText = (TextView)view3;
        View view4 = view.findViewById(2131362236);
        this.statusText = (TextView)view4;
        View view5 = view.findViewById(2131362230);
        this.dateText = (TextView)view5;
    }
}
