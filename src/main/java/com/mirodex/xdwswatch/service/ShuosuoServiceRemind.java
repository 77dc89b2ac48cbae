/*
 * Wraps the device reminder REST endpoints for four categories (pills, sleep, sport, other), plus
 * a sync command and a combined health list, and turns each server reply into a Handler message or
 * a toast. Each public call builds a URL from Constats.ZXHD_HTTP_URL plus a category path and
 * sends it through a Volley helper on the inherited mRequestQueue. The call returns at once, and
 * the result arrives later in an anonymous callback. Fetch callbacks parse the JSON with Gson and
 * send the list as Message.obj. Sync, update and delete callbacks send an empty message tagged
 * with an operation code and show a toast chosen by the reply's code. The caller's Handler must
 * know the what-codes declared here, since those messages are the only way results get back to the
 * screen.
 */
package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.http.CommonVolleyHttp;
import com.mirodex.xdwswatch.http.GetShuosuoRemindOtherListVolleyHttp;
import com.mirodex.xdwswatch.http.GetShuosuoRemindSleepListVolleyHttp;
import com.mirodex.xdwswatch.http.IRemindVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.modle.HealthyRemind;
import com.mirodex.xdwswatch.modle.Remind_Other;
import com.mirodex.xdwswatch.modle.Remind_Other_list;
import com.mirodex.xdwswatch.modle.Remind_Sleep;
import com.mirodex.xdwswatch.modle.Remind_Sleep_list;
import com.mirodex.xdwswatch.modle.Remind_Sport;
import com.mirodex.xdwswatch.modle.Remind_Sport_list;
import com.mirodex.xdwswatch.modle.Remind_TakePills;
import com.mirodex.xdwswatch.modle.Remind_TakePills_list;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one Handler and one Context for its lifetime. Every message this instance sends goes to
 * that same Handler, so a receiver tells replies apart only by Message.what.
 */
public class ShuosuoServiceRemind extends BaseService {
    /**
     * Receives all result messages and is used in every success path. A null Handler from the
     * constructor makes those paths throw inside their try blocks, so nothing is delivered.
     */
    private Handler handler;
    /**
     * Used both to build the Volley helpers and to show toasts from the reply callbacks.
     */
    private Context context;
    private static final String TAG = "ShuosuoServiceRemind";
    /**
     * Message.what for a successful sync reply; no obj is attached.
     */
    public static final int SYNCHRONOUS_REMIND = 0;// 同步提醒

    /**
     * These four codes tag the per-category list replies. Each message carries a List of the
     * matching model type (Remind_TakePills, Remind_Sleep, Remind_Sport or Remind_Other) in obj.
     */
    public static final int SHUOSUO_TAKE_PILLS = 11;// 吃药提醒 14 其他 13 运动 12
                                                    // 睡眠
    public static final int SHUOSUO_SLEEP = 12;
    public static final int SHUOSUO_SPORT = 13;
    public static final int SHUOSUO_OTHER = 14;

    /**
     * getHealthRemindList tags its HealthyRemind reply with SHUOSUO_HEALTH_OTHER_LIST, the last of
     * these four codes.
     */
    public static final int SHUOSUO_HEALTH_TAKE_PILLS_LIST = 100;// 获取吃药列表
    public static final int SHUOSUO_HEALTH_SLEEP_LIST = 200;// 获取睡眠列表
    public static final int SHUOSUO_HEALTH_SPORT_LIST = 300;// 获取运动列表
    public static final int SHUOSUO_HEALTH_OTHER_LIST = 400;// 获取其他

    /**
     * Update and delete codes are sent only on a success reply and carry no obj. The failure
     * branches show a toast instead of messaging the Handler.
     */
    public static final int UPDATE_SHUOSUO_TAKE_PILLS = 31;// 更新吃药提醒
    public static final int UPDATE_SHUOSUO_SLEEP = 32;// 更新睡眠提醒
    public static final int UPDATE_SHUOSUO_SPORT = 33;// 更新运动提醒
    public static final int UPDATE_SHUOSUO_OTHER = 34;// 更新其他提醒

    public static final int DEL_SHUOSUO_TAKE_PILLS = 41;// 删除吃药提醒
    public static final int DEL_SHUOSUO_SLEEP = 42;// 删除睡眠提醒
    public static final int DEL_SHUOSUO_SPORT = 43;// 删除运动提醒
    public static final int DEL_SHUOSUO_OTHER = 44;// 删除其他提醒

    /**
     * Plain instance ints, not constants. Each is passed unchanged as the method argument to
     * CommonVolleyHttp and to the list helper constructors.
     */
    int GET = 0;// 定义请求方式
    int POST = 1;
    int PUT = 2;
    int DELETE = 3;

    /**
     * Shared Gson for the list parsers; getHealthRemindList creates its own local instance
     * instead.
     */
    private Gson gson;
    /**
     * An empty map created once and passed to every list and delete request; nothing in this class
     * adds entries to it. The sync, update and health calls build their own local maps, which
     * shadow this field.
     */
    private Map<String, String> params;

    /**
     * Creates the Gson and the shared empty parameter map up front. mRequestQueue is not declared
     * here and is taken from BaseService.
     */
    public ShuosuoServiceRemind(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        gson = new Gson();
        params = new HashMap<String, String>();
    }

    // ==================================同步提醒=====================================================
    public void synchronousRemind(String deviceID) {
        // The device id is appended unencoded, so it must already be a valid path segment.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/sync/" + deviceID;
        // A fresh empty map that shadows the field, so the POST carries no form parameters.
        final Map<String, String> params = new HashMap<String, String>();
        connect(url, params, POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "同步指令" + response.toString());
                Message message = Message.obtain();
                try {
                    // If "success" is missing, opt returns null and the unboxing cast throws
                    // NullPointerException; a non-boolean value throws ClassCastException. In both
                    // cases the catch only prints the trace, and neither a message nor a toast
                    // follows.
                    boolean success = (boolean) response.opt("success");
                    // optInt yields 0 when "code" is absent or not numeric. A toast therefore
                    // appears only when the server sends one of the IRemindVolleyHttpCallBack
                    // values checked below.
                    int code = response.optInt("code");
                    if (success) {
                        // The message is sent before the code is checked, so the Handler is
                        // notified even when the code is not UPDATE_SUCCESS.
                        message.what = SYNCHRONOUS_REMIND;
                        handler.sendMessage(message);
                        if (IRemindVolleyHttpCallBack.UPDATE_SUCCESS == code) {
                            ToastUtil.showToast(context, R.string.babycare_set_Synchronize_contacts_success, 3000);
                        }
                    } else {
                        // On failure the Handler gets nothing. The user sees a toast only for
                        // UPDATE_FAIL, REMIND_TO_MUCH or DEVICE_NOT_ONLINE, and any other code
                        // stays silent.
                        if (IRemindVolleyHttpCallBack.UPDATE_FAIL == code) {
                            ToastUtil.showToast(context, R.string.babycare_set_Synchronize_contacts_fale, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.REMIND_TO_MUCH == code) {
                            ToastUtil.showToast(context, R.string.shuosuo_remind_synchronous_over_three, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == code) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                // Network failures are only logged and the Handler gets no message, so a screen
                // waiting for SYNCHRONOUS_REMIND cannot count on one arriving.
                LogUtil.i(TAG, "同步指令.连接失败" + object.toString());
            }
        });
    }

    // ==================================获取吃药提醒列表=====================================================
    public void getTakePillsRemind(String deviceID) {
        // The pills list is read from the medicine path. deleTakePills uses the same path, with a
        // medicine id in place of the device id.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/medicine/" + deviceID;
        // The pills list reuses the helper class named for "other" reminders. Only its raw JSON
        // callback is used, and the reply is parsed below into the pills model.
        GetShuosuoRemindOtherListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindOtherListVolleyHttp(context, mRequestQueue, GET);
        // The callback is set before the request is queued, the reverse of connect, so it is
        // already attached when any reply comes in.
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                Message message = Message.obtain();
                try {
                    LogUtil.i(TAG, "获取吃药提醒" + response.toString());
                    // Parses the whole reply, not just "data", into the wrapper type whose data
                    // field holds the list. A body that doesn't match the wrapper makes Gson
                    // throw, and nothing is sent.
                    Remind_TakePills_list remind_list_bean = gson.fromJson(response.toString(),
                            Remind_TakePills_list.class);
                // If the reply has no data array, list is null and the loop below throws
                // NullPointerException. The catch handles it, so no message is sent. An empty
                // array yields an empty list, which is still sent.
                List<Remind_TakePills> list = remind_list_bean.data;
                // Dates are trimmed in place on the parsed objects before they reach the Handler,
                // so receivers see only the text before the first space.
                for (Remind_TakePills remind_TakePills : list) {
                    remind_TakePills.medicineDate = formatDate(remind_TakePills.medicineDate);
                }
                // The list object itself goes in obj, and the receiver casts it back to
                // List<Remind_TakePills> based on the what-code.
                message.obj = list;
                message.what = SHUOSUO_TAKE_PILLS;
                handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Queues the GET using the shared empty params map.
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // 只保留日期部分，去掉时间
    private String formatDate(String medicineDate) {
        // Keeps the text before the first space. "A B" becomes "A", "A" with no space comes back
        // unchanged, and null or "" becomes "". A value starting with a space yields "", because
        // split then returns an empty first element.
        return (TextUtils.isEmpty(medicineDate)) ? "" : medicineDate.split(" ")[0];
    }

    // ==================================获取睡眠提醒列表=====================================================
    public void getSleepRemind(String device_id) {
        // Sleep reminders live under the alarm path, which deleSleep also uses with an alarmId.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/alarm/" + device_id;
        // Sleep uses its own helper class. Its callback method is getRemindCallback, with a
        // capital R, unlike the other-list helper's getremindCallback.
        GetShuosuoRemindSleepListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindSleepListVolleyHttp(
                context, mRequestQueue, GET);
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindSleepListVolleyHttp.RemindSleepListCallBack() {
            @Override
            public void getRemindCallback(JSONObject response) {
                Message message = Message.obtain();
                try {
                    LogUtil.i(TAG, "睡眠提醒" + response.toString());
                Remind_Sleep_list remind_list_bean = gson.fromJson(response.toString(),
                        Remind_Sleep_list.class);
                // Sleep entries are passed on as parsed. No date field is trimmed here, unlike in
                // the other three categories.
                List<Remind_Sleep> list = remind_list_bean.data;
                message.obj = list;
                message.what = SHUOSUO_SLEEP;
                handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // ==================================获取运动提醒列表=====================================================
    public void getSportRemind(String device_id) {
        // Sport reminders live under the motion path, which deleSport also uses with a motionId.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/motion/" + device_id;
        GetShuosuoRemindOtherListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindOtherListVolleyHttp(
                context, mRequestQueue, GET);
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                LogUtil.i(TAG, "运动" + response.toString());
                Message message = Message.obtain();
                try {
                // Follows the same parse, trim and send sequence as the pills list. Here the
                // trimmed field is motionDate and the code is SHUOSUO_SPORT.
                Remind_Sport_list remind_list_bean = gson.fromJson(response.toString(),
                        Remind_Sport_list.class);
                List<Remind_Sport> list = remind_list_bean.data;
                for (Remind_Sport remind_sport : list) {
                    remind_sport.motionDate = formatDate(remind_sport.motionDate);
                }
                message.obj = list;
                message.what = SHUOSUO_SPORT;
                handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // ==================================获取其他提醒列表=====================================================
    public void getOtherRemind(String deviceID) {
        // Other reminders use the "other" path. The list goes out under SHUOSUO_OTHER after
        // otherDate is trimmed.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/other/" + deviceID;
        GetShuosuoRemindOtherListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindOtherListVolleyHttp(
                context, mRequestQueue, GET);
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                LogUtil.i(TAG, "其他" + response.toString());
                Message message = Message.obtain();
                try {
                Remind_Other_list remind_list_bean = gson.fromJson(response.toString(),
                        Remind_Other_list.class);
                List<Remind_Other> list = remind_list_bean.data;
                for (Remind_Other remind_other : list) {
                    remind_other.otherDate = formatDate(remind_other.otherDate);
                }
                message.obj = list;
                message.what = SHUOSUO_OTHER;
                handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // ==================================删除吃药提醒=====================================================
    public void deleTakePills(String medicineId) {
        // The id in the path is the reminder's own medicineId, not the device id that
        // getTakePillsRemind puts on the same path. Only the HTTP method separates delete from
        // list.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/medicine/" + medicineId;
        // The list helper is reused with DELETE. Its callback still receives the raw JSON reply,
        // which is read for success and code instead of being parsed as a list.
        GetShuosuoRemindOtherListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindOtherListVolleyHttp(
                context, mRequestQueue, DELETE);
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                Message message = Message.obtain();
                try {
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    // Only a true success flag notifies the Handler with DEL_SHUOSUO_TAKE_PILLS,
                    // so a list screen can refresh on that code regardless of which toast shows.
                    if (success) {
                        message.what = DEL_SHUOSUO_TAKE_PILLS;
                        handler.sendMessage(message);
                        if (IRemindVolleyHttpCallBack.DELETE_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.delete_succ, 3000);
                        }
                    } else {
                        // A failure code other than DELETE_FAIL or DEVICE_NOT_ONLINE shows
                        // nothing. As in every callback here, a missing success key throws and is
                        // only printed.
                        if (IRemindVolleyHttpCallBack.DELETE_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.delete_fail, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // ==================================删除睡眠提醒=====================================================
    public void deleSleep(String alarmId) {
        // Deletes one sleep reminder by alarmId. The reply handling matches deleTakePills except
        // that it reports DEL_SHUOSUO_SLEEP.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/alarm/" + alarmId;
        GetShuosuoRemindOtherListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindOtherListVolleyHttp(
                context, mRequestQueue, DELETE);
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                Message message = Message.obtain();
                try {
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    if (success) {
                        message.what = DEL_SHUOSUO_SLEEP;
                        handler.sendMessage(message);
                        if (IRemindVolleyHttpCallBack.DELETE_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.delete_succ, 3000);
                        }
                    } else {
                        if (IRemindVolleyHttpCallBack.DELETE_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.delete_fail, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // ==================================删除运动提醒=====================================================
    public void deleSport(String motionId) {
        // Deletes one sport reminder by motionId and reports DEL_SHUOSUO_SPORT on success.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/motion/" + motionId;
        GetShuosuoRemindOtherListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindOtherListVolleyHttp(
                context, mRequestQueue, DELETE);
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                Message message = Message.obtain();
                try {
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    if (success) {
                        message.what = DEL_SHUOSUO_SPORT;
                        handler.sendMessage(message);
                        if (IRemindVolleyHttpCallBack.DELETE_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.delete_succ, 3000);
                        }
                    } else {
                        if (IRemindVolleyHttpCallBack.DELETE_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.delete_fail, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // ==================================删除其他提醒=====================================================
    public void deleOther(String otherId) {
        // Deletes one other reminder by otherId and reports DEL_SHUOSUO_OTHER on success.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/other/" + otherId;
        GetShuosuoRemindOtherListVolleyHttp getShuosuoRemindListVolleyHttp = new GetShuosuoRemindOtherListVolleyHttp(
                context, mRequestQueue, DELETE);
        getShuosuoRemindListVolleyHttp.setCallback(new GetShuosuoRemindOtherListVolleyHttp.RemindListCallBack() {
            @Override
            public void getremindCallback(JSONObject response) {
                Message message = Message.obtain();
                try {
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    if (success) {
                        message.what = DEL_SHUOSUO_OTHER;
                        handler.sendMessage(message);
                        if (IRemindVolleyHttpCallBack.DELETE_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.delete_succ, 3000);
                        }
                    } else {
                        if (IRemindVolleyHttpCallBack.DELETE_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.delete_fail, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getShuosuoRemindListVolleyHttp.addJsonObjectRequest(url, params);
    }

    // ==================================修改吃药提醒=====================================================
    public void upDateTakePillsRemind(Remind_TakePills remind_takepills) {
        // There is no id in the path. The update is a POST to the collection URL, with medicineId
        // carried in the form parameters.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/medicine/";
        // Each field is copied as a string. HashMap accepts nulls, so an unset model field becomes
        // a null value in the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("medicineId", remind_takepills.medicineId);
        params.put("deviceId", remind_takepills.deviceId);
        params.put("content", remind_takepills.content);
        params.put("dosis", remind_takepills.dosis);
        params.put("repeatStatus", remind_takepills.repeatStatus);
        params.put("medicineDate", remind_takepills.medicineDate);
        params.put("medicineTime", remind_takepills.medicineTime);
        // remindStatus is sent flipped, not copied. A current "1" becomes "2", while "2", null or
        // any other value becomes "1". Passing an unchanged object therefore toggles the status
        // between those two values.
        params.put("remindStatus", ("1".equals(remind_takepills.remindStatus) ? "2" : "1"));
        // Goes through connect, so it uses CommonVolleyHttp and an IVolleyHttpCallBack with a
        // separate onError, unlike the list and delete helpers.
        connect(url, params, POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "修改吃药" + response.toString());
                Message message = Message.obtain();
                try {
                    // Uses the same success and code handling as the other writes, but checks
                    // MODIFY_SUCCESS and MODIFY_FAIL.
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    if (success) {
                        message.what = UPDATE_SHUOSUO_TAKE_PILLS;
                        handler.sendMessage(message);

                        if (IRemindVolleyHttpCallBack.MODIFY_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.change_success, 3000);
                        }

                    } else {
                        if (IRemindVolleyHttpCallBack.MODIFY_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.myset_updateinfo_fale, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                // A connection failure is only logged, and no UPDATE_SHUOSUO_TAKE_PILLS message is
                // sent.
                LogUtil.i(TAG, "修改吃药.连接失败" + object.toString());
            }
        });
    }

    // ==================================修改睡眠提醒=====================================================
    public void upDateSleepRemind(Remind_Sleep remind_sleep) {
        // The sleep update posts alarmId, alarmType and the sleep and get-up times. There is no
        // date field to trim or send.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/alarm/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("alarmId", remind_sleep.alarmId);
        params.put("deviceId", remind_sleep.deviceId);
        params.put("alarmType", remind_sleep.alarmType);
        params.put("sleepTime", remind_sleep.sleepTime);
        params.put("getUpTime", remind_sleep.getUpTime);
        // Flips the status the same way as the pills update: "1" is sent as "2", anything else as
        // "1".
        params.put("remindStatus", ("1".equals(remind_sleep.remindStatus) ? "2" : "1"));
        connect(url, params, POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "修改睡眠" + response.toString());
                Message message = Message.obtain();
                try {
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    if (success) {
                        message.what = UPDATE_SHUOSUO_SLEEP;
                        handler.sendMessage(message);

                        if (IRemindVolleyHttpCallBack.MODIFY_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.change_success, 3000);
                        }

                    } else {
                        if (IRemindVolleyHttpCallBack.MODIFY_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.myset_updateinfo_fale, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "修改睡眠.连接失败" + object.toString());
            }
        });
    }

    // ==================================修改运动提醒=====================================================
    public void upDateSportRemind(Remind_Sport remind_sport) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/motion/";
        // Logs the model through its toString before building the map.
        LogUtil.i(TAG, "修改运动:" + remind_sport);
        Map<String, String> params = new HashMap<String, String>();
        params.put("motionId", remind_sport.motionId);
        params.put("deviceId", remind_sport.deviceId);
        params.put("content", remind_sport.content);
        params.put("repeatStatus", remind_sport.repeatStatus);
        params.put("motionDate", remind_sport.motionDate);
        params.put("motionTime", remind_sport.motionTime);
        // remindStatus is flipped the same way. motionDate is sent as the object holds it, which
        // is only the text before the first space if the object came from getSportRemind.
        params.put("remindStatus", ("1".equals(remind_sport.remindStatus) ? "2" : "1"));
        connect(url, params, POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "修改运动" + response.toString());
                Message message = Message.obtain();
                try {
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    if (success) {
                        message.what = UPDATE_SHUOSUO_SPORT;
                        handler.sendMessage(message);

                        if (IRemindVolleyHttpCallBack.MODIFY_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.change_success, 3000);
                        }
                    } else {
                        if (IRemindVolleyHttpCallBack.MODIFY_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.myset_updateinfo_fale, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "修改运动.连接失败" + object.toString());
            }
        });
    }

    // ==================================修改其他提醒=====================================================
    public void upDateOtherRemind(Remind_Other remind_other) {
        // Posts the other reminder to the collection URL, with otherId in the form parameters.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/other/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("otherId", remind_other.otherId);
        params.put("deviceId", remind_other.deviceId);
        params.put("content", remind_other.content);
        params.put("repeatStatus", remind_other.repeatStatus);
        params.put("otherDate", remind_other.otherDate);
        params.put("otherTime", remind_other.otherTime);
        // Toggles remindStatus before posting, as the other updates do.
        params.put("remindStatus", ("1".equals(remind_other.remindStatus) ? "2" : "1"));
        connect(url, params, POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "修改其他:" + response.toString());
                Message message = Message.obtain();
                try {
                    boolean success = (boolean) response.opt("success");
                    int code = response.optInt("code");
                    if (success) {
                        message.what = UPDATE_SHUOSUO_OTHER;
                        handler.sendMessage(message);

                        if (IRemindVolleyHttpCallBack.MODIFY_SUCCESS == (code)) {
                            ToastUtil.showToast(context, R.string.change_success, 3000);
                        }
                    } else {
                        if (IRemindVolleyHttpCallBack.MODIFY_FAIL == (code)) {
                            ToastUtil.showToast(context, R.string.myset_updateinfo_fale, 3000);
                        }
                        if (IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE == (code)) {
                            ToastUtil.showToast(context, R.string.device_not_online, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "修改其他.连接失败" + object.toString());
            }
        });
    }

    // ==================================连接网络=====================================================
    @Override
    public void connect(String url, Map<String, String> params, int method, IVolleyHttpCallBack callBack) {
        // Shared transport for the sync, update and health calls. The list and delete methods
        // build their own helpers instead.
        LogUtil.i(TAG, "url:" + url);
        // Creates a new helper for each call, bound to the inherited request queue, so each call
        // carries its own callback.
        CommonVolleyHttp commonVolleyHttp = new CommonVolleyHttp(context, mRequestQueue, method);
        // The request is queued before setCallBack runs, the reverse of the list helpers' order.
        commonVolleyHttp.addObjectRequest(url, params);
        commonVolleyHttp.setCallBack(callBack);
    }

    // ==================================获取健康提醒列表=====================================================
    public void getHealthRemindList(String device_id) {
        // Fetches all categories for a device at once, and the reply's data object is mapped whole
        // onto HealthyRemind.
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/list/" + device_id;
        // A GET with an empty local map; the shared params field is not used here.
        final Map<String, String> param = new HashMap<String, String>();
        connect(url, param, GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "获取健康提醒" + response.toString());
                try {
                    boolean success = (boolean) response.opt("success");
                    // The code is read and discarded, so only the success flag decides the
                    // outcome. A false flag sends nothing and shows no toast.
                    response.optInt("code");
                    if (success) {
                        // getJSONObject throws when "data" is missing or is not an object. The
                        // catch logs the error under TAG, and nothing is sent.
                        JSONObject data = response.getJSONObject("data");
                        // A local Gson shadows the field. It parses only the data object, not the
                        // whole reply as the list methods do.
                        Gson gson = new Gson();
                        HealthyRemind healthyremind = gson.fromJson(data.toString(), HealthyRemind.class);
                        Message othermessage = Message.obtain();
                        // The combined result is always tagged SHUOSUO_HEALTH_OTHER_LIST, whatever
                        // categories it holds, so the receiver must read a HealthyRemind from obj.
                        othermessage.what = ShuosuoServiceRemind.SHUOSUO_HEALTH_OTHER_LIST;
                        othermessage.obj = healthyremind;
                        handler.sendMessage(othermessage);
                    }

                } catch (Exception e) {
                    LogUtil.i(TAG, "健康解析异常" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                // The failure is only logged, and the Handler is not told.
                LogUtil.i(TAG, "健康.连接失败" + object.toString());
            }
        });
    }
}
