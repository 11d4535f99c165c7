/*
 * Starts the Flutter activity, initialises the map SDK and registers the two plugins that provide
 * the native views and their channels.
 */
package com.selveza.parkxg;

import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.selveza.parkxg.plugin.NativeViewPlugin;
import com.selveza.parkxg.plugin.PluginForSearchParkPage;

import io.flutter.app.FlutterActivity;

public class MainActivity extends FlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK must be initialised before any map view is created.
        SDKInitializer.initialize(getApplicationContext());
        // Each plugin gets its own registrar, keyed by its class name.
        NativeViewPlugin.registerWith(registrarFor(NativeViewPlugin.class.getName()));
        PluginForSearchParkPage.registerWith(registrarFor(PluginForSearchParkPage.class.getName()));
    }
}
