package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mirodex.xdwswatch.modle.UserFamilyNotice;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

import java.util.List;

/**
 * Local copy of the user's family notices (table user_notice), one row per pushId.
 */
public class UserNoticeDao {

    private MySqliteHelper mySqliteHelper;
    private SQLiteDatabase db;
    private static UserNoticeDao userNoticeDao;

    private UserNoticeDao(Context ct) {
        mySqliteHelper = new MySqliteHelper(ct);
    }

    public static UserNoticeDao getInstants(Context ct) {
        if (userNoticeDao == null) {
            userNoticeDao = new UserNoticeDao(ct);
        }
        return userNoticeDao;
    }

    /**
     * Stores the notices; one already stored under the same pushId is replaced by the server's
     * newer copy. Both methods are synchronized: notices are stored off the main thread and statuses
     * change on it, and each closes the shared database when done.
     */
    public synchronized void addNotices(List<UserFamilyNotice> notices) {
        db = mySqliteHelper.getWritableDatabase();
        String sql = "replace into user_notice(pushId,userId,deviceId,status,createDate,content,deviceName,pushType,describe,"
                + "coutactId,deviceUserId,groupId,inviteId,otherUserId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        for (UserFamilyNotice notice : notices) {
            UserFamilyNotice.Ids ids = notice.ids == null ? new UserFamilyNotice.Ids() : notice.ids;
            Object obj[] = { notice.pushId, notice.userId, notice.deviceId, notice.status, notice.createDate, notice.content,
                    notice.deviceName, notice.pushType, notice.describe, ids.coutactId, ids.deviceUserId, ids.groupId,
                    ids.inviteId, ids.otherUserId };
            db.execSQL(sql, obj);
        }
        db.close();
    }

    /** Sets the status of the notice with this pushId. */
    public synchronized void changeNoticeStatus(String pushId, String status) {
        db = mySqliteHelper.getWritableDatabase();
        db.execSQL("update user_notice set status = ? where pushId = ?", new Object[]{ status, pushId });
        db.close();
    }
}
