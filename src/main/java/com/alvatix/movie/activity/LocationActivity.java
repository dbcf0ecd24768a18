/*
 * Displays a Baidu map centred on the latitude and longitude passed in the intent, with a marker
 * at that point and the name as the title. onCreate creates and initialises the map manager before
 * inflating the map layout, then sets the zoom, the centre, a view listener and a location
 * overlay. The pause, resume, save and restore callbacks are forwarded to the MapView, and
 * onDestroy destroys the view before the manager.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alvatix.movie.R;

/**
 * 定位地图Activity
 */
public class LocationActivity extends BaseActivity {
    private BMapManager mapManager;
    // 百度地图
    private MapView mapView = null;
    // 地图控制器
    MapController mapController = null;
    // 地图事件监听
    MKMapViewListener mapListener = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is created and initialised once per instance, before setContentView inflates
        // the layout that holds the MapView.
        if (null == mapManager) {
            mapManager = new BMapManager(this);
            mapManager.init("YOUR_BAIDU_MAP_KEY", null);
        }
        setContentView(R.layout.location_map);

        mapView = (MapView) this.findViewById(R.id.bmapView);
        mapController = mapView.getController();
        // 允许地图点击
        mapController.enableClick(true);
        mapController.setZoom(14);
        // 获取传入的经纬度
        final Intent intent = getIntent();
        // The extra keys are read exactly as written here, so the caller must use the same
        // spelling.
        setTitle(intent.getStringExtra("exatra_dispaly_name"));
        final double mLat1 = intent.getDoubleExtra("exatra_latitude", 0);
        final double mLon1 = intent.getDoubleExtra("exatra_longitude", 0);

        /** 坐标点，也就是用户的所在位置 */
        final GeoPoint p1 = new GeoPoint((int) (mLat1 * 1E6), (int) (mLon1 * 1E6));
        mapController.setCenter(p1);

        // 定义地图manager事件接口
        mapListener = new LocationMapListener(this);
        // The listener is registered together with the manager created above.
        mapView.regMapViewListener(mapManager, mapListener);

        // 添加定位图层
        final LocationData locData = new LocationData();
        // The overlay uses the same coordinates as the map centre, so the marker sits in the
        // middle of the view.
        locData.latitude = mLat1;
        locData.longitude = mLon1;

        final MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mapView);
        // 设置自定义的位置图层
        myLocationOverlay.setMarker(this.getResources().getDrawable(R.drawable.ic_location_green));

        // 更新位置
        myLocationOverlay.setData(locData);

        mapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        // 刷新地图
        mapView.refresh();

    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before the manager it was registered with.
        mapView.destroy();
        mapManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Lifecycle calls are forwarded so the MapView can pause and resume its drawing along with
        // the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
