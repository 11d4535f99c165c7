package com.selveza.parkxg.views.flutter.search_parks;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;

/**
 * Creates the park search page in the plugin's Activity from the creation params; view is the page
 * created last.
 */
public class SearchForParkingSpaceViewFactory extends PlatformViewFactory {
    public SearchForParkingSpaceView view;

    private final Activity activity;

    public SearchForParkingSpaceViewFactory(Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // The page is built in the Activity given at registration, not in the context passed here.
        // Each create replaces view.
        view = new SearchForParkingSpaceView(activity, (HashMap) args);
        return view;
    }
}
