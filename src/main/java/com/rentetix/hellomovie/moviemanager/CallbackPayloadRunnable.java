package com.rentetix.hellomovie.moviemanager;

import android.content.Context;

// Reports a finished download with its payload; kind selects the payload type.
public final class CallbackPayloadRunnable implements Runnable {
    public final DownloadCallback callback;
    public final int kind;
    public final int reqId;
    public final Object payload;

    /**
     * The constructor checks nothing; a payload of the wrong type fails only when run.
     */
    public CallbackPayloadRunnable(DownloadCallback callback, int reqId, Object payload, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.reqId = reqId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // payload must match kind: a Context for 0, a Movie for any other value, otherwise the
        // cast throws ClassCastException.
        switch (kind) {
            case 0:
                {
                    int reqid = reqId;
                    Context context = (Context) payload;
                    MovieManager$downloadApk$1$reqid$1$downloadSuccess$1.reportApkDownloaded(callback, reqid, context);
                    return;
                }
            default:
                {
                    int reqid = reqId;
                    Movie movie = (Movie) payload;
                    MovieManager$downloadImage$1$2$downloadSuccess$1.reportImageDownloaded(callback, reqid, movie);
                    return;
                }
        }
    }
}
