// Stand-in for the AWS SDK's com.amazonaws.mobile.client.AWSMobileClient
// (aws-android-sdk-mobile-client). There is no Cognito service here: initialize signs in as a
// guest with the identity id CognitoCachingCredentialsProvider makes and keeps on this device.
package com.amazonaws.mobile.client;

import android.content.Context;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import java.util.Collections;

public final class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private volatile AWSConfiguration configuration;
    private volatile UserStateDetails userState =
            new UserStateDetails(UserState.SIGNED_OUT, Collections.<String, String>emptyMap());

    private AWSMobileClient() {
    }

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    /** Signs in as a guest and answers on the calling thread. */
    public void initialize(Context context, AWSConfiguration awsConfiguration, Callback<UserStateDetails> callback) {
        UserStateDetails details;
        try {
            String identityId = new CognitoCachingCredentialsProvider(context, awsConfiguration).getIdentityId();
            configuration = awsConfiguration;
            details = new UserStateDetails(UserState.GUEST, Collections.singletonMap("identityId", identityId));
            userState = details;
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onResult(details);
    }

    /** The configuration given to initialize; null before it. */
    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public UserStateDetails currentUserState() {
        return userState;
    }
}
