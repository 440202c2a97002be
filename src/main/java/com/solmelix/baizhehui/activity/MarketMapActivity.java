/*
 * Shows one market on a Baidu map, taking its coordinates from a serialized bean passed in the
 * launching Intent. If the account has a stored location, it also marks that position and starts
 * an asynchronous walking-route search from there to the market. The first route returned is drawn
 * by the overlay subclass at the bottom of the file. Tapping either marker opens an info window
 * labelled with the market name or "我的位置". Lifecycle calls are forwarded to the MapView, and
 * onDestroy releases the map, the route search and both shared icons.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.ProDetailMarketDataBean;
import com.solmelix.baizhehui.utils.AccountUtil;

public class MarketMapActivity extends BaseActivity implements View.OnClickListener,OnGetRoutePlanResultListener{

    // 初始化全局 bitmap 信息，不用时及时 recycle
    private BitmapDescriptor bda = BitmapDescriptorFactory.fromResource(R.drawable.map_location_active_icon);
    /**
     * Icon for the user's own position. Like bda, it is created when the activity is constructed
     * and recycled in onDestroy.
     */
    private BitmapDescriptor bdb = BitmapDescriptorFactory.fromResource(R.drawable.map_nav_press);
    
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The market marker. The click listener matches markers by reference against this field to
     * choose the label.
     */
    private Marker mMarkerA;
    /**
     * Stays null when the account has no stored location, which is why the click listener
     * null-checks it.
     */
    private Marker mMarkerB;
    private InfoWindow mInfoWindow;
    private ImageView back;
    private ProDetailMarketDataBean marketBean;

    /**
     * Created only in the stored-location branch of initOverlay. Otherwise it stays null, and
     * onDestroy checks for that.
     */
    RoutePlanSearch search; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one written by createIntent.
            marketBean = (ProDetailMarketDataBean) intent.getSerializableExtra("MarketDataBean");
        }
        // Finishing before setContentView leaves every view field null. Android then goes straight
        // to onDestroy, which null-checks mMapView for this case.
        if (marketBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_market_map);
        initView();
        initData();
        // initData must run before initAction and initOverlay, because both use the mBaiduMap it
        // assigns.
        initAction();
        initOverlay();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        back = (ImageView) findViewById(R.id.back);
    }
 
    private void initData() {
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        // Fixed starting zoom of 15. When a route is found, zoomToSpan later replaces it.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
    }

    private void initAction() {
        back.setOnClickListener(this);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // A fresh popup button is inflated for every tap. If the marker matches neither
                // field, it keeps the text from its layout.
                Button button = (Button) getLayoutInflater().
                        inflate(R.layout.page_map_popup, null);
                if (marker == mMarkerA) {
                    button.setText(marketBean.getSubmarket_name());
                } else if (mMarkerB != null && marker == mMarkerB) {
                    button.setText("我的位置");
                }
                LatLng ll = marker.getPosition();
                // The InfoWindow is anchored at the tapped marker's position, with a vertical
                // offset of -47.
                mInfoWindow = new InfoWindow(button, ll, -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the tap as consumed.
                return true;
            }
        });
    }

    /**
     * 添加覆盖物
     */
    public void initOverlay() {
        // Without a stored location, only the market marker is added and the map is centred on it.
        // No route search is made.
        if (!AccountUtil.isLocation(this)) {
            
            LatLng llA = new LatLng(marketBean.getLatitude(), marketBean.getLongtitude());
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bda)
                    .zIndex(9).draggable(true);
            mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
            
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
            mBaiduMap.animateMapStatus(u);
        } else {
            
            LatLng llA = new LatLng(marketBean.getLatitude(), marketBean.getLongtitude());
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bda)
                    .zIndex(9).draggable(true);
            mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
            
            // The stored latitude and longitude strings must parse as floats, or Float.parseFloat
            // throws here.
            LatLng llB = new LatLng(Float.parseFloat(AccountUtil.getLatitude(this)),
                    Float.parseFloat(AccountUtil.getLongtitude(this)));
            OverlayOptions ooB = new MarkerOptions().position(llB).icon(bdb).zIndex(5);
            // The zIndex of 5 is lower than the market's 9, so the market marker is drawn on top
            // where the two overlap.
            mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
            
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
            mBaiduMap.animateMapStatus(u);
            // 步行路线: 从我的位置到超市
            search = RoutePlanSearch.newInstance();
            search.setOnGetRoutePlanResultListener(this);
            // The route goes from the user (llB) to the market (llA). The result arrives later in
            // onGetWalkingRouteResult through the listener set just above.
            search.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(llB)).to(PlanNode.withLocation(llA)));
        }
    }

    /**
     * Builds the launch Intent. The bean is stored under "MarketDataBean" and read back in
     * onCreate with getSerializableExtra.
     */
    public static Intent createIntent(Context context,ProDetailMarketDataBean marketBean) {
        Intent intent = new Intent();
        intent.setClass(context, MarketMapActivity.class);
        intent.putExtra("MarketDataBean", marketBean);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } 
    }

    @Override
    protected void onPause() {
        // Forwards pause to the MapView so it stops rendering while the activity is hidden.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (search != null) {
            search.destroy();
        }
        super.onDestroy();
        // 回收 bitmap 资源
        bda.recycle();
        bdb.recycle();
    }

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any error code shows the "not found" toast and draws nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
            // Only the first route line is drawn, even when several are returned.
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            // Reframes the map so the whole route fits on screen.
            overlay.zoomToSpan();
        }
	}

	/**
	 * Required by the listener interface. Nothing is drawn, because only walking searches are
	 * issued.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		
	}
	
	// 定制RouteOvelray
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * The start of the route uses the same drawable as the user-position marker, and the end
         * uses a separate end icon.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_nav_press);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_end_icon);
        }
    }
}
