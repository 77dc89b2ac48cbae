/*
 * Sends the watch's reminder, contact, step-target and sedentary requests to the backend, and
 * turns the replies into toasts, Handler messages or EventBus events. Each request except
 * syncContacts goes through connect, which builds a new CommonVolleyHttp on the request queue
 * inherited from BaseService. Results therefore arrive later in callbacks, not as return values.
 * Add and edit share one endpoint per kind: an empty id selects PUT, and a present id selects POST
 * with the id attached. Reply codes are forwarded as message.what by checkRemindCode or
 * checkContactCode. Without a Handler, only the contact-list paths fall back to EventBus; the
 * other paths call the handler directly and need one.
 */
package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.http.CommonVolleyHttp;
import com.mirodex.xdwswatch.http.IContactVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.IRemindVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.ShuosuoSyncContactsVolleyHttp;
import com.mirodex.xdwswatch.modle.MedicineRemind;
import com.mirodex.xdwswatch.modle.OtherRemind;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.modle.ShuosuoContactList;
import com.mirodex.xdwswatch.modle.SleepRemind;
import com.mirodex.xdwswatch.modle.SportsRemind;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硕硕接口Service
 */
public class ShuosuoService extends BaseService {
    /**
     * Message.what values for contact-list results: the sorted full list uses 1, the
     * emergency-only list built in sort uses 2, and an empty or failed fetch uses 3.
     */
    public static final int MESSAGE_CONTACT_LIST = 1;
    public static final int MESSAGE_CONTACT_LIST_NO_DATA = 3;
    public static final int MESSAGE_EMERGENCY_CONTACT_LIST = 2;
    private static final String TAG = "ShuosuoService";
    /**
     * Receives results; it stays null when the no-argument constructor is used.
     */
    private Handler handler;

    /**
     * Used here only as message.what for the reply from getSedentary.
     */
    public static final int SEDENTARY = 120; // 久坐
    /**
     * Used as message.what for the step-target reply; getSportsTarget also uses the literal 5000
     * as its fallback target value, so the two numbers coincide.
     */
    public static final int STEPTARGET = 5000; // 运动目标

    // 请求方式
    int GET = 0, POST = 1,
            PUT = 2, DELETE = 3;

    /**
     * Takes the global context and leaves handler null; only getContactList and sort check for
     * that and fall back to EventBus.
     */
    public ShuosuoService() {
        super(ZxhdCommonConstants.context);
    }

    public ShuosuoService(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    // --------------提醒接口------------------ //
    /**
     * 添加用药提醒
     *
     * @param medicineRemind
     */
    public void addMedicineRemind(final MedicineRemind medicineRemind) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/medicine";

        LogUtil.i(TAG, "medicineRemind:"+medicineRemind);

        // Every field is trimmed, so all six must be non-null, or a NullPointerException is thrown
        // before any request is queued.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", medicineRemind.deviceId.trim());
        params.put("content", medicineRemind.content.trim());
        params.put("dosis", medicineRemind.dosis.trim());
        params.put("repeatStatus", medicineRemind.repeatStatus.trim());
        params.put("medicineDate", medicineRemind.medicineDate.trim());
        params.put("medicineTime", medicineRemind.medicineTime.trim());

        // A null or empty medicineId means a new reminder, sent with PUT; otherwise the edit
        // branch adds medicineId and the untrimmed remindStatus and sends POST to the same URL.
        if (TextUtils.isEmpty(medicineRemind.medicineId)) {

            connect(url, params, PUT, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "addMedicineRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    // optInt gives 0 when the reply has no numeric code; the code decides the
                    // toast and the handler message, and a code outside the six known ones is
                    // dropped.
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    // A network failure is only logged; no toast and no handler message are
                    // produced, so the screen gets no notice.
                    LogUtil.i(TAG, "addMedicineRemind.连接失败");
                }
            });

        } else {
            params.put("medicineId", medicineRemind.medicineId);
            params.put("remindStatus", medicineRemind.remindStatus);
            connect(url, params, POST, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "editMedicineRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "editMedicineRemind.连接失败");
                }
            });
        }
    }

    /**
     * 添加睡眠提醒
     * 
     * @param sleepRemind
     */
    public void addSleepRemind(final SleepRemind sleepRemind) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/alarm";

        LogUtil.i(TAG, "sleepRemind:"+sleepRemind);

        Map<String, String> params = new HashMap<String, String>();
        // Sleep reminders carry no content or date, only alarmType and the two times; the same
        // trim rule applies.
        params.put("deviceId", sleepRemind.deviceId.trim());
        params.put("alarmType", sleepRemind.alarmType.trim());
        params.put("sleepTime", sleepRemind.sleepTime.trim());
        params.put("getUpTime", sleepRemind.getUpTime.trim());

        // Same add/edit split as addMedicineRemind, keyed on alarmId.
        if (TextUtils.isEmpty(sleepRemind.alarmId)) {

            connect(url, params, PUT, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "addSleepRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "addSleepRemind.连接失败");
                }
            });

        } else {
            params.put("alarmId", sleepRemind.alarmId);
            params.put("remindStatus", sleepRemind.remindStatus);
            connect(url, params, POST, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "editSleepRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "editSleepRemind.连接失败");
                }
            });
        }

    }

    /**
     * 添加运动提醒
     *
     * @param sportRemind
     */
    public void addSportRemind(final SportsRemind sportRemind) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/motion";

        LogUtil.i(TAG, "sportRemind:"+sportRemind);

        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", sportRemind.deviceId.trim());
        params.put("content", sportRemind.content.trim());
        params.put("repeatStatus", sportRemind.repeatStatus.trim());
        params.put("motionDate", sportRemind.motionDate.trim());
        params.put("motionTime", sportRemind.motionTime.trim());

        // Same add/edit split as addMedicineRemind, keyed on motionId.
        if (TextUtils.isEmpty(sportRemind.motionId)) {

            connect(url, params, PUT, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "addSportRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "addSportRemind.连接失败");
                }
            });

        } else {
            params.put("motionId", sportRemind.motionId);
            params.put("remindStatus", sportRemind.remindStatus);
            connect(url, params, POST, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "editSportRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "editSportRemind.连接失败");
                }
            });
        }
    }

    /**
     * 添加其他提醒
     *
     * @param otherRemind
     */
    public void addOtherRemind(final OtherRemind otherRemind) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/remind/other";

        LogUtil.i(TAG, "otherRemind:"+otherRemind);

        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", otherRemind.deviceId.trim());
        params.put("content", otherRemind.content.trim());
        params.put("repeatStatus", otherRemind.repeatStatus.trim());
        params.put("otherDate", otherRemind.otherDate.trim());
        params.put("otherTime", otherRemind.otherTime.trim());

        // Same add/edit split as addMedicineRemind, keyed on otherId.
        if (TextUtils.isEmpty(otherRemind.otherId)) {

            connect(url, params, PUT, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "addOtherRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "addOtherRemind.连接失败");
                }
            });

        } else {
            params.put("otherId", otherRemind.otherId);
            params.put("remindStatus", otherRemind.remindStatus);
            connect(url, params, POST, new IRemindVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "editOtherRemind.res:"+res.toString());

                    int code = res.optInt("code");
                    checkRemindCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "editOtherRemind.连接失败");
                }
            });
        }
    }

    /**
     * Shows a toast for each of six known codes and forwards the same code to handler as
     * message.what; unknown codes produce neither. It returns true in every case, so the return
     * value tells the caller nothing.
     */
    protected boolean checkRemindCode(int code) {
        Message message = Message.obtain();
        message.what = code;
        switch (code) {
            case IRemindVolleyHttpCallBack.MODIFY_SUCCESS:
                // 修改成功
                ToastUtil.showToast(context, R.string.change_success,
                        5000);
                // handler is used without a null check, so a reply carrying a known code needs the
                // two-argument constructor.
                handler.sendMessage(message);
                break;
            case IRemindVolleyHttpCallBack.MODIFY_FAIL:
                ToastUtil.showToast(context, R.string.myset_updateinfo_fale,
                        5000);
                handler.sendMessage(message);
                break;
            case IRemindVolleyHttpCallBack.ADD_SUCCESS:
                // 添加成功
                ToastUtil.showToast(context, R.string.add_succ,
                        5000);
                handler.sendMessage(message);
                break;
            case IRemindVolleyHttpCallBack.ADD_FAIL:
                ToastUtil.showToast(context, R.string.add_fail,
                        5000);
                handler.sendMessage(message);
                break;
            case IRemindVolleyHttpCallBack.REMIND_NAME_REPEAT:
                ToastUtil.showToast(context, R.string.remind_name_repeat,
                        5000);
                handler.sendMessage(message);
                break;
            case IRemindVolleyHttpCallBack.DEVICE_NOT_ONLINE:
                ToastUtil.showToast(context, R.string.device_not_online,
                        5000);
                handler.sendMessage(message);
                break;

            default:
                break;
        }
        return true;

    }

    /**
     * 同步通讯录
     * 
     * @param deviceID
     */
    public void syncContacts(final String deviceID) {
        // deviceID becomes the last path segment; a null value appends the text null.
        String url = Constats.ZXHD_HTTP_URL + "api/device/sync/contacts/"
                + deviceID;

        LogUtil.i(TAG, "url:"+url);

        // Uses its own Volley wrapper instead of connect, passing the params field inherited from
        // BaseService.
        ShuosuoSyncContactsVolleyHttp volley = new ShuosuoSyncContactsVolleyHttp(
                context, mRequestQueue);
        volley.addJsonObjectRequest(url, params);

        // The listener is attached after the request is queued; its reply goes through
        // checkContactCode like the other contact calls, which covers the sync success and failure
        // codes.
        volley.setListener(new ShuosuoSyncContactsVolleyHttp.SyncContactsVolleyHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "syncContacts.response:"+response.toString());

                int code = response.optInt("code");

                checkContactCode(code);
            }

            @Override
            public void onError() {
                LogUtil.i(TAG, "syncContacts: 网络连接失败");
            }
        });
    }

    /**
     * 获取通讯录列表
     * 
     * @param deviceID
     */
    public void getContactList(final String deviceID) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/contacts/"
                + deviceID;
        connect(url, GET, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "getContactList.res:"+response.toString());

                // gson is inherited; the whole reply is mapped onto ShuosuoContactList and only
                // its data list is used.
                ShuosuoContactList hwContactList = gson.fromJson(
                        response.toString(), ShuosuoContactList.class);

                Message message = Message.obtain();
                message.what = MESSAGE_CONTACT_LIST;
                // A non-empty list is sorted first, and sort itself sends
                // MESSAGE_EMERGENCY_CONTACT_LIST, so a handler receives the emergency list before
                // the full MESSAGE_CONTACT_LIST message.
                if (hwContactList.data != null && hwContactList.data.size() > 0) {
                    // 对联系人列表进行排序
                    List<ShuosuoContact> item = sort(hwContactList.data);
                    message.obj = item;
                    // Without a handler the sorted full list is not delivered; only the emergency
                    // Message that sort posts to EventBus goes out.
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                } else {
                    // A null or empty list gives MESSAGE_CONTACT_LIST_NO_DATA; on EventBus it is
                    // posted as the Integer 3, not wrapped in a Message.
                    if (handler != null) {
                        handler.sendEmptyMessage(MESSAGE_CONTACT_LIST_NO_DATA);
                    }else {
                        EventBus.getDefault().post(MESSAGE_CONTACT_LIST_NO_DATA);
                    }
                }
            }

            @Override
            public void onError(Object response) {
                LogUtil.i(TAG, "getContactList.联网失败");
                // A network error is reported exactly like an empty list, so listeners cannot tell
                // the two apart.
                if (handler != null) {
                    handler.sendEmptyMessage(MESSAGE_CONTACT_LIST_NO_DATA);
                }else {
                    EventBus.getDefault().post(MESSAGE_CONTACT_LIST_NO_DATA);
                }
            }
        });
    }

    /**
     * 请求运动目标
     * 
     * @param deviceID
     */
    public void getSportsTarget(final String deviceID) {
        // An empty or null deviceID sends nothing and produces no message.
        if (!TextUtils.isEmpty(deviceID)) {
            String url = Constats.ZXHD_HTTP_URL + "api/device/steps/aim/"
                    + deviceID;
            connect(url, GET, new IVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject response) {
                    LogUtil.i(TAG, "getSportsTarget.res:"+response.toString());
                    int code = response.optInt("code");
                    // Only code 31100 is handled; any other code, including 0 for a missing code,
                    // is ignored without notice.
                    if (code == 31100) {

                        try {
                            // getJSONObject and getInt throw JSONException when data or
                            // instruction is missing or not numeric; the catch then skips both the
                            // message and the stored value.
                            int target = response.getJSONObject("data").getInt("instruction");
                            // A zero target is replaced by 5000: instruction 0 yields 5000, while
                            // 8000 stays 8000.
                            target = target == 0 ? 5000 : target;

                            Message message = Message.obtain();
                            message.obj = target;
                            message.what = STEPTARGET;
                            // obj carries the target as an Integer; handler must be non-null here.
                            handler.sendMessage(message);

                            // Stored after the message is sent, under the key zl1_sports_target,
                            // so the preference holds the same value the handler got.
                            SharedPreferencesUtils.put(context, "zl1_sports_target", target);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "getSportsTarget.联网失败");
                }
            });
        }
    }

    /**
     * 对联系人列表进行排序
     * 
     * @param data
     * @return
     */
    protected List<ShuosuoContact> sort(List<ShuosuoContact> data) {
        // Five buckets: emergency and plain contacts for type "2" and for every other type, plus
        // sosContacts, which holds all emergency contacts of both types.
        List<ShuosuoContact> sosTopContact = new ArrayList<ShuosuoContact>();
        List<ShuosuoContact> sosCommonContact = new ArrayList<ShuosuoContact>();
        List<ShuosuoContact> sosContacts = new ArrayList<ShuosuoContact>();
        List<ShuosuoContact> topContact = new ArrayList<ShuosuoContact>();
        List<ShuosuoContact> commonContact = new ArrayList<ShuosuoContact>();

        // urgent "0" marks a plain contact, and any other value, null included, counts as
        // emergency. Example: A(type 1, urgent 2), B(type 2, urgent 1), C(type 1, urgent 0),
        // D(type 2, urgent 0) give sosTopContact [A], sosCommonContact [B], topContact [C],
        // commonContact [D] and sosContacts [A, B].
        for (ShuosuoContact contact : data) {
            String type = contact.type;
            if ("2".equals(type)) {
                if ("0".equals(contact.urgent)) {
                    commonContact.add(contact);
                }else {
                    sosContacts.add(contact);
                    sosCommonContact.add(contact);
                }
            } else {
                if ("0".equals(contact.urgent)) {
                    topContact.add(contact);
                }else {
                    sosTopContact.add(contact);
                    sosContacts.add(contact);
                }
            }
        }

        // 对sos联系人的紧急顺序进行排序
        Collections.sort(sosTopContact, new Comparator<ShuosuoContact>() {

            @Override
            public int compare(ShuosuoContact contact1,
                               ShuosuoContact contact2) {
                // Emergency contacts are ordered by urgent, ascending; parseInt throws
                // NumberFormatException for a non-numeric or null urgent once a bucket has two or
                // more entries to compare. Plain buckets are never sorted and keep the server's
                // order.
                return Integer.parseInt(contact1.urgent)
                        - Integer.parseInt(contact2.urgent);
            }

        });

        // 对sos普通联系人排序
        Collections.sort(sosCommonContact, new Comparator<ShuosuoContact>() {

            @Override
            public int compare(ShuosuoContact lhs, ShuosuoContact rhs) {
                return Integer.parseInt(lhs.urgent)
                        - Integer.parseInt(rhs.urgent);
            }

        });

        // sosContacts mixes both types by urgency alone: in the example, B (1) comes before A (2),
        // giving [B, A].
        Collections.sort(sosContacts, new Comparator<ShuosuoContact>() {

            @Override
            public int compare(ShuosuoContact lhs, ShuosuoContact rhs) {
                return Integer.parseInt(lhs.urgent)
                        - Integer.parseInt(rhs.urgent);
            }
        });

        // Final order is emergency contacts not of type "2", then that group's plain contacts,
        // then type "2" emergency, then type "2" plain; the example returns [A, C, B, D].
        sosTopContact.addAll(topContact);
        sosCommonContact.addAll(commonContact);

        sosTopContact.addAll(sosCommonContact);

        // The emergency list is sent before returning, so it reaches listeners ahead of the
        // caller's own message; with no handler, the Message object itself is posted to EventBus.
        Message message = Message.obtain();
        message.what = MESSAGE_EMERGENCY_CONTACT_LIST;
        message.obj = sosContacts;

        if (handler != null) {
            handler.sendMessage(message);
        }else {
            EventBus.getDefault().post(message);
        }

        return sosTopContact;
    }

    /**
     * 添加联系人
     * 
     * @param contact
     */
    public void addContact(final ShuosuoContact contact) {
        LogUtil.i(TAG, "ShuosuoContact:"+contact);
        String url = Constats.ZXHD_HTTP_URL + "api/device/contacts";

        Map<String, String> params = new HashMap<String, String>();
        // Unlike the reminder calls, the values are not trimmed, and null fields go into the map
        // as null.
        params.put("name", contact.name);
        params.put("number", contact.number);
        params.put("type", contact.type);
        params.put("urgent", contact.urgent);
        params.put("deviceId", contact.deviceId);

        // A null or empty contactsId creates the contact with PUT; otherwise the same URL gets
        // POST with contactsId, the same split used for reminders.
        if (TextUtils.isEmpty(contact.contactsId)) {
            connect(url, params, PUT, new IContactVolleyHttpCallBack() {

                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "addContact.res:"+res.toString());
                    int code = res.optInt("code");
                    checkContactCode(code);
                }

                @Override
                public void onError(Object response) {
                    LogUtil.i(TAG, "addContact.联网失败");
                }
            });
        } else {
            // 已有联系人ID时为修改, 需传入contactsId
            params.put("contactsId", contact.contactsId);
            connect(url, params, POST,
                    new IContactVolleyHttpCallBack() {

                        @Override
                        public void onSuccess(JSONObject res) {
                            int code = res.optInt("code");
                            checkContactCode(code);
                            LogUtil.i(TAG, "addContact.res:"+res.toString());
                        }

                        @Override
                        public void onError(Object response) {
                            LogUtil.i(TAG, "addContact.联网失败");
                        }
                    });
        }
    }

    /**
     * Forwards every code to handler first, known or not, whereas checkRemindCode forwards only
     * the codes it lists; it then shows a toast for the eight known add, modify, delete and sync
     * codes. handler must be non-null.
     */
    protected void checkContactCode(int code) {
        Message message = Message.obtain();
        message.what = code;
        handler.sendMessage(message);
        switch (code) {
            case IContactVolleyHttpCallBack.MODIFY_SUCCESS:
                // 修改
                ToastUtil.showToast(context, R.string.change_success,
                        5000);
                break;
            case IContactVolleyHttpCallBack.MODIFY_FAIL:
                // 修改信息失败
                ToastUtil.showToast(context, R.string.myset_updateinfo_fale,
                        5000);
                break;
            case IContactVolleyHttpCallBack.ADD_SUCCESS:
                // 添加
                ToastUtil.showToast(context, R.string.add_succ,
                        5000);
                break;
            case IContactVolleyHttpCallBack.ADD_FAIL:
                // 添加失败
                ToastUtil.showToast(context, R.string.add_fail,
                        5000);
                break;

            case IContactVolleyHttpCallBack.DELETE_SUCCESS:
                // 删除
                ToastUtil
                        .showToast(context, R.string.delete_succ, 5000);
                break;
            case IContactVolleyHttpCallBack.DELETE_FAIL:
                // 删除失败
                ToastUtil.showToast(context, R.string.delete_fail,
                        5000);
                break;

            case IContactVolleyHttpCallBack.UPDATE_SUCCESS:
                // 同步通讯录成功
                ToastUtil
                        .showToast(context, R.string.babycare_set_Synchronize_contacts_success,
                                5000);
                break;
            case IContactVolleyHttpCallBack.UPDATE_FAIL:
                // 同步通讯录失败
                ToastUtil
                        .showToast(context, R.string.babycare_set_Synchronize_contacts_fale,
                                5000);
                break;

            default:
                break;
        }
    }

    /**
     * 修改联系人
     * 
     * @param contact
     */
    public void modifyContact(final String deviceID, final ShuosuoContact contact) {
        // Same endpoint and POST as the edit branch of addContact, but deviceId comes from the
        // argument instead of the contact.
        String url = Constats.ZXHD_HTTP_URL + "api/device/contacts";

        Map<String, String> params = new HashMap<String, String>();
        params.put("name", contact.name);
        params.put("number", contact.number);
        params.put("type", contact.type);
        params.put("urgent", contact.urgent);
        params.put("contactsId", contact.contactsId);
        params.put("deviceId", deviceID);

        // The reply is only logged and checkContactCode is not called, so a modify made here is
        // followed by no toast and no handler message.
        connect(url, params, POST, new IVolleyHttpCallBack() {

            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "modifyContact.res:"+res.toString());
            }

            @Override
            public void onError(Object response) {
                LogUtil.i(TAG, "modifyContact.联网失败");
            }
        });
    }

    /**
     * 删除联系人
     * 
     * @param contactsId
     */
    public void deleteContact(final String deviceID, final String contactsId) {
        // contactsId is the last path segment; the inherited params field is passed with DELETE,
        // and the reply goes through checkContactCode.
        String url = Constats.ZXHD_HTTP_URL + "api/device/contacts/"
                + contactsId;
        connect(url, params, DELETE, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "deleteContact.res:"+res.toString());

                int code = res.optInt("code");
                checkContactCode(code);
            }

            @Override
            public void onError(Object response) {
                LogUtil.i(TAG, "deleteContact.联网失败");
            }
        });
    }

    /**
     * 取得久坐时间
     * 
     * @param deviceId
     */
    public void getSedentary(final String deviceId) {
        // deviceId becomes the last path segment of the GET URL.
        String url = Constats.ZXHD_HTTP_URL + "api/device/longseat/"
                + deviceId;
        connect(url, params, GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                LogUtil.i(TAG, "久坐"+res.toString());

                try {

                    // instruction is passed on as a String without parsing; if data or instruction
                    // is missing, JSONException is caught and no message is sent.
                    String instruction = res.getJSONObject("data").getString("instruction");
                    Message message = Message.obtain();
                    message.obj = instruction;
                    message.what = SEDENTARY;
                    // what is SEDENTARY (120); handler must be non-null here.
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int code = res.optInt("code");
            }

            @Override
            public void onError(Object response) {
                LogUtil.i(TAG, "deleteContact.联网失败");
            }
        });
    }

    /**
     * Every request in this class except syncContacts ends here: a new CommonVolleyHttp is made
     * for each call on the shared mRequestQueue, and the callback is set before the request is
     * added.
     */
    @Override
    public void connect(String url, Map<String, String> params, int method,
            IVolleyHttpCallBack callBack) {
        LogUtil.i(TAG, "url:"+url);

        CommonVolleyHttp volley = new CommonVolleyHttp(context, mRequestQueue,
                method);
        volley.setCallBack(callBack);
        volley.addObjectRequest(url, params);
    }

    @Override
    public void connect(String url, int method, IVolleyHttpCallBack callBack) {
        // Overload for calls that have no map of their own; it passes the params field inherited
        // from BaseService.
        connect(url, params, method, callBack);
    }
}
