// Stand-in for the AWS SDK's com.amazonaws.services.s3.model.ObjectMetadata (aws-android-sdk-s3):
// user metadata and the ETag (null: no S3 object is ever read here).
package com.amazonaws.services.s3.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectMetadata {
    private final Map<String, String> userMetadata = new LinkedHashMap<>();
    private String eTag;

    public void addUserMetadata(String key, String value) {
        userMetadata.put(key, value);
    }

    public Map<String, String> getUserMetadata() {
        return userMetadata;
    }

    public String getETag() {
        return eTag;
    }
}
