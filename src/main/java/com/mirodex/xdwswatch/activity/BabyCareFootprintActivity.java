/*
 * Replays a device's recorded locations for one day on an AMap map. A day's history is fetched
 * page by page through DeviceService, whose handler messages append to a shared list until a short
 * page arrives. Then one marker per point is drawn and a seek bar is sized to the list. A
 * self-rescheduling handler tick advances the seek bar while the play checkbox is checked. Each
 * progress change pans the map to that point and opens its info window. Picking a date in the
 * calendar popup clears the playback state and starts a new fetch.
 */
package com.mirodex.xdwswatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.modle.DeviceHistoryLocations;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.PopWindowCalendar;
import com.mirodex.xdwswatch.view.calendar.CustomDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Seek-bar progress, list index and marker index are the same number throughout. Marker snippets
 * store that index so a tapped marker can be mapped back to its point.
 */
public class BabyCareFootprintActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener,
        PopWindowCalendar.OnCalendarCallback, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener {
    private static final int SPEED_1 = 2000;
    private static final int SPEED_2 = 1200;
    private static final int SPEED_3 = 700;
    private static final String TAG = "BabyCareFootprintActivity";
    private MapView mMapView;
    private RouteSearch routeSearch;
    private WalkRouteResult walkRouteResult;// 步行线路数据结构
    // 地图和坐标
    private AMap mAMap;
    LatLonPoint startPoint = null;
    LatLonPoint endPoint = null;
    /**
     * Accumulates every page returned for the current query day; cleared only by the new-day
     * message.
     */
    private List<DeviceHistoryLocations.LocationInfo> locationInfos = new ArrayList<DeviceHistoryLocations.LocationInfo>();
    /**
     * Kept parallel to locationInfos: entry i is the marker built from location i.
     */
    private List<Marker> listMarker;
    // 头部布局
    private ViewTitleBar viewtitle_foot_print;
    // 查询日期布局
    private ImageView imagev_calendar_back, imagev_calendar_next;
    private ImageView imagev_show_calendar;
    private TextView tv_calendar_date;
    private LinearLayout ll_week_text; // 日历显示锚点
    private LinearLayout ll_show_canlendar; // 弹出日历显示
    // seekbar布局
    private SeekBar seekb_foot_progress;
    /**
     * Last seek position, reused when playback is restarted after a pause.
     */
    private int mSeekprogress;
    private boolean seek_enable;
    // 播放布局
    private CheckBox checkb_play_print;
    private TextView tv_play_velocity;
    private boolean isFirst = true;
    // 位置回放参数
    private boolean isPlaying = false;
    private SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd");
    private String queryDay;
    private DeviceService deviceService;
    /**
     * Case 0 is the playback tick: it exists while the activity is resumed, started by onResume
     * and removed by onPause. It always reschedules itself, even when paused, so resuming play
     * needs no new message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Drops any queued tick first so only one tick chain is ever pending.
                    handler.removeMessages(0);
                    if (seekb_foot_progress != null && isPlaying) {
                        try {
                            if (seekb_foot_progress.getProgress() < seekb_foot_progress.getMax()) {
                                // Setting the progress fires onProgressChanged, which moves the
                                // map. At the maximum the tick just waits.
                                seekb_foot_progress.setProgress(seekb_foot_progress.getProgress() + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Delay is chosen by speed modulo three; for example speed 4 gives index 1,
                    // which is 1200 ms.
                    handler.sendEmptyMessageDelayed(0, SPEEDS[speed % SPEEDS.length]);
                    break;
                // 历史回放位置
                case DeviceService.MESSAGE_HISTORY_LOCATION:
                    // 获取信息
                    List<DeviceHistoryLocations.LocationInfo> temps = (List<DeviceHistoryLocations.LocationInfo>) msg.obj;
                    if (temps != null) {
                        locationInfos.addAll(temps);
                        // A full page means more may exist, so another page is requested for the
                        // same day. A shorter or null page ends the fetch and draws the results.
                        if (temps.size() == DeviceService.HISTORY_LOCATIONPAGER_SIZE) {
                            deviceService.getHistoryLocation(queryDay, ZxhdCommonConstants.INTERACT_DEVICE_ID);
                        } else {
                            freshUI(); // 获取界面初始化
                        }
                    } else {
                        freshUI(); // 获取界面初始化
                    }
                    break;
                case DeviceService.MESSAGE_HISTORY_LOCATION_NEW_DAY:
                    locationInfos.clear();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Grows by one per tap and is never reset; only its value modulo three is used.
     */
    private int speed = 0;
    private static final int[] SPEEDS = new int[] { SPEED_1, SPEED_2, SPEED_3 };
    private static final String[] SPEED_TEXTS = new String[] { "1", "2", "3" };
    private static final int[] SPEEDS_RES = new int[] { R.drawable.speed_one, R.drawable.speed_two, R.drawable.speed_three };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the playback tick chain that onPause removes.
        handler.sendEmptyMessage(0);
        mMapView.onResume();
        // The map is obtained and zoomed to level 15 only once. Later resumes just re-register the
        // listeners in setUpMap.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            UiSettings uisettings = mAMap.getUiSettings();
            if (uisettings != null) {
                uisettings.setZoomControlsEnabled(false);
            }
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        if (mAMap != null) {
            setUpMap();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_care_footprint_layout);

        deviceService = new DeviceService(handler);
        mMapView = (MapView) findViewById(R.id.foot_print_map);
        mMapView.onCreate(savedInstanceState);
        listMarker = new LinkedList<Marker>();
        initView(); // 初始化控件
        // 获取当前日期信息
        String time = sdf_2.format(new Date(System.currentTimeMillis()));
        tv_calendar_date.setText(time);
        queryDay = time;
        getData(time);
    }

    private void setUpMap() {
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnCameraChangeListener(this);
    }

    /**
     * 方法必须重写
     */
    protected void onPause() {
        super.onPause();
        handler.removeMessages(0);
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void initView() {
        viewtitle_foot_print = (ViewTitleBar) findViewById(R.id.viewtitle_foot_print);
        viewtitle_foot_print.setBackVisible(true);
        viewtitle_foot_print.setBackllListen(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // 日历及查询
        imagev_calendar_back = (ImageView) findViewById(R.id.imagev_calendar_back);
        imagev_calendar_back.setOnClickListener(this);
        imagev_calendar_next = (ImageView) findViewById(R.id.imagev_calendar_next);
        imagev_calendar_next.setOnClickListener(this);
        imagev_show_calendar = (ImageView) findViewById(R.id.imagev_show_calendar);
        tv_calendar_date = (TextView) findViewById(R.id.tv_calendar_date);
        ll_week_text = (LinearLayout) findViewById(R.id.ll_week_text);
        ll_show_canlendar = (LinearLayout) findViewById(R.id.ll_show_canlendar);
        ll_show_canlendar.setOnClickListener(this);
        seekb_foot_progress = (SeekBar) findViewById(R.id.seekb_foot_progress);
        seekb_foot_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb after a drag pauses playback by unchecking the play box.
                checkb_play_print.setChecked(false);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // 移动
                moveToPoint(progress);
                // 记录当前的播放的进度
                mSeekprogress = progress;
            }
        });
        seek_enable = false;
        seekb_foot_progress.setEnabled(seek_enable);
        checkb_play_print = (CheckBox) findViewById(R.id.checkb_play_print);
        checkb_play_print.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPlaying = true;
                    // At position zero the bar's maximum is recomputed from the current list.
                    // Otherwise playback resumes from the saved position.
                    if(mSeekprogress == 0) {
                        seekb_foot_progress.setProgress(mSeekprogress);
                        
                        seekb_foot_progress.setMax(locationInfos.size() - 1);
                        seek_enable = true;
                        seekb_foot_progress.setEnabled(true);
                    } else {
                        seekb_foot_progress.setProgress(mSeekprogress);
                        seek_enable = true;
                        seekb_foot_progress.setEnabled(true);
                    }
                } else {
                    isPlaying = false;
                }
            }
        });
        tv_play_velocity = (TextView) findViewById(R.id.tv_play_velocity);
        tv_play_velocity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speed++;
                // Cycles through three icons; after three taps the index is back at 0, the 2000 ms
                // speed.
                int position = speed % SPEEDS_RES.length;
                tv_play_velocity.setBackgroundResource(SPEEDS_RES[position]);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_show_canlendar:
                // 显示日历控件
                PopWindowCalendar popwindow_calendar = new PopWindowCalendar(this);
                popwindow_calendar.setOnCalendarCallback(this);
                popwindow_calendar.showAsDropDown(ll_week_text, 0, 0);
                break;
            default:
                break;
        }
    }

    private void getData(String query_date) {
        // Play stays disabled until freshUI runs, so playback can't start on a half-loaded list.
        // When there is no device id, nothing is requested and play stays disabled.
        checkb_play_print.setEnabled(false);
        checkb_play_print.setChecked(false);
        String deviceid = ZxhdCommonConstants.INTERACT_DEVICE_ID;
        if (!TextUtils.isEmpty(deviceid)) {
            deviceService.getHistoryLocation(query_date, deviceid);
        }
    }

    /**
     * Rebuilds every marker from the accumulated list after the last page arrives. The seek bar is
     * set to span indices 0 to size minus one; for example 10 points give a maximum of 9.
     */
    private void freshUI() {
        checkb_play_print.setEnabled(true);
        listMarker.clear();
        mAMap.clear();
        if (locationInfos.size() == 0) {
            ToastUtil.showToast(this, R.string.there_is_no_data, 3000);
        } else {
            for (int i = 0; i < locationInfos.size(); i++) {
                MarkerOptions mp = new MarkerOptions();
                mp.position(new LatLng(locationInfos.get(i).loc[0], locationInfos.get(i).loc[1]));
                String addressTitle = locationInfos.get(i).addressTitle;
                // Only one line break is inserted. A 25-character title becomes 18 characters, a
                // newline, then the remaining 7.
                if (addressTitle.length() > 18) {
                    addressTitle = addressTitle.substring(0, 18) + "\n" + addressTitle.substring(18);
                }
                String strLocation = addressTitle + "(" + locationInfos.get(i).type + ")";
                String viewText = strLocation + "\n" + locationInfos.get(i).reportedDate;
                mp.title(viewText);
                Marker marker = mAMap.addMarker(mp);
                marker.setSnippet(String.valueOf(i));
                listMarker.add(marker);
            }
            seekb_foot_progress.setProgress(0);
            seekb_foot_progress.setMax(locationInfos.size() - 1);
            seek_enable = true;
            seekb_foot_progress.setEnabled(true);
        }
    }

    // 移动地图到第index个位置并显示其信息窗
    private void moveToPoint(int index) {
        // Keeps the current zoom level and only recentres. Any exception here is swallowed
        // silently.
        try {
            float maplevel = mAMap.getCameraPosition().zoom;
            if (locationInfos.size() > 0) {
                // An index equal to the list size is pulled back to the last point.
                if (index == locationInfos.size()) {
                    index--;
                }
                LatLng p = new LatLng(locationInfos.get(index).loc[0], locationInfos.get(index).loc[1]);
                if (isFirst) {
                    isFirst = false;
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, maplevel));
                } else {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, maplevel));
                }
                // Remembered so onCameraChange can reopen this info window while the camera moves.
                markerBaby = listMarker.get(index);
                markerBaby.showInfoWindow();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The snippet is the index written in freshUI.
        int parseInt = Integer.parseInt(marker.getSnippet());
        if (parseInt != -1) {
            moveToPoint(parseInt);
            // Setting the progress also records mSeekprogress through onProgressChanged, so
            // playback continues from the tapped point.
            seekb_foot_progress.setProgress(parseInt);
        }
        // Returning true consumes the tap.
        return true;
    }

    private Marker markerBaby;

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Reopens the current point's info window on every camera movement.
        if (markerBaby != null) {
            markerBaby.showInfoWindow();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (rCode == 0) {
            // Only the first returned path is drawn, with the custom start and end icons, and the
            // camera is then zoomed to fit it.
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                WalkRouteOverlay walkRouteOverlay = new MyWalkRouteOverlay(this, mAMap, walkPath,
                        walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.setNodeIconVisibility(true);// 设置节点marker是否显示
                walkRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.showToast(this, R.string.sorry_haveno_search_data, 3000);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(this, R.string.search_fail_check_worknet, 3000);
        } else if (rCode == 32) {
            ToastUtil.showToast(this, R.string.key_authentication_invalid, 3000);
        } else {
            ToastUtil.showToast(this, 2131297299 + rCode, 3000);
        }
    }

    @Override
    public void clickCallback(CustomDate date) {
        tv_calendar_date.setText(date.toString());
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDay();
        queryDay = String.format("%04d-%02d-%02d", year, month, day);
        LogUtil.d(TAG, "start = " + queryDay);
        getData(queryDay);
        // Resets the saved position and disables seeking until freshUI rebuilds the bar for the
        // new day.
        mSeekprogress = 0;
        seekb_foot_progress.setProgress(0);
        seek_enable = false;
        seekb_foot_progress.setEnabled(false);
    }

    @Override
    public void changeCallback(CustomDate date) {
    }

    /**
     * Uses the same footprint icon for both the start and end of a walk route, and a fixed route
     * colour.
     */
    class MyWalkRouteOverlay extends WalkRouteOverlay {
        public MyWalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint latLonPoint,
                LatLonPoint latLonPoint2) {
            super(context, amap, walkPath, latLonPoint, latLonPoint2);
        }

        @Override
        protected BitmapDescriptor getStartBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.footprint_location);
        }

        @Override
        protected BitmapDescriptor getEndBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.footprint_location);
        }

        /**
         * 步行路线颜色
         */
        @Override
        protected int getWalkColor() {
            return 0xff14a0ff;
        }

        @Override
        protected BitmapDescriptor getWalkBitmapDescriptor() {
            return super.getWalkBitmapDescriptor();
        }
    }

    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }
}
