/*
 * Lets the user edit one geofence on an AMap 2D map: choose its centre by tapping the map or by
 * picking a place from a POI search screen, choose its radius from fixed radio options, and give
 * it a name. The Fence passed to setData is shared mutable state. Map clicks, search results and
 * radio changes write lat, lng and radius strings straight into it, and each change redraws the
 * one tracked circle. Every new centre starts an asynchronous reverse geocode whose reply fills
 * the search field with an address. The confirm button hands the completed fence to a registered
 * callback and pops the fragment, and a one-shot location fix centres the map for a fence without
 * coordinates and stores the phone's city in preferences.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.POISearchActivity;
import com.mirodex.xdwswatch.modle.Fence;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.gaode.AMapUtil;
import com.mirodex.xdwswatch.view.NetLoadingDialog;

import java.util.ArrayList;

/**
 * 编辑围栏 fragment
 */
public class EditFenceFragment extends BaseFragment implements
        AMapLocationListener, OnMapClickListener, OnClickListener,
        OnGeocodeSearchListener,OnMarkerClickListener {
    /**
     * Compared against "zl1" to choose between two radius layouts; any other value, such as this
     * one, selects the five-option layout with 150 m and 300 m.
     */
    private final String watchType = "z3";
    /**
     * Fence being edited, supplied by setData and changed in place; the same object is handed to
     * the confirm callback, with lat, lng and radius held as decimal strings.
     */
    private Fence mFence;
    private ViewTitleBar viewtitle_edit_fence;
    /**
     * Name field, plus the search field, which also displays the reverse-geocoded address of the
     * current centre.
     */
    private EditText edit_edit_postion_name, edit_edit_postion_search;
    private ImageView edit_fence_location_center;
    private RadioGroup radiogroup_fence_distence;
    private RadioButton radio_distence_150m, radio_distence_300m,
            radio_distence_1km, radio_distence_1_5km, radio_distence_3_2km;
    private static final String TAG = "EditFenceFragment";
    private AMap mAMap;
    private MapView mMapView;
    /**
     * One-shot location source; stopLocation destroys it and sets it to null.
     */
    private LocationManagerProxy mAMapLocationManager;
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the last formatted address returned by reverse geocoding, the same text shown in the
     * search field.
     */
    private String addressName;// 地址名称
    private OnEditFenceSureCallback mCallback;
    /**
     * Request code for the POI search activity; onActivityResult only handles results carrying it.
     */
    private static final int INTENT_RECODE = 1;
	/**
	 * Only circle this fragment tracks; each redraw removes it first, so one radius ring shows at
	 * a time.
	 */
	private Circle mCircle;
	/**
	 * Marker placed for a POI search result; map clicks remove it without adding a new one.
	 */
	private Marker mMarker;
	/**
	 * Opaque green ARGB stroke colour used for every fence circle.
	 */
	private int color1 = 0xff25cb83;
    NetLoadingDialog mNetLoadingDialog;
    /**
     * Preferences where a location fix stores the phone's city code and name.
     */
    private SharedPreferences sp;

    public EditFenceFragment() {
    }

    /**
     * Must be called before the view is created, because onCreateView reads mFence without a null
     * check; a null fence throws here at the first log line.
     */
    public void setData(Fence fence) {
		mFence = fence;
		LogUtil.d(TAG, "mFence.lat =" + mFence.lat);
		LogUtil.d(TAG, "mFence.lng = " + mFence.lng);
		LogUtil.d(TAG, "mFence.name = " + mFence.fenceName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_fence_layout,
                container, false);
        sp = getActivity().getSharedPreferences(
                "preferences_key", Context.MODE_PRIVATE);
        mMapView = (MapView) view.findViewById(R.id.eidt_fence_map);
        // MapView needs its lifecycle forwarded, starting with onCreate, before init calls getMap.
        mMapView.onCreate(savedInstanceState);
        // 初始化地图
        init();

        // Geocoder whose asynchronous replies arrive in onRegeocodeSearched on this fragment.
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
		// 标题
		viewtitle_edit_fence = (ViewTitleBar) view
				.findViewById(R.id.viewtitle_edit_fence);
		viewtitle_edit_fence.setBackllListen(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		viewtitle_edit_fence.setSureListen(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a registered callback the confirm button does nothing at all, not even
				// validation.
				if (null != mCallback) {
					// The typed name is trimmed and written into the fence before the check, so a
					// name of only spaces counts as empty.
					mFence.fenceName = edit_edit_postion_name.getText()
                            .toString().trim();
                    // All four fields must be non-empty; for example, a fence whose centre was
                    // never picked keeps empty lat and lng and only gets the
                    // incomplete-information toast.
                    if (!TextUtils.isEmpty(mFence.fenceName)
                            && !TextUtils.isEmpty(mFence.lat)
                            && !TextUtils.isEmpty(mFence.lng)
                            && !TextUtils.isEmpty(mFence.radius)) {
                        mCallback.onSureCallback(mFence);
                        // Popping the back stack returns to the previous screen after the callback
                        // has received the fence.
                        getFragmentManager().popBackStack();
                    } else {
                        ToastUtil.showToast(getActivity(),
                                R.string.information_Incomplete,
                                3000);
                    }
                }
            }
        });

        edit_edit_postion_name = (EditText) view
                .findViewById(R.id.edit_edit_postion_name);
        // Prefills the stored name, but the generic custom label is cleared so the user types a
        // real one.
        edit_edit_postion_name.setText(mFence.fenceName);
        if (getResources().getString(R.string.custom).equals(mFence.fenceName)) {
            edit_edit_postion_name.setText("");
        }

        // Home and school fences keep their fixed names because the field is disabled for them.
        if (getResources().getString(R.string.home).equals(mFence.fenceName)
                || getResources().getString(R.string.school).equals(mFence.fenceName))
        	edit_edit_postion_name.setEnabled(false);
        edit_edit_postion_search = (EditText) view
                .findViewById(R.id.edit_edit_postion_search);

        // 地址名称大小
        edit_edit_postion_name.setTextSize(13f);
        edit_edit_postion_search.setTextSize(13f);

        // Tapping the search field opens the POI search screen with the current text as the query;
        // the chosen place comes back through onActivityResult.
        edit_edit_postion_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String poi = edit_edit_postion_search.getText().toString()
                        .trim();
                Intent search_intent = new Intent();
                search_intent.setClass(getActivity(), POISearchActivity.class);
                search_intent.putExtra("INTENT_POI", poi);
                startActivityForResult(search_intent, INTENT_RECODE);
            }
        });

        radiogroup_fence_distence = (RadioGroup) view
                .findViewById(R.id.radiogroup_fence_distence);
        radio_distence_150m = (RadioButton) view
                .findViewById(R.id.radio_distence_150m);
        radio_distence_300m = (RadioButton) view
                .findViewById(R.id.radio_distence_300m);
        radio_distence_1km = (RadioButton) view
                .findViewById(R.id.radio_distence_1km);
        radio_distence_1_5km = (RadioButton) view
                .findViewById(R.id.radio_distence_1_5km);
        radio_distence_3_2km = (RadioButton) view
                .findViewById(R.id.radio_distence_3_2km);

        edit_fence_location_center = (ImageView) view
                .findViewById(R.id.edit_fence_location_center);
        edit_fence_location_center.setOnClickListener(this);

        LogUtil.d(TAG, "mFence.radios = " + mFence.radius);
        // Registered before any button is checked below, so the initial setChecked call also runs
        // this listener, which writes the radius and draws the circle for an existing centre.
        radiogroup_fence_distence
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                        // The "zl1" layout hides the 150 m option, relabels the second button as
                        // 500m and maps it to RADIUS_500.
                        if ("zl1".equals(watchType)) { // Z3 值不需要 修改
                            radio_distence_150m.setVisibility(View.GONE);
                            radio_distence_300m.setText("500m");
                            if (checkedId == R.id.radio_distence_300m)
                                mFence.radius = RADIUS_500;
                            if (checkedId == R.id.radio_distence_1km)
                                mFence.radius = RADIUS_1000;
                            if (checkedId == R.id.radio_distence_1_5km)
                                mFence.radius = RADIUS_1500;
                            if (checkedId == R.id.radio_distence_3_2km)
                                mFence.radius = RADIUS_3200;
                        } else {
                            // Each button maps to its own value: 150m gives "150", 300m "300", 1km
                            // "1000", 1.5km "1500" and 3.2km "3200".
                            if (checkedId == R.id.radio_distence_150m)// 150m
                                mFence.radius = RADIUS_150;// 150 米
                            radio_distence_300m.setText("300m");
                            if (checkedId == R.id.radio_distence_300m)
                                mFence.radius = RADIUS_300;
                            if (checkedId == R.id.radio_distence_1km)
                                mFence.radius = RADIUS_1000;
                            if (checkedId == R.id.radio_distence_1_5km)
                                mFence.radius = RADIUS_1500;
                            if (checkedId == R.id.radio_distence_3_2km)
                                mFence.radius = RADIUS_3200;
                        }
                        // The circle is redrawn only once a centre exists, and lat and lng must
                        // parse as doubles.
                        if (!TextUtils.isEmpty(mFence.lat)
                                && !TextUtils.isEmpty(mFence.lng)) {
                            double dou_lat = Double.valueOf(mFence.lat);
                            double dou_lng = Double.valueOf(mFence.lng);

                            if (null != mCircle) {
                                mCircle.remove();
                            }
                            // 把制定的经纬度点移动地图的中心,地图不会有动效果
                            mAMap.moveCamera(CameraUpdateFactory
                                    .changeLatLng(new LatLng(dou_lat, dou_lng)));
                            // 缩放地图到15级
                            mAMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
                            // Reverse geocoding runs again for the centre, so the search field is
                            // also refreshed on every radius change.
                            getAddress(AMapUtil.convertToLatLonPoint(new LatLng(
                                    dou_lat, dou_lng)));
                            // 画一个圆形，参数1：圆心经纬度坐标，半径单位是m；strokeColor（）画笔颜色；strokeWidth（）画笔宽度
                            CircleOptions circleOptions = new CircleOptions();
                            // The radius string is parsed as metres; the fill is translucent
                            // black.
                            circleOptions.center(new LatLng(dou_lat, dou_lng))
                                    .radius(Double.valueOf(mFence.radius))
                                    .fillColor(0x25000000).strokeColor(color1)
                                    .strokeWidth(2f);
                            mCircle = mAMap.addCircle(circleOptions);
                        }
                    }
                });

        // Restores the saved radius to a checked button; in the "zl1" layout an empty, 150 or 300
        // radius falls back to the 500m button.
        if ("zl1".equals(watchType)) {// Z3 值不需要用户输入。
            radio_distence_150m.setVisibility(View.GONE);
            radio_distence_300m.setText("500m");
            if (RADIUS_500.equals(mFence.radius)) {
                radio_distence_300m.setChecked(true);
            } else if (RADIUS_1000.equals(mFence.radius)) {
                radio_distence_1km.setChecked(true);
            } else if (RADIUS_1500.equals(mFence.radius)) {
                radio_distence_1_5km.setChecked(true);
            } else if (RADIUS_3200.equals(mFence.radius)) {
                radio_distence_3_2km.setChecked(true);
            }
            if (TextUtils.isEmpty(mFence.radius)) {
				radio_distence_300m.setChecked(true);
            } else if (RADIUS_150.equals(mFence.radius)) {
                radio_distence_300m.setChecked(true);
            } else if (RADIUS_300.equals(mFence.radius)) {
                radio_distence_300m.setChecked(true);
            }
        } else {
            // An empty radius checks 150m, which through the listener also sets mFence.radius to
            // "150"; a value matching none of these branches checks nothing and leaves the radius
            // as it was.
            if (TextUtils.isEmpty(mFence.radius)) {// 无默认值，给默认150m
                radio_distence_150m.setChecked(true);
            } else if (RADIUS_150.equals(mFence.radius)) {
                radio_distence_150m.setChecked(true);
            } else if (RADIUS_300.equals(mFence.radius)) {
                radio_distence_300m.setChecked(true);
            } else if (RADIUS_1000.equals(mFence.radius)) {
                radio_distence_1km.setChecked(true);
            } else if (RADIUS_1500.equals(mFence.radius)) {
                radio_distence_1_5km.setChecked(true);
            } else if (RADIUS_3200.equals(mFence.radius)) {
                radio_distence_3_2km.setChecked(true);
            }
        }
		// 定位
		mAMapLocationManager = LocationManagerProxy.getInstance(getActivity()); // 定位只是为了定位到手机所在城市，不是为了当前地址
		// 间隔时间为-1，则定位只定一次
		mAMapLocationManager.requestLocationData(
				"lbs", -1, 10, this);
        return view;
    }

    /**
     * Fetches the map only once; later calls keep the existing AMap and its listeners.
     */
    private void init() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Style for the my-location layer: a custom icon with a thin black outline.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.strokeWidth(1f);

        // Map taps go to onMapClick, which moves the fence centre.
        mAMap.setOnMapClickListener(this);

        mAMap.setMyLocationStyle(myLocationStyle);

    }

    @Override
    public void onResume() {
        super.onResume();
		LogUtil.d(TAG, "onResume()");
        // MapView must receive each host lifecycle call to render and to release its resources.
        mMapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
		LogUtil.d(TAG, "onPause()");
        mMapView.onPause();
        // Stopping here destroys the location manager and nulls it; nothing recreates it on
        // resume, so a fix is requested only when the view is created.
        stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		LogUtil.d(TAG, "onSaveInstanceState()");
        mMapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
        // Releases the map view's resources when the fragment is destroyed.
        mMapView.onDestroy();
    }

    /**
     * Receiver of the confirmed fence; without one the confirm button is inert.
     */
    public void setOnEditFenceSureCallback(OnEditFenceSureCallback cb) {
        mCallback = cb;
    }

    // 确定接口
    public interface OnEditFenceSureCallback {
        public void onSureCallback(Fence fence);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches are ignored; only RESULT_OK with INTENT_RECODE is handled.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case INTENT_RECODE:
                    if (data == null)
                        return;
                    ArrayList<PoiItem> pitem = data
                            .getParcelableArrayListExtra("data");
                    // Only the first POI of the returned list is used; an empty or absent list
                    // changes nothing.
                    if (null != pitem && pitem.size() > 0) {
                        PoiItem poiItem = pitem.get(0);

                        LatLonPoint latlng = poiItem.getLatLonPoint();
                        double lat = latlng.getLatitude();
                        double lng = latlng.getLongitude();
                        // The chosen place becomes the fence centre, stored as decimal strings
                        // like the other centre sources.
                        if (mFence != null) {
                            mFence.lat = String.valueOf(lat);
                            mFence.lng = String.valueOf(lng);
                        }
                        LatLng latLng = new LatLng(lat, lng);
						getAddress(AMapUtil.convertToLatLonPoint(latLng));

                        // 把制定的经纬度点移动地图的中心,地图不会有动效果
                        mAMap.moveCamera(CameraUpdateFactory
                                .changeLatLng(latLng));
                        // 缩放地图到15级
                        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15f));

                        // The previous search marker is replaced, so at most one tracked marker
                        // stays on the map.
                        if (null != mMarker) {
                            mMarker.remove();
                        }
                        mMarker = mAMap.addMarker(new MarkerOptions().position(latLng)
                                .draggable(false).icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.location_marker)));
                        // 画一个圆形，参数1：圆心经纬度坐标，半径单位是m；strokeColor（）画笔颜色；strokeWidth（）画笔宽度
                        if (!TextUtils.isEmpty(mFence.radius)) {
                            if (null != mCircle) {
                                mCircle.remove();
                            }
                            CircleOptions circleOptions = new CircleOptions();
                            circleOptions.center(latLng)
                                    .radius(Double.valueOf(mFence.radius))
                                    .fillColor(0x25000000)
                                    .strokeColor(color1).strokeWidth(2);
                            mCircle = mAMap.addCircle(circleOptions);
                        } else {
                            // Without a radius the centre is still stored, but no circle is drawn
                            // and the user is asked for a size.
                            ToastUtil.showToast(getActivity(),
                                    R.string.please_input_size,
                                    3000);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null
                && ((AMapLocation) location).getAMapException().getErrorCode() == 0) {
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Acts only on a fix whose AMap error code is 0.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
			LogUtil.d(TAG, "amapLocation_lat =" + geoLat);
			LogUtil.d(TAG,"amapLocation_lng = " + geoLng);
			LatLng latLng = new LatLng(geoLat, geoLng);
			// The phone's position centres the map only for a fence with neither lat nor lng; this
			// marker is not kept in mMarker, so later picks do not remove it.
			if (TextUtils.isEmpty(mFence.lat) && TextUtils.isEmpty(mFence.lng)) {
				// 把制定的经纬度点移动地图的中心,地图不会有动效果
				mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				// 缩放地图到15级
				mAMap.moveCamera(CameraUpdateFactory.zoomTo(15f));

                mAMap.addMarker(new MarkerOptions().position(latLng)
                        .draggable(false).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.location_marker)));
            }
            // 城市编码
            sp.edit()
                    .putString("userInfo_location_city_code",
                            amapLocation.getCityCode()).commit();
            // City code and name are saved on every successful fix, and each commit writes
            // synchronously.
            sp.edit()
                    .putString("userInfo_location_city_name",
                            amapLocation.getCity()).commit();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * 点击地图，画圈标线事件
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap sets the centre directly; the old search marker is removed and no new marker is
        // added, so only the circle shows the new centre.
        if (null != mFence) {
            mFence.lat = String.valueOf(latLng.latitude);
            mFence.lng = String.valueOf(latLng.longitude);
        }
        if (null != mMarker) {
            mMarker.remove();
            mMarker = null;
        }
		getAddress(AMapUtil.convertToLatLonPoint(latLng));

        // The tapped point gets a circle only when a radius is already chosen; otherwise a toast
        // asks for a size while the new lat and lng stay stored.
        if (!TextUtils.isEmpty(mFence.radius)) {
            if (null != mCircle) {
                mCircle.remove();
            }
            CircleOptions circleOptions = new CircleOptions();
			circleOptions.center(latLng)
					.radius(Double.valueOf(mFence.radius))
					.fillColor(0x25000000).strokeColor(color1)
					.strokeWidth(2);
            mCircle = mAMap.addCircle(circleOptions);
        } else {
            ToastUtil.showToast(getActivity(), R.string.please_input_size,
                    3000);
        }
    }

    // 逆地理编码
    public void getAddress(final LatLonPoint latLonPoint) {
        // Asks for the address within 200 m of the point; the call does not block, and its reply
        // is handled in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Only reverse lookups are issued by this fragment, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Code 0 with a formatted address fills the search field; code 0 without an address, code
        // 27, code 32 and any other code each show a different toast.
        if (rCode == 0) {
            if (null != result && null != result.getRegeocodeAddress()
                    && null != result.getRegeocodeAddress().getFormatAddress()) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
                edit_edit_postion_search.setText(addressName);
            } else {
                ToastUtil.showToast(getActivity(), R.string.no_search_result,
                        3000);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(getActivity(), R.string.intenet_exception,
                    3000);
        } else if (rCode == 32) {
            ToastUtil
                    .showToast(getActivity(), R.string.error_key, 3000);
        } else {
            ToastUtil.showToast(getActivity(), R.string.search_exception,
                    3000);
        }

    }

    /**
     * Radius values stored in Fence.radius as metre strings and compared with equals when
     * restoring the selection.
     */
    private static final String RADIUS_150 = "150";
    private static final String RADIUS_300 = "300";
    private static final String RADIUS_1000 = "1000";
    private static final String RADIUS_1500 = "1500";
    private static final String RADIUS_3200 = "3200";
    private static final String RADIUS_500 = "500";

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Unregisters this listener and destroys the proxy; nulling the field makes a second call
        // do nothing.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    private static final float ZOOMTO = 15F;



    @Override
    public boolean onMarkerClick(Marker marker) {
		// Shows the tapped marker's coordinates; returning false lets the map run its default
		// marker handling.
		LatLng latlng = marker.getPosition();
		double lat = latlng.latitude;
		double lng = latlng.longitude;
		ToastUtil.showToast(getActivity(), "lat = " + lat + "  lng = " + lng,
				3000);
        return false;
    }

    // 消息事件
    @Override
    public void onClick(View v) {
		// The centre button recentres on the fence's stored coordinates at the current zoom; with
		// no centre yet it does nothing.
		switch (v.getId()) {
		case R.id.edit_fence_location_center:
			if (!TextUtils.isEmpty(mFence.lat)
					&& !TextUtils.isEmpty(mFence.lng)) {
				double dou_lat = Double.valueOf(mFence.lat);
				double dou_lng = Double.valueOf(mFence.lng);
				mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
						dou_lat, dou_lng)));
			}
			break;

		default:
			break;
		}
	}

}
