package com.rentetix.hellomovie.moviemanager;

import android.content.Context;

// Reports an error code and message; kind selects whether owner is a Context or a DownloadCallback.
public final class CodeMessageRunnable implements Runnable {
    public final Object owner;
    public final int code;
    public final int reqId;
    public final String message;
    public final int kind;

    public CodeMessageRunnable(Object owner, int code, int reqId, String message, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.code = code;
        this.reqId = reqId;
        this.message = message;
    }

    @Override
    public final void run() {
        // owner is cast by kind: a Context for 0, a DownloadCallback for any other value. A wrong
        // pairing throws ClassCastException only when run.
        switch (kind) {
            case 0:
                {
                    // These locals share the field names, so the fields are read through this.
                    int code = this.code;
                    int reqId = this.reqId;
                    String message = this.message;
                    MovieManager$downloadJson$1$3$downloadError$1.deleteEtagAndReportError((Context) owner, code, reqId, message);
                    return;
                }
            default:
                {
                    int code = this.code;
                    int reqId = this.reqId;
                    String message = this.message;
                    MovieManager$downloadVoiceGuide$1$reqid$1.notifyDownloadError((DownloadCallback) owner, code, reqId, message);
                    return;
                }
        }
    }
}
