// Stand-in for the AWS SDK's com.amazonaws.regions.Regions (aws-android-sdk-core): the region the
// app names.
package com.amazonaws.regions;

public enum Regions {
    AP_NORTHEAST_1("ap-northeast-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
