package com.rentetix.hellomovie.moviemanager;

// Reports a request id to its target; kind selects the target type and report.
public final class IntResultRunnable implements Runnable {
    public final Object target;
    public final int reqId;
    public final int kind;

    public IntResultRunnable(int reqId, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.reqId = reqId;
    }

    @Override
    public final void run() {
        // target must be a DownloadCallback for kinds 0 and 1 and a Downloader.DownloadListener
        // otherwise; a mismatch fails at the cast.
        switch (kind) {
            case 0:
                MovieManager$downloadSubtitle$1$reqid$1$downloadSuccess$1.reportUnzipError((DownloadCallback) target, reqId);
                return;
            case 1:
                MovieManager$downloadVoiceGuide$1$reqid$1$downloadSuccess$1.reportUnzipError((DownloadCallback) target, reqId);
                return;
            default:
                Downloader.DownloadListener.reportCancel((Downloader.DownloadListener) target, reqId);
                return;
        }
    }
}
