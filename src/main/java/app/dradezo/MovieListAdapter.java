/*
 * Binds a list of movies to RecyclerView rows, with one MovieViewHolder per row. Each bind either
 * starts an image download or shows a thumbnail decoded from the movie's image file, which is
 * cached per adapter by title id. It then fills in the title, a content-type label in the
 * ComingSoon list, and a date line worded by whether the start time has passed. Row clicks go to a
 * LanguageMovieClickListener built with the adapter, the holder and code 1.
 */
package app.dradezo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentetix.hellomovie.TopApplication;
import com.rentetix.hellomovie.moviemanager.Movie;
import com.rentetix.hellomovie.moviemanager.MovieManager;

import app.ListType;
import appcontext.AppContextProvider;
import kotlin.jvm.functions.Function0;
import kotlin.NoWhenBranchMatchedException;
import imageload.ImageDownloadCallback;
import android.view.ViewGroup;
import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class MovieListAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * The caller's list is kept as given and getItemCount reads its size live, so any change to it
	 * needs a RecyclerView notify call before the views match.
	 */
	public final List<Movie> movies;

	public final ListType mode;

    public final SimpleDateFormat dateFormat;

    public final Function0<Unit> callback;

    /**
     * Decoded thumbnails keyed by title id; this adapter only adds entries and never removes them.
     */
    public final LinkedHashMap<Integer, Bitmap> bitmapMap;


    public MovieListAdapter(List list, ListType listMode, Function0<Unit> callbackInterface) {
        super();
        this.movies = list;
        this.mode = listMode;
        this.callback = callbackInterface;
        this.bitmapMap = new LinkedHashMap<Integer, Bitmap>();
        // Dates print as a four-digit year, a two-digit month and a two-digit day, separated by
        // slashes.
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
    }


    /**
     * The listed movies (the list the activity rebinds on resume).
     */
    public List<Movie> getItems() {
        return this.movies;
    }

    @Override
    public int getItemCount() {
        return this.movies.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(2131558479, viewGroup, false);
        return new MovieViewHolder(viewHolder);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MovieViewHolder holder = (MovieViewHolder)viewHolder;

        Movie movie = movies.get(position);

        // While the image still needs downloading, the placeholder is shown and the download
        // callback is given this adapter and this holder.
        if (movie.getNeedDownloadImage()) {
            holder.thumbnail.setImageResource(2131689509);
    
            TopApplication topApplication = TopApplication.instance;
            MovieManager mgr = MovieManager.INSTANCE;
            Context ctx = AppContextProvider.getContext();
            mgr.downloadImage(ctx, movie.getTitleId(), new ImageDownloadCallback(this, holder));
        }
        else {
            // A title's file is decoded only on its first bind, and later binds reuse the cached
            // bitmap. If decodeFile returns null, the null is stored and the next bind decodes
            // again.
            if (bitmapMap.get(movie.getTitleId()) == null) {
                LinkedHashMap map = bitmapMap;
                Integer k = movie.getTitleId();
                Bitmap b = BitmapFactory.decodeFile(movie.getImageFilePath());
                map.put(k, b);
            }
            holder.thumbnail.setImageBitmap((Bitmap)bitmapMap.get(movie.getTitleId()));
        }
        holder.titleText.setText((CharSequence)movie.getName());
        // The furigana reading is the content description, so accessibility services announce the
        // reading rather than the displayed title.
        holder.titleText.setContentDescription((CharSequence)movie.getFurigana());
    
        if (mode == ListType.ComingSoon) {
            TextView tv1 = holder.statusText;
            String str;
            // Only VOICE and SUBTITLE have labels; any other content type throws
            // NoWhenBranchMatchedException during the bind.
            switch (movie.getContentType()) {
                case VOICE:{
                    TopApplication topApplication = TopApplication.instance;
                    Context ctx = AppContextProvider.getContext();
                    str = ctx.getResources().getString(2131886113);
                    break;
                }
                case SUBTITLE:{
                    TopApplication topApplication = TopApplication.instance;
                    Context ctx = AppContextProvider.getContext();
                    str = ctx.getResources().getString(2131886141);
                    break;
                }
                default:{
                    throw new NoWhenBranchMatchedException();
                }
            }
            tv1.setText((CharSequence)str);
            tv1.setVisibility(0);
        } 
        else {
            TextView tv1 = holder.statusText;
            // Outside ComingSoon the label is INVISIBLE, which keeps its space in the row, not
            // GONE.
            tv1.setVisibility(4);
        }
        TextView textView = holder.dateText;
    
        String str = "";
        // The start time is in seconds and multiplied by 1000 to compare with now in milliseconds.
        // A start of 1,000,000 s becomes 1,000,000,000 ms. A past start uses the first string
        // format; a future start, or any ComingSoon row, uses the second. Both format the same
        // date.
        if (mode != ListType.ComingSoon && movie.getTimeMovieStart()*1000 <= new Date().getTime()) {
            Date d = new Date((long)(movie.getTimeMovieStart()*1000));
            Object[] arrayOfObject = new Object[]{dateFormat.format(d)};
            TopApplication topApplication = TopApplication.instance;
            Context ctx = AppContextProvider.getContext();
            str = ctx.getResources().getString(2131886244, arrayOfObject);
        } 
        else {
            Date d = new Date((long)(movie.getTimeMovieStart()*1000));
            Object[] arrayOfObject = new Object[]{dateFormat.format(d)};
            TopApplication topApplication = TopApplication.instance;
            Context ctx = AppContextProvider.getContext();
            str = ctx.getResources().getString(2131886547, arrayOfObject);
        }
        textView.setText((CharSequence)str);
        // Each bind sets a new click listener, which replaces the one left from the row's previous
        // item.
        View.OnClickListener onClickListener = new LanguageMovieClickListener(this, holder, 1);
        holder.itemView.setOnClickListener(onClickListener);
    }

}
