/*
 * Checks the home map, the park detail map, the test view, and how pages release their maps when
 * disposed, using a fresh AppHarness for each test. Each test sets the parks the Dart side returns
 * and the device fix, opens a view, and then reads the map status, the overlays and the recorded
 * search_parks calls. Markers are told apart by comparing their icon bitmaps with resources.
 */
package com.selveza.parkxg;

import static com.selveza.parkxg.AppHarness.LAT;
import static com.selveza.parkxg.AppHarness.markers;
import static com.selveza.parkxg.AppHarness.park;
import static com.selveza.parkxg.AppHarness.searchParams;
import static com.selveza.parkxg.AppHarness.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.selveza.parkxg.location.LocationManager;
import com.selveza.parkxg.plugin.NativeViewPlugin;
import com.selveza.parkxg.views.flutter.home.HomePageMapView;
import com.selveza.parkxg.views.flutter.park_detail.ParkDetailMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.platform.PlatformView;

@RunWith(RobolectricTestRunner.class)
public class MapViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a new activity, an empty call
     * list and a cleared user location.
     */
    private final AppHarness app = new AppHarness();

    @Test
    public void homeMapLocatesTheUserAndShowsTheParksAroundTheFix() {
        // Park A sits on the harness centre with coupon 1, and B lies slightly south at distance
        // 167.
        app.parks = new ArrayList<>(asList(park("A", LAT, "1", 0), park("B", 30.6555, "0", 167)));
        AppHarness.setDevicePosition(30.6560, 104.0650);
        BaiduMap map = map(app.open("home_page_map_view", null));

        // The map centres on the device fix rather than the harness centre, at zoom 18, and the
        // search uses the same coordinates.
        assertEquals(18f, map.getMapStatus().zoom, 0);
        assertEquals(30.6560, map.getMapStatus().target.latitude, 1e-9);
        HashMap asked = (HashMap) app.argsOf("search_parks").get(0);
        assertEquals(30.6560, asked.get("latitude"));
        assertEquals(104.0650, asked.get("longitude"));
        // The user marker animates through 65 frames; the location pin appears once, and each of
        // the two parks gets one yard pin.
        List<Marker> pulse = markers(map.getOverlays(), R.mipmap.user_marker_1);
        assertEquals(65, pulse.get(0).getIcons().size());
        assertEquals(1, markers(map.getOverlays(), R.mipmap.homepage_map_icon_location3x).size());
        assertEquals(2, markers(map.getOverlays(), R.mipmap.homepage_map_icon_yard3x).size());
    }

    @Test
    public void changeCityMovesTheHomeMapAndLaterFixesDoNot() {
        app.parks = new ArrayList<>(asList(park("C", 29.5630, "0", 0)));
        HomePageMapView home = app.open("home_page_map_view", null);
        HashMap<String, Object> city = new HashMap<>();
        city.put("latitude", 29.5630);
        city.put("longitude", 106.5516);
        // change_city moves the map to the city and asks search_parks once for it.
        app.fromDart(NativeViewPlugin.CHANNEL, "change_city", city);
        assertEquals(29.5630, map(home).getMapStatus().target.latitude, 1e-9);
        assertEquals(29.5630, ((HashMap) app.argsOf("search_parks").get(0)).get("latitude"));
        assertEquals(1, markers(map(home).getOverlays(), R.mipmap.homepage_map_icon_yard3x).size());

        AppHarness.setDevicePosition(30.6560, 104.0650);
        // Restarts the location client directly to deliver a fix after the city change; the map
        // must stay on the city and no second search may follow.
        home.mLocationClient.start();
        settle();
        assertEquals(29.5630, map(home).getMapStatus().target.latitude, 1e-9);
        assertEquals(1, app.argsOf("search_parks").size());
    }

    @Test
    public void parkDetailMapCentresOnItsParkAndSetDataReplacesThePin() {
        // The detail map opens on park A at zoom 18 with exactly one overlay.
        ParkDetailMapView detail = app.open("park_detail_map_view", park("A", LAT, "0", 0));
        assertEquals(LAT, map(detail).getMapStatus().target.latitude, 1e-9);
        assertEquals(18f, map(detail).getMapStatus().zoom, 0);
        assertEquals(1, map(detail).getOverlays().size());

        // set_park_data replaces the pin with B's instead of adding one, and recentres the map on
        // B.
        app.fromDart(NativeViewPlugin.CHANNEL, "set_park_data", park("B", 30.6555, "0", 0));
        assertEquals(30.6555, map(detail).getMapStatus().target.latitude, 1e-9);
        List<Marker> pins = markers(map(detail).getOverlays(), R.mipmap.homepage_map_icon_yard3x);
        assertEquals(1, map(detail).getOverlays().size());
        assertEquals(30.6555, pins.get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void testViewShowsItsLayout() {
        PlatformView view = app.open("test_view", null);
        // The test view's first child holds the text TestView.
        assertEquals("TestView", ((TextView) ((ViewGroup) view.getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void closingAPageReleasesItsMap() {
        app.parks = new ArrayList<>(asList(park("A", LAT, "1", 0)));
        // A city-type search page with one park draws overlays; disposing it must clear them and
        // detach its view.
        int id = app.activity.createPlatformView("search_for_parking_space_view", searchParams("city"));
        settle();
        View page = app.activity.getPlatformView(id).getView();
        BaiduMap map = ((MapView) page.findViewById(R.id.search_park_page_map)).getMap();
        assertTrue(map.getOverlays().size() > 0);
        app.activity.disposePlatformView(id);
        // Reads the BaiduMap kept from before the dispose.
        assertTrue(map.getOverlays().isEmpty());
        assertNull(page.getParent());

        // With a fix given, the home map is checked the same way.
        AppHarness.setDevicePosition(30.6560, 104.0650);
        int homeId = app.activity.createPlatformView("home_page_map_view", null);
        settle();
        BaiduMap home = map(app.activity.getPlatformView(homeId));
        assertTrue(home.getOverlays().size() > 0);
        app.activity.disposePlatformView(homeId);
        assertTrue(home.getOverlays().isEmpty());
    }

    @Test
    public void closingAPageBeforeItsFirstFixStopsLocating() {
        // No settle between creating the views and posting, so the disposes are queued behind the
        // pages' own start-up work.
        AppHarness.setDevicePosition(30.6560, 104.0650);
        int id = app.activity.createPlatformView("search_for_parking_space_view", searchParams("location"));
        int homeId = app.activity.createPlatformView("home_page_map_view", null);
        BaiduMap home = map(app.activity.getPlatformView(homeId));
        // Both pages close after asking for the fix and before it arrives.
        new Handler(Looper.getMainLooper()).post(() -> {
            app.activity.disposePlatformView(id);
            app.activity.disposePlatformView(homeId);
        });
        settle();
        // After closing, nothing from the fix may remain: no stored location, no pins and no
        // search.
        assertNull(LocationManager.getInstance().getUserLocation());
        assertTrue(home.getOverlays().isEmpty());
        assertTrue(app.argsOf("search_parks").isEmpty());
    }

    /**
     * The home and detail maps both use the bmapView id; the search page's map uses another id.
     */
    private static BaiduMap map(PlatformView view) {
        return ((MapView) view.getView().findViewById(R.id.bmapView)).getMap();
    }
}
