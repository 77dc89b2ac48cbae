/*
 * Stores and reads one row of step data per device and date in the stepsdetail table. Each row
 * holds a total plus 24 slot counts, time0 to time23. Callers get the shared instance through
 * getInstants and usually call updateDaySteps. That method looks the row up with
 * getDayDetailSteps, then either inserts it through addsteps or overwrites it in place. Each
 * method opens the database from the helper and closes it before returning, so no connection is
 * held between calls.
 */
package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

/**
 * @comment: 数据库封装访问类
 */
public class BabayStepsdetailDBDao {
    private static BabayStepsdetailDBDao babaystepsdbdao;
    private MySqliteHelper stepSqliteHelper;
    /**
     * Reassigned from the helper by each method that uses it and closed at the end of that method.
     */
    private SQLiteDatabase db;

    private BabayStepsdetailDBDao(Context context) {
        stepSqliteHelper = new MySqliteHelper(context);
    }

    /**
     * Lazily creates the instance on first use. The context from that first call builds the
     * helper, and contexts passed on later calls are ignored.
     */
    public static BabayStepsdetailDBDao getInstants(Context ct) {
        if (babaystepsdbdao == null) {
            babaystepsdbdao = new BabayStepsdetailDBDao(ct);
        }
        return babaystepsdbdao;
    }

    /**
     * 添加数据库
     */
    public void addsteps(DetailStepforDay DetailStepforDay) {
        // Inserts a new row without checking whether one already exists for the same device and
        // date; updateDaySteps makes that check. SQL errors are printed and swallowed, so the
        // caller gets no sign of failure.
        try {
            db = stepSqliteHelper.getWritableDatabase();
            // Values must stay in the same order as the column list below: date, total, device id,
            // then time0 through time23. That makes 27 values, one per placeholder.
            Object obj[] = { DetailStepforDay.getStepsDate(), DetailStepforDay.getSteps(), DetailStepforDay.getDeviceId() ,

                             DetailStepforDay.getTime0(),DetailStepforDay.getTime1(),DetailStepforDay.getTime2(),DetailStepforDay.getTime3(),
                    DetailStepforDay.getTime4(),DetailStepforDay.getTime5(),DetailStepforDay.getTime6(),DetailStepforDay.getTime7(),
                    DetailStepforDay.getTime8(),DetailStepforDay.getTime9(),DetailStepforDay.getTime10(),DetailStepforDay.getTime11(),
                    DetailStepforDay.getTime12(),DetailStepforDay.getTime13(),DetailStepforDay.getTime14(),DetailStepforDay.getTime15(),
                    DetailStepforDay.getTime16(),DetailStepforDay.getTime17(),DetailStepforDay.getTime18(),DetailStepforDay.getTime19(),
                    DetailStepforDay.getTime20(),DetailStepforDay.getTime21(),DetailStepforDay.getTime22(),DetailStepforDay.getTime23()


            };
            String sql = "insert into stepsdetail(stepsDate,steps,deviceId,time0,time1,time2,time3,time4,time5,time6,time7,time8,time9,time10,time11,time12,time13,time14,time15,time16,time17,time18,time19,time20,time21,time22,time23) values(?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql, obj);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取某天的数据()
     */
    public DetailStepforDay getDayDetailSteps(String date, int deviceId) {
        // Stays null when no row matches, which updateDaySteps takes as the signal to insert
        // instead of update.
        DetailStepforDay stepofday = null;
        db = stepSqliteHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select * from stepsdetail where deviceId = ? and stepsDate= ? ";
            // Both arguments are bound as strings, so deviceId 7 is sent as "7".
            cursor = db.rawQuery(sql, new String[]{ deviceId + "", date });
            // If several rows share the device and date, each pass builds a fresh object, so the
            // last row read is the one returned.
            while (cursor.moveToNext()) {
                stepofday = new DetailStepforDay();
                stepofday.setStepsDate(cursor.getString(cursor.getColumnIndex("stepsDate")));
                stepofday.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                stepofday.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
                stepofday.setTime0(cursor.getInt(cursor.getColumnIndex("time0")));
                stepofday.setTime1(cursor.getInt(cursor.getColumnIndex("time1")));
                stepofday.setTime2(cursor.getInt(cursor.getColumnIndex("time2")));
                stepofday.setTime3(cursor.getInt(cursor.getColumnIndex("time3")));
                stepofday.setTime4(cursor.getInt(cursor.getColumnIndex("time4")));
                stepofday.setTime5(cursor.getInt(cursor.getColumnIndex("time5")));
                stepofday.setTime6(cursor.getInt(cursor.getColumnIndex("time6")));
                stepofday.setTime7(cursor.getInt(cursor.getColumnIndex("time7")));
                stepofday.setTime8(cursor.getInt(cursor.getColumnIndex("time8")));
                stepofday.setTime9(cursor.getInt(cursor.getColumnIndex("time9")));
                stepofday.setTime10(cursor.getInt(cursor.getColumnIndex("time10")));
                stepofday.setTime11(cursor.getInt(cursor.getColumnIndex("time11")));
                stepofday.setTime12(cursor.getInt(cursor.getColumnIndex("time12")));
                stepofday.setTime13(cursor.getInt(cursor.getColumnIndex("time13")));
                stepofday.setTime14(cursor.getInt(cursor.getColumnIndex("time14")));
                stepofday.setTime15(cursor.getInt(cursor.getColumnIndex("time15")));
                stepofday.setTime16(cursor.getInt(cursor.getColumnIndex("time16")));
                stepofday.setTime17(cursor.getInt(cursor.getColumnIndex("time17")));
                stepofday.setTime18(cursor.getInt(cursor.getColumnIndex("time18")));
                stepofday.setTime19(cursor.getInt(cursor.getColumnIndex("time19")));
                stepofday.setTime20(cursor.getInt(cursor.getColumnIndex("time20")));
                stepofday.setTime21(cursor.getInt(cursor.getColumnIndex("time21")));
                stepofday.setTime22(cursor.getInt(cursor.getColumnIndex("time22")));
                stepofday.setTime23(cursor.getInt(cursor.getColumnIndex("time23")));

            }
        } catch (Exception e) {
            // Any error is printed, and the method returns whatever was built before it, which may
            // be null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closed in finally so the handle is released on the error path as well.
            db.close();
        }
        return stepofday;
    }

    /**
     * 更新数据
     */
    public void updateDaySteps(DetailStepforDay DailySteps) {
        // Looks the row up by date and device id. This opens and closes the database before the
        // write below opens it again.
        DetailStepforDay date = getDayDetailSteps(DailySteps.getStepsDate(), DailySteps.getDeviceId());
        // No stored row for this device and date, so fall back to a plain insert.
        if (date == null) {
            addsteps(DailySteps);
        } else {
            SQLiteDatabase database = stepSqliteHelper.getWritableDatabase();
            try {
                // The first 27 values fill the set clause in column order. The last two, device id
                // then date, fill the where clause, so the 29 entries must line up with the
                // placeholders in exactly this order.
                Object obj[] = { DailySteps.getStepsDate(), DailySteps.getSteps(), DailySteps.getDeviceId(),
                                 DailySteps.getTime0(),DailySteps.getTime1(),DailySteps.getTime2(),DailySteps.getTime3(),
                        DailySteps.getTime4(),DailySteps.getTime5(),DailySteps.getTime6(),DailySteps.getTime7(),
                        DailySteps.getTime8(),DailySteps.getTime9(),DailySteps.getTime10(),DailySteps.getTime11(),
                        DailySteps.getTime12(),DailySteps.getTime13(),DailySteps.getTime14(),DailySteps.getTime15(),
                        DailySteps.getTime16(),DailySteps.getTime17(),DailySteps.getTime18(),DailySteps.getTime19(),
                        DailySteps.getTime20(),DailySteps.getTime21(),DailySteps.getTime22(),DailySteps.getTime23()

                        ,DailySteps.getDeviceId(),DailySteps.getStepsDate()};
                // The set clause writes back the same device id and date that the where clause
                // matches on, so the row key stays the same and only the total and slot counts
                // change in effect.
                String sql = "update stepsdetail set stepsDate = ?,steps = ?,deviceId = ?,time0 = ?,time1 = ?,time2 = ?,time3 = ?,time4 = ?,time5 = ?,time6 = ?,time7 = ?,time8 = ?,time9 = ?,time10 = ?,time11 = ?,time12 = ?,time13 = ?,time14 = ?,time15 = ?,time16 = ?,time17 = ?,time18 = ?,time19 = ?,time20 = ?,time21 = ?,time22 = ?,time23 = ? where " +
                        "deviceId" + " = ? and " + "stepsDate" + " = ?";
                database.execSQL(sql, obj);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the handle is released even when the update fails.
                database.close();
            }
        }
    }
}
