/*
 * Routes taps on the main menu to other screens by mode. Modes 0 and 1 open help and language
 * settings directly. The other modes first record an event through the movie manager with title id
 * 0. They then open the audio, caption or coming-soon movie list, and any mode above 4 opens the
 * test screen.
 */
package app.dradezo;

import android.content.Intent;
import android.view.View;

import com.rentetix.hellomovie.HelpActivity;
import com.rentetix.hellomovie.LanguageSettingActivity;
import com.rentetix.hellomovie.MainActivity;
import com.rentetix.hellomovie.TestTopActivity;
import com.rentetix.hellomovie.moviemanager.MovieManager;
import com.rentetix.hellomovie.moviemanager.MyPinpointManager;

import app.ListType;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.startActivity(new Intent(activity, HelpActivity.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity, LanguageSettingActivity.class));
                return;
            case 2:
                // Modes 2 to 4 differ only in the event type and list type they pass, so another
                // list entry would follow the same two-step pattern.
                MovieManager.INSTANCE.setEvent(0, MyPinpointManager.EventType.ShowVoiceguide, "");
                activity.openMovieList(ListType.Audio, true);
                return;
            case 3:
                MovieManager.INSTANCE.setEvent(0, MyPinpointManager.EventType.ShowClosedCaption, "");
                activity.openMovieList(ListType.Caption, true);
                return;
            case 4:
                MovieManager.INSTANCE.setEvent(0, MyPinpointManager.EventType.ShowBeforeScreening, "");
                activity.openMovieList(ListType.ComingSoon, true);
                return;
            default:
                // The default branch catches every mode above 4, so an unexpected mode opens the
                // test screen.
                MovieManager.INSTANCE.setEvent(0, MyPinpointManager.EventType.ShowTesting, "");
                activity.startActivity(new Intent(activity, TestTopActivity.class));
                return;
        }
    }
}
