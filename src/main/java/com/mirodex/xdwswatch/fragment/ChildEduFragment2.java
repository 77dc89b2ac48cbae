/*
 * Shows the songs of type "2" for the current device, built the same way as the type "1" list.
 * Static fields let the static reflash rebuild the list from outside, onResume takes those fields
 * over and reloads, and onDestroyView releases them only while this instance still owns them.
 * Unlike the others, this fragment leaves the DAO set on destroy, so reflash also checks that the
 * list view is present.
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

public class ChildEduFragment2 extends Fragment {

	private View mParent;
	private SharedPreferences sp;

	public HashMap<String, String> map;
	/**
	 * Static so reflash can reach it; it points at the list of the instance that last ran
	 * onActivityCreated or onResume.
	 */
	private static ListView eListView2;

	private static AdapterSong songadapter2;

	private static FragmentActivity mActivity;

	private static List<Song> names = new ArrayList<Song>();

	public static List<Song> temp2 = new ArrayList<Song>();

	private static BabyEduDBDao babyEduDBServer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_babyedu_music, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParent = getView();
		mActivity = getActivity();
		eListView2 = (ListView) mParent.findViewById(R.id.elist2);
		// 去掉listview下拉弹回的效果
		eListView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
		sp = mActivity.getSharedPreferences("preferences_key", 0);
		babyEduDBServer = BabyEduDBDao.getInstants(MyApplication.getContext());

	}

	@Override
	public void onResume() {
		super.onResume();
		// The static fields may name another instance's view, cleared when that view went.
		mActivity = getActivity();
		eListView2 = (ListView) mParent.findViewById(R.id.elist2);
		String id = ZxhdCommonConstants.INTERACT_DEVICE_ID;
		if (id != null) {
			names = babyEduDBServer.findAllMusic(id);

			temp2.clear();

			for (int i = 0; i < names.size(); i++) {
				// Keeps type "2" songs whose isIshome is not "0", null included; for example,
				// types 2, 2, 1 with flags 1, 0, 1 keep only the first song.
				if ("2".equals(names.get(i).getType()) && !"0".equals(names.get(i).getisIshome())) {
				    temp2.add(names.get(i));
				}
			}

			songadapter2 = new AdapterSong(getActivity(), temp2);
			eListView2.setAdapter(songadapter2);

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the shared list, adapter and activity only while they still belong to this
		// instance; the DAO stays set, so after destruction it is reflash's list-view check that
		// stops it.
		if (mParent != null && eListView2 == mParent.findViewById(R.id.elist2)) {
			eListView2 = null;
			songadapter2 = null;
			mActivity = null;
		}
	}

	/**
	 * Does nothing until onActivityCreated has set the DAO. It writes into the list view of the
	 * last resumed instance.
	 */
	public static void reflash() { // 动态刷新数据，上传文件后，之前没有刷新数据，需要重新进入界面
        String id = ZxhdCommonConstants.INTERACT_DEVICE_ID;
        if (id != null) {
            // Both checks are needed because onDestroyView clears the list view but not the DAO.
            if (babyEduDBServer != null && eListView2 != null) {
                names = babyEduDBServer.findAllMusic(id); // 从本地数据库选取数据

                temp2.clear(); // 清空

                for (int i = 0; i < names.size(); i++) {
                    if ("2".equals(names.get(i).getType())
                            && !"0".equals(names.get(i).getisIshome())) {
                        temp2.add(names.get(i));
                    }
                }

                songadapter2 = new AdapterSong(mActivity, temp2);
                eListView2.setAdapter(songadapter2);
            }

        }

	}

}
