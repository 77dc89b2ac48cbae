package com.mirodex.xdwswatch.fragment.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.DeviceLocationInfo;
import com.mirodex.xdwswatch.service.DeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * The watches on a Google map (other locales). The map arrives after the view, so markers asked
 * for before are kept and drawn then.
 */
public class HomeGoogleMapFragment extends BaseFragment implements IMapCallback, OnMapReadyCallback {
    private MapView mapView;
    private GoogleMap googleMap;
    private final List<MarkerOptions> pending = new ArrayList<>();
    private LatLng pendingCenter;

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
        mapView.getMapAsync(this);
        return mapView;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        for (MarkerOptions options : pending) {
            googleMap.addMarker(options);
        }
        pending.clear();
        if (pendingCenter != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pendingCenter, 15));
        }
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
        pending.clear();
        pendingCenter = null;
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    @Override
    public void addMarker(double lat, double lng, String title, String snippet, boolean center) {
        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions options = new MarkerOptions().position(latLng).title(title).snippet(snippet);
        if (googleMap == null) {
            pending.add(options);
            if (center) {
                pendingCenter = latLng;
            }
            return;
        }
        Marker marker = googleMap.addMarker(options);
        if (center) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            marker.showInfoWindow();
        }
    }
}
