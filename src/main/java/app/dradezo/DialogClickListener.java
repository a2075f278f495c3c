/*
 * Dialog click handler whose behaviour is picked by action, with target cast to match. Actions 0
 * and 1 run a Kotlin Function0 callback. Any other value cancels the download of a
 * GuideTopActivity's movie and closes that activity. The clicked button index is ignored.
 */
package app.dradezo;

import android.content.DialogInterface;

import com.rentetix.hellomovie.GuideTopActivity;
import com.rentetix.hellomovie.moviemanager.Movie;
import com.rentetix.hellomovie.moviemanager.MovieManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final public class DialogClickListener implements DialogInterface.OnClickListener {
    final public int action;
    final public Object target;

    public DialogClickListener(int i, Object obj) {
        this.action = i;
        this.target =  obj;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Object obj = target;
        switch (action) {
            case 0:
                // The cast throws ClassCastException if target is not a Function0, so each caller
                // must pair the action code with the matching target type.
                Function0<?> onOk = (Function0<?>) obj;
                Intrinsics.checkNotNullParameter(onOk, "$ok");
                onOk.invoke();
                break;
            case 1:
                Function0<?> callback = (Function0<?>) obj;
                Intrinsics.checkNotNullParameter(callback, "$it");
                callback.invoke();
                break;
            default:
                GuideTopActivity guideTopActivity = (GuideTopActivity)  obj;
                Intrinsics.checkNotNullParameter(guideTopActivity, "this$0");
                MovieManager movieManager = MovieManager.INSTANCE;
                Movie movie = guideTopActivity.movie;
                // movie is a late-initialised property. If it was never set, an
                // uninitialised-property exception is thrown and neither the cancel nor the finish
                // runs.
                if (movie != null) {
                    movieManager.cancelDownload(movie.getTitleId());
                    guideTopActivity.finish();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("movie");
                    throw null;
                }
        }
    }
}
