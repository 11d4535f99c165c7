// Stand-in for the Baidu map SDK's BaiduMap (its renderer draws through native code and is not
// served). It keeps the map's status (centre, zoom) and its overlays, and reports drags, taps and
// touches from its MapView to the listeners. Positions are placed on the screen with the usual
// web-map projection: 256 pixels for the world at zoom 0, twice as many at each level.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;

    BaiduMap() {
    }

    /**
     * Does nothing here; the SDK turns on its location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Jumps at once, reporting start and finish with no onMapStatusChange between, where the SDK
     * animates and reports the steps.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), REASON_DEVELOPER_ANIMATION);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** What the map shows now, in the order it was added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.remove();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    private void moveTo(MapStatus next, int reason) {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status, reason);
        status = next;
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
    }

    // Gestures, reported by MapView.

    void touched(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }

    void dragStarted() {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status, REASON_GESTURE);
    }

    /** The finger moved by (dx, dy) pixels: the map follows it, so its centre moves the other way. */
    void draggedBy(float dx, float dy) {
        double size = worldSize(status.zoom);
        double x = worldX(status.target.longitude, size) - dx;
        double y = worldY(status.target.latitude, size) - dy;
        double longitude = x / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        status = new MapStatus(new LatLng(latitude, longitude), status.zoom);
        if (statusChangeListener != null) statusChangeListener.onMapStatusChange(status);
    }

    void dragFinished() {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
    }

    /** A tap at (x, y) on a view of the given size: the top clickable marker within reach is clicked. */
    void tapped(float x, float y, int width, int height, float reach) {
        double size = worldSize(status.zoom);
        double centreX = worldX(status.target.longitude, size);
        double centreY = worldY(status.target.latitude, size);
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker) || !((Marker) overlay).isClickable()) continue;
            Marker marker = (Marker) overlay;
            double mx = worldX(marker.getPosition().longitude, size) - centreX + width / 2.0;
            double my = worldY(marker.getPosition().latitude, size) - centreY + height / 2.0;
            // Hits a circle of this reach around the marker's point, not the drawn icon that the
            // SDK tests.
            if (Math.hypot(mx - x, my - y) <= reach && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null && markerClickListener != null) markerClickListener.onMarkerClick(hit);
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
