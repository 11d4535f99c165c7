/*
 * Runs the whole app under Robolectric, with both location permissions granted and a fixed GPS
 * fix, and answers both plugin channels from dartSide in place of the Dart code. It then creates
 * three platform views in turn: the search page, the home map and a park detail map. After each
 * one the main looper idles so the posted work has run, and then it prints the list rows, the map
 * centre and the pins. dartSide serves search_parks from ParkServer and toggles names in
 * collected. It reports membership for is_collected and prints any other call. The handlers are
 * set before any view is created, so every call the views make reaches dartSide.
 */
package com.selveza.parkxg.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.selveza.parkxg.MainActivity;
import com.selveza.parkxg.R;
import com.selveza.parkxg.plugin.NativeViewPlugin;
import com.selveza.parkxg.plugin.PluginForSearchParkPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.flutter.plugin.common.MethodChannel;
import parkserver.ParkServer;

/**
 * Starts the app as a phone would, with the Dart side played here: it answers search_parks from
 * the park server stand-in, keeps the collected destinations, and prints every other call. Then
 * it opens the search page, the home map and a park detail map and prints what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkFinderExample {
    /**
     * Names toggled by collect_destination, so is_collected answers true for a name only after an
     * odd number of toggles.
     */
    private final Set<String> collected = new HashSet<>();

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // AndPermission answers through an AsyncTask; in line, each idle sees its answer.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before the activity starts, so location requests from the views are allowed at
        // once.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // This becomes the GPS last known location, with 15 m accuracy and a time stamp of now.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(30.6590);
        device.setLongitude(104.0640);
        device.setAccuracy(15);
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);

        // setup() takes the activity through create, start and resume, so onCreate has initialised
        // the map SDK and registered both plugins before the handlers are set.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call from either channel is answered synchronously with whatever dartSide returns,
        // so a null return becomes a success with no value.
        activity.setDartHandler(PluginForSearchParkPage.CHANNEL, (call, result) -> result.success(dartSide(call.method, call.arguments)));
        activity.setDartHandler(NativeViewPlugin.CHANNEL, (call, result) -> result.success(dartSide(call.method, call.arguments)));

        // Creation params for the search page: a city name, its centre coordinates and type
        // location.
        HashMap<String, Object> page = new HashMap<>();
        page.put("name", "成都");
        page.put("latitude", 30.6570);
        page.put("longitude", 104.0660);
        page.put("type", "location");
        // createPlatformView returns an id, and getPlatformView maps it back to the live view; the
        // idle then runs the posted work so the list is filled before printing.
        View search = activity.getPlatformView(activity.createPlatformView("search_for_parking_space_view", page)).getView();
        idle();
        System.out.println("== Search page: " + text(search, R.id.city_name_text_view));
        System.out.println("-- recommended");
        printRows(search);
        // Switches the list to nearby parks; the looper must idle again before the rows show the
        // new result.
        search.findViewById(R.id.search_park_btn_fujin).performClick();
        idle();
        System.out.println("-- nearby");
        printRows(search);
        printPins(((MapView) search.findViewById(R.id.search_park_page_map)).getMap());

        // The home map takes no creation params.
        View home = activity.getPlatformView(activity.createPlatformView("home_page_map_view", null)).getView();
        idle();
        System.out.println("== Home map");
        printPins(((MapView) home.findViewById(R.id.bmapView)).getMap());

        // Opens the detail map on the first park the server returns for this centre with distance
        // 3, so its name and pin belong to a real result.
        HashMap park = ParkServer.searchParks(30.6570, 104.0660, 3).get(0);
        View detail = activity.getPlatformView(activity.createPlatformView("park_detail_map_view", park)).getView();
        idle();
        System.out.println("== Park detail map: " + park.get("name"));
        printPins(((MapView) detail.findViewById(R.id.bmapView)).getMap());
    }

    /**
     * Latitude and longitude must arrive as Double because of the casts; distance may be any
     * Number, or absent, which becomes 3. The reply is a map whose list key holds the parks.
     */
    private Object dartSide(String method, Object arguments) {
        switch (method) {
            case "search_parks":
                Map args = (Map) arguments;
                Object distance = args.get("distance");
                HashMap<String, Object> reply = new HashMap<>();
                reply.put("list", ParkServer.searchParks((double) args.get("latitude"), (double) args.get("longitude"),
                        distance == null ? 3 : ((Number) distance).doubleValue()));
                return reply;
            case "is_collected":
                // String.valueOf turns a missing name into the text null, which is then looked up
                // like any other name.
                return collected.contains(String.valueOf(((Map) arguments).get("name")));
            case "collect_destination":
                String name = String.valueOf(((Map) arguments).get("name"));
                // remove returns false when the name was absent, so one call adds the name and the
                // next removes it; the reply is true either way.
                if (!collected.remove(name)) collected.add(name);
                return true;
            default:
                // Any other method is printed and answered with null.
                System.out.println("Dart side got " + method + " " + arguments);
                return null;
        }
    }

    /**
     * Runs every task queued on the paused main looper without advancing the clock, so delayed
     * tasks stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // String.valueOf gives the text null for a null text instead of throwing.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * When the no-data view is visible, only its tip is printed. Otherwise each adapter row is
     * built and its name, berth count, price with its unit if shown, and distance are joined with
     * bars.
     */
    private static void printRows(View page) {
        View noData = page.findViewById(R.id.search_park_no_data_view);
        if (noData.getVisibility() == View.VISIBLE) {
            System.out.println(text(page, R.id.no_data_tip));
            return;
        }
        ListAdapter adapter = ((android.widget.ListView) page.findViewById(R.id.search_park_list_view)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView and a null parent, the adapter builds a fresh row for each
            // index.
            View row = adapter.getView(i, null, null);
            System.out.println(text(row, R.id.item_park_name) + " | " + text(row, R.id.item_park_number_of_berth)
                    + " | " + text(row, R.id.item_price_label)
                    + (row.findViewById(R.id.item_unit_label).getVisibility() == View.VISIBLE ? text(row, R.id.item_unit_label) : "")
                    + " | " + text(row, R.id._map_list_item_dis_));
        }
    }

    /**
     * Prints the map's current centre and zoom, then one line per overlay; every overlay is cast
     * to Marker.
     */
    private static void printPins(BaiduMap map) {
        System.out.println("centre " + map.getMapStatus().target + ", zoom " + map.getMapStatus().zoom);
        for (Overlay overlay : map.getOverlays()) {
            Marker marker = (Marker) overlay;
            System.out.println("pin " + iconName(marker) + " at " + marker.getPosition());
        }
    }

    /**
     * Candidate icons, tried in this order when naming a marker.
     */
    private static final int[] PINS = {R.mipmap.parkingspace_icon_yard3x, R.mipmap.parkingspace_icon_yard_coupons3x,
            R.mipmap.parkingspace_icon_yard_selected3x, R.mipmap.parkingspace_icon_yard_thirdparty3x,
            R.mipmap.parkingspace_icon_destination3x, R.mipmap.homepage_map_icon_yard3x,
            R.mipmap.homepage_map_icon_location3x, R.mipmap.user_marker_1};

    /**
     * Compares the marker's icon with each candidate decoded afresh, pixel for pixel through
     * sameAs. It returns the first match's resource entry name, plus a frame count when the marker
     * has more than one icon, or ? when none match.
     */
    private static String iconName(Marker marker) {
        Application app = RuntimeEnvironment.getApplication();
        // AndPermission answers through an AsyncTask; in line, each idle sees its answer.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int id : PINS) {
            if (BitmapFactory.decodeResource(app.getResources(), id).sameAs(marker.getIcon().getBitmap())) {
                return app.getResources().getResourceEntryName(id) + (marker.getIcons().size() > 1 ? " (" + marker.getIcons().size() + " frames)" : "");
            }
        }
        return "?";
    }
}
