package com.rentetix.hellomovie.moviemanager;

// Reports a download error; kind selects which download it belongs to.
public final class CallbackErrorRunnable implements Runnable {
    public final DownloadCallback callback;
    public final int kind;
    public final int reqId;
    public final Exception error;

    /**
     * reqId and error pass through unchanged, so a null error reaches the report as null.
     */
    public CallbackErrorRunnable(DownloadCallback callback, int reqId, Exception error, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.reqId = reqId;
        this.error = error;
    }

    @Override
    public final void run() {
        // Cases 0 to 2 pick the apk, image and subtitle reports; every other kind, including
        // unknown ones, goes to the voice-guide report. A new kind needs its own case above
        // default.
        switch (kind) {
            case 0:
                {
                    int reqid = reqId;
                    Exception ex = error;
                    MovieManager$downloadApk$1$reqid$1$downloadSuccess$1.reportApkDownloadError(callback, reqid, ex);
                    return;
                }
            case 1:
                {
                    int reqid = reqId;
                    Exception ex = error;
                    MovieManager$downloadImage$1$2$downloadSuccess$1.reportImageDownloadError(callback, reqid, ex);
                    return;
                }
            case 2:
                {
                    int reqid = reqId;
                    Exception ex = error;
                    MovieManager$downloadSubtitle$1$reqid$1$downloadSuccess$1.reportFailure(callback, reqid, ex);
                    return;
                }
            default:
                {
                    int reqid = reqId;
                    Exception ex = error;
                    MovieManager$downloadVoiceGuide$1$reqid$1$downloadSuccess$1.reportFailure(callback, reqid, ex);
                    return;
                }
        }
    }
}
