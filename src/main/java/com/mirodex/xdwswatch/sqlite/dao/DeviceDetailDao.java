/*
 * Caches the device list in the device_detail table and reads single devices back by id. saveGroup
 * replaces the whole table with the given list. getDevice maps one row back to a Device, turning
 * the integer id columns into strings. Both methods open a database from the helper and close it
 * before returning.
 */
package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

import java.util.List;

public class DeviceDetailDao {

    private static final String TAG = "DeviceDetailDao";
    private MySqliteHelper mySqliteHelper;
    /**
     * Reassigned by both methods on each call.
     */
    private SQLiteDatabase db;
    private static DeviceDetailDao deviceDetailDao;

    private DeviceDetailDao(Context ct) {
        mySqliteHelper = new MySqliteHelper(ct);
    }

    /**
     * The first caller's context builds the helper; contexts passed later are ignored.
     */
    public static DeviceDetailDao getInstants(Context ct) {
        if (deviceDetailDao == null) {
            deviceDetailDao = new DeviceDetailDao(ct);
        }
        return deviceDetailDao;
    }

    public void saveGroup(List<Device> devices) {
        db = mySqliteHelper.getReadableDatabase();

        // A null or empty list leaves the existing rows untouched rather than clearing the table.
        if (devices != null && devices.size() > 0) {
            // The condition 1=1 matches every row, so all stored devices are removed before the
            // new ones go in.
            db.execSQL("Delete from device_detail where 1=1");

            for (Device device:devices) {
                // Eleven values in the same order as the insert's column list.
                Object obj[] = { device.deviceCode, device.deviceId, device.deviceInfoId, device.deviceModel, device.deviceName, device.deviceUserId, device.groupId, device.groupName, device.managerUserId, device.managerUserName, device.mobilePhone };
                String sql = "insert into device_detail(deviceCode,deviceId,deviceInfoId,deviceModel,deviceName,deviceUserId,groupId,groupName,managerUserId,managerUserName,mobilePhone) values(?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(sql, obj);
            }
        }
        db.close();
    }

    public Device getDevice (String deviceId) {
        db = mySqliteHelper.getReadableDatabase();
        Cursor cursor = null;
        Device device = null;
        try {
            String sql= "select * from device_detail where deviceId = ?";

            cursor = db.rawQuery(sql,new String[]{deviceId});
             // The last matching row wins, and no match leaves device null.
             while (cursor.moveToNext()) {
                 device = new Device();

                device.deviceCode = cursor.getString(cursor.getColumnIndex("deviceCode"));
                // Integer columns are read with getInt and turned into text, so 42 becomes "42".
                device.deviceId = cursor.getInt(cursor.getColumnIndex("deviceId"))+"";
                 device.deviceInfoId = cursor.getInt(cursor.getColumnIndex("deviceInfoId"))+"";
                 device.deviceModel = cursor.getString(cursor.getColumnIndex("deviceModel"));
                 device.deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));
                 device.deviceUserId = cursor.getInt(cursor.getColumnIndex("deviceUserId"))+"";
                 device.groupId = cursor.getInt(cursor.getColumnIndex("groupId"))+"";
                 device.groupName = cursor.getString(cursor.getColumnIndex("groupName"));
                 device.managerUserId = cursor.getInt(cursor.getColumnIndex("managerUserId"))+"";
                 device.managerUserName = cursor.getString(cursor.getColumnIndex("managerUserName"));
                 device.mobilePhone = cursor.getString(cursor.getColumnIndex("mobilePhone"));

             }
        } catch (Exception e) {
            // Returns whatever was filled in before the error; finally still closes the cursor and
            // database.
            return device;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return device;
    }
}
