/*
 * Shows a native Baidu map page inside a Flutter screen as a platform view. It pins the user's
 * position, the app's own parking lots and parking places found by a map POI search, and lists
 * them in a sliding panel with a recommended tab and a nearby tab. Construction inflates the
 * layout, sets up the map, starts a single location fix once permission is granted, centres the
 * map from the params map Flutter passed in, and wires the buttons. Every search goes through
 * searchParks, which asks Flutter over the plugin channel for lots around a point, pins them, and
 * then chains a 3 km POI search; sortParks merges both results into the distance-ordered nearby
 * list. The shared state is flutterParams (its "_dest_" entry switches destination mode), the
 * three data lists, the overlay lists, and state, which decides which result refreshPage may put
 * on screen. Most user actions are forwarded to Flutter as channel methods such as push_detail,
 * statistics, push_search and pop.
 */
package com.selveza.parkxg.views.flutter.search_parks;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.selveza.parkxg.R;
import com.selveza.parkxg.baidu_nav.NaviUtil;
import com.selveza.parkxg.plugin.PluginForSearchParkPage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the page's layout and as the PlatformView handed to Flutter. Only the Activity
 * constructor builds the page; the AttributeSet constructors leave the map, list and params fields
 * null.
 */
public class SearchForParkingSpaceView extends RelativeLayout implements PlatformView {
    /**
     * View.inflate with this as the root attaches the layout to this view and returns the root, so
     * rootView is this view itself and getView returns it.
     */
    private RelativeLayout rootView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private Activity context;
    private ParkListView listView;
    /**
     * Map centre recorded when a drag starts. The map status finish handler reads it once and then
     * resets it to null, so each drag is measured only from its own start.
     */
    private LatLng preCenter;
    /**
     * Last successful location fix. It stays null until the first good fix arrives, and while it
     * is null navigation and the locate button only send a tip to Flutter.
     */
    private BDLocation user;
    public LocationClient locationClient = null;
    /**
     * Holds the two user markers, the animated one and the static one, so placePinOfUser can
     * remove both before drawing new ones.
     */
    private List<Overlay> userOverlays = new LinkedList<Overlay>();
    /**
     * Markers of the app's own lots. userClickThePinOfPark rebuilds this list on every selection,
     * so the Marker objects in it change after each click.
     */
    private List<Overlay> parkOverlays = new LinkedList<Overlay>();
    /**
     * Markers of POI search results, kept apart from the app's own lots so each search replaces
     * only its own pins.
     */
    private List<Overlay> baiDuParkOverlays = new LinkedList<Overlay>();
    /**
     * Own lots from the last search_parks reply, each a map with at least latitude, longitude and
     * isGetCoupon. This is the recommended tab's list.
     */
    private ArrayList<HashMap> dataSourceOfWitParking = new ArrayList<>();
    /**
     * POIs from the last successful map search. Each entry is tagged with a "baidu" key so that
     * the map card does not open a detail page for it.
     */
    private ArrayList<HashMap> dataSourceOfBaiDu = new ArrayList<>();
    /**
     * Merged list of own lots and POIs, sorted by ascending distance. This is the nearby tab's
     * list.
     */
    private ArrayList<HashMap> dataSourceOfFuJin = new ArrayList<>();
    private Overlay destinationOverlay;
    private NaviUtil naviUtil;
    /**
     * Active tab: 0 is recommended and 1 is nearby. refreshPage shows a result only when its code
     * equals this value.
     */
    private int state = 0;
    /**
     * Page parameters from Flutter. The code reads the keys name, latitude, longitude and type,
     * and the optional "_dest_" map that turns on destination mode.
     */
    private HashMap flutterParams;
    private DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

    /**
     * The order of these steps matters. The layout must be inflated before any findViewById, and
     * the map must exist before changeMapCenter animates it. listView is only assigned in
     * setViews, after changeMapCenter may already have started a search, which is why searchParks
     * and refreshPage check it for null. naviUtil is created last, so startNav needs the full
     * constructor to have run.
     */
    public SearchForParkingSpaceView(Activity context, HashMap params) {
        super(context);
        flutterParams = params;
        rootView = (RelativeLayout) inflate(context, R.layout.activity_search_for_parking_space, this);
        this.context = context;
        initializeBaiDuMap();
        locate();
        changeMapCenter();
        setViews();
        naviUtil = new NaviUtil(context);
    }

    /**
     * Builds only the RelativeLayout: no layout is inflated and no map or location client is
     * created.
     */
    public SearchForParkingSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchForParkingSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchForParkingSpaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Wires every button, the list and the map card. It assumes the layout has been inflated and
     * the map initialised.
     */
    private void setViews() {
        TextView tuiJian = findViewById(R.id.search_park_btn_tuijian);
        TextView fuJin = findViewById(R.id.search_park_btn_fujin);
        tuiJian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is set first so that search results arriving later are filtered
                // against the tab now shown.
                state = 0;
                HashMap params = new HashMap();
                params.put("bid", "000032");
                //埋点
                PluginForSearchParkPage.getChannel().invokeMethod("statistics", params);

                tuiJian.setTextAppearance(context, R.style.search_park_btn_on);
                fuJin.setTextAppearance(context, R.style.search_park_btn_off);
                tuiJian.setBackground(SearchForParkingSpaceView.this.getResources().getDrawable(R.drawable.corner_tuijian_status_on));
                fuJin.setBackgroundColor(0);
                // The no-data view is shown by default and hidden only when the cached list has
                // entries. An empty or null list therefore shows whatever tip text the last search
                // left.
                LinearLayout noDataContainer = findViewById(R.id.search_park_no_data_view);
                noDataContainer.setVisibility(VISIBLE);
                if (dataSourceOfWitParking != null && dataSourceOfWitParking.size() > 0)
                    noDataContainer.setVisibility(GONE);
                // The adapter wraps the cached list itself, not a copy, so entries changed later
                // (for example a distance added by sortParks) appear on the next redraw.
                BaseAdapter adapter = new ParkListAdapter(dataSourceOfWitParking);
                listView.setAdapter(adapter);
            }
        });

        fuJin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the recommended tab but over the merged nearby list, with state 1
                // so that sortParks results are let through.
                state = 1;
                HashMap params = new HashMap();
                params.put("bid", "000031");
                //埋点
                PluginForSearchParkPage.getChannel().invokeMethod("statistics", params);

                tuiJian.setTextAppearance(context, R.style.search_park_btn_off);
                fuJin.setTextAppearance(context, R.style.search_park_btn_on);
                tuiJian.setBackgroundColor(0);
                fuJin.setBackground(SearchForParkingSpaceView.this.getResources().getDrawable(R.drawable.corner_fujin_status_on));
                LinearLayout noDataContainer = findViewById(R.id.search_park_no_data_view);
                noDataContainer.setVisibility(VISIBLE);
                if (dataSourceOfFuJin != null && dataSourceOfFuJin.size() > 0) {
                    noDataContainer.setVisibility(GONE);
                }
                // Before the first map search has finished, the nearby list is still empty and
                // only the no-data view is shown.
                BaseAdapter adapter = new ParkListAdapter(dataSourceOfFuJin);
                listView.setAdapter(adapter);
            }
        });

        // Assigned only here. Searches started earlier from the constructor skip setAdapter while
        // this is still null.
        listView = findViewById(R.id.search_park_list_view);
        listView.setDivider(null);
        // The list starts collapsed and does not scroll. up() enables scrolling when its animation
        // ends and down() disables it again.
        listView.scrollEnable = false;
        setGestureDetectorForParkListView();

        // A list row opens the detail page in Flutter. The row's own map is tagged with
        // statistics_type from the current tab, so the key stays on that entry afterwards.
        listView.onItemClickListener = new ParkListView.OnItemClickListener() {
            @Override
            public void onClick(HashMap hashMap, int position) {
                hashMap.put("statistics_type", "0");//推荐车场
                if (state == 1) {
                    hashMap.put("statistics_type", "1");//附近车场
                }
                PluginForSearchParkPage.getChannel().invokeMethod("push_detail", hashMap);
            }
        };
        //返回按钮
        RelativeLayout backButton = findViewById(R.id.search_park_back_btn);
        // While a map-selected lot card is open, back closes the card and restores the list. Only
        // when no card is open is Flutter asked to pop the page.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.map_select_park_view).getVisibility() == View.VISIBLE) {
                    showOrHiddenTheSelectParkView(1, null);
                    return;
                }
                PluginForSearchParkPage.getChannel().invokeMethod("pop", null);
            }
        });
        //搜索框
        LinearLayout searchBar = findViewById(R.id.search_park_search_bar);
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginForSearchParkPage.getChannel().invokeMethod("push_search", null);
            }
        });
        //切换城市
        LinearLayout changeCityBtn = findViewById(R.id.search_park_city_btn);
        changeCityBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is ignored here. A new city reaches this view only through changeCity.
                PluginForSearchParkPage.getChannel().invokeMethod("push_city", null, new MethodChannel.Result() {
                    @Override
                    public void success(@Nullable Object result) {

                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                    }

                    @Override
                    public void notImplemented() {

                    }
                });
            }
        });
        //用户位置
        ImageView userLocationBtn = findViewById(R.id.location_user_btn);
        userLocationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fix there is nothing to centre on, so Flutter shows a tip instead.
                if (user == null) {
                    PluginForSearchParkPage.getChannel().invokeMethod("show_tip", "无法获取当前位置");
                } else {
                    // Pins and list are cleared first so that results from the old centre do not
                    // stay visible while the new search runs.
                    placePinOfPark(new ArrayList<HashMap>());
                    BaseAdapter adapter = new ParkListAdapter(new ArrayList<HashMap>());
                    listView.setAdapter(adapter);
                    LinearLayout noDataView = findViewById(R.id.search_park_no_data_view);
                    noDataView.setVisibility(View.VISIBLE);
                    double lat = user.getLatitude();
                    double lon = user.getLongitude();
                    MapStatusUpdate change = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
                    baiduMap.animateMapStatus(change);
                    searchParks(new LatLng(lat, lon));
                    placePinOfUser(new LatLng(lat, lon));
                    // Returning to the user's position leaves destination mode. With "_dest_"
                    // removed, sortParks and down() treat the page as a plain location search and
                    // the collect button is hidden.
                    if (flutterParams.get("_dest_") != null) {
                        flutterParams.remove("_dest_");
                        ImageView collectionBtn = findViewById(R.id.collection_btn);
                        collectionBtn.setVisibility(GONE);
                    }
                    PluginForSearchParkPage.getChannel().invokeMethod("change_to_user_location", null);
                }
            }
        });
        //收藏
        final ImageView collectionBtn = findViewById(R.id.collection_btn);
        collectionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is read at click time, so a destination set later by
                // changeDestination is the one sent.
                final HashMap dest = (HashMap) flutterParams.get("_dest_");
                PluginForSearchParkPage.getChannel().invokeMethod("collect_destination", dest, new MethodChannel.Result() {
                    @Override
                    public void success(@Nullable Object result) {
                        // The icon changes only when Flutter replies true. The presence or absence
                        // of "collection" in the destination map records whether it is currently
                        // collected, and each successful call flips it.
                        if ((boolean) result) {
                            if (dest.get("collection") == null) {
                                dest.put("collection", true);
                                collectionBtn.setBackgroundResource(R.mipmap.search_btn_alreadycollect3x);
                            } else {
                                dest.remove("collection");
                                collectionBtn.setBackgroundResource(R.mipmap.search_btn_collect3x);
                            }
                        }
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                    }

                    @Override
                    public void notImplemented() {

                    }
                });
            }
        });
        /**
         * 地图上停车卡片
         */
        final ParkItemView mapSelectParkView = findViewById(R.id.map_select_park_view);
        // The card's data is cloned so that the added disString, copied from the distance text
        // shown, does not end up in the marker's own map. Entries tagged "baidu" are POIs and open
        // no detail page.
        mapSelectParkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkItemView item = (ParkItemView) v;
                HashMap params = (HashMap) item.data.clone();
                TextView disTextView = item.findViewById(R.id._map_list_item_dis_);
                String disString = String.valueOf(disTextView.getText());
                params.put("disString", disString);
                if (params.get("baidu") == null) {
                    PluginForSearchParkPage.getChannel().invokeMethod("push_detail", params);
                }
            }
        });
        // The card's navigation parses coordinates through toString, so it accepts both numbers
        // and numeric strings.
        mapSelectParkView._interface = new ParkItemOptionsInterface() {
            @Override
            public void startNav(HashMap hashMap) {
                LatLng end = new LatLng(Double.parseDouble(hashMap.get("latitude").toString()), Double.parseDouble(hashMap.get("longitude").toString()));
                SearchForParkingSpaceView.this.startNav(end, hashMap);
            }

            @Override
            public void click(HashMap hashMap) {
            }
        };
    }


    /**
     * 初始化百度地图
     */
    private void initializeBaiDuMap() {
        // Starts at zoom level 18 with the built-in zoom controls hidden.
        mapView = findViewById(R.id.search_park_page_map);
        baiduMap = mapView.getMap();
        mapView.getMap().setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        // Only markers with an extra-info bundle react, and of the markers placed here only
        // own-lot pins carry one. User, destination and POI markers are added with no extra info.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    HashMap markerData = (HashMap) bundle.getSerializable("data");
                    // A bundle with data sends a statistics event with the lot id and opens the
                    // card for that lot.
                    if (markerData != null) {
                        HashMap params = new HashMap();
                        params.put("bid", "000035");
                        params.put("id", markerData.get("id"));
                        PluginForSearchParkPage.getChannel().invokeMethod("statistics", params);
                        // 导航弹窗
                        showOrHiddenTheSelectParkView(0, markerData);
                    }
                    // Rebuilds all own-lot pins with this marker highlighted.
                    userClickThePinOfPark(marker);
                }
                return false;
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                // Starts with any other reason leave preCenter null, so their finish triggers no
                // search.
                if (reason == 1) {//拖动地图时触发
                    preCenter = mapStatus.target;
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Example: dragging 300 m and then another 300 m measures each drag from its own
                // start, 300 m each time, so neither triggers a search even though the centre has
                // moved 600 m.
                if (preCenter != null) {
                    LatLng target = mapStatus.target;
                    final double distance = DistanceUtil.getDistance(target, preCenter);
                    preCenter = null;
                    if (distance >= 500) {//拖动的距离大于500m，就开始搜索车场
                        searchParks(target);
                    }
                }
            }

        });
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

            }
        });
    }

    /**
     * 定位(百度地图)
     */
    private void locate() {
        // The listener is registered before the options are set and the client is started. The
        // client starts only after location permission is granted.
        this.locationClient = new LocationClient(context);
        this.locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                // A failed fix carries no position, so it is neither stored nor shown.
                if (!com.selveza.parkxg.location.LocationManager.hasPosition(bdLocation)) {
                    locationClient.stop();
                    return;
                }
                user = bdLocation;
                com.selveza.parkxg.location.LocationManager.getInstance().setUserLocation(bdLocation);
                // The client is stopped after the first fix, so the 60 s scan interval never
                // produces repeat callbacks. A good fix is stored in user before the destination's
                // early return, so navigation and the locate button work even when a destination is
                // shown.
                locationClient.stop();
                if (flutterParams.get("_dest_") != null) {
                    return;
                }
                // Only pages opened with type "location" centre on the first fix and search around
                // it. Other types keep the centre and search from changeMapCenter and just get the
                // user pin.
                if ("location".equals(flutterParams.get("type")) && user != null) {
                    MapStatusUpdate change = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
                    baiduMap.animateMapStatus(change);
                    searchParks(new LatLng(lat, lon));
                }
                placePinOfUser(new LatLng(lat, lon));
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // bd09ll coordinates match the map's coordinate system, so fixes can be passed straight to
        // LatLng and DistanceUtil.
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(1 * 60 * 1000);// 设置发起定位请求的间隔时间为60000ms
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(1 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // If permission is denied, the client never starts, user stays null, and a toast is shown.
        // changeMapCenter covers the search for that case through checkPermission.
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        locationClient.start();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Toast.makeText(context, "未获得定位权限", Toast.LENGTH_SHORT).show();
            }
        })
                .start();
    }

    /**
     * 放置用户位置的 Pin
     */
    private void placePinOfUser(LatLng pt) {
        // Any earlier user markers are removed and the list replaced, so at most one pair of user
        // markers is kept after a successful call.
        try {
            if (userOverlays.size() > 0) {
                for (Overlay x : userOverlays){
                    x.remove();
                }
            }
            userOverlays = new LinkedList<Overlay>();


            // The 65 animation frames are loaded one resource each; their order in the list below
            // is the order in which they are played.
            BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_1);
            BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_2);
            BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_3);
            BitmapDescriptor bitmap4 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_4);
            BitmapDescriptor bitmap5 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_5);
            BitmapDescriptor bitmap6 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_6);
            BitmapDescriptor bitmap7 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_7);
            BitmapDescriptor bitmap8 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_8);
            BitmapDescriptor bitmap9 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_9);
            BitmapDescriptor bitmap10 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_10);
            BitmapDescriptor bitmap11 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_11);
            BitmapDescriptor bitmap12 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_12);
            BitmapDescriptor bitmap13 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_13);
            BitmapDescriptor bitmap14 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_14);
            BitmapDescriptor bitmap15 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_15);
            BitmapDescriptor bitmap16 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_16);
            BitmapDescriptor bitmap17 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_17);
            BitmapDescriptor bitmap18 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_18);
            BitmapDescriptor bitmap19 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_19);
            BitmapDescriptor bitmap20 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_20);
            BitmapDescriptor bitmap21 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_21);
            BitmapDescriptor bitmap22 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_22);
            BitmapDescriptor bitmap23 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_23);
            BitmapDescriptor bitmap24 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_24);
            BitmapDescriptor bitmap25 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_25);
            BitmapDescriptor bitmap26 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_26);
            BitmapDescriptor bitmap27 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_27);
            BitmapDescriptor bitmap28 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_28);
            BitmapDescriptor bitmap29 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_29);
            BitmapDescriptor bitmap30 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_30);
            BitmapDescriptor bitmap31 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_31);
            BitmapDescriptor bitmap32 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_32);
            BitmapDescriptor bitmap33 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_33);
            BitmapDescriptor bitmap34 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_34);
            BitmapDescriptor bitmap35 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_35);
            BitmapDescriptor bitmap36 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_36);
            BitmapDescriptor bitmap37 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_37);
            BitmapDescriptor bitmap38 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_38);
            BitmapDescriptor bitmap39 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_39);
            BitmapDescriptor bitmap40 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_40);
            BitmapDescriptor bitmap41 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_41);
            BitmapDescriptor bitmap42 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_42);
            BitmapDescriptor bitmap43 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_43);
            BitmapDescriptor bitmap44 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_44);
            BitmapDescriptor bitmap45 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_45);
            BitmapDescriptor bitmap46 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_46);
            BitmapDescriptor bitmap47 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_47);
            BitmapDescriptor bitmap48 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_48);
            BitmapDescriptor bitmap49 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_49);
            BitmapDescriptor bitmap50 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_50);
            BitmapDescriptor bitmap51 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_51);
            BitmapDescriptor bitmap52 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_52);
            BitmapDescriptor bitmap53 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_53);
            BitmapDescriptor bitmap54 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_54);
            BitmapDescriptor bitmap55 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_55);
            BitmapDescriptor bitmap56 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_56);
            BitmapDescriptor bitmap57 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_57);
            BitmapDescriptor bitmap58 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_58);
            BitmapDescriptor bitmap59 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_59);
            BitmapDescriptor bitmap60 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_60);
            BitmapDescriptor bitmap61 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_61);
            BitmapDescriptor bitmap62 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_62);
            BitmapDescriptor bitmap63 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_63);
            BitmapDescriptor bitmap64 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_64);
            BitmapDescriptor bitmap65 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_65);
            ArrayList<BitmapDescriptor> list = new ArrayList<>();
            list.add(bitmap1);
            list.add(bitmap2);
            list.add(bitmap3);
            list.add(bitmap4);
            list.add(bitmap5);
            list.add(bitmap6);
            list.add(bitmap7);
            list.add(bitmap8);
            list.add(bitmap9);
            list.add(bitmap10);
            list.add(bitmap11);
            list.add(bitmap12);
            list.add(bitmap13);
            list.add(bitmap14);
            list.add(bitmap15);
            list.add(bitmap16);
            list.add(bitmap17);
            list.add(bitmap18);
            list.add(bitmap19);
            list.add(bitmap20);
            list.add(bitmap21);
            list.add(bitmap22);
            list.add(bitmap23);
            list.add(bitmap24);
            list.add(bitmap25);
            list.add(bitmap26);
            list.add(bitmap27);
            list.add(bitmap28);
            list.add(bitmap29);
            list.add(bitmap30);
            list.add(bitmap31);
            list.add(bitmap32);
            list.add(bitmap33);
            list.add(bitmap34);
            list.add(bitmap35);
            list.add(bitmap36);
            list.add(bitmap37);
            list.add(bitmap38);
            list.add(bitmap39);
            list.add(bitmap40);
            list.add(bitmap41);
            list.add(bitmap42);
            list.add(bitmap43);
            list.add(bitmap44);
            list.add(bitmap45);
            list.add(bitmap46);
            list.add(bitmap47);
            list.add(bitmap48);
            list.add(bitmap49);
            list.add(bitmap50);
            list.add(bitmap51);
            list.add(bitmap52);
            list.add(bitmap53);
            list.add(bitmap54);
            list.add(bitmap55);
            list.add(bitmap56);
            list.add(bitmap57);
            list.add(bitmap58);
            list.add(bitmap59);
            list.add(bitmap60);
            list.add(bitmap61);
            list.add(bitmap62);
            list.add(bitmap63);
            list.add(bitmap64);
            list.add(bitmap65);

            // 65 animation frames are cycled every 4 map frames, at double scale and centred on
            // the point. The static icon below is drawn over them at 0.66 scale. Neither marker is
            // clickable, and neither carries extra info, so the marker listener ignores them.
            OverlayOptions option1 = new MarkerOptions().position(pt).icons(list)
                    .anchor(0.5f, 0.5f).period(4).scaleX(2.0f).scaleY(2.0f)
                    .clickable(false);
            Marker animationMarker = (Marker) baiduMap.addOverlay(option1);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.homepage_map_icon_location3x);
            OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap).anchor(0.5f, 0.5f).scaleX(0.66f).scaleY(0.66f).clickable(false);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            userOverlays.add(animationMarker);
            userOverlays.add(marker);
            // All descriptors are recycled only after both markers have been added to the map.
            bitmap.recycle();
            bitmap1.recycle();
            bitmap2.recycle();
            bitmap3.recycle();
            bitmap4.recycle();
            bitmap5.recycle();
            bitmap6.recycle();
            bitmap7.recycle();
            bitmap8.recycle();
            bitmap9.recycle();
            bitmap10.recycle();
            bitmap11.recycle();
            bitmap12.recycle();
            bitmap13.recycle();
            bitmap14.recycle();
            bitmap15.recycle();
            bitmap16.recycle();
            bitmap17.recycle();
            bitmap18.recycle();
            bitmap19.recycle();
            bitmap20.recycle();
            bitmap21.recycle();
            bitmap22.recycle();
            bitmap23.recycle();
            bitmap24.recycle();
            bitmap25.recycle();
            bitmap26.recycle();
            bitmap27.recycle();
            bitmap28.recycle();
            bitmap29.recycle();
            bitmap30.recycle();
            bitmap31.recycle();
            bitmap32.recycle();
            bitmap33.recycle();
            bitmap34.recycle();
            bitmap35.recycle();
            bitmap36.recycle();
            bitmap37.recycle();
            bitmap38.recycle();
            bitmap39.recycle();
            bitmap40.recycle();
            bitmap41.recycle();
            bitmap42.recycle();
            bitmap43.recycle();
            bitmap44.recycle();
            bitmap45.recycle();
            bitmap46.recycle();
            bitmap47.recycle();
            bitmap48.recycle();
            bitmap49.recycle();
            bitmap50.recycle();
            bitmap51.recycle();
            bitmap52.recycle();
            bitmap53.recycle();
            bitmap54.recycle();
            bitmap55.recycle();
            bitmap56.recycle();
            bitmap57.recycle();
            bitmap58.recycle();
            bitmap59.recycle();
            bitmap60.recycle();
            bitmap61.recycle();
            bitmap62.recycle();
            bitmap63.recycle();
            bitmap64.recycle();
            bitmap65.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放置车场位置的 Pin
     */
    private void placePinOfPark(ArrayList<HashMap> parks) {
        // Called with an empty list to clear own-lot pins, as searchParks and the locate button
        // do.
        try {
            if (parkOverlays.size() > 0) {
                for (Overlay x : parkOverlays) {
                    x.remove();
                }
            }
            parkOverlays = new LinkedList<Overlay>();
            List<OverlayOptions> optionsList = new LinkedList<>();
            for (HashMap data : parks) {
                // Each marker carries its lot map in a bundle under "data". The marker click
                // listener and userClickThePinOfPark read it back from there.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                // The casts need latitude and longitude to be Double values. A lot that fails a
                // cast or lacks isGetCoupon throws, and the lots after it get no pin.
                LatLng pt = new LatLng((double) data.get("latitude"), (double) data.get("longitude"));
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.parkingspace_icon_yard3x);
                //有优惠券
                if (((String) data.get("isGetCoupon")).equals("1")) {
                    bitmap.recycle();
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.parkingspace_icon_yard_coupons3x);
                }
                OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap).scaleY((float) (0.666)).scaleX((float) (0.666)).extraInfo(bundle);
                optionsList.add(option);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                parkOverlays.add(marker);
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 放置目的地位置的 Pin
     */
    private void placePinOfDestination(LatLng pt) {
        // Only one destination pin exists at a time: the previous one is removed before the new
        // one is added.
        if (destinationOverlay != null) {
            destinationOverlay.remove();
            destinationOverlay = null;
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.parkingspace_icon_destination3x);
        // zIndex 99 keeps the destination above the lot pins, which use 0 or 1 (1 for the selected
        // pin).
        OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap).scaleY((float) (0.666)).scaleX((float) (0.666)).extraInfo(null).zIndex(99);
        destinationOverlay = baiduMap.addOverlay(option);
        bitmap.recycle();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void dispose() {
        // The fields are released when the platform view is torn down. Locating stops first, so a
        // fix that arrives later is not delivered. The map is cleared before mapView.onDestroy, and
        // baiduMap is nulled afterwards. Later callbacks, such as channel replies, would then hit
        // null fields.
        locationClient.stop();
        naviUtil = null;
        baiDuParkOverlays = null;
        destinationOverlay = null;
        userOverlays = null;
        parkOverlays = null;
        baiduMap.clear();
        mapView.onDestroy();
        baiduMap = null;
        rootView = null;
        dataSourceOfBaiDu = null;
        dataSourceOfFuJin = null;
        dataSourceOfWitParking = null;
        context = null;
        System.gc();
    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }

    /**
     * 车场列表
     */
    public class ParkListAdapter extends BaseAdapter {
        /**
         * Holds the given list by reference; the adapter never copies or changes it.
         */
        private ArrayList<HashMap> list;

        public ArrayList<HashMap> getList() {
            return list;
        }

        ParkListAdapter(ArrayList<HashMap> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParkItemView itemView;
            // Recycled rows are reused and only rebound. A new navigation interface is attached on
            // each bind, so it always refers to the row's current data.
            if (convertView == null) {
                itemView = new ParkItemView(context);
            } else {
                itemView = (ParkItemView) convertView;
            }
            HashMap data = this.list.get(position);
            // flutterParams is passed along with the row data, so a row can see the page
            // parameters such as the destination.
            itemView.setData(data, flutterParams);
            itemView._interface = new ParkItemOptionsInterface() {
                @Override
                public void startNav(HashMap hashMap) {
                    // The row casts latitude and longitude straight to Double, unlike the map
                    // card, which parses them from strings.
                    LatLng end = new LatLng((Double) hashMap.get("latitude"), (Double) hashMap.get("longitude"));
                    SearchForParkingSpaceView.this.startNav(end, hashMap);
                }

                @Override
                public void click(HashMap hashMap) {

                }
            };
            return itemView;
        }
    }

    /**
     * 用户点击图钉
     */
    private void userClickThePinOfPark(@Nullable Marker aimMarker) {
        // Selection is shown by rebuilding every own-lot pin. Passing null rebuilds them all
        // unselected.
        try {
            if (parkOverlays.size() > 0) {
                for (Overlay x : parkOverlays) {
                    x.remove();
                }
            }
            // The old markers are already removed from the map, but their extra-info bundles are
            // read again to recreate each pin.
            List<Overlay> last = parkOverlays;
            parkOverlays = new LinkedList<>();
            List<OverlayOptions> optionsList = new LinkedList<>();

            for (Overlay item : last) {
                int zIndex = 0;
                Marker marker = (Marker) item;
                Bundle bundle = marker.getExtraInfo();
                HashMap data = (HashMap) bundle.getSerializable("data");
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.parkingspace_icon_yard3x);
                if (((String) data.get("isGetCoupon")).equals("1")) {
                    bitmap.recycle();
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.parkingspace_icon_yard_coupons3x);
                }
                // Matches by identity against the current markers. Example: with three pins and a
                // click on the second, three new markers are added, the second with the selected
                // icon and zIndex 1, and later clicks compare against these new markers.
                if (aimMarker == marker) {
                    bitmap.recycle();
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.parkingspace_icon_yard_selected3x);
                    zIndex = 1;
                }
                LatLng pt = new LatLng(Double.parseDouble(data.get("latitude").toString()), Double.parseDouble(data.get("longitude").toString()));
                OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap).scaleY((float) (0.666)).scaleX((float) (0.666)).extraInfo(bundle).zIndex(zIndex);
                optionsList.add(option);
                Marker m = (Marker) baiduMap.addOverlay(option);
                parkOverlays.add(m);
                bitmap.recycle();
            }
            // Empties the old list; parkOverlays now holds only the rebuilt markers.
            last.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POI pins get the third-party icon and no extra info, so tapping them opens no card.
     */
    private void placePinOfBaiDuPark(ArrayList<HashMap> parks) {
        try {
            // The list is replaced only when it had entries; an empty list is reused as it is.
            if(baiDuParkOverlays.size()>0){
                for (Overlay x : baiDuParkOverlays) {
                    x.remove();
                }
                baiDuParkOverlays=new LinkedList<Overlay>();
            }
            List<OverlayOptions> optionsList = new LinkedList<>();
            for (HashMap map : parks) {
                LatLng pt = new LatLng((double) map.get("latitude"), (double) map.get("longitude"));
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.parkingspace_icon_yard_thirdparty3x);
                OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap).scaleY((float) (0.666)).scaleX((float) (0.666)).extraInfo(null);
                optionsList.add(option);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                baiDuParkOverlays.add(marker);
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前城市搜可用停车场
     */
    private void searchParks(final LatLng pt) {
        // Resets the page before the request: own-lot pins and the list are cleared, a loading tip
        // is shown, and any open card is closed. Closing the card also rebuilds the own-lot pins,
        // which are none at this point.
        placePinOfPark(new ArrayList<HashMap>());
        BaseAdapter adapter = new ParkListAdapter(new ArrayList<HashMap>());
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        LinearLayout noDataView = findViewById(R.id.search_park_no_data_view);
        noDataView.setVisibility(View.VISIBLE);
        TextView tip = findViewById(R.id.no_data_tip);
        tip.setText("加载中...");
        showOrHiddenTheSelectParkView(1, null);
        //获取停车场数据
        HashMap params = new HashMap();
        params.put("latitude", pt.latitude);
        params.put("longitude", pt.longitude);
        params.put("parkingLotType", 0);
        params.put("distance", 3);
        PluginForSearchParkPage.getChannel().invokeMethod("search_parks", params, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
                try {
                    // A null reply is treated as an empty list, so refreshPage shows the no-data
                    // tip.
                    HashMap resultMap = (HashMap) result;
                    ArrayList<HashMap> parks = new ArrayList<>();
                    if (resultMap != null) {
                        parks = (ArrayList<HashMap>) resultMap.get("list");
                    }
                    dataSourceOfWitParking = parks;
                    placePinOfPark(parks);
                    // Code 0 means the list is redrawn only if the recommended tab is active.
                    // Otherwise the data waits in the cached list until that tab is clicked.
                    refreshPage(parks, 0);
                } catch (ClassCastException e) {
                    TextView tip = findViewById(R.id.no_data_tip);
                    tip.setText("附近暂无可用车场");
                }
                // The map search is chained here, after the app's own parks are stored. Nearby
                // sorting then merges both sources, and the app list must already be filled before
                // sortParks reads it. It also runs when the cast fails or the channel reports an
                // error, but not on notImplemented.
                searchParkOfBaiDu(pt);
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                // No own parks are known around pt, so only the map search fills the nearby list.
                dataSourceOfWitParking = new ArrayList<>();
                TextView tip = findViewById(R.id.no_data_tip);
                tip.setText("附近暂无可用车场");
                searchParkOfBaiDu(pt);
            }

            @Override
            public void notImplemented() {

            }
        });
    }

    //3Km 百度地图停车场
    private void searchParkOfBaiDu(LatLng pt) {
        // A new searcher is made for each call, so overlapping searches each deliver to their own
        // listener.
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                // On a failed or empty search the POI list and pins are left as they were, but
                // sortParks still runs and rebuilds the nearby list.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //附近没有车场
                } else {
                    //转化为业务需要的数据
                    ArrayList<HashMap> data = new ArrayList<>();
                    List<PoiInfo> all = result.getAllPoi();
                    for (int i = 0; i < all.size(); i++) {
                        // Each POI becomes a map with the same coordinate keys as an own lot, plus
                        // "baidu" true, address and name.
                        HashMap parkData = new HashMap();
                        parkData.put("baidu", true);
                        parkData.put("address", all.get(i).address);
                        parkData.put("name", all.get(i).name);
                        parkData.put("latitude", all.get(i).location.latitude);
                        parkData.put("longitude", all.get(i).location.longitude);
                        data.add(parkData);
                    }
                    dataSourceOfBaiDu = data;
                    placePinOfBaiDuPark(data);
                }
                sortParks(pt);
                // Each search has its own searcher, released once its result is used.
                mPoiSearch.destroy();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }
        });
        // Looks for the parking keyword within 3000 m of pt and asks only for the first page of up
        // to 10 results.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("停车场")
                .location(new LatLng(pt.latitude, pt.longitude))
                .radius(3000)
                .pageNum(0)
                .pageCapacity(10));
    }

    //按车场距离排序&填充附近车场列表
    private void sortParks(LatLng specifiedPoint) {
        // Builds the nearby list from both sources. If anything throws, such as a missing or
        // non-Double coordinate, the error is printed and the previous nearby list stays.
        try {
            ArrayList<HashMap> data = new ArrayList<>();
            for (HashMap map : dataSourceOfWitParking) {
                // Own lots get a distance from the user only when there is a fix, a type and no
                // destination. Otherwise they keep whatever distance entry they already had.
                if (user != null && flutterParams.get("type") != null && flutterParams.get("_dest_") == null) {
                    double dis = DistanceUtil.getDistance(new LatLng(user.getLatitude(), user.getLongitude()), new LatLng((double) map.get("latitude"), (double) map.get("longitude")));
                    map.put("distance", (int) dis);
                }
                data.add(map);
            }
            for (HashMap map : dataSourceOfBaiDu) {
                double dis;
                // For POIs the reference point is the destination if one is set, else the user's
                // fix if known and type is set, else the search centre. Example: with a
                // destination, a POI 812.7 m from it gets distance 812, however far away the user
                // is.
                HashMap dest = (HashMap) flutterParams.get("_dest_");
                if (dest != null) {
                    dis = DistanceUtil.getDistance(
                            new LatLng((double) dest.get("latitude"), (double) dest.get("longitude")),
                            new LatLng((double) map.get("latitude"), (double) map.get("longitude")));
                } else {
                    if (user != null && flutterParams.get("type") != null) {
                        dis = DistanceUtil.getDistance(new LatLng(user.getLatitude(), user.getLongitude()), new LatLng((double) map.get("latitude"), (double) map.get("longitude")));
                    } else {
                        dis = DistanceUtil.getDistance(new LatLng(specifiedPoint.latitude, specifiedPoint.longitude), new LatLng((double) map.get("latitude"), (double) map.get("longitude")));
                    }
                }
                // The (int) cast truncates fractions of a metre.
                map.put("distance", (int) dis);
                data.add(map);
            }
            Collections.sort(data, new Comparator<HashMap>() {
                @Override
                public int compare(HashMap o1, HashMap o2) {
                    // Distances are compared through toString, so Integer and numeric String
                    // values from Flutter sort alongside the ints set here.
                    double dis1 = Double.valueOf(o1.get("distance").toString());
                    double dis2 = Double.valueOf(o2.get("distance").toString());
                    return Double.compare(dis1, dis2);
                }
            });
            dataSourceOfFuJin = data;
            // Code 1 lets the result through only while the nearby tab is shown.
            this.refreshPage(dataSourceOfFuJin, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Route planning needs both a fix and naviUtil, so it runs only on a view built through the
     * Activity constructor.
     */
    private void startNav(LatLng end, Map hashMap) {
        if (user != null) {
            HashMap params = new HashMap();
            params.put("bid", "000034");
            params.put("id", hashMap.get("id"));
            PluginForSearchParkPage.getChannel().invokeMethod("statistics", params);
            // Route nodes take longitude before latitude, unlike LatLng.
            BNRoutePlanNode sNode = new BNRoutePlanNode(user.getLongitude(), user.getLatitude(), "", "", 3);
            BNRoutePlanNode eNode = new BNRoutePlanNode(end.longitude, end.latitude, "", "", 3);
            naviUtil.startRoutePlan(sNode, eNode);
        } else {
            PluginForSearchParkPage.getChannel().invokeMethod("show_tip", "请先开启定位服务");
        }
    }

    /**
     * Status 0 from the list expands it and status 1 collapses it; any other value is ignored.
     */
    private void setGestureDetectorForParkListView() {
        listView.setListener(new ParkListView.ParkingListViewStatusListener() {
            @Override
            public void onStatus(int status) {
                switch (status) {
                    case 0:
                        up();
                        break;
                    case 1:
                        down();
                        break;
                }
            }
        });
    }

    /**
     * Expands the list panel to fill the page from just under the header down to the bottom. The
     * locate and collect buttons are hidden while it is open.
     */
    private void up() {
        final ImageView collectionBtn = findViewById(R.id.collection_btn);
        collectionBtn.setVisibility(GONE);
        final ImageView userLocationBtn = findViewById(R.id.location_user_btn);
        userLocationBtn.setVisibility(GONE);
        final LinearLayout listHeader = findViewById(R.id.search_park_header_container);
        double listHeaderTopY = listHeader.getY();
        double listHeaderHeight = listHeader.getHeight();
        final LinearLayout listContainer = findViewById(R.id.search_park_list_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int rootHeight = rootView.getHeight(); //根视图高度
        // Returns at once if the panel is already taller than 400 dp, so a repeated up gesture
        // does not animate again.
        if (listContainer.getHeight() > displayMetrics.density * 400) {
            return;
        }
        // Example: with density 3, root height 2000 px, header top 100 px and header height 150
        // px, the target is 2000 - (100 + 150 + 75) = 1675 px.
        int destination = rootHeight - (int) (listHeaderTopY + listHeaderHeight + displayMetrics.density * 25); //要变换成的目标高度
        PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", listContainer.getHeight(), destination);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(height);
        // Each frame writes the animated height into the layout params and requests a layout, so
        // the panel grows smoothly over 200 ms.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue("height");
                params.height = animatedValue;
                listContainer.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                listView.scrollEnable = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Collapses the panel back to 326 dp, for example 978 px at density 3. It does nothing if the
     * panel is already at or below that height.
     */
    private void down() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        final LinearLayout listContainer = findViewById(R.id.search_park_list_container);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
        if (listContainer.getHeight() <= displayMetrics.density * 326) {
            return;
        }
        PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", listContainer.getHeight(), (int) (displayMetrics.density * 326));
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue("height");
                params.height = animatedValue;
                listContainer.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // When the panel is collapsed, scrolling is turned off again and the locate button
            // returns. The collect button returns only in destination mode.
            @Override
            public void onAnimationEnd(Animator animator) {
                listView.scrollEnable = false;
                ImageView userLocationBtn = findViewById(R.id.location_user_btn);
                userLocationBtn.setVisibility(VISIBLE);
                if (flutterParams.get("_dest_") != null) {
                    ImageView collectionBtn = findViewById(R.id.collection_btn);
                    collectionBtn.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    //切换地图中心点（城市切换或用户选择目的地发生变化）
    private void changeMapCenter() {
        // Sets the city label and decides the first search. With a destination, the destination is
        // searched, pinned and checked for collection. Otherwise the given point is searched
        // unless type is "location".
        try {
            String cityNameToDisplay = (String) flutterParams.get("name");
            TextView cityNameTextView = findViewById(R.id.city_name_text_view);
            cityNameTextView.setText(cityNameToDisplay);
            double lat = (double) flutterParams.get("latitude"); //定位、指定目的地的纬度
            double lon = (double) flutterParams.get("longitude"); //定位、指定目的地的经度
            final HashMap dest = (HashMap) flutterParams.get("_dest_");
            if (dest != null) {
                lat = (double) dest.get("latitude");
                lon = (double) dest.get("longitude");
                LatLng pt = new LatLng(lat, lon);
                //目的地
                searchParks(pt);
                placePinOfDestination(pt);
                TextView searchBarTextView = findViewById(R.id.search_bar_text_view);
                String name = (String) dest.get("name");
                searchBarTextView.setText(name);
                //查询是否已收藏
                final ImageView collectionBtn = findViewById(R.id.collection_btn);
                collectionBtn.setVisibility(VISIBLE);
                PluginForSearchParkPage.getChannel().invokeMethod("is_collected", dest, new MethodChannel.Result() {
                    @Override
                    public void success(@Nullable Object result) {
                        if ((boolean) result) {
                            dest.put("collection", true);
                            collectionBtn.setBackgroundResource(R.mipmap.search_btn_alreadycollect3x);
                        }
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                    }

                    @Override
                    public void notImplemented() {

                    }
                });
            } else if (!"location".equals(flutterParams.get("type"))) {
                searchParks(new LatLng(lat, lon));
            } else if (!checkPermission()) {
                searchParks(new LatLng(lat, lon));
            }
            // The map moves to the destination if one is set, otherwise to the given coordinates.
            // A failed cast earlier skips this move.
            MapStatusUpdate change = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
            //移动到指定、定位或目的地的坐标
            baiduMap.animateMapStatus(change);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole params map. A new map without "_dest_" therefore ends destination mode
     * for later distance and button decisions.
     */
    public void changeCity(HashMap params) {
        try {
            flutterParams = params;
            // An empty map is still stored as the new params, but the map and list are left
            // unchanged.
            if (params.keySet().size() > 0) {
                double lat = (double) flutterParams.get("latitude");
                double lon = (double) flutterParams.get("longitude");
                String name = (String) flutterParams.get("name");
                MapStatusUpdate change = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
                baiduMap.animateMapStatus(change);
                TextView cityNameTextView = findViewById(R.id.city_name_text_view);
                cityNameTextView.setText(name);
                searchParks(new LatLng(lat, lon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeDestination(final HashMap data) {
        try {
            // Writes into the current params map, so "_dest_" is seen by the locate listener,
            // sortParks, down() and the collect button.
            flutterParams.put("_dest_", data);
            //设置搜索框内容
            TextView searchBarTextView = findViewById(R.id.search_bar_text_view);
            searchBarTextView.setText((String) data.get("name"));
            //以目的地坐标为center搜索车场
            double lat = (double) data.get("latitude");
            double lon = (double) data.get("longitude");
            LatLng pt = new LatLng(lat, lon);
            searchParks(pt);
            placePinOfDestination(pt);
            //移动地图
            MapStatusUpdate change = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
            baiduMap.animateMapStatus(change);
            //查询是否已收藏
            final ImageView collectionBtn = findViewById(R.id.collection_btn);
            collectionBtn.setVisibility(VISIBLE);
            // The icon is reset to uncollected before the query, so a previous destination's state
            // does not linger if Flutter replies false or fails.
            collectionBtn.setBackgroundResource(R.mipmap.search_btn_collect3x);
            PluginForSearchParkPage.getChannel().invokeMethod("is_collected", data, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                    if ((boolean) result) {
                        data.put("collection", true);
                        collectionBtn.setBackgroundResource(R.mipmap.search_btn_alreadycollect3x);
                    }
                }

                @Override
                public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                }

                @Override
                public void notImplemented() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a search result on screen only if it belongs to the active tab. Example: own lots (code
     * 0) arriving while the nearby tab is shown (state 1) are ignored here but stay cached for
     * when that tab is clicked.
     */
    private void refreshPage(ArrayList<HashMap> data, int code) {
        LinearLayout noDataView = findViewById(R.id.search_park_no_data_view);
        if (code != this.state) {
            return;
        }
        // An empty result only changes the tip text. The no-data view stays visible and the old
        // adapter is kept.
        if (data.size() <= 0) {
            TextView tip = findViewById(R.id.no_data_tip);
            tip.setText("附近暂无可用车场");
        } else {
            noDataView.setVisibility(View.GONE);
            BaseAdapter adapter = new ParkListAdapter(data);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Key 0 shows the card for the given lot and hides the list; any other key hides the card,
     * shows the list and clears the pin selection. The locate and collect buttons are lifted to
     * 116 dp above the bottom over the card, or to 353 dp over the collapsed list.
     */
    private void showOrHiddenTheSelectParkView(int key, HashMap hashMap) {
        ParkItemView selectParkView = findViewById(R.id.map_select_park_view);
        LinearLayout listContainer = findViewById(R.id.search_park_list_container);
        ImageView userLocationBtn = findViewById(R.id.location_user_btn);
        ImageView collectionBtn = findViewById(R.id.collection_btn);
        if (key == 0) {//显示地图选择的车场卡片
            selectParkView.setVisibility(View.VISIBLE);
            selectParkView.setData(hashMap, flutterParams);
            listContainer.setVisibility(View.GONE);
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams userLocationBtnLayoutParams = (RelativeLayout.LayoutParams) userLocationBtn.getLayoutParams();
            userLocationBtnLayoutParams.bottomMargin = (int) (displayMetrics.density * 116);
            userLocationBtn.requestLayout();
            RelativeLayout.LayoutParams collectionBtnLayoutParams = (RelativeLayout.LayoutParams) collectionBtn.getLayoutParams();
            collectionBtnLayoutParams.bottomMargin = (int) (displayMetrics.density * 116);
            collectionBtn.requestLayout();
        } else {//显示附近车场列表
            selectParkView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            userClickThePinOfPark(null);
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams userLocationBtnLayoutParams = (RelativeLayout.LayoutParams) userLocationBtn.getLayoutParams();
            userLocationBtnLayoutParams.bottomMargin = (int) (displayMetrics.density * 353);
            userLocationBtn.requestLayout();
            RelativeLayout.LayoutParams collectionBtnLayoutParams = (RelativeLayout.LayoutParams) collectionBtn.getLayoutParams();
            collectionBtnLayoutParams.bottomMargin = (int) (displayMetrics.density * 353);
            collectionBtn.requestLayout();
        }
    }


    /**
     * True only when GPS or network location is on and both coarse and fine location permissions
     * are granted.
     */
    private boolean checkPermission() {
        if (!isLocServiceEnable(context)) {
            return false;
        }
        PackageManager pkgManager = this.getContext().getPackageManager();
        String permission = "android.permission.ACCESS_COARSE_LOCATION";
        String permission2 = "android.permission.ACCESS_FINE_LOCATION";
        String pkgName = this.getContext().getPackageName();
        boolean granted =
                pkgManager.checkPermission(permission, pkgName) == PackageManager.PERMISSION_GRANTED;
        granted = granted &&
                pkgManager.checkPermission(permission2, pkgName) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Either provider counts, so network location alone is enough.
     */
    private boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }


}
