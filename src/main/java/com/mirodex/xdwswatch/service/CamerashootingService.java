package com.mirodex.xdwswatch.service;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.modle.BaseDataList;
import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.sqlite.dao.CamerashootingDao;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Remote photos of the current watch (DEVICE_ID2) for the current user: asks the watch to take
 * one, keeps the photos in the camerashooting table and deletes them.
 */
public class CamerashootingService extends BaseService {
    private static final String TAG = "CamerashootingService";
    /** Posted as an Integer when the watch is offline and cannot take a photo. */
    public static final int MESSAGE_DEVICE_OFFLINE = 61;
    private CamerashootingDao camerashootingDao;

    public CamerashootingService() {
        super(ZxhdCommonConstants.context);
        camerashootingDao = CamerashootingDao.getInstants(context);
    }

    /**
     * Adds the photos the server holds that the table lacks, then posts every stored photo, newest
     * first, as a sticky CamerashootingDataList; haveNew tells that one was added. A failed request
     * posts the stored photos alone.
     */
    public void getCamerashootingList() {
        final String userId = ZxhdCommonConstants.USER_ID;
        final String deviceId = ZxhdCommonConstants.DEVICE_ID2;
        String url = Constats.ZXHD_HTTP_URL + "api/device/camerashooting/" + deviceId;
        connect(url, Request.Method.GET, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(final JSONObject res) {
                newThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CamerashootingDataList list = new CamerashootingDataList();
                        if (res.optBoolean("success")) {
                            List<Camerashooting> photos = gson.fromJson(res.optString("data"),
                                    new TypeToken<List<Camerashooting>>() {
                                    }.getType());
                            Set<String> stored = new HashSet<>();
                            for (Camerashooting c : camerashootingDao.findAllCamerashooting(userId, deviceId)) {
                                stored.add(c.dbid);
                            }
                            // The server lists the newest first; stored from the end, the newest
                            // gets the highest row id.
                            for (int i = photos.size() - 1; i >= 0; i--) {
                                Camerashooting c = photos.get(i);
                                if (stored.add(c.dbid)) {
                                    c.userId = userId;
                                    c.deviceId = deviceId;
                                    camerashootingDao.addCamerashooting(c);
                                    list.haveNew = true;
                                }
                            }
                        }
                        list.content = camerashootingDao.findAllCamerashooting(userId, deviceId);
                        EventBus.getDefault().postSticky(list);
                    }
                });
            }

            @Override
            public void onError(Object object) {
                onSuccess(new JSONObject());
            }
        });
    }

    /**
     * Sends the watch the CAMERA instruction; an offline watch (code 31111) posts
     * MESSAGE_DEVICE_OFFLINE.
     */
    public void doCamerashooting(String deviceId) {
        String url = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
        Map<String, String> params = new HashMap<>();
        params.put("instruction", "CAMERA");
        params.put("deviceId", deviceId);
        connect(url, params, Request.Method.POST, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                if (res.optInt("code") == 31111) {
                    EventBus.getDefault().post(MESSAGE_DEVICE_OFFLINE);
                }
            }

            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "doCamerashooting - 网络连接失败");
            }
        });
    }

    /**
     * Deletes photos from the table and from the server. dbids is a list such as ("a","b").
     */
    public void delCameraShootingItem(String dbids) {
        camerashootingDao.delCameraShootingItem(ZxhdCommonConstants.USER_ID, ZxhdCommonConstants.DEVICE_ID2, dbids);
        // One DELETE per photo: ("a","b") deletes a and b.
        for (String dbid : dbids.replaceAll("[()\"' ]", "").split(",")) {
            connect(Constats.ZXHD_HTTP_URL + "api/device/camerashooting/" + dbid, Request.Method.DELETE, new IVolleyHttpCallBack() {
                @Override
                public void onSuccess(JSONObject res) {
                    LogUtil.i(TAG, "delCameraShootingItem:" + res);
                }

                @Override
                public void onError(Object object) {
                    LogUtil.i(TAG, "delCameraShootingItem - 网络连接失败");
                }
            });
        }
    }

    public static class CamerashootingDataList extends BaseDataList<Camerashooting> {
        /** True when this load added a photo the table did not hold. */
        public boolean haveNew;
    }
}
