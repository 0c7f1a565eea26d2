/*
 * Shows a map with a marker at the place passed in the launching intent and a location dot at
 * coordinates stored on the application object, then asks for a driving route between the two.
 * onCreate reads the intent entity, adds the marker, sets up the location layer and finally starts
 * the route search. The search answers asynchronously through onGetDrivingRouteResult, which draws
 * the first route it returns. The lifecycle methods pass through to the MapView, and onDestroy
 * releases both icons and the search object.
 */
package com.melritix.ds.acitivity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.melritix.ds.MainApplication;
import com.melritix.ds.R;
import com.melritix.ds.mapUtils.DrivingRouteOverlay;
import com.melritix.ds.model.DriverSchoolEntity;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * onCreate reads mMapView right after super.onCreate, so the view must already be injected from
 * this layout by then.
 */
@ContentView(R.layout.activity_map)
public class MapActivity extends SimpleBaseActivity implements OnGetRoutePlanResultListener{


    @ViewInject(R.id.mapView)
    private MapView mMapView;

    /**
     * Both icons are built when the activity is constructed and kept until onDestroy recycles
     * them. The marker and the location layer use them for the whole life of the screen.
     */
    private BitmapDescriptor picFree = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_wifi_free); //培训机构图标
    private BitmapDescriptor picMyLocation = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_loc_pos);//我的位置图标
    private BaiduMap mBaiduMap;
    private RoutePlanSearch routePlanSearch;
    private DriverSchoolEntity mEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mEntity is read before the three init calls because each of them reads it. The route
        // search runs last so its result can draw onto a map that already holds the marker and the
        // location layer.
        super.onCreate(savedInstanceState);
        //获取到的位置信息
        mEntity = (DriverSchoolEntity) getIntent().getSerializableExtra("driverSchoolEntity");

        //地图初始化
        mBaiduMap = mMapView.getMap();
        initDriverSchoolLocation();
        initMyLoaction();
        initRoute();
    }

    private void initRoute() {
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        // The start point uses the same application latitude and longitude as initMyLoaction, so
        // the route begins at the drawn location dot.
        LatLng start = new LatLng(((MainApplication)x.app()).latitude,((MainApplication)x.app()).longitude);

        LatLng jiaxiao = new LatLng(mEntity.getLatitude(),mEntity.getLongitude());
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(jiaxiao);
        // The search call returns at once. The route arrives later in onGetDrivingRouteResult
        // because this activity was registered as the listener just above.
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(stNode).to(enNode));
    }

    /**
     *  定位培训机构位置
     */
    private void initDriverSchoolLocation() {

        double latitude =  mEntity.getLatitude();
        double  longitude = mEntity.getLongitude();
        LatLng latLng = new LatLng(latitude,longitude);
        // A z-index of 9 sets where this marker stacks among the map's overlays.
        OverlayOptions ooA = new MarkerOptions().position(latLng).icon(picFree)
                .zIndex(9).draggable(true);
        mBaiduMap.addOverlay(ooA);
    }


    /**
     *     定位我的位置
     */
    private void initMyLoaction() {
        mBaiduMap.setMyLocationEnabled(true);
        // 获取定位点 并 更新到地图上
        double startLat = ((MainApplication)x.app()).latitude;
        double startLng = ((MainApplication)x.app()).longitude;
        // The accuracy circle is widened by 10 over the stored radius, so a stored 25 becomes 35.
        float radius = ((MainApplication)x.app()).radius + 10;
        // This centres the camera on the stored location at zoom level 17. A drawn route later
        // refits it through zoomToSpan.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(new LatLng(startLat,startLng), 17);

        mBaiduMap.animateMapStatus(u);
        // The heading is fixed at 100 degrees clockwise, not read from a sensor.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(radius)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(startLat)
                .longitude(startLng).build();
        //配置定位图层显示方式
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,true,picMyLocation);
        // NORMAL mode does not make the camera follow the dot. The true flag turns on direction
        // display, and picMyLocation replaces the default dot icon.
        mBaiduMap.setMyLocationConfigeration(myLocationConfiguration);

        //显示位置数据
        mBaiduMap.setMyLocationData(locData);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The icons are recycled after the map view is destroyed, so nothing still draws with
        // them. routePlanSearch is always created in onCreate, so it is set by this point.
        picMyLocation.recycle();
        picFree.recycle();
        routePlanSearch.destroy();
    }


    /**
     * The walking, transit and biking callbacks stay empty because this class only ever issues
     * drivingSearch.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null result or any error code draws nothing, which leaves only the marker and the
        // location dot.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            // 只显示第一条路线
            // Only the first returned line is drawn, and an empty list draws no route.
            if (!routeLines.isEmpty()) {
                DrivingRouteLine mRouteLine = routeLines.get(0);
                // The overlay draws the chosen line on mBaiduMap. zoomToSpan then moves the camera
                // to fit the whole route, replacing the zoom-17 view set earlier.
                DrivingRouteOverlay overlay1 = new DrivingRouteOverlay(mBaiduMap);
                overlay1.setData(mRouteLine);
                overlay1.addToMap();
                overlay1.zoomToSpan();

                /**
                 * 这里可以获取一些相关的信息
                 */
                List<DrivingRouteLine.DrivingStep> allStep = mRouteLine.getAllStep();
                for (int j = 0;j < allStep.size();j ++){
                    DrivingRouteLine.DrivingStep drivingStep = allStep.get(j);
                    drivingStep.getInstructions();
                    drivingStep.getEntranceInstructions();
            }
            }
        }

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }



}
