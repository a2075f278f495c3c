// Stand-in for the AWS SDK's com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
// (aws-android-sdk-auth-core): runOnUiThread posts the runnable on the main thread's Handler.
package com.amazonaws.mobile.auth.core.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
