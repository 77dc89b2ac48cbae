/*
 * Shows and edits the watch alarms for the selected device, keeping up to three when they are
 * added through the title bar. The alarms arrive as one comma-separated string in the launching
 * intent. onCreate parses that string into a list of string maps, and the same list backs the
 * adapter, the swipe-to-delete menu and the on/off switches. Adding an alarm or tapping a row
 * opens BabyCareSetClockEditActivity, and onActivityResult uses its result to replace or append an
 * entry. After each delete, toggle or returned edit, the whole list is rebuilt into a REMIND
 * instruction and POSTed for the device id read from preferences. Leaving the screen returns the
 * list, serialized again, as the result.
 */
package com.mirodex.xdwswatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.view.swipemenulistview.SwipeMenu;
import com.mirodex.xdwswatch.view.swipemenulistview.SwipeMenuCreator;
import com.mirodex.xdwswatch.view.swipemenulistview.SwipeMenuItem;
import com.mirodex.xdwswatch.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each list entry is a map keyed by alarm_time (HH:MM), switchType ("1" means on), frequency,
 * alarm_weekdays (seven digits), hour, minute, and a to g, which are one flag per day from Sunday
 * to Saturday as getView reads them.
 */
public class BabyCareSetClockActivity extends BaseActivity {

	private static final String TAG = "BabyCareSetClockActivity";
	
	private SwipeMenuListView listv_clock_alarm_set;
	private AdapterParentList mAdapter;
	private ViewTitleBar viewtitle_alram_clock_set;
	
	/**
	 * The adapter keeps a reference to this same list object, so the switch toggles it makes and
	 * the edits made here are seen by both.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	/**
	 * Scratch slot for the entry being built. Each use first stores a freshly created HashMap, so
	 * entries already in mList never share a map.
	 */
	private Map<String, String> map = null;
	private String sundayState  = "0";
	private String mondayState ="0";
	private String tuesdayState ="0";
	private String wednesdayState ="0";
	private String thursdayState ="0";
	private String fridayState ="0";
	private String saturdayState ="0";
	private String hour;
	private String minute;
	
	private SharedPreferences sp;
	/**
	 * Device the instructions are sent for. It is empty when no last_device_id preference exists.
	 */
	private String deviceId;
	private RequestQueue mRequestQueue;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_care_set_clock_layout);
		
		// The queue belongs to this activity and is stopped in onDestroy.
		mRequestQueue = Volley.newRequestQueue(this);
		
		sp = getSharedPreferences("preferences_key",Activity.MODE_PRIVATE);
		deviceId = sp.getString("last_device_id", "");
		
		// Replaces the list before parsing, so onCreate always starts from an empty list.
		mList = new ArrayList<Map<String, String>>();
		viewtitle_alram_clock_set = (ViewTitleBar) findViewById(R.id.viewtitle_alram_clock_set);
		viewtitle_alram_clock_set.setCancleListen(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		viewtitle_alram_clock_set.setSureListen(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The edit screen is only opened for adding while fewer than three alarms exist.
				// Request code 5 tells onActivityResult to append rather than replace.
				if (mList.size() < 3) {
					Intent intent = new Intent(BabyCareSetClockActivity.this, BabyCareSetClockEditActivity.class);
					startActivityForResult(intent, 5);
				}else{
					ToastUtil.showToast(BabyCareSetClockActivity.this, R.string.babycare_setalarm_accountlim, 3000);			
				}
			}
		});
		
		listv_clock_alarm_set = (SwipeMenuListView) findViewById(R.id.listv_clock_alarm_set);
		
		Intent intent = getIntent();
		// The launching intent must carry extras, because the bundle is used without a null check.
		// A missing or empty alarmcontent leaves the list empty.
		String alarmcontent = intent.getExtras().getString("alarmcontent");
		// Parses one fixed-width entry per pass: chars 0-5 are HH:MM, 6 is the switch, 8 is the
		// frequency and, for frequency 3, 10-17 are the seven day flags. For
		// "07:30-1-3-0111110,08:00-0-2-1111111", the first pass stores 07:30, switch 1 and days
		// 0111110, and the text after the first comma becomes the next input.
		while (alarmcontent != null && !alarmcontent.equals("")) {
			map = new HashMap<String, String>();
			map.put("alarm_time", alarmcontent.substring(0, 5));
			map.put("switchType", alarmcontent.substring(6, 7));
			map.put("frequency", alarmcontent.substring(8, 9));
			map.put("hour", alarmcontent.substring(0, 2));
			map.put("minute", alarmcontent.substring(3, 5));
			int temp = alarmcontent.indexOf(",");
			
			// Frequency 3 reads the day flags from the text. Frequency 2 sets every day and 1
			// clears every day, whatever follows in the string. Any other code leaves
			// alarm_weekdays and a to g unset, so the row shows no day names.
			if (alarmcontent.substring(8, 9).equals("3")) {
				map.put("alarm_weekdays", alarmcontent.substring(10, 17));
				map.put("a", alarmcontent.substring(10, 11));
				map.put("b", alarmcontent.substring(11, 12));
				map.put("c", alarmcontent.substring(12, 13));
				map.put("d", alarmcontent.substring(13, 14));
				map.put("e", alarmcontent.substring(14, 15));
				map.put("f", alarmcontent.substring(15, 16));
				map.put("g", alarmcontent.substring(16, 17));	

			}else if (alarmcontent.substring(8, 9).equals("2")) {
				map.put("alarm_weekdays", "1111111");
				map.put("a", "1");
				map.put("b", "1");
				map.put("c", "1");
				map.put("d", "1");
				map.put("e", "1");
				map.put("f", "1");
				map.put("g", "1");
			} 
			else if(alarmcontent.substring(8, 9).equals("1")){
				map.put("alarm_weekdays", "0000000");
				map.put("a", "0");
				map.put("b", "0");
				map.put("c", "0");
				map.put("d", "0");
				map.put("e", "0");
				map.put("f", "0");
				map.put("g", "0");
			}
			mList.add(map);	
			// With no comma left, this was the last entry. Otherwise the remainder starts at the
			// comma, which the next check drops. A trailing comma, as back() writes, leaves an
			// empty string and ends the loop.
			if (temp < 0) {
				alarmcontent = "";
			}else {
				alarmcontent = alarmcontent.substring(temp);
			}
			if (alarmcontent != null && !alarmcontent.equals("")) {
				alarmcontent = alarmcontent.substring(1);
			}
			
		}
	}
	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers, so requests still queued are not processed once the
		// screen is gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Serializes each entry as time-switch-frequency-weekdays followed by a comma, e.g.
	 * "07:30-1-3-0111110,", in the format onCreate parses but without the REMIND prefix. It puts
	 * the string on the launching intent and finishes with result code 1. An empty list returns an
	 * empty string.
	 */
	public void back(){
		Intent intent = getIntent();
		String instruction = "";
		for (int i = 0; i < mList.size(); i++) {
			instruction = instruction +  mList.get(i).get("alarm_time") + "-"+
					mList.get(i).get("switchType") + "-" + 
					mList.get(i).get("frequency") + "-" + 
					mList.get(i).get("alarm_weekdays") + ",";
		}
		intent.putExtra("alarmcontent", instruction);
		setResult(1, intent);
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the adapter, swipe menu and listeners are built again each time
		// the screen becomes visible, including after returning from the edit screen.
		initView();
	}
	
	private void initView() {
		mAdapter = new AdapterParentList(this, (ArrayList<Map<String, String>>) mList);
		listv_clock_alarm_set.setAdapter(mAdapter);
		
		// Gives every row two 90 dp items. Index 0 deletes and index 1 only shows a toast,
		// matching the switch in the click listener below.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(BabyCareSetClockActivity.this);
				// set item background
				deleteItem.setBackground(R.color.red);
				// set item title
				deleteItem.setTitle(R.string.watch_set_delete);
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);

				// create "cancel" item
				SwipeMenuItem cancelItem = new SwipeMenuItem(BabyCareSetClockActivity.this);
				// set item background
				cancelItem.setBackground(R.color.light_gray);
				// set item title
				cancelItem.setTitle(R.string.cancel);
				cancelItem.setWidth(dp2px(90));
				cancelItem.setTitleSize(18);
				cancelItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(cancelItem);
			}
		};
		// set creator
		listv_clock_alarm_set.setMenuCreator(creator);

		listv_clock_alarm_set.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				// The entry is removed locally first, then the remaining alarms are sent. With
				// none left, the instruction is just "REMIND".
				case 0:
					mList.remove(position);
					String instruction = "REMIND";
					for (int i = 0; i < mList.size(); i++) {
						instruction = instruction + "," + mList.get(i).get("alarm_time") + "-" + 
								mList.get(i).get("switchType") + "-" + 
								mList.get(i).get("frequency") + "-" + 
								mList.get(i).get("alarm_weekdays");
					}
					alarmInstruction(deviceId, instruction);
					ToastUtil.showToast(BabyCareSetClockActivity.this, getResources()
							.getString(R.string.watch_set_delete), 3000);
					mAdapter.notifyDataSetChanged();
					break;
				case 1:
					ToastUtil.showToast(BabyCareSetClockActivity.this, getResources().getString(R.string.cancel), 3000);
					break;
				default:
					break;
				}
			}
		});
		listv_clock_alarm_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long id) {
				// Passes the row's hour, minute and day flags to the edit screen. The row position
				// is used as the request code, so onActivityResult knows which entry to replace.
				Intent intent = new Intent(BabyCareSetClockActivity.this, BabyCareSetClockEditActivity.class);
				intent.putExtra("hour", mList.get(postion).get("hour"));
				intent.putExtra("minute", mList.get(postion).get("minute"));
				intent.putExtra("a", mList.get(postion).get("a"));
				intent.putExtra("b", mList.get(postion).get("b"));
				intent.putExtra("c", mList.get(postion).get("c"));
				intent.putExtra("d", mList.get(postion).get("d"));
				intent.putExtra("e", mList.get(postion).get("e"));
				intent.putExtra("f", mList.get(postion).get("f"));
				intent.putExtra("g", mList.get(postion).get("g"));
				startActivityForResult(intent, postion);				
			}
		});
	}
	
	/**
	 * Adapter over the activity's own list. getView reads the entry maps directly, and the switch
	 * listener writes back into them.
	 */
	class AdapterParentList extends BaseAdapter {
		private Activity mActivity;
		private ArrayList<Map<String, String>> mList;
		private LayoutInflater mInflater;
		
		public AdapterParentList(Activity activity, ArrayList<Map<String, String>> list) {
			this.mActivity = activity;
			this.mList = list;
			mInflater = LayoutInflater.from(activity);
		}
		public void setData(ArrayList<Map<String, String>> list) {
			this.mList = list;			
		}

		@Override
		public int getCount() {
			return (mList != null)? mList.size() : 0;
		}

		@Override
		public Object getItem(int postion) {
			return (mList != null)? mList.get(postion) : null;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(final int postion, View contentView, ViewGroup arg2) {
			// A new row view is inflated on every call and the recycled contentView is not used.
			// ViewHold only groups the views looked up during this call.
			ViewHold temp_ViewHold = new ViewHold();			
			View view = mInflater.inflate(R.layout.item_baby_care_set_aralm, null);
			temp_ViewHold.holdTimeTextView = (TextView) view.findViewById(R.id.alarm_time);
			temp_ViewHold.holdDateTextView = (TextView) view.findViewById(R.id.alarm_memo);
			temp_ViewHold.alarmSwitch = (CheckBox) view.findViewById(R.id.alarm_right_button);
			// Flips switchType for this row and sends the whole list. "0" becomes "1" and any
			// other value becomes "0". The CheckBox has already toggled itself, so no refresh is
			// requested.
			temp_ViewHold.alarmSwitch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!mList.isEmpty()) {
						if (mList.get(postion).get("switchType").equals("0")) {
							mList.get(postion).put("switchType", "1");
						}else{
							mList.get(postion).put("switchType", "0");
						}
						String instruction = "REMIND";
						for (int i = 0; i < mList.size(); i++) {
							instruction = instruction + "," + mList.get(i).get("alarm_time") + "-" + 
									mList.get(i).get("switchType") + "-" + 
									mList.get(i).get("frequency") + "-" + 
									mList.get(i).get("alarm_weekdays");
						}
						alarmInstruction(deviceId, instruction);
					}
				}
			});
			// alarm_time is HH:MM, so minute here takes ":MM" including the colon. For "24:15" the
			// row shows "00:15".
			String hour = mList.get(postion).get("alarm_time").substring(0, 2);
			String minute = mList.get(postion).get("alarm_time").substring(2, 5);
					
			if (hour.equals("24")) {
				hour = "00";
			}
			temp_ViewHold.holdTimeTextView.setText(hour + minute);			

			// Appends day names in Sunday to Saturday order for each flag equal to "1". A missing
			// key counts as off.
			String weekstate ="";
			
			if (mList.get(postion).get("a") != null && mList.get(postion).get("a").equals("1")) {
				weekstate = weekstate + getResources().getString(R.string.sunday);
			}
			if (mList.get(postion).get("b") != null && mList.get(postion).get("b").equals("1")) {
				weekstate = weekstate + getResources().getString(R.string.monday);
			}
			if (mList.get(postion).get("c") != null && mList.get(postion).get("c").equals("1")) {
				weekstate = weekstate + getResources().getString(R.string.tuesday);
			}
			mList.get(postion).get("alarm_time").substring(0, 2);
			if (mList.get(postion).get("d") != null && mList.get(postion).get("d").equals("1")) {
				weekstate = weekstate + getResources().getString(R.string.wednesday);
			}
			if (mList.get(postion).get("e") != null && mList.get(postion).get("e").equals("1")) {
				weekstate = weekstate + getResources().getString(R.string.thursday);
			}
			if (mList.get(postion).get("f") != null && mList.get(postion).get("f").equals("1")) {
				weekstate = weekstate + getResources().getString(R.string.friday);
			}
			if (mList.get(postion).get("g") != null && mList.get(postion).get("g").equals("1")) {
				weekstate = weekstate + getResources().getString(R.string.saturday);
			}

			temp_ViewHold.holdDateTextView.setText(weekstate);

			// The switch is checked only for switchType "1"; a missing or other value shows it
			// off.
			if(mList.get(postion).get("switchType") != null && mList.get(postion).get("switchType").equals("1")){
				temp_ViewHold.alarmSwitch.setChecked(true);
			}else {
				temp_ViewHold.alarmSwitch.setChecked(false);
			}

			return view;
		}
		class ViewHold {
			TextView holdTimeTextView;
			TextView holdDateTextView;
			CheckBox alarmSwitch;
		}
	}

	/**
	 * Any returned intent is applied. Request codes 0 to 4 replace the entry at that index, and 5
	 * appends a new one. An entry is stored only when the time or the weekdays string is
	 * non-empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent !=null) {
			// time and weekdays are dereferenced in the checks below, so the returned bundle must
			// contain both keys.
			Bundle bundle = intent.getExtras();
			String time = bundle.getString("alarm_time");
			String switchType = bundle.getString("switchType");
			String frequency = bundle.getString("frequency");
			String weekdays = bundle.getString("alarm_weekdays");
			String sundayState = bundle.getString("a");
			String mondayState = bundle.getString("b");
			String tuesdayState = bundle.getString("c");
			String wednesdayState = bundle.getString("d");
			String thursdayState = bundle.getString("e");
			String fridayState = bundle.getString("f");
			String saturdayState = bundle.getString("g");
			String hour = bundle.getString("hour");
			String minute = bundle.getString("minute");

			switch (requestCode) {
			case 0:
				if (!time.equals("") || !weekdays.equals("")) {
					map = new HashMap<String, String>();
					map.put("alarm_time", time);
					map.put("switchType", switchType);
					map.put("frequency", frequency);
					map.put("alarm_weekdays", weekdays);
					map.put("a", sundayState);
					map.put("b", mondayState);
					map.put("c", tuesdayState);
					map.put("d", wednesdayState);
					map.put("e", thursdayState);
					map.put("f", fridayState);
					map.put("g", saturdayState);
					map.put("hour", hour);
					map.put("minute", minute);
					mList.set(0, map);
				}
				break;

			case 1:
				if (!time.equals("") || !weekdays.equals("")) {
					map = new HashMap<String, String>();
					map.put("alarm_time", time);
					map.put("switchType", switchType);
					map.put("frequency", frequency);
					map.put("alarm_weekdays", weekdays);
					map.put("a", sundayState);
					map.put("b", mondayState);
					map.put("c", tuesdayState);
					map.put("d", wednesdayState);
					map.put("e", thursdayState);
					map.put("f", fridayState);
					map.put("g", saturdayState);
					map.put("hour", hour);
					map.put("minute", minute);
					mList.set(1, map);
				}
				break;
			case 2:
				if (!time.equals("") || !weekdays.equals("")) {
					map = new HashMap<String, String>();
					map.put("alarm_time", time);
					map.put("switchType", switchType);
					map.put("frequency", frequency);
					map.put("alarm_weekdays", weekdays);
					map.put("a", sundayState);
					map.put("b", mondayState);
					map.put("c", tuesdayState);
					map.put("d", wednesdayState);
					map.put("e", thursdayState);
					map.put("f", fridayState);
					map.put("g", saturdayState);
					map.put("hour", hour);
					map.put("minute", minute);
					mList.set(2, map);
				}
				break;
			case 3:
				if (!time.equals("") || !weekdays.equals("")) {
					map = new HashMap<String, String>();
					map.put("alarm_time", time);
					map.put("switchType", switchType);
					map.put("frequency", frequency);
					map.put("alarm_weekdays", weekdays);
					map.put("a", sundayState);
					map.put("b", mondayState);
					map.put("c", tuesdayState);
					map.put("d", wednesdayState);
					map.put("e", thursdayState);
					map.put("f", fridayState);
					map.put("g", saturdayState);
					map.put("hour", hour);
					map.put("minute", minute);
					mList.set(3, map);
				}
				break;
			case 4:
				if (!time.equals("") || !weekdays.equals("")) {
					map = new HashMap<String, String>();
					map.put("alarm_time", time);
					map.put("switchType", switchType);
					map.put("frequency", frequency);
					map.put("alarm_weekdays", weekdays);
					map.put("a", sundayState);
					map.put("b", mondayState);
					map.put("c", tuesdayState);
					map.put("d", wednesdayState);
					map.put("e", thursdayState);
					map.put("f", fridayState);
					map.put("g", saturdayState);
					map.put("hour", hour);
					map.put("minute", minute);
					mList.set(4, map);
				}
				break;
			case 5:
				if (!time.equals("") || !weekdays.equals("")) {
					map = new HashMap<String, String>();
					map.put("alarm_time", time);
					map.put("switchType", switchType);
					map.put("frequency", frequency);
					map.put("alarm_weekdays", weekdays);
					map.put("a", sundayState);
					map.put("b", mondayState);
					map.put("c", tuesdayState);
					map.put("d", wednesdayState);
					map.put("e", thursdayState);
					map.put("f", fridayState);
					map.put("g", saturdayState);
					map.put("hour", hour);
					map.put("minute", minute);
					mList.add(map);
				}
				break;
			default:
				break;
			}
			
			// Runs for every returned intent, even when nothing was stored, so the device receives
			// the current list again. mAdapter was created by initView during onStart. For two
			// alarms the instruction reads "REMIND,07:30-1-3-0111110,08:00-0-2-1111111".
			mAdapter.notifyDataSetChanged();
			String instruction = "REMIND";
			for (int i = 0; i < mList.size(); i++) {
				instruction = instruction + "," + mList.get(i).get("alarm_time") + "-" + 
						mList.get(i).get("switchType") + "-" + 
						mList.get(i).get("frequency") + "-" + 
						mList.get(i).get("alarm_weekdays");
			}
			alarmInstruction(deviceId, instruction);
			
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Converts density-independent pixels with the screen's metrics and truncates the result. At
	 * density 2.0, 90 dp gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * POSTs deviceId and the instruction text as parameters to the device instruction endpoint
	 * through this activity's queue. Success shows a toast, while the failure and generic response
	 * callbacks do nothing.
	 */
	public void alarmInstruction(String deviceId, String instruction){
		String httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";					
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("instruction", instruction);	

		InstructionVolleyHttp instructionvolleyhttp = new InstructionVolleyHttp(MyApplication.getContext(), mRequestQueue, false);
		instructionvolleyhttp.setCallback(new InstructionVolleyHttp.InstructionCallback() {			
			@Override
			public void successCallback(int code) {
				ToastUtil.showToast(BabyCareSetClockActivity.this, getResources().getString(R.string.babycare_set_instructions_success), 0);
			}			
			@Override
			public void responseCallback() {
			}			
			@Override
			public void faileCallbakc(int code) {
			}
		});
			
		instructionvolleyhttp.addJsonObjectRequest(Request.Method.POST, httpUrl, params);
	}
}
