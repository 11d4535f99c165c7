package com.selveza.parkxg.views.flutter.park_detail;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;

/**
 * Creates a park detail map from the park's map; view is the one created last.
 */
public class ParkDetailMapViewFactory extends PlatformViewFactory {
    public ParkDetailMapView view;

    public ParkDetailMapViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // StandardMessageCodec decodes a Dart map as a HashMap. Any other params type throws here.
        view = new ParkDetailMapView(context, (HashMap) args);
        return view;
    }
}
