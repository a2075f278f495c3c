// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent
// (aws-android-sdk-pinpoint): an event type with its attributes and metrics.
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEvent {
    private final String eventType;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Map<String, Double> metrics = new LinkedHashMap<>();

    AnalyticsEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public AnalyticsEvent addAttribute(String name, String value) {
        attributes.put(name, value);
        return this;
    }

    public AnalyticsEvent addMetric(String name, Double value) {
        metrics.put(name, value);
        return this;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public Double getMetric(String name) {
        return metrics.get(name);
    }

    public Map<String, String> getAllAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    public Map<String, Double> getAllMetrics() {
        return Collections.unmodifiableMap(metrics);
    }
}
