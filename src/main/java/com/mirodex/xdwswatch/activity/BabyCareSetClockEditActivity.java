/*
 * Lets the user edit one alarm with an hour picker, a minute picker and seven day checkboxes, and
 * returns the edited values to the screen that started it. onCreate builds the views through
 * initView and then, if the intent carries extras, fills in the pickers and checkboxes from them.
 * WeekCheckedListener keeps one "0"/"1" flag per day and rebuilds the seven-character weekdays
 * string. The confirm button writes the time, weekday string, frequency code and per-day flags
 * back into the starting intent and finishes with result code 2.
 */
package com.mirodex.xdwswatch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.util.ListenerUtil;
import com.mirodex.xdwswatch.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置闹钟编辑界面
 * 
 *
 */
public class BabyCareSetClockEditActivity extends BaseActivity implements View.OnClickListener{
	private SharedPreferences sharedPreferences;	// 获取preference存储文件
	private ViewTitleBar viewtitle_alram_clock_edit;
	private PickerView edit_pickv_hour,edit_pickv_minute;
	/**
	 * Boxes 1 to 7 match extras keys "a" to "g" and the seven characters of weekdays, in that
	 * order.
	 */
	private CheckBox edit_checkb_week_1,edit_checkb_week_2,edit_checkb_week_3,edit_checkb_week_4,edit_checkb_week_5,edit_checkb_week_6,edit_checkb_week_7;
	/**
	 * Set only when the confirm button is pressed, from the pickers' current selections.
	 */
	private String hour,minute;
	private String week1Flag = "0";	// 默认0
	private String week2Flag = "0";	// 默认0
	private String week3Flag = "0";	// 默认0
	private String week4Flag = "0";	// 默认0
	private String week5Flag = "0";	// 默认0
	private String week6Flag = "0";	// 默认0
	private String week7Flag = "0";	// 默认0
	/**
	 * Seven characters where character i is week{i}Flag; recomputed only inside
	 * WeekCheckedListener.
	 */
	private String  weekdays = "0000000";	// 默认0000000
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_care_edit_clock_layout);
		sharedPreferences = getSharedPreferences("preferences_key",MODE_PRIVATE);
		initView();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// With no extras the screen opens with every day flag at "0" and no preset time.
		if(extras == null || extras.equals("")){
			return;	
		}
		// A missing or non-numeric "hour" or "minute" extra makes parseInt throw
		// NumberFormatException.
		int hour = Integer.parseInt((String)extras.get("hour"));
		int minute = Integer.parseInt((String)extras.get("minute"));
		// Each of "a" to "g" must be present, since equals is called on the fetched value; any
		// value other than "1", including "0", leaves the day unchecked.
		if (extras.get("a").equals("1")) {
			this.week1Flag = "1";
			edit_checkb_week_1.setChecked(true);
			edit_checkb_week_1.setTextColor(getResources().getColor(R.color.white));
		} else {
			week1Flag = "0";
			edit_checkb_week_1.setChecked(false);
			edit_checkb_week_1.setTextColor(getResources().getColor(R.color.white));
		}
		if(extras.get("b").equals("1")){ 
			week2Flag = "1";
			edit_checkb_week_2.setChecked(true);
			edit_checkb_week_2.setTextColor(getResources().getColor(R.color.white));
		}else {
			week2Flag = "0";
			edit_checkb_week_2.setChecked(false);
			edit_checkb_week_2.setTextColor(getResources().getColor(R.color.white));
		}
		if (extras.get("c").equals("1")) {
			week3Flag = "1";
			edit_checkb_week_3.setChecked(true);
			edit_checkb_week_3.setTextColor(getResources().getColor(R.color.white));
		} else {
			week3Flag = "0";
			edit_checkb_week_3.setChecked(false);
			edit_checkb_week_3.setTextColor(getResources().getColor(R.color.white));
		}
		if (extras.get("d").equals("1")) {
			week4Flag = "1";
			edit_checkb_week_4.setChecked(true);
			edit_checkb_week_4.setTextColor(getResources().getColor(R.color.white));
		} else {
			week4Flag = "0";
			edit_checkb_week_4.setChecked(false);
			edit_checkb_week_4.setTextColor(getResources().getColor(R.color.white));
		}
		if (extras.get("e").equals("1")) {
			week5Flag = "1";
			edit_checkb_week_5.setChecked(true);
			edit_checkb_week_5.setTextColor(getResources().getColor(R.color.white));
		} else {
			week5Flag = "0";
			edit_checkb_week_5.setChecked(false);
			edit_checkb_week_5.setTextColor(getResources().getColor(R.color.white));
		}
		if (extras.get("f").equals("1")) {
			week6Flag = "1";
			edit_checkb_week_6.setChecked(true);
			edit_checkb_week_6.setTextColor(getResources().getColor(R.color.white));
		} else {
			week6Flag = "0";
			edit_checkb_week_6.setChecked(false);
			edit_checkb_week_6.setTextColor(getResources().getColor(R.color.white));
		}
		if (extras.get("g").equals("1")) {
			week7Flag = "1";
			edit_checkb_week_7.setChecked(true);
			edit_checkb_week_7.setTextColor(getResources().getColor(R.color.white));
		} else {
			week7Flag = "0";
			edit_checkb_week_7.setChecked(false);
			edit_checkb_week_7.setTextColor(getResources().getColor(R.color.white));
		}
		// The picker lists are "00".."23" and "00".."59", so the parsed number is also the list
		// index; for example hour "07" gives 7, which selects "07". This relies on initView having
		// set the data already.
		edit_pickv_hour.setSelected(hour);
		edit_pickv_minute.setSelected(minute);
	}
	private void initView() {
		viewtitle_alram_clock_edit = (ViewTitleBar) findViewById(R.id.viewtitle_alram_clock_edit);
		// Finishing without setResult returns RESULT_CANCELED, so the caller keeps its old alarm.
		viewtitle_alram_clock_edit.setCancleListen(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				BabyCareSetClockEditActivity.this.finish();
			}
		});
		viewtitle_alram_clock_edit.setSureListen(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 获取选择hour and minute
				hour = edit_pickv_hour.getmCurrentSelected();
				minute = edit_pickv_minute.getmCurrentSelected();
				// The hour list is already zero-padded, so this keeps a two-digit hour such as
				// "07" (parsed to 7, then prefixed back to "07"); minute is sent unchanged.
				if(Integer.parseInt(hour)<10){
					hour  = "0"+Integer.parseInt(hour);
				}
				// The result reuses the starting intent, so the caller also gets back the extras
				// it sent, with the keys below replaced.
				Intent intent = getIntent();
				intent.putExtra("alarm_time", hour+":"+minute);
				intent.putExtra("alarm_weekdays", weekdays);
				intent.putExtra("switchType", "1");
				// The frequency code comes from the weekday pattern: "0000000" gives "1",
				// "1111111" gives "2", and any mix such as "1000001" gives "3".
				if (weekdays.equals("0000000")) { 
					intent.putExtra("frequency", "1");
				} else if (weekdays.equals("1111111")) {
					intent.putExtra("frequency", "2");
				}else {
					intent.putExtra("frequency", "3");
				}
				intent.putExtra("a",""+week1Flag);
				intent.putExtra("b",""+week2Flag);
				intent.putExtra("c",""+week3Flag);
				intent.putExtra("d",""+week4Flag);
				intent.putExtra("e",""+week5Flag);
				intent.putExtra("f",""+week6Flag);
				intent.putExtra("g",""+week7Flag);
				intent.putExtra("hour", hour);
				intent.putExtra("minute", minute);
				// The caller has to check for result code 2 to read these extras.
				setResult(2, intent);
				finish();
			}
		});
		
		edit_checkb_week_1 = (CheckBox) findViewById(R.id.edit_checkb_week_1);
		edit_checkb_week_2 = (CheckBox) findViewById(R.id.edit_checkb_week_2);
		edit_checkb_week_3 = (CheckBox) findViewById(R.id.edit_checkb_week_3);
		edit_checkb_week_4 = (CheckBox) findViewById(R.id.edit_checkb_week_4);
		edit_checkb_week_5 = (CheckBox) findViewById(R.id.edit_checkb_week_5);
		edit_checkb_week_6 = (CheckBox) findViewById(R.id.edit_checkb_week_6);
		edit_checkb_week_7 = (CheckBox) findViewById(R.id.edit_checkb_week_7);
		
		// 注册监听
		ListenerUtil.setListener(WeekCheckedListener, edit_checkb_week_1,edit_checkb_week_2,edit_checkb_week_3,edit_checkb_week_4,edit_checkb_week_5,edit_checkb_week_6,edit_checkb_week_7);
		
		/**
		 * 设置时间
		 */
		// 初始化时间控件
		edit_pickv_hour= (PickerView) findViewById(R.id.edit_pickv_hour);
		edit_pickv_minute= (PickerView) findViewById(R.id.edit_pickv_minute);
		List<String> hourList = new ArrayList<String>();
		// Fills the list with zero-padded labels "00" to "23", so that position equals the hour
		// value.
		for (int i = 0; i < 24; i++) {
			if(i<10){
				hourList.add("0"+i);
			}else{
				hourList.add(""+i);
			}
			edit_pickv_hour.setSelected(i);
		}
		// setData runs only after the whole list is built.
		edit_pickv_hour.setData(hourList);
		
		List<String> minuteList = new ArrayList<String>();
		// Builds "00" to "59" the same way, so that minute position equals minute value.
		for (int j = 0; j < 60; j++) {
			if(j<10){
				minuteList.add("0"+j);
			}else{
				minuteList.add(""+j);
			}
			edit_pickv_minute.setSelected(j);
		}
		edit_pickv_minute.setData(minuteList); 
	}
	
	@Override
	public void onClick(View v) {
	}
	/**
	 * Each toggle updates only its own day's flag, then rebuilds weekdays from all seven flags;
	 * for example, checking boxes 1 and 7 from all-unchecked gives "1000001".
	 */
	CompoundButton.OnCheckedChangeListener WeekCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Chooses the branch by the view's id; ids other than the seven day boxes fall to
			// default and change nothing.
			switch (buttonView.getId()) {
			case R.id.edit_checkb_week_1:
				// Reads the box's own isChecked state, which agrees with the isChecked argument
				// for the box that fired.
				if (edit_checkb_week_1.isChecked()) {
					week1Flag = "1";
					edit_checkb_week_1.setTextColor(getResources().getColor(R.color.white));
				}else {
					week1Flag = "0";
					edit_checkb_week_1.setTextColor(getResources().getColor(R.color.white));
				}
				weekdays = week1Flag+week2Flag+week3Flag+week4Flag+week5Flag+week6Flag+week7Flag;
				break;
			case R.id.edit_checkb_week_2:
				if (edit_checkb_week_2.isChecked()) { 
					week2Flag = "1";
					edit_checkb_week_2.setTextColor(getResources().getColor(R.color.white));
				}else {
					week2Flag = "0";
					edit_checkb_week_2.setTextColor(getResources().getColor(R.color.white));
				}
				weekdays = week1Flag+week2Flag+week3Flag+week4Flag+week5Flag+week6Flag+week7Flag;
				break;
			case R.id.edit_checkb_week_3:
				if (edit_checkb_week_3.isChecked()) { 
					week3Flag = "1";
					edit_checkb_week_3.setTextColor(getResources().getColor(R.color.white));
				}else {
					week3Flag = "0";
					edit_checkb_week_3.setTextColor(getResources().getColor(R.color.white));
				}
				weekdays = week1Flag+week2Flag+week3Flag+week4Flag+week5Flag+week6Flag+week7Flag;
				break;
			case R.id.edit_checkb_week_4:
				if (edit_checkb_week_4.isChecked()) {
					week4Flag = "1";
					edit_checkb_week_4.setTextColor(getResources().getColor(R.color.white));
				}else {
					week4Flag = "0";
					edit_checkb_week_4.setTextColor(getResources().getColor(R.color.white));
				}
				weekdays = week1Flag+week2Flag+week3Flag+week4Flag+week5Flag+week6Flag+week7Flag;
				break;
			case R.id.edit_checkb_week_5:
				if (edit_checkb_week_5.isChecked()) { 
					week5Flag = "1";
					edit_checkb_week_5.setTextColor(getResources().getColor(R.color.white));
				}else {
					week5Flag = "0";
					edit_checkb_week_5.setTextColor(getResources().getColor(R.color.white));
				}
				weekdays = week1Flag+week2Flag+week3Flag+week4Flag+week5Flag+week6Flag+week7Flag;
				break;
			case R.id.edit_checkb_week_6:
				if (edit_checkb_week_6.isChecked()) { 
					week6Flag = "1";
					edit_checkb_week_6.setTextColor(getResources().getColor(R.color.white));
				}else {
					week6Flag = "0";
					edit_checkb_week_6.setTextColor(getResources().getColor(R.color.white));
				}
				weekdays = week1Flag+week2Flag+week3Flag+week4Flag+week5Flag+week6Flag+week7Flag;
				break;
			case R.id.edit_checkb_week_7:
				if (edit_checkb_week_7.isChecked()) { 
					week7Flag = "1";
					edit_checkb_week_7.setTextColor(getResources().getColor(R.color.white));
				}else {
					week7Flag = "0";
					edit_checkb_week_7.setTextColor(getResources().getColor(R.color.white));
				}
				weekdays = week1Flag+week2Flag+week3Flag+week4Flag+week5Flag+week6Flag+week7Flag;
				break;
			default:
				break;
			}
		}
	};
}
