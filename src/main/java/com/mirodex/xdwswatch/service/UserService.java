package com.mirodex.xdwswatch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.LoginActivity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.ChangeUserBirthdayVolleyHttp;
import com.mirodex.xdwswatch.http.ChangeUserNickVolleyHttp;
import com.mirodex.xdwswatch.http.ChangeUserSexVolleyHttp;
import com.mirodex.xdwswatch.http.CheckPhoneVolleyHttp;
import com.mirodex.xdwswatch.http.FeedbackVolleyHttp;
import com.mirodex.xdwswatch.http.GetActivityVolleyHttp;
import com.mirodex.xdwswatch.http.GetPersonInfoListVolleyHttp;
import com.mirodex.xdwswatch.http.GetShuosuoRemindOtherListVolleyHttp;
import com.mirodex.xdwswatch.http.GetSmsVolleyHttp;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.LoginVolleyHttp;
import com.mirodex.xdwswatch.http.LogoutVolleyHttp;
import com.mirodex.xdwswatch.http.MultipartRequest;
import com.mirodex.xdwswatch.http.RegiestVolleyHttp;
import com.mirodex.xdwswatch.http.RegistCheckCodeVolleyHttp;
import com.mirodex.xdwswatch.http.StepShareVolleyHttp;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.modle.BaseDataList;
import com.mirodex.xdwswatch.modle.BaseDataMap;
import com.mirodex.xdwswatch.modle.FamilyMemberDetail;
import com.mirodex.xdwswatch.modle.FamilyVoiceUnread;
import com.mirodex.xdwswatch.modle.Family_Caht_List_bean;
import com.mirodex.xdwswatch.modle.Family_Chat_Member_list;
import com.mirodex.xdwswatch.modle.Feedback;
import com.mirodex.xdwswatch.modle.InitviteUser;
import com.mirodex.xdwswatch.modle.MyFamilygroupData;
import com.mirodex.xdwswatch.modle.Notice_Device_bean;
import com.mirodex.xdwswatch.modle.Notice_Family_bean;
import com.mirodex.xdwswatch.modle.Notice_Switch_bean;
import com.mirodex.xdwswatch.modle.PushList;
import com.mirodex.xdwswatch.modle.User;
import com.mirodex.xdwswatch.modle.UserFamilyNotice;
import com.mirodex.xdwswatch.sqlite.dao.GroupDetailDao;
import com.mirodex.xdwswatch.sqlite.dao.UserNoticeDao;
import com.mirodex.xdwswatch.util.AESOperator;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.StringUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.util.ZxhdUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidpn.client.ServiceManager;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息时间处理,注册,登录,短信验证,邮箱验证
 */
public class UserService extends BaseService {

    /**
     * Results reach callers in one of two ways: Messages to the Handler given to the constructor,
     * or objects posted on the default EventBus. Most Handler paths call handler without a null
     * check.
     */
    protected static final String TAG = "UserService";
    private int notifyPageNum = 1;
    private int notifyDevicePageNum = 1;
    private int notifyFamilyPageNum = 1;
    private String preNotifyDeviceId = "";
    private Context context;
    private Gson gson;
    private Handler handler;
    private SharedPreferences sp;
    private String userId;
    /**
     * Page size sent with the device and push notice requests. Only an empty page ends paging; a
     * short page does not.
     */
    public static final int PAGE_SIZE = 50;
    public final static int TRANSFER_SUCCESS = 81;
    public final static int EDIT_FAMILY_SUCCESS = 80;
    public final static int DELETE_SUCCESS = 82;
    public final static int DISOLUTION_FAMILY_SUCCESS = 83;
    public final static int FAMILY_VOICE_UNREAD = 84;
    public final static int FAMILY_list_GETSUCC = 85;
    /**
     * 获取问题反馈未读个数
     */
    public final static int GET_FEEDBACK_NOTICE_NOREAD = 86;
    /**
     * 获取家庭通知未读个数
     */
    public final static int GET_FAMILY_NOTICE_NOREAD = 77;
    /**
     * 获取桌面背景图片
     */
    public final static int GET_FAMILY_REMMCONDED_HEAD_SUCC = 78;
    /**
     * 获取 家庭成员详细信息
     */
    public final static int GET_FAMILY_MEMBER_DETAIL = 79;
    /**
     * 邀请异地用户成功
     */
    public final static int INVITE_MOBILE_USER_SUCC = 76;
    /**
     * 家庭聊天列表
     */
    public final static int MESSAGE_FAMILCHAT_LIST = 71;
    /**
     * 家庭聊天成员列表
     */
    public final static int MESSAGE_FAMILCHAT_MEMBER_LIST = 72;
    /**
     * 邀请家庭成员成功
     */
    public final static int MESSAGE_FAMILINVITE_MEMBER_SUCC = 73;
    /**
     * 邀请家庭成员,用户成功,获得用户明细
     */
    public final static int MESSAGE_FAMILINVITE_MEMBER_USER_DETAIL = 74;
    /**
     * 邀请的用户已经在该家庭
     */
    public final static int MESSAGE_FAMILINVITE_MEMBER_USER_DETAIL_READIN = 21;
    /**
     * 邀请家庭成员成功
     */
    public final static int MESSAGE_FAMILINVITE_MEMBER_USER_SUCC = 75;
    /**
     * 家庭通知列表
     */
    public final static int MESSAGE_FAMILYNOTIFY_LIST = 68;
    public final static int MESSAGE_FAMILYNOTIFY_LIST_NO_DATA = 67;
    public final static int MESSAGE_FAMILYNOTIFY_LIST_NO_MORE_DATA = 69;
    /**
     * 家庭通知刷新列表
     */
    public final static int MESSAGE_FAMILYNOTIFY_REFRESH_LIST = 70;
    /**
     * 获取问题反馈信息
     */
    public final static int MESSAGE_FEEDBACK_INFOS = 8;
    /**
     * 有新的贺卡发送成功
     */
    public final static int MESSAGE_GREET_CARD_SEND_SUCC = 29;
    /**
     * 通知列表
     */
    public final static int MESSAGE_NOTIFY_LIST = 18;
    public final static int MESSAGE_NOTIFY_LIST_NO_DATA = 17;
    public final static int MESSAGE_NOTIFY_LIST_NO_MORE_DATA = 19;
    public final static int MESSAGE_NOTIFY_REFRESH_LIST = 20;
    /**
     * 注册英文邮箱
     */
    public final static int MESSAGE_REGIST_EN_SUCC = 22;
    /**
     * Shares the value 21 with MESSAGE_FAMILINVITE_MEMBER_USER_DETAIL_READIN, so a Handler that
     * receives both kinds of result cannot tell them apart by what alone.
     */
    public final static int MESSAGE_REGIST_EN_ERROR = 21;
    /**
     * Same value as MESSAGE_INSTRUCTION_SYNC_TIME_FAIL (32).
     */
    public final static int MESSAGE_REGIST_EN_REPEAT_EMAIL = 32;
    /**
     * Same value as MESSAGE_INSTRUCTION_SYNC_TIME_SUCC (31).
     */
    public final static int MESSAGE_REGIST_EN_REPEAT_PHONE = 31;
    /**
     * 邮箱找回密码
     */
    public final static int MESSAGE_PSW_FINDBACK_EN_SEND_EMAIL_SUCC = 27;
    public final static int MESSAGE_PSW_FINDBACK_EN_SEND_EMAIL_ERROR = 28;
    /**
     * 注册,手机号是否被注册过的检测
     **/
    public final static int MESSAGE_REGIST_PHONE_CAN_REGIST = 4;
    public final static int MESSAGE_REGIST_PHONE_IS_REGIST = 5;
    /**
     * 获取短信验证码成功
     */
    public final static int MESSAGE_REGIST_GET_SMS_SUCC = 6;
    /**
     * 登录成功
     */
    public final static int MSSAGE_LOGIN_SUCC = 12;
    /***
     * 指令成功
     **/
    public final static int MESSAGE_INSTRUCTION_SUCC = 7;
    /**
     * 定位模式设置成功
     */
    public final static int MESSAGE_INSTRUCTION_LOCATION_MODE_SUCC = 33;
    /**
     * 定位模式设置失败
     */
    public final static int MESSAGE_INSTRUCTION_LOCATION_MODE_FAIL = 34;
    /**
     * 同步时钟成功
     */
    public final static int MESSAGE_INSTRUCTION_SYNC_TIME_SUCC = 31;
    /**
     * 同步时钟设置失败
     */
    public final static int MESSAGE_INSTRUCTION_SYNC_TIME_FAIL = 32;
    /**
     * 短信验证码校验成功
     */
    public final static int MESSAGE_REGIST_CHECK_CODE_SUCC = 9;
    public final static int MESSAGE_REGIST_CHECK_CODE_FAIL = 10;
    /**
     * 注册成功
     */
    public final static int MESSAGE_REGIST_SUCC = 11;
    /**
     * 没有问题反馈信息
     */
    public final static int MESSAGE_FEEDBACK_INFOS_NO_DATA = 16;
    /**
     * 找回密码,检查手机号是否被注册
     */
    public final static int MESSAGE_PSW_FINDBACK_PHONE_NO_EXIST = 23;
    public final static int MESSAGE_PSW_FINDBACK_PHONE_EXIST = 24;
    /**
     * 找回密码,重置密码结果
     */
    public final static int MESSAGE_PSW_FINDBACK_RESET_SUCC = 25;
    public final static int MESSAGE_PSW_FINDBACK_RESET_ERROR = 26;
    /**
     * 贺卡发送失败
     */
    public final static int MESSAGE_GREET_CARD_SEND_FAIL = 30;
    public final static int MESSAGE_SHARE_SUCC_DAY = 13;
    public final static int MESSAGE_SHARE_SUCC_WEEK = 14;
    public final static int MESSAGE_SHARE_SUCC_MONTH = 15;
    /**
     * 通知开关获取
     */
    public final static int NOTIC_SWITCH_GET = 66;
    public final static int MESSAGE_HAVA_SYSTEM_ACTIVITY = 3;
    /**
     * what codes for getUserData: 1 carries a User in obj, 2 carries a string asking the user to
     * log in again.
     */
    public static final int SUCCESS_USER_DATA_RETURN = 1;
    public static final int FAIL_USER_DATA_RETURN = 2;
    /**
     * Minimum gap in milliseconds between two successful sends of the same command to the same
     * device.
     */
    private static final int INSTRUCTION_OFFSET = 3000;
    /**
     * Static, so all UserService instances share one table. Keys are either the bare command name
     * or the command name + "_" + device id. Values are System.currentTimeMillis() of the last
     * successful send.
     */
    private static final Map<String, Long> sInstructionTime = new HashMap<String, Long>();
    /**
     * Forwards "GET_NEW_NOTIFIER" broadcasts to broadcastHandler. what is the NOTIFIER_TYPE extra
     * parsed as an int, and obj is the DEVICE_ID extra. A missing or non-numeric type makes
     * Integer.valueOf throw NumberFormatException inside onReceive.
     */
    private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("GET_NEW_NOTIFIER")) {
                String type = intent.getStringExtra("NOTIFIER_TYPE");
                String deviceId = intent.getStringExtra("DEVICE_ID");
                Message message = Message.obtain();
                // With no handler registered, the broadcast is dropped.
                if (broadcastHandler != null) {
                    message.obj = deviceId;
                    message.what = Integer.valueOf(type).intValue();
                    broadcastHandler.sendMessage(message);
                }

            }
        }
    };
    /**
     * Set by registBroadcast and cleared by unregistBroadcast. It is static like the receiver, so
     * only the most recent registration gets messages.
     */
    private static Handler broadcastHandler;

    public void getUserData(String userIds) {
        String url;
        // An empty argument falls back to the userId captured when this service was built.
        if (!TextUtils.isEmpty(userIds)) {
            url = Constats.ZXHD_HTTP_URL + "api/user/personal/info/" + userIds;
        } else {
            url = Constats.ZXHD_HTTP_URL + "api/user/personal/info/" + userId;
        }
        LogUtil.i(TAG, "url:" + url);
        Map<String, String> params = new HashMap<String, String>();
        GetPersonInfoListVolleyHttp getPersonInfoListVolleyHttp = new GetPersonInfoListVolleyHttp(context,
                mRequestQueue);
        getPersonInfoListVolleyHttp.setCallback(new GetPersonInfoListVolleyHttp.PersonInfoListCallBack() {

            @Override
            public void getPersonInfoCallback(JSONObject respone) {
                try {
                    boolean success = respone.optBoolean("success");
                    int code = respone.optInt("code");
                    Message messageUser = Message.obtain();
                    if (success) {
                        // Only code 23100 is treated as data; other success codes send nothing.
                        if (code == 23100) {
                            JSONObject lastObject = respone.getJSONObject("data");
                            LogUtil.i(TAG, respone.toString());
                            User userInfo = gson.fromJson(lastObject.toString(), User.class);
                            // Keeps only the part before the first space, so a date with a time
                            // keeps just the date.
                            if (!TextUtils.isEmpty(userInfo.birthday) && userInfo.birthday.contains(" ")) {
                                userInfo.birthday = userInfo.birthday.split(" ")[0];
                            }
                            // A blank name does not overwrite the cached "userinfo_name".
                            if (!TextUtils.isEmpty(userInfo.name)) {
                                SharedPreferencesUtils.put(context, "userinfo_name", userInfo.name);
                            }
                            messageUser.what = SUCCESS_USER_DATA_RETURN;
                            messageUser.obj = userInfo;
                            handler.sendMessage(messageUser);
                        }
                    } else {
                        // 2205 and 2204 both ask the user to log in again, with different texts.
                        // Other failures only show a toast.
                        if (2205 == code) {
                            messageUser.obj = context.getResources().getString(R.string.relogin_token_fail);
                            messageUser.what = FAIL_USER_DATA_RETURN;
                            handler.sendMessage(messageUser);
                        } else if (2204 == code) {
                            messageUser.obj = context.getResources().getString(R.string.relogin_other_login);
                            messageUser.what = FAIL_USER_DATA_RETURN;
                            handler.sendMessage(messageUser);
                        } else {
                            ToastUtil.showToast(context, R.string.get_personalinfo_fales, 3000);
                        }
                    }

                } catch (Exception ex) {
                    LogUtil.i(TAG, "UserService.getPersonInfoCallback");
                }

            }
        });
        getPersonInfoListVolleyHttp.addJsonObjectRequest(url, params);
    }

    public void changeNickName(String name) {
        // Nick, sex and birthday all post to "api/user/info/" with only userId and one field. Only
        // success shows a toast; failures are handled, if at all, inside the request class.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",
                userId);
        params.put("userName",
                name);
        String url = Constats.ZXHD_HTTP_URL + "api/user/info/";
        ChangeUserNickVolleyHttp mChangeNickVolleyHttp = new ChangeUserNickVolleyHttp(context, mRequestQueue);
        mChangeNickVolleyHttp.setCallback(new ChangeUserNickVolleyHttp.ChangeNickCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, R.string.change_success, 5000);
            }
        });
        mChangeNickVolleyHttp.addStringRequest(url, params);
    }

    /**
     * 性别设置
     **/
    public void changeUserSex(String param) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",
                userId);
        params.put("sex", param);
        String url = Constats.ZXHD_HTTP_URL + "api/user/info/";
        ChangeUserSexVolleyHttp mChangeSexVolleyHttp = new ChangeUserSexVolleyHttp(context, mRequestQueue);
        mChangeSexVolleyHttp.setCallback(new ChangeUserSexVolleyHttp.ChangeSexCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, R.string.change_success, 5000);
            }
        });
        mChangeSexVolleyHttp.addStringRequest(url, params);
    }

    /**
     * 生日设置
     **/
    public void changeBirthday(String birth) {
        // Thin wrapper with no checks; the value goes to the server as given.
        changeBirthdayHttp(birth);

    }

    /**
     * 生日设置Http请求
     **/
    private void changeBirthdayHttp(String param) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",
                userId);
        params.put("birthday", param);
        String url = Constats.ZXHD_HTTP_URL + "api/user/info/";
        ChangeUserBirthdayVolleyHttp mChangeBirthdayVolleyHttp = new ChangeUserBirthdayVolleyHttp(context, mRequestQueue);
        mChangeBirthdayVolleyHttp.setCallback(new ChangeUserBirthdayVolleyHttp.ChangeBirthdayCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, R.string.change_success, 5000);
            }
        });
        mChangeBirthdayVolleyHttp.addStringRequest(url, params);
    }

    /***
     * 获取几月几日的系统活动消息
     ***/
    public void getSystemActivity() {
        Map<String, String> params = new HashMap<>();
        GetActivityVolleyHttp mActivityVolleyHttp = new GetActivityVolleyHttp(context, mRequestQueue);
        mActivityVolleyHttp.setCallback(new GetActivityVolleyHttp.GetActivityCallBack() {
            @Override
            public void getSuccess(JSONObject res) {
                try {
                    String url = res.optString("data");
                    if (!TextUtils.isEmpty(url)) {
                        Message message = Message.obtain();
                        message.what = MESSAGE_HAVA_SYSTEM_ACTIVITY;
                        message.obj = url;
                        // Only a non-empty "data" string is posted; otherwise nothing happens.
                        EventBus.getDefault().post(message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        mActivityVolleyHttp.addJsonObjectRequest(params);
    }

    /**
     * Seconds left of a 30-second wait after the last successful "MONITOR" command to any device.
     * Returns 0 if nothing is stored or the wait is over. Example: 12500 ms elapsed gives 30 - 12
     * = 18, because the division truncates.
     */
    public int checkMonitorOffset() {
        int offset;
        Long millis = sInstructionTime.get("MONITOR");
        if (millis != null) {
            millis = System.currentTimeMillis() - millis;
            offset = 30 - (int) (millis / 1000L);
            return offset <= 0 ? 0 : offset;
        } else {
            return 0;
        }
    }

    /**
     * 指令发送
     **/
    public void instruction(final String deviceId, final String instruction) {
        // The throttle key is the command name (text before the first comma, or the whole string
        // if there is none), then "_" and the device id. Example: "X,1" to device "A" gives "X_A".
        if (!checkInstructionIfCanSend(instruction.split(",")[0] + "_" + deviceId)) {
            // A blocked call still posts -1, the same event a reply produces.
            EventBus.getDefault().post(-1);
            return;
        }
        LogUtil.i(TAG, "UserService.instruction  deviceId:" + deviceId + "-instruction:" + instruction);
        String listen_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("instruction", instruction);
        connect(listen_httpUrl, params, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                // -1 is posted for every outcome of this overload: blocked, success, server
                // failure or network error. Each call therefore yields exactly one -1 event.
                EventBus.getDefault().post(-1);
                int status = response.optInt("code");
                if (response.optBoolean("success")) {
                    // This key has no device id; checkMonitorOffset reads it. Times are stored
                    // only after the server reports success, so a failed or unreachable send can
                    // be retried at once.
                    sInstructionTime.put(instruction.split(",")[0], System.currentTimeMillis());
                    // 按设备记录发送时间,供本地拦截重复指令
                    sInstructionTime.put(instruction.split(",")[0] + "_" + deviceId, System.currentTimeMillis());
                    if (handler != null) {
                        handler.sendEmptyMessage(MESSAGE_INSTRUCTION_SUCC);
                    }
                    EventBus.getDefault().post(MESSAGE_INSTRUCTION_SUCC);
                } else {
                    // Only 31111 and 31113 show a toast; other failure codes show nothing. For
                    // 31111, FORBIDDON or FIREWALL commands get a second toast.
                    if (31111 == status) {
                        ToastUtil.showToast(context, R.string.device_outline, 3000);
                        if (instruction.contains("FORBIDDON") || instruction.contains("FIREWALL")) {
                            ToastUtil.showToast(context, R.string.offine_set_fail, 3000);
                        }
                    } else if (31113 == status) {
                        ToastUtil.showToast(context, R.string.dieable_cannot_send_instruction, 3000);
                    }
                }
            }

            @Override
            public void onError(Object object) {
                EventBus.getDefault().post(-1);
                ToastUtil.showToast(context, R.string.network_faile, 3000);
            }
        });
    }

    /**
     * Raw send. It skips the local throttle, stores nothing in sInstructionTime and posts no -1
     * event, so the caller's callback handles every outcome. syncTime and setLocationMode use this
     * path.
     */
    public void instruction(String deviceId, String instruction, IVolleyHttpCallBack callBack) {
        String listen_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("instruction", instruction);
        connect(listen_httpUrl, params, Request.Method.POST, callBack);
    }

    /**
     * Empties the shared table, so every command can be sent again at once to every device.
     */
    public static void clearInstructionTime() {
        sInstructionTime.clear();
    }

    /**
     * Returns false when the same key succeeded less than INSTRUCTION_OFFSET ms ago; unseen keys
     * always pass. Example: a success is stored at 10000 ms and a retry comes at 12500 ms. 2500 <
     * 3000, so it is blocked; at 13000 ms it passes.
     */
    private static boolean checkInstructionIfCanSend(String nameMaper) {
        boolean canSend = true;
        long currentTime = System.currentTimeMillis();
        if (sInstructionTime.containsKey(nameMaper)) {
            Long preTime = sInstructionTime.get(nameMaper);
            if (currentTime - preTime < INSTRUCTION_OFFSET) {
                LogUtil.i(TAG, "指令被本地拦截");
                canSend = false;
            }
        }
        return canSend;
    }


    public void logout(String userID) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/outLogin/" + userID;
        LogoutVolleyHttp http = new LogoutVolleyHttp(context, mRequestQueue);
        Map<String, String> params = new HashMap<>();
        // The listener is attached after the request is queued. This relies on the response not
        // being delivered during addJsonObjectRequest; checkSmsCode and the step-share methods
        // rely on the same.
        http.addJsonObjectRequest(url, params);
        http.setListen(new LogoutVolleyHttp.LogoutVolleyHttpListener() {
            @Override
            public void onSucc() {
                // Local data is cleared only when the server confirms logout; otherwise the
                // session stays.
                clearUserInfo();
            }
        });
    }

    public void clearUserInfo() {
        if (sp != null) {
            // putString with null removes the key, so later reads return their defaults.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("logining", false);
            editor.putString("account_name", null);
            editor.putString("userid", null);
            editor.putString("last_device_id", null);
            editor.putString("device_sim", null);
            editor.putString("UserInfo.device_info_id", null);
            editor.putString("device_model", null);
            editor.putString("userinfo_phone", null);
            editor.putString("token", null);
            editor.apply();
        }

        // Order: preferences, then in-memory state, then the push service, then exit and the login
        // screen. A failure while stopping the push service is only logged, so the app still exits.
        ZxhdCommonConstants.clear();
        // 注销登录的时候停止服务
        try {
            ServiceManager mManager = new ServiceManager(context);
            mManager.stopService();
        } catch (Exception e) {

            e.printStackTrace();
        }
        MyApplication.getApp().exit();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void registCheckPhone(String mNumber) {
        // Same endpoint as findBackCheckPhone, but the results map to the registration codes.
        String url = Constats.ZXHD_HTTP_URL + "api/user/logincheck/" + mNumber;
        Map<String, String> params = new HashMap<String, String>();
        CheckPhoneVolleyHttp mCheckPhoneVolleyHttp = new CheckPhoneVolleyHttp(context, mRequestQueue);
        mCheckPhoneVolleyHttp.setCallBack(new CheckPhoneVolleyHttp.CheckPhoneCallBack() {
            @Override
            public void checkPhoneNoExist() {
                handler.sendEmptyMessage(MESSAGE_REGIST_PHONE_CAN_REGIST);
            }

            @Override
            public void checkPhoneExist() {
                handler.sendEmptyMessage(MESSAGE_REGIST_PHONE_IS_REGIST);
            }
        });
        mCheckPhoneVolleyHttp.addJsonObjectRequest(url, params);
    }

    public void getSmsCode(final String phone, int type) {
        // Per-phone limit on code requests. "get_code_count_<phone>" counts successful sends. Each
        // success writes its time into one of five slots, "pre_<n>_get_time<phone>" with n = count
        // % 5, so the slots always hold the times of the last five sends. Nothing in this class
        // resets the counter.
        final int count = (int) SharedPreferencesUtils.get(context, "get_code_count" + "_" + phone, 0);
        // From the sixth request on, this reads the slot that holds the oldest of the last five
        // sends. Example: count = 7 means sends 3 to 7 sit in slots 3, 4, 0, 1, 2, and (7 + 1 - 5)
        // % 5 = 3 picks send 3.
        if (count + 1 > 5) {
            int index = ((count + 1) - 5) % 5;    //因为已经加了1,索引直接减去5就行了
            // The key must be built exactly like the one written after a successful send, with no
            // separator before the phone. A different key reads the 0L default and lifts the
            // limit.
            long perTime = (long) SharedPreferencesUtils.get(context, "pre_" + index + "_get_time" + phone, 0L);
            // 600000 ms is ten minutes, so five sends within ten minutes suppress the request. The
            // caller still receives MESSAGE_REGIST_GET_SMS_SUCC and carries on as if a code had
            // been sent.
            if ((System.currentTimeMillis() - perTime) < 600000L) {
                handler.sendEmptyMessage(MESSAGE_REGIST_GET_SMS_SUCC);
                return;
            }
        }
        String url = Constats.ZXHD_HTTP_URL + "api/user/SMS/" + phone + "/" + type;
        Map<String, String> params = new HashMap<String, String>();
        GetSmsVolleyHttp smshttp = new GetSmsVolleyHttp(context, mRequestQueue);
        smshttp.setCallback(new GetSmsVolleyHttp.SmsCodeCallBack() {
            @Override
            public void getSmsSuccess() {
                // Re-read from storage instead of reusing the outer count, so each completed send
                // advances the stored value by exactly one.
                int count = (int) SharedPreferencesUtils.get(context, "get_code_count" + "_" + phone, 0);
                count = count + 1;
                SharedPreferencesUtils.put(context, "get_code_count" + "_" + phone, count);

                // Slot for this send. It overwrites the slot of the send five before, so the ring
                // stays at five entries.
                count = count % 5;
                SharedPreferencesUtils.put(context, "pre_" + count + "_get_time" + phone, System.currentTimeMillis());
                handler.sendEmptyMessage(MESSAGE_REGIST_GET_SMS_SUCC);
            }

            @Override
            public void getSmsFaile() {
                ToastUtil.showToast(context, R.string.get_code_faile, 3000);
            }
        });
        smshttp.addJsonObjectRequest(url, params);
    }

    public void getFeedbackInfo(String userId) {
        String url = Constats.ZXHD_WEB_HTTP_URL + "oms/feedback/getFeedbacks/" + userId;
        Map<String, String> params = new HashMap<>();
        params.put("source", "app");
        connect(url, params, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, response.toString());
                Feedback feedback = gson.fromJson(response.toString(), Feedback.class);
                // null or empty data gives MESSAGE_FEEDBACK_INFOS_NO_DATA.
                if (feedback.data != null && feedback.data.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_FEEDBACK_INFOS;
                    msg.obj = feedback.data;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(MESSAGE_FEEDBACK_INFOS_NO_DATA);
                }
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(context, R.string.network_faile, 3000);
            }
        });
    }

    public void getFeedbackUnreadCount(String userId) {
        String url = Constats.ZXHD_WEB_HTTP_URL + "oms/feedback/getEnable/" + userId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "UserService.onSuccess");
                Message message = Message.obtain();
                message.what = GET_FEEDBACK_NOTICE_NOREAD;
                int count = 0;
                try {
                    // optInt returns 0 for a missing or non-numeric field. Subscribers always get
                    // an Integer count, also 0 after a network error.
                    count = response.optInt("data");
                } catch (Exception e) {

                }
                message.obj = count;
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "UserService.onError");
                Message message = Message.obtain();
                message.what = GET_FEEDBACK_NOTICE_NOREAD;
                message.obj = 0;
                EventBus.getDefault().post(message);
            }
        });
    }

    public void checkSmsCode(final String phone, String code, String type) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/SMS/check";
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        params.put("type", type);
        params.put("randomCode", code);
        RegistCheckCodeVolleyHttp http = new RegistCheckCodeVolleyHttp(context, mRequestQueue);
        http.addJsonObjectRequest(url, params);
        http.setListener(new RegistCheckCodeVolleyHttp.RegistCheckCodeHttpListener() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(MESSAGE_REGIST_CHECK_CODE_SUCC);
            }

            @Override
            public void onFail() {
                handler.sendEmptyMessage(MESSAGE_REGIST_CHECK_CODE_FAIL);
            }

        });
    }

    /***
     * 手机号注册,成功后自动登录
     **/
    public void regist(final String phone, String code, final String psw) {
        try {
            // If encryption throws, nothing is sent and the caller gets no message.
            String aes_password = AESOperator.getInstance().encrypt(psw);
            Map<String, String> params = new HashMap<>();
            params.put("mobilePhone", phone);
            params.put("randomCode", code);
            params.put("passWord", aes_password);
            // Registration sends type "1"; findBackResetPassword sends "2".
            params.put("type", "1");
            RegiestVolleyHttp http = new RegiestVolleyHttp(context, mRequestQueue);
            http.setCallBack(new RegiestVolleyHttp.RegiestCallBack() {
                @Override
                public void regiestSuccess(JSONObject respone) {
                    // Logs in with the plain password because login encrypts it itself; passing
                    // the encrypted value would encrypt it twice.
                    login(phone, psw);
                }
            });
            http.addJsonObjectRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册邮箱
     ***/
    public void registEn(String number, final String email, final String psw) {
        try {
            String url = Constats.ZXHD_HTTP_URL + "api/user/register/email/code";
            Map<String, String> params = new HashMap<>();
            params.put("mobilePhone", number);
            params.put("email", email);
            String aes_password = AESOperator.getInstance().encrypt(psw);  //明文密码AES加密
            params.put("passWord", aes_password);
            connect(url, params, Request.Method.POST, new IVolleyHttpCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    LogUtil.i(TAG, "res:" + response);
                    int code = response.optInt("code");
                    Message message = Message.obtain();
                    // Codes not listed still send a message, with what left at 0 and no obj.
                    switch (code) {
                        case 2210: {
                            message.what = MESSAGE_REGIST_EN_SUCC;
                        }
                        break;
                        case 2214: {
                            String info = context.getString(R.string.phone_registed);
                            message.obj = info;
                            message.what = MESSAGE_REGIST_EN_REPEAT_PHONE;
                        }
                        break;
                        case 2215: {
                            String info = context.getString(R.string.email_registed);
                            message.obj = info;
                            message.what = MESSAGE_REGIST_EN_REPEAT_EMAIL;
                        }
                        break;
                        case 2211: {
                            String info = context.getString(R.string.cant_create_user);
                            message.obj = info;
                            message.what = MESSAGE_REGIST_EN_ERROR;
                        }
                        break;
                    }
                    handler.sendMessage(message);
                }

                @Override
                public void onError(Object object) {
                    LogUtil.i(TAG, "object:" + object);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过用户手机号,检查此用户在服务器中是否注册过
     ***/
    public void findBackCheckPhone(String number) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/logincheck/" + number;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = 0;
                try {
                    code = response.getInt("code");
                    // 0 means not registered and 1 means registered; any other code sends nothing.
                    // A missing code throws JSONException, which is only logged.
                    if (0 == code) {
                        handler.sendEmptyMessage(MESSAGE_PSW_FINDBACK_PHONE_NO_EXIST);
                    } else if (1 == code) {
                        handler.sendEmptyMessage(MESSAGE_PSW_FINDBACK_PHONE_EXIST);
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

    /***找回密码**/
    public void findBackResetPassword(String phone, String code, String psw) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/forgetpassword";
        psw = AESOperator.getInstance().encrypt(psw);//密码AES加密
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        params.put("randomCode", code);
        params.put("passWord", psw);
        params.put("type", "2");//修改密码
        connect(url, params, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                if (success) {
                    handler.sendEmptyMessage(MESSAGE_PSW_FINDBACK_RESET_SUCC);
                } else {
                    int code = response.optInt("code");
                    if (2231 == code) {
                        ToastUtil.showToast(context, R.string.faile, 3000);
                    } else if (2233 == code) {
                        ToastUtil.showToast(context, R.string.code_inviable, 3000);
                    }
                    // The error message follows every failure, after the code-specific toast if
                    // there is one.
                    handler.sendEmptyMessage(MESSAGE_PSW_FINDBACK_RESET_ERROR);
                }
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(context, R.string.network_faile, 3000);
            }
        });
    }

    /**
     * 通过用户邮箱,检查此用户在服务器中是否注册过
     ***/
    public void findBackCheckEmail(String email) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/revise/email/" + email + "/";
        connect(url, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                if (success) {
                    handler.sendEmptyMessage(MESSAGE_PSW_FINDBACK_EN_SEND_EMAIL_SUCC);
                } else {
                    handler.sendEmptyMessage(MESSAGE_PSW_FINDBACK_EN_SEND_EMAIL_ERROR);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });

    }

    /**
     * 登录逻辑
     **/
    public void login(final String phone, String psw) {
        String aes_password = AESOperator.getInstance().encrypt(psw);
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        params.put("password", aes_password);
        LoginVolleyHttp loginHttp = new LoginVolleyHttp(context, mRequestQueue);
        loginHttp.setCallBack(new LoginVolleyHttp.LoginCallBack() {
            @Override
            public void loginSuccess(JSONObject response) {
                try {
                    // Saved before the push service starts and before MSSAGE_LOGIN_SUCC, so
                    // handlers of that message find userid and token already stored. apply()
                    // updates the in-memory values at once. If saving throws, neither step runs.
                    loginSaveData(sp, response);
                    startPushService();
                    handler.sendEmptyMessage(MSSAGE_LOGIN_SUCC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loginHttp.addJsonObjectRequest(params);
    }

    /***
     * 问题反馈
     ***/
    public void feedback(String userId, String msgContent) {
        String url = Constats.ZXHD_WEB_HTTP_URL + "oms/feedback/postMessage";
        LogUtil.i(TAG, "feedback " + url);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("msg_content", msgContent);
        params.put("msg_type", "1");
        params.put("parent_id", "0");
        params.put("user_name", ZxhdCommonConstants.USER_NAME);
        params.put("user_phone", ZxhdCommonConstants.USER_PHONE);
        FeedbackVolleyHttp feedbackVolleyHttp = new FeedbackVolleyHttp(context, mRequestQueue);
        feedbackVolleyHttp.setListener(new FeedbackVolleyHttp.FeedbackVolleyHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "feedback response" + response.toString());

            }

            @Override
            public void onError() {
                LogUtil.i(TAG, "联网失败");
            }
        });
        feedbackVolleyHttp.addJsonObjectRequest(url, params);
    }


    /*** 每日步数分享 **/
    public void stepShareDay(final String userId, final String deviceId, String date) {
        StepShareVolleyHttp http = new StepShareVolleyHttp(context, mRequestQueue);
        String url = Constats.ZXHD_WEB_HTTP_URL + "oms/stepshare/day";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", "1");//day
        params.put("day", date);
        params.put("device_id", deviceId);
        http.addJsonObjectRequest(url, params);
        http.setCallback(new StepShareVolleyHttp.StepShareCallBack() {
            @Override
            public void onSucc(JSONObject response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    LogUtil.i(TAG, "stepShareDay:" + response.toString());
                    // obj is the int in "data", 0 when missing.
                    int id = response.optInt("data");
                    Message message = Message.obtain();
                    message.what = MESSAGE_SHARE_SUCC_DAY;
                    message.obj = id;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 每周步数分享
     **/
    public void stepShareWeek(final String userId, final String deviceId, String startTime, String endTime) {
        StepShareVolleyHttp http = new StepShareVolleyHttp(context, mRequestQueue);
        String url = Constats.ZXHD_WEB_HTTP_URL + "oms/stepshare/week";
        LogUtil.i(TAG, "url:" + url);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", "2");//week
        params.put("device_id", deviceId);
        params.put("startDay", startTime);
        params.put("endDay", endTime);
        http.addJsonObjectRequest(url, params);
        http.setCallback(new StepShareVolleyHttp.StepShareCallBack() {
            @Override
            public void onSucc(JSONObject response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    LogUtil.i(TAG, "stepShareDay:" + response.toString());
                    int id = response.optInt("data");
                    Message message = Message.obtain();
                    message.what = MESSAGE_SHARE_SUCC_WEEK;
                    message.obj = id;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 每月步数分享
     **/
    public void stepShareMonth(final String userId, final String deviceId, String date) {
        StepShareVolleyHttp http = new StepShareVolleyHttp(context, mRequestQueue);
        String url = Constats.ZXHD_WEB_HTTP_URL + "oms/stepshare/month";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", "3");//month
        params.put("month", date);
        params.put("device_id", deviceId);
        http.addJsonObjectRequest(url, params);
        http.setCallback(new StepShareVolleyHttp.StepShareCallBack() {
            @Override
            public void onSucc(JSONObject response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    LogUtil.i(TAG, "stepShareDay:" + response.toString());
                    int id = response.optInt("data");
                    Message message = Message.obtain();
                    message.what = MESSAGE_SHARE_SUCC_MONTH;
                    message.obj = id;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Gson target for the entries in "data" from getAlNoticeSet.
     */
    public static class PushStatus {
        public String push;
        public int status;
    }

    /** 通知相关 **/

    /**
     * 获取用户设备的其他信息
     */
    public void getShuosuoNoticSetSwitch(String userIds, String deviceIds) {
        String url = Constats.ZXHD_HTTP_URL + "api/push/installed/list/" + userIds + "/" + deviceIds;
        GetShuosuoRemindOtherListVolleyHttp http = new GetShuosuoRemindOtherListVolleyHttp(context, mRequestQueue, 0);
        http.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                Message message = Message.obtain();
                try {
                    LogUtil.i(TAG, "消息推送开关状态" + response.toString());
                    Notice_Switch_bean fromJson = gson.fromJson(response.toString(), Notice_Switch_bean.class);
                    LogUtil.i(TAG, fromJson.toString());
                    message.obj = fromJson;
                    message.what = NOTIC_SWITCH_GET;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        http.addJsonObjectRequest(url, params);
    }

    /**
     * Concrete subclasses give each list its own runtime class. EventBus delivers by event class
     * and generic type arguments are erased, so subscribers can only tell these lists apart this
     * way. The same holds for the BaseDataList and BaseDataMap subclasses below.
     */
    public static class UserFamilyNoticeList extends BaseDataList<UserFamilyNotice> {
    }

    public static class PushStatusList extends BaseDataList<PushStatus> {
    }

    public static class FamilyList extends BaseDataList<MyFamilygroupData>{}

    public static class InstructMap extends BaseDataMap<BabyCareSetState>{
    }

    /**
     * Event from examineJoinFamily and examineInviteIdJoinFamily. pushId lets subscribers match a
     * reply to the notice it answers.
     */
    public static class ExamineJoinFamilyRequest {
        public boolean success;
        public String pushId;
        public String examineStatus;
        public Object obj;
    }

    /**
     * 做登录数据持久化
     *
     * @param sp
     * @param respone
     * @throws Exception
     */
    private void loginSaveData(SharedPreferences sp, JSONObject respone) throws Exception {
        JSONObject lastObject = respone.getJSONObject("data");
        // userId and token are required, and getInt/getString throw when they are missing, which
        // aborts the login. mobilePhone is optional and becomes "" when absent.
        String userIds = lastObject.getInt("userId") + "";
        String token = lastObject.getString("token");
        String username = lastObject.optString("mobilePhone");
        SharedPreferences.Editor editor = sp.edit();
        // The phone is stored under three keys. clearUserInfo does not clear LAST_ACCOUT, so the
        // last account survives logout.
        editor.putString("account_name", username);
        editor.putString("userinfo_phone", username);
        editor.putString("userid", userIds);
        editor.putString("token", token);
        editor.putBoolean("logining", true);
        editor.putString("LAST_ACCOUT", username);
        editor.apply();

    }

    /**
     * 启动 推送Service
     */
    private void startPushService() {
        ServiceManager mManager = new ServiceManager(context);
        mManager.setNotificationIcon(R.drawable.applogo);
        mManager.startService();
    }

    /**
     * 获取通知和提醒公用
     *
     * @param userID
     * @param deviceID
     */
    public void getNotifyData(String userID, final String deviceID, final int tag) {
        // preNotifyDeviceId is shared with getDeviceNoticeData. A new device resets this counter
        // only if this method sees the new id first. Once the other method has stored it, only tag
        // 0 resets this page.
        if (!preNotifyDeviceId.equals(deviceID)) {
            preNotifyDeviceId = deviceID;
            notifyPageNum = 1;
        }

        // tag 0 means refresh: start at page 1 and reply with the REFRESH or NO_DATA codes. Any
        // other tag loads the next page and replies NO_MORE_DATA when it is empty.
        if (tag == 0) {
            notifyPageNum = 1;
        }
        // Path ends in <page>/<PAGE_SIZE>, and pages start at 1.
        String url = Constats.ZXHD_HTTP_URL + "api/push/list/" + userID + "/" + deviceID + "/" + notifyPageNum + "/" + PAGE_SIZE;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {

                LogUtil.i(TAG, "getNotifyData:onSuccess->" + response.toString());
                PushList pushList = gson.fromJson(response.toString(), PushList.class);
                if (pushList.data != null && pushList.data.size() != 0) {
                    Message message = Message.obtain();
                    if (tag == 0) {
                        //刷新列表
                        message.what = MESSAGE_NOTIFY_REFRESH_LIST;
                    } else {
                        message.what = MESSAGE_NOTIFY_LIST;
                    }
                    message.obj = pushList.data;
                    handler.sendMessage(message);
                    // The page advances only after a non-empty page arrives, so an empty or failed
                    // request asks for the same page next time. Example: after pages 1 and 2 load,
                    // notifyPageNum is 3.
                    notifyPageNum++;

                } else {
                    if (tag == 0) {
                        handler.sendEmptyMessage(MESSAGE_NOTIFY_LIST_NO_DATA);
                    } else {
                        handler.sendEmptyMessage(MESSAGE_NOTIFY_LIST_NO_MORE_DATA);
                    }

                }

            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "getNotifyData:onError");
                ToastUtil.showToast(context, R.string.error_get_notify_list, 5000);
                // Failures report NO_DATA whatever the tag.
                handler.sendEmptyMessage(MESSAGE_NOTIFY_LIST_NO_DATA);
            }
        });

    }

    /**
     * 设备通知
     */
    public void getDeviceNoticeData(String userID, final String deviceID, final int tag) {
        // Uses the same shared preNotifyDeviceId as getNotifyData, with its own page counter.
        if (!preNotifyDeviceId.equals(deviceID)) {
            preNotifyDeviceId = deviceID;
            notifyDevicePageNum = 1;
        }

        if (tag == 0) {
            notifyDevicePageNum = 1;
        }
        String url = Constats.ZXHD_HTTP_URL + "api/push/device/list/" + userID + "/" + deviceID + "/" + notifyDevicePageNum + "/" + PAGE_SIZE;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {

                LogUtil.i(TAG, "设备通知列表" + response.toString());
                Notice_Device_bean bean = gson.fromJson(response.toString(), Notice_Device_bean.class);
                if (bean.data != null && bean.data.size() != 0) {
                    Message message = Message.obtain();
                    if (tag == 0) {
                        //刷新列表
                        message.what = MESSAGE_NOTIFY_REFRESH_LIST;
                    } else {
                        message.what = MESSAGE_NOTIFY_LIST;
                    }
                    message.obj = bean.data;
                    handler.sendMessage(message);
                    notifyDevicePageNum++;

                } else {
                    if (tag == 0) {
                        handler.sendEmptyMessage(MESSAGE_NOTIFY_LIST_NO_DATA);
                    } else {
                        handler.sendEmptyMessage(MESSAGE_NOTIFY_LIST_NO_MORE_DATA);
                    }

                }

            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "getNotifyData:onError");
                handler.sendEmptyMessage(MESSAGE_NOTIFY_LIST_NO_DATA);
            }
        });

    }

    /**
     * 家庭通知
     */
    public void getFamilyNoticeData(String userID, final int tag, int size) {

        // Family notices have no device, so only tag 0 resets the page. The page size comes from
        // the caller, not PAGE_SIZE.
        if (tag == 0) {
            notifyFamilyPageNum = 1;
        }

        String url = Constats.ZXHD_HTTP_URL + "api/push/user/list/" + userID + "/" + notifyFamilyPageNum + "/" + size;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {

                LogUtil.i(TAG, "家庭通知列表" + response.toString());
                Notice_Family_bean bean = gson.fromJson(response.toString(), Notice_Family_bean.class);
                if (bean.data != null && bean.data.size() != 0) {
                    Message message = Message.obtain();
                    if (tag == 0) {
                        //刷新列表
                        message.what = MESSAGE_FAMILYNOTIFY_REFRESH_LIST;
                    } else {
                        message.what = MESSAGE_FAMILYNOTIFY_LIST;
                    }
                    message.obj = bean.data;
                    handler.sendMessage(message);
                    notifyFamilyPageNum++;

                } else {
                    if (tag == 0) {
                        handler.sendEmptyMessage(MESSAGE_FAMILYNOTIFY_LIST_NO_DATA);
                    } else {
                        handler.sendEmptyMessage(MESSAGE_FAMILYNOTIFY_LIST_NO_MORE_DATA);
                    }

                }

            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "家庭通知列表onError" + object);
                // Like the other lists, an error reports this list's NO_DATA code.
                handler.sendEmptyMessage(MESSAGE_FAMILYNOTIFY_LIST_NO_DATA);
            }
        });
    }

    /**
     * 注册广播
     *
     * @param h
     */
    public static void registBroadcast(Handler h) {
        // The handler is stored before registering, so a broadcast arriving right after
        // registration finds it. Uses ZxhdCommonConstants.context, which must already be set. Each
        // call must be paired with unregistBroadcast.
        broadcastHandler = h;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("GET_NEW_NOTIFIER");
        ZxhdCommonConstants.context.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 销毁广播
     */
    public static void unregistBroadcast() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so call this only after registBroadcast.
        ZxhdCommonConstants.context.unregisterReceiver(mBroadcastReceiver);
        broadcastHandler = null;
    }

    /**
     * 贺卡发送
     *
     * @param files
     * @param text
     * @param deviceID
     * @param userId
     */
    public void sendGreetCard(List<File> files,
                              final String text,
                              String deviceID, final String userId) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/cards";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceID);
        params.put("userId", userId);
        params.put("content", text);

        MultipartRequest mMulReq = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(MESSAGE_GREET_CARD_SEND_FAIL);
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // 32241 means success and 32242 failure. Other codes send nothing, and a reply
                    // that does not parse as JSON counts as failure. Files go in the multipart
                    // part named "greet".
                    if (code == 32241) {
                        handler.sendEmptyMessage(MESSAGE_GREET_CARD_SEND_SUCC);
                    } else if (code == 32242) {
                        handler.sendEmptyMessage(MESSAGE_GREET_CARD_SEND_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MESSAGE_GREET_CARD_SEND_FAIL);
                }

            }
        }, "greet", files, params, Request.Method.POST);
        // Timeout 20000 ms, one retry, backoff 1.0. Volley's DefaultRetryPolicy grows the timeout
        // by timeout × multiplier, so the retry waits 40000 ms and one send can take about 60 s in
        // total.
        mMulReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mRequestQueue.add(mMulReq);
    }

    /**
     * 家庭聊天列表
     * api/user/voice/group/list/
     *
     * @param userID
     */
    public void getFamilyChatData(String userID) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/voice/group/list/" + userID;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "家庭聊天列表" + response.toString());
                // bean.data is posted as received, unsorted.
                Family_Caht_List_bean bean = gson.fromJson(response.toString(), Family_Caht_List_bean.class);

                Message message = Message.obtain();
                message.what = MESSAGE_FAMILCHAT_LIST;
                message.obj = bean.data;
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "家庭聊天列表Onerror" + object);
            }
        });
    }

    /**
     * 按照时间顺序倒序排列
     */
    private void handlerData(Family_Caht_List_bean bean) {
        // Sorts bean.data in place on lastDate with ZxhdUtils.timeComper; a true result puts lhs
        // after rhs. If timeComper throws, the pair counts as false and lhs comes first.
        Collections.sort(bean.data, new Comparator<Family_Caht_List_bean.Family>() {

            @Override
            public int compare(Family_Caht_List_bean.Family lhs, Family_Caht_List_bean.Family rhs) {
                boolean res = false;
                try {
                    res = ZxhdUtils.timeComper(lhs.lastDate, rhs.lastDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res ? 1 : -1;
            }
        });
    }

    //未读数
    public void getFamilyChatUnread(String userID) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/voice/group/unread/" + userID;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "家庭聊天列表未读" + response.toString());
                FamilyVoiceUnread bean = gson.fromJson(response.toString(), FamilyVoiceUnread.class);

                Message message = Message.obtain();
                message.what = FAMILY_VOICE_UNREAD;
                message.obj = bean.data;
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "家庭聊天列表Onerror" + object);
            }
        });
    }

    /**
     * 聊天家庭成员
     * api/group/binding/info
     *
     * @param groupId
     */
    public void getFamilyChatMemberData(String groupId) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/binding/info/" + groupId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "聊天家庭成员列表" + response.toString());
                Family_Chat_Member_list bean = gson.fromJson(response.toString(), Family_Chat_Member_list.class);

                Message message = Message.obtain();
                message.what = MESSAGE_FAMILCHAT_MEMBER_LIST;
                message.obj = bean.data;
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "家庭聊天列表Onerror" + object);
            }
        });
    }

    public void getInstrucList(String deviceID) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction/" + deviceID;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "UserService.onSuccess>res:\n" + res);
                JSONArray array;
                try {
                    if (res.optBoolean("success")) {
                        array = res.getJSONArray("data");
                        InstructMap instructMap = new InstructMap();
                        instructMap.content = new HashMap<String, BabyCareSetState>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            BabyCareSetState state = gson.fromJson(object.toString(), BabyCareSetState.class);
                            // Keyed by businessName, so a later entry with the same name replaces
                            // an earlier one. Posted only when success is true.
                            instructMap.content.put(state.businessName, state);
                        }
                        EventBus.getDefault().post(instructMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "UserService.onError");
            }
        });
    }

    public void syncTime(String deviceId) {
        Time t = new Time();
        t.setToNow();
        // Builds the DT payload: the year without its first two digits, then month, day, hour and
        // minute, each passed through StringUtil.converI2Date. Time.month is zero-based, hence the
        // + 1.
        String one = String.valueOf(t.year).substring(2);
        String two = StringUtil.converI2Date(t.month + 1);
        String three = StringUtil.converI2Date(t.monthDay);
        String four = StringUtil.converI2Date(t.hour);
        String five = StringUtil.converI2Date(t.minute);
        String formattime = one + two + three + four + five;

        // Goes through the raw instruction overload, so no local throttle and no -1 event. The
        // result is posted on the EventBus as MESSAGE_INSTRUCTION_SYNC_TIME_SUCC or _FAIL.
        instruction(deviceId, "DT," + formattime, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optBoolean("success")) {
                    EventBus.getDefault().post(MESSAGE_INSTRUCTION_SYNC_TIME_SUCC);
                } else {
                    EventBus.getDefault().post(MESSAGE_INSTRUCTION_SYNC_TIME_FAIL);
                }
            }

            @Override
            public void onError(Object object) {
                EventBus.getDefault().post(MESSAGE_INSTRUCTION_SYNC_TIME_FAIL);
            }
        });
    }

    public void setLocationMode(String deviceId, String param) {
        // Same raw path as syncTime. The command is "LBS_MODE," followed by param unchanged.
        instruction(deviceId, "LBS_MODE," + param, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optBoolean("success")) {
                    EventBus.getDefault().post(MESSAGE_INSTRUCTION_LOCATION_MODE_SUCC);
                } else {
                    EventBus.getDefault().post(MESSAGE_INSTRUCTION_LOCATION_MODE_FAIL);
                }
            }

            @Override
            public void onError(Object object) {
                EventBus.getDefault().post(MESSAGE_INSTRUCTION_LOCATION_MODE_FAIL);
            }
        });
    }

    /***
     * 根据用户ID，获取用户所在的全部家庭成员
     ***/
    public void getMyFamilylist(String useId) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/list/" + useId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    boolean success = response.optBoolean("success");
                    // Unlike getFamilylist, this checks success, writes nothing to the database
                    // and posts a FamilyList. Parse errors are swallowed and nothing is posted.
                    if (success) {
                        FamilyList familyList = new FamilyList();
                        familyList.content = new ArrayList<MyFamilygroupData>();
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            MyFamilygroupData myfamilygroupdata = new MyFamilygroupData();
                            JSONObject jsonobject = array.getJSONObject(i);
                            myfamilygroupdata.setCreateDate(jsonobject.optString("createDate"));
                            myfamilygroupdata.setGroupId(jsonobject.optInt("groupId"));
                            myfamilygroupdata.setFamilyName(jsonobject.optString("groupName"));
                            myfamilygroupdata.setFamilyMemberNum(jsonobject.optInt("number"));
                            myfamilygroupdata.setManagerUserId(jsonobject.optInt("managerUserId"));
                            familyList.content.add(myfamilygroupdata);
                        }
                        EventBus.getDefault().post(familyList);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * 权限交付
     **/
    public void transferFamily(String usrId, String groupId, String transferUserId) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/transfer/powers/" + groupId + "/" + usrId + "/" + transferUserId;
        connect(url, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                if (success) {
                    Message message = Message.obtain();
                    message.what = TRANSFER_SUCCESS;
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onError(Object object) {
                // false reaches every Boolean subscriber, including those waiting for
                // applyJoinFamily. A server-side failure posts nothing.
                EventBus.getDefault().post(false);
            }
        });
    }

    /**
     * 家庭联系人删除
     **/
    public void deleteContacts(String mangagerUserid, String groupId, String usrId) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/cwatch/contactList/" + mangagerUserid + "/" + groupId + "/" + usrId;
        connect(url, Request.Method.DELETE, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                if (success) {
                    Message message = Message.obtain();
                    message.what = DELETE_SUCCESS;
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onError(Object object) {
                EventBus.getDefault().post(false);
            }
        });
    }

    /***
     * 家庭解散
     **/
    public void disolutionFamily(String usrId, String groupId) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/dissolution/" + groupId + "/" + usrId;
        connect(url, Request.Method.DELETE, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                if (success) {
                    Message message = Message.obtain();
                    message.what = DISOLUTION_FAMILY_SUCCESS;
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /***
     * 获取家庭通知列表
     ***/
    public void getFamilyUserNotice(String userId) {
        // The URL ends with getTimeZone() from BaseService.
        String url = Constats.ZXHD_HTTP_URL + "api/push/user/list/" + userId + "/" + getTimeZone();
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(final JSONObject response) {
                try {
                    // Parsing and the database write run on newThreadHandler, away from the thread
                    // that delivers the response. The surrounding try only covers posting the
                    // Runnable; exceptions inside run() are not caught here.
                    newThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean success = response.optBoolean("success");
                            UserFamilyNoticeList familyList = new UserFamilyNoticeList();
                            if (success) {
                                Type listType = new TypeToken<ArrayList<UserFamilyNotice>>() {
                                }.getType();
                                List<UserFamilyNotice> data = gson.fromJson(response.optString("data"), listType);
                                if (data != null && data.size() > 0) {// 做数据过滤
                                    List<UserFamilyNotice> userFamilyNotices = filterData(data);
                                    familyList.content = userFamilyNotices;
                                    // 数据存库
                                    UserNoticeDao.getInstants(context).addNotices(userFamilyNotices);
                                }
                            }
                            // Posted whether or not the request succeeded. content stays null on
                            // failure or an empty list, so subscribers must check for null.
                            // Network errors post nothing.
                            EventBus.getDefault().post(familyList);
                        }
                    });

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * 约定协议
     * 只显示，最新的邀请和创建
     **/
    private List<UserFamilyNotice> filterData(List<UserFamilyNotice> data) {
        // Notices with a non-zero inviteId or coutactId are cut to one per id, keyed "inviteId<n>"
        // or "coutactId<n>". Notices with no ids, or both ids 0, pass through unchanged. The
        // result is ordered by pushId, highest first.
        List<UserFamilyNotice> resData = new ArrayList<>();
        // 做共有数据缓存
        Map<String, UserFamilyNotice> familyNoticeMap = new HashMap<>();
        UserFamilyNotice userFamilyNotice;
        // Walks from the end to the front. For each key the later put wins, so the notice nearest
        // the front of data is the one kept.
        for (int i = (data.size() - 1); i >= 0; i--) {
            userFamilyNotice = data.get(i);
            if (userFamilyNotice.ids != null && (userFamilyNotice.ids.inviteId != 0 || userFamilyNotice.ids.coutactId != 0)) {
                if (userFamilyNotice.ids.inviteId != 0) {
                    familyNoticeMap.put("inviteId" + userFamilyNotice.ids.inviteId, userFamilyNotice);
                }
                if (userFamilyNotice.ids.coutactId != 0) {
                    familyNoticeMap.put("coutactId" + userFamilyNotice.ids.coutactId, userFamilyNotice);
                }
            } else {
                resData.add(userFamilyNotice);
            }
        }

        // 手动更新一遍的组装数据
        Set<Map.Entry<String, UserFamilyNotice>> entries = familyNoticeMap.entrySet();
        for (Map.Entry<String, UserFamilyNotice> entry : entries) {
            // HashMap entries come in no fixed order. Inserting at 0 does not set the result
            // order; the sort below does.
            resData.add(0, entry.getValue());
        }

        Collections.sort(resData, new Comparator<UserFamilyNotice>() {
            @Override
            public int compare(UserFamilyNotice lhs, UserFamilyNotice rhs) {
                // Descending pushId: 5, 9, 7 becomes 9, 7, 5.
                return rhs.pushId - lhs.pushId;
            }
        });
        return resData;
    }

    /**
     * 同意或者拒绝加入家庭
     **/
    public void examineJoinFamily(final String pushId, String coutactId, String userId, String groupId, final String examineStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("coutactId", coutactId);
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("examineStatus", examineStatus);
        String URL = Constats.ZXHD_HTTP_URL + "api/group/examine";
        connect(URL, params, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                ExamineJoinFamilyRequest examineJoinFamilyRequest = new ExamineJoinFamilyRequest();
                boolean success = response.optBoolean("success");
                examineJoinFamilyRequest.success = success;
                examineJoinFamilyRequest.pushId = pushId;
                examineJoinFamilyRequest.examineStatus = examineStatus;
                // The local status changes only when the server confirms. The event carries the
                // requested status either way.
                if (success) {
                    UserNoticeDao.getInstants(context).changeNoticeStatus(pushId, examineStatus);
                }
                EventBus.getDefault().post(examineJoinFamilyRequest);
            }

            @Override
            public void onError(Object object) {
                ExamineJoinFamilyRequest examineJoinFamilyRequest = new ExamineJoinFamilyRequest();
                examineJoinFamilyRequest.success = false;
                examineJoinFamilyRequest.pushId = pushId;
                examineJoinFamilyRequest.examineStatus = examineStatus;
                EventBus.getDefault().post(examineJoinFamilyRequest);
            }
        });
    }

    /**
     * 同意或者拒绝家庭邀请
     **/

    public void examineInviteIdJoinFamily(final String pushId, final String inviteId, final String examineStatus) {
        String URL = Constats.ZXHD_HTTP_URL + "api/group/invite/" + inviteId + "/" + examineStatus;
        connect(URL, params, Request.Method.POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                ExamineJoinFamilyRequest examineJoinFamilyRequest = new ExamineJoinFamilyRequest();
                boolean success = response.optBoolean("success");
                int code = response.optInt("code");
                examineJoinFamilyRequest.success = success;
                examineJoinFamilyRequest.pushId = pushId;
                examineJoinFamilyRequest.examineStatus = examineStatus;

                // Server codes override the status reported in the event. 24410 keeps the
                // requested status, and 24411, 24412 and 24413 force "1", "3" and "2". Other codes
                // keep the requested status.
                switch (code) {
                    case 24410:
                        examineJoinFamilyRequest.examineStatus = examineStatus;
                        break;
                    case 24411:
                        examineJoinFamilyRequest.examineStatus = "1";
                        break;
                    case 24412:
                        examineJoinFamilyRequest.examineStatus = "3";
                        break;
                    case 24413:
                        examineJoinFamilyRequest.examineStatus = "2";
                        break;
                }
                // As in examineJoinFamily, the local status changes only when the server confirms.
                if (success) {
                    UserNoticeDao.getInstants(context).changeNoticeStatus(pushId, examineStatus);
                }
                EventBus.getDefault().post(examineJoinFamilyRequest);
            }

            @Override
            public void onError(Object object) {
                ExamineJoinFamilyRequest examineJoinFamilyRequest = new ExamineJoinFamilyRequest();
                examineJoinFamilyRequest.success = false;
                examineJoinFamilyRequest.pushId = pushId;
                // Network errors report status "1" with success false, and the database is left
                // untouched.
                examineJoinFamilyRequest.examineStatus = "1";
                EventBus.getDefault().post(examineJoinFamilyRequest);
            }

        });
    }

    /**
     * 申请加入家庭遵循统一接口添加联系人
     *
     * @param describe 申请描述
     * @param userId
     * @param groupId
     * @param imei     设备code
     */
    public void applyJoinFamily(String describe, String userId, String groupId, String imei) {

        String url = Constats.ZXHD_HTTP_URL + "api/group/cwatch/contactList/active";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("deviceCode", imei);
        params.put("describe", describe);
        params.put("type", "7");
        connect(url, params, Request.Method.POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                if (success) {
                    // Boolean events: true here, and false from transferFamily and deleteContacts
                    // on network errors. One Boolean subscriber receives all of them.
                    EventBus.getDefault().post(true);
                } else {
                    int code = response.optInt("code");
                    if (23223 == code) {
                        ToastUtil.showToast(context, R.string.constacts_10, 3000);
                    } else if (23224 == code) {
                        ToastUtil.showToast(context, R.string.contacts_has_exist, 3000);
                    } else if (23225 == code) {
                        ToastUtil.showToast(context, R.string.contacts_has_apply, 3000);
                    }
                }
            }

            @Override
            public void onError(Object object) {
            }
        });
    }

    /**
     * 获取推送通知总开关 api/push/head/installed/{userId}
     **/
    public void getAlNoticeSet(String userId) {
        String url = Constats.ZXHD_HTTP_URL + "api/push/head/installed/" + userId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                PushStatusList pushStatusList = new PushStatusList();
                try {
                    Type listType = new TypeToken<ArrayList<PushStatus>>() {
                    }.getType();
                    // content stays null when parsing fails; the list is posted anyway.
                    pushStatusList.content = gson.fromJson(response.optString("data"), listType);
                } catch (Exception ex) {

                }
                EventBus.getDefault().post(pushStatusList);
                LogUtil.i(TAG, "UserService.onSuccess");
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "UserService.onError");
            }
        });
    }

    /**
     * 一键关闭推送通知 api/push/head/installed/
     **/
    public void switchAllNoticeSet(String userId, String push, String status) {

        String url = Constats.ZXHD_HTTP_URL + "api/push/head/installed/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("push", push);
        params.put("status", status);
        connect(url, params, Request.Method.POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "UserService.onSuccess");
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "UserService.onError");
            }
        });
    }

    /**
     * 短信邀请
     **/
    public void sendInvite(String userId, String mobilePhone) {
        String url = Constats.ZXHD_HTTP_URL + "api/user/sms/invite/" + userId + "/" + mobilePhone;
        connect(url, Request.Method.POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                Message msg;
                if (success) {
                    msg = Message.obtain();
                    msg.what = MESSAGE_FAMILINVITE_MEMBER_SUCC;
                    handler.sendMessage(msg);
                } else {
                    ToastUtil.showToast(context, "电话号不存在，无法邀请", 3000);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /***
     * 根据手机号获取邀请用户信息
     ***/
    public void getInviteFamilyMemberUserDetail(String groupId, String mobilePhone) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/check/" + groupId + "/" + mobilePhone;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                Message msg = Message.obtain();
                if (success) {
                    // Parses the whole response, not just "data". Any unsuccessful reply is
                    // reported as already in the family.
                    InitviteUser user = gson.fromJson(response.toString(), InitviteUser.class);
                    msg.what = MESSAGE_FAMILINVITE_MEMBER_USER_DETAIL;
                    msg.obj = user;
                    handler.sendMessage(msg);
                } else {
                    ToastUtil.showToast(context, R.string.mobile_user_aread_in_family, 3000);
                    msg.what = MESSAGE_FAMILINVITE_MEMBER_USER_DETAIL_READIN;
                    handler.sendMessage(msg);

                }

            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /***
     * 邀请家庭成员
     ***/
    public void inviteUers(String userId, String groupId, String inviteUserId, String inviteDesc) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/invite/" + groupId + "/" + userId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("inviteUserId", inviteUserId);
        params.put("inviteDesc", inviteDesc);
        connect(url, params, Request.Method.PUT, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                Message msg = Message.obtain();
                if (success) {
                    msg.what = MESSAGE_FAMILINVITE_MEMBER_USER_SUCC;
                    handler.sendMessage(msg);
                } else {
                    ToastUtil.showToast(context, "电话号不存在，无法邀请", 3000);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });

    }

    /**
     * 邀请设备加入家庭
     */
    public void inviteDeviceUers(String groupId, String userId, String deviceCode) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/binding/device/" + groupId + "/" + userId + "/" + deviceCode;
        connect(url, Request.Method.POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                Message msg;
                if (success) {
                    msg = Message.obtain();
                    msg.what = INVITE_MOBILE_USER_SUCC;
                    handler.sendMessage(msg);
                } else {
                    ToastUtil.showToast(context, "无法邀请", 3000);
                }

            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(context, "邀请失败", 3000);
            }
        });
    }

    /**
     * 创建家庭请求
     */
    public void createFamily(List<File> files, String groupName, String deviceId, String userId) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/create/" + userId + "/" + deviceId;
        Map<String, String> params = new HashMap<>();
        params.put("groupName", groupName);
        // Network errors are ignored, and the caller receives no message.
        MultipartRequest mMulReq = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    int groupId = jsonObject.optInt("data");
                    Message message = Message.obtain();
                    // what is the server's own result code, not one of this class's constants, so
                    // handlers must switch on server codes here. obj is the new group id from
                    // "data", 0 when absent.
                    message.what = code;
                    message.obj = groupId;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "familyHead", files, params, Request.Method.PUT);
        // Same retry policy as sendGreetCard: up to about 60 s. Creation uses PUT; updateFamily
        // uses POST with the same "familyHead" part.
        mMulReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mRequestQueue.add(mMulReq);
    }

    /**
     * 编辑家庭请求
     */
    public void updateFamily(List<File> files, String groupName, String groupId, String userId) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/update/" + groupId + "/" + userId;
        Map<String, String> params = new HashMap<>();
        params.put("groupName", groupName);
        MultipartRequest mMulReq = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        Message message = Message.obtain();
                        message.what = EDIT_FAMILY_SUCCESS;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "familyHead", files, params, Request.Method.POST);
        // Same 20000 ms, one-retry policy. Only success sends EDIT_FAMILY_SUCCESS; failures and
        // network errors send nothing.
        mMulReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mRequestQueue.add(mMulReq);
    }

    /**
     * 获取通知未读个数
     */
    public void getFamilyNoRead(String userId) {
        String url = Constats.ZXHD_HTTP_URL + "api/push/unread/user/" + userId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                Message msg;
                boolean success = response.optBoolean("success");
                if (success) {
                    JSONObject object = response.optJSONObject("data");
                    int unreadCount = object.optInt("unreadCount");
                    msg = Message.obtain();
                    msg.what = GET_FAMILY_NOTICE_NOREAD;
                    msg.obj = unreadCount;
                    EventBus.getDefault().post(msg);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * 获取推荐头像
     */
    public void getFamilyRecommendedHead(String url) {
        // The url is used as given, with no ZXHD_HTTP_URL prefix.
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean success = response.optBoolean("success");
                if (success) {
                    JSONArray array = response.optJSONArray("data");
                    ArrayList<String> strings = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        strings.add(array.optString(i));
                    }
                    Message msg = Message.obtain();
                    msg.what = GET_FAMILY_REMMCONDED_HEAD_SUCC;
                    msg.obj = strings;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onError(Object object) {

            }
        });

    }

    /**
     * 随机生成桌面背景
     *
     * @param url
     */
    public void getDestopBgImage(String url) {
        // Reuses the same request, so the result arrives as GET_FAMILY_REMMCONDED_HEAD_SUCC, the
        // same code getFamilyRecommendedHead uses.
        getFamilyRecommendedHead(url);
    }

    /**
     * 获取 家庭成员信息
     *
     * @param groupId
     * @param userIdlong
     */
    public void getFamilyMemberDetail(String groupId, String userIdlong) {
        String url = Constats.ZXHD_HTTP_URL + "api/group/user/info/" + groupId + "/" + userIdlong;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                FamilyMemberDetail detail = gson.fromJson(response.toString(), FamilyMemberDetail.class);
                Message msg = Message.obtain();
                msg.obj = detail;
                msg.what = GET_FAMILY_MEMBER_DETAIL;
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    public void getFamilylist() {
        // Reads the user id saved in preferences, not the one captured by the constructor.
        String url = Constats.ZXHD_HTTP_URL + "api/group/list/" + sp.getString("userid", "");
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                List<MyFamilygroupData> myFamilylist = new ArrayList<MyFamilygroupData>();
                try {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        MyFamilygroupData myfamilygroupdata = new MyFamilygroupData();
                        JSONObject jsonobject = array.getJSONObject(i);
                        myfamilygroupdata.setCreateDate(jsonobject.optString("createDate"));
                        myfamilygroupdata.setGroupId(jsonobject.optInt("groupId"));
                        myfamilygroupdata.setFamilyName(jsonobject.optString("groupName"));
                        myfamilygroupdata.setFamilyMemberNum(jsonobject.optInt("number"));
                        myfamilygroupdata.setManagerUserId(jsonobject.optInt("managerUserId"));
                        myFamilylist.add(myfamilygroupdata);
                    }
                    // Groups go to the database only when the list is non-empty, but the message
                    // is posted even for an empty list. A missing "data" throws, and then nothing
                    // is posted.
                    if (myFamilylist.size() != 0) {
                        GroupDetailDao groupDetailDao = GroupDetailDao.getInstants(context);
                        groupDetailDao.saveGroup(myFamilylist);
                    }
                    Message msg = Message.obtain();
                    msg.obj = myFamilylist;
                    msg.what = FAMILY_list_GETSUCC;
                    EventBus.getDefault().post(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    public UserService(Handler h) {
        // ZxhdCommonConstants.context must be set before any instance is created.
        super(ZxhdCommonConstants.context);
        context = ZxhdCommonConstants.context;
        handler = h;
        gson = new Gson();
        // The same preferences file that loginSaveData and clearUserInfo write to.
        sp = context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        // Captured once. A service built before login keeps the old id for getUserData and the
        // change methods.
        userId = ZxhdCommonConstants.USER_ID;
    }

    public UserService() {
        // No handler. Methods that send to handler without a null check throw a
        // NullPointerException in their callback, so this form suits the EventBus-based methods.
        this(null);
    }


}
