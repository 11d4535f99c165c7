// Stand-in for the Baidu navigation SDK's BNRoutePlanNode: one end of a route. The stand-in's
// planner only records the ends, so name, description and coordinate type are not kept.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    private final double longitude;
    private final double latitude;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, int coType) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return "(longitude " + longitude + ", latitude " + latitude + ")";
    }
}
