/*
 * Shows a Baidu map inside a Flutter screen as a native platform view, centres it on the device's
 * location and pins nearby parks on it. The constructor sets up the map and starts a one-shot
 * location request that runs only if the user grants the location permissions. The first fix moves
 * the camera, draws the user marker and asks the Dart side for parks over the plugin's method
 * channel, and the reply is drawn as park pins. changeCity runs the same camera, marker and search
 * steps for a given point and sets cityChosen, which makes later location fixes ignored. Overlay
 * lists keep the markers each step added so the next call can remove them first.
 */
package com.selveza.parkxg.views.flutter.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.selveza.parkxg.R;
import com.selveza.parkxg.location.LocationManager;
import com.selveza.parkxg.plugin.NativeViewPlugin;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as both the Android view and its PlatformView wrapper, so getView hands Flutter this same
 * object and dispose tears down the map it holds.
 */
public class HomePageMapView extends LinearLayout implements PlatformView {

    /**
     * Found by id in the inflated layout, so it is only valid after the inflate call in the
     * constructor, and must not be used after dispose calls onDestroy on it.
     */
    private MapView mapView;
    /**
     * Controller taken from mapView; every camera move and every overlay add or remove in this
     * class goes through it.
     */
    private BaiduMap baiduMap;
    /**
     * Kept for creating the LocationClient and for the runtime permission request.
     */
    private Context context;

    /**
     * Set to true only at the end of a successful changeCity and never reset in this class, so
     * once a city is chosen, no later location fix moves the camera or redraws pins.
     */
    private boolean cityChosen = false;


    /**
     * Order matters: the layout must be inflated before findViewById can find the map, and
     * baiduMap must be set before location starts, because the listener uses it. Instance field
     * initializers such as mLocationClient = null run after super(context) and before this body,
     * so they do not overwrite the client created here.
     */
    HomePageMapView(Context context){
        super(context);
        this.context = context;

        //加入布局
        inflate(context, R.layout.home_page_map_view,this);

        // 地图初始化
        mapView = this.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        //开启定位图层
        mapView.getMap().setMyLocationEnabled(true);

        //缩放控件隐藏
        mapView.showZoomControls(false);

        //设置缩放比例
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18f);
        // Zoom 18 is set once here. The later newLatLng updates only change the centre, so this
        // level stays until the user zooms.
        baiduMap.setMapStatus(mapStatusUpdate);

        // Runs last because the location listener it registers reads baiduMap.
        startLocationUser();
    }


    /**
     * Stops locating and releases the MapView when Flutter disposes the platform view; the map must
     * not be used after this.
     */
    @Override
    public void dispose() {
        // mLocationClient is always set by the constructor, so it is non-null here. The listener
        // may already have stopped it, but if permission was granted and no fix has come yet, this
        // call is what stops it.
        mLocationClient.stop();
        mapView.onDestroy();
    }




    /******************************
     * 定位部分
     ******************************/

    public LocationClient mLocationClient = null;

    /**
     * Builds the client, registers the listener and sets the options, then asks for permissions.
     * The client starts only on grant, so if the user denies, no fix arrives and no pins or park
     * search happen unless changeCity is called.
     */
    private void startLocationUser(){
        /***
         * 定位结果回调，重写onReceiveLocation方法
         *
         */
        mLocationClient = new LocationClient(context);

        // Handles a location fix; the camera and pins are updated only while cityChosen is false
        // and the fix succeeded.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                // Read before the check but used only inside the branch; a fix that fails the
                // check leaves the map untouched.
                double latitude    = location.getLatitude();    //获取纬度信息
                double longitude   = location.getLongitude();    //获取经度信息

                // A fix that arrives after changeCity is dropped here, so it cannot pull the
                // camera away from the chosen city.
                if(!cityChosen && LocationManager.hasPosition(location)){

                    //更新视角
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(latitude,longitude));
                    // Re-centres with animation and keeps the current zoom level.
                    baiduMap.animateMapStatus(status);

                    //放置用户当前位置图标
                    placePinOfUser(new LatLng(latitude,longitude));

                    //搜索停车场
                    searchParks(new LatLng(latitude,longitude));
                }


                // Runs after every callback, whether or not the branch ran, so the first result
                // ends locating even if it failed the check. The 60000 ms scan span and GPS notify
                // option therefore give no further updates, since start is called only from the
                // permission grant handler.
                mLocationClient.stop();

            }
        });

        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(60000);

        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);

        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);

        //可选
        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(60000);

        //可选，设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);

        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);


        // Options must be applied before start; that happens later, in the permission callback.
        mLocationClient.setLocOption(option);

        // Asks for coarse and fine location at runtime; only the grant path leads to any location
        // work.
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        // Starts asynchronous locating; results arrive in the listener registered
                        // above, which stops the client again.
                        mLocationClient.start();

                    }
                })
                .onDenied(new Action<List<String>>() {
                    // Denial is ignored: there is no retry and no message, and the map stays at
                    // its default centre with zoom 18.
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();




    }



    /*****************************
     * 地图标记
     ******************************/

    List<Overlay> parkOverlays = new LinkedList<>();
    /**
     * Together with parkOverlays above, it records what this view added, so each redraw can remove
     * exactly its own overlays. After placePinOfUser it holds two markers: the animated one and
     * the static icon.
     */
    List<Overlay> userOverlays = new LinkedList<>();

    /**
     * Replaces all park pins with one marker per entry. Each map must hold Double values under
     * "latitude" and "longitude": a missing key throws NullPointerException when unboxing, another
     * number type throws ClassCastException, and a null list throws in the loop. An empty list
     * just clears the old pins.
     */
    private void placePinOfPark(List<HashMap> list){

        if(parkOverlays.size()>0){
            for (Overlay overlay: parkOverlays){
                overlay.remove();
            }
        }

        // A fresh list, so markers already removed from the map are not removed again next time.
        parkOverlays = new LinkedList<>();

        // For example, an entry {latitude: 30.5, longitude: 114.3} becomes a yard icon at
        // LatLng(30.5, 114.3), drawn at 0.666 of the image size.
        for (HashMap map:list){
            //定义Maker坐标点
            LatLng point = new LatLng((double)map.get("latitude"),(double)map.get("longitude"));
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.homepage_map_icon_yard3x);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .scaleY(0.666f)
                    .scaleX(0.666f)
                    .extraInfo(null);
            //在地图上添加Marker，并显示
            Overlay overlay = baiduMap.addOverlay(option);
            // Kept so the next call can take this pin off the map.
            parkOverlays.add(overlay);

            //回收
            bitmap.recycle();
        }

    }

    /**
     * Draws two markers at the same point: an animated one cycling through 65 frames at 1.4x
     * scale, and a static location icon at 0.5x on top of it. Both are centred on the point by
     * anchor (0.5, 0.5).
     */
    private void placePinOfUser(LatLng point){

        if(userOverlays.size()>0){
            for (Overlay overlay: userOverlays){
                overlay.remove();
            }
        }

        userOverlays = new LinkedList<>();


        //获取bitmap icon
        BitmapDescriptor bmp01 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_1);
        BitmapDescriptor bmp02 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_2);
        BitmapDescriptor bmp03 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_3);
        BitmapDescriptor bmp04 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_4);
        BitmapDescriptor bmp05 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_5);
        BitmapDescriptor bmp06 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_6);
        BitmapDescriptor bmp07 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_7);
        BitmapDescriptor bmp08 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_8);
        BitmapDescriptor bmp09 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_9);
        BitmapDescriptor bmp10 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_10);
        BitmapDescriptor bmp11 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_11);
        BitmapDescriptor bmp12 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_12);
        BitmapDescriptor bmp13 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_13);
        BitmapDescriptor bmp14 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_14);
        BitmapDescriptor bmp15 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_15);
        BitmapDescriptor bmp16 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_16);
        BitmapDescriptor bmp17 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_17);
        BitmapDescriptor bmp18 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_18);
        BitmapDescriptor bmp19 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_19);
        BitmapDescriptor bmp20 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_20);
        BitmapDescriptor bmp21 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_21);
        BitmapDescriptor bmp22 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_22);
        BitmapDescriptor bmp23 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_23);
        BitmapDescriptor bmp24 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_24);
        BitmapDescriptor bmp25 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_25);
        BitmapDescriptor bmp26 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_26);
        BitmapDescriptor bmp27 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_27);
        BitmapDescriptor bmp28 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_28);
        BitmapDescriptor bmp29 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_29);
        BitmapDescriptor bmp30 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_30);
        BitmapDescriptor bmp31 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_31);
        BitmapDescriptor bmp32 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_32);
        BitmapDescriptor bmp33 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_33);
        BitmapDescriptor bmp34 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_34);
        BitmapDescriptor bmp35 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_35);
        BitmapDescriptor bmp36 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_36);
        BitmapDescriptor bmp37 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_37);
        BitmapDescriptor bmp38 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_38);
        BitmapDescriptor bmp39 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_39);
        BitmapDescriptor bmp40 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_40);
        BitmapDescriptor bmp41 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_41);
        BitmapDescriptor bmp42 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_42);
        BitmapDescriptor bmp43 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_43);
        BitmapDescriptor bmp44 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_44);
        BitmapDescriptor bmp45 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_45);
        BitmapDescriptor bmp46 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_46);
        BitmapDescriptor bmp47 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_47);
        BitmapDescriptor bmp48 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_48);
        BitmapDescriptor bmp49 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_49);
        BitmapDescriptor bmp50 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_50);
        BitmapDescriptor bmp51 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_51);
        BitmapDescriptor bmp52 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_52);
        BitmapDescriptor bmp53 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_53);
        BitmapDescriptor bmp54 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_54);
        BitmapDescriptor bmp55 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_55);
        BitmapDescriptor bmp56 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_56);
        BitmapDescriptor bmp57 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_57);
        BitmapDescriptor bmp58 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_58);
        BitmapDescriptor bmp59 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_59);
        BitmapDescriptor bmp60 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_60);
        BitmapDescriptor bmp61 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_61);
        BitmapDescriptor bmp62 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_62);
        BitmapDescriptor bmp63 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_63);
        BitmapDescriptor bmp64 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_64);
        BitmapDescriptor bmp65 = BitmapDescriptorFactory.fromResource(R.mipmap.user_marker_65);


        // The marker plays the frames in list order, so adding a frame means loading its
        // descriptor, adding it here in sequence and recycling it below.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(bmp01);
        giflist.add(bmp02);
        giflist.add(bmp03);
        giflist.add(bmp04);
        giflist.add(bmp05);
        giflist.add(bmp06);
        giflist.add(bmp07);
        giflist.add(bmp08);
        giflist.add(bmp09);
        giflist.add(bmp10);
        giflist.add(bmp11);
        giflist.add(bmp12);
        giflist.add(bmp13);
        giflist.add(bmp14);
        giflist.add(bmp15);
        giflist.add(bmp16);
        giflist.add(bmp17);
        giflist.add(bmp18);
        giflist.add(bmp19);
        giflist.add(bmp20);
        giflist.add(bmp21);
        giflist.add(bmp22);
        giflist.add(bmp23);
        giflist.add(bmp24);
        giflist.add(bmp25);
        giflist.add(bmp26);
        giflist.add(bmp27);
        giflist.add(bmp28);
        giflist.add(bmp29);
        giflist.add(bmp30);
        giflist.add(bmp31);
        giflist.add(bmp32);
        giflist.add(bmp33);
        giflist.add(bmp34);
        giflist.add(bmp35);
        giflist.add(bmp36);
        giflist.add(bmp37);
        giflist.add(bmp38);
        giflist.add(bmp39);
        giflist.add(bmp40);
        giflist.add(bmp41);
        giflist.add(bmp42);
        giflist.add(bmp43);
        giflist.add(bmp44);
        giflist.add(bmp45);
        giflist.add(bmp46);
        giflist.add(bmp47);
        giflist.add(bmp48);
        giflist.add(bmp49);
        giflist.add(bmp50);
        giflist.add(bmp51);
        giflist.add(bmp52);
        giflist.add(bmp53);
        giflist.add(bmp54);
        giflist.add(bmp55);
        giflist.add(bmp56);
        giflist.add(bmp57);
        giflist.add(bmp58);
        giflist.add(bmp59);
        giflist.add(bmp60);
        giflist.add(bmp61);
        giflist.add(bmp62);
        giflist.add(bmp63);
        giflist.add(bmp64);
        giflist.add(bmp65);


        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option1 = new MarkerOptions()
                .position(point)
                .icons(giflist)
                .anchor(0.5f,0.5f)
                .scaleX(1.4f)
                .scaleY(1.4f)
                .period(4);

        //在地图上添加Marker，并显示
        Marker marker = (Marker)baiduMap.addOverlay(option1);


        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.homepage_map_icon_location3x);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option2 = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .anchor(0.5f,0.5f)
                .scaleX(0.5f)
                .scaleY(0.5f);
        //在地图上添加Marker，并显示
        Marker overlay = (Marker)baiduMap.addOverlay(option2);


        // Both markers are tracked so the next call removes them together; leaving one out would
        // leave a stray marker on the map.
        userOverlays.add(marker);
        userOverlays.add(overlay);


        // Every descriptor loaded in this method is recycled here, after both addOverlay calls
        // have used it.
        bitmap.recycle();
        bmp01.recycle();
        bmp02.recycle();
        bmp03.recycle();
        bmp04.recycle();
        bmp05.recycle();
        bmp06.recycle();
        bmp07.recycle();
        bmp08.recycle();
        bmp09.recycle();
        bmp10.recycle();
        bmp11.recycle();
        bmp12.recycle();
        bmp13.recycle();
        bmp14.recycle();
        bmp15.recycle();
        bmp16.recycle();
        bmp17.recycle();
        bmp18.recycle();
        bmp19.recycle();
        bmp20.recycle();
        bmp21.recycle();
        bmp22.recycle();
        bmp23.recycle();
        bmp24.recycle();
        bmp25.recycle();
        bmp26.recycle();
        bmp27.recycle();
        bmp28.recycle();
        bmp29.recycle();
        bmp30.recycle();
        bmp31.recycle();
        bmp32.recycle();
        bmp33.recycle();
        bmp34.recycle();
        bmp35.recycle();
        bmp36.recycle();
        bmp37.recycle();
        bmp38.recycle();
        bmp39.recycle();
        bmp40.recycle();
        bmp41.recycle();
        bmp42.recycle();
        bmp43.recycle();
        bmp44.recycle();
        bmp45.recycle();
        bmp46.recycle();
        bmp47.recycle();
        bmp48.recycle();
        bmp49.recycle();
        bmp50.recycle();
        bmp51.recycle();
        bmp52.recycle();
        bmp53.recycle();
        bmp54.recycle();
        bmp55.recycle();
        bmp56.recycle();
        bmp57.recycle();
        bmp58.recycle();
        bmp59.recycle();
        bmp60.recycle();
        bmp61.recycle();
        bmp62.recycle();
        bmp63.recycle();
        bmp64.recycle();
        bmp65.recycle();
    }




    /*****************
     * 切换城市
     ******************/
    public void changeCity(HashMap map){
        try{
            // Both values must be Double. For example, a map without "latitude" throws on unboxing
            // here, the catch below handles it, the camera and pins stay unchanged and cityChosen
            // stays false.
            double latitude = (double)map.get("latitude");
            double longitude = (double)map.get("longitude");

            //更新视角
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(latitude,longitude));
            // For {latitude: 39.9, longitude: 116.4}, the camera animates to that point at the
            // current zoom, then the user marker and the park search follow for the same point.
            baiduMap.animateMapStatus(status);

            //放置用户当前位置图标
            placePinOfUser(new LatLng(latitude,longitude));

            //搜索停车场
            searchParks(new LatLng(latitude,longitude));

            // Set last, so cityChosen stays false if an earlier step throws, and location results
            // can still move the view.
            cityChosen = true;

        }catch (Exception e){
            // The failure is only printed; the caller gets no error and the map keeps its previous
            // state.
            e.printStackTrace();
        }

    }



    /******************
     * 搜索停车场
     *******************/
    private void searchParks(LatLng latLng){

        // Asks the Dart side for parks around latLng via "search_parks".
        HashMap params = new HashMap();
        // The coordinates are boxed as Double, so the channel sends them to Dart as doubles.
        params.put("latitude", latLng.latitude);
        params.put("longitude", latLng.longitude);
        // The call is asynchronous; pins are redrawn only when the success callback runs, after
        // this method has returned.
        NativeViewPlugin.getChannel().invokeMethod("search_parks", params, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {

                // The reply must be a map with a "list" entry of maps. A null or differently
                // shaped reply throws here, and nothing in this callback catches it.
                HashMap map = (HashMap) result;
                ArrayList<HashMap> list = (ArrayList<HashMap>)map.get("list");
                // Replaces the previous park pins; an empty list clears them.
                placePinOfPark(list);

            }

            // Errors from Dart are ignored, so the park pins from the last successful search stay
            // on the map.
            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

            }

            // Same as error: nothing changes on the map when no Dart handler answers
            // "search_parks".
            @Override
            public void notImplemented() {

            }
        });

    }




    /******************
     * native plugin
     *******************/

    @Override
    public View getView() {
        // Flutter embeds this layout itself, which already holds the inflated map.
        return this;
    }

}
