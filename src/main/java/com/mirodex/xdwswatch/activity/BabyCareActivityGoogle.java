/*
 * Drives the care screen for a selected watch: a Google map with the device's last reported
 * position, a step counter, and buttons to chat, call, listen, add fences or add members. One
 * Handler, updateLocationHandler, is handed to DeviceService and StepService, so their results and
 * the activity's own polling ticks all go through its handleMessage switch. Polling starts in
 * onResume and is cancelled in onPause. A press on the locate button sends a CR instruction and
 * switches the loop into a faster, time-limited wait tracked by getLocationCount and
 * getDeviceLocationPressed. The map is usable only after the MapView callback hands it over, so
 * map calls check googleMap for null.
 */
package com.mirodex.xdwswatch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.NoticeActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoSetActivity;
import com.mirodex.xdwswatch.activity.peng.ShuosuoPrivateChatActivity;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp;
import com.mirodex.xdwswatch.http.VolleyJsonUtil;
import com.mirodex.xdwswatch.modle.Baby;
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.DeviceLocationInfo;
import com.mirodex.xdwswatch.modle.Position;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.StepService;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ListenerUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.SpUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.PopupWindowBabyCareMenu;
import com.mirodex.xdwswatch.view.dialog.InputDialog;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BabyCareActivityGoogle extends BaseFragmentActivity implements View.OnClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationChangeListener, PopupWindowBabyCareMenu.BabyCareMenuCallbick {

    private static final String TAG = "BabyCareActivityGoogle";

    // 30秒
    private static final int TIME = 30 * 1000;
    private Thread getLocationThread = null;
    private int cutdowntime = 15;
    private SharedPreferences sp;
    private int cutdown = 15;
    private CheckBox checkbox_map_type_google;
    private ImageView image_nurse_add_position, image_nurse_add_per,image_nurse_location;
    /**
     * SharedPreferences key that showLoadDialog sets to true, so the first-run guide is skipped on
     * later resumes.
     */
    public static final String CARENOTFirst = "care_not_first";
    private BabayStepsdetailDBDao babaystepsdbdao;
    private Activity mActivity;
    private DeviceService deviceService;
    private StepService stepService;
    private RequestQueue mRequestQueue;
    private TimeCount mTimeCount;
    private ViewTitleBar viewtitle_baby_care;
    private TextView tv_listen_time_count;
    private ImageView imagev_baby_care_call, imagev_baby_care_chat, imagev_baby_care_listen;
    /**
     * The clickable step entry and its companion view; setWatchType shows or hides both together
     * for each watch type.
     */
    private View step_in_google,step_in_daoying_google;
    private TextView step_in_show_tv_google;

    private int deviceId = 0;
    /**
     * Tracks whether the marker's info window should be open; onMarkerClick toggles it, onMapClick
     * clears it and a successful updateLocation sets it.
     */
    private boolean isShowInfoWindow = true;

    /**
     * Set on each onResume and cleared by the next createNewCustomMarker, so the camera recenters
     * and zooms to 13 only on the first fix after the screen comes back.
     */
    private boolean isFirst;
    /**
     * Last reported device coordinates; null until the first valid location message, and while
     * null the locate button and updateLocation leave the camera where it is.
     */
    private LatLng latLng;

    // 是否处于监听定位信息发送过来的消息
    private boolean start;
    /**
     * Built from each valid location message; createNewCustomMarker reads its coordinates, status
     * and time, and is called only after this is assigned.
     */
    private Position position;

    // 上次按返回键的时间
    private long mExitTime;
    private List<Baby> mBabys;

    /**
     * Created on the thread that builds the activity, the main thread, so every case below may
     * touch views and the map directly.
     */
    private Handler updateLocationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATIONHANDLER:
                    try {
                        // Dropping any queued tick first keeps a single polling chain, even when
                        // onResume and a successful updateLocation both send LOCATIONHANDLER.
                        updateLocationHandler.removeMessages(LOCATIONHANDLER);
                        LogUtil.i(TAG, "getDeviceLocationPressed:"
                                + getDeviceLocationPressed);
                        // Idle mode. getLocationCount starts at 48, so ticks come every 60 s.
                        // After updateLocation resets it to 0, ticks come every 5 s until the
                        // count is back at 48, which is 48 × 5 s = 240 s in total, and then they
                        // return to 60 s.
                        if (!getDeviceLocationPressed) {// 当前没有点击更新按钮
                            if (getLocationCount < 48) {// 持续4分钟
                                getLocationCount++;
                                updateLocationHandler.sendEmptyMessageDelayed(LOCATIONHANDLER, 5000);
                            } else {
                                updateLocationHandler.sendEmptyMessageDelayed(LOCATIONHANDLER, 60000);
                            }
                        } else {// 当前有点击更新按钮
                            // Waiting mode after a locate press: each 5 s tick adds one, and on
                            // the sixth tick (count 6) the wait ends with a failure toast unless a
                            // new report arrived first, so the wait lasts 6 × 5 s = 30 s. Idle
                            // mode then carries on from count 6.
                            getLocationCount++;
                            if ((getLocationCount % 6 == 0)
                                    && getDeviceLocationPressed) {
                                getDeviceLocationPressed = false;
                                ToastUtil.showToast(mActivity, R.string.babycare_getlocation_fail,
                                        5000);

                            }
                            updateLocationHandler.sendEmptyMessageDelayed(LOCATIONHANDLER, 5000);
                        }
                        // The query runs on every tick, after the next tick has been scheduled, so
                        // an exception here is caught below and does not end the loop.
                        getDeviceLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case DeviceService.MESSAGE_LOCATION_INFO:
                    DeviceLocationInfo.DeviceLocation deviceLocation = (DeviceLocationInfo.DeviceLocation) msg.obj;
                    // A report counts only when lat is non-empty; otherwise the map goes back to
                    // the default view through removeMaker.
                    if (deviceLocation != null && !TextUtils.isEmpty(deviceLocation.lat)) {
                        position = new Position();
                        position.deviceid = SpUtil.getInstance(BabyCareActivityGoogle.this)
                                .getSelectedDeviceID();
                        position.name = SpUtil.getInstance(BabyCareActivityGoogle.this)
                                .getSelectedDeviceName();
                        // lat and lng arrive as strings and must be decimal numbers for
                        // parseDouble.
                        position.lng = Double.parseDouble(deviceLocation.lng);
                        position.lat = Double.parseDouble(deviceLocation.lat);
                        position.strStatus = deviceLocation.online;
                        position.addresstitle = deviceLocation.addressTitle;
                        position.time = deviceLocation.reportedDate;
                        position.type = deviceLocation.type;
                        Log.d(TAG, "position.lng = " + position.lng);
                        Log.d(TAG, "position.lat = " + position.lat);
                        // A reportedDate that differs from the previous one ends the locate wait.
                        // The first report after launch only records its date, because
                        // preReportedDate is still empty.
                        if (!TextUtils.isEmpty(preReportedDate)) {
                            if (!preReportedDate.equals(deviceLocation.reportedDate)) {
                                getDeviceLocationPressed = false;
                            }
                        }
                        preReportedDate = deviceLocation.reportedDate;
                        latLng = new LatLng(position.lat, position.lng);
                        if (googleMap != null) {
                            // Zooming to the current zoom keeps the user's scale;
                            // createNewCustomMarker then clears the map and draws the one marker.
                            float maplevel = googleMap.getCameraPosition().zoom;
                            googleMap.moveCamera(CameraUpdateFactory
                                    .zoomTo(maplevel));
                            createNewCustomMarker(position.addresstitle, position.time);
                        }
                    } else {
                        if (googleMap != null)
                            removeMaker();
                    }
                    break;

                // Each message of this kind schedules one delayed day-steps fetch.
                // GET_STEP_DAY_SUCC re-sends it while the count is unchanged, so each retry round
                // takes about 10 s + 15 s = 25 s.
                case StepService.BABYCARE_STEP_INSTRUCTION_SUCC:
                    // The step refetch runs only if this activity is in the
                    // foreground when the 15 s delay ends. Otherwise the loop stops until another
                    // 123 arrives.
                    updateLocationHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (AndroidUtil.isForeground(BabyCareActivityGoogle.this,
                                    BabyCareActivityGoogle.class.getName())) {// 如果宝贝关爱界面在前台
                                // The date and last_device_id are read when the delay ends, not
                                // when the message arrived.
                                stepService.getDaySteps(sp.getString(
                                                "last_device_id", ""),
                                        AndroidUtil.getCurrentDate());
                            }
                        }
                    }, 15000);
                    break;

                // Compares the shown text with the fetched count. Example: the screen shows "120"
                // and the server returns 120, so another round is queued in 10 s; if it returns
                // 135, the text becomes "135" and queued retry messages are dropped.
                case StepService.GET_STEP_DAY_SUCC:// 获取到计步数据
                    DetailStepforDay detailStepforDay = (DetailStepforDay) msg.obj;
                    String oldStep = (String) step_in_show_tv_google
                            .getText();
                    if (!TextUtils.isEmpty(oldStep)
                            && oldStep.equals("" + detailStepforDay.steps)) {
                        updateLocationHandler.sendEmptyMessageDelayed(StepService.BABYCARE_STEP_INSTRUCTION_SUCC,
                                10000);
                    } else {
                        step_in_show_tv_google.setText(""
                                + detailStepforDay.steps);
                        removeMessages(StepService.BABYCARE_STEP_INSTRUCTION_SUCC);
                    }
                    break;
            }
        }
    };
    /**
     * The marker drawn by createNewCustomMarker; updateLocation uses it to refresh its info
     * window.
     */
    private Marker mMarker;
    private String preReportedDate;
    private boolean startRefush;
    private int gps;
    /**
     * True while a locate press waits for a fresh fix; it also makes render append the red
     * Locationing line.
     */
    private boolean getDeviceLocationPressed;
    /**
     * Starting at 48 puts the first ticks in the slow 60 s mode until a locate press resets the
     * count.
     */
    private int getLocationCount = 48;
    /**
     * Null until setUpMapIfNeeded copies readyMap into it, which follows the async map callback;
     * uses are guarded for that reason.
     */
    private GoogleMap googleMap;
    /** The layout's map view, which gets this screen's lifecycle. */
    private MapView mapView;
    /** The map that the layout's MapView hands over once it is ready. */
    private GoogleMap readyMap;
    /**
     * Fallback zoom and target for removeMaker; setUpMapIfNeeded sets both in the same step that
     * makes googleMap non-null.
     */
    private float defaultZoom = 0;
    private LatLng defaultPossition;
    /**
     * The message code for polling ticks, handled in the same switch as the service result codes.
     */
    private static final int LOCATIONHANDLER = 272;

    /**
     * The Handler and services are built before initView so click handlers can use them.
     * mapView.onCreate gets the saved state before getMapAsync, because MapView needs its host to
     * forward lifecycle calls. The map can become ready before or after onResume, so both paths
     * call setUpMapIfNeeded.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_care_google_layout);
        mActivity = this;
        mRequestQueue = Volley.newRequestQueue(this);
        babaystepsdbdao = BabayStepsdetailDBDao.getInstants(mActivity);
        deviceService = new DeviceService(updateLocationHandler);
        stepService = new StepService(this, updateLocationHandler);
        sp = getSharedPreferences("preferences_key", Activity.MODE_PRIVATE);
        initView();
        mapView = (MapView) findViewById(R.id.map_baby_care_google);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                readyMap = map;
                setUpMapIfNeeded();
            }
        });
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onPause() {
        // Removing queued LOCATIONHANDLER and step messages stops both loops while the screen is
        // hidden, and onResume starts them again. A step fetch already posted as a Runnable stays
        // queued, but its foreground check keeps it from fetching.
        mapView.onPause();
        super.onPause();
        if (googleMap != null)
            ;
        start = false;
        updateLocationHandler.removeMessages(LOCATIONHANDLER);
        updateLocationHandler.removeMessages(StepService.BABYCARE_STEP_INSTRUCTION_SUCC);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // Stopping the Volley queue halts its dispatchers, so queued location and listen requests
        // are not processed once the screen is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Looks up views and wires clicks. The six action views are routed through ListenerUtil to
     * this activity's onClick, and step_in_google is registered separately.
     */
    private void initView() {
        viewtitle_baby_care = (ViewTitleBar) findViewById(R.id.viewtitle_baby_care);
        imagev_baby_care_chat = (ImageView) findViewById(R.id.imagev_baby_care_chat);
        imagev_baby_care_call = (ImageView) findViewById(R.id.imagev_baby_care_call);
        imagev_baby_care_listen = (ImageView) findViewById(R.id.imagev_baby_care_listen);
        step_in_google = findViewById(R.id.step_in_google);
        step_in_daoying_google = findViewById(R.id.step_in_daoying_google);
        step_in_google.setOnClickListener(this);
        step_in_show_tv_google = (TextView) findViewById(R.id.step_in_show_tv_google);
        image_nurse_add_position = (ImageView) findViewById(R.id.image_nurse_add_position);
        image_nurse_add_position
                .setImageResource(R.drawable.english_add_position);
        image_nurse_add_per = (ImageView) findViewById(R.id.image_nurse_add_per);
        image_nurse_add_per.setImageResource(R.drawable.english_add_members);
        image_nurse_location = (ImageView) findViewById(R.id.image_nurse_location);
        tv_listen_time_count = (TextView) findViewById(R.id.tv_listen_time_count);

        ListenerUtil.setListener(this, imagev_baby_care_chat, imagev_baby_care_call,
                imagev_baby_care_listen, image_nurse_add_position,
                image_nurse_add_per, image_nurse_location);

        //左边监听
        viewtitle_baby_care.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watch type DEVICE_MODILE[4] opens ShuosuoSetActivity and other types open
                // BabyCareSetActivity; with no bound device the add-watch prompt appears instead.
                Intent set_intent = new Intent();
                if (Device.DEVICE_MODILE[4].equals(ZxhdCommonConstants
                        .getWatchType())) {
                    set_intent.setClass(BabyCareActivityGoogle.this,
                            ShuosuoSetActivity.class);
                } else {
                    set_intent.setClass(BabyCareActivityGoogle.this,
                            BabyCareSetActivity.class);
                }

                if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
                    showAddDialog();
                } else {
                    startActivity(set_intent);
                }

            }
        });
        //右边监听 弹出菜单
        viewtitle_baby_care.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new popup is built on each tap; its entries call back into onFootCallback and
                // onNoticeCallback.
                PopupWindowBabyCareMenu popupwindow = new PopupWindowBabyCareMenu(
                        BabyCareActivityGoogle.this);
                popupwindow.setMenuCallback(BabyCareActivityGoogle.this);
                popupwindow.showAsDropDown(viewtitle_baby_care, 0, 0);
            }
        });

        checkbox_map_type_google = (CheckBox) findViewById(R.id.checkbox_map_type_google);
        checkbox_map_type_google
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Before the map is ready a toggle has no effect, and setUpMap puts the
                        // map in normal mode when it arrives.
                        if (isChecked) {
                            //开启了比较复杂的地图模式
                            if (googleMap != null) {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                ;
                            }
                        } else {
                            if (googleMap != null) {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            }
                        }
                    }
                });

    }

    // 处理点击事件
    @Override
    public void onClick(View view) {
        // Every click handled here needs a bound device first; with DEVICE_ID empty, each of them,
        // the step entry included, opens the add-watch prompt.
        if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
            showAddDialog();
        } else {
            //1、
            if (view.getId() == R.id.imagev_baby_care_chat) {
                Intent intent_chat = new Intent();
                // zl1 and z5 watches use ShuosuoPrivateChatActivity; every other type uses
                // BabyChatActivity.
                if ("zl1".equals(ZxhdCommonConstants.getWatchType())
                        || "z5".equals(ZxhdCommonConstants.getWatchType())) {
                    intent_chat.setClass(this, ShuosuoPrivateChatActivity.class);
                } else {
                    intent_chat.setClass(this, BabyChatActivity.class);
                }
                startActivity(intent_chat);
            }
            //2、
            if (view.getId() == R.id.imagev_baby_care_call) {
                showCallDialog();
            }
            //3、
            if (view.getId() == R.id.imagev_baby_care_listen) {
                showListenDialog();
            }
            //4、
            if (view.getId() == R.id.image_nurse_add_position) {
                Intent pos_intent = new Intent();
                pos_intent.setClass(this, BabyCareAddFenceActivity.class);
                startActivity(pos_intent);
            }
            //5、
            if (view.getId() == R.id.image_nurse_add_per) {
                Intent per_intent = new Intent();
                per_intent.setClass(this, BabyCareAddPerActivity.class);
                startActivity(per_intent);
            }
            //6、
            if (view.getId() == R.id.image_nurse_location) {
                // Recenters on the last fix at the current zoom; with no fix yet the camera does
                // not move.
                if (latLng != null && googleMap != null) {
                    float maplevel = googleMap.getCameraPosition().zoom;
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(maplevel));
                    //设置一个newLatLng:
                    googleMap.moveCamera(CameraUpdateFactory
                            .newLatLng(latLng));
                }
                // While a locate wait is running no second CR instruction is sent, but the
                // location query below runs on every press.
                if (!getDeviceLocationPressed) {
                    updateLocation();
                }
                getDeviceLocation();
            }
            //7、
            if (view.getId() == R.id.step_in_google) {
                // Model and device id go as extras, the id is also stored under step_deviceid, and
                // the screen opens with request code 5.
                Intent intent = new Intent(this, BabyCareStepActivity.class);
                intent.putExtra("deviceModle", ZxhdCommonConstants.getWatchType());
                intent.putExtra("deviceId", sp.getString("last_device_id", ""));
                SharedPreferencesUtils.put(this, "step_deviceid", sp.getString("last_device_id", ""));
                startActivityForResult(intent, 5);
            }
        }
    }

    private void getDeviceLocation() {
        // last_device_id is read only to skip the request when no device is selected;
        // DeviceService.getDeviceLocation itself takes no id.
        String deviceid = sp.getString("last_device_id","");
        // 没有设备不需要查询设备
        if (!TextUtils.isEmpty(deviceid)) {
            deviceService.getDeviceLocation();
        }
    }

    /**
     * Locks the listen button while a listen request is pending; listenInstruction's success
     * callback builds it once with TIME (30 s) and 1 s ticks.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override    //计时过程
        public void onTick(long l) {//防止计时过程中重复点击

            // Shows whole seconds left by integer division: 29 400 ms left shows "29s". Disabling
            // the button on every tick keeps it locked for the whole run.
            if (imagev_baby_care_listen != null && tv_listen_time_count != null) {

                imagev_baby_care_listen.setEnabled(false);
                tv_listen_time_count.setVisibility(View.VISIBLE);

                tv_listen_time_count.setText(l / 1000 + "s");
            }
        }

        @Override    //计时完毕的方法
        public void onFinish() {
            //设置可点击

            if (imagev_baby_care_listen != null && tv_listen_time_count != null) {
                // Unlocks listening and hides the counter once the 30 s are over.
                imagev_baby_care_listen.setEnabled(true);
                tv_listen_time_count.setVisibility(View.GONE);
            }
        }
    }

    // 创建自定义的marker
    protected void createNewCustomMarker(String addressTitle, String date) {
        LayoutInflater inflate = LayoutInflater.from(this);
        View view = inflate.inflate(R.layout.view_marker_baby, null);
        ImageView iv_marker_icon = (ImageView) view
                .findViewById(R.id.iv_marker_icon);
        LatLng latLng = new LatLng(position.lat, position.lng);
        // Clearing removes every earlier marker, so the map holds at most one device marker.
        googleMap.clear();
        // First fix since onResume: center on it and zoom to 13.
        if (isFirst) {
            googleMap.moveCamera(CameraUpdateFactory
                    .newLatLng(latLng));
            //缩放比例
            googleMap.moveCamera(CameraUpdateFactory
                    .zoomTo(13));
            isFirst = false;
        }
        // 设备状态
        String status = getstatus(position.strStatus);
        // The title carries the time and status text, and the snippet joins address and location
        // type with & so render can split them apart. Example: address "Park Rd" and type "GPS"
        // give "Park Rd&GPS". An address that contains & splits into more than two parts, and
        // render then leaves the address rows unfilled.
        Marker melbourne = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(position.time + " [" + status + "]")
                .snippet(addressTitle + "&" + position.type)
                .draggable(false));
        mMarker = melbourne;
        // Opening the window at once shows the custom window from getInfoWindow without waiting
        // for a tap.
        melbourne.showInfoWindow();
    }

    // 监听手表
    public void listenInstruction(String deviceId, String phoneNumber) {
        // POSTs deviceId and the instruction text (from showListenDialog, "MONITOR," plus the
        // user's phone) to the device instruction endpoint, through InstructionVolleyHttp on this
        // activity's queue.
        String listen_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("instruction", phoneNumber);
        InstructionVolleyHttp instructionVolleyHttp = new InstructionVolleyHttp(mActivity, mRequestQueue, true);
        instructionVolleyHttp.setCallback(new InstructionVolleyHttp.InstructionCallback() {
            @Override
            public void successCallback(int code) {
                ToastUtil.showToast(BabyCareActivityGoogle.this, R.string.homeactivity_listen_dialog_waitrespon, 5000);
                // The timer is created once and reused; each successful request starts a new 30 s
                // lock.
                if (mTimeCount == null) {
                    mTimeCount = new TimeCount(TIME, 1000);
                }
                mTimeCount.start();
            }

            @Override
            public void responseCallback() {
            }

            @Override
            public void faileCallbakc(int code) {
                ToastUtil.showToast(mActivity, R.string.network_faile, 3000);
            }
        });
        instructionVolleyHttp.addJsonObjectRequest(Request.Method.POST, listen_httpUrl, params);
    }

    /**
     * 上传指令
     */
    public void updateLocation() {
        if (mRequestQueue != null) {
            // Sends the CR instruction for the device in last_device_id, and only when the request
            // queue exists.
            String call_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceId", sp.getString("last_device_id", ""));
            params.put("instruction", "CR");
            Log.d(TAG, "deviceid = " + sp.getString("last_device_id", ""));
            JsonRequest<JSONObject> jsonRequest = VolleyJsonUtil.createJsonObjectRequest(
                    Request.Method.POST, call_httpUrl, params,
                    new Response.Listener<JSONObject>() {	//成功的回调
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "updateLocation.response = " + response);
                            try {
                                boolean success = response.optBoolean("success");
                                if (success) {
                                    // Success starts the waiting mode: count 0, pressed flag set
                                    // and a tick in 5 s. The handler then polls every 5 s and
                                    // gives up after 30 s without a new reportedDate.
                                    getLocationCount = 0;
                                    getDeviceLocationPressed = true;
                                    updateLocationHandler.sendEmptyMessageDelayed(LOCATIONHANDLER, 5000);

                                    if (latLng != null && mMarker != null && googleMap != null) {
                                        // Hiding and reopening makes the map call the
                                        // InfoWindowAdapter again, so the window now shows the red
                                        // Locationing line because getDeviceLocationPressed is
                                        // true.
                                        mMarker.hideInfoWindow();
                                        mMarker.showInfoWindow();
                                        isShowInfoWindow = true;
                                        googleMap.moveCamera(CameraUpdateFactory
                                                .newLatLng(latLng));
                                    }
                                } else {
                                    ToastUtil.showToast(BabyCareActivityGoogle.this, R.string.faile, 3000);
                                    int code = response.optInt("code");
                                    // Server code 31111 adds a second toast, device_outline, after
                                    // the general failure toast.
                                    if (31111 == code) {
                                        ToastUtil.showToast(BabyCareActivityGoogle.this, R.string.device_outline, 3000);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "updateLocation.onResponse", e);
                            }
                        }
                    }, new Response.ErrorListener() {	//定义的出错时执行 回调
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors are only logged, and the waiting mode is not entered.
                            Log.d(TAG, "updateLocation.error = " + error);
                        }
                    });
            mRequestQueue.add(jsonRequest);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to leave. mExitTime starts at 0, so the first
        // press always shows the toast and stores its time t. A second press at t + 1500 finishes
        // and calls System.exit(0); one at t + 2500 shows the toast again and resets t. Returning
        // true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showToast(this, R.string.one_more_exit, 3000);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from onMapReady and onResume. The googleMap null check runs the setup once, and while
     * readyMap is still null an early call does nothing.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            googleMap = readyMap;
            if (googleMap != null) {
                googleMap.setOnMapClickListener(this);
                googleMap.setOnInfoWindowClickListener(this);
                googleMap.setOnMarkerClickListener(this);
                // With this activity as adapter, every info window is built by getInfoWindow and
                // render.
                googleMap.setInfoWindowAdapter(this);
                UiSettings uisettings = googleMap.getUiSettings();

                if (uisettings != null) {
                    //放大  缩小
                    uisettings.setZoomControlsEnabled(false);
                }
                if (googleMap != null) {

                    setUpMap();
                    //设置缩放比例为13
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                }
                //北京天安门
                defaultPossition = new LatLng(39.9086977478, 116.3975730499);
                // Fallback view for removeMaker, applied at once when no device is bound.
                defaultZoom = 13;
                if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
                    removeMaker();
                }
            }
        }
    }

    /**
     * Starts in normal mode and hides the built-in my-location button; the location listener
     * registered here is onMyLocationChange, whose body is empty.
     */
    private void setUpMap() {
        //地图样式默认显示 地图  MAP_TYPE_HYBRID MAP_TYPE_NORMAL MAP_TYPE_SATELLITE等...
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // 设置定位回调
        googleMap.setOnMyLocationChangeListener(this);

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    protected void onResume() {
        // Order: map lifecycle first, then map setup in case the callback has already delivered
        // the map, then an immediate polling tick. When getLocationCount is 48 or more, that tick
        // queries the location and schedules the next one in 60 s.
        super.onResume();
        mapView.onResume();
        setUpMapIfNeeded();


        updateLocationHandler.sendEmptyMessage(LOCATIONHANDLER);

        start = true;
        isFirst = true;
        if (!TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)){
            // Integer.valueOf needs last_device_id to be a decimal id; "0" is the fallback when
            // the key is missing.
            deviceId = Integer.valueOf(sp.getString("last_device_id","0"));
        }
        cutdown = 1;
        // The guide appears only while CARENOTFirst is unset and the default watch is not zl1.
        if (!sp.getBoolean(CARENOTFirst, false)
                && !"zl1".equals(ZxhdCommonConstants.CURRENT_DEFALT_WATCH)) {
            showLoadDialog();
        }

        if (!TextUtils.isEmpty(sp.getString(
                "last_device_id", ""))) {
            // Shows today's cached step total at once, looked up by today's date at 00:00:00 and
            // the numeric device id, or 0 if nothing is stored. The PEDO_REQ instruction and the
            // day-steps fetch then refresh it through the handler.
            DetailStepforDay today_steps = babaystepsdbdao.getDayDetailSteps(
                    AndroidUtil.getCurrentDate() + " 00:00:00",
                    Integer.parseInt(sp.getString(
                            "last_device_id", "")));
            if (today_steps != null) {
                step_in_show_tv_google.setText(today_steps.steps
                        + "");
            } else {
                step_in_show_tv_google.setText("0");
            }
            StepService.Instruction(
                    sp.getString("last_device_id", ""),
                    "PEDO_REQ", updateLocationHandler);
            stepService.getDaySteps(
                    sp.getString("last_device_id", ""),
                    AndroidUtil.getCurrentDate());
        }
        setWatchType();
    }

    private void setWatchType() {
        // Reads the watch type, passes it to the parent, and sets which step, listen and chat
        // controls are visible. The activity must be hosted inside MainTabActivity because
        // getParent() is cast to it, and the type must not be null because a switch on a null
        // String throws. A type not listed here leaves the controls unchanged.
        String deviceModel = sp.getString("device_model", "");
        String type;
        if (TextUtils.isEmpty(deviceModel)) {
            type = ZxhdCommonConstants.CURRENT_DEFALT_WATCH;
        }
        MainTabActivity main_activity = (MainTabActivity) getParent();
        type = ZxhdCommonConstants.getWatchType();
        main_activity.setWatchType(type);

        switch (type) {
            // zl1 and zl2 make listen INVISIBLE, so the button keeps its layout space while the
            // step views are shown.
            case "zl1":
            case "zl2":
                step_in_google.setVisibility(View.VISIBLE);
                step_in_daoying_google.setVisibility(View.VISIBLE);
                viewtitle_baby_care.setTitle(R.string.care);
                imagev_baby_care_listen.setVisibility(View.INVISIBLE);
                imagev_baby_care_chat.setVisibility(View.VISIBLE);
                break;
            // z1
            case "z1":
                step_in_google.setVisibility(View.GONE);
                step_in_daoying_google.setVisibility(View.GONE);
                viewtitle_baby_care.setTitle(R.string.baby_care);
                imagev_baby_care_listen.setVisibility(View.VISIBLE);
                imagev_baby_care_chat.setVisibility(View.VISIBLE);
                break;
            // z2
            case "z2":
                // Within this switch, z2 is the only type that hides chat.
                step_in_google.setVisibility(View.GONE);
                step_in_daoying_google.setVisibility(View.GONE);
                imagev_baby_care_chat.setVisibility(View.GONE);
                viewtitle_baby_care.setTitle(R.string.baby_care);
                imagev_baby_care_listen.setVisibility(View.VISIBLE);
                break;
            // z3
            case "z3":
                step_in_google.setVisibility(View.VISIBLE);
                step_in_daoying_google.setVisibility(View.VISIBLE);
                viewtitle_baby_care.setTitle(R.string.baby_care);
                imagev_baby_care_listen.setVisibility(View.VISIBLE);
                imagev_baby_care_chat.setVisibility(View.VISIBLE);
                break;
            // z5
            case "z5":
                step_in_google.setVisibility(View.VISIBLE);
                step_in_daoying_google.setVisibility(View.VISIBLE);
                viewtitle_baby_care.setTitle(R.string.baby_care);
                imagev_baby_care_listen.setVisibility(View.VISIBLE);
                imagev_baby_care_chat.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location arg0) {

    }

    @Override
    public void onFootCallback() {
        // Footprint entry from the popup menu; it opens the footprint screen with no bound-device
        // check.
        Intent foot_intent = new Intent();
        foot_intent.setClass(BabyCareActivityGoogle.this,
                BabyCareFootprintActivityGoogle.class);
        startActivity(foot_intent);
    }

    @Override
    public void onNoticeCallback() {
        // Notice entry from the same menu; it needs a bound device, otherwise the add-watch prompt
        // appears.
        Intent notice_intent = new Intent();
        notice_intent.setClass(this, NoticeActivity.class);
        if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
            showAddDialog();
        } else {
            startActivity(notice_intent);
        }

    }

    // 第一次
    private void showLoadDialog() {
        // First-run guide: an image dialog; tapping the image closes it and opens
        // BabyCareSetActivity.
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_care_load_layout, null);
        ImageView imagev_care_load_icon = (ImageView) v
                .findViewById(R.id.imagev_care_load_icon);
        imagev_care_load_icon.setImageResource(R.drawable.e_care_guide);
        final Dialog loadingDialog = new Dialog(this,
                R.style.style_dialog_guide);
        loadingDialog.setContentView(v);
        loadingDialog.setCancelable(true);
        imagev_care_load_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Intent set_intent = new Intent();
                set_intent.setClass(BabyCareActivityGoogle.this,
                        BabyCareSetActivity.class);
                startActivity(set_intent);
            }
        });
        loadingDialog.show();
        // The dialog's window attributes are changed after show() and then reapplied with
        // setAttributes, which stretches it to the screen width.
        WindowManager.LayoutParams lp = loadingDialog.getWindow()
                .getAttributes();
        lp.width = AndroidUtil.getScreenWidth(mActivity);
        loadingDialog.getWindow().setAttributes(lp);
        // commit() writes the flag synchronously, so the guide counts as seen even if the dialog
        // is closed with back.
        sp.edit().putBoolean(CARENOTFirst, true).commit();
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
        // Tapping the info window opens the detail screen; the marker argument is not read.
        Intent intent = new Intent();
        intent.setClass(BabyCareActivityGoogle.this,
                BabyCareBabyDetailActivity.class);
        startActivity(intent);
    }

    // 隐藏显示InfoWindow
    @Override
    public boolean onMarkerClick(Marker mMarker) {
        // Toggles the clicked marker's window based on the flag. Returning true stops the map's
        // default marker handling, which would otherwise center the camera and open the window
        // itself.
        if (isShowInfoWindow) {
            mMarker.hideInfoWindow();
            isShowInfoWindow = false;
        } else {
            mMarker.showInfoWindow();
            isShowInfoWindow = true;
        }
        return true;
    }

    private String getstatus(String status) {
        // status must be a decimal integer string for parseInt. 1 maps to the movement text; 2 and
        // every other value map to offline.
        int temp = Integer.parseInt(status);
        String strStatus = null;
        switch (temp) {
            case 1:
                strStatus = getResources().getString(
                        R.string.movement);
                break;

            case 2:
                strStatus = getResources().getString(
                        R.string.offline);
                break;
            default:
                strStatus = getResources().getString(
                        R.string.offline);
                break;
        }
        return strStatus;
    }

    // 给手表打电话
    private void showCallDialog() {
        // Needs UserInfo.device_info_id. With a stored device_sim it opens the dialer with that
        // number; otherwise it asks for a number. ACTION_DIAL only fills in the dialer and does
        // not place the call.
        String device_sim = sp.getString("device_sim", "");
        final String deviceInfoId = sp.getString("UserInfo.device_info_id", "");
        if (TextUtils.isEmpty(deviceInfoId)) {
            ToastUtil.showToast(BabyCareActivityGoogle.this, R.string.no_device, 3000);
        } else {
            if (!TextUtils.isEmpty(device_sim)) {
                try {
                    Uri uri = Uri.parse("tel:" + device_sim);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final InputDialog dialog_number = new InputDialog(this,
                        R.layout.dialog_input_dialog, R.style.Theme_dialog);
                // The number field accepts digits only, at most 15 characters.
                dialog_number.input.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(15)};
                dialog_number.input.setFilters(filters);
                dialog_number
                        .setdialog_input_title(getResources().getString(
                                R.string.please_input_phonenumber));
                dialog_number
                        .setCancleListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_number.dismiss();

                            }
                        });
                dialog_number
                        .setSureListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                dialog_number.dismiss();
                                String deviceNumber = dialog_number.input
                                        .getText().toString().trim();
                                LogUtil.d(TAG, "number = " + deviceNumber
                                        + "  deviceInfoId = " + deviceInfoId);
                                // An empty entry only shows a toast. Otherwise changeWatchNumber
                                // receives the number and device_info_id before the dialer opens.
                                if (TextUtils.isEmpty(deviceNumber)) {
                                    ToastUtil
                                            .showToast(
                                                    BabyCareActivityGoogle.this,
                                                    R.string.number_is_null,
                                                    3000);
                                } else {
                                    // 修改服务器sim卡号码
                                    deviceService.changeWatchNumber(
                                            deviceNumber, deviceInfoId);
                                    Uri uri = Uri.parse("tel:" + deviceNumber);
                                    Intent intent = new Intent(
                                            Intent.ACTION_DIAL, uri);
                                    startActivity(intent);
                                }
                            }
                        });
                dialog_number.show();
                dialog_number.setCanceledOnTouchOutside(false);
            }
        }
    }

    private void showListenDialog() {
        // Confirm dialog for listening. On OK it checks last_device_id and then userinfo_phone, in
        // that order, and sends the listen instruction only when both are set.
        final TitleSureAndCancelDialog dialog1 = new TitleSureAndCancelDialog(
                this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
        dialog1.setsure_and_cancel_title_text(getResources().getString(
                R.string.home_hint_listen));
        dialog1.setCancleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.setSureListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                dialog1.dismiss();
                String phone = sp.getString("userinfo_phone", "");
                String deviceId = sp.getString("last_device_id", "");
                LogUtil.d(TAG, "myphone = " + phone);
                if (TextUtils.isEmpty(deviceId)) {
                    ToastUtil.showToast(
                            BabyCareActivityGoogle.this,
                            R.string.please_choose_device,
                            3000);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(
                            BabyCareActivityGoogle.this, R.string.phone_null,
                            3000);
                } else {
                    // Example: a stored phone 5551234 gives the instruction "MONITOR,5551234".
                    String phoneNumber = "MONITOR," + phone;
                    listenInstruction(deviceId, phoneNumber);
                }
            }
        });
        dialog1.show();
    }

    // 隐藏InfoWindow
    @Override
    public void onMapClick(LatLng arg0) {
        // A tap on empty map hides the window and clears the flag, so the next marker tap opens it
        // again.
        if (mMarker != null) {
            mMarker.hideInfoWindow();
        }
        isShowInfoWindow = false;
    }

    // MAP IMPLEMENTS
    @Override
    public View getInfoContents(Marker marker) {
        // The Maps API calls getInfoWindow first and uses its view for the whole window when it is
        // non-null, as it is here, so this variant with the same layout serves only as a fallback.
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        render(marker, infoContent);
        return infoContent;

    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    public void render(Marker marker, View view) {
        ((ImageView) view.findViewById(R.id.badge)).setImageResource(R.drawable.baby_information);
        String title = marker.getTitle();
        TextView titleUi_tv = ((TextView) view.findViewById(R.id.baby_care_pop_last));
        TextView baby_care_pop_lasttime_title_tv = ((TextView) view.findViewById(R.id.baby_care_pop_lasttime_title));
        baby_care_pop_lasttime_title_tv.setText(getResources()
                .getString(R.string.recent_location));
        baby_care_pop_lasttime_title_tv.setTextSize(14);
        if (title != null) {
            SpannableString spp;
            String temp;
            String location;
            // During a locate wait a red "Locationing" line is added. Example: a 10-character
            // title gives temp of 10 + 1 + 11 = 22 characters, so the red span runs from 11 to 22.
            if (!getDeviceLocationPressed) {// 当前没有点击更新按钮
                spp = new SpannableString(title);
            } else {
                location = "Locationing";
                temp = title + "\n" + location;
                int start = temp.length() - location.length();
                int end = temp.length();
                spp = new SpannableString(temp);
                spp.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            titleUi_tv.setTextSize(13);
            titleUi_tv.setText(spp);
        } else {
            titleUi_tv.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi_tv = ((TextView) view.findViewById(R.id.snippet));
        TextView snippetContentUi_tv = ((TextView) view
                .findViewById(R.id.snippet_content));
        TextView location_mode_tv = (TextView) view
                .findViewById(R.id.location_mode_tv);
        if (snippet != null) {
            // The address and mode rows are filled only when the split gives exactly two parts;
            // otherwise they keep what the inflated layout holds.
            String[] ss = snippet.split("&");

            if (ss.length == 2) {
                String address = ss[0];
                String type = ss[1];
                String recentAddress = getResources().getString(
                        R.string.recent_location_address);
                String locationtype = getResources().getString(
                        R.string.location_mode);
                snippetUi_tv.setTextSize(14);
                location_mode_tv.setTextSize(14);
                snippetContentUi_tv.setTextSize(13);
                snippetUi_tv.setText(recentAddress);
                snippetContentUi_tv.setText(address);
                // A tab separates the mode label from the location type.
                location_mode_tv.setText(locationtype + "\t" + type);
            }
        }
    }

    private void showAddDialog() {
        // Prompt shown when an action needs a device and none is bound; OK opens AddWatchActivity
        // and closes the dialog.
        final TitleSureAndCancelDialog sureandcanceldialog = new TitleSureAndCancelDialog(
                this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);

        sureandcanceldialog.setsure_and_cancel_title_text(getResources()
                .getString(R.string.no_device)
                + "，"
                + getResources().getString(R.string.goto_bind_now)
                + "？");
        sureandcanceldialog.setSureListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent add_intent = new Intent();
                add_intent.setClass(BabyCareActivityGoogle.this,
                        AddWatchActivity.class);
                startActivity(add_intent);
                sureandcanceldialog.dismiss();
            }
        });
        sureandcanceldialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureandcanceldialog.dismiss();
            }
        });
        sureandcanceldialog.show();

    }

    public void removeMaker() {
        // Clears all markers and returns the camera to the fallback target and zoom; before
        // setUpMapIfNeeded has run, googleMap is null and nothing happens.
        if (googleMap != null) {
            googleMap.clear();
            googleMap.moveCamera(CameraUpdateFactory
                    .newLatLng(defaultPossition));
            googleMap.moveCamera(CameraUpdateFactory
                    .zoomTo(defaultZoom));
        }
    }
}
