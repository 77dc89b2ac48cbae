/*
 * Keeps a local list of songs per device in the education table. It supports single or bulk
 * inserts, deletes by device and type, and lookups by name, by device, or by device, type and home
 * flag. Every method opens a database from the helper and closes it before returning. Rows map
 * column by column onto Song objects, with dataid stored as the song id and home holding the
 * ishome value.
 */
package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;
import com.mirodex.xdwswatch.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BabyEduDBDao {
    private static BabyEduDBDao babyEduDBDao;
    private MySqliteHelper eduSqliteHelper;
    /**
     * Used by the single insert, bulk insert, delete and single lookup. The name and all-rows
     * lookups use a local handle instead.
     */
    private SQLiteDatabase db;
    private static final String TAG = "BabyEduDBDao";

    private BabyEduDBDao(Context context) {
        eduSqliteHelper = new MySqliteHelper(context);
    }

    /**
     * Created on the first call with that call's context; contexts passed later are not used.
     */
    public static BabyEduDBDao getInstants(Context ct) {
        if (babyEduDBDao == null) {
            babyEduDBDao = new BabyEduDBDao(ct);
        }
        return babyEduDBDao;
    }

    /**
     * 添加单个数据
     */
    public void addmusic(Song song) {
        // Errors from execSQL are not caught here and reach the caller.
        db = eduSqliteHelper.getWritableDatabase();
        Object obj[] = { song.getId(), song.getDeviceId(), song.getName(), song.getCreateDate(), song.getType() ,song.getisIshome() };
        String sql = "insert into education(dataid,deviceid,name,createdate,type,home) values(?,?,?,?,?,?)";
        db.execSQL(sql, obj);
        db.close();
    }

    /**
     * 添加多个数据
     */
    public void addmusic(List<Song> data) {
        // A null or empty list opens and closes the database without writing anything.
        db = eduSqliteHelper.getWritableDatabase();
        try {
            if (data != null && data.size() > 0) {
                for (Song song : data ) {
                    Object obj[] = { song.getId(), song.getDeviceId(), song.getName(), song.getCreateDate(), song.getType() , song.getisIshome() };
                    String sql = "insert into education(dataid,deviceid,name,createdate,type,home) values(?,?,?,?,?,?)";
                    // Each insert runs as its own statement outside any transaction. If one fails,
                    // the earlier rows stay stored, and the exception reaches the caller after
                    // finally closes the database.
                    db.execSQL(sql, obj);
                }
            }
        } finally {
            db.close();
        }
    }

    /**
     * 清空数据
     */
    public void cleanMusicTable(String deviceid, String type) {
        db = eduSqliteHelper.getWritableDatabase();
        String sql = "delete from education where type= ? And deviceid= ?";
        // Bind order is type then deviceid, matching the order of the placeholders in the where
        // clause.
        db.execSQL(sql, new Object[]{ type, deviceid });
        db.close();
    }

    /**
     * 修改表信息
     */
    public void upDataMusicTable() {

    }

    /**
     * 已名字查询音乐
     */
    public List<Song> findNameMusic(String name, String IshomeorCode) {
        List<Song> list = new ArrayList<Song>();
        SQLiteDatabase database = eduSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select * from education where name like ? And home= ?";
            // The name is wrapped in % wildcards, so "sun" matches any name containing it, such as
            // "sunny". String concatenation turns a null name or flag into the text "null".
            cursor = database.rawQuery(sql, new String[]{ "%" + name + "%", "" + IshomeorCode });
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setId(cursor.getInt(cursor.getColumnIndex("dataid")));
                song.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                song.setName(cursor.getString(cursor.getColumnIndex("name")));
                song.setCreateDate(cursor.getString(cursor.getColumnIndex("createdate")));
                song.setType(cursor.getString(cursor.getColumnIndex("type")));
                song.setIshome(cursor.getString(cursor.getColumnIndex("home")));
                list.add(song);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return list;
    }

    /**
     * 查询单个歌曲
     */
    public Song getSingleSong(String deviceid, String type,String home) {
        // Stays null when nothing matches, and that null is what the caller receives.
        Song song = null;
        db = eduSqliteHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            String sql = "select * from education where deviceid = ? and home= ? and type=?";
            cursor = db.rawQuery(sql, new String[]{ deviceid ,home+"",type });

            // When several rows match, each one overwrites the previous, so the last row read is
            // returned.
            while (cursor.moveToNext()) {
                song = new Song();
                song.setId(cursor.getInt(cursor.getColumnIndex("dataid")));
                song.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                song.setName(cursor.getString(cursor.getColumnIndex("name")));
                song.setCreateDate(cursor.getString(cursor.getColumnIndex("createdate")));
                song.setType(cursor.getString(cursor.getColumnIndex("type")));
                song.setIshome(cursor.getString(cursor.getColumnIndex("home")));

            }
            LogUtil.d(TAG,"song id = "+song.getId());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return song;
    }


    /**
     * 查询所有数据
     */
    public List<Song> findAllMusic(String code) {
        // Returns an empty list, never null, when the device has no rows or the query fails.
        List<Song> list = new ArrayList<Song>();
        SQLiteDatabase database = eduSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select * from education where deviceid = ?";
            // code is the device id, bound as a string.
            cursor = database.rawQuery(sql, new String[]{ "" + code });
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setId(cursor.getInt(cursor.getColumnIndex("dataid")));
                song.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                song.setName(cursor.getString(cursor.getColumnIndex("name")));
                song.setCreateDate(cursor.getString(cursor.getColumnIndex("createdate")));
                song.setType(cursor.getString(cursor.getColumnIndex("type")));
                song.setIshome(cursor.getString(cursor.getColumnIndex("home")));
                list.add(song);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return list;
    }

}
