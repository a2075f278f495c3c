// Stand-in for the AWS SDK's com.amazonaws.auth.CognitoCachingCredentialsProvider
// (aws-android-sdk-core). There is no Cognito service here: the identity id is made on this
// device ("<region>:<random UUID>") the first time it is asked for, and kept in the same
// SharedPreferences file and key the SDK caches it under.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;
import com.amazonaws.mobile.config.AWSConfiguration;
import java.util.UUID;
import org.json.JSONObject;

public class CognitoCachingCredentialsProvider {
    private static final String PREFS = "com.amazonaws.android.auth";

    private final Context context;
    private final String poolId;
    private final String region;

    public CognitoCachingCredentialsProvider(Context context, AWSConfiguration awsConfiguration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        JSONObject cognito = awsConfiguration.optJsonObject("CredentialsProvider")
                .optJSONObject("CognitoIdentity").optJSONObject(awsConfiguration.getConfiguration());
        this.poolId = cognito.optString("PoolId");
        this.region = cognito.optString("Region");
    }

    public String getIdentityId() {
        synchronized (CognitoCachingCredentialsProvider.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String key = poolId + ".identityId";
            String id = prefs.getString(key, null);
            if (id == null) {
                id = region + ":" + UUID.randomUUID();
                prefs.edit().putString(key, id).commit();
            }
            return id;
        }
    }
}
