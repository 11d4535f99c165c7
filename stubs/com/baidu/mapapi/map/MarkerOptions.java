// Stand-in for the Baidu map SDK's MarkerOptions. Only what the map stand-in draws and hit-tests
// is kept; anchor, scale and frame period change nothing here.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private boolean clickable = true;
    private Bundle extraInfo;
    private int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> frames) {
        icons.clear();
        icons.addAll(frames);
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    public MarkerOptions scaleX(float scale) {
        return this;
    }

    public MarkerOptions scaleY(float scale) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay build() {
        // Built even with no icon or position here; the SDK's addOverlay rejects a marker lacking
        // either.
        ArrayList<BitmapDescriptor> copies = new ArrayList<>();
        for (BitmapDescriptor icon : icons) {
            copies.add(icon.copy());
        }
        return new Marker(position, copies, clickable, extraInfo, zIndex);
    }
}
