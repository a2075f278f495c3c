// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient
// (aws-android-sdk-pinpoint): keeps the endpoint's attributes; updateEndpointProfile keeps a copy
// of them in the list of updates (there is no Pinpoint service to send them to).
package com.amazonaws.mobileconnectors.pinpoint.targeting;

import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TargetingClient {
    private final EndpointProfile endpoint;
    private final List<Map<String, List<String>>> updates = new ArrayList<>();

    public TargetingClient(String endpointId) {
        this.endpoint = new EndpointProfile(endpointId);
    }

    public EndpointProfile currentEndpoint() {
        return endpoint;
    }

    public void addAttribute(String name, List<String> values) {
        endpoint.addAttribute(name, values);
    }

    public synchronized void updateEndpointProfile() {
        updates.add(endpoint.getAllAttributes());
    }

    /** The endpoint attributes as each updateEndpointProfile call sent them, oldest first. */
    public synchronized List<Map<String, List<String>>> getUpdates() {
        return new ArrayList<>(updates);
    }
}
