/*
 * Creates one method channel and registers three platform view factories. The home map and park
 * detail factories are kept as fields so that onMethodCall can reach the view each one created
 * last: change_city goes to the home map and set_park_data to the detail map. A call that arrives
 * before its view exists, or under any other name, is answered notImplemented.
 */
package com.selveza.parkxg.plugin;

import com.selveza.parkxg.views.flutter.home.HomePageMapViewFactory;
import com.selveza.parkxg.views.flutter.park_detail.ParkDetailMapViewFactory;
import com.selveza.parkxg.views.flutter.search_parks.TestViewFactory;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;

/**
 * Registers the home map, the park detail map and the test view, and passes the Dart side's calls
 * to the live views.
 */
public class NativeViewPlugin implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.selveza.parkxg/native_view";

    /**
     * Static, so each registerWith replaces the channel that getChannel returns.
     */
    private static MethodChannel channel;

    private final HomePageMapViewFactory homePageMapViewFactory = new HomePageMapViewFactory();
    private final ParkDetailMapViewFactory parkDetailMapViewFactory = new ParkDetailMapViewFactory();

    public static void registerWith(PluginRegistry.Registrar registrar) {
        NativeViewPlugin plugin = new NativeViewPlugin();
        channel = new MethodChannel(registrar.messenger(), CHANNEL);
        channel.setMethodCallHandler(plugin);
        PlatformViewRegistry registry = registrar.platformViewRegistry();
        registry.registerViewFactory("home_page_map_view", plugin.homePageMapViewFactory);
        registry.registerViewFactory("park_detail_map_view", plugin.parkDetailMapViewFactory);
        // The test view factory is not kept, so its views receive no channel calls.
        registry.registerViewFactory("test_view", new TestViewFactory());
    }

    public static MethodChannel getChannel() {
        return channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The arguments are cast to HashMap, and the reply is sent only after the view has taken
        // them.
        if ("change_city".equals(call.method) && homePageMapViewFactory.view != null) {
            homePageMapViewFactory.view.changeCity((HashMap) call.arguments);
            result.success(null);
        } else if ("set_park_data".equals(call.method) && parkDetailMapViewFactory.view != null) {
            parkDetailMapViewFactory.view.setData((HashMap) call.arguments);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
