package app.dradezo;

import com.rentetix.hellomovie.GuideTopActivity;
import com.rentetix.hellomovie.TopApplication;
import com.rentetix.hellomovie.moviemanager.ContentType;
import com.rentetix.hellomovie.moviemanager.Movie;
import com.rentetix.sapkit.core.EVX_APP_STATE;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import util.MovieUtils;

public final class GuideTopCollector implements FlowCollector {
    public final int mode;
    public final GuideTopActivity activity;

    public GuideTopCollector(GuideTopActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        GuideTopActivity activity = this.activity;
        int mode = this.mode;
        switch (mode) {
            case 0:
                activity.runOnUiThread(new GuideTopTask(activity, 1));
                return unit;
            case 1:
                activity.runOnUiThread(new GuideTopTask(activity, 4));
                return unit;
            default:
                // Only subtitle content is restarted here; voice guide sessions are left alone.
                if (MovieUtils.shouldRestartRecognition()) {
                    Movie movie = activity.movie;
                    if (movie.getContentType() == ContentType.SUBTITLE) {
                        AudioRecognizer tracker = TopApplication.getSessionTracker();
                        EVX_APP_STATE state = tracker.getAppState();
                        EVX_APP_STATE stop = EVX_APP_STATE.stop;
                        // restart subtitle recognition unless it is stopped
                        if (!Objects.equals(state, stop)) {
                            // Goes through stop first, then recognizing, so an active session is
                            // never switched straight to recognizing.
                            tracker.changeRecognizerState(stop);
                            EVX_APP_STATE recognizing = EVX_APP_STATE.recognizing;
                            tracker.changeRecognizerState(recognizing);
                        }
                    }
                }
                return unit;
        }
    }
}
