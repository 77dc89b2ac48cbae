/*
 * Lists requests to join a group and lets the user approve or refuse each one. onCreate reads the
 * user id from shared preferences and the group id from the launching intent. getApplyList then
 * fetches the requests over Volley and fills mList, which the inner adapter renders. Tapping agree
 * or refuse calls checkContacts with status 2 or 3, and a successful reply reloads the list so the
 * row shows its new state. The single RequestQueue made in onCreate serves the list fetch, the
 * status updates and the avatar images, and onDestroy stops it.
 */
package com.mirodex.xdwswatch.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.http.ApplyListVolleyHttp;
import com.mirodex.xdwswatch.http.CheckContactsVolleyHttp;
import com.mirodex.xdwswatch.http.imageload.BitmapCache;
import com.mirodex.xdwswatch.modle.Applicant;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.view.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyListActivity extends BaseActivity {
	/**
	 * Intent extra key under which the caller passes the group id whose requests are shown.
	 */
	public static final String INTENT_GROPID = "groupid";
	private static final String TAG = "ApplyListActivity";
	private AdapterApplyList mAdapterApplyList;
	/**
	 * Backing list for the adapter; only the list callback changes it, by clearing and refilling
	 * it before notifyDataSetChanged.
	 */
	private ArrayList<Applicant> mList = new ArrayList<Applicant>();
	private ViewTitleBar viewtitle_apply_list;
	private ListView listview_apply_list;
	private RequestQueue mRequestQueue;
	private BitmapCache mBitmapCache;
	private SharedPreferences sp;
	private String mUserId;
	private String mGroupId;
	private ImageView iv_no_data;
	private TextView applylist_no_data_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_list_activity);
		mRequestQueue = Volley.newRequestQueue(ApplyListActivity.this);
		sp = getSharedPreferences("preferences_key",0);
		// Runs after sp is assigned because clearNotifycation reads the last device id from it.
		clearNotifycation();
		mUserId = sp.getString("userid", "");
		mGroupId = getIntent().getStringExtra(INTENT_GROPID);
		mBitmapCache = new BitmapCache();
		viewtitle_apply_list = (ViewTitleBar) findViewById(R.id.viewtitle_apply_list);
		listview_apply_list = (ListView) findViewById(R.id.listview_apply_list);
		iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
		applylist_no_data_text = (TextView) findViewById(R.id.applylist_no_data_text);
		initView();
		getApplyList();
	}
	private void initView(){
		viewtitle_apply_list.setCancleListen(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mAdapterApplyList = new AdapterApplyList();
		listview_apply_list.setAdapter(mAdapterApplyList);
		// Sizes the empty-state image to half the screen width, e.g. 540 px on a 1080 px wide
		// screen.
		iv_no_data.getLayoutParams().width = AndroidUtil.getScreenWidth(this)/2;
	}
	private void getApplyList(){
		// For example, user id "12" and group id "5" give the base URL plus
		// "api/group/examineList/12/5"; the params map stays empty.
		String url = (Constats.ZXHD_HTTP_URL + "api/group/examineList/"+mUserId + "/"+mGroupId);
		Map<String,String> params = new HashMap<>();
		ApplyListVolleyHttp applyListVolleyHttp = new ApplyListVolleyHttp(this, mRequestQueue);
		applyListVolleyHttp.setCallback(new ApplyListVolleyHttp.ApplyListCallBack() {
			@Override
			public void getApplysCallback(JSONObject response) {
				try {
					LogUtil.d(TAG,"response = "+response);
					// getJSONArray throws if data is missing or not an array. The catch below then
					// logs the error, and mList keeps its previous rows because clear has not run
					// yet.
					JSONArray array = response.getJSONArray("data");
					mList.clear();
					if(array!=null&&array.length()>0){
						for(int i = 0;i<array.length();i++){
							JSONObject jsonObject = array.getJSONObject(i);
							Applicant applicant = new Applicant();
							// optInt yields 0 for a missing id, so the field becomes "0" rather
							// than null.
							applicant.coutactId = (jsonObject.optInt("coutactId") + "");
							applicant.userId =  (jsonObject.optInt("userId") + "");
							applicant.groupId =  (jsonObject.optInt("groupId") + "");
							applicant.userName = jsonObject.optString("userName");
							applicant.examineStatus = jsonObject.optString("examineStatus");
							applicant.createDate = jsonObject.optString("createDate");
							applicant.remarkName = jsonObject.optString("remarkName");
							applicant.mobilePhone = jsonObject.optString("mobilePhone");
							mList.add(applicant);
						}
						iv_no_data.setVisibility(View.GONE);
						applylist_no_data_text.setVisibility(View.GONE);
						mAdapterApplyList.notifyDataSetChanged();
					}else{
						mAdapterApplyList.notifyDataSetChanged();
						ImageView iv_no_data = (ImageView)findViewById(R.id.iv_no_data);
						iv_no_data.setVisibility(View.VISIBLE);
						applylist_no_data_text.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		applyListVolleyHttp.addJsonObjectRequest(url,params);
	}
	/**
	 * Renders mList rows through a recycled view holder; which buttons a row shows depends on its
	 * examineStatus.
	 */
	class AdapterApplyList extends BaseAdapter {
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			if(convertView == null){
				convertView = LayoutInflater.from(ApplyListActivity.this).inflate(R.layout.item_apply_list_layout,null);
				holdView = new HoldView();
				holdView.imagev_apply_icon = (RoundImageViewByXfermode) convertView.findViewById(R.id.imagev_apply_icon);
				holdView.tv_apply_info = (TextView) convertView.findViewById(R.id.tv_apply_info);
				holdView.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
				holdView.tv_apply_disagree = (TextView) convertView.findViewById(R.id.tv_apply_disagree);
				holdView.tv_apply_agree = (TextView) convertView.findViewById(R.id.tv_apply_agree);
				// Keeps the layout's original text colour so a recycled row that was greyed out
				// for status 2 or 3 can be restored when it is reused for a status 1 row.
				holdView.disagreeColors = holdView.tv_apply_disagree.getTextColors();
				convertView.setTag(holdView);
			}else{
				holdView = (HoldView)convertView.getTag();
			}
			// Final so the click listeners below capture the applicant at this position.
			final  Applicant item = mList.get(position);
			// A new ImageLoader is made per row, but all of them share mBitmapCache, so an avatar
			// fetched once is reused from memory.
			ImageLoader imageLoader = new ImageLoader(mRequestQueue, mBitmapCache);
			// The same drawable serves as the placeholder while loading and as the image on error.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holdView.imagev_apply_icon, R.drawable.list_head_custom, R.drawable.list_head_custom);
			// For example, userId "8" gives the base URL plus "api/user/faceimg/8/1".
			String imageUrl = Constats.ZXHD_HTTP_URL + "api/user/faceimg/" + item.userId + "/1";
			imageLoader.get(imageUrl,listener);
			holdView.tv_apply_info.setText(item.userName);
			holdView.tv_apply_time.setText(item.createDate);
			// Status 1 is pending: both buttons are shown and enabled, refuse sends status 3 and
			// agree sends 2. Statuses 2 and 3 hide agree and turn refuse into a disabled grey
			// label. Other values change none of these views, so a recycled row keeps its last
			// state.
			if("1".equals(item.examineStatus)){
				holdView.tv_apply_disagree.setVisibility(View.VISIBLE);
				holdView.tv_apply_disagree.setEnabled(true);
				holdView.tv_apply_disagree.setTextColor(holdView.disagreeColors);
				holdView.tv_apply_agree.setVisibility(View.VISIBLE);
				holdView.tv_apply_agree.setEnabled(true);
				holdView.tv_apply_disagree.setText(getResources().getString(R.string.refuse));
				holdView.tv_apply_agree.setText(getResources().getString(R.string.agree));
				holdView.tv_apply_disagree.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// coutactId identifies the request; userId is the logged-in user from
						// preferences, not the applicant's id.
						Map<String, String> params = new HashMap<>();
						params.put("coutactId", item.coutactId);
						params.put("userId", mUserId);
						params.put("groupId", mGroupId);
						params.put("examineStatus", "3");
						checkContacts(params);

					}
				});
				holdView.tv_apply_agree.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						Map<String, String> params = new HashMap<>();
						params.put("coutactId", item.coutactId);
						params.put("userId", mUserId);
						params.put("groupId", mGroupId);
						params.put("examineStatus", "2");
						checkContacts(params);
					}
				});
			}else if("2".equals(item.examineStatus)){
				holdView.tv_apply_disagree.setVisibility(View.VISIBLE);
				holdView.tv_apply_disagree.setEnabled(false);
				holdView.tv_apply_disagree.setTextColor(getResources().getColor(R.color.graysh));
				holdView.tv_apply_agree.setVisibility(View.GONE);
				holdView.tv_apply_disagree.setText(getResources().getString(R.string.agreed));
			}else if("3".equals(item.examineStatus)){
				holdView.tv_apply_disagree.setVisibility(View.VISIBLE);
				holdView.tv_apply_disagree.setEnabled(false);
				holdView.tv_apply_disagree.setTextColor(getResources().getColor(R.color.graysh));
				holdView.tv_apply_agree.setVisibility(View.GONE);
				holdView.tv_apply_disagree.setText(getResources().getString(R.string.refused));
			}
			return convertView;
		}

		class HoldView{
			RoundImageViewByXfermode imagev_apply_icon;
			TextView tv_apply_info;
			TextView tv_apply_time;
			TextView tv_apply_disagree;
			TextView tv_apply_agree;
			ColorStateList disagreeColors;
		}
	}
	/**
	 * Sends one status change. On success it shows a toast and reloads the whole list via
	 * getApplyList; on failure it only shows a toast and leaves the rows as they were.
	 */
	private void checkContacts(Map<String,String> params){
		CheckContactsVolleyHttp checkContactsVolleyHttp = new CheckContactsVolleyHttp(this, mRequestQueue);
		checkContactsVolleyHttp.setCallBack(new CheckContactsVolleyHttp.CheckContactsCallBack() {
			@Override
			public void checkContactsSucess() {
				ToastUtil.showToast(ApplyListActivity.this,R.string.success,3000);
				getApplyList();
			}

			@Override
			public void checkContactsFaile() {
				ToastUtil.showToast(ApplyListActivity.this,R.string.faile,3000);
			}
		});
		checkContactsVolleyHttp.addJsonObjectRequest(params);
	}
	/**
	 * Cancels the notification tied to the last device id stored under last_device_id. For
	 * example, a stored "7" cancels id 40008 and the default "0" cancels 40001. A non-numeric
	 * value makes Integer.valueOf throw, the catch swallows it, and nothing is cancelled.
	 */
	private void clearNotifycation(){
		try {
			NotificationManager nm;
			nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// notification id = device id + 40001
			String deviceId=sp.getString("last_device_id", "0");
			int notify_id = 40001;
			int notify_id2 =Integer.valueOf(deviceId) + Integer.valueOf(notify_id);

			nm.cancel(notify_id2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so no further requests from this screen are processed
		// after it is gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

}
