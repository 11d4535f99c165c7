// Stand-in for the Baidu map SDK's Marker: an icon, or the frames of an animated icon, at a point.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * Unlike the SDK's Marker, which has setters such as setPosition, this stub cannot change once
 * built.
 */
public final class Marker extends Overlay {
    private final LatLng position;
    private final ArrayList<BitmapDescriptor> icons;
    private final boolean clickable;
    private final Bundle extraInfo;
    private final int zIndex;

    Marker(LatLng position, ArrayList<BitmapDescriptor> icons, boolean clickable, Bundle extraInfo, int zIndex) {
        this.position = position;
        this.icons = icons;
        this.clickable = clickable;
        this.extraInfo = extraInfo;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icons.get(0);
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public boolean isClickable() {
        return clickable;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }
}
