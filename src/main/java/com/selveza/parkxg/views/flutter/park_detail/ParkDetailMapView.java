/*
 * Embeds a Baidu map in a Flutter platform view, centres it on one park's coordinates and marks
 * that spot with a pin. The Context constructors inflate the layout and run setMapView, which
 * fetches the map and fixes zoom 18 with zoom controls hidden. setData relies on baiduMap having
 * been set, so it only works after that setup. placePinOfPark removes the pin it placed before, so
 * repeated setData calls leave one park marker. dispose tears down the MapView when Flutter
 * releases the view.
 */
package com.selveza.parkxg.views.flutter.park_detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.selveza.parkxg.R;

import io.flutter.plugin.platform.PlatformView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ParkDetailMapView extends LinearLayout implements PlatformView {
    private MapView mapView;

    private BaiduMap baiduMap;

    private Overlay overlay;

    /**
     * data needs the "latitude" and "longitude" keys, read by setData.
     */
    public ParkDetailMapView(Context context, HashMap data) {
        super(context);
        inflate(context, R.layout.park_detail_map_view,this);
        setMapView();
        setData(data);
    }

    public ParkDetailMapView(Context context) {
        super(context);
        inflate(context, R.layout.park_detail_map_view,this);
        setMapView();
    }

    /**
     * Neither inflates the layout nor runs setMapView, so mapView and baiduMap stay null for views
     * built this way.
     */
    public ParkDetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParkDetailMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParkDetailMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both values must be Double objects; a missing key makes the unboxing throw
     * NullPointerException before the map moves. Only the centre is animated, so the zoom set in
     * setMapView stays.
     */
    public void setData(HashMap data){
        double latitude = (Double) data.get("latitude");
        double longitude = (Double) data.get("longitude");
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
        placePinOfPark(latLng);
    }

    private void setMapView(){
        mapView = findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        mapView.getMap().setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        // Starting zoom level is 18; setData later changes the centre only.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void dispose() {
        // Forwards Flutter's teardown to the Baidu MapView so it can free its map resources.
        mapView.onDestroy();
    }

    private void placePinOfPark(LatLng latLng){
        // Drops the previous marker first, so calling setData twice shows a pin only at the newest
        // position.
        if(overlay != null){
            overlay.remove();
            overlay = null;
        }

        final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.homepage_map_icon_yard3x);

        // The icon is scaled to 68% on both axes, and no extra info is attached to the marker.
        MarkerOptions option = new MarkerOptions().position(latLng).
                icon(bitmapDescriptor).scaleY(0.68F).scaleX(0.68F).extraInfo(null);
        overlay = baiduMap.addOverlay(option);
    }

    private void makeWindowTransparent() {
        // Posted so it runs after this view is attached, when getParent can return a parent. It
        // climbs to the topmost parent, reflectively calls its getView method, reads that object's
        // private mWindow field and sets a solid red window background; any reflection failure is
        // printed and ignored.
        post(new Runnable() {
            @Override
            public void run() {
                // hack 窗口背景
                ViewParent parent = getParent();
                if (parent != null) {
                    ViewParent root = parent;
                    while (root.getParent() != null) {
                        root = root.getParent();
                    }
                    try {
                        Method getViewMethod = root.getClass().getDeclaredMethod("getView");
                        Object view = getViewMethod.invoke(root);
                        Field windowField = view.getClass().getDeclaredField("mWindow");
                        windowField.setAccessible(true);
                        Window windowInstance = (Window) windowField.get(view);
                        windowInstance.setBackgroundDrawable(new ColorDrawable(Color.RED));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
