// Stand-in for the AWS SDK's com.amazonaws.mobile.client.UserState (aws-android-sdk-mobile-client):
// only the states the guest sign-in of the stand-in AWSMobileClient reaches.
package com.amazonaws.mobile.client;

public enum UserState {
    GUEST,
    SIGNED_OUT
}
