package com.rentetix.hellomovie.moviemanager;

// Runs a JSON download report without arguments; kind selects the report.
public final class NoArgRunnable implements Runnable {
    public final int kind;

    public NoArgRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 0 sends the code-3 failure; every other value sends the empty-success report.
        switch (kind) {
            case 0:
                MovieManager$downloadJson$1$3$downloadError$1.reportJsonFailureCode3();
                return;
            default:
                MovieManager$downloadJson$1$3$downloadError$1.reportJsonSuccessEmpty();
                return;
        }
    }
}
