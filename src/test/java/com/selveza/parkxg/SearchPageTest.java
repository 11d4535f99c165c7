/*
 * Drives the park search page end to end under Robolectric. An AppHarness opens the page by name,
 * answers its channel calls (such as search_parks and is_collected), sends Dart-side calls such as
 * change_city, and records each call's arguments for argsOf to read back. Each test sets the
 * harness up first (its parks list, collected flag or device position) and only then opens the
 * page, because the page searches and asks as it opens. Clicks and synthetic touches are followed
 * by settle, so posted work has run before each assertion reads the map's status and overlays, the
 * list tabs, the selected-park card or the planned navigation route.
 */
package com.selveza.parkxg;

import static com.selveza.parkxg.AppHarness.LAT;
import static com.selveza.parkxg.AppHarness.LON;
import static com.selveza.parkxg.AppHarness.markers;
import static com.selveza.parkxg.AppHarness.park;
import static com.selveza.parkxg.AppHarness.searchParams;
import static com.selveza.parkxg.AppHarness.settle;
import static com.selveza.parkxg.AppHarness.touch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.selveza.parkxg.plugin.PluginForSearchParkPage;
import com.selveza.parkxg.views.flutter.search_parks.ParkListView;
import com.selveza.parkxg.views.flutter.search_parks.SearchForParkingSpaceView;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    /**
     * Name under which the harness opens the search page.
     */
    private static final String PAGE = "search_for_parking_space_view";

    /**
     * A new harness per test instance, so the recorded calls start empty in each test.
     */
    private final AppHarness app = new AppHarness();

    /** Park A stands on the search point, B 167 m south of it; the test POIs lie 111 m and 1445 m north. */
    private SearchForParkingSpaceView openWithParks(HashMap<String, Object> params) {
        // Set before open because the page's first search_parks call is answered from this list.
        // The third argument is the coupon flag ("1" for A, "0" for B) and the last is the reply's
        // distance in metres.
        app.parks = new ArrayList<>(asList(park("A", LAT, "1", 0), park("B", 30.6555, "0", 167)));
        return app.open(PAGE, params);
    }

    @Test
    public void openingThePageShowsTheCityPinsAndBothLists() {
        SearchForParkingSpaceView page = openWithParks(searchParams("city"));

        assertEquals("成都", text(page, R.id.city_name_text_view));
        // In city mode the map centres on the search point.
        assertEquals(LAT, map(page).getMapStatus().target.latitude, 1e-9);
        HashMap asked = (HashMap) app.argsOf("search_parks").get(0);
        assertEquals(LAT, asked.get("latitude"));
        assertEquals(LON, asked.get("longitude"));
        // The search sends the map centre with a fixed distance of 3.
        assertEquals(3, asked.get("distance"));
        assertEquals(1, markers(map(page).getOverlays(), R.mipmap.parkingspace_icon_yard_coupons3x).size());
        assertEquals(1, markers(map(page).getOverlays(), R.mipmap.parkingspace_icon_yard3x).size());
        // The two third-party pins stand for the two test POIs.
        assertEquals(2, markers(map(page).getOverlays(), R.mipmap.parkingspace_icon_yard_thirdparty3x).size());
        // The POI result comes after the app's parks and belongs to the other tab, so it is not shown.
        assertEquals(asList("A停车场", "B停车场"), rowNames(page));

        click(page.findViewById(R.id.search_park_btn_fujin));
        // The nearby tab merges both sources and sorts them by distance: A 0 m, 近 111 m, B 167 m,
        // 远 1445 m.
        assertEquals(asList("A停车场", "近停车场", "B停车场", "远停车场"), rowNames(page));
    }

    @Test
    public void tabsSendStatisticsAndSwapListsOrShowNoData() {
        // Opened without parks, so the recommended tab has nothing and the no-data view shows from
        // the start.
        SearchForParkingSpaceView page = app.open(PAGE, searchParams("city"));
        View noData = page.findViewById(R.id.search_park_no_data_view);
        TextView tuiJian = page.findViewById(R.id.search_park_btn_tuijian);
        TextView fuJin = page.findViewById(R.id.search_park_btn_fujin);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("附近暂无可用车场", text(page, R.id.no_data_tip));

        click(fuJin);
        // Each tab click sends a statistics call with its own bid; this is the first one, so it
        // sits at index 0.
        assertEquals("000031", ((HashMap) app.argsOf("statistics").get(0)).get("bid"));
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(asList("近停车场", "远停车场"), rowNames(page));
        // The active tab is marked only by text colour, so the check is that the two colours
        // differ.
        assertTrue(fuJin.getCurrentTextColor() != tuiJian.getCurrentTextColor());

        click(tuiJian);
        assertEquals("000032", ((HashMap) app.argsOf("statistics").get(1)).get("bid"));
        assertEquals(View.VISIBLE, noData.getVisibility());
        // Switching back shows no data again and leaves the list adapter empty.
        assertEquals(0, listView(page).getAdapter().getCount());
    }

    @Test
    public void tappingARowPushesItsDetailButNotForAPoiRow() {
        SearchForParkingSpaceView page = openWithParks(searchParams("city"));
        // Row 1 of the recommended tab is B; city mode has no fix, so disString is empty.
        tapRow(page, 1);
        HashMap pushed = (HashMap) app.argsOf("push_detail").get(0);
        assertEquals("B", pushed.get("id"));
        assertEquals("0", pushed.get("statistics_type"));
        assertEquals("", pushed.get("disString"));

        click(page.findViewById(R.id.search_park_btn_fujin));
        // Row 1 of the nearby tab is the 111 m POI, which pushes nothing, so the count stays 1.
        tapRow(page, 1);
        assertEquals(1, app.argsOf("push_detail").size());
        tapRow(page, 0);
        assertEquals("A", ((HashMap) app.argsOf("push_detail").get(1)).get("id"));
        // A, pushed from the nearby tab, carries statistics_type "1", where B from the recommended
        // tab carried "0".
        assertEquals("1", ((HashMap) app.argsOf("push_detail").get(1)).get("statistics_type"));
    }

    @Test
    public void withoutAFixTheNavAndMyLocationButtonsAskForLocation() {
        SearchForParkingSpaceView page = openWithParks(searchParams("city"));
        click(listView(page).getChildAt(0).findViewById(R.id.search_park_item_nav_btn));
        click(page.findViewById(R.id.location_user_btn));
        // Both buttons end in a tip, in click order, and neither sends statistics.
        assertEquals(asList("请先开启定位服务", "无法获取当前位置"), app.argsOf("show_tip"));
        assertTrue(app.argsOf("statistics").isEmpty());
    }

    @Test
    public void navButtonsOfARowAndTheCardPlanARouteFromTheFix() {
        // The device position is set before open, so the page has its fix as it starts in location
        // mode.
        AppHarness.setDevicePosition(30.6560, 104.0650);
        SearchForParkingSpaceView page = openWithParks(searchParams("location"));

        click(listView(page).getChildAt(0).findViewById(R.id.search_park_item_nav_btn));
        HashMap statistics = (HashMap) app.argsOf("statistics").get(0);
        assertEquals("000034", statistics.get("bid"));
        assertEquals("A", statistics.get("id"));
        // The route starts at the fix and ends at park A's point.
        assertRoute(30.6560, 104.0650, LAT, LON);

        // Centring on B's latitude puts B's pin under the map centre, where tapMapCentre taps.
        map(page).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.6555, LON)));
        tapMapCentre(page);
        click(page.findViewById(R.id.map_select_park_view).findViewById(R.id.search_park_item_nav_btn));
        // Index 1 is the statistics call of the pin tap, so the card's nav click lands at index 2.
        assertEquals("B", ((HashMap) app.argsOf("statistics").get(2)).get("id"));
        assertRoute(30.6560, 104.0650, 30.6555, LON);
    }

    @Test
    public void tappingAParkPinSelectsItAndOpensItsCardUntilBack() {
        SearchForParkingSpaceView page = openWithParks(searchParams("city"));
        View card = page.findViewById(R.id.map_select_park_view);
        // This centre puts a POI pin under the tap; a POI pin sends no statistics and opens no
        // card.
        map(page).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.6580, LON)));
        tapMapCentre(page);
        assertTrue("a POI pin opens nothing", app.argsOf("statistics").isEmpty());
        assertEquals(View.GONE, card.getVisibility());

        map(page).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(LAT, LON)));
        // Tapping A's pin sends bid 000035 with A's id. It also swaps A's pin for the selected
        // icon drawn above the rest at z-index 1, shows A's card and hides the list.
        tapMapCentre(page);
        assertEquals("000035", ((HashMap) app.argsOf("statistics").get(0)).get("bid"));
        assertEquals("A", ((HashMap) app.argsOf("statistics").get(0)).get("id"));
        List<Marker> selected = markers(map(page).getOverlays(), R.mipmap.parkingspace_icon_yard_selected3x);
        assertEquals(1, selected.size());
        assertEquals(LAT, selected.get(0).getPosition().latitude, 1e-9);
        assertEquals(1, selected.get(0).getZIndex());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.search_park_list_container).getVisibility());
        assertEquals("A停车场", text(card, R.id.item_park_name));

        // Clicking the card itself pushes the selected park's detail.
        click(card);
        assertEquals("A", ((HashMap) app.argsOf("push_detail").get(0)).get("id"));
        // While a park is selected, back only closes the card, restores the list and drops the
        // selected pin; pop is sent only by the next back.
        click(page.findViewById(R.id.search_park_back_btn));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_park_list_container).getVisibility());
        assertTrue(markers(map(page).getOverlays(), R.mipmap.parkingspace_icon_yard_selected3x).isEmpty());
        assertTrue(app.argsOf("pop").isEmpty());
        click(page.findViewById(R.id.search_park_back_btn));
        assertEquals(1, app.argsOf("pop").size());
    }

    @Test
    public void draggingTheMapFiveHundredMetresOrMoreSearchesAroundTheNewCentre() {
        SearchForParkingSpaceView page = openWithParks(searchParams("city"));
        MapView mapView = page.findViewById(R.id.search_park_page_map);
        // Ground size of one pixel in Web Mercator at zoom 18: 156543.03 m at zoom 0 on the
        // equator, scaled by the cosine of the latitude. Near 30.66° this is about 0.51 m, so 480
        // m is about 935 pixels.
        double metresPerPixel = 156543.03 * Math.cos(Math.toRadians(LAT)) / Math.pow(2, 18);
        touch(mapView, 100, 100, 0, (float) (480 / metresPerPixel));
        // A 480 m drag stays under the 500 m threshold, so only the opening search is recorded.
        assertEquals(1, app.argsOf("search_parks").size());

        LatLng before = map(page).getMapStatus().target;
        touch(mapView, 100, 100, 0, (float) (520 / metresPerPixel));
        assertEquals(2, app.argsOf("search_parks").size());
        LatLng centre = map(page).getMapStatus().target;
        // The pixel conversion is approximate, so the move is checked to within 5 m.
        assertEquals(520, DistanceUtil.getDistance(before, centre), 5);
        // The new search is sent from the map's new centre.
        assertEquals(centre.latitude, ((HashMap) app.argsOf("search_parks").get(1)).get("latitude"));
    }

    @Test
    public void myLocationButtonRecentresSearchesAndLeavesDestinationMode() {
        AppHarness.setDevicePosition(30.6560, 104.0650);
        HashMap<String, Object> params = searchParams("location");
        params.put("_dest_", destination());
        SearchForParkingSpaceView page = openWithParks(params);
        // With "_dest_" set, the map starts on the destination rather than the fix, and the
        // collect button shows.
        assertEquals(30.6500, map(page).getMapStatus().target.latitude, 1e-9);
        assertEquals(View.VISIBLE, page.findViewById(R.id.collection_btn).getVisibility());

        click(page.findViewById(R.id.location_user_btn));
        // The button recentres on the fix, searches there, tells the Dart side once and hides the
        // collect button, which leaves destination mode; a location pin marks the user.
        assertEquals(30.6560, map(page).getMapStatus().target.latitude, 1e-9);
        HashMap asked = (HashMap) app.argsOf("search_parks").get(app.argsOf("search_parks").size() - 1);
        assertEquals(30.6560, asked.get("latitude"));
        assertEquals(1, app.argsOf("change_to_user_location").size());
        assertEquals(View.GONE, page.findViewById(R.id.collection_btn).getVisibility());
        assertEquals(1, markers(map(page).getOverlays(), R.mipmap.homepage_map_icon_location3x).size());
    }

    @Test
    public void searchBarAndCityButtonOpenTheirPages() {
        SearchForParkingSpaceView page = app.open(PAGE, searchParams("city"));
        click(page.findViewById(R.id.search_park_search_bar));
        click(page.findViewById(R.id.search_park_city_btn));
        assertEquals(1, app.argsOf("push_search").size());
        assertEquals(1, app.argsOf("push_city").size());
    }

    @Test
    public void collectButtonAsksAndTogglesInDestinationMode() {
        // The harness answers is_collected with true, so the button opens in its collected look.
        app.collected = true;
        HashMap<String, Object> params = searchParams("city");
        params.put("_dest_", destination());
        SearchForParkingSpaceView page = app.open(PAGE, params);
        View collect = page.findViewById(R.id.collection_btn);
        assertEquals(params.get("_dest_"), app.argsOf("is_collected").get(0));
        assertBackground(collect, R.mipmap.search_btn_alreadycollect3x);

        // Each click sends collect_destination and flips the background, here from collected to
        // not collected and back.
        click(collect);
        assertEquals(params.get("_dest_"), app.argsOf("collect_destination").get(0));
        assertBackground(collect, R.mipmap.search_btn_collect3x);
        click(collect);
        assertBackground(collect, R.mipmap.search_btn_alreadycollect3x);
    }

    @Test
    public void dartSideChangesTheCityOrTheDestination() {
        SearchForParkingSpaceView page = app.open(PAGE, searchParams("city"));
        app.fromDart(PluginForSearchParkPage.CHANNEL, "change_city", new HashMap<>());
        // change_city with an empty map is ignored: there is no new search and the city name
        // stays.
        assertEquals("an empty map changes nothing", 1, app.argsOf("search_parks").size());
        assertEquals("成都", text(page, R.id.city_name_text_view));

        HashMap<String, Object> city = searchParams("city");
        city.put("name", "重庆");
        city.put("latitude", 29.5630);
        city.put("longitude", 106.5516);
        app.fromDart(PluginForSearchParkPage.CHANNEL, "change_city", city);
        assertEquals("重庆", text(page, R.id.city_name_text_view));
        assertEquals(29.5630, map(page).getMapStatus().target.latitude, 1e-9);
        // A full city moves the map to its point and searches there, as the second search.
        assertEquals(29.5630, ((HashMap) app.argsOf("search_parks").get(1)).get("latitude"));

        app.fromDart(PluginForSearchParkPage.CHANNEL, "change_destination", destination());
        assertEquals("目的地", text(page, R.id.search_bar_text_view));
        assertEquals(30.6500, map(page).getMapStatus().target.latitude, 1e-9);
        assertEquals(30.6500, ((HashMap) app.argsOf("search_parks").get(2)).get("latitude"));
        assertEquals(1, markers(map(page).getOverlays(), R.mipmap.parkingspace_icon_destination3x).size());
        // Setting a destination asks is_collected once and shows the collect button and a
        // destination pin; the search bar shows its name.
        assertEquals(1, app.argsOf("is_collected").size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.collection_btn).getVisibility());
    }

    @Test
    public void flingingTheListUpExpandsThePanelAndDownCollapsesIt() {
        SearchForParkingSpaceView page = openWithParks(searchParams("city"));
        ParkListView list = listView(page);
        View container = page.findViewById(R.id.search_park_list_container);
        // Height before any fling, compared with the height after each gesture.
        int collapsed = container.getHeight();

        // An upward fling (negative dy) grows the container, lets the list scroll and hides the
        // location button.
        touch(list, 100, 100, 0, -80);
        assertTrue(container.getHeight() > collapsed);
        assertTrue(list.scrollEnable);
        assertEquals(View.GONE, page.findViewById(R.id.location_user_btn).getVisibility());

        // Starting near the top and moving down restores the collapsed height, stops list
        // scrolling and shows the location button again.
        touch(list, 100, 20, 0, 80);
        assertEquals(collapsed, container.getHeight());
        assertTrue(!list.scrollEnable);
        assertEquals(View.VISIBLE, page.findViewById(R.id.location_user_btn).getVisibility());
    }

    @Test
    public void aFixRecentresSearchesThereAndPinsTheUser() {
        AppHarness.setDevicePosition(30.6560, 104.0650);
        SearchForParkingSpaceView page = openWithParks(searchParams("location"));

        assertEquals(30.6560, map(page).getMapStatus().target.latitude, 1e-9);
        // The fix, not the search point, becomes the centre and the point of the first search.
        assertEquals(1, app.argsOf("search_parks").size());
        assertEquals(30.6560, ((HashMap) app.argsOf("search_parks").get(0)).get("latitude"));
        List<Marker> pulse = markers(map(page).getOverlays(), R.mipmap.user_marker_1);
        assertEquals(1, pulse.size());
        // The user pin animates through 65 frames, user_marker_1 to user_marker_65, each checked
        // in order against its decoded resource.
        assertEquals(65, pulse.get(0).getIcons().size());
        for (int frame = 1; frame <= 65; frame++) {
            int id = page.getResources().getIdentifier("user_marker_" + frame, "mipmap", page.getContext().getPackageName());
            assertTrue("frame " + frame, pulse.get(0).getIcons().get(frame - 1).getBitmap()
                    .sameAs(BitmapFactory.decodeResource(page.getResources(), id)));
        }
        assertEquals(1, markers(map(page).getOverlays(), R.mipmap.homepage_map_icon_location3x).size());
        // With a fix in location mode, rows show their distance to the user.
        assertTrue(text(listView(page).getChildAt(0), R.id._map_list_item_dis_).startsWith("距我: "));
    }

    @Test
    public void aDeniedPermissionShowsAToast() throws InterruptedException {
        // Denying location before open makes the page's permission request fail.
        shadowOf(AppHarness.app()).denyPermissions(AppHarness.LOCATION);
        app.open(PAGE, searchParams("location"));
        Intent request = null;
        // Polls up to 100 times with 20 ms waits, about two seconds, until AndPermission's request
        // activity has been started.
        for (int wait = 0; request == null && wait < 100; wait++) {
            Thread.sleep(20); // AndPermission starts its request activity from a thread of its own
            request = shadowOf(app.activity).getNextStartedActivity();
        }
        // Builds AndPermission's bridge activity from that intent and answers its last permission
        // request with both result entries denied.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Runs posted work so the denial reaches the page and its toast is shown.
        settle();
        assertEquals("未获得定位权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyDistancesAreFromTheFixOrElseFromTheDestination() {
        AppHarness.setDevicePosition(30.6700, LON);
        // Every nearby row is measured from this fix, which reverses the order to 远, 近, A, B.
        SearchForParkingSpaceView page = openWithParks(searchParams("location"));
        click(page.findViewById(R.id.search_park_btn_fujin));
        assertEquals(asList("远停车场", "近停车场", "A停车场", "B停车场"), rowNames(page));

        // A second harness opens a fresh page in destination mode with the same parks.
        AppHarness other = new AppHarness();
        other.parks = new ArrayList<>(asList(park("A", LAT, "1", 0), park("B", 30.6555, "0", 167)));
        HashMap<String, Object> params = searchParams("location");
        params.put("_dest_", destination());
        SearchForParkingSpaceView destinationPage = other.open(PAGE, params);
        click(destinationPage.findViewById(R.id.search_park_btn_fujin));
        // The app's parks keep the distances of the reply; the POIs are measured from the destination.
        assertEquals(asList("A停车场", "B停车场", "近停车场", "远停车场"), rowNames(destinationPage));
    }

    /**
     * A destination map with a name and a point; the collect test compares it by equality with
     * what the Dart side received.
     */
    private HashMap<String, Object> destination() {
        HashMap<String, Object> destination = new HashMap<>();
        destination.put("name", "目的地");
        destination.put("latitude", 30.6500);
        destination.put("longitude", LON);
        return destination;
    }

    /**
     * Reads the two nodes the navigation manager planned last, then checks that the newest
     * BNRouteGuide log mentions the end latitude.
     */
    private static void assertRoute(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        List<BNRoutePlanNode> route = BNRoutePlanManager.getInstance().getPlannedRoute();
        assertEquals(fromLongitude, route.get(0).getLongitude(), 1e-9);
        assertEquals(fromLatitude, route.get(0).getLatitude(), 1e-9);
        assertEquals(toLongitude, route.get(1).getLongitude(), 1e-9);
        assertEquals(toLatitude, route.get(1).getLatitude(), 1e-9);
        assertTrue(ShadowLog.getLogsForTag("BNRouteGuide").get(ShadowLog.getLogsForTag("BNRouteGuide").size() - 1)
                .msg.contains("latitude " + toLatitude));
    }

    private static void assertBackground(View view, int mipmap) {
        assertTrue(((BitmapDrawable) view.getBackground()).getBitmap()
                .sameAs(((BitmapDrawable) view.getResources().getDrawable(mipmap, null)).getBitmap()));
    }

    private static void tapMapCentre(SearchForParkingSpaceView page) {
        MapView mapView = page.findViewById(R.id.search_park_page_map);
        // A touch with no movement at the map's centre acts as a tap on whatever pin lies there.
        touch(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0, 0);
    }

    private static void tapRow(SearchForParkingSpaceView page, int position) {
        View row = listView(page).getChildAt(position);
        // Taps the middle of the row through the list's own touch handling, so the item click
        // listener runs as it would for a finger.
        touch(listView(page), 20, row.getTop() + row.getHeight() / 2f, 0, 0);
    }

    private static void click(View view) {
        // Runs posted work after the click so its effects are there for the next assertion.
        view.performClick();
        settle();
    }

    private static BaiduMap map(SearchForParkingSpaceView page) {
        return ((MapView) page.findViewById(R.id.search_park_page_map)).getMap();
    }

    private static ParkListView listView(SearchForParkingSpaceView page) {
        return page.findViewById(R.id.search_park_list_view);
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static List<String> rowNames(SearchForParkingSpaceView page) {
        ListAdapter adapter = listView(page).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Asks the adapter for each row with no recycled view, so every row is read, not just
            // the ones laid out.
            names.add(text(adapter.getView(i, null, listView(page)), R.id.item_park_name));
        }
        return names;
    }
}
