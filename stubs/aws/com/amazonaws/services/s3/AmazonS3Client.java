// Stand-in for the AWS SDK's com.amazonaws.services.s3.AmazonS3Client (aws-android-sdk-s3).
// Behaviour: there is no S3 service in this build, so every request fails: getObjectMetadata
// throws as an unreachable service would (the app downloads through SecureDownloader instead).
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectMetadata;

public class AmazonS3Client {
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final Region region;
    private final ClientConfiguration configuration;
    private S3ClientOptions options = S3ClientOptions.builder().build();

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider, Region region) {
        this(credentialsProvider, region, new ClientConfiguration());
    }

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider, Region region,
                          ClientConfiguration configuration) {
        this.credentialsProvider = credentialsProvider;
        this.region = region;
        this.configuration = configuration;
    }

    public void setS3ClientOptions(S3ClientOptions options) {
        this.options = options;
    }

    public ObjectMetadata getObjectMetadata(String bucketName, String key) {
        throw new IllegalStateException("Unable to reach S3 (no S3 service in this build): "
                + region.getName() + "/" + bucketName + "/" + key);
    }
}
