// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.pinpoint.PinpointManager
// (aws-android-sdk-pinpoint). There is no Pinpoint service here: the clients keep, in memory, the
// events, endpoint attributes and campaign calls they are given, for the app's tests to read.
package com.amazonaws.mobileconnectors.pinpoint;

import android.content.Context;
import android.content.SharedPreferences;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient;
import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient;
import java.util.UUID;

public class PinpointManager {
    private final AnalyticsClient analyticsClient;
    private final SessionClient sessionClient;
    private final TargetingClient targetingClient;
    private final NotificationClient notificationClient;

    public PinpointManager(PinpointConfiguration config) {
        analyticsClient = new AnalyticsClient();
        sessionClient = new SessionClient(analyticsClient);
        targetingClient = new TargetingClient(endpointId(config.getAppContext(), config.getAppId()));
        notificationClient = new NotificationClient();
    }

    /** The endpoint id is made once per app id on this device and kept in prefs. */
    private static String endpointId(Context context, String appId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.amazonaws.mobileconnectors.pinpoint", Context.MODE_PRIVATE);
        String key = appId + ".UniqueId";
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

    public AnalyticsClient getAnalyticsClient() {
        return analyticsClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public TargetingClient getTargetingClient() {
        return targetingClient;
    }

    public NotificationClient getNotificationClient() {
        return notificationClient;
    }
}
