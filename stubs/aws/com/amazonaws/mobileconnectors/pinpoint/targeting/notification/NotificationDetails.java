// Stand-in for the AWS SDK's
// com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationDetails
// (aws-android-sdk-pinpoint): a push message's sender and data.
package com.amazonaws.mobileconnectors.pinpoint.targeting.notification;

import java.util.Map;

public class NotificationDetails {
    private final String from;
    private final Map<String, String> mapData;

    private NotificationDetails(String from, Map<String, String> mapData) {
        this.from = from;
        this.mapData = mapData;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getMapData() {
        return mapData;
    }

    public static final class Builder {
        private String from;
        private Map<String, String> mapData;

        public Builder from(String from) {
            this.from = from;
            return this;
        }

        public Builder mapData(Map<String, String> mapData) {
            this.mapData = mapData;
            return this;
        }

        public NotificationDetails build() {
            return new NotificationDetails(from, mapData);
        }
    }
}
