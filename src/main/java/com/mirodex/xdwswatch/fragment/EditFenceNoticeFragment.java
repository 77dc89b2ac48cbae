/*
 * Shows a fence notification screen with arrive and leave checkboxes over an AMap 2D map view, and
 * reports completion through a callback. The fragment forwards its lifecycle to the map view, from
 * onCreate in onCreateView to onDestroy in onDestroyView. Cancel goes back through the activity.
 * Sure only notifies the registered callback and leaves navigation to it.
 */
package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;

public class EditFenceNoticeFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{
	
	private ViewTitleBar viewtitle_edit_fence_notice;
	private CheckBox checkb_notice_fence_arrive,checkb_notice_fence_leave;
	/**
	 * Set in onCreateView and cleared in onDestroyView; the null checks in onResume, onPause and
	 * onSaveInstanceState skip the map once it is gone.
	 */
	private MapView mMapView;
	private AMap mAMap;
	private TextView tv_fence_baby_nik;
	private OnEditFenceCompleteCallback mCallback;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_fence_notice_layout, container ,false);
		viewtitle_edit_fence_notice = (ViewTitleBar) view.findViewById(R.id.viewtitle_edit_fence_notice);
		viewtitle_edit_fence_notice.setCancleListen(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditFenceNoticeFragment.this.getActivity().onBackPressed();
			}
		});
		// Without a registered callback this button does nothing.
		viewtitle_edit_fence_notice.setSureListen(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback!= null) {
					mCallback.onEditFenceComplete();
				}
			}
		});
		tv_fence_baby_nik = (TextView) view.findViewById(R.id.tv_fence_baby_nik);
		checkb_notice_fence_arrive = (CheckBox) view.findViewById(R.id.checkb_notice_fence_arrive);
		checkb_notice_fence_arrive.setOnCheckedChangeListener(this);
		checkb_notice_fence_leave = (CheckBox) view.findViewById(R.id.checkb_notice_fence_leave);
		checkb_notice_fence_leave.setOnCheckedChangeListener(this);
		mMapView = (MapView) view.findViewById(R.id.edit_fence_notice_map);
		// onCreate gets the saved state before getMap is called, so the map starts from any state
		// saved earlier.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		// The map is destroyed with the view rather than in onDestroy. The reference is dropped so
		// later lifecycle calls cannot reach the destroyed map.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroyView();
	}

	public void setOnEditFenceCompleteCallback(OnEditFenceCompleteCallback callback){
		this.mCallback = callback;
	}

	public interface OnEditFenceCompleteCallback{
		void onEditFenceComplete();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.getId();
	}
}
