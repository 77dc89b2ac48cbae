/*
 * Runs a screen built around a three-page ViewPager of ChildEduFragment1 to ChildEduFragment3,
 * with three tab labels and shared play-mode, volume and stop controls for one device. onCreate
 * reads the start page from the intent, asks DeviceService for three song lists and builds the
 * pager. When DeviceService posts BABYEDU_DATA_GET_SUCC to myHandler, all three fragments are
 * refreshed. The mode, volume and stop controls each send a text instruction (MODE, VOL or
 * WORD,STOP) as a POST to the cwatch instruction endpoint. They use a Volley queue that the
 * activity owns and stops in onDestroy. Play mode and volume are kept in SharedPreferences under
 * the device id plus a suffix and re-applied in onResume, and fragmentpage tracks the selected
 * page.
 */
package com.mirodex.xdwswatch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.lang.HomeActivity;
import com.mirodex.xdwswatch.fragment.ChildEduFragment1;
import com.mirodex.xdwswatch.fragment.ChildEduFragment2;
import com.mirodex.xdwswatch.fragment.ChildEduFragment3;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 儿童教育界面
 *
 */
public class BabyEducateActivity extends BaseFragmentActivity implements SeekBar.OnSeekBarChangeListener,HomeActivity.OnEducationSelecte {

	private TextView childEdu_title1_tv;
	private TextView childEdu_title2_tv;
	private TextView childEdu_title3_tv;
	
	private TextView play_mode_tv; //播放模式

	private ViewPager viewPager;
	private ViewTitleBar viewtitle_search;
	private List<Fragment> views;
	private Fragment view1,view2,view3;
	View layoutView;
	/**
	 * Null until the first drag on volumeSeekBar, when onStartTrackingTouch inflates it;
	 * onProgressChanged checks for null before writing to it.
	 */
	TextView text ;   //这是音量seekbar上面的显示数字 
	private SeekBar volumeSeekBar;  //音量seekbar
	private ImageButton play_mode_btn ; //播放模式的按钮图标 
	
	private View view;  //整个播放模式的view 
	private String deviceId; //设备的id
	private SharedPreferences sp;
	/**
	 * VOLUME and MODE are suffixes appended to deviceId to form per-device preference keys, e.g.
	 * deviceId + VOLUME.
	 */
	private static  final  String  VOLUME = "VOLUME";
	private static final  String      MODE="MODE";
	private ViewPagerAdapter viewpageradapter;
	/**
	 * Static, so other classes can read it through getmusicplaymode; holds 0, 1 or 2, is cycled by
	 * the play-mode click handler and is reloaded from preferences in onResume.
	 */
	private   static  int musicplaymode=0;
	private ImageButton  edu_stop_btn ;  //停止播放按钮
	public static    int    getmusicplaymode(){
		return  musicplaymode ;
	}
	
	private DeviceService deviceService ; //设备歌曲信息的服务
	private  RequestQueue mRequestQueue; //volley消息队列
	
	/**
	 * Stays -1 only until onCreate reads the intent; after that it follows the selected page
	 * through onPageSelected and setPosition.
	 */
	private  int  fragmentpage=-1; //设置的是第几个页面 ，  从0 到2
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_educate_layout);
		// The launching intent must carry an extras Bundle; without a fragment_NO key the pager
		// starts on page 0. This must run before initViewPager, which opens on this page.
		fragmentpage = this.getIntent().getExtras().getInt("fragment_NO", 0);  //获取传递进来的第几个页面的数值
		sp = this.getSharedPreferences("preferences_key", MODE_PRIVATE);
		// myHandler is a field initialised when the activity is constructed, so it already exists
		// when it is handed to DeviceService.
		deviceService = new DeviceService(myHandler);
		// Read once per creation; every instruction and preference key below uses this value.
		deviceId  =  ZxhdCommonConstants.INTERACT_DEVICE_ID;   //设备的id
			deviceService.initSongList("1", deviceId);//儿童音乐表单
			deviceService.initSongList("2", deviceId); //幼儿音乐表单
			deviceService. initSongList("3", deviceId); //故事表单
		mRequestQueue = Volley.newRequestQueue(this); //volley请求队列
		
		initViewPager();
		// Must be assigned before initTextView, which attaches the back listener to this title
		// bar.
		viewtitle_search =(ViewTitleBar) findViewById(R.id.viewtitle_babyedu);
		initTextView();  //初始化3个textview
		viewtitle_search.setSureListen(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent  temp_intent = new Intent();
				temp_intent.setClass(BabyEducateActivity.this, BabyEduSearchActivity.class);
				startActivity(temp_intent);
			}
		});
		
	}
	
	/**
	 * Finds the tab labels and control views and wires their listeners. The first styling always
	 * marks page 0; when the pager opens elsewhere, onPageSelected restyles the tabs 80 ms later.
	 */
	private void  initTextView(){
		 childEdu_title1_tv = (TextView) findViewById(R.id.childedu_baby_word_tv);
		 childEdu_title2_tv = (TextView) findViewById(R.id.childedu_health_music_tv);
		 childEdu_title3_tv = (TextView) findViewById(R.id.childedu_sleep_story_tv);
		 childEdu_title1_tv.setOnClickListener(new TextViewClickListener());
		 childEdu_title2_tv.setOnClickListener(new TextViewClickListener());
		 childEdu_title3_tv.setOnClickListener(new TextViewClickListener());
		 childEdu_title1_tv.setTextColor(Color.WHITE);
			childEdu_title1_tv.setBackgroundColor(16777215);
			childEdu_title2_tv.setBackgroundColor(Color.WHITE);
			childEdu_title3_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_rightiner_corners_bg)); 
			
			play_mode_tv=(TextView) findViewById(R.id.play_mode_tv);//放歌模式选择 
			play_mode_btn=(ImageButton) findViewById(R.id.play_mode_btn);  //放歌模式的图标 
		    view= findViewById(R.id.play_mode);  //播放模式的那一个大区域 
	        view.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// With no device id the click does nothing, so the mode, the preference and
					// the device all stay unchanged.
					if(!TextUtils.isEmpty(deviceId)){
					musicplaymode++;
					// Cycles 0→1→2→0; for example, from 2 the increment gives 3, and 3 % 3 = 0,
					// which sends MODE,0 and shows single play.
					musicplaymode=musicplaymode%3;
					
					switch (musicplaymode) {
					case 0:
						musicplaymodeInstruction(deviceId, "MODE,0");

						play_mode_tv.setText(getString(R.string.singleplay));
						play_mode_btn.setImageDrawable(getResources().getDrawable(R.drawable.single_cycle));
						// Stored as text under deviceId + MODE, so onResume can restore the label,
						// the icon and musicplaymode.
						sp.edit().putString(deviceId+MODE, "0").apply();
						break;
					case 1:
						musicplaymodeInstruction(deviceId,"MODE,1");
						play_mode_tv.setText(getString(R.string.randomplay));
						play_mode_btn.setImageDrawable(getResources().getDrawable(R.drawable.random));
						sp.edit().putString(deviceId+MODE, "1").apply();
						break;
					case 2:
						musicplaymodeInstruction(deviceId,"MODE,2");
						play_mode_tv.setText(getString(R.string.orderloopplay));
						play_mode_btn.setImageDrawable(getResources().getDrawable(R.drawable.list_cycle));
						sp.edit().putString(deviceId+MODE, "2").apply();
						break;
					}
					}
				}
			});
	        
	        volumeSeekBar = (SeekBar) findViewById(R.id.seekbar_self);
	        volumeSeekBar.setOnSeekBarChangeListener(this);
	        edu_stop_btn = (ImageButton) findViewById(R.id.edu_stop_btn);
	        edu_stop_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The stop instruction carries the current musicplaymode, e.g. WORD,STOP,1,…
					// in random mode. All three fragments are refreshed straight after the request
					// is queued, without waiting for the reply.
					if(!TextUtils.isEmpty(deviceId)){
						sp.getString(deviceId+VOLUME, "4");
						songInstruction(deviceId, "WORD,STOP," + musicplaymode + ",\u4efb\u610f\u97f3\u4e50\u540d");
						ChildEduFragment1.reflash();
						ChildEduFragment2.reflash();
						ChildEduFragment3.reflash();
					}
				}
			});
	        // Back on the title bar closes the screen through the overridden finish.
	        viewtitle_search.setBackllListen(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        viewtitle_search.setBackVisible(true);
		 
	}
	
	
	  /**
	   * Builds the fragments in page order before the adapter, because the adapter reads the views
	   * list when it is constructed.
	   */
	  private   void initViewPager(){
			viewPager=(ViewPager) findViewById(R.id.viewpager);
			views = new  ArrayList<Fragment>();
			view1= new ChildEduFragment1();
			view2= new ChildEduFragment2();
			view3= new ChildEduFragment3();
			
			
			views.add(view1);
			views.add(view2);
			views.add(view3);
			
			
		
			viewpageradapter = new ViewPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(viewpageradapter);
			// fragmentpage has already been read from the intent with default 0; the pager opens
			// on that page.
			viewPager.setOnPageChangeListener(new PageChangeLisener());
			// A negative fragment_NO skips the jump and leaves page 0 shown.
			if(fragmentpage>=0){
				viewPager.setCurrentItem(fragmentpage);
			}
		}
	  
	  @Override
	  protected void onResume() {
		  super.onResume();
		  // Every resume returns the pager to the last selected page, so a page chosen through
		  // fragment_NO or setPosition survives onResume.
		  viewPager.setCurrentItem(fragmentpage);
		  // Falls back to 0 when nothing is stored; the click handler only writes 0, 1 or 2, and
		  // each of these maps to its own label and icon below.
		  String  playmode=sp.getString(deviceId+MODE,"0");  //读取放歌的模式 
		  if(!TextUtils.isEmpty(playmode)){
		  musicplaymode=Integer.parseInt(playmode);
		  if(playmode.equals("0")){
			  play_mode_tv.setText(getResources().getString(R.string.singleplay));
			  play_mode_btn.setImageDrawable(getResources().getDrawable(R.drawable.single_cycle));
		  }
		  if(playmode.equals("1")){
			  play_mode_tv.setText(getString(R.string.randomplay));
			  play_mode_btn.setImageDrawable(getResources().getDrawable(R.drawable.random));
		  }
		  if(playmode.equals("2")){
			  play_mode_tv.setText(getString(R.string.orderloopplay));
			  play_mode_btn.setImageDrawable(getResources().getDrawable(R.drawable.list_cycle));
			  
		  }
		  }
		  if(!TextUtils.isEmpty(deviceId)){
			  // Uses volume 4 when none is stored; the value is sent to the device and shown on
			  // the seek bar.
			  String voiceString= sp.getString(deviceId+VOLUME, "4");
			  volumeInstruction(deviceId,"VOL," +voiceString);
			  if(volumeSeekBar!=null){
				  try {
					  // setProgress can call onProgressChanged, which sends the volume again and
					  // writes it back; the catch covers a stored value that does not parse.
					  volumeSeekBar.setProgress(Integer.parseInt(voiceString));
				} catch (Exception e) {
					e.printStackTrace();
				}
			  }
		  }
	  }
	/**
	 * Only page selection matters here; the scroll callbacks are left empty.
	 */
	class  PageChangeLisener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int index) {
			fragmentpage=index;
			// The restyle runs 80 ms later on the main thread. It reads getCurrentItem() at that
			// moment rather than index, so it matches wherever the pager is then.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void run() {
					// The selected tab gets white text and the others get color1; the left and
					// right tabs fall back to their corner drawables, the same styling
					// TextViewClickListener applies.
					switch (viewPager.getCurrentItem()) {
					case 0:
						childEdu_title1_tv.setTextColor(Color.WHITE);
						childEdu_title2_tv.setTextColor(getResources().getColor(R.color.color1));
						childEdu_title3_tv.setTextColor(getResources().getColor(R.color.color1));
						childEdu_title1_tv.setBackgroundColor(16777215);
						childEdu_title2_tv.setBackgroundColor(Color.WHITE);
						childEdu_title3_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_rightiner_corners_bg)); 
						break;
					case 1:
						childEdu_title1_tv.setTextColor(getResources().getColor(R.color.color1));
						childEdu_title2_tv.setTextColor(Color.WHITE);
						childEdu_title3_tv.setTextColor(getResources().getColor(R.color.color1));
						childEdu_title1_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_leftiner_corners_bg));
						childEdu_title2_tv.setBackgroundColor(16777215);
						childEdu_title3_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_rightiner_corners_bg)); 
						break;
					case 2:

						childEdu_title1_tv.setTextColor(getResources().getColor(R.color.color1));
						childEdu_title2_tv.setTextColor(getResources().getColor(R.color.color1));
						childEdu_title3_tv.setTextColor(Color.WHITE);
						childEdu_title1_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_leftiner_corners_bg));
						childEdu_title2_tv.setBackgroundColor(Color.WHITE);
						childEdu_title3_tv.setBackgroundColor(16777215);
						break;
					}
				}
			},80);

		}

	}
	
	/**
	 * Moves the pager to the tapped label's page and styles the tabs at once; if the page changes,
	 * onPageSelected applies the same styling again 80 ms later.
	 */
	class  TextViewClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.childedu_baby_word_tv:
				viewPager.setCurrentItem(0);
				childEdu_title1_tv.setTextColor(Color.WHITE);
				childEdu_title2_tv.setTextColor(getResources().getColor(R.color.color1));
				childEdu_title3_tv.setTextColor(getResources().getColor(R.color.color1));
				childEdu_title1_tv.setBackgroundColor(16777215);
				childEdu_title2_tv.setBackgroundColor(Color.WHITE);
				childEdu_title3_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_rightiner_corners_bg)); 
				break;
			case R.id.childedu_health_music_tv:
				viewPager.setCurrentItem(1);
				childEdu_title1_tv.setTextColor(getResources().getColor(R.color.color1));
				childEdu_title2_tv.setTextColor(Color.WHITE);
				childEdu_title3_tv.setTextColor(getResources().getColor(R.color.color1));
				childEdu_title1_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_leftiner_corners_bg));
				childEdu_title2_tv.setBackgroundColor(16777215);
				childEdu_title3_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_rightiner_corners_bg)); 
				break; 
			case R.id.childedu_sleep_story_tv:
				viewPager.setCurrentItem(2);
				childEdu_title1_tv.setTextColor(getResources().getColor(R.color.color1));
				childEdu_title2_tv.setTextColor(getResources().getColor(R.color.color1));
				childEdu_title3_tv.setTextColor(Color.WHITE);
				childEdu_title1_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.babyedu_indicator_leftiner_corners_bg));
				childEdu_title2_tv.setBackgroundColor(Color.WHITE);
				childEdu_title3_tv.setBackgroundColor(16777215);
				break;
			}
		}
		
	}
	class  ViewPagerAdapter extends FragmentPagerAdapter{
		
		
		/**
		 * Taken from the activity when the adapter is constructed, so BabyEducateActivity.views
		 * must already hold the three fragments.
		 */
		private List<Fragment> views = BabyEducateActivity.this.views;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		
		}

		/**
		 * Returns the same pre-built fragment instance for a position each time it is asked.
		 */
		@Override
		public Fragment getItem(int position) {
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		
	}
	/**
	 * Created with the activity on the main thread, so DeviceService results are handled there;
	 * message codes other than BABYEDU_DATA_GET_SUCC are ignored.
	 */
	private  Handler myHandler = new Handler(){
		@Override
		public void  handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// Refreshes all three fragments through their static reflash calls without checking
			// which song list arrived.
			case DeviceService.BABYEDU_DATA_GET_SUCC: //歌曲表单获取到之后刷新3个页面
				ChildEduFragment1.reflash(); //刷新适配器 
				ChildEduFragment2.reflash(); //刷新适配器 
				ChildEduFragment3.reflash(); //刷新适配器 
				break;
			}
		};
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(text!=null){
			 text.setText(progress+"");
		}
		volumeInstruction(deviceId, "VOL," + progress);
		sp.edit().putString(deviceId+VOLUME, progress + "").apply();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Inflates a new hint view at the start of each drag, and text then points to its content
		// field.
		layoutView = LayoutInflater.from(this).inflate(R.layout.center_letter_hint_layout,null);
		 text =(TextView) layoutView.findViewById(R.id.content);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	 
	/**
	 * Posts a mode instruction without checking deviceId, since the click handler checks it first.
	 * On success it shows a play toast and then the name of whatever mode musicplaymode holds when
	 * the reply arrives. The failure callback reacts only to code 31112.
	 */
	public     void musicplaymodeInstruction(String deviceId,String instruction){
		  if (mRequestQueue != null) {
			  final InstructionVolleyHttp instructionvolleyhttp = new InstructionVolleyHttp( BabyEducateActivity.this, mRequestQueue, false);
			  instructionvolleyhttp.setCallback(new InstructionVolleyHttp.InstructionCallback() {
				
				@Override
				public void successCallback(int code) {
					ToastUtil.showToast(BabyEducateActivity.this, R.string.play, 3000);
					switch (musicplaymode) {
					case 0:
						ToastUtil.showToast(BabyEducateActivity.this,R.string.singleplay ,3000 );
						break;

					case 1:
						ToastUtil.showToast(BabyEducateActivity.this, R.string.randomplay, 3000);
						break;
					case 2:
						ToastUtil.showToast(BabyEducateActivity.this, R.string.orderloopplay, 3000);
						break;
					}
				}
				
				@Override
				public void faileCallbakc(int code) {
					if(31112==code){
						ToastUtil.showToast(BabyEducateActivity.this, R.string.isnot_manager_send_faile, 3000);
					}
				}
				
				@Override
				public void responseCallback() {
					
				}
			});
			  String call_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
			  Map<String ,String> params = new HashMap<String,String>();
			  params.put("deviceId", deviceId);
			  params.put("instruction", instruction);
			  instructionvolleyhttp.addJsonObjectRequest(Request.Method.POST, call_httpUrl, params);
		  }
	  }
	  /**
	   * Sends the same request as musicplaymodeInstruction, but skips it when deviceId is empty,
	   * and success shows nothing.
	   */
	  public     void volumeInstruction(String deviceId,String instruction){
		  if (mRequestQueue != null && !TextUtils.isEmpty(deviceId)) {
			  final InstructionVolleyHttp instructionvolleyhttp = new InstructionVolleyHttp( BabyEducateActivity.this, mRequestQueue, false);
			  instructionvolleyhttp.setCallback(new InstructionVolleyHttp.InstructionCallback() {
				
				@Override
				public void successCallback(int code) {
				}
				
				@Override
				public void faileCallbakc(int code) {
					if(31112==code){
						ToastUtil.showToast(BabyEducateActivity.this, R.string.isnot_manager_send_faile, 3000);
					}
				}
				
				@Override
				public void responseCallback() {
					
				}
			});
			  String call_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
			  Map<String ,String> params = new HashMap<String,String>();
			  params.put("deviceId", deviceId);
			  params.put("instruction", instruction);
			  instructionvolleyhttp.addJsonObjectRequest(Request.Method.POST, call_httpUrl, params);
		  }
	  }
	  
	  public     void songInstruction(String deviceId,String instruction){
		  // Takes the four characters after the first comma as the verb: for WORD,STOP,0,… indexOf
		  // gives 4 and substring(5, 9) gives STOP. The instruction needs at least four characters
		  // after its first comma, or substring throws.
		  String play_or_stop = instruction.substring(instruction.indexOf(",")+1, instruction.indexOf(",")+5);
		  if (mRequestQueue != null) {
			  final InstructionVolleyHttp instructionvolleyhttp = new InstructionVolleyHttp( BabyEducateActivity.this, mRequestQueue, false);
			  String call_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
			  Map<String ,String> params = new HashMap<String,String>();
			  params.put("deviceId", deviceId);
			  params.put("instruction", instruction);
			  instructionvolleyhttp.setCallback(new InstructionVolleyHttp.InstructionCallback() {
				
				@Override
				public void successCallback(int code) {
					// PLAY and STOP each get their own success toast; any other verb succeeds
					// without one.
					if(play_or_stop.equals("PLAY")){
						ToastUtil.showToast(BabyEducateActivity.this, R.string.play, 3000);
					}else if(play_or_stop.equals("STOP")){
						ToastUtil.showToast(BabyEducateActivity.this, R.string.pause, 3000);
					}
				}
				
				@Override
				public void faileCallbakc(int code) {
					if(31112==code){
						ToastUtil.showToast(BabyEducateActivity.this, R.string.isnot_manager_send_faile, 3000);
					}
				}
				
				@Override
				public void responseCallback() {
					
				}
			});
			  instructionvolleyhttp.addJsonObjectRequest(Request.Method.POST, call_httpUrl, params);
		  }
	  }

	@Override
	public void setPosition(int position) {
		// Stores the page and switches to it now; the next onResume keeps the pager on this page.
		fragmentpage=position;
		viewPager.setCurrentItem(position);
	}
	@Override
	public void finish() {
		super.finish();
		finishWithX();
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue here keeps queued instructions from being dispatched after the
		// activity is gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
}
