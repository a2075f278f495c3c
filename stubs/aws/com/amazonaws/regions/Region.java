// Stand-in for the AWS SDK's com.amazonaws.regions.Region (aws-android-sdk-core): a region by name.
package com.amazonaws.regions;

public final class Region {
    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region.getName());
    }

    public String getName() {
        return name;
    }
}
