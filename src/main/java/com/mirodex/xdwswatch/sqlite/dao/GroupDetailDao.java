package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mirodex.xdwswatch.modle.MyFamilygroupData;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

import java.util.List;

/**
 * Local copy of the group_detail table (the user's families), which saveGroup rebuilds as a whole.
 */
public class GroupDetailDao {

    private MySqliteHelper mySqliteHelper;
    private SQLiteDatabase db;
    private static GroupDetailDao groupDetailDao;

    private GroupDetailDao(Context ct) {
        mySqliteHelper = new MySqliteHelper(ct);
    }

    public static GroupDetailDao getInstants(Context ct) {
        if (groupDetailDao == null) {
            groupDetailDao = new GroupDetailDao(ct);
        }
        return groupDetailDao;
    }

    /**
     * Replaces the whole table with the given families. A null or empty list leaves the existing
     * rows untouched.
     */
    public void saveGroup(List<MyFamilygroupData> groups) {
        db = mySqliteHelper.getReadableDatabase();

        if (groups != null && groups.size() > 0) {
            db.execSQL("Delete from group_detail where 1=1");

            for (MyFamilygroupData group : groups) {
                Object obj[] = { group.getCreateDate(), group.getGroupId(), group.getFamilyName(), group.getManagerUserId(), group.getFamilyMemberNum() };
                String sql = "insert into group_detail(createDate,groupId,groupName,managerUserId,number) values(?,?,?,?,?)";
                db.execSQL(sql, obj);
            }
        }
        db.close();
    }
}
