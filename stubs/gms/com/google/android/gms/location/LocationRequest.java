// Stand-in for Google Play services' LocationRequest (play-services-location): the priority and
// interval of a request, set through the deprecated setters or the Builder.
package com.google.android.gms.location;

/** How accurate and how often the fused location updates should be. */
public final class LocationRequest {
    private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
    private long intervalMillis = 3600000L;

    private LocationRequest() {
    }

    /** @deprecated use LocationRequest.Builder */
    @Deprecated
    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** @deprecated use LocationRequest.Builder */
    @Deprecated
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** @deprecated use LocationRequest.Builder */
    @Deprecated
    public LocationRequest setInterval(long millis) {
        this.intervalMillis = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(int priority, long intervalMillis) {
            request.priority = priority;
            request.intervalMillis = intervalMillis;
        }

        public Builder(long intervalMillis) {
            request.intervalMillis = intervalMillis;
        }

        public Builder setPriority(int priority) {
            request.priority = priority;
            return this;
        }

        public Builder setIntervalMillis(long intervalMillis) {
            request.intervalMillis = intervalMillis;
            return this;
        }

        public LocationRequest build() {
            LocationRequest built = new LocationRequest();
            built.priority = request.priority;
            built.intervalMillis = request.intervalMillis;
            return built;
        }
    }
}
