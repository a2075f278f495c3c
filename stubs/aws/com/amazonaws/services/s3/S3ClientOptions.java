// Stand-in for the AWS SDK's com.amazonaws.services.s3.S3ClientOptions (aws-android-sdk-s3):
// holds the Transfer Acceleration switch.
package com.amazonaws.services.s3;

public final class S3ClientOptions {
    private final boolean accelerateModeEnabled;

    private S3ClientOptions(boolean accelerateModeEnabled) {
        this.accelerateModeEnabled = accelerateModeEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isAccelerateModeEnabled() {
        return accelerateModeEnabled;
    }

    public static final class Builder {
        private boolean accelerateModeEnabled;

        public Builder setAccelerateModeEnabled(boolean enabled) {
            this.accelerateModeEnabled = enabled;
            return this;
        }

        public S3ClientOptions build() {
            return new S3ClientOptions(accelerateModeEnabled);
        }
    }
}
