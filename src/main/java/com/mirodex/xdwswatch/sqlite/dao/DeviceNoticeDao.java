package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the watch notices (table device_notice), one row per pushId.
 */
public class DeviceNoticeDao {

    /** Rows returned per page by getDeviceNoticeWithPushId. */
    public static final int PAGE_SIZE = 50;
    private MySqliteHelper mySqliteHelper;
    private static DeviceNoticeDao deviceNoticeDao;

    private DeviceNoticeDao(Context ct) {
        mySqliteHelper = new MySqliteHelper(ct);
    }

    public static synchronized DeviceNoticeDao getInstants(Context ct) {
        if (deviceNoticeDao == null) {
            deviceNoticeDao = new DeviceNoticeDao(ct);
        }
        return deviceNoticeDao;
    }

    /**
     * Stores the notices in one transaction. A notice already stored under its pushId is replaced,
     * so a changed read status is kept.
     */
    public synchronized void addNotices(List<DeviceContentInfoList.PushRecordVo> notices) {
        SQLiteDatabase db = mySqliteHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            String sql = "replace into device_notice(pushId,userId,deviceId,status,createDate,readStatus,deviceName,pushType,describe,content) values(?,?,?,?,?,?,?,?,?,?)";
            for (DeviceContentInfoList.PushRecordVo vo : notices) {
                Object obj[] = { vo.pushId, vo.userId, vo.deviceId, vo.status, vo.createDate, vo.readStatus, vo.deviceName, vo.pushType, vo.describe, vo.content };
                db.execSQL(sql, obj);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * One page of the user's notices, newest first: the newest ones for pushId 0, else those
     * older than pushId. pushId is a text column, so it is compared as a number.
     */
    public synchronized DeviceService.DeviceNoticeList getDeviceNoticeWithPushId(int pushId, String userId) {
        DeviceService.DeviceNoticeList list = new DeviceService.DeviceNoticeList();
        list.content = new ArrayList<>();
        SQLiteDatabase db = mySqliteHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select * from device_notice where userId = ? and cast(pushId as integer) < ? order by cast(pushId as integer) desc limit " + PAGE_SIZE;
            cursor = db.rawQuery(sql, new String[]{ userId, "" + (pushId == 0 ? Integer.MAX_VALUE : pushId) });
            while (cursor.moveToNext()) {
                DeviceContentInfoList.PushRecordVo vo = new DeviceContentInfoList.PushRecordVo();
                vo.pushId = cursor.getInt(cursor.getColumnIndex("pushId"));
                vo.userId = cursor.getString(cursor.getColumnIndex("userId"));
                vo.deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
                vo.status = cursor.getString(cursor.getColumnIndex("status"));
                vo.createDate = cursor.getString(cursor.getColumnIndex("createDate"));
                vo.readStatus = cursor.getString(cursor.getColumnIndex("readStatus"));
                vo.deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));
                vo.pushType = cursor.getString(cursor.getColumnIndex("pushType"));
                vo.describe = cursor.getString(cursor.getColumnIndex("describe"));
                vo.content = cursor.getString(cursor.getColumnIndex("content"));
                list.content.add(vo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }
}
