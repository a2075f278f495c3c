package com.rentetix.hellomovie.moviemanager;

// Reports to a DownloadCallback; kind selects which report is sent.
public final class CallbackRunnable implements Runnable {
    public final DownloadCallback callback;
    public final int kind;

    /**
     * Holds only callback and kind, so each run sends the same report again.
     */
    public CallbackRunnable(DownloadCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // kind runs from 0 to 6; any other value sends the invalid-file report, so a new kind
        // needs its own case above default.
        switch (kind) {
            case 0:
                MovieManager$checkTheaterByPasscode$1.reportAwsLoginFailure(callback);
                return;
            case 1:
                MovieManager$checkTheaterByPasscode$1$reqid$1$downloadSuccess$1.reportPasscodeMismatch(callback);
                return;
            case 2:
                MovieManager$downloadApk$1.reportAwsLoginFailure(callback);
                return;
            case 3:
                MovieManager$downloadImage$1.reportAwsLoginFailure(callback);
                return;
            case 4:
                MovieManager$downloadSubtitle$1.reportLoginFailure(callback);
                return;
            case 5:
                MovieManager$downloadVoiceGuide$1.reportLoginFailure(callback);
                return;
            case 6:
                SecureDownloader.reportCookieError(callback);
                return;
            default:
                SecureDownloader$downloadZip$2.reportInvalidFile(callback);
                return;
        }
    }
}
