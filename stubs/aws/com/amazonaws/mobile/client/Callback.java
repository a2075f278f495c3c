// Stand-in for the AWS SDK's com.amazonaws.mobile.client.Callback (aws-android-sdk-mobile-client):
// the result-or-error listener AWSMobileClient.initialize answers.
package com.amazonaws.mobile.client;

public interface Callback<R> {
    void onResult(R result);

    void onError(Exception e);
}
