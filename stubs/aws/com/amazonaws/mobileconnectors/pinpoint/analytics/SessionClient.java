// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient
// (aws-android-sdk-pinpoint): starting and stopping a session records the SDK's
// "_session.start" / "_session.stop" events.
package com.amazonaws.mobileconnectors.pinpoint.analytics;

public class SessionClient {
    private final AnalyticsClient analyticsClient;

    public SessionClient(AnalyticsClient analyticsClient) {
        this.analyticsClient = analyticsClient;
    }

    public void startSession() {
        analyticsClient.recordEvent(analyticsClient.createEvent("_session.start"));
    }

    public void stopSession() {
        analyticsClient.recordEvent(analyticsClient.createEvent("_session.stop"));
    }
}
