/*
 * Builds a new TestView on each create call, ignoring the view id and the creation params, and
 * keeps no reference to it.
 */
package com.selveza.parkxg.views.flutter.search_parks;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class TestViewFactory extends PlatformViewFactory {
    public TestViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new TestView(context);
    }
}
