// Stand-in for the AWS SDK's com.amazonaws.mobile.client.UserStateDetails
// (aws-android-sdk-mobile-client): a user state and its details.
package com.amazonaws.mobile.client;

import java.util.Map;

public final class UserStateDetails {
    private final UserState userState;
    private final Map<String, String> details;

    public UserStateDetails(UserState userState, Map<String, String> details) {
        this.userState = userState;
        this.details = details;
    }

    public UserState getUserState() {
        return userState;
    }

    public Map<String, String> getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "UserStateDetails{userState=" + userState + ", details=" + details + "}";
    }
}
