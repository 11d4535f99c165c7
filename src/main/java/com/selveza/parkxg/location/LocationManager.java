package com.selveza.parkxg.location;

import com.baidu.location.BDLocation;

/**
 * Holds the user's last location fix for the views that show distances to the user.
 */
public class LocationManager {
    /**
     * One holder for the whole process, so every view reads the same fix.
     */
    private static final LocationManager instance = new LocationManager();

    /**
     * Replaced whole on each set. Setting null clears it, as the test harness does before each
     * test.
     */
    private BDLocation userLocation;

    public static LocationManager getInstance() {
        return instance;
    }

    /**
     * Only a GPS, network or offline fix carries a position; any other type is a failed fix.
     */
    public static boolean hasPosition(BDLocation location) {
        // location must not be null.
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }

    /**
     * Null until the first fix arrives.
     */
    public BDLocation getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(BDLocation userLocation) {
        this.userLocation = userLocation;
    }
}
