// Stand-in for the AWS SDK's
// com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient
// (aws-android-sdk-pinpoint): keeps the campaign pushes handed to it and the registered device
// token (there is no Pinpoint service to show or register them with).
package com.amazonaws.mobileconnectors.pinpoint.targeting.notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationClient {
    private final List<NotificationDetails> campaignPushes = new ArrayList<>();
    private volatile String deviceToken;

    public synchronized void handleCampaignPush(NotificationDetails details) {
        campaignPushes.add(details);
    }

    public void registerDeviceToken(String token) {
        deviceToken = token;
    }

    public synchronized List<NotificationDetails> getCampaignPushes() {
        return new ArrayList<>(campaignPushes);
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
