/*
 * Builds the search page factory on the registrar's Activity, registers it as
 * search_for_parking_space_view and listens on its own channel. change_city and change_destination
 * go to the page created last. With no page yet, or for any other method, the call is answered
 * notImplemented.
 */
package com.selveza.parkxg.plugin;

import com.selveza.parkxg.views.flutter.search_parks.SearchForParkingSpaceViewFactory;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;

/**
 * Registers the park search page and passes the Dart side's city and destination changes to the
 * live page.
 */
public class PluginForSearchParkPage implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.selveza.parkxg/search_park_page";

    /**
     * Static, so a later registerWith replaces the channel that getChannel returns.
     */
    private static MethodChannel channel;

    private final SearchForParkingSpaceViewFactory factory;

    /**
     * Only registerWith builds a plugin, so the factory always uses the registrar's Activity.
     */
    private PluginForSearchParkPage(SearchForParkingSpaceViewFactory factory) {
        this.factory = factory;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Pages are built in the registrar's Activity, not in the context later passed to create.
        PluginForSearchParkPage plugin = new PluginForSearchParkPage(new SearchForParkingSpaceViewFactory(registrar.activity()));
        channel = new MethodChannel(registrar.messenger(), CHANNEL);
        channel.setMethodCallHandler(plugin);
        registrar.platformViewRegistry().registerViewFactory("search_for_parking_space_view", plugin.factory);
    }

    public static MethodChannel getChannel() {
        return channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("change_city".equals(call.method) && factory.view != null) {
            factory.view.changeCity((HashMap) call.arguments);
            result.success(null);
        } else if ("change_destination".equals(call.method) && factory.view != null) {
            factory.view.changeDestination((HashMap) call.arguments);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
