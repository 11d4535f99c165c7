/*
 * Builds a HomePageMapView on each create call and keeps the latest one in view, which
 * NativeViewPlugin uses to route change_city.
 */
package com.selveza.parkxg.views.flutter.home;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Creates the home map; view is the one created last.
 */
public class HomePageMapViewFactory extends PlatformViewFactory {
    /**
     * Null until the first create; the creation params are ignored.
     */
    public HomePageMapView view;

    public HomePageMapViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        view = new HomePageMapView(context);
        return view;
    }
}
