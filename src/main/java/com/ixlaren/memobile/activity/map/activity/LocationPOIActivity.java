/*
 * Runs a place picker: a map sits above a list, and the list's header row shows the street address
 * of the map centre while the other rows show nearby points of interest. On start the map jumps to
 * the presenter's cached position, and a locate request follows after a delay. Each finished
 * camera move can ask the presenter to reverse-geocode the new centre, and the result callback
 * rebuilds the list and selects the header row. The isNeedRefresh flag decides whether a finished
 * move reloads the list: map touches, locate and search set it, and a successful result clears it.
 * The confirm button returns the selected entry to the caller, and vertical drags on the list
 * shrink or restore the map height.
 */
package com.ixlaren.memobile.activity.map.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.map.entity.LocationResult;
import com.ixlaren.memobile.activity.map.entity.POI;
import com.ixlaren.memobile.activity.map.listener.MyLocationListener;
import com.ixlaren.memobile.activity.map.presenter.IMapBussinessPersenter;
import com.ixlaren.memobile.activity.map.presenter.MapBussinessPersenterImpl;
import com.ixlaren.memobile.activity.map.util.BaiduMapUtil;
import com.ixlaren.memobile.activity.map.view.IMapUIView;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.ui.CommonUtils;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 选地址界面,使用ListView展示周边地址,
 * 地图初始化默认到当前位置并默认选中第一条地址
 * item包含地名和地址 并有选中标示图标
 */
public class LocationPOIActivity extends BaseActivity implements View.OnClickListener, IMapUIView, NavigationBarListener {
    public static final int MOVABLE_REQUEST_CODE = 1001;
    /**
     * The caller reads this result code, or UNMOVABLE_RESPONSE_CODE, to tell which mode the picker
     * ran in; the data sits in the "data" extra as a LocationResult.
     */
    public static final int MOVABLE_RESPONSE_CODE = 1002;
    public static final int UNMOVABLE_REQUEST_CODE = 1003;
    public static final int UNMOVABLE_RESPONSE_CODE = 1004;
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADDRESS = "address";
    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    public static int SEARCH = 999;
    private ImageView btn_locate;
    private ProgressBar pb;
    private ListView lv;
    private NavigationBar mTopbar;
    /**
     * Handed to no call in the shown code; location fixes reach this screen through onLocateResult
     * from the presenter.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private String locationName = "我的位置";//标题
    private LatLng mCenter;
    private POI SelectedPOI;
    /**
     * In unmovable mode only the first refresh-eligible camera stop geocodes, and this flag
     * records whether it has happened yet. It also gates addMarker. It is cleared only in the
     * unmovable branch, so in movable mode every fix redraws the location layer.
     */
    boolean isfirstLoad = true;
    private List<POI> datalist = new ArrayList<POI>();
    int originalHeight = 0;
    private RelativeLayout layout;
    private View HeaderView;
    private TextView Header_address;
    private ImageView tick_fisrtitem;
    private ValueAnimator mScaleAnimator, mResumeAnimator;
    private ImageView ballon;
    /**
     * Both are measured in initViews, with the scaled height being half the original, e.g. 800 px
     * and 400 px; they are also the bounds of the two height animators.
     */
    private int mMapOriginalHeight, mMapScaleHeight;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private String handlerName;//随选中结果一起返回的处理者名称
    private boolean movable = true;//地图移动后是否重新获取地址


    /**
     * Built in initLoation after super.onCreate returns, so the map listener guards against it
     * being null.
     */
    IMapBussinessPersenter mapBusiness;

    @Override
    protected IBasePresenter initPresenter() {
        // Presenter work goes through mapBusiness, which is set up in initLoation, so the base
        // class receives none.
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the extra the picker is movable, so every map drag reloads nearby places.
        movable = intent.getBooleanExtra("movable", true);
        handlerName = intent.getStringExtra("handlerName");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView and layout are used right after super.onCreate, so they must be assigned by
        // then or these lines throw.
        BaiduMapUtil.hideAllComponents(mMapView);
        layout.measure(0, 0);
        originalHeight = layout.getMeasuredHeight();
        // The empty POI has no location, so confirm does nothing until a geocode result or a row
        // tap replaces it.
        SelectedPOI = new POI();
        initLoation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map cleanup happens before mMapView is cleared; after that, releasing the presenter
        // stops its location and search work.
        mMapView.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
        mapBusiness.releaseResource();
    }

    @Override
    protected View initRootView() {
         return getRootViewByID(R.layout.activity_locationpoi);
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
    protected void initViews() {
        // initTopBar reads handlerName, so initData must already have run for the confirm text to
        // depend on the intent.
        initTopBar();
        mMapView = (MapView) findViewById(R.id.map);
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(true);//双击放大以地图中心为中心
        btn_locate = (ImageView) findViewById(R.id.btn_locate);
        ballon = (ImageView) findViewById(R.id.ballon);
        pb = (ProgressBar) findViewById(R.id.pb);
        lv = (ListView) findViewById(R.id.lv);
        layout = (RelativeLayout) findViewById(R.id.layout);

        // A zero measure spec is UNSPECIFIED, so the measured height is the layout's natural
        // content height, taken before any scaling has run.
        layout.measure(0, 0);
        mMapOriginalHeight = layout.getMeasuredHeight();
        mMapScaleHeight = mMapOriginalHeight / 2;
        // The adapter must exist before setAdapter, and the header is added first; older ListView
        // versions reject addHeaderView once an adapter has been set.
        adapter = new MyAdapter();
        HeaderView = LayoutInflater.from(this)
                .inflate(R.layout.item_location_lv_first, null);
        Header_address = (TextView) HeaderView.findViewById(R.id.address);
        tick_fisrtitem = (ImageView) HeaderView.findViewById(R.id.tick_fisrtitem);
        // The header takes list position 0, so every adapter row sits one position further down;
        // onItemClick subtracts one for that.
        lv.addHeaderView(HeaderView);
        lv.setAdapter(adapter);
        // The animators copy the two heights when they are built, so they must be built after the
        // heights are measured.
        initScaleMapHeight();
        initResumeMapHeight();

    }

    private void initTopBar() {
        //title
        mTopbar = (NavigationBar) findViewById(R.id.mTopBar);
        TopBarBuilder.buildCenterTextTitle(mTopbar,getActivity(),locationName);
        //back
        TopBarBuilder.buildLeftArrowTextById(mTopbar,getActivity(),R.string.back);

        // Confirm text appears when no handler name is given or when the handler is
        // "mapLocateHandler"; for any other handler the right slot gets an empty string.
        String rightFirstText = "";
        if(handlerName != null){
            if(handlerName.equals("mapLocateHandler")){
                rightFirstText = getString(R.string.confirm);
            }
        }else{
            rightFirstText = getString(R.string.confirm);
        }

        TopBarBuilder.buildOnlyText(mTopbar,this, NavigationBar.Location.RIGHT_FIRST, rightFirstText);

    }

    private void initLoation(){
        mapBusiness = new MapBussinessPersenterImpl(this);
        mapBusiness.init(this);
        // The map starts at the cached position so it shows a sensible place before a real fix
        // arrives.
        LatLng cachePos = mapBusiness.getLastPosition();
        animateTo(cachePos);
        // 2秒后开始定位
        Observable.timer(2L, TimeUnit.SECONDS).subscribe(l -> {
            // As the locate button: the fix's centre is geocoded, not left at the cached one.
            isNeedRefresh = true;
            mapBusiness.onLocate(this);
        });
    }

    /**
     * Clears ticks only on the nearby-place rows; the header row's tick is a separate view that
     * callers show or hide themselves.
     */
    public void cleanAllSelectedItems() {
        for (POI entity : datalist) {
            entity.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        mTopbar.setNavigationBarListener(this);

        btn_locate.setOnClickListener(this);

        //地图touch的监听属性设置
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // A drag means the user chose a new spot, so the next camera stop must reload the
                // list, and the locate button stops showing as centred on the fix.
                isNeedRefresh = true;
                btn_locate.setSelected(false);
            }
        });
        //地图状态变化的监听属性设置
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // In movable mode every stop bounces the balloon and records the centre. It
                // geocodes only while isNeedRefresh is set, so moves caused by tapping a row keep
                // the current list.
                if (movable) {
                    startAnim(ballon);
                    mCenter = mapStatus.target;
                    if (isNeedRefresh) {
                        pb.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.INVISIBLE);
                        // Scrolls back to the top so the header row for the new centre is visible
                        // once results arrive.
                        lv.setSelection(0);
                        if (mapBusiness != null)
                            mapBusiness.onreGeocoder(mCenter);
                    }

                } else {
                    // In unmovable mode the list loads once for the first location, and later
                    // stops only animate the balloon.
                    if(isfirstLoad){
                        startAnim(ballon);
                        mCenter = mapStatus.target;
                        if (isNeedRefresh) {
                            pb.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.INVISIBLE);
                            lv.setSelection(0);
                            if (mapBusiness != null) {
                                // The flag is cleared only when a request is really sent, so a
                                // stop before the presenter exists does not use up the one allowed
                                // load.
                                isfirstLoad = false;
                                mapBusiness.onreGeocoder(mCenter);
                            }
                        }
                    }else{
                        startAnim(ballon);
                    }

                }
            }
        });
        /**
         * ListView第一条为地图中心位置的地址，其余为周边地址。
         */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//底部LISTVIEW列表的监听属性设置
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Position 0 is the header. currPOI stays null until a successful geocode, so a
                // tap before then does nothing.
                if (i == 0) {
                    if (null != currPOI) {
                        animateTo(new LatLng(currPOI.getLocation().latitude, currPOI.getLocation().longitude));
                        cleanAllSelectedItems();
                        tick_fisrtitem.setVisibility(View.VISIBLE);
                        SelectedPOI = currPOI;
                    }
                } else {
                    cleanAllSelectedItems();
                    // Example: a tap at position 3 maps to datalist index 2 because of the header.
                    POI entity = datalist.get(i - 1);
                    LatLng location = entity.getLocation();
                    // A place without coordinates is still selected, but the map stays where it
                    // is.
                    if (location != null) {
                        LatLng loc = new LatLng(location.latitude, location.longitude);
                        animateTo(loc);
                    }
                    tick_fisrtitem.setVisibility(View.INVISIBLE);
                    entity.setSelected(true);
                    SelectedPOI = entity;
                }
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // A fling hands control to scrolling, so a downward drag should not restore
                    // the map until the list reaches the top again.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isNeedScale = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Restoring is allowed only when the header's top edge sits at the list top and
                // the map is fully shrunk. If the list is scrolled away while the map is at full
                // height, the restore permission is withdrawn.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = absListView.getChildAt(0);
                    if (firstVisibleItemView != null &&
                            firstVisibleItemView.getTop() == 0 &&
                            layout.getHeight() == mMapScaleHeight) {
                        isNeedScale = true;
                    }
                } else if (layout.getHeight() == mMapOriginalHeight) {
                    isNeedScale = false;
                }
            }
        });
        lv.setOnTouchListener(new View.OnTouchListener() {
            // Y value at the last ACTION_DOWN; every move in the same gesture is measured against
            // it.
            public float lastY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentY = motionEvent.getY();
                        // A downward drag of more than 300 px from the touch-down point restores
                        // the map when allowed. Any other move while the map is at full height
                        // shrinks it. Returning true consumes that move so the list does not
                        // scroll at the same time.
                        if ((currentY - lastY) > 300) {
                            if (isNeedScale) {
                                startResumeMapHeight();
                                isNeedScale = false;
                                return true;
                            }
                        } else if (layout.getHeight() == mMapOriginalHeight) {
                            startScaleMapHeight();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The container height changes on every frame, but the MapView itself is resized only once, at
     * the end, to the final 200 ms value.
     */
    private void initScaleMapHeight() {
        mScaleAnimator = ValueAnimator.ofInt(mMapOriginalHeight, mMapScaleHeight);
        mScaleAnimator.setInterpolator(new DecelerateInterpolator()); // 减速插值器
        mScaleAnimator.setDuration(200);
        // 添加监听器，监听动画实时返回的值，并设置动画作用的View内容
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = value;
                layout.setLayoutParams(params);
            }
        });
        //动画结束时同步地图高度
        mScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = mMapView.getLayoutParams();
                params.height = mMapScaleHeight;
                mMapView.setLayoutParams(params);
            }
        });
    }

    private void initResumeMapHeight() {
        mResumeAnimator = ValueAnimator.ofInt(mMapScaleHeight, mMapOriginalHeight);
        mResumeAnimator.setInterpolator(new DecelerateInterpolator());
        mResumeAnimator.setDuration(200);
        // 添加监听器，监听动画实时返回的值，并设置动画作用的View内容
        mResumeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = value;
                layout.setLayoutParams(params);
            }
        });
        //动画结束时同步地图高度
        mResumeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = mMapView.getLayoutParams();
                params.height = mMapOriginalHeight;
                mMapView.setLayoutParams(params);
            }
        });
    }

    private void startScaleMapHeight() {
        // Neither animator starts while either one is running, so shrink and restore never fight
        // over the height. Both are built together in initViews, so the second animator is set
        // whenever the first is.
        if (null != mScaleAnimator && !mScaleAnimator.isRunning() && !mResumeAnimator.isRunning()) {
            mScaleAnimator.start();
        }
    }

    private void startResumeMapHeight() {
        if (null != mResumeAnimator && !mResumeAnimator.isRunning() && !mScaleAnimator.isRunning()) {
            mResumeAnimator.start();
        }
    }

    /**
     * Always zooms to level 19, so any zoom the user picked is reset whenever code moves the map.
     */
    private void animateTo(LatLng cenpt) {
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(19)       //设置地图放大比例
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    private boolean isNeedRefresh = true;   //地图手动移动时，请求POI信息，当点击下方Item时，不需要再次请求

    private MyAdapter adapter;
    private String city;
    /**
     * Address of the map centre from the last successful geocode, shown in the header row and
     * chosen when it is tapped.
     */
    private POI currPOI;
    private boolean isNeedScale;//ListView滑到顶部时为true，用作判断是否恢复地图高度

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped. The flag lets the camera move caused by the new fix
        // reload the list.
        if (view == btn_locate && !CommonUtils.isFastDoubleClick()) {
            mapBusiness.onLocate(this);
            isNeedRefresh = true;
        }
    }

    /**
     * Turns on the map's own location layer and draws the fix with its accuracy radius; the
     * direction is fixed at 0.
     */
    private void addMarker(BDLocation location) {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
    }

    @Override
    public void onLocateResult(BDLocation location) {
        int locType = location.getLocType();
        // The three listed codes only show a message and leave the map alone.
        switch (locType) {
            case 62:
                ToastUtils.showShort("网络不通导致定位失败，请检查网络是否通畅!");
                break;
            case 63:
                ToastUtils.showShort("服务端网络定位失败，请稍后重试！");
                break;
            case 167:
                ToastUtils.showShort("无法正常获取定位数据，可能是手机处于飞行模式或没有授予定位权限所导致的，请检查一下手机设置！");
                break;
            // Only type codes that carry a fix are used; any other code is ignored.
            default:
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation
                        && locType != BDLocation.TypeOffLineLocationNetworkFail) {
                    break;
                }
                // Moving the camera raises onMapStatusChangeFinish, and that reverse-geocodes the
                // fix when isNeedRefresh is set.
                LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
                animateTo(cenpt);
                if(isfirstLoad){
                    addMarker(location);
                }
                // Adds the search icon to the second right slot; tapping it opens the search
                // screen, which movable mode alone offers.
                if (movable) {
                    int navigationSearchId = R.drawable.navigation_search_black;
                    float padding = ResourcesUtil.getResourcesFloat(this,R.string.navigationbarbean_onlyimage_padding);
                    NavigationBarBean rightSecondBean = new NavigationBarBean(null, 0, null, navigationSearchId, 0, padding, null, null);
                    NavigationBarLayoutBean rightSecondLayoutBean = new NavigationBarLayoutBean(rightSecondBean, NavigationBar.Location.RIGHT_SECOND, NavigationBar.Style.STYLE_ONLYIMAGE, false);
                    mTopbar.setContent(rightSecondLayoutBean.getLocation(), rightSecondLayoutBean.getStyle(), rightSecondLayoutBean.getBean());
                }
                    // The selected state marks the map as centred on the device fix until the next
                    // map touch.
                    btn_locate.setSelected(true);

                break;
        }
    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        pb.setVisibility(View.INVISIBLE);
        lv.setVisibility(View.VISIBLE);
        // The list is emptied before the error check, so a failed lookup leaves it blank. The
        // adapter reads the datalist field, so it picks up the new list.
        datalist = null;
        datalist = new ArrayList<POI>();
        adapter.notifyDataSetChanged();
        // 逆地理编码出错
        if (!result.error.equals(SearchResult.ERRORNO.NO_ERROR)) {
            ToastUtils.showShort("网络出现问题");
        } else {
            city = result.getAddressDetail().city;
            currPOI = new POI();
            currPOI.setLocation(new LatLng(result.getLocation().latitude, result.getLocation().longitude));
            currPOI.setAddress(result.getAddress());
            List<PoiInfo> pois = result.getPoiList();
            // When the place list is null, currPOI is still replaced, but the header text, the
            // selection and the refresh flag do not change.
            if (pois != null) {
                for (PoiInfo poiInfo : pois) {
                    POI entity = new POI();
                    entity.setId(poiInfo.uid);
                    entity.setTitle(poiInfo.name);
                    entity.setAddress(poiInfo.address);
                    entity.setLocation(poiInfo.location);
                    datalist.add(entity);
                }
                Header_address.setText(result.getAddress());
                adapter.notifyDataSetChanged();
                // Cleared so the camera move from a later row tap does not reload the list.
                isNeedRefresh = false;
                cleanAllSelectedItems();
                tick_fisrtitem.setVisibility(View.VISIBLE);
                // The header entry gets an empty title; only its address describes it.
                currPOI.setTitle("");
                SelectedPOI = currPOI;
            }
        }
    }

    @Override
    public void setPresenter(Object o) {

    }

    @Override
    public void onClick(ViewGroup viewGroup,NavigationBar.Location location) {
        switch (location){
            case LEFT_FIRST:
                this.finish();
                break;
            case RIGHT_SECOND:
                Intent intent = new Intent(this, LocationPOISearchActivity.class);
                // city is null until the first successful geocode.
                intent.putExtra("city", city);
                startActivityForResult(intent, SEARCH);
                break;
            case RIGHT_FIRST:
                System.out.println(SelectedPOI);
                // Nothing happens until the selection has coordinates, e.g. before the first
                // result arrives.
                if (null != SelectedPOI.location) {
                    LocationResult result = new LocationResult();
                    result.setLatitude(SelectedPOI.getLocation().latitude);
                    result.setLongitude(SelectedPOI.getLocation().longitude);
                    result.setAddress(SelectedPOI.getAddress());
                    result.setTitle(SelectedPOI.getTitle());
                    result.setHandlerName(handlerName);
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", result);
                    mIntent.putExtras(bundle);
                    // The response code tells the caller which mode the picker ran in, with the
                    // same payload in both cases.
                    if(!movable){
                        setResult(UNMOVABLE_RESPONSE_CODE, mIntent);
                    }else{
                        setResult(MOVABLE_RESPONSE_CODE, mIntent);
                    }
                    finish();
                }
                break;
        }
    }
    /**
     * Serves only the nearby places; the header row is not part of this adapter, so adapter
     * positions index datalist directly.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public POI getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // A recycled row keeps its holder in the view tag, so lookups by id happen only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(LocationPOIActivity.this)
                        .inflate(R.layout.item_location_lv, null);

                holder.title = (TextView) convertView.findViewById(R.id.title);

                holder.address = (TextView) convertView.findViewById(R.id.address);

                holder.tick = (ImageView) convertView.findViewById(R.id.tick);

                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            POI entity = datalist.get(position);

            String title = entity.getTitle(), address = entity
                    .getAddress();
            boolean isSelected = entity.isSelected;
            if (title != null) {
                holder.title.setText(title);
            }
            if (address != null) {
                holder.address.setText(address);
            }
            // Visibility is set both ways because a recycled row may still carry the previous
            // tick.
            if (isSelected) {
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                holder.tick.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }

    class MyHolder {
        TextView title, address;
        ImageView tick;
    }

    /**
     * Lifts the balloon 100 px over 800 ms; without fillAfter it snaps back when the animation
     * ends, which gives a bounce.
     */
    private void startAnim(ImageView ballon) {
        TranslateAnimation translateIn = new TranslateAnimation(0, 0, 0, -100);
        translateIn.setDuration(800);
        ballon.startAnimation(translateIn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Missing coordinate extras default to 0. The flag is set so the camera move to the chosen
        // place reloads the nearby list.
        if (requestCode == SEARCH && resultCode == LocationPOISearchActivity.SEARCH_RESULT && data != null) {
            double lat = data.getDoubleExtra("location_lat", 0);
            double lng = data.getDoubleExtra("location_lng", 0);
            LatLng latLng = new LatLng(lat, lng);
            animateTo(latLng);
            isNeedRefresh = true;
            adapter.notifyDataSetChanged();
        }
    }

}
