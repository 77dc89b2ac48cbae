/*
 * Shows the songs of type "3" for the current device in the same pattern as the other lists. The
 * list view, adapter, activity and DAO sit in static fields for the static reflash, onResume takes
 * them over and reloads from the database, and onDestroyView clears them only when this instance
 * owns them. This variant also drops its own root view on destroy, before calling the superclass.
 */
package com.mirodex.xdwswatch.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.adapter.AdapterSong;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.sqlite.dao.BabyEduDBDao;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildEduFragment3 extends Fragment {

	private View mParent;
	private SharedPreferences sp;

	public HashMap<String, String> map;
	/**
	 * Static so reflash can reach it; it points at the list of the instance that last ran
	 * onActivityCreated or onResume.
	 */
	private static ListView eListView3;
	// 歌名
	private static AdapterSong songadapter3;

	private static FragmentActivity mActivity;

	private static List<Song> names = new ArrayList<Song>();

	/**
	 * Public and reused: each refresh clears this same list and refills it before a new adapter is
	 * built on it.
	 */
	public static List<Song> temp3 = new ArrayList<Song>();

	private static BabyEduDBDao babyEduDBServer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_babyedu_story, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParent = getView();
		mActivity = getActivity();
		eListView3 = (ListView) mParent.findViewById(R.id.elist3);
		// 去掉listview下拉弹回的效果
		eListView3.setOverScrollMode(View.OVER_SCROLL_NEVER);
		sp = mActivity.getSharedPreferences("preferences_key", 0);
		babyEduDBServer = BabyEduDBDao.getInstants(MyApplication.getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static fields may name another instance's view, cleared when that view went.
		mActivity = getActivity();
		eListView3 = (ListView) mParent.findViewById(R.id.elist3);
		String id = ZxhdCommonConstants.INTERACT_DEVICE_ID;
		if (id != null) {
			names = babyEduDBServer.findAllMusic(id);
			temp3.clear();

			for (int i = 0; i < names.size(); i++) {
				// Keeps type "3" songs whose isIshome is not "0", null included; for example,
				// types 3, 3 with flags "0" and null keep only the second song.
				if ("3".equals(names.get(i).getType()) && !"0".equals(names.get(i).getisIshome())) {
				    temp3.add(names.get(i));
				}
		}

			songadapter3 = new AdapterSong(getActivity(), temp3);
			eListView3.setAdapter(songadapter3);

		}

	}

	@Override
	public void onDestroyView() {
		// The ownership check needs mParent to look up this instance's list, so mParent is dropped
		// only after it.
		if (mParent != null && eListView3 == mParent.findViewById(R.id.elist3)) {
			eListView3 = null;
			songadapter3 = null;
			mActivity = null;
		}
		mParent = null;
		super.onDestroyView();
	}

	/**
	 * Does nothing until onActivityCreated has set the DAO. It writes into the list view of the
	 * last resumed instance.
	 */
	public static void reflash() { // 动态刷新数据，上传文件后，之前没有刷新数据，需要重新进入界面
        String str = ZxhdCommonConstants.INTERACT_DEVICE_ID;
        if (str != null) {
            // onDestroyView clears the list view but leaves the DAO alone in this path only if it
            // was never cleared, so both are checked before use.
            if (babyEduDBServer != null && eListView3 != null) {
                names = babyEduDBServer.findAllMusic(str); // 从本地数据库选取数据

                temp3.clear(); // 清空

                for (int i = 0; i < names.size(); i++) {
                    if ("3".equals(names.get(i).getType())
                            && !"0".equals(names.get(i).getisIshome())) {
                        temp3.add(names.get(i));
                    }
                }

                songadapter3 = new AdapterSong(mActivity, temp3);
                eListView3.setAdapter(songadapter3);
            }

        }

	}

}
