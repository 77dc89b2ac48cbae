/*
 * Wraps the app's device-related server calls for watches: location, device lists and details,
 * profile edits, fences, IMEI checks and binding, contacts, song lists, notices, desktop image
 * upload and watch instructions. Each public method builds a URL under Constats.ZXHD_HTTP_URL,
 * sends it through a Volley helper class or the inherited connect(...), and turns the JSON reply
 * into a result. Results go out in two ways: as Message objects sent to the Handler given to the
 * constructor, or posted on the default EventBus as Message objects, Integers, Booleans or the
 * list wrapper classes at the end of the class. History-location paging and the online-check flag
 * are per-instance state, so repeated calls should reuse one DeviceService.
 */
package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.fragment.main.MapHelper;
import com.mirodex.xdwswatch.http.AddDeviceFenceVolleyHttp;
import com.mirodex.xdwswatch.http.ChangeDeivceNickVolleyHttp;
import com.mirodex.xdwswatch.http.ChangeDeviceBirthdayVolleyHttp;
import com.mirodex.xdwswatch.http.ChangeDeviceSexVolleyHttp;
import com.mirodex.xdwswatch.http.ChangeDeviceWatchNumberVolleyHttp;
import com.mirodex.xdwswatch.http.CheckDeviceImeiVolleyHttp;
import com.mirodex.xdwswatch.http.DeleteDeviceFenceVolleyHttp;
import com.mirodex.xdwswatch.http.EditDeviceFenceVolleyHttp;
import com.mirodex.xdwswatch.http.GetCurrentDeviceLocationVolleyHttp;
import com.mirodex.xdwswatch.http.GetDeviceDetailVolleyHttp;
import com.mirodex.xdwswatch.http.GetDeviceFenceVolleyHttp;
import com.mirodex.xdwswatch.http.GetEduSongListVolleyHttp;
import com.mirodex.xdwswatch.http.GetHistoryDeviceLocationVolleyHttp;
import com.mirodex.xdwswatch.http.IContactVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.MultipartRequest;
import com.mirodex.xdwswatch.http.ShuosuoSyncContactsVolleyHttp;
import com.mirodex.xdwswatch.modle.BaseDataList;
import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.modle.DeviceFenceList;
import com.mirodex.xdwswatch.modle.DeviceHistoryLocations;
import com.mirodex.xdwswatch.modle.DeviceLocationInfo;
import com.mirodex.xdwswatch.modle.DeviceNoticeSetState;
import com.mirodex.xdwswatch.modle.FamilyMember;
import com.mirodex.xdwswatch.modle.MySIM;
import com.mirodex.xdwswatch.modle.NewFenceInfo;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.modle.ShuosuoContactList;
import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.sqlite.dao.BabyEduDBDao;
import com.mirodex.xdwswatch.sqlite.dao.DeviceNoticeDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Base64Util;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ImageUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mRequestQueue, connect(...), newThreadHandler, getTimeZone() and the params field used below are
 * not declared in this class, so they come from BaseService. Every request is asynchronous: each
 * public method returns at once and its result only arrives later through a callback.
 */
public class DeviceService extends BaseService {
    protected static final String TAG = "DeviceService";
    /**
     * These ints are the "what" codes of the Messages this class sends to handler or posts on
     * EventBus, so receivers must switch on the same constants.
     */
    public static final int MESSAGE_DEVICE_INFO = 1;// 手表详细信息
    public static final int MESSAGE_LOCATION_INFO = 2;// 手表位置信息
    public static final int MESSAGE_HISTORY_LOCATION = 10;// 历史位置
    public static final int MESSAGE_HISTORY_LOCATION_NEW_DAY = 11;// 新一天的历史位置
    public static final int MESSAGE_ADD_NEW_FENCE = 12;// 新建围栏成功
    public static final int MESSAGE_ADD_NEW_FENCE_ERROR = 13;
    public static final int MESSAGE_FENCE_LIST = 14;// 围栏列表
    public static final int MESSAGE_Edit_FENCE = 15;// 编辑围栏成功
    public static final int MESSAGE_DELETE_FENCE = 16;// 删除围栏成功
    public static final int MESSAGE_IMEI_ERROR = 22;// 检测IMEI码失败
    /**
     * Sent as pageSize and also used to decide paging: a reply holding exactly this many points
     * means another page may follow.
     */
    public static final int HISTORY_LOCATIONPAGER_SIZE = 50;// 历史位置 每页返回条数
    public static final String JOIN_BIND_SELF = "JOIN_BIND_SELF"; // 加入自己的
    public static final String JOIN_GOTO_ASSOCIATE = "JOIN_GOTO_ASSOCIATE"; // 联系报名
    public static final String JOIN_HAD_ASSOCIATE = "JOIN_HAD_ASSOCIATE"; // 已加入
    public static final String JOIN_IS_CHECKING = "JOIN_IS_CHECKING";
    public static final String JOIN_CONTACTS_FULL = "JOIN_CONTACTS_FULL";
    public static final int MESSAGE_IMEI_NO_BIND = 17; // 未绑定
    public static final int MESSAGE_JOIN_FAMILY = 18; // 报名成功
    public static final int MESSAGE_DEVICE_BINDED = 19; // 设备已经绑定号码
    public static final int MESSAGE_DEVICE_BINDED_GROUPS = 20; // 设备属于其他亲情家族
    public static final int MESSAGE_DEVICE_LIST = 21; // 设备列表
    public static final int MESSAGE_FAMILY_CONTACTS_GROUP_ID = 22; // 家庭联系人groupId
    public static final int MESSAGE_FAMILY_CONTACTS = 23; // 家庭联系人列表
    public static final int MESSAGE_DESKTOP_SET_SUCC = 24; // 桌面设置成功
    public static final int MESSAGE_DESKTOP_SET_FAIL = 25; // 桌面设置失败
    public static final int MESSAGE_INSTRUCTION_CR_SUCC = 26;
    public static final int MESSAGE_INSTRUCTION_CR_FAIL = 27;
    public static final int MESSAGE_BIND_ERROR_SN = 28; // 绑定失败
    public static final int MESSAGE_BIND_SUCC = 29; // 绑定成功
    public static final int MESSAGE_IMEI_DEVICE_NO_FAMALY = 30;
    public static final int MESSAGE_IMEI_IN_FAMALY = 31;
    public static final int MESSAGE_IMEI_HAVA_FAMALY = 32;
    public static final int BABYEDU_DATA_GET_SUCC = 33;
    public static final int MODIFY_SIM_SUCCESS = 34;
    /**
     * queryDay and historyLocationPagernum carry history paging between calls to
     * getHistoryLocation; a page number of -1 marks the current day as fully loaded.
     */
    private String queryDay = "";// 查询日期
    private int historyLocationPagernum = 1;
    /**
     * One Gson instance is reused by every response callback of this service.
     */
    private Gson gson;
    /**
     * Only the one-argument constructor sets this, so methods that call handler.sendMessage need
     * that constructor.
     */
    private Handler handler;
    /**
     * Read once from ZxhdCommonConstants.context when the instance is created, and used for
     * toasts, strings and DAO access.
     */
    private Context context = ZxhdCommonConstants.context;
    /**
     * Created on first use in initSongList and then kept for later calls.
     */
    private BabyEduDBDao babyEduDBServer;

    /**
     * Use this constructor when the caller consumes handler messages, for example location,
     * history, fence, detail or song-list results.
     */
    public DeviceService(Handler handler) {
        super(ZxhdCommonConstants.context);
        this.handler = handler;
        gson = new Gson();
    }

    /**
     * Leaves handler unset, so it suits callers that only listen for EventBus posts.
     */
    public DeviceService() {
        super(ZxhdCommonConstants.context);
        gson = new Gson();
    }

    /**
     * 获取手表基本信息
     */
    public void getDeviceLocation() {
        // Builds the request helper and its listener first; the request itself is sent at the end
        // only when a current device id exists.
        final GetCurrentDeviceLocationVolleyHttp getCurrentDeviceLocationVolleyHttp = new GetCurrentDeviceLocationVolleyHttp(
                context, mRequestQueue);
        getCurrentDeviceLocationVolleyHttp
                .setListener(new GetCurrentDeviceLocationVolleyHttp.GetCurrentLocationVolleyHttpListener() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.d(TAG, "getDeviceLocation.response = "
                                + response);
                        // A reply whose success flag is false, or missing, is dropped without a
                        // message or toast.
                        if (response.optBoolean("success")) {
                            DeviceLocationInfo deviceLocationInfo = gson
                                    .fromJson(
                                            response.toString(),
                                            DeviceLocationInfo.class);
                            Message message = Message.obtain();
                            message.what = MESSAGE_LOCATION_INFO;
                            // Only the data part of the parsed DeviceLocationInfo reaches the
                            // handler, as the message obj.
                            message.obj = deviceLocationInfo.data;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtil.d(TAG, " getDeviceLocation 网络连接失败");
                        ToastUtil
                                .showToast(context,
                                        R.string.error_get_device_location,
                                        5000);
                    }

                });

        // The device's default time-zone ID becomes the last path segment, encoded with
        // Base64Util.getBase64 so that characters such as '/' in the ID don't split the URL path.
        String timeZone = TimeZone.getDefault().getID();
        LogUtil.i(TAG, "timeZone======================" + timeZone);
        timeZone = Base64Util.getBase64(timeZone.getBytes());

        // The path carries 2 when AndroidUtil.isZh(context) is true and 3 otherwise; the server
        // reads this segment as a location preference.
        int locationPreference = 3;
        if (AndroidUtil.isZh(context)) {
            locationPreference = 2;
        }
        // With an empty ZxhdCommonConstants.DEVICE_ID nothing is sent, so neither the success
        // message nor the error toast appears.
        if (!TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID)) {

            String url = Constats.ZXHD_HTTP_URL + "api/device/address/current/"
                    + ZxhdCommonConstants.DEVICE_ID + "/" + locationPreference
                    + "/" + timeZone;
            LogUtil.i(TAG, "url" + url);
            Map<String, String> params = new HashMap<String, String>();
            getCurrentDeviceLocationVolleyHttp
                    .addJsonObjectRequest(url, params);
        }

    }

    /***
     * 根据用户id 获取设备列表
     */
    public void getDeviceList() {
        getDeviceList(ZxhdCommonConstants.USER_ID);
    }

    /***
     * 根据用户id 获取设备列表
     */
    public void getDeviceList(String userId) {
        // Uses the same endpoint as getAllDeviceList; the two differ only in the wrapper type and
        // in how it is posted.
        String url = Constats.ZXHD_HTTP_URL + "api/user/deviceList/" + userId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                try {
                    boolean success = res.getBoolean("success");
                    if (success) {
                        // getJSONArray throws when "data" is missing or not an array; the catch
                        // below then only prints the stack trace and nothing is posted.
                        String json = res.getJSONArray("data").toString();

                        Type listType = new TypeToken<ArrayList<Device>>() {
                        }.getType();
                        DeviceDataList deviceList = new DeviceDataList();
                        deviceList.content = gson.fromJson(json, listType);
                        // Sticky, so a subscriber that registers later still receives the last
                        // device list posted.
                        EventBus.getDefault().postSticky(deviceList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /***
     * 根据用户id 获取全部设备列表, posted (not sticky) as AllDeviceDataList
     */
    public void getAllDeviceList(String userId) {
        // optString("data") returns the array as JSON text, which Gson then reads as a list of
        // Device.
        String url = Constats.ZXHD_HTTP_URL + "api/user/deviceList/" + userId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                if (res.optBoolean("success")) {
                    AllDeviceDataList deviceList = new AllDeviceDataList();
                    deviceList.content = gson.fromJson(res.optString("data"),
                            new TypeToken<ArrayList<Device>>() {
                            }.getType());
                    EventBus.getDefault().post(deviceList);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /***
     * 根据设备Id 获取设备详细信息
     */
    public void getDeviceDetail(String device_userId) {

        // With no id, the user sees a bind-a-device hint and no request is made.
        if (TextUtils.isEmpty(device_userId)) {
            ToastUtil.showToast(context, R.string.babycare_set_hint_bind_device, 3000);
            return;
        }
        String url = Constats.ZXHD_HTTP_URL + "api/user/device/info/" + device_userId;

        Map<String, String> params = new HashMap<String, String>();
        GetDeviceDetailVolleyHttp getDeviceDetailVolleyHttp = new GetDeviceDetailVolleyHttp(
                context, mRequestQueue);

        getDeviceDetailVolleyHttp
                .setCallback(new GetDeviceDetailVolleyHttp.GetDeviceCallBack() {

                    @Override
                    public void successCallback(JSONObject response) {
                        // The parsed Device goes to handler as MESSAGE_DEVICE_INFO.
                        JSONObject data = response.optJSONObject("data");
                        if (!TextUtils.isEmpty(data.toString())) {
                            Device mDevice = gson.fromJson(data.toString(),
                                    Device.class);
                            Message message = Message.obtain();
                            message.what = MESSAGE_DEVICE_INFO;
                            message.obj = mDevice;
                            handler.sendMessage(message);
                        }
                    }
                });
        getDeviceDetailVolleyHttp.addJsonObjectRequest(url, params);
    }

    /***
     * 修改手表性别
     */
    public void changeDeviceSex(String sex, String deviceInfoId) {

        // The sex, nickname, birthday and watch-number edits all send deviceInfoId plus one
        // changed field to api/user/device/info, and each does nothing when deviceInfoId is empty.
        if (!TextUtils.isEmpty(deviceInfoId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceInfoId", deviceInfoId);
            params.put("sex", sex);

            String url = Constats.ZXHD_HTTP_URL + "api/user/device/info";
            ChangeDeviceSexVolleyHttp changeDeviceSexVolleyHttp = new ChangeDeviceSexVolleyHttp(
                    context, mRequestQueue);

            changeDeviceSexVolleyHttp
                    .setCallback(new ChangeDeviceSexVolleyHttp.ChangeSexCallback() {

                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast(context,
                                    R.string.change_success, 5000);

                        }
                    });

            changeDeviceSexVolleyHttp.addStringRequest(url, params);
        }
    }

    /***
     * 修改昵称
     */
    public void changeNickName(String nick, String deviceInfoId) {

        // The same endpoint as the sex edit; here the nickname is sent under the key "userName".
        if (!TextUtils.isEmpty(deviceInfoId)) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceInfoId", deviceInfoId);
            params.put("userName", nick);

            String url = Constats.ZXHD_HTTP_URL + "api/user/device/info";

            ChangeDeivceNickVolleyHttp changeDeivceNickVolleyHttp = new ChangeDeivceNickVolleyHttp(
                    context, mRequestQueue);

            changeDeivceNickVolleyHttp
                    .setCallback(new ChangeDeivceNickVolleyHttp.ChangeNickCallback() {

                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast(context,
                                    R.string.change_success, 5000);
                        }
                    });

            changeDeivceNickVolleyHttp.addStringRequest(url, params);
        }
    }

    /***
     * 修改生日
     */
    public void changeBirthday(String currentBirthday, String deviceInfoId) {

        // Only delegates; the empty-id check and the request are in changeBrithdayHttp.
        changeBrithdayHttp(currentBirthday, deviceInfoId);
    }

    private void changeBrithdayHttp(String brithday, String deviceInfoId) {
        if (!TextUtils.isEmpty(deviceInfoId)) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceInfoId", deviceInfoId);
            params.put("birthday", brithday);

            String url = Constats.ZXHD_HTTP_URL
                    + "api/user/device/info";
            ChangeDeviceBirthdayVolleyHttp changeDeviceBirthdayVolleyHttp = new ChangeDeviceBirthdayVolleyHttp(
                    context, mRequestQueue);

            changeDeviceBirthdayVolleyHttp
                    .setCallback(new ChangeDeviceBirthdayVolleyHttp.ChangeBirthdayCallback() {

                        @Override
                        public void onSuccess() {

                            ToastUtil.showToast(context,
                                    R.string.change_success, 5000);

                        }
                    });
            changeDeviceBirthdayVolleyHttp.addStringRequest(url, params);
        }
    }

    /***
     * 修改手表号码
     */
    public void changeWatchNumber(final String number, final String deviceInfoId) {

        // number and deviceInfoId are final because the success callback uses them after this
        // method has returned.
        if (!TextUtils.isEmpty(deviceInfoId)) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceInfoId", deviceInfoId);
            params.put("mobilePhone", number);

            String url = Constats.ZXHD_HTTP_URL + "api/user/device/info";
            ChangeDeviceWatchNumberVolleyHttp changeDeviceWatchNumberVolleyHttp = new ChangeDeviceWatchNumberVolleyHttp(
                    context, mRequestQueue);

            changeDeviceWatchNumberVolleyHttp
                    .setCallback(new ChangeDeviceWatchNumberVolleyHttp.ChangeDeviceWatchNumberCallback() {

                        @Override
                        public void onSuccess() {
                            // On success the new number is saved under the "device_sim" preference
                            // before the toast and the event, so readers of that preference see
                            // the updated value.
                            SharedPreferencesUtils.put(context, "device_sim",
                                    number);
                            ToastUtil.showToast(context,
                                    R.string.change_success, 5000);
                            MySIM mySIM = new MySIM();
                            mySIM.mobilePhone = number;
                            mySIM.deviceInfoId = deviceInfoId;
                            // Sticky, so screens opened later can pick up the latest number change
                            // for that deviceInfoId.
                            EventBus.getDefault().postSticky(mySIM);
                        }
                    });

            changeDeviceWatchNumberVolleyHttp.addStringRequest(url, params);
        }
    }

    /***
     * 获取历史足迹
     *
     * @param deviceId
     * @param day
     */
    public void getHistoryLocation(String day, String deviceId) {

        // Asking for a different day, or the first request while queryDay is still empty, resets
        // paging to page 1 and first sends MESSAGE_HISTORY_LOCATION_NEW_DAY so the receiver can
        // clear the old points.
        if (queryDay.equals("") || !queryDay.equals(day)) {
            queryDay = day;
            historyLocationPagernum = 1;
            handler.sendEmptyMessage(MESSAGE_HISTORY_LOCATION_NEW_DAY);
        }

        // When the current day is fully loaded, no request is sent; the receiver gets
        // MESSAGE_HISTORY_LOCATION with a null obj, as if an empty page had arrived.
        if (historyLocationPagernum == -1) {
            Message message = Message.obtain();
            message.what = MESSAGE_HISTORY_LOCATION;
            handler.sendMessage(message);
        } else {
            String url = Constats.ZXHD_HTTP_URL + "api/device/address/history";
            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceId", deviceId);
            params.put("day", day);
            params.put("pageNum", historyLocationPagernum + "");
            params.put("pageSize", HISTORY_LOCATIONPAGER_SIZE + "");
            // The time zone and the map type from MapHelper go along with the request, so the
            // returned coordinates and times match what the map shows.
            params.put("timeZone", getTimeZone());
            params.put("mapType", MapHelper.getMapType() + "");

            GetHistoryDeviceLocationVolleyHttp getHistoryDeviceLocationVolleyHttp = new GetHistoryDeviceLocationVolleyHttp(
                    context, mRequestQueue);
            // The request is queued before the listener is attached; the listener below handles
            // both the reply and a network failure.
            getHistoryDeviceLocationVolleyHttp.addJsonObjectRequest(url, params);
            getHistoryDeviceLocationVolleyHttp.setListener(new GetHistoryDeviceLocationVolleyHttp.GetHistoryLocationVolleyHttpListener() {
                public void onSuccess(JSONObject response) {
                    DeviceHistoryLocations deviceHistoryLocations = gson
                            .fromJson(response.toString(),
                                    DeviceHistoryLocations.class);

                    Message message = Message.obtain();
                    message.obj = deviceHistoryLocations.data;

                    // Example: page 1 returns 50 points, so the page number becomes 2; page 2
                    // returns 17, so it becomes -1 and the next call for the same day sends
                    // nothing to the server. A null data list leaves the page number unchanged.
                    if (deviceHistoryLocations.data != null) {
                        if (deviceHistoryLocations.data.size() == HISTORY_LOCATIONPAGER_SIZE) {
                            historyLocationPagernum++;
                        } else {
                            historyLocationPagernum = -1;
                        }
                    }

                    message.what = MESSAGE_HISTORY_LOCATION;
                    handler.sendMessage(message);
                }

                ;

                // A network failure also sends MESSAGE_HISTORY_LOCATION with a null obj, and the
                // page number stays the same, so the next call asks for the same page again.
                public void onError(VolleyError error) {
                    LogUtil.i("DeviceService", "getHistoryLocation - 网络连接失败");
                    Message message = Message.obtain();
                    message.obj = null;
                    message.what = MESSAGE_HISTORY_LOCATION;
                    handler.sendMessage(message);
                }

                ;
            });
        }

    }

    /**
     * 获得围栏列表
     */
    public void getDeviceFenceList(String deviceId) {
        // The device id is the last path segment and the parameter map is empty.
        String url = Constats.ZXHD_HTTP_URL + "api/device/address/fence/" + deviceId;
        GetDeviceFenceVolleyHttp getDeviceFenceVolleyHttp = new GetDeviceFenceVolleyHttp(
                context, mRequestQueue);
        Map<String, String> mMap = new HashMap<String, String>();
        getDeviceFenceVolleyHttp.addJsonObjectRequest(url, mMap);
        getDeviceFenceVolleyHttp.setListener(new GetDeviceFenceVolleyHttp.GetDeviceFenceVolleyHttpListener() {

            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, response.toString());
                // Only code 36100 is treated as a list; any other code, like a network error, only
                // gets logged and sends no message.
                if (response.optInt("code") == 36100) {
                    DeviceFenceList fenceList = gson.fromJson(
                            response.toString(), DeviceFenceList.class);
                    Message message = Message.obtain();
                    message.what = MESSAGE_FENCE_LIST;
                    message.obj = fenceList.data;

                    handler.sendMessage(message);
                }

            }

            public void onError() {
                LogUtil.i(TAG, "getDeviceFenceList - 网络连接失败");
            }
        });
    }

    /**
     * 新建围栏
     */
    public void addNewFence(NewFenceInfo newFenceInfo) {

        // Every fence field is copied into the form map as a string.
        final AddDeviceFenceVolleyHttp addDeviceFenceVolleyHttp = new AddDeviceFenceVolleyHttp(
                context, mRequestQueue);
        String url = Constats.ZXHD_HTTP_URL + "api/device/address/fence";
        Map<String, String> mMap = new HashMap<String, String>();

        mMap.put("deviceId", newFenceInfo.deviceId);
        mMap.put("userId", newFenceInfo.userId);
        mMap.put("name", newFenceInfo.name);
        mMap.put("location", newFenceInfo.location);
        // The numeric and boolean fields are turned into text by string concatenation, so for
        // example a radius of 500 is sent as "500" and a flag as "true" or "false".
        mMap.put("radius", newFenceInfo.radius + "");
        mMap.put("type", newFenceInfo.type);
        mMap.put("status", newFenceInfo.status + "");
        mMap.put("enableEnterNotice", newFenceInfo.enableEnterNotice + "");
        mMap.put("enableLeaveNotice", newFenceInfo.enableLeaveNotice + "");
        mMap.put("description", newFenceInfo.description);

        addDeviceFenceVolleyHttp.addJsonObjectRequest(url, mMap);
        addDeviceFenceVolleyHttp
                .setListener(new AddDeviceFenceVolleyHttp.AddDeviceFenceVolleyHttpListener() {

                    public void onSuccess(JSONObject response) {
                        int code = response.optInt("code");
                        // 36320 and 36321 both count as success. 36322 (fence limit) sends
                        // MESSAGE_ADD_NEW_FENCE_ERROR after its toast, and any other code sends nothing.
                        switch (code) {
                            case 36320:
                            case 36321:
                                handler.sendEmptyMessage(MESSAGE_ADD_NEW_FENCE);
                                break;
                            case 36322:// 当前已超过最大允许的围栏
                                ToastUtil.showToast(context,
                                        R.string.fence_count_error, 5000);
                                handler.sendEmptyMessage(MESSAGE_ADD_NEW_FENCE_ERROR);
                                break;
                        }
                    }

                    public void onError() {
                        LogUtil.i(TAG, "addNewFence - 网络连接失败");

                    }
                });
    }

    /**
     * Sends the same fields as addNewFence plus fenceId, which tells the server which fence to
     * overwrite; the result is shown only as a toast and nothing is sent to handler.
     */
    public void editFence(NewFenceInfo newFenceInfo) {
        final EditDeviceFenceVolleyHttp editDeviceFenceVolleyHttp = new EditDeviceFenceVolleyHttp(
                context, mRequestQueue);
        String url = Constats.ZXHD_HTTP_URL + "api/device/address/fence";
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("fenceId", newFenceInfo.id + "");
        mMap.put("deviceId", newFenceInfo.deviceId);
        mMap.put("name", newFenceInfo.name);
        mMap.put("userId", newFenceInfo.userId);
        mMap.put("location", newFenceInfo.location);
        mMap.put("radius", newFenceInfo.radius + "");
        mMap.put("type", newFenceInfo.type);
        mMap.put("status", newFenceInfo.status + "");
        mMap.put("enableEnterNotice", newFenceInfo.enableEnterNotice + "");
        mMap.put("enableLeaveNotice", newFenceInfo.enableLeaveNotice + "");
        mMap.put("description", newFenceInfo.description);
        editDeviceFenceVolleyHttp.addJsonObjectRequest(url, mMap);
        editDeviceFenceVolleyHttp
                .setListener(new EditDeviceFenceVolleyHttp.EditDeviceFenceVolleyHttpListener() {

                    public void onSuccess(JSONObject response) {
                        int code = response.optInt("code");
                        // 36410 shows a success toast and 36411 a failure toast; any other code
                        // shows nothing.
                        switch (code) {
                            case 36410:// 编辑围栏成功
                                ToastUtil.showToast(context,
                                        R.string.change_success, 3000);
                                break;
                            case 36411:// 编辑围栏失败
                                ToastUtil.showToast(context,
                                        R.string.myset_updateinfo_fale, 5000);
                                break;

                        }
                    }

                    public void onError() {
                        LogUtil.i(TAG, "addNewFence - 网络连接失败");

                    }
                });
    }

    /**
     * The fence id is the last URL segment, with an empty parameter map.
     */
    public void deleteFence(String id) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/address/fence/" + id;
        final DeleteDeviceFenceVolleyHttp deleteDeviceFenceVolleyHttp = new DeleteDeviceFenceVolleyHttp(
                context, mRequestQueue);
        Map<String, String> mMap = new HashMap<String, String>();
        deleteDeviceFenceVolleyHttp.addJsonObjectRequest(url, mMap);
        deleteDeviceFenceVolleyHttp
                .setListener(new DeleteDeviceFenceVolleyHttp.DeleteDeviceFenceVolleyHttpListener() {

                    public void onSuccess(JSONObject response) {
                        int code = response.optInt("code");
                        // Only 36513 counts as failure; every other code, including an unexpected
                        // one, sends MESSAGE_DELETE_FENCE to handler.
                        if (code == 36513) {// 删除围栏失败
                            ToastUtil.showToast(context,
                                    R.string.deletefence_fail, 3000);

                        } else {// 删除围栏成功
                            handler.sendEmptyMessage(MESSAGE_DELETE_FENCE);

                        }

                    }

                    public void onError() {
                        LogUtil.i(TAG, "deleteFence - 网络连接失败");

                    }
                });
    }

    /**
     * 校验证码
     *
     * @param imei
     * @param userId
     */
    public void checkDeviceImei(final String imei, String userId) {

        // The result is posted on EventBus as a Message, not sent to handler, so this method also
        // works with the no-argument constructor.
        String url = Constats.ZXHD_HTTP_URL + "api/user/check/IMEI";
        LogUtil.i(TAG, "checkDeviceImei - url :: " + url);
        LogUtil.i(TAG, "checkDeviceImei - imei :: " + imei);
        CheckDeviceImeiVolleyHttp checkDeviceImeiVolleyHttp = new CheckDeviceImeiVolleyHttp(
                context, mRequestQueue);
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("deviceCode", imei);

        checkDeviceImeiVolleyHttp.addJsonObjectRequest(url, mMap);
        checkDeviceImeiVolleyHttp
                .setListener(new CheckDeviceImeiVolleyHttp.CheckDeviceImeiVolleyHttpListener() {

                    public void onSuccess(JSONObject response) {
                        LogUtil.i(TAG, "checkDeviceImei - response :: "
                                + response.toString());
                        // One Message is filled in per branch; "what" selects the outcome and obj
                        // carries a text or a value for the screen.
                        Message message = Message.obtain();
                        int code = response.optInt("code");
                        switch (code) {
                            case 23323:// 已审核加入自己的参数家族,无需报名
                                message.what = MESSAGE_IMEI_ERROR;
                                message.obj = context
                                        .getString(R.string.apply_join_bind_self);
                                EventBus.getDefault().post(message);
                                break;
                            case 23324:// 无这条IMEI信息
                                message.what = MESSAGE_IMEI_ERROR;
                                message.obj = context
                                        .getString(R.string.no_this_imei);
                                EventBus.getDefault().post(message);
                                break;
                            // The device is not bound yet, so the IMEI itself is passed on,
                            // letting the receiver continue the binding with it.
                            case 23326:
                                message.what = MESSAGE_IMEI_NO_BIND;
                                message.obj = imei;
                                EventBus.getDefault().post(message);
                                break;
                            case 23327:
                                message.what = MESSAGE_IMEI_DEVICE_NO_FAMALY;
                                EventBus.getDefault().post(message);
                                break;
                            // obj is "groupId:imei", for example "12:ABC" when data.id is "12". If
                            // the data object is missing, the exception is swallowed and obj
                            // becomes ":ABC".
                            case 23400:
                                message.what = MESSAGE_IMEI_HAVA_FAMALY;
                                String groupId = "";
                                try {
                                    groupId = response.getJSONObject("data")
                                            .optString("id");
                                } catch (Exception e) {
                                }
                                message.obj = groupId + ":" + imei;
                                EventBus.getDefault().post(message);
                                break;
                            // obj is the name field of data, or an empty string when data is
                            // missing.
                            case 23401:
                                message.what = MESSAGE_IMEI_IN_FAMALY;
                                String name = "";
                                try {
                                    name = response.getJSONObject("data")
                                            .optString("name");
                                } catch (Exception e) {
                                }
                                message.obj = name;
                                EventBus.getDefault().post(message);
                                break;
                            // Any code not listed above is shown as a generic IMEI-check error.
                            default:
                                message.what = MESSAGE_IMEI_ERROR;
                                message.obj = context
                                        .getString(R.string.zxhd_check_imei_error);
                                EventBus.getDefault().post(message);
                                break;
                        }

                    }

                    // A network failure posts the same MESSAGE_IMEI_ERROR and text as an unknown
                    // code, so the receiver cannot tell the two apart.
                    public void onError() {
                        Message message = Message.obtain();
                        LogUtil.i(TAG, "checkDeviceImei - 网络连接失败");
                        message.what = MESSAGE_IMEI_ERROR;
                        message.obj = context
                                .getString(R.string.zxhd_check_imei_error);
                        EventBus.getDefault().post(message);
                    }
                });

    }

    /**
     * 绑定手表
     *
     * @param userId
     * @param imei
     */
    public void bindDevice(String userId, String imei, String sn) {
        // userId, IMEI and SN all travel in the URL path of a PUT request; there is no body.
        String url = Constats.ZXHD_HTTP_URL + "api/user/binding/" + userId + "/" + imei
                + "/" + sn;
        connect(url, Request.Method.PUT, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                int code = res.optInt("code");
                Message message = Message.obtain();
                // Only 23320 counts as bound, and then the returned Device rides in obj. Every
                // other code, and a network error, posts MESSAGE_BIND_ERROR_SN with no obj.
                if (code == 23320) {
                    message.what = MESSAGE_BIND_SUCC;
                    Device device = gson.fromJson(res.optString("data"),
                            Device.class);
                    message.obj = device;
                } else {
                    message.what = MESSAGE_BIND_ERROR_SN;
                }
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Object object) {
                Message message = Message.obtain();
                message.what = MESSAGE_BIND_ERROR_SN;
                EventBus.getDefault().post(message);
            }
        });

    }

    /**
     * Replaces the locally stored song list for one device and type with the server's list, then
     * sends BABYEDU_DATA_GET_SUCC to handler.
     */
    public void initSongList(final String Type, final String deviceId) {
        if (babyEduDBServer == null) babyEduDBServer = BabyEduDBDao.getInstants(context);
        String url = Constats.ZXHD_HTTP_URL
                + "api/device/cwatch/watchsongslist/" + deviceId + "/" + Type;
        Map<String, String> params = new HashMap<String, String>();
        GetEduSongListVolleyHttp getSongListVolleyHttp = new GetEduSongListVolleyHttp(
                context, mRequestQueue);
        getSongListVolleyHttp.setCallback(new GetEduSongListVolleyHttp.EduSongListCallBack() {
            @Override
            public void getSongCallback(JSONObject res) {
                try {
                    boolean success = res.optBoolean("success");
                    if (success) {
                        LogUtil.i(TAG, "response==" + res.toString());

                        // The stored rows for this device and type are removed before "data" is
                        // parsed. If "data" or any song field is missing, a JSONException is
                        // thrown after the clear, so the table stays empty for that pair and no
                        // success message is sent.
                        babyEduDBServer.cleanMusicTable(deviceId, Type);
                        JSONArray data = res.getJSONArray("data");
                        List<Song> names = new ArrayList<Song>();

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            Song lesson = new Song();
                            lesson.id = jsonObject.getInt("id");
                            lesson.deviceId = jsonObject.getInt("deviceId");
                            lesson.name = jsonObject.getString("name");
                            lesson.createDate = jsonObject.getString("createDate");
                            lesson.type = jsonObject.getString("type");
                            // Every song saved from this response is stored with ishome set to
                            // "1".
                            lesson.ishome = "1";
                            names.add(lesson);
                        }
                        // All songs are added in one batch, and only after every item has parsed.
                        babyEduDBServer.addmusic(names);
                        Message message = Message.obtain();
                        message.what = BABYEDU_DATA_GET_SUCC;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        getSongListVolleyHttp.addJsonObjectRequest(url, params);
    }

    /**
     * 获取家人圈联系人列表
     *
     * @param deviceID
     */
    public void getContactsList(String deviceID) {
        // The reply holds two arrays: childWatchContact (family members) and deviceInfoVos
        // (devices). Both go out in one non-sticky FamilyMemberList event.
        String url = Constats.ZXHD_HTTP_URL + "api/user/cwatch/contactList/"
                + deviceID;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            public void onSuccess(JSONObject res) {
                try {
                    FamilyMemberList familyMemberList = new FamilyMemberList();
                    boolean status = res.getBoolean("success");
                    if (status) {
                        JSONObject data = res.optJSONObject("data");
                        JSONArray fMembers = data.optJSONArray("childWatchContact");
                        Type type = new TypeToken<List<FamilyMember>>() {
                        }.getType();
                        List<FamilyMember> familyMenbers = gson.fromJson(
                                fMembers.toString(), type);

                        // groupId is copied from each member until the first member whose status
                        // or sosStatus is "1"; that member sets syncStatus to false and ends the
                        // loop. Example: members A, B, C with B flagged gives B's groupId; with
                        // none flagged it gives C's.
                        if (familyMenbers != null && familyMenbers.size() > 0) {
                            familyMemberList.content = familyMenbers;
                            for (FamilyMember familyMember : familyMemberList.content) {
                                familyMemberList.groupId = familyMember.groupId;
                                if ("1".equals(familyMember.status) || "1".equals(familyMember.sosStatus)) {
                                    familyMemberList.syncStatus = false;
                                    break;
                                }
                            }
                        } else {
                            familyMemberList.content = new ArrayList<FamilyMember>();
                        }

                        // A missing deviceInfoVos array makes devicesArray null, so toString
                        // throws; the catch below swallows it and no event is posted at all.
                        JSONArray devicesArray = data.optJSONArray("deviceInfoVos");
                        Type type1 = new TypeToken<List<Device>>() {
                        }.getType();
                        familyMemberList.devices = gson.fromJson(devicesArray.toString(), type1);

                        EventBus.getDefault().post(familyMemberList);
                    } else {
                        // When success is false the event is still posted, with an empty member
                        // list and no devices.
                        familyMemberList.content = new ArrayList<FamilyMember>();
                        EventBus.getDefault().post(familyMemberList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(context, R.string.network_faile, 3000);
            }

        });
    }

    /**
     * 获取语音联系人列表
     *
     * @param deviceID
     */
    public void getSetContactList(String deviceID) {
        // The whole reply is parsed as ShuosuoContactList; an empty or missing list posts a
        // SetContactDataList with syncStatus false and no contacts.
        String url = Constats.ZXHD_HTTP_URL + "api/device/contacts/" + deviceID;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "getContactList.res:" + res.toString());
                ShuosuoContactList shuosuoContactList = gson.fromJson(res.toString(), ShuosuoContactList.class);
                // Only a non-empty list is split and ordered by handlerSetContact.
                if (shuosuoContactList == null || shuosuoContactList.data == null || shuosuoContactList.data.size() <= 0) {
                    SetContactDataList setContactDataList = new SetContactDataList();
                    setContactDataList.syncStatus = false;
                    EventBus.getDefault().post(setContactDataList);
                } else {
                    SetContactDataList setContactDataList = handlerSetContact(shuosuoContactList.data);
                    EventBus.getDefault().post(setContactDataList);
                }


            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "getContactList.联网失败");
            }
        });
    }

    /**
     * 增加/修改设置界面的联系人
     *
     * @param contact
     */
    public void modifySetContact(ShuosuoContact contact) {
        // An empty contactsId means a new contact; otherwise the same fields plus contactsId
        // update an existing one.
        LogUtil.i(TAG, "ShuosuoContact:" + contact);
        String url = Constats.ZXHD_HTTP_URL + "api/device/contacts";
        Map<String, String> params = new HashMap<>();
        params.put("name", contact.name);
        params.put("number", contact.number);
        params.put("type", contact.type);
        params.put("urgent", contact.urgent);
        params.put("deviceId", contact.deviceId);
        // A new contact is sent with PUT, and the resulting code goes to checkContactCode for the
        // toast and event.
        if (TextUtils.isEmpty(contact.contactsId)) {//add
            connect(url, params, Request.Method.PUT, new IContactVolleyHttpCallBack() {
                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "addContact.res:" + res.toString());

                    int code = res.optInt("code");

                    checkContactCode(code);
                }

                @Override
                public void onError(Object object) {
                    LogUtil.i(TAG, "addContact.联网失败");
                }
            });
        } else {//modify
            params.put("contactsId", contact.contactsId);
            // Method 1 is Volley's Request.Method.POST, which is used for updates here.
            connect(url, params, 1, new IContactVolleyHttpCallBack() {
                @Override
                public void onSuccess(JSONObject res) {
                    int code = res.optInt("code");
                    LogUtil.i(TAG, "addContact.res:" + res.toString());
                    checkContactCode(code);
                }

                @Override
                public void onError(Object object) {
                    LogUtil.i(TAG, "addContact.联网失败");
                }
            });
        }
    }

    /**
     * 同步联系人
     *
     * @param deviceID
     */
    public void syncContacts(String deviceID) {
        // The request uses the inherited params map rather than a map built here.
        String url = Constats.ZXHD_HTTP_URL + "api/device/sync/contacts/" + deviceID;
        LogUtil.i(TAG, "url:" + url);
        ShuosuoSyncContactsVolleyHttp shuosuoSyncContactsVolleyHttp = new ShuosuoSyncContactsVolleyHttp(
                context, mRequestQueue);
        shuosuoSyncContactsVolleyHttp.addJsonObjectRequest(url, params);
        shuosuoSyncContactsVolleyHttp
                .setListener(new ShuosuoSyncContactsVolleyHttp.SyncContactsVolleyHttpListener() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.i(TAG, "syncContacts.response:" + response.toString());

                        int code = response.optInt("code");

                        // The code is handled first (toast and Message), and then the success flag
                        // is posted on its own as a Boolean, false when the flag is missing.
                        checkContactCode(code);

                        EventBus.getDefault().post(response.optBoolean("success", false));
                    }

                    @Override
                    public void onError() {
                        LogUtil.i(TAG, "syncContacts: 网络连接失败");
                    }
                });
    }

    /**
     * 删除联系人
     *
     * @param contactsId
     */
    public void deleteContact(String contactsId) {
        // Method 3 is Volley's Request.Method.DELETE, with the contact id as the last path
        // segment.
        String url = Constats.ZXHD_HTTP_URL + "api/device/contacts/" + contactsId;
        connect(url, params, 3, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "deleteContact.res:" + res.toString());
                int code = res.optInt("code");
                checkContactCode(code);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "deleteContact.联网失败");
            }
        });
    }

    /**
     * Every server code is first posted as a Message whose "what" is the raw code, so subscribers
     * see even codes that get no toast below.
     */
    protected void checkContactCode(int code) {
        Message message = Message.obtain();
        message.what = code;
        EventBus.getDefault().post(message);
        // Only the nine codes named in IContactVolleyHttpCallBack show a toast; any other code
        // only produces the Message above.
        switch (code) {
            case IContactVolleyHttpCallBack.MODIFY_SUCCESS://修改成功！
                ToastUtil.showToast(context,
                        R.string.change_success, 5000);
                break;
            case IContactVolleyHttpCallBack.MODIFY_FAIL://修改失败
                ToastUtil.showToast(context,
                        R.string.myset_updateinfo_fale, 5000);
                break;
            case IContactVolleyHttpCallBack.ADD_SUCCESS://添加成功
                ToastUtil.showToast(context,
                        R.string.add_succ, 5000);
                break;
            case IContactVolleyHttpCallBack.ADD_FAIL://添加失败
                ToastUtil.showToast(context,
                        R.string.add_fail, 5000);

                break;
            case IContactVolleyHttpCallBack.DELETE_SUCCESS://删除成功
                ToastUtil.showToast(context,
                        R.string.delete_succ, 5000);
                break;
            case IContactVolleyHttpCallBack.DELETE_FAIL://删除失败
                ToastUtil.showToast(context,
                        R.string.delete_fail, 5000);
                break;
            case IContactVolleyHttpCallBack.UPDATE_SUCCESS://同步成功
                ToastUtil.showToast(context,
                        R.string.babycare_set_Synchronize_contacts_success, 5000);
                break;
            case IContactVolleyHttpCallBack.UPDATE_FAIL://同步失败
                ToastUtil.showToast(context,
                        R.string.babycare_set_Synchronize_contacts_fale, 5000);
                break;
            case IContactVolleyHttpCallBack.DEVICE_NOT_ONLINE://离线同步失败
                ToastUtil.showToast(context,
                        R.string.offine_syn_fail, 5000);
                break;
        }
    }

    /**
     * Builds the event for the contact settings screen: contacts whose source is "1" come first,
     * then those with source "2", each group in server order.
     */
    private SetContactDataList handlerSetContact(List<ShuosuoContact> data) {
        SetContactDataList setContactDataList = new SetContactDataList();
        List<ShuosuoContact> list = new ArrayList<>();
        List<ShuosuoContact> list2 = new ArrayList<>();

        // A contact with any other source is left out of content, but it still counts toward
        // syncStatus and the SOS slots.
        for (ShuosuoContact shuosuoContact : data) {
            if ("1".equals(shuosuoContact.source))
                list.add(shuosuoContact);
            else if ("2".equals(shuosuoContact.source))
                list2.add(shuosuoContact);
            // One contact with syncStatus "1" is enough to turn the list's syncStatus false.
            if ("1".equals(shuosuoContact.syncStatus))
                setContactDataList.syncStatus = false;
            // urgent "1" fills sos1 and "2" fills sos2; if several contacts share a value, the
            // last one in server order wins.
            if ("1".equals(shuosuoContact.urgent))
                setContactDataList.sos1 = shuosuoContact;
            if ("2".equals(shuosuoContact.urgent))
                setContactDataList.sos2 = shuosuoContact;
        }

        // Appending list2 to list gives the order: source "1" first, then source "2".
        list.addAll(list2);
        setContactDataList.content = list;
        return setContactDataList;
    }

    /**
     * 改变手表语音桌面
     *
     * @param deviceId
     * @param desktopDrawable
     */
    public void changeDeviceDesktopBg(final String deviceId,
                                      final Drawable desktopDrawable) {
        // The file work and the request setup run on a new background thread; the Volley callbacks
        // below still run wherever the queue delivers them.
        new Thread(new Runnable() {

            @Override
            public void run() {
                //压缩图片并保存到本地
                Bitmap bitmap = ((BitmapDrawable) desktopDrawable).getBitmap();

                // The cast above needs a BitmapDrawable, or it throws ClassCastException on this
                // thread. The image is then scaled with the 240 by 240 arguments before saving.
                bitmap = ImageUtil.zoomBitmap(bitmap, 240, 240);
                // The image is saved under a folder named by ZxhdCommonConstants.DEVICE_ID, while
                // the upload URL uses the deviceId argument.
                File file = new File("/sdcard/Zxhd/"
                        + ZxhdCommonConstants.DEVICE_ID + "/desktopBg.png");
                try {
                    File f = new File("/sdcard/Zxhd/"
                            + ZxhdCommonConstants.DEVICE_ID);
                    // mkdirs also creates any missing parent folders. If anything in this block throws,
                    // the exception is only printed and the upload still goes ahead with whatever
                    // file is at that path.
                    if (!f.exists()) {
                        f.mkdirs();
                        f.createNewFile();
                    }

                    // The finally block closes the stream even when compress or flush throws.
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The saved file is uploaded as a multipart part named "desktopBg", together with
                // the inherited params map.
                String url = Constats.ZXHD_HTTP_URL + "api/device/backimg/"
                        + deviceId;
                MultipartRequest mRequest = new MultipartRequest(url,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtil.i(TAG, "DeviceService.onErrorResponse");
                                ToastUtil.showToast(context, R.string.net_failed,
                                        5000);
                                // Outcomes are posted as the Integer constants
                                // MESSAGE_DESKTOP_SET_SUCC or MESSAGE_DESKTOP_SET_FAIL, not as
                                // Message objects.
                                EventBus.getDefault().post(MESSAGE_DESKTOP_SET_FAIL);
                            }
                        }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtil.i(TAG, "DeviceService.onResponse");
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            // 32241 means success. 31111 fails with the offline toast, and every
                            // other code fails with the generic toast. A reply that is not JSON
                            // only prints the exception and posts nothing.
                            if (code == 32241) {
                                EventBus.getDefault().post(MESSAGE_DESKTOP_SET_SUCC);
                                ToastUtil
                                        .showToast(context, R.string.succ_set, 5000);
                            } else if (code == 31111) {
                                EventBus.getDefault().post(MESSAGE_DESKTOP_SET_FAIL);
                                ToastUtil.showToast(context, R.string.offine_set_fail,
                                        5000);
                            } else {
                                EventBus.getDefault().post(MESSAGE_DESKTOP_SET_FAIL);
                                ToastUtil.showToast(context, R.string.fail_set, 5000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "desktopBg", file, params);
                // Volley's DefaultRetryPolicy here means a 20-second timeout, one retry and a
                // backoff multiplier of 1.0, so the timeout stays 20 seconds on the retry.
                mRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000, 1, 1.0f));
                mRequestQueue.add(mRequest);
            }
        }).start();

    }

    /**
     * 获得所有手表详细信息
     *
     * @param userId
     */
    public void getAllDeviceDetailInfo(String userId, int mapType) {
        // The user id, map type and time zone form the path; the parsing happens on
        // newThreadHandler rather than in the callback.
        String url = Constats.ZXHD_HTTP_URL + "api/user/locationinfo/" + userId
                + "/" + mapType + "/" + getTimeZone();
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(final JSONObject res) {
                // Parsing, filtering and the sticky post all happen inside the posted Runnable, so
                // callers get the result only after that Runnable has run.
                newThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        String s = res.toString();
                        DeviceContentInfoList deviceContentInfoList = gson.fromJson(s, DeviceContentInfoList.class);
                        AllDeviceLocationDataList allDeviceLocationDataList = new AllDeviceLocationDataList();
                        // A missing or empty data list still posts an event, with an empty content
                        // list, so subscribers always get a sticky value.
                        if (null == deviceContentInfoList.data || deviceContentInfoList.data.size() <= 0) {
                            allDeviceLocationDataList.content = new ArrayList<>();
                        } else {
                            allDeviceLocationDataList.content = filterData(deviceContentInfoList.data);
                        }
                        EventBus eventBus = EventBus.getDefault();
                        eventBus.postSticky(allDeviceLocationDataList);
                    }
                });

            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * Returns a new list; the entries kept are the same objects, changed in place.
     */
    private List<DeviceContentInfoList.DeviceContentInfo> filterData(
            List<DeviceContentInfoList.DeviceContentInfo> data) {
        List<DeviceContentInfoList.DeviceContentInfo> devices = new ArrayList<>();
        for (DeviceContentInfoList.DeviceContentInfo deviceContentInfo : data) {
            // An entry with a deviceId or deviceInfoId of 0 is dropped entirely.
            if (deviceContentInfo.deviceId == 0 || deviceContentInfo.deviceInfoId == 0)
                continue;
            // When there is no address, the title and reported date show the "no data" string and
            // fixed lng/lat strings are set, so the entry still has coordinates.
            if (TextUtils.isEmpty(deviceContentInfo.addressTitle)) {
                deviceContentInfo.addressTitle = context.getString(R.string.no_data);
                deviceContentInfo.lng = "116.397477";
                deviceContentInfo.lat = "39.908692";
                deviceContentInfo.reportedDate = context.getString(R.string.no_data);
            }
            // For models "z1", "z2" and "z3" the unread audio count is forced to 0 whatever the
            // server sent.
            if ("z1".equals(deviceContentInfo.model) || "z3".equals(deviceContentInfo.model) || "z2".equals(deviceContentInfo.model)) {
                deviceContentInfo.unreadAudio = 0;
            }
            devices.add(deviceContentInfo);
        }
        return devices;
    }

    /**
     * Posts only the data part of DeviceDetailInfo, non-sticky; an unsuccessful reply or a network
     * error posts nothing.
     */
    public void getDeviceDetailInfo(int deviceId) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/info/" + deviceId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "DeviceService.onSuccess>res\n" + res);
                boolean success = res.optBoolean("success");
                if (success) {
                    DeviceDetailInfo deviceDetailInfo = gson.fromJson(res.toString(), DeviceDetailInfo.class);
                    EventBus.getDefault().post(deviceDetailInfo.data);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * 设置手表消息免打扰
     *
     * @param userId
     * @param deviceId
     * @param type
     * @param status
     * @param masterStatus
     */
    public void setDeviceNotice(String userId, String deviceId, String type, String status, String masterStatus) {
        // userId and deviceId are always sent; the three settings below are sent only when not
        // empty, so a caller can change one setting and leave the others as they are.
        String url = Constats.ZXHD_HTTP_URL + "api/push/installed";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        // Example: type "1", status "" and masterStatus "0" send type and masterStatus but no
        // status key.
        if (!TextUtils.isEmpty(type))
            params.put("type", type);
        if (!TextUtils.isEmpty(status))
            params.put("status", status);
        if (!TextUtils.isEmpty(masterStatus))
            params.put("masterStatus", masterStatus);

        connect(url, params, Request.Method.POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "DeviceService.onSuccess>" + res);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "DeviceService.onError>" + object);
            }
        });

    }

    /**
     * 退出参数家族
     *
     * @param groupId
     * @param userId
     * @param deviceId
     */
    public void outFamily(int groupId, int userId, int deviceId) {
        // All three ids go in the path of a DELETE request.
        String url = Constats.ZXHD_HTTP_URL + "api/group/out/" + groupId + "/" + userId + "/" + deviceId;
        connect(url, Request.Method.DELETE, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                Message msg = Message.obtain();
                // handler receives the raw server code as what, and the toast follows the
                // server's success flag.
                msg.what = res.optInt("code");
                handler.sendMessage(msg);
                if (res.optBoolean("success")) {
                    ToastUtil.showToast(context, R.string.set_succ, 3000);
                } else {
                    ToastUtil.showToast(context, R.string.set_fail, 3000);
                }
            }

            @Override
            public void onError(Object object) {
                // A network error only shows the failure toast; no message reaches handler.
                ToastUtil.showToast(context, R.string.set_fail, 3000);
            }
        });
    }

    /**
     * 寻找SN
     *
     * @param imei
     * @param phone
     */
    public void findSn(String imei, String phone) {
        // Looks up a device SN from its IMEI and phone number, with both values in the URL path.
        String url = Constats.ZXHD_HTTP_URL + "api/user/seek/sn/" + imei + "/" + phone;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "DeviceService.onSuccess");
                FindSnModle findSnModle = new FindSnModle();
                try {
                    // code is read before sn. If data or sn is missing, the exception is swallowed
                    // and the event still goes out with that code and a null sn.
                    findSnModle.code = res.optInt("code");
                    findSnModle.sn = res.getJSONObject("data").getString("sn");
                } catch (Exception e) {
                }
                EventBus.getDefault().post(findSnModle);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "DeviceService.onError");
            }
        });
    }

    /**
     * 校验imei码
     *
     * @param imei
     */
    public void findSnCheckImei(String imei) {
        // Unlike checkDeviceImei, this GET has no user id and posts raw Integers for two codes:
        // 23323 and 23326 go out as Integer events, and 23324 as a MESSAGE_IMEI_ERROR Message.
        String url = Constats.ZXHD_HTTP_URL + "api/user/check/IMEI/" + imei;

        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                int code = res.optInt("code");
                switch (code) {
                    case 23323:
                        EventBus.getDefault().post(23323);
                        break;
                    case 23324:
                        Message message = Message.obtain();
                        message.what = MESSAGE_IMEI_ERROR;
                        message.obj = context.getString(R.string.no_this_imei);
                        EventBus.getDefault().post(message);
                        break;
                    case 23326:
                        EventBus.getDefault().post(23326);
                        break;
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * Sends the "CR" instruction for the device as a POST; the outcome is posted as a Message with
     * MESSAGE_INSTRUCTION_CR_SUCC or MESSAGE_INSTRUCTION_CR_FAIL.
     */
    public void cr(String deviceId) {
        String listen_httpUrl = Constats.ZXHD_HTTP_URL
                + "api/device/cwatch/instruction";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("instruction", "CR");
        connect(listen_httpUrl, params, 1, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                Message message = Message.obtain();
                if (res.optBoolean("success"))
                    message.what = MESSAGE_INSTRUCTION_CR_SUCC;
                else
                    message.what = MESSAGE_INSTRUCTION_CR_FAIL;
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Object object) {
                Message message = Message.obtain();
                message.what = MESSAGE_INSTRUCTION_CR_FAIL;
                EventBus.getDefault().post(message);
            }
        });
    }

    /**
     * The instruction is "MONITOR," followed by the phone, e.g. "MONITOR,13800000000". It reuses
     * the CR codes, so a subscriber cannot tell which instruction a result belongs to. A network
     * error posts nothing.
     */
    public void monitor(String deviceID, String phone) {
        String listen_httpUrl = Constats.ZXHD_HTTP_URL
                + "api/device/cwatch/instruction";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceID);
        params.put("instruction", "MONITOR," + phone);
        connect(listen_httpUrl, params, 1, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                Message message = Message.obtain();
                if (res.optBoolean("success"))
                    message.what = MESSAGE_INSTRUCTION_CR_SUCC;
                else
                    message.what = MESSAGE_INSTRUCTION_CR_FAIL;
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * Sends the same request as the two-argument monitor, but hands the raw reply to the caller's
     * callback and posts no event.
     */
    public void monitor(String deviceID, String phone, IVolleyHttpCallBack callBack) {
        String listen_httpUrl = Constats.ZXHD_HTTP_URL
                + "api/device/cwatch/instruction";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceID);
        params.put("instruction", "MONITOR," + phone);
        connect(listen_httpUrl, params, 1, callBack);
    }

    /**
     * Like getAllDeviceDetailInfo but for one device: its DeviceContentInfo is parsed on the
     * callback thread without filterData and posted sticky.
     */
    public void getSingleDeviceDetailInfo(String userId, String deviceId,
                                          int mapType) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/locationinfo/" + userId
                + "/" + deviceId + "/" + mapType + "/" + getTimeZone();
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                boolean status = res.optBoolean("success");
                if (status) {
                    DeviceContentInfoList.DeviceContentInfo deviceContentInfo = gson.fromJson(res
                            .optString("data"), DeviceContentInfoList.DeviceContentInfo.class);

                    EventBus eventBus = EventBus.getDefault();
                    eventBus.postSticky(deviceContentInfo);
                }

            }

            @Override
            public void onError(Object object) {
            }
        });
    }

    /**
     * Event type for getDeviceList, posted sticky. This and the other non-static wrappers below
     * are inner classes, so creating one needs a DeviceService instance.
     */
    public class DeviceDataList extends BaseDataList<Device> {
    }

    /**
     * Event type for getAllDeviceList; it is a separate class so its subscribers don't also
     * receive the sticky DeviceDataList.
     */
    public class AllDeviceDataList extends BaseDataList<Device> {
    }

    /**
     * Contact list for the settings screen, filled by handlerSetContact; syncStatus starts true
     * and turns false when any contact is flagged.
     */
    public class SetContactDataList extends
            BaseDataList<ShuosuoContact> {
        public ShuosuoContact sos1;
        public ShuosuoContact sos2;
        public boolean syncStatus = true;
    }

    /**
     * syncStatus starts true and groupId empty; getContactsList overwrites both from the members
     * it reads.
     */
    public class FamilyMemberList extends BaseDataList<FamilyMember> {
        public List<Device> devices;
        public boolean syncStatus = true;
        public String groupId = "";
    }

    /**
     * Static, so it can be created without a DeviceService; getNoticeList fills it.
     */
    public static class DeviceNoticeList extends
            BaseDataList<DeviceContentInfoList.PushRecordVo> {
    }

    /**
     * Static event type posted sticky by getAllDeviceDetailInfo.
     */
    public static class AllDeviceLocationDataList extends BaseDataList<DeviceContentInfoList.DeviceContentInfo> {
    }

    public class CamerashootingDataList extends BaseDataList<Camerashooting> {
    }

    /**
     * 获取手表未读消息数
     *
     * @param userId
     */
    public void getDeviceUnreadNoticeCount(String userId) {
        // Posts the unread count as a Message with what 31900 and the count in obj; a missing data
        // object or count posts nothing.
        String url = Constats.ZXHD_HTTP_URL + "api/push/unread/device/" + userId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "DeviceService.onSuccess>res>\n" + res);
                int unreadCount = 0;
                try {
                    unreadCount = res.getJSONObject("data").getInt(
                            "unreadCount");
                    Message message = Message.obtain();
                    message.obj = unreadCount;
                    message.what = 31900;
                    EventBus.getDefault().post(message);

                } catch (Exception e) {
                }

            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * 获取手表消息列表
     */
    public void getNoticeList(String userId) {
        // The push-record list is parsed on newThreadHandler, saved to DeviceNoticeDao, then
        // posted non-sticky.
        String listen_httpUrl = Constats.ZXHD_HTTP_URL + "api/push/device/list/" + userId + "/" + getTimeZone();
        connect(listen_httpUrl, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(final JSONObject res) {
                LogUtil.i(TAG, "DeviceService.onSuccess:>main>" + android.os.Process.myTid());
                newThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.i(TAG, "DeviceService.onSuccess:>main>" + android.os.Process.myTid());
                        boolean status = res.optBoolean("success");
                        if (status) {
                            String data = res.optString("data");
                            Type type = new TypeToken<ArrayList<DeviceContentInfoList.PushRecordVo>>() {
                            }.getType();
                            DeviceNoticeList deviceNoticeList = new DeviceNoticeList();
                            List<DeviceContentInfoList.PushRecordVo> pushRecordVos = gson.fromJson(data, type);
                            // A null or empty list is neither stored nor assigned, but the
                            // DeviceNoticeList is still posted, with content left at its default.
                            if (null != pushRecordVos && pushRecordVos.size() > 0) {
                                DeviceNoticeDao deviceNoticeDao = DeviceNoticeDao.getInstants(context);
                                deviceNoticeDao.addNotices(pushRecordVos);
                                deviceNoticeList.content = pushRecordVos;
                            }

                            EventBus.getDefault().post(deviceNoticeList);
                        }

                    }
                });

            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "DeviceService.onError");
            }
        });
    }

    /**
     * 同步语音联系人
     */
    public void syncVoiceContact(String deviceId, String deviceModle, String groupId) {

        String url;
        // Models "zl1", "z5", "zl2" and "z3" sync through the group endpoint, which needs groupId;
        // every other model uses the per-device endpoint.
        if ("zl1".equals(deviceModle) || "z5".equals(deviceModle) || "zl2".equals(deviceModle) || "z3".equals(deviceModle)) {
            url = Constats.ZXHD_HTTP_URL + "api/group/sync/contacts/" + groupId + "/" + deviceId;
        } else {
            url = Constats.ZXHD_HTTP_URL + "api/device/cwatch/synchrocontact/" + deviceId;
        }
        // Method 1 is POST. The outcome is posted as a Boolean: the reply's success flag, or false
        // on a network error.
        connect(url, 1, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "DeviceService.onSuccess  res>\n" + res);
                boolean status = res.optBoolean("success");
                EventBus.getDefault().post(status);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "DeviceService.onError");
                EventBus.getDefault().post(false);
            }
        });

    }

    /**
     * 手表加入家族组
     */
    public void deviceJoinFamily(int groupId, String userId, int deviceId) {

        // Posts the success flag as a Boolean event; a network error posts nothing.
        String url = Constats.ZXHD_HTTP_URL + "api/group/binding/device/" + groupId + "/" + userId + "/" + deviceId;
        connect(url, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                boolean status = res.optBoolean("success");
                EventBus.getDefault().post(status);

            }

            @Override
            public void onError(Object object) {
            }
        });
    }

    /**
     * Event type for getDeviceNoticeSetList.
     */
    public class DeviceNoticeSetStateDataList extends
            BaseDataList<DeviceNoticeSetState> {
    }

    /**
     * 获取手表免打扰列表
     */
    public void getDeviceNoticeSetList(String userId) {
        // The parsed list is reordered in place by sortDeviceNoticeSetList before it is posted.
        String url = Constats.ZXHD_HTTP_URL + "api/push/installed/list/" + userId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                boolean status = res.optBoolean("success");
                if (status) {
                    DeviceNoticeSetStateDataList deviceNoticeSetStateDataList = new DeviceNoticeSetStateDataList();
                    String data = res.optString("data");
                    Type type = new TypeToken<ArrayList<DeviceNoticeSetState>>() {
                    }.getType();

                    List<DeviceNoticeSetState> list = gson.fromJson(data, type);

                    sortDeviceNoticeSetList(list);
                    deviceNoticeSetStateDataList.content = list;
                    LogUtil.i(TAG, "DeviceService.onSuccess >res \n" + res);
                    EventBus.getDefault().post(deviceNoticeSetStateDataList);
                }

            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * Rewrites the given list in place: entries with no deviceSetupViews are dropped, then
     * personal entries come first and the rest follow, each group in its original order. Example:
     * [other A, mine B, empty C, mine D] becomes [B, D, A].
     */
    private void sortDeviceNoticeSetList(List<DeviceNoticeSetState> list) {
        List<DeviceNoticeSetState> myDevice = new ArrayList<>();
        List<DeviceNoticeSetState> otherDevice = new ArrayList<>();
        for (DeviceNoticeSetState deviceNoticeSetState : list) {
            if (null == deviceNoticeSetState.deviceSetupViews ||
                    deviceNoticeSetState.deviceSetupViews.size() == 0) {
                continue;
            }

            if (deviceNoticeSetState.personal) {
                myDevice.add(deviceNoticeSetState);
            } else {
                otherDevice.add(deviceNoticeSetState);
            }

        }
        myDevice.addAll(otherDevice);
        list.clear();
        list.addAll(myDevice);
    }

    /**
     * Event for findSn; sn stays null when the reply had none.
     */
    public class FindSnModle {
        public int code;
        public String sn;

    }

    /***
     * 获取在线状态
     */
    public void checkOnlineStatus(String deviceId) {
        // checkingOnlineStatus lets only one check run at a time: calls made while a check is in
        // progress return without sending anything, and both callbacks clear the flag.
        if (!checkingOnlineStatus) {
            checkingOnlineStatus = true;
            String url = Constats.ZXHD_HTTP_URL + "api/user/device/check/online/" + deviceId;
            connect(url, 0, new IVolleyHttpCallBack() {
                @Override
                public void onSuccess(JSONObject res) {
                    checkingOnlineStatus = false;
                    try {
                        boolean success = res.getBoolean("success");
                        if (success) {

                            JSONObject data = res.getJSONObject("data");
                            int onlineStatus = data.getInt("onlineStatus");
                            String _deviceId = data.getString("deviceId");
                            // The result is posted only when the reply's deviceId matches
                            // ZxhdCommonConstants.DEVICE_ID2, so a late reply for a device that is
                            // no longer current is ignored.
                            if (_deviceId.equals(String.valueOf(ZxhdCommonConstants.DEVICE_ID2)))
                                if (onlineStatus == 1)
                                    EventBus.getDefault().post(ONLINE_STATUS_YES);
                                else
                                    EventBus.getDefault().post(ONLINE_STATUS_NO);
                        }
                    } catch (JSONException e) {
                        // A reply missing any of the expected fields counts as offline.
                        EventBus.getDefault().post(ONLINE_STATUS_NO);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Object object) {

                    checkingOnlineStatus = false;
                    EventBus.getDefault().post(ONLINE_STATUS_NO);
                }
            });
        }
    }

    /**
     * Two distinct Integer events for the online check; subscribers compare with these constants,
     * not with the online status value itself.
     */
    public static final int ONLINE_STATUS_YES = 0b101001;
    public static final int ONLINE_STATUS_NO = 0b101010;
    /**
     * Guards checkOnlineStatus against overlapping requests on this instance.
     */
    private boolean checkingOnlineStatus = false;
}
