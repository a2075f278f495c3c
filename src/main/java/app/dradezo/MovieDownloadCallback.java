/*
 * Reports the progress of a movie file download to the guide screen. Progress updates the dialog's
 * label with a whole percentage, while success and error both end through onDownloadFinished with
 * the same dialog. Every method takes the same action for every mode.
 */
package app.dradezo;

import com.rentetix.hellomovie.GuideTopActivity;
import com.rentetix.hellomovie.moviemanager.DownloadCallback;

import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;

public final class MovieDownloadCallback implements DownloadCallback {
    public final GuideTopActivity activity;
    public final String fileName;
    public final int mode;
    public final String label;
    public final AlertDialog request;

    public MovieDownloadCallback(GuideTopActivity activity, AlertDialog request, String fileName, String label, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.request = request;
        this.fileName = fileName;
        this.label = label;
    }

    @Override
    public final void downloadError(int id, int errorCode, String errMsg) {
        switch (this.mode) {
            case 0:
                {
                    // The pair carries the file name and a flag that is true only when the error
                    // code is 9999; errMsg is not passed on.
                    Boolean cancelled = errorCode == 9999;
                    Pair<String, Boolean> result = new Pair<>(this.fileName, cancelled);
                    GuideTopActivity.onDownloadFinished(this.activity, this.request, false, result);
                    return;
                }
            default:
                {
                    Boolean cancelled = errorCode == 9999;
                    Pair<String, Boolean> result = new Pair<>(this.fileName, cancelled);
                    GuideTopActivity.onDownloadFinished(this.activity, this.request, false, result);
                    return;
                }
        }
    }

    @Override
    public final void downloadProgress(int id, long downloaded, long total) {
        switch (this.mode) {
            case 0:
                // The percentage is computed in float and truncated: 512 of 2048 bytes gives 25,
                // and 1 of 3 gives 33 rather than 33.3.
                GuideTopActivity.updateProgress(this.request, this.label, (int) ((float) downloaded / (float) total * 100.0F));
                return;
            default:
                GuideTopActivity.updateProgress(this.request, this.label, (int) ((float) downloaded / (float) total * 100.0F));
                return;
        }
    }

    @Override
    public final void downloadSuccess(int id, String filepath) {
        switch (this.mode) {
            case 0:
                // On success the pair is null, so the finishing code gets no file name in that
                // case.
                GuideTopActivity.onDownloadFinished(this.activity, this.request, true, null);
                return;
            default:
                GuideTopActivity.onDownloadFinished(this.activity, this.request, true, null);
                return;
        }
    }
}
