/*
 * Boots MainActivity under Robolectric the way the app does. First it points the poi.data property
 * at a test resource, clears the shared user location and grants the location permissions. Then it
 * answers both plugin channels from one handler that records each call in calls. Tests choose the
 * replies by setting parks and collected, open views with open or send calls with fromDart, and
 * read what the app asked through argsOf. Each of these entry points ends with settle, which moves
 * the main looper on by 500 ms so posted and delayed work has run before any assertion.
 */
package com.selveza.parkxg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.selveza.parkxg.location.LocationManager;
import com.selveza.parkxg.plugin.NativeViewPlugin;
import com.selveza.parkxg.plugin.PluginForSearchParkPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

/**
 * Starts the app as the program does and plays the Dart side: records every call it gets and
 * answers search_parks with {@link #parks}, is_collected with {@link #collected} and
 * collect_destination with true.
 */
public class AppHarness {
    /**
     * Centre used by searchParams and park; park puts every park on LON, so only the latitude
     * differs between parks.
     */
    public static final double LAT = 30.6570;
    public static final double LON = 104.0660;
    public static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    public final MainActivity activity;
    /**
     * Every call the app made to the Dart side, from both channels, in arrival order.
     */
    public final List<MethodCall> calls = new ArrayList<>();
    /**
     * Read when each search_parks reply is built, so replacing it changes later replies.
     */
    public ArrayList<HashMap> parks = new ArrayList<>();
    /**
     * Answer to every is_collected call, whatever name is asked.
     */
    public boolean collected;

    public AppHarness() {
        try {
            // A missing resource makes getResource return null, and the resulting failure is
            // rethrown as IllegalStateException.
            System.setProperty("poi.data", new File(AppHarness.class.getResource("/test_pois.tsv").toURI()).getPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The location holder is a process-wide singleton, so without this a fix from an earlier
        // test would already count as known.
        LocationManager.getInstance().setUserLocation(null);
        // AndPermission answers through an AsyncTask: run it in line so that settling sees the answer.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted unless a test denies them: an unanswered request would hold AndPermission's
        // request thread, which lives on from one test to the next.
        shadowOf(app()).grantPermissions(LOCATION);
        // The Dart handlers are set after setup(), so they receive only calls made after that
        // point.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Methods other than search_parks, is_collected and collect_destination get a null
        // success, never notImplemented.
        MethodChannel.MethodCallHandler dart = (call, result) -> {
            calls.add(call);
            if ("search_parks".equals(call.method)) {
                HashMap<String, Object> reply = new HashMap<>();
                reply.put("list", parks);
                result.success(reply);
            } else if ("is_collected".equals(call.method)) {
                result.success(collected);
            } else {
                result.success("collect_destination".equals(call.method) ? true : null);
            }
        };
        activity.setDartHandler(PluginForSearchParkPage.CHANNEL, dart);
        activity.setDartHandler(NativeViewPlugin.CHANNEL, dart);
    }

    /**
     * Replaces the GPS last known location with a fix stamped now; no accuracy is set.
     */
    public static void setDevicePosition(double latitude, double longitude) {
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    @SuppressWarnings("unchecked")
    public <T extends PlatformView> T open(String viewType, Object params) {
        // The cast to T is unchecked, so a wrong type fails only where the caller uses the view.
        T view = (T) activity.getPlatformView(activity.createPlatformView(viewType, params));
        settle();
        return view;
    }

    /**
     * An error or notImplemented reply fails the test with an AssertionError naming the code or
     * the method, while a success value is ignored. It then settles so the view's follow-up work
     * has run.
     */
    public void fromDart(String channel, String method, Object arguments) {
        activity.invokeFromDart(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                throw new AssertionError(errorCode);
            }

            @Override
            public void notImplemented() {
                throw new AssertionError("not implemented: " + method);
            }
        });
        settle();
    }

    /**
     * Arguments of each recorded call with this method name, oldest first; empty when there were
     * none.
     */
    public List<Object> argsOf(String method) {
        List<Object> found = new ArrayList<>();
        for (MethodCall call : calls) {
            if (call.method.equals(method)) found.add(call.arguments);
        }
        return found;
    }

    public static void settle() {
        // 500 ms of simulated time, enough for the posted work and short delays the tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Creation params for the search page centred on LAT and LON; the tests pass type city or
     * location.
     */
    public static HashMap<String, Object> searchParams(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "成都");
        params.put("latitude", LAT);
        params.put("longitude", LON);
        params.put("type", type);
        return params;
    }

    /**
     * A park with fixed space counts (100 total, 10 free), price and unit. The id also prefixes
     * the name, and latitude, coupon flag and distance are chosen per test.
     */
    public static HashMap<String, Object> park(String id, double latitude, String coupon, int distance) {
        HashMap<String, Object> park = new HashMap<>();
        park.put("id", id);
        park.put("name", id + "停车场");
        park.put("latitude", latitude);
        park.put("longitude", LON);
        park.put("isGetCoupon", coupon);
        park.put("parkingSpaceNumber", 100);
        park.put("freeSpaceNum", 10);
        park.put("price", "5");
        park.put("unitPrice", "小时");
        park.put("additionalServices", "1");
        park.put("distance", distance);
        return park;
    }

    /**
     * Keeps each overlay whose icon bitmap equals the decoded resource pixel for pixel; every
     * overlay is cast to Marker.
     */
    public static List<Marker> markers(List<Overlay> overlays, int iconId) {
        List<Marker> found = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (((Marker) overlay).getIcon().getBitmap().sameAs(BitmapFactory.decodeResource(app().getResources(), iconId))) {
                found.add((Marker) overlay);
            }
        }
        return found;
    }

    /** A one-finger gesture on the view from (x, y) by (dx, dy) pixels; (0, 0) is a tap. */
    public static void touch(View view, float x, float y, float dx, float dy) {
        // DOWN, an optional MOVE 50 ms later and UP at 100 ms all share one down time. With dx and
        // dy both zero, no MOVE is sent: touch(v, 10, 20, 0, 0) sends only DOWN and UP at (10,
        // 20).
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The event times are set by hand; the looper clock moves only in this settle.
        settle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
