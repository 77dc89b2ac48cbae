/*
 * Reads and writes the daily step totals in the steps table through a single shared instance that
 * owns one MySqliteHelper. Each method opens the writable database and closes it before returning.
 * updateDaySteps combines the other two methods: it looks up the day, then inserts or updates.
 */
package com.mirodex.xdwswatch.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirodex.xdwswatch.modle.Step;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

/*
 *抽取记步的数据库操作方法 
 * 
 */
public class BabayStepsDBDao {
	private MySqliteHelper stepSqliteHelper;
	private SQLiteDatabase db;
	/**
	 * Created on the first getInstants call and reused afterwards, so the helper keeps the Context
	 * passed on that first call.
	 */
	private static BabayStepsDBDao babaystepsdbdao;

	private BabayStepsDBDao(Context context) {
		stepSqliteHelper = new MySqliteHelper(context);
	}

	public static BabayStepsDBDao getInstants(Context context) {
		if (babaystepsdbdao == null) {
			babaystepsdbdao = new BabayStepsDBDao(context);
		}
		return babaystepsdbdao;
	}

	/**添加一条运动数据
	 */
	public void addsteps(Step stepofweek) {
		try {
			// Only stepsDate, steps and deviceId are set, so content stays NULL. Errors are
			// printed and swallowed, so callers cannot tell whether the row was written.
			db = stepSqliteHelper.getWritableDatabase();
			db.execSQL("insert into steps(stepsDate,steps,deviceId) values(?,?,?)", new Object[] { stepofweek.getStepsDate(), stepofweek.getSteps(), stepofweek.getDeviceId() });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**获取某设备某天的运动数据
	 */
	public Step getDaySteps(String date, int deviceId) {
		Step stepofday = null;
		Cursor cursor = null;
		// Opened outside the try, so a failure to open reaches the caller instead of being caught.
		db = stepSqliteHelper.getWritableDatabase();
		try {
			// deviceId is bound as its decimal string, for example 42 becomes "42". When several
			// rows match, the loop keeps the last row read, and the method returns null when none
			// match.
			cursor = db.rawQuery("select * from steps where deviceId = ? and stepsDate= ? ", new String[] { "" + deviceId, date });
			while (cursor.moveToNext()) {
				stepofday = new Step();
				stepofday.setStepsDate(cursor.getString(cursor.getColumnIndex("stepsDate")));
				stepofday.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
				stepofday.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return stepofday;
	}

	/**更新某天的运动数据，不存在时添加
	 */
	public void updateDaySteps(Step stepofweek) {
		// The lookup opens and closes the database itself, so this method opens a fresh one for
		// the update.
		Step temp = getDaySteps(stepofweek.getStepsDate(), stepofweek.getDeviceId());
		if (temp == null) {
			addsteps(stepofweek);
		} else {
			SQLiteDatabase database = stepSqliteHelper.getWritableDatabase();
			try {
				// The WHERE clause matches on the same deviceId and stepsDate that it sets, so in
				// effect only steps changes. Every row for that device and day is updated.
				database.execSQL("update steps set stepsDate = ?,steps = ?,deviceId = ? where deviceId = ? and stepsDate = ?", new Object[] { stepofweek.getStepsDate(), stepofweek.getSteps(), stepofweek.getDeviceId(), stepofweek.getDeviceId(), stepofweek.getStepsDate() });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
