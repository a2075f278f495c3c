package com.rentetix.hellomovie.moviemanager;

import android.content.Context;

// Runs a JSON download report with a Context; kind selects the report.
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        // Only 0, 1 and 2 are explicit; any other kind sends the code-4 failure report, so a new
        // kind needs its own case.
        switch (kind) {
            case 0:
                MovieManager$downloadJson$1.reportLocalJsonMissing(context);
                return;
            case 1:
                MovieManager$downloadJson$1.reportAwsLoginFailureWithEtag(context);
                return;
            case 2:
                MovieManager$downloadJson$1$3$downloadSuccess$1.reportJsonFailureCode3(context);
                return;
            default:
                MovieManager$downloadJson$1$3$downloadSuccess$1.reportJsonFailureCode4(context);
                return;
        }
    }
}
