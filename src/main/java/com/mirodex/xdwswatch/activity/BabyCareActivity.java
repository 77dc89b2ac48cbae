package com.mirodex.xdwswatch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.NoticeActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoSetActivity;
import com.mirodex.xdwswatch.activity.peng.ShuosuoPrivateChatActivity;
import com.mirodex.xdwswatch.fragment.main.WindowInfoDialogUtils;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp;
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.DeviceLocationInfo;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.StepService;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ListenerUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.PopupWindowBabyCareMenu;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The care tab for Chinese locales: BabyCareActivityGoogle's screen on the AMap map. It shows the
 * watch's last reported position (polled every 60 s, every 5 s for 48 ticks after a locate
 * request), today's steps, and call, chat and listen actions.
 */
public class BabyCareActivity extends BaseFragmentActivity implements View.OnClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, PopupWindowBabyCareMenu.BabyCareMenuCallbick {

    private static final int LOCATIONHANDLER = 272;
    private static final int LISTEN_LOCK = 30 * 1000;
    /** Tiananmen, where the map rests while no position is known. */
    private static final LatLng DEFAULT_POSITION = new LatLng(39.9086977478, 116.3975730499);

    private SharedPreferences sp;
    private MapView mMapView;
    private AMap mAMap;
    private Marker mMarker;
    private DeviceService deviceService;
    private StepService stepService;
    private BabayStepsdetailDBDao babaystepsdbdao;
    private RequestQueue mRequestQueue;
    private TimeCount mTimeCount;
    private ViewTitleBar viewtitle_baby_care;
    private ImageView imagev_baby_care_chat, imagev_baby_care_listen;
    private View step_in, step_in_daoying;
    private TextView step_in_show_tv, tv_listen_time_count;

    private DeviceLocationInfo.DeviceLocation position;
    private String preReportedDate;
    private boolean isFirst;
    private boolean isShowInfoWindow = true;
    /** True while a CR request waits for a new report: "Locationing" shows and polling stays at 5 s. */
    private boolean getDeviceLocationPressed;
    /** Starting at 48 puts polling in the 60 s mode until a locate request resets it. */
    private int getLocationCount = 48;
    private long mExitTime;

    private Handler updateLocationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATIONHANDLER:
                    removeMessages(LOCATIONHANDLER);
                    getLocationCount++;
                    if (getDeviceLocationPressed && getLocationCount % 6 == 0) {
                        // 30 s after the request with no new report
                        getDeviceLocationPressed = false;
                        ToastUtil.showToast(BabyCareActivity.this, R.string.babycare_getlocation_fail, 5000);
                    }
                    sendEmptyMessageDelayed(LOCATIONHANDLER,
                            getDeviceLocationPressed || getLocationCount <= 48 ? 5000 : 60000);
                    getDeviceLocation();
                    break;
                case DeviceService.MESSAGE_LOCATION_INFO:
                    DeviceLocationInfo.DeviceLocation location = (DeviceLocationInfo.DeviceLocation) msg.obj;
                    if (location != null && !TextUtils.isEmpty(location.lat)) {
                        // a new report ends a pending locate request
                        if (preReportedDate != null && !preReportedDate.equals(location.reportedDate)) {
                            getDeviceLocationPressed = false;
                        }
                        preReportedDate = location.reportedDate;
                        position = location;
                        showMarker();
                    } else {
                        removeMaker();
                    }
                    break;
                case StepService.BABYCARE_STEP_INSTRUCTION_SUCC:
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AndroidUtil.isForeground(BabyCareActivity.this, BabyCareActivity.class.getName())) {
                                stepService.getDaySteps(sp.getString("last_device_id", ""), AndroidUtil.getCurrentDate());
                            }
                        }
                    }, 15000);
                    break;
                case StepService.GET_STEP_DAY_SUCC:
                    // an unchanged count asks again about 25 s later
                    String steps = "" + ((DetailStepforDay) msg.obj).steps;
                    if (steps.equals(step_in_show_tv.getText().toString())) {
                        sendEmptyMessageDelayed(StepService.BABYCARE_STEP_INSTRUCTION_SUCC, 10000);
                    } else {
                        step_in_show_tv.setText(steps);
                        removeMessages(StepService.BABYCARE_STEP_INSTRUCTION_SUCC);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_care_layout);
        sp = getSharedPreferences("preferences_key", Activity.MODE_PRIVATE);
        mRequestQueue = Volley.newRequestQueue(this);
        babaystepsdbdao = BabayStepsdetailDBDao.getInstants(this);
        deviceService = new DeviceService(updateLocationHandler);
        stepService = new StepService(this, updateLocationHandler);
        mMapView = (MapView) findViewById(R.id.baby_care_map);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setInfoWindowAdapter(this);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_POSITION, 13));
        initView();
    }

    private void initView() {
        viewtitle_baby_care = (ViewTitleBar) findViewById(R.id.viewtitle_baby_care);
        imagev_baby_care_chat = (ImageView) findViewById(R.id.imagev_baby_care_chat);
        imagev_baby_care_listen = (ImageView) findViewById(R.id.imagev_baby_care_listen);
        step_in = findViewById(R.id.step_in);
        step_in_daoying = findViewById(R.id.step_in_daoying);
        step_in_show_tv = (TextView) findViewById(R.id.step_in_show_tv);
        tv_listen_time_count = (TextView) findViewById(R.id.tv_listen_time_count);
        ListenerUtil.setListener(this, imagev_baby_care_chat, findViewById(R.id.imagev_baby_care_call),
                imagev_baby_care_listen, findViewById(R.id.image_nurse_add_position),
                findViewById(R.id.image_nurse_add_per), findViewById(R.id.image_nurse_location), step_in);
        viewtitle_baby_care.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
                    showAddDialog();
                } else {
                    startActivity(new Intent(BabyCareActivity.this,
                            Device.DEVICE_MODILE[4].equals(ZxhdCommonConstants.getWatchType())
                                    ? ShuosuoSetActivity.class : BabyCareSetActivity.class));
                }
            }
        });
        viewtitle_baby_care.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowBabyCareMenu popupwindow = new PopupWindowBabyCareMenu(BabyCareActivity.this);
                popupwindow.setMenuCallback(BabyCareActivity.this);
                popupwindow.showAsDropDown(viewtitle_baby_care, 0, 0);
            }
        });
        ((CheckBox) findViewById(R.id.checkbox_map_type)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mAMap.setMapType(isChecked ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        updateLocationHandler.sendEmptyMessage(LOCATIONHANDLER);
        isFirst = true;
        if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
            removeMaker();
        }
        if (!sp.getBoolean(BabyCareActivityGoogle.CARENOTFirst, false)
                && !"zl1".equals(ZxhdCommonConstants.CURRENT_DEFALT_WATCH)) {
            showLoadDialog();
        }
        String deviceId = sp.getString("last_device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            DetailStepforDay today = babaystepsdbdao.getDayDetailSteps(
                    AndroidUtil.getCurrentDate() + " 00:00:00", Integer.parseInt(deviceId));
            step_in_show_tv.setText(today != null ? today.steps + "" : "0");
            StepService.Instruction(deviceId, "PEDO_REQ", updateLocationHandler);
            stepService.getDaySteps(deviceId, AndroidUtil.getCurrentDate());
        }
        setWatchType();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        updateLocationHandler.removeMessages(LOCATIONHANDLER);
        updateLocationHandler.removeMessages(StepService.BABYCARE_STEP_INSTRUCTION_SUCC);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mRequestQueue.stop();
    }

    /** The layout per watch model, as on the Google screen; the tab host is told the model too. */
    private void setWatchType() {
        String type = ZxhdCommonConstants.getWatchType();
        ((MainTabActivity) getParent()).setWatchType(type);
        boolean steps = !"z1".equals(type) && !"z2".equals(type);
        step_in.setVisibility(steps ? View.VISIBLE : View.GONE);
        step_in_daoying.setVisibility(steps ? View.VISIBLE : View.GONE);
        boolean zl = "zl1".equals(type) || "zl2".equals(type);
        viewtitle_baby_care.setTitle(zl ? R.string.care : R.string.baby_care);
        imagev_baby_care_listen.setVisibility(zl ? View.INVISIBLE : View.VISIBLE);
        imagev_baby_care_chat.setVisibility("z2".equals(type) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
            showAddDialog();
            return;
        }
        int id = view.getId();
        if (id == R.id.imagev_baby_care_chat) {
            String type = ZxhdCommonConstants.getWatchType();
            startActivity(new Intent(this, "zl1".equals(type) || "z5".equals(type)
                    ? ShuosuoPrivateChatActivity.class : BabyChatActivity.class));
        } else if (id == R.id.imagev_baby_care_call) {
            showCallDialog();
        } else if (id == R.id.imagev_baby_care_listen) {
            showListenDialog();
        } else if (id == R.id.image_nurse_add_position) {
            startActivity(new Intent(this, BabyCareAddFenceActivity.class));
        } else if (id == R.id.image_nurse_add_per) {
            startActivity(new Intent(this, BabyCareAddPerActivity.class));
        } else if (id == R.id.image_nurse_location) {
            if (mMarker != null) {
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mMarker.getPosition()));
            }
            if (!getDeviceLocationPressed) {
                updateLocation();
            }
            getDeviceLocation();
        } else if (id == R.id.step_in) {
            String deviceId = sp.getString("last_device_id", "");
            SharedPreferencesUtils.put(this, "step_deviceid", deviceId);
            startActivityForResult(new Intent(this, BabyCareStepActivity.class).putExtra("deviceId", deviceId)
                    .putExtra("deviceModle", ZxhdCommonConstants.getWatchType()), 5);
        }
    }

    private void getDeviceLocation() {
        if (!TextUtils.isEmpty(sp.getString("last_device_id", ""))) {
            deviceService.getDeviceLocation();
        }
    }

    /** Sends "CR"; on success the info window shows "Locationing" and polling drops to 5 s. */
    private void updateLocation() {
        instruction(sp.getString("last_device_id", ""), "CR", new InstructionVolleyHttp.InstructionCallback() {
            @Override
            public void successCallback(int code) {
                getLocationCount = 0;
                getDeviceLocationPressed = true;
                updateLocationHandler.sendEmptyMessageDelayed(LOCATIONHANDLER, 5000);
                if (mMarker != null) {
                    mMarker.showInfoWindow();
                    isShowInfoWindow = true;
                }
            }

            @Override
            public void responseCallback() {
            }

            @Override
            public void faileCallbakc(int code) {
                ToastUtil.showToast(BabyCareActivity.this, R.string.faile, 3000);
            }
        });
    }

    private void instruction(String deviceId, String instruction, InstructionVolleyHttp.InstructionCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("instruction", instruction);
        InstructionVolleyHttp http = new InstructionVolleyHttp(this, mRequestQueue, false);
        http.setCallback(callback);
        http.addJsonObjectRequest(Request.Method.POST, Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction", params);
    }

    /** Only the newest position is drawn; the first one after onResume recentres the map at zoom 13. */
    private void showMarker() {
        LatLng latLng = new LatLng(Double.parseDouble(position.lat), Double.parseDouble(position.lng));
        mAMap.clear();
        if (isFirst) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            isFirst = false;
        }
        String status = getString("1".equals(position.online) ? R.string.movement : R.string.offline);
        mMarker = mAMap.addMarker(new MarkerOptions().position(latLng)
                .title(position.reportedDate + " [" + status + "]")
                .snippet(position.addressTitle + "&" + position.type).draggable(false));
        if (isShowInfoWindow) {
            mMarker.showInfoWindow();
        }
    }

    /** Clears the map and returns it to the default position. */
    public void removeMaker() {
        mAMap.clear();
        mMarker = null;
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_POSITION, 13));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        ((ImageView) view.findViewById(R.id.badge)).setImageResource(R.drawable.baby_information);
        ((TextView) view.findViewById(R.id.baby_care_pop_lasttime_title)).setText(R.string.recent_location);
        SpannableString title = new SpannableString(marker.getTitle());
        if (getDeviceLocationPressed) {
            String location = "Locationing";
            title = new SpannableString(marker.getTitle() + "\n" + location);
            title.setSpan(new ForegroundColorSpan(Color.RED), title.length() - location.length(),
                    title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        ((TextView) view.findViewById(R.id.baby_care_pop_last)).setText(title);
        String[] ss = marker.getSnippet().split("&");
        if (ss.length == 2) {
            ((TextView) view.findViewById(R.id.snippet)).setText(R.string.recent_location_address);
            ((TextView) view.findViewById(R.id.snippet_content)).setText(ss[0]);
            ((TextView) view.findViewById(R.id.location_mode_tv)).setText(getString(R.string.location_mode) + "\t" + ss[1]);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        startActivity(new Intent(this, BabyCareBabyDetailActivity.class));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (isShowInfoWindow) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        isShowInfoWindow = !isShowInfoWindow;
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mMarker != null) {
            mMarker.hideInfoWindow();
        }
        isShowInfoWindow = false;
    }

    @Override
    public void onFootCallback() {
        startActivity(new Intent(this, BabyCareFootprintActivity.class));
    }

    @Override
    public void onNoticeCallback() {
        if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {
            showAddDialog();
        } else {
            startActivity(new Intent(this, NoticeActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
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

    /** The first-run guide; tapping it opens the settings. */
    private void showLoadDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_care_load_layout, null);
        ImageView icon = (ImageView) v.findViewById(R.id.imagev_care_load_icon);
        icon.setImageResource(R.drawable.e_care_guide);
        final Dialog loadingDialog = new Dialog(this, R.style.style_dialog_guide);
        loadingDialog.setContentView(v);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                startActivity(new Intent(BabyCareActivity.this, BabyCareSetActivity.class));
            }
        });
        loadingDialog.show();
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        lp.width = AndroidUtil.getScreenWidth(this);
        loadingDialog.getWindow().setAttributes(lp);
        sp.edit().putBoolean(BabyCareActivityGoogle.CARENOTFirst, true).commit();
    }

    /** Dials the watch's SIM; without one, asks for the number and saves it first. */
    private void showCallDialog() {
        String device_sim = sp.getString("device_sim", "");
        final String deviceInfoId = sp.getString("UserInfo.device_info_id", "");
        if (TextUtils.isEmpty(deviceInfoId)) {
            ToastUtil.showToast(this, R.string.no_device, 3000);
        } else if (!TextUtils.isEmpty(device_sim)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + device_sim)));
        } else {
            WindowInfoDialogUtils.askNumberAndDial(this, deviceInfoId).setCanceledOnTouchOutside(false);
        }
    }

    /** After confirmation sends "MONITOR,<my phone>"; the listen button then rests for 30 s. */
    private void showListenDialog() {
        final TitleSureAndCancelDialog dialog = new TitleSureAndCancelDialog(this,
                R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
        dialog.setsure_and_cancel_title_text(getString(R.string.home_hint_listen));
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String phone = sp.getString("userinfo_phone", "");
                String deviceId = sp.getString("last_device_id", "");
                if (TextUtils.isEmpty(deviceId)) {
                    ToastUtil.showToast(BabyCareActivity.this, R.string.please_choose_device, 3000);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(BabyCareActivity.this, R.string.phone_null, 3000);
                } else {
                    instruction(deviceId, "MONITOR," + phone, new InstructionVolleyHttp.InstructionCallback() {
                        @Override
                        public void successCallback(int code) {
                            ToastUtil.showToast(BabyCareActivity.this, R.string.homeactivity_listen_dialog_waitrespon, 5000);
                            if (mTimeCount == null) {
                                mTimeCount = new TimeCount();
                            }
                            mTimeCount.start();
                        }

                        @Override
                        public void responseCallback() {
                        }

                        @Override
                        public void faileCallbakc(int code) {
                            ToastUtil.showToast(BabyCareActivity.this, R.string.network_faile, 3000);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /** Opens AddWatchActivity to bind a watch. */
    private void showAddDialog() {
        final TitleSureAndCancelDialog dialog = new TitleSureAndCancelDialog(this,
                R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
        dialog.setsure_and_cancel_title_text(getString(R.string.no_device) + "，"
                + getString(R.string.goto_bind_now) + "？");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BabyCareActivity.this, AddWatchActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The 30 s rest of the listen button, shown in seconds. */
    class TimeCount extends CountDownTimer {
        TimeCount() {
            super(LISTEN_LOCK, 1000);
        }

        @Override
        public void onTick(long l) {
            imagev_baby_care_listen.setEnabled(false);
            tv_listen_time_count.setVisibility(View.VISIBLE);
            tv_listen_time_count.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            imagev_baby_care_listen.setEnabled(true);
            tv_listen_time_count.setVisibility(View.GONE);
        }
    }
}
