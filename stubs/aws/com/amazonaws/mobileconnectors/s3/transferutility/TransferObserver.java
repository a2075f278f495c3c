// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
// (aws-android-sdk-s3): one transfer's id, file, state and listener.
package com.amazonaws.mobileconnectors.s3.transferutility;

import java.io.File;

public class TransferObserver {
    private final int id;
    private final File file;
    private volatile TransferState state = TransferState.IN_PROGRESS;
    private volatile TransferListener listener;

    TransferObserver(int id, File file) {
        this.id = id;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public String getAbsoluteFilePath() {
        return file.getAbsolutePath();
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    public void cleanTransferListener() {
        this.listener = null;
    }

    /** Moves the transfer to newState and tells the listener. */
    void changeState(TransferState newState) {
        state = newState;
        TransferListener l = listener;
        if (l != null) {
            l.onStateChanged(id, newState);
        }
    }
}
