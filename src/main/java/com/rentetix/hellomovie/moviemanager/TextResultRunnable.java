package com.rentetix.hellomovie.moviemanager;

// Reports a downloaded text result; kind selects subtitle or voice guide.
public final class TextResultRunnable implements Runnable {
    public final DownloadCallback callback;
    public final int reqId;
    public final int kind;
    public final String text;

    /**
     * kind comes before text here, unlike the other runnables, which take kind last.
     */
    public TextResultRunnable(DownloadCallback callback, int reqId, int kind, String text) {
        this.kind = kind;
        this.callback = callback;
        this.reqId = reqId;
        this.text = text;
    }

    @Override
    public final void run() {
        // kind 0 reports a subtitle; every other value reports a voice guide.
        switch (kind) {
            case 0:
                {
                    int reqid = reqId;
                    String content = text;
                    MovieManager$downloadSubtitle$1$reqid$1$downloadSuccess$1.reportSuccess(callback, reqid, content);
                    return;
                }
            default:
                {
                    int reqid = reqId;
                    String content = text;
                    MovieManager$downloadVoiceGuide$1$reqid$1$downloadSuccess$1.reportSuccess(callback, reqid, content);
                    return;
                }
        }
    }
}
