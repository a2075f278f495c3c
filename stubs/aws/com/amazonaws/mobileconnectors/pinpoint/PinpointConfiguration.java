// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
// (aws-android-sdk-pinpoint): the context, credentials and the PinpointAnalytics AppId/Region of
// awsconfiguration.json.
package com.amazonaws.mobileconnectors.pinpoint;

import android.content.Context;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import org.json.JSONObject;

public class PinpointConfiguration {
    private final Context context;
    private final AWSMobileClient credentialsProvider;
    private final String appId;
    private final String region;

    public PinpointConfiguration(Context context, AWSMobileClient credentialsProvider, AWSConfiguration awsConfiguration) {
        this.context = context;
        this.credentialsProvider = credentialsProvider;
        JSONObject analytics = awsConfiguration.optJsonObject("PinpointAnalytics");
        this.appId = analytics.optString("AppId");
        this.region = analytics.optString("Region");
    }

    public Context getAppContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getRegion() {
        return region;
    }
}
