package com.mirodex.xdwswatch.fragment.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.DeviceLocationInfo;
import com.mirodex.xdwswatch.service.DeviceService;

/**
 * The watches on an AMap map (Chinese locales).
 */
public class HomeAmapFragment extends BaseFragment implements IMapCallback {
    private MapView mapView;
    private AMap aMap;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DeviceService.MESSAGE_LOCATION_INFO) {
                showLocation((DeviceLocationInfo.DeviceLocation) msg.obj);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void refreshMap() {
        new DeviceService(handler).getDeviceLocation();
    }

    @Override
    public void removeMaker() {
        aMap.clear();
    }

    @Override
    public void addMarker(double lat, double lng, String title, String snippet, boolean center) {
        LatLng latLng = new LatLng(lat, lng);
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(snippet));
        if (center) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            marker.showInfoWindow();
        }
    }
}
