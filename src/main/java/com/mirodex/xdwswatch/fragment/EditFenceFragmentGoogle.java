/*
 * Lets the user place or move a circular geofence on a Google map, pick its radius and name it,
 * and returns the edited fence through a callback. setData supplies the Fence before the view is
 * built, and onCreateView copies its name, radius and coordinates into the widgets and starts
 * loading the map asynchronously. Radio changes and map taps write into that same Fence. Those
 * taps and changes, and the map becoming ready, all redraw the one circle held in mCircle. Address
 * lookups run on worker threads and post their text back through mHandler. The sure button checks
 * the Fence before handing it over and popping this fragment.
 */
package com.mirodex.xdwswatch.fragment;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.modle.Fence;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * Map taps move the fence centre; the view-click and my-location callbacks it implements have
 * empty bodies.
 */
public class EditFenceFragmentGoogle extends BaseFragment implements View.OnClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationChangeListener {
	private static final String TAG = "EditFenceFragmentGoogle";
	private Context mContext;
	/**
	 * Holds the caller's Fence object itself, not a copy, and is changed in place by the radio
	 * group, map taps and the sure button. The instance passed to onSureCallback is therefore the
	 * one given to setData.
	 */
	private Fence mFence;
	private MapView mapViewG;
	/**
	 * Null until onMapReady delivers the map; flashcycle and onPause check it before use.
	 */
	private GoogleMap googleMap;
	/**
	 * The only fence circle on the map; each redraw removes it before adding a new one, so at most
	 * one is shown.
	 */
	private Circle mCircle;
	private ViewTitleBar viewtitle_edit_fence;
	private EditText edit_edit_postion_name, edit_edit_postion_search;
	private RadioButton radio_distence_150m, radio_distence_300m, radio_distence_1km, radio_distence_1_5km,
			radio_distence_3_2km;
	private RadioGroup radiogroup_fence_distence;
	private OnEditFenceGoogleSureCallback mCallback;
	private FrameLayout frameLayout;
	private static final float ZOOMTO = 14f; // 地图缩放级别

	// ===================选择手表电池类型，判断选项是否显示================
	final String watchType = "z3";
	private static final String RADIUS_150 = "150";// 150m
	private static final String RADIUS_300 = "300";// 300m
	private static final String RADIUS_500 = "500";// 500m
	private static final String RADIUS_1000 = "1000";// 1km
	private static final String RADIUS_1500 = "1500";// 1.5km
	private static final String RADIUS_3200 = "3200";// 3.2km
	/**
	 * 圆颜色
	 */
	private int color1 = 0xff25cb83;
	/**
	 * Message code that getAddress uses to post the looked-up address text to mHandler.
	 */
	protected static final int GET_ADDRESS = 100;
	/**
	 * The handler belongs to the thread that built the fragment, so the address text is set on
	 * that thread while getAddress runs on a thread of its own.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_ADDRESS:
				String add = (String) msg.obj;
				edit_edit_postion_search.setText(add);
				break;
			}
		};
	};

	public EditFenceFragmentGoogle() {

	}

	/**
	 * 设置数据
	 */
	public void setData(Fence fence) {
		// Must be called before the view is created, because onCreateView reads mFence's fields
		// directly to fill the widgets.
		mFence = fence;
		LogUtil.d(TAG, "mFence.lat =" + mFence.lat);
		LogUtil.d(TAG, "mFence.lng = " + mFence.lng);
		LogUtil.d(TAG, "mFence.name = " + mFence.fenceName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_fence_google_layout, container, false);
		mContext = getActivity();
		// The MapView is built in code and added at index 0 of the container, so the container's
		// other children are drawn on top of it. This happens only while no map has been delivered
		// yet.
		if (googleMap == null) {
			frameLayout = (FrameLayout) view.findViewById(R.id.fence_map);
			mapViewG = new MapView(mContext);
			// MapView needs the host's lifecycle forwarded; this onCreate pairs with the onResume,
			// onPause, onSaveInstanceState and onDestroy overrides below.
			mapViewG.onCreate(savedInstanceState);
			frameLayout.addView(mapViewG, 0);
			mapViewG.getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap map) {
					// Once the map exists, configure it and draw the circle for coordinates
					// already in mFence. A radius chosen before this point drew nothing, because
					// flashcycle skips a null map.
					googleMap = map;
					setUpMapIfNeeded(view);
					// 动态话地图（参数设置、添加覆盖物等等）
					flashcycle();
				}
			});
		}
		viewtitle_edit_fence = (ViewTitleBar) view.findViewById(R.id.viewtitle_edit_fence);
		viewtitle_edit_fence.setBackllListen(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditFenceFragmentGoogle.this.getActivity().onBackPressed();
			}
		});
		// Does nothing unless a callback is registered. The trimmed name is stored in mFence
		// before the check, so it is kept even when the toast reports missing data. A fence with a
		// name, both coordinates and a radius goes to the callback, and the back stack is popped.
		viewtitle_edit_fence.setSureListen(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mFence.fenceName = edit_edit_postion_name.getText().toString().trim();
					if (TextUtils.isEmpty(mFence.fenceName) || TextUtils.isEmpty(mFence.lat)
							|| TextUtils.isEmpty(mFence.lng) || TextUtils.isEmpty(mFence.radius)) {
						ToastUtil.showToast(getActivity(), R.string.information_Incomplete, 3000);
					} else {
						mCallback.onSureCallback(mFence);
						getFragmentManager().popBackStack();
					}
				}
			}
		});
		edit_edit_postion_name = (EditText) view.findViewById(R.id.edit_edit_postion_name);
		edit_edit_postion_name.setText(mFence.fenceName);
		edit_edit_postion_search = (EditText) view.findViewById(R.id.edit_edit_postion_search);
		radiogroup_fence_distence = (RadioGroup) view.findViewById(R.id.radiogroup_fence_distence);
		radio_distence_150m = (RadioButton) view.findViewById(R.id.radio_distence_150m);
		radio_distence_300m = (RadioButton) view.findViewById(R.id.radio_distence_300m);
		radio_distence_1km = (RadioButton) view.findViewById(R.id.radio_distence_1km);
		radio_distence_1_5km = (RadioButton) view.findViewById(R.id.radio_distence_1_5km);
		radio_distence_3_2km = (RadioButton) view.findViewById(R.id.radio_distence_3_2km);
		LogUtil.d(TAG, "mFence.radios = " + mFence.radius);
		// Registered before the initial setChecked calls below, so checking the saved radius also
		// runs this listener when the check state changes. Example: checking radio_distence_1km
		// stores "1000", and flashcycle draws a 1000 m circle around the stored point.
		radiogroup_fence_distence.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// With watchType "zl1" the 150m button is hidden and the 300m button stands for
				// 500m. Otherwise that button means 300m again and its label is reset.
				if ("zl1".equals(watchType)) {
					radio_distence_150m.setVisibility(View.GONE);
					radio_distence_300m.setText("500m");
					if (id == R.id.radio_distence_300m) {// 500m
						mFence.radius = RADIUS_500;
					}
					if (id == R.id.radio_distence_1km) {// 1km
						mFence.radius = RADIUS_1000;
					}
					if (id == R.id.radio_distence_1_5km) {// 1.5km
						mFence.radius = RADIUS_1500;
					}
					if (id == R.id.radio_distence_3_2km) {// 3.2km
						mFence.radius = RADIUS_3200;
					}
				} else {
					if (id == R.id.radio_distence_150m) {// 150m
						mFence.radius = RADIUS_150;
					}
					radio_distence_300m.setText("300m");
					if (id == R.id.radio_distence_300m) {// 300m
						mFence.radius = RADIUS_300;
					}
					if (id == R.id.radio_distence_1km) {// 1km
						mFence.radius = RADIUS_1000;
					}
					if (id == R.id.radio_distence_1_5km) {// 1.5km
						mFence.radius = RADIUS_1500;
					}
					if (id == R.id.radio_distence_3_2km) {// 3.2km
						mFence.radius = RADIUS_3200;
					}
				}
				flashcycle();
			}
		});
		// Checks the button that matches the stored radius. Under "zl1", an empty radius or a
		// stored 150 or 300 falls back to the button labelled 500m. Otherwise an empty radius
		// selects 150m. A radius with no matching button, such as 500 outside "zl1", leaves
		// nothing checked.
		if ("zl1".equals(watchType)) {
			radio_distence_150m.setVisibility(View.GONE);
			radio_distence_300m.setText("500m");// 更改150m为500m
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
			if (TextUtils.isEmpty(mFence.radius)) {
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
		// Existing coordinates get their address looked up on a worker thread, since Geocoder
		// blocks while it works. The text arrives later through mHandler.
		if (!TextUtils.isEmpty(mFence.lat) && !TextUtils.isEmpty(mFence.lng)) {
			double lat = Double.parseDouble(mFence.lat);
			double lng = Double.parseDouble(mFence.lng);
			new Thread(() -> getAddress(lat, lng)).start();
		}
		return view;
	}

	/**
	 * Hides the zoom buttons, then lets setUpMap apply the remaining map settings.
	 */
	private void setUpMapIfNeeded(View parentView) {
		UiSettings uisettings = googleMap.getUiSettings();
		if (uisettings != null) {
			uisettings.setZoomControlsEnabled(false);
		}
		if (googleMap != null) {
			setUpMap();
		}
	}

	/**
	 * 设置地图的相关属性
	 */
	private void setUpMap() {
		// Turns on the my-location layer but hides its button, and sends map taps to onMapClick.
		// Enabling the layer needs a granted location permission at run time.
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.setOnMyLocationChangeListener(this);
		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(false);
		googleMap.setMyLocationEnabled(true);
		googleMap.setOnMapClickListener(this);

		// 获取 Android 位置管理对象
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// 获得最后一次定位信息
		Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Only the GPS provider's last fix is used. Without one the camera stays put; flashcycle,
		// which onMapReady calls next, recentres on the fence when it has coordinates.
		if (loc != null) {
			// 后去当前位置纬度
			double lat = loc.getLatitude();
			LogUtil.d(TAG, "latitude: " + lat);
			// 获取经度
			double lng = loc.getLongitude();
			LogUtil.d(TAG, "longitude: " + lng);
			LatLng latLng = new LatLng(lat, lng);
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			googleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOMTO));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume()");
		mapViewG.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapViewG.onPause();
		// The location layer is switched off while paused and is switched back on only when
		// setUpMap runs again after a new map arrives.
		if (googleMap != null) {
			googleMap.setMyLocationEnabled(false);
		}
		LogUtil.d(TAG, "onPause()");
		stopLocation();
		Fragment f = getFragmentManager().findFragmentById(R.id.fence_map);
		if (f != null) {
			getFragmentManager().beginTransaction().remove(f).commit();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d(TAG, "onSaveInstanceState()");
		mapViewG.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
		// Releases the MapView, ending the lifecycle begun by its onCreate in onCreateView.
		mapViewG.onDestroy();
	}

	private void stopLocation() {

	}

	public void setOnEditFenceGoogleSureCallback(OnEditFenceGoogleSureCallback callback) {
		// Without a callback the sure button does nothing.
		mCallback = callback;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A tap makes the tapped point the fence centre. With a radius set, the old circle is
	 * replaced, a new address lookup starts on a worker thread, and the zoom resets to ZOOMTO
	 * without recentring. Without a radius only the coordinates change, and a toast asks for a
	 * size. Example: with radius "300", a tap draws a 300 m circle centred on it.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		LogUtil.i(TAG, latLng.longitude + "坐标" + latLng.latitude);
		if (mFence != null) {
			mFence.lat = String.valueOf(latLng.latitude);
			mFence.lng = String.valueOf(latLng.longitude);
		}
		if (!TextUtils.isEmpty(mFence.radius)) {
			if (mCircle != null) {
				mCircle.remove();
			}
			CircleOptions circleOptions = new CircleOptions();
			circleOptions.center(latLng).radius(Double.valueOf(mFence.radius)).fillColor(0x25000000)
					.strokeColor(color1).strokeWidth(3);
			mCircle = googleMap.addCircle(circleOptions);
			new Thread(() -> getAddress(latLng.latitude, latLng.longitude)).start();
			googleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOMTO));
		} else {
			ToastUtil.showToast(getActivity(), R.string.please_input_size, 3000);
		}
	}

	@Override
	public void onMyLocationChange(Location location) {

	}

	/**
	 * 根据经纬度获取地址文本信息
	 */
	private String getAddress(double lat, double lng) {
		// Runs on a worker thread and asks for at most one result. The first address's admin area,
		// locality and thoroughfare are joined without separators and posted to mHandler. If the
		// lookup throws or yields no address, the exception is printed, nothing is posted and the
		// empty string is returned.
		Geocoder geoCoder = new Geocoder(mContext, Locale.getDefault());
		String add = "";
		try {
			List<Address> addresses = geoCoder.getFromLocation(lat, lng, 1);
			add = addresses.get(0).getAdminArea() + addresses.get(0).getLocality()
					+ addresses.get(0).getThoroughfare();
			Message msg = Message.obtain();
			msg.what = GET_ADDRESS;
			msg.obj = add;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return add;
	}

	/**
	 * 动态话地图
	 */
	private void flashcycle() {
		// Needs both coordinates. It moves the camera to the stored centre at ZOOMTO and redraws
		// the circle with the radius parsed from mFence. Until the map is ready it draws nothing.
		if (!TextUtils.isEmpty(mFence.lat) && !TextUtils.isEmpty(mFence.lng)) {
			double dou_lat = Double.valueOf(mFence.lat);
			double dou_lng = Double.valueOf(mFence.lng);
			if (mCircle != null) {
				mCircle.remove();
			}
			LatLng latLng = new LatLng(dou_lat, dou_lng);

			if (googleMap != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				googleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOMTO));
				CircleOptions circleOptions = new CircleOptions();
				circleOptions.center(new LatLng(dou_lat, dou_lng)).radius(Double.valueOf(mFence.radius))
						.fillColor(0x25000000).strokeColor(color1).strokeWidth(2);
				mCircle = googleMap.addCircle(circleOptions);
			}
		}
	}

	/**
	 * Receives the edited Fence once the sure button's check passes.
	 */
	public interface OnEditFenceGoogleSureCallback {
		void onSureCallback(Fence mFence);
	}
}
