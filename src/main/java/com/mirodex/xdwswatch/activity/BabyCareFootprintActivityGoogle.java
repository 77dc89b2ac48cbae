/*
 * Shows one device's location history for a chosen day on a Google map and replays it as a timed
 * walk along the route. Paged history results arrive through the handler and are appended to
 * locationInfos until a short or null page arrives, then freshUI draws one marker per point plus a
 * connecting polyline. The seek bar's progress is the index into both locationInfos and
 * listMarker, so dragging it, tapping a marker or the handler's repeating tick all funnel into
 * moveToPoint. Drawing waits for the asynchronously delivered map: freshPending records that data
 * came first, and setUpMapIfNeeded replays the draw once the map is adopted.
 */
package com.mirodex.xdwswatch.activity;

import android.content.SharedPreferences;
import android.location.Location;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.modle.DeviceHistoryLocations;
import com.mirodex.xdwswatch.modle.Position;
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
 * 宝贝关爱谷歌轨迹
 *
 */
public class BabyCareFootprintActivityGoogle extends BaseFragmentActivity implements
        View.OnClickListener, PopWindowCalendar.OnCalendarCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationChangeListener {

    private ViewTitleBar viewtitle_foot_print;
    private ImageView imagev_calendar_back;
    private ImageView imagev_calendar_next;
    private TextView tv_calendar_date;
    private LinearLayout ll_week_text;
    private LinearLayout ll_show_canlendar;
    private CheckBox checkb_play_print;
    private SeekBar seekb_foot_progress;

    private static final String TAG = "BabyCareFootprintActivityGoogle";
    /**
     * Delays in milliseconds between playback steps, chosen by speed modulo the array length, so a
     * higher index means faster playback.
     */
    private static final int[] SPEEDS = { 2000, 1200, 700 }; // 速度值
    private static final int SPEED_1 = 2000; // 默认慢速的数值
    private static final int SPEED_2 = 1200; // 中间速度数值
    private static final int SPEED_3 = 700; // 默认快速数值
    /**
     * Parallel to SPEEDS: the same speed modulo 3 picks both the tick delay and the button
     * background, keeping them in step.
     */
    private static final int[] SPEEDS_RES = {R.drawable.speed_one, R.drawable.speed_two,
            R.drawable.speed_three }; // 播放速度按钮背景级别
    private static final String[] SPEED_TEXTS = {"1", "2", "3"}; // 播放速度按钮文本显示
    private TextView tv_play_velocity;
    private Thread playThread;

    private List<Position> list;
    private SharedPreferences sp;
    private DeviceService deviceService;
    private SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd");
    private String queryDay;
    /**
     * Only set by setUpMapIfNeeded, so a null value means the map is not yet usable and drawing
     * must be deferred.
     */
    private GoogleMap googleMap;
    /** The layout's map view, which gets this screen's lifecycle. */
    private MapView mapView;
    /** The map that the layout's MapView hands over once it is ready. */
    private GoogleMap readyMap;
    /**
     * Filled in the same order as locationInfos, so index i in one list matches index i in the
     * other.
     */
    private List<Marker> listMarker;
    /**
     * The marker last selected by moveToPoint; onCameraChange reopens its info window after each
     * camera move.
     */
    private Marker markerBaby;
    private boolean isFirst = true;
    /** Set when the history is complete before the map is ready, so drawing waits for the map. */
    private boolean freshPending;
    /**
     * Last seek bar progress, used to resume playback from the same point when the play box is
     * checked again.
     */
    private int mSeekprogress;
    private boolean isPlaying;
    private boolean seek_enable;

    /**
     * Rebuilds the whole map from locationInfos: it clears old markers and lines first so a new
     * day's data never overlays the previous one.
     */
    private void freshUI(){
        if (googleMap == null) {
            freshPending = true;
            return;
        }
        freshPending = false;
        checkb_play_print.setEnabled(true);
        googleMap.clear();
        listMarker.clear();
        // 绘制轨迹
        LogUtil.i(TAG, locationInfos.toString());
        // Collects every point in order for the polyline; each point also gets its own marker
        // titled with its reported time.
        List<LatLng> decode = new ArrayList<LatLng>();
        for (int i = 0; i < locationInfos.size(); i++) {
            decode.add(new LatLng(locationInfos.get(i).loc[0], locationInfos.get(i).loc[1]));
            MarkerOptions mp = new MarkerOptions();
            mp.position(new LatLng(locationInfos.get(i).loc[0], locationInfos.get(i).loc[1]));
            String type = locationInfos.get(i).type;
            String viewText = locationInfos.get(i).reportedDate;
            mp.title(viewText);
            Marker marker = googleMap.addMarker(mp);
            // The snippet stores the point's index as text, which onMarkerClick parses back to
            // move the seek bar to that point.
            marker.setSnippet(i + "");
            listMarker.add(marker);
        }
        googleMap.addPolyline(new PolylineOptions().addAll(decode).color(
                getResources().getColor(R.color.title_color)));
        // The camera starts on the last point; with no points a toast is shown and the seek bar
        // stays as it was.
        if (decode != null && decode.size() > 0) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(decode.get(decode.size() - 1),
                    15f));
            seekb_foot_progress.setProgress(0);
            // Progress ranges over point indexes: with 5 points the maximum is 4, so progress 0 to
            // 4 maps to locationInfos 0 to 4.
            seekb_foot_progress.setMax(locationInfos.size() - 1);
            seek_enable = true;
            seekb_foot_progress.setEnabled(true);
        }
        else {
            ToastUtil.showToast(this, R.string.there_is_no_data, 3000);
        }
    }

    /**
     * Accumulates every page of the current day; it is only emptied by the
     * MESSAGE_HISTORY_LOCATION_NEW_DAY message below.
     */
    private List<DeviceHistoryLocations.LocationInfo> locationInfos = new ArrayList<>();
    /**
     * Runs on the main thread and handles both the playback tick (what 0) and the paged history
     * results posted by DeviceService.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Drops any pending tick before scheduling the next, so repeated sends from
                    // onResume never start a second tick loop.
                    handler.removeMessages(0);
                    if(seekb_foot_progress != null && isPlaying){
                        try {
                            if(seekb_foot_progress.getProgress() < seekb_foot_progress.getMax()){
                                seekb_foot_progress.setProgress(seekb_foot_progress.getProgress() + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The tick reschedules itself even when paused or at the end; with speed 4, 4
                    // % 3 is 1, giving a 1200 ms delay.
                    handler.sendEmptyMessageDelayed(0, SPEEDS[speed % SPEEDS.length ]);
                    break;

                case DeviceService.MESSAGE_HISTORY_LOCATION:
                    // A full page triggers a request for the next one with the same day; a shorter
                    // or null page ends paging and draws everything collected.
                    List<DeviceHistoryLocations.LocationInfo> temps = (List<DeviceHistoryLocations.LocationInfo>)msg.obj;
                    if (temps != null) {
                        locationInfos.addAll(temps);
                        // a full page of 50 means more points may follow
                        if (temps.size() == DeviceService.HISTORY_LOCATIONPAGER_SIZE) {
                            deviceService.getHistoryLocation(queryDay, ZxhdCommonConstants.INTERACT_DEVICE_ID);
                        }
                        else {
                            freshUI();
                        }
                    }else{
                        freshUI();
                    }
                    break;
                // Resets the collected points so pages from a newly requested day start from an
                // empty list.
                case DeviceService.MESSAGE_HISTORY_LOCATION_NEW_DAY:
                    locationInfos.clear();
                    break;
            }
        }
    };
    // 滑动方向
    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    /**
     * Increments without bound on each tap; every use reduces it modulo the array length, so it
     * cycles 0, 1, 2, 0.
     */
    private int speed = 0; // 播放速度

    /**
     * Called both from onMapReady and onResume; it acts only once, when the ready map exists and
     * has not yet been adopted.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        try {
            if (googleMap == null && readyMap != null) {
                googleMap = readyMap;
                UiSettings uisettings = googleMap.getUiSettings();
                if (uisettings != null) {
                    uisettings.setZoomControlsEnabled(false);
                }
                if (googleMap != null) {
                    setUpMap();
                    // Draws data that arrived before the map did, which freshUI flagged by setting
                    // freshPending.
                    if (freshPending) {
                        freshUI();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity for location, marker and camera callbacks and hides the built-in
     * my-location button.
     */
    private void setUpMap() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnCameraChangeListener(this);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_care_footprint_google_layout);

        // 初始化控件
        sp = getSharedPreferences("preferences_key", 0);
        // The service posts its results back through handler, so handler must exist before any
        // history request is made.
        deviceService = new DeviceService(handler);
        list = new LinkedList<Position>();
        listMarker = new LinkedList<Marker>();
        initView();
        mapView = (MapView) findViewById(R.id.foot_print_google_map);
        // MapView needs its lifecycle forwarded before the map is requested; the map is then
        // delivered later to onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                readyMap = map;
                setUpMapIfNeeded();
            }
        });
        // Today's date in yyyy-MM-dd form is the initial query day; initView must already have run
        // because getData touches the play box.
        String time = sdf_2.format(new Date(System.currentTimeMillis()));
        tv_calendar_date.setText(time);
        queryDay = time;
        getData(time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        setUpMapIfNeeded();
        // Starts (or restarts) the playback tick loop; it only advances the seek bar while
        // isPlaying is true.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
        // Stops the tick loop so no playback steps run while the screen is paused.
        handler.removeMessages(0);
        if (googleMap != null&&playThread!=null) {
            playThread.interrupt();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        viewtitle_foot_print = (ViewTitleBar)findViewById(R.id.viewtitle_foot_print);
        viewtitle_foot_print.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imagev_calendar_back = (ImageView)findViewById(R.id.imagev_calendar_back);
        imagev_calendar_back.setOnClickListener(this);
        imagev_calendar_next = (ImageView)findViewById(R.id.imagev_calendar_next);
        imagev_calendar_next.setOnClickListener(this);
        tv_calendar_date = (TextView)findViewById(R.id.tv_calendar_date);
        ll_week_text = (LinearLayout)findViewById(R.id.ll_week_text);
        ll_show_canlendar = (LinearLayout)findViewById(R.id.ll_show_canlendar);
        ll_show_canlendar.setOnClickListener(this);
        seekb_foot_progress = (SeekBar)findViewById(R.id.seekb_foot_google_progress);
        seekb_foot_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, whether from the user, a tick or a marker tap, moves the
                // camera to that point's index.
                moveToPoint(progress);
                mSeekprogress = progress;
            }
        });
        seek_enable = false;
        seekb_foot_progress.setEnabled(seek_enable);
        checkb_play_print = (CheckBox)findViewById(R.id.checkb_play_print);
        checkb_play_print.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                	isPlaying = true;
                    // Starting from the beginning resets the range to the current point count,
                    // covering data loaded since the last draw.
                    if (mSeekprogress == 0) {
                    	seekb_foot_progress.setProgress(mSeekprogress);
                    	seekb_foot_progress.setMax(locationInfos.size()-1);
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
        // 播放速度
        tv_play_velocity = (TextView)findViewById(R.id.tv_play_velocity);
        tv_play_velocity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new index picks the matching background, e.g. speed 2 shows the third speed
                // image and the tick uses 700 ms.
                speed++;
                int position = speed % SPEEDS_RES.length;
                tv_play_velocity.setBackgroundResource(SPEEDS_RES[position]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show_canlendar:
                PopWindowCalendar canlendar = new PopWindowCalendar(BabyCareFootprintActivityGoogle.this);
                canlendar.setOnCalendarCallback(this);
                canlendar.showAsDropDown(ll_week_text, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Disables and unchecks the play box so playback cannot run while a new day's data is being
     * fetched.
     */
    private void getData(String queryDay) {
        checkb_play_print.setEnabled(false);
        checkb_play_print.setChecked(false);
        String deviceid = sp.getString("last_device_id", "");
        // A request is only sent when a last device id is stored; it queries with the interacting
        // device id constant for the given day.
        if (!TextUtils.isEmpty(deviceid)) {
            deviceService.getHistoryLocation(queryDay, ZxhdCommonConstants.INTERACT_DEVICE_ID);
        }
    }

    /**
     * 移动到指定的点
     * 
     * @param position
     */
    private void moveToPoint(int position) {
        // position must be valid in both locationInfos and listMarker; an empty history makes this
        // a no-op.
        if (locationInfos.size() > 0) {
            LatLng p = null;
            p = new LatLng(locationInfos.get(position).loc[0], locationInfos.get(position).loc[1]);
            // Both branches make the same 15x zoom move; the first call only clears isFirst.
            if (isFirst) {
                isFirst = false;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 15f));
            }
            else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 15f));
            }
            // Remembers the selected marker so its info window can be reopened when the camera
            // changes.
            markerBaby = listMarker.get(position);
            markerBaby.showInfoWindow();
        }
    }



    @Override
    public void onCameraChange(CameraPosition position) {
        // Camera movement can close the info window, so the selected marker's window is shown
        // again after each change.
        if (markerBaby != null) {
            markerBaby.showInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The snippet holds the index set in freshUI; a value of -1 would be ignored.
        if (Integer.parseInt(marker.getSnippet()) != -1) {
            moveToPoint(Integer.parseInt(marker.getSnippet()));
            seekb_foot_progress.setProgress(Integer.parseInt(marker.getSnippet()));
        }
        // Returning true consumes the click, so the map's default marker behaviour does not run on
        // top of moveToPoint.
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void clickCallback(CustomDate date) {
        tv_calendar_date.setText(date.toString());
        int year_c = date.getYear();
        int month_c = date.getMonth();
        int day_c = date.getDay();
        // Builds the query day in the same zero-padded form as sdf_2, e.g. month 3 and day 7
        // become 03 and 07.
        queryDay = String.format("%04d-%02d-%02d", year_c, month_c, day_c);
        getData(queryDay);
        // Resets playback to the first point and disables seeking until freshUI enables it for the
        // new data.
        mSeekprogress = 0;
        seekb_foot_progress.setProgress(0);
        seek_enable = false;
        seekb_foot_progress.setEnabled(false);
    }

    @Override
    public void changeCallback(CustomDate date) {

    }
}
