// Stand-in for the AWS SDK's
// com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfile
// (aws-android-sdk-pinpoint): the endpoint id and its attributes.
package com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EndpointProfile {
    private final String endpointId;
    private final Map<String, List<String>> attributes = new LinkedHashMap<>();

    public EndpointProfile(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getEndpointId() {
        return endpointId;
    }

    /** A copy of the attribute's values, or null when it is not set. */
    public synchronized List<String> getAttribute(String name) {
        List<String> values = attributes.get(name);
        return values == null ? null : new ArrayList<>(values);
    }

    public synchronized void addAttribute(String name, List<String> values) {
        attributes.put(name, new ArrayList<>(values));
    }

    public synchronized Map<String, List<String>> getAllAttributes() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : attributes.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }
}
