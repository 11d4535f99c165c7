// Stand-in for the Flutter engine's PlatformViewRegistry: where plugins register view factories
// by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
