// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient
// (aws-android-sdk-pinpoint): recordEvent keeps an event; submitEvents moves the kept events to
// the submitted list (there is no Pinpoint service to send them to).
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsClient {
    private final List<AnalyticsEvent> pending = new ArrayList<>();
    private final List<AnalyticsEvent> submitted = new ArrayList<>();

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        pending.add(event);
    }

    public synchronized void submitEvents() {
        submitted.addAll(pending);
        pending.clear();
    }

    /** Events recorded and not yet submitted. */
    public synchronized List<AnalyticsEvent> getPendingEvents() {
        return new ArrayList<>(pending);
    }

    /** Events submitted so far, oldest first. */
    public synchronized List<AnalyticsEvent> getSubmittedEvents() {
        return new ArrayList<>(submitted);
    }
}
