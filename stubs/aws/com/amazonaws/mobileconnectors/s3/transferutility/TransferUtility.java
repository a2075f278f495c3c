// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
// (aws-android-sdk-s3).
// Behaviour: there is no S3 service in this build, so every download fails: its observer goes to
// FAILED on the main thread right after download returns (the app downloads through
// SecureDownloader instead). cancel stops a transfer that has not ended yet.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amazonaws.services.s3.AmazonS3Client;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, TransferObserver> TRANSFERS = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TransferUtility() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver download(String bucket, String key, File file) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), file);
        TRANSFERS.put(observer.getId(), observer);
        mainHandler.post(() -> end(observer, TransferState.FAILED));
        return observer;
    }

    public boolean cancel(int id) {
        TransferObserver observer = TRANSFERS.get(id);
        if (observer == null) {
            return false;
        }
        return end(observer, TransferState.CANCELED);
    }

    private static boolean end(TransferObserver observer, TransferState state) {
        if (TRANSFERS.remove(observer.getId()) == null) {
            return false;
        }
        observer.changeState(state);
        return true;
    }

    public static final class Builder {
        private Context context;
        private AmazonS3Client s3Client;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility();
        }
    }
}
