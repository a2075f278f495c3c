// Stand-in for the AWS SDK's com.amazonaws.ClientConfiguration (aws-android-sdk-core): holds the
// retry, timeout and logging settings it is given.
package com.amazonaws;

public class ClientConfiguration {
    private int maxErrorRetry = -1;
    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private boolean curlLogging;

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public boolean isCurlLogging() {
        return curlLogging;
    }

    public void setCurlLogging(boolean curlLogging) {
        this.curlLogging = curlLogging;
    }
}
