// Stand-in for the AWS SDK's com.amazonaws.mobile.config.AWSConfiguration
// (aws-android-sdk-core): reads the app's res/raw/awsconfiguration.json.
package com.amazonaws.mobile.config;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public final class AWSConfiguration {
    private static final String DEFAULT = "Default";

    private final JSONObject json;

    public AWSConfiguration(Context context) {
        int resId = context.getResources().getIdentifier("awsconfiguration", "raw", context.getPackageName());
        if (resId == 0) {
            throw new RuntimeException("res/raw/awsconfiguration.json is missing");
        }
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Failed to read awsconfiguration.json", e);
        }
    }

    /** The configuration name, whose entries the sections keep ("Default"). */
    public String getConfiguration() {
        return DEFAULT;
    }

    /** The section named key (its "Default" entry where it has one), or null when absent. */
    public JSONObject optJsonObject(String key) {
        JSONObject section = json.optJSONObject(key);
        if (section == null) {
            return null;
        }
        JSONObject named = section.optJSONObject(DEFAULT);
        return named != null ? named : section;
    }
}
