// Stand-in for the Flutter engine's v1 FlutterActivity (the engine is not served). It is the host
// of the app's plugins: it shows the platform views that the Dart side creates, by view type and
// with creation params, and carries channel calls between the plugins and the Dart side. The Dart
// side itself is the host's part: whoever plays it sets a handler per channel.
package io.flutter.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterActivity extends Activity implements PluginRegistry, BinaryMessenger, PlatformViewRegistry {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private FrameLayout content;
    private int nextViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        setContentView(content);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public Activity activity() {
                return FlutterActivity.this;
            }

            @Override
            public BinaryMessenger messenger() {
                return FlutterActivity.this;
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return FlutterActivity.this;
            }
        };
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // A second factory for a type replaces the first here, though false is returned; the
        // engine keeps the first.
        return factories.put(viewTypeId, factory) == null;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        nativeHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        MethodChannel.Result onMainThread = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (reply != null) mainThread.post(() -> reply.success(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (reply != null) mainThread.post(() -> reply.error(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void notImplemented() {
                if (reply != null) mainThread.post(reply::notImplemented);
            }
        };
        mainThread.post(() -> {
            if (dart == null) {
                onMainThread.notImplemented();
            } else {
                dart.onMethodCall(call, onMainThread);
            }
        });
    }

    /** The Dart side's handler of the calls that the native side makes on a channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** A call of the Dart side on a channel; the reply comes on the main thread. */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        mainThread.post(() -> {
            MethodChannel.MethodCallHandler handler = nativeHandlers.get(channel);
            if (handler == null) {
                reply.notImplemented();
            } else {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            }
        });
    }

    /** Creates a platform view by its type and shows it in the page; returns its id. */
    public int createPlatformView(String viewType, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalArgumentException("No factory for view type " + viewType);
        }
        int id = nextViewId++;
        PlatformView view = factory.create(this, id, creationParams);
        views.put(id, view);
        // Every view fills the page, the newest on top; the engine sizes and places it as its Dart
        // widget lays out.
        content.addView(view.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return id;
    }

    public PlatformView getPlatformView(int id) {
        return views.get(id);
    }

    /** Takes a platform view off the page and disposes it, as when its Flutter page closes. */
    public void disposePlatformView(int id) {
        PlatformView view = views.remove(id);
        content.removeView(view.getView());
        view.dispose();
    }
}
