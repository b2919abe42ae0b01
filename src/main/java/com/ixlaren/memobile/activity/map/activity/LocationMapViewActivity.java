/*
 * Shows a Baidu map that either pins a coordinate and address passed in the launching intent's
 * extras or follows the device's own position. onCreate runs the steps in a fixed order: initData
 * reads the extras, initViews finds the widgets and builds the address bubble, initListener wires
 * the buttons, initLocationUtils prepares the BaiduMap, and startLocation picks the mode from
 * isSetlocationt. Pin mode calls locationByPoint; tracking mode starts a LocationClient whose
 * listener updates the map on every fix. The one addressText view is reused as the content of
 * every InfoWindow shown.
 */
package com.ixlaren.memobile.activity.map.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

/**
 * 定位展示 地图
 */

public class LocationMapViewActivity extends BaseActivity {
	/**经度*/
	public static final String LONGITUDE = "longitude";
	/**纬度*/
	public static final String LATITUDE = "latitude";
	/**地址描述*/
	public static final String ADDRESS = "address";
	/**位置名称*/
	public static final String LOCATIONNAME = "locationName";
	/**是否根据地址标注位置*/
	public static final String ISSETLOCATIONT = "isSetlocationt";

	private String address;// 地址
	private double latitude;// 纬度
	private double longitude;// 经度
	private BDLocation location;// 位置
	private String locationName;// 位置名称
	private boolean isSetlocationt;// 是否根据地址标注位置

	/**
	 * Cleared by the first fix so the camera is centred only once. location() never resets it, so
	 * restarting tracking from the button does not re-centre the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private MapView mMapView;
	private BitmapDescriptor bitmap;
	private BaiduMap baiduMap;
	private OverlayOptions markOptions;
	private MapStatusUpdate mapStatusUpdate;
	private InfoWindow infoWindow;
	private TextView addressText;
	private LocationClient locationClient;
	private Button myLocation;// 我的位置
	private NavigationBar mTopbar;// 导航条

	/**
	 * Registered in initLocationUtils, but it does nothing when the map finishes loading.
	 */
	private BaiduMap.OnMapLoadedCallback loadedCallback = new BaiduMap.OnMapLoadedCallback() {
		@Override
		public void onMapLoaded() {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());

		// The order matters: the title uses locationName from initData, initLocationUtils needs
		// mMapView from initViews, and startLocation needs baiduMap and bitmap. If initData calls
		// finish(), it only returns from itself, so the later steps still run.
		initData();
		initViews();
		initListener();
		initLocationUtils();
		startLocation();

	}

	@Override
	protected IBasePresenter initPresenter() {
		return null;
	}

	@Override
	protected void initViews() {
		mTopbar = (NavigationBar) findViewById(R.id.mTopBar);
		TopBarBuilder.buildCenterTextTitle(mTopbar, this, locationName);
		TopBarBuilder.buildLeftArrowTextById(mTopbar, this, R.string.back);

		myLocation = (Button) findViewById(R.id.request);

		mMapView = (MapView) findViewById(R.id.bmapView);
		// 百度map控制元素
		mMapView.showScaleControl(true);
		mMapView.showZoomControls(true);// 显示缩放按钮

		addressText = new TextView(this);
		addressText.setPadding(30, 20, 30, 50);
		addressText.setTextColor(Color.WHITE);
		addressText.setBackgroundResource(R.drawable.ic_location_tips);
	}

	@Override
	protected void initListener() {
		// 导航条点击事件
		mTopbar.setNavigationBarListener(new NavigationBarListener() {
			@Override
			public void onClick(ViewGroup containView, NavigationBar.Location location) {
				switch (location) {
				case LEFT_FIRST:
					finish();
					break;

				default:
					break;
				}
			}
		});

		// 我的位置
		myLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button repeats the mode chosen at start, but in pin mode it skips the
				// empty-address and zero-coordinate checks that startLocation makes.
				if (isSetlocationt) {// 如果根据地址标注位置
					locationByPoint();
				} else {// 如果定位
					location();
				}
			}
		});

	}

	@Override
	protected void initData() {
		// 从界面获取数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isSetlocationt = bundle.getBoolean(ISSETLOCATIONT, false);
			address = bundle.getString(ADDRESS);
			locationName = bundle.getString(LOCATIONNAME);
			// The extras are read untyped, then converted through their string form. For example,
			// a Double 116.4 becomes "116.4" and then 116.4. A value that is not numeric makes
			// Double.valueOf throw NumberFormatException.
			Object lo = bundle.get(LONGITUDE);
			Object la = bundle.get(LATITUDE);
			// A missing coordinate shows a toast and closes the screen.
			if (lo == null || la == null) {
				ToastUtils.showShort("坐标错误");
				finish();
				return;
			}
			String loStr = String.valueOf(lo);
			String laStr = String.valueOf(la);
			longitude = Double.valueOf(loStr);
			latitude = Double.valueOf(laStr);
		}
		// This default title also applies when there are no extras at all.
		if (StringUtils.isEmpty(locationName)) {
			locationName = "我的位置";
		}

	}

	private void initLocationUtils() {
		// This is the marker icon that locationByPoint uses.
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_still_location);
		baiduMap = this.mMapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setTrafficEnabled(true);
		baiduMap.setBuildingsEnabled(true);
		baiduMap.setOnMapLoadedCallback(loadedCallback);

	}

	private void startLocation() {
		if (isSetlocationt) {// 如果根据地址标注位置
			if (StringUtils.isEmpty(address)) {
				Toast.makeText(this, "地址为空，无法定位", Toast.LENGTH_SHORT).show();
				return;
			}
			// A zero here is treated as an absent coordinate, so a point that lies exactly on the
			// equator or the prime meridian is also rejected.
			if (longitude == 0 || latitude == 0) {
				Toast.makeText(this, "坐标为空，无法定位", Toast.LENGTH_SHORT).show();
				return;
			}
			locationByPoint();// 标注位置
		} else {// 定位
			location();
		}

	}

	@Override
	public void finish() {
		super.finish();
	}



	/**
	 * 标注位置
	 */
	private void locationByPoint() {
		addressText.setText(address);
		LatLng ll = new LatLng(latitude, longitude);
		markOptions = new MarkerOptions().draggable(true).icon(bitmap).position(ll).title(address);
		// Centres the map on the point at zoom level 20.
		mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll, 20.0f);
		baiduMap.animateMapStatus(mapStatusUpdate);
		// Each call adds another overlay, so pressing the button repeatedly stacks markers on the
		// same point.
		baiduMap.addOverlay(markOptions);
		// The bubble is anchored at the point with a y offset of -40 relative to it.
		infoWindow = new InfoWindow(addressText, ll, -40);
		baiduMap.showInfoWindow(infoWindow);

	}

	/**
	 * 定位
	 */
	private void location() {
		LocationClientOption option = new LocationClientOption();
		// 打开GPS
		option.setOpenGps(true);
		// 设置定位优先级
		option.setPriority(1);
		// 返回地址信息
		option.setAddrType("all");
		option.setTimeOut(60000);
		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		// A scan span of 30000 ms asks for repeated fixes every 30 seconds, and each one calls
		// onReceiveLocation.
		option.setScanSpan(30000);// 定位请求间隔30000ms
		option.disableCache(true);
		// Stops any earlier client before it is replaced, so repeated button presses do not leave
		// old clients still delivering fixes.
		stopLocation();
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(locationListener);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	private BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation receivedLocation) {
			if (receivedLocation != null) {
				location = receivedLocation;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// receivedLocation was already checked for null, so only a null mMapView can stop
				// the update here.
				if (location == null || mMapView == null) {
					return;
				}
				// 设置定位数据
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						// 方向，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				// Feeds the fix's accuracy radius and coordinates to the map's own location layer,
				// with the direction fixed at 100.
				baiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 20);
					baiduMap.animateMapStatus(u);
				}
				// The bubble text is the address string of the fix, which setAddrType("all") asks
				// the client to return.
				addressText.setText(location.getAddrStr());
				// A new InfoWindow on each fix moves the bubble to the latest position.
				infoWindow = new InfoWindow(addressText, ll, -40);
				baiduMap.showInfoWindow(infoWindow);

			} else {
				Toast.makeText(LocationMapViewActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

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
		// Stops the periodic fixes so the listener is not called after the map is destroyed.
		stopLocation();
	}

	@Override
	protected View initRootView() {
		return this.getRootViewByID(R.layout.activity_locationmapview);
	}

	// 设置presenter层代理对象，用于activity中事件的业务处理
	@Override
	public void setPresenter(Object presenter) {
	}

	private void stopLocation() {
		// locationClient is null until location() first runs, and stop() is called only on a
		// client that is running.
		if (locationClient != null && locationClient.isStarted()){
			locationClient.stop();
		}
	}
}
