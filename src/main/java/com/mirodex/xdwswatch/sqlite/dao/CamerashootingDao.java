/*
 * Records photo entries per user and device in the camerashooting table and lets callers list or
 * delete them. Calls to addCamerashooting can be grouped between beginTransaction and
 * commitTransaction. beginTransaction returns a database with an open transaction, and
 * commitTransaction takes that same database back. Deletion takes a parenthesized id list as text,
 * splits it into single values and binds each one as a parameter instead of pasting the text into
 * the SQL.
 */
package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

import java.util.ArrayList;
import java.util.List;

public class CamerashootingDao {

    private static final String TAG = "CamerashootingDao";
    private MySqliteHelper caSqliteHelper;
    /**
     * Shared by the insert and delete methods, which fetch it from the helper on each call.
     */
    private SQLiteDatabase db;
    private boolean flag;
    private static CamerashootingDao dao;

    private CamerashootingDao(Context ct) {
        caSqliteHelper = new MySqliteHelper(ct);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; the context from the first
     * call is the one kept.
     */
    public synchronized static CamerashootingDao getInstants(Context ct) {
        if (dao == null) {
            dao = new CamerashootingDao(ct);
        }
        return dao;
    }

    /**
     * 添加单个或是多个数据
     */
    public synchronized boolean addCamerashooting(Camerashooting shooting) {
        // Becomes false only when execSQL throws; the exception is printed, not rethrown.
        boolean result = true;
        db = caSqliteHelper.getReadableDatabase();
        Object obj[] = { shooting.userId, shooting.deviceId, shooting.dbid, shooting.createTime };
        String sql = "insert into camerashooting(userId,deviceId,dbid,createTime) values(?,?,?,?)";
        try {
            db.execSQL(sql, obj);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 开始事务
     */
    public SQLiteDatabase beginTransaction() {
        SQLiteDatabase database = caSqliteHelper.getWritableDatabase();
        // The caller must pass the returned database to commitTransaction to end this transaction.
        database.beginTransaction();
        return database;
    }

    /**
     * 结束事物
     */
    public void commitTransaction(SQLiteDatabase database) {
        // Marks the transaction successful before ending it, so the statements run since
        // beginTransaction are committed.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 查询所有数据
     */
    public List<Camerashooting> findAllCamerashooting(String userid, String code) {
        List<Camerashooting> list = new ArrayList<Camerashooting>();
        SQLiteDatabase database = caSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Results come back ordered by main_id, highest first.
            String sql = "select * from camerashooting where deviceId = ? AND userId = ? order by main_id desc";
            cursor = database.rawQuery(sql, new String[]{ "" + code, "" + userid });
            while (cursor.moveToNext()) {
                Camerashooting shooting = new Camerashooting();
                shooting.userId = cursor.getString(cursor.getColumnIndex("userId"));
                shooting.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                shooting.deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
                shooting.dbid = cursor.getString(cursor.getColumnIndex("dbid"));
                list.add(shooting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除照片
     */
    public void delCameraShootingItem(String userid, String deviceId, String dbids) {
        db = caSqliteHelper.getReadableDatabase();
        try {
            // dbids is a ready-made list expression such as "(1,2,3)"
            String[] ids = splitIdList(dbids);
            StringBuilder placeholders = new StringBuilder();
            // Slots 0 and 1 hold deviceId and userid for the first two placeholders, and the ids
            // follow from slot 2.
            Object[] args = new Object[ids.length + 2];
            args[0] = deviceId;
            args[1] = userid;
            for (int i = 0; i < ids.length; i++) {
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
                args[i + 2] = ids[i];
            }
            // Only the ? marks are joined into the SQL, one per id; for example, three ids give IN
            // (?,?,?).
            String sql = "delete from camerashooting where deviceId = ? AND userId = ? AND dbid IN (" + placeholders + ")";
            db.execSQL(sql, args);
        } catch (Exception e) {
            // Errors, including a null dbids, are logged and the delete is skipped.
            Log.i("hcj", "delCameraShootingItem e:" + e);
        }

    }

    /**
     * Turns "( 1, '2' )" into ["1", "2"]. It trims the text, drops one outer pair of parentheses
     * and splits on commas. It then trims each part and strips one matching pair of single or
     * double quotes. An empty list "()" yields one empty string, so the delete binds a single
     * placeholder to "".
     */
    private static String[] splitIdList(String dbids) {
        String list = dbids.trim();
        if (list.startsWith("(") && list.endsWith(")")) {
            list = list.substring(1, list.length() - 1);
        }
        String[] ids = list.split(",");
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            // The minimum length of 2 guards a lone quote, where both ends match but substring(1,
            // 0) would throw.
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1);
            }
            ids[i] = id;
        }
        return ids;
    }
}
