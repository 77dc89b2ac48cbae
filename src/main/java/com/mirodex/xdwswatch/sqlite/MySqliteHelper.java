/*
 * Creates and migrates the app's local SQLite database file, which holds twelve tables. Android
 * calls onCreate when the file does not exist yet. It calls onUpgrade when the stored schema
 * version is lower than the version given to the constructor. Both run only when a caller first
 * opens the database through this helper. onUpgrade relies on switch fall-through, so every step
 * after the stored version runs in order. Its last step can depend on the customer key that the
 * one-argument constructor reads from the manifest.
 */
package com.mirodex.xdwswatch.sqlite;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库创建
 *
 */
public class MySqliteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "zxhd.db";
	/**
	 * Android compares this with the version stored in the file. Raising it makes the next open
	 * call onUpgrade with the stored value as oldVersion.
	 */
	private static final int DATABASE_VERSION = 7;
	/**
	 * Stays null when the two-argument constructor is used or when the manifest lookup fails.
	 */
	private String mCustomKey;
	
	public MySqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			// GET_META_DATA is needed for info.metaData to be filled. If the application declares
			// no meta-data, metaData is null, the getString call throws, and the empty catch below
			// leaves mCustomKey null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			mCustomKey = info.metaData.getString("customer_key");
		}catch(Exception e) {
		}
	}
	
	/**
	 * Lets the caller pick the schema version. mCustomKey is never read here, so the 6 to 7 step
	 * in onUpgrade that checks the key does nothing for helpers built this way.
	 */
	public MySqliteHelper(Context context, int dbVersion) {
		super(context, DATABASE_NAME, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the full current schema in one pass, so a fresh install never goes through
		// onUpgrade. Next to the daily total, stepsdetail has twenty-four columns, time0 to
		// time23.
		db.execSQL("CREATE TABLE stepsdetail (id integer primary key autoincrement,stepsDate var(50),steps integer,deviceId integer,time0 integer,time1 integer,time2 integer,time3 integer,time4 integer,time5 integer,time6 integer,time7 integer,time8 integer,time9 integer,time10 integer,time11 integer,time12 integer,time13 integer,time14 integer,time15 integer,time16 integer,time17 integer,time18 integer,time19 integer,time20 integer,time21 integer,time22 integer,time23 integer,content var(50))");
		db.execSQL("CREATE TABLE steps (id integer primary key autoincrement,stepsDate var(50),steps integer,deviceId integer,content var(50))");
		db.execSQL("CREATE TABLE education (id integer primary key autoincrement,dataid integer,deviceid integer,name var(50),createdate var(30),type integer,home integer,content var(50))");
		db.execSQL("CREATE TABLE person (id integer primary key autoincrement,personid integer,birthday var(30),sex integer,mobilephone var(30),status integer,registerdate var(30),name var(50),createdate var(30),registermode integer,account var(50),address var(50),type ieteger,role integer)");
		db.execSQL("CREATE TABLE notifycation (id integer primary key autoincrement,userId var(10),deviceId var(10),notificationId var(10),type var(30),date var(30),time var(30))");
		// The UNIQUE constraint on id makes a plain insert of a second row with the same id value
		// fail with a constraint error.
		db.execSQL("CREATE TABLE private_voice (main_id integer primary key autoincrement,id var(10) UNIQUE,userId var(10),recordId var(10),deviceId var(10),deviceUserId var(10),source var(10),length var(10),status var(10),createTime var(20),updateTime var(20),path var(50),readstatus var(10),sendstatus var(10))");
		db.execSQL("CREATE TABLE group_voice (main_id integer primary key autoincrement,id var(10) UNIQUE,userId var(10),recordId var(10),deviceId var(10),deviceUserId var(10),source var(10),length var(10),status var(10),createTime var(20),updateTime var(20),path var(50),readstatus var(10),sendstatus var(10),groupId var(10),deviceModle var(10))");
		db.execSQL("CREATE TABLE device_notice (main_id integer primary key autoincrement,pushId var(10) UNIQUE,userId var(10),deviceId var(10),status var(10),createDate var(20),"
				+ "readStatus var(10),deviceName var(20),pushType var(10),describe var(100),content var(100))");
		db.execSQL("CREATE TABLE user_notice (main_id integer primary key autoincrement,pushId var(10) UNIQUE,userId var(10),deviceId var(10),status var(10),createDate var(20),"
				+ "content var(50),deviceName var(20),pushType var(10),describe var(50),coutactId var(10),deviceUserId var(10),groupId var(10),inviteId var(10),otherUserId var(10))");
		db.execSQL("CREATE TABLE group_detail (main_id integer primary key autoincrement,createDate var(20),groupId integer,groupName var(12),managerUserId integer,number integer)");
		db.execSQL("CREATE TABLE device_detail (main_id integer primary key autoincrement,deviceCode var(20),deviceId integer,deviceInfoId integer,deviceModel var(12),deviceName var(20),deviceUserId integer,"
				+ "groupId integer,groupName var(20),managerUserId integer,managerUserName var(12),mobilePhone var(20))");
		db.execSQL("CREATE TABLE camerashooting (main_id integer primary key autoincrement,userId var(20),deviceId var(20),dbid var(20),createTime var(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only oldVersion 1 to 6 match a case; a stored version of 7 or higher changes nothing.
		// From the matched case, control falls through every later case because no case ends with
		// break.
		switch (oldVersion) {
		case 1:
			// The case that was entered skips its own block, because the database already has that
			// version's tables. Only the blocks of later versions run. Example, oldVersion 3:
			// blocks 1 to 3 are skipped. Blocks 4 and 5 create group_detail and device_detail,
			// then block 6 drops and recreates everything.
			if (oldVersion != 1) {
				db.execSQL("CREATE TABLE stepsdetail (id integer primary key autoincrement,stepsDate var(50),steps integer,deviceId integer,time0 integer,time1 integer,time2 integer,time3 integer,time4 integer,time5 integer,time6 integer,time7 integer,time8 integer,time9 integer,time10 integer,time11 integer,time12 integer,time13 integer,time14 integer,time15 integer,time16 integer,time17 integer,time18 integer,time19 integer,time20 integer,time21 integer,time22 integer,time23 integer,content var(50))");
				db.execSQL("CREATE TABLE steps (id integer primary key autoincrement,stepsDate var(50),steps integer,deviceId integer,content var(50))");
				db.execSQL("CREATE TABLE education (id integer primary key autoincrement,dataid integer,deviceid integer,name var(50),createdate var(30),type integer,home integer,content var(50))");
				db.execSQL("CREATE TABLE person (id integer primary key autoincrement,personid integer,birthday var(30),sex integer,mobilephone var(30),status integer,registerdate var(30),name var(50),createdate var(30),registermode integer,account var(50),address var(50),type ieteger,role integer)");
				db.execSQL("CREATE TABLE notifycation (id integer primary key autoincrement,userId var(10),deviceId var(10),notificationId var(10),type var(30),date var(30),time var(30))");
				db.execSQL("CREATE TABLE private_voice (main_id integer primary key autoincrement,id var(10) UNIQUE,userId var(10),recordId var(10),deviceId var(10),deviceUserId var(10),source var(10),length var(10),status var(10),createTime var(20),updateTime var(20),path var(50),readstatus var(10),sendstatus var(10))");
				db.execSQL("CREATE TABLE group_voice (main_id integer primary key autoincrement,id var(10) UNIQUE,userId var(10),recordId var(10),deviceId var(10),deviceUserId var(10),source var(10),length var(10),status var(10),createTime var(20),updateTime var(20),path var(50),readstatus var(10),sendstatus var(10))");
				db.execSQL("CREATE TABLE camerashooting (main_id integer primary key autoincrement,userId var(20),deviceId var(20),dbid var(20),createTime var(20))");
			}
		case 2:
			if (oldVersion != 2) {
				// Reached for oldVersion 1 only. The case 6 block later replaces this table with
				// the onCreate definition.
				db.execSQL("CREATE TABLE device_notice (main_id integer primary key autoincrement,pushId var(10) UNIQUE,userId var(10),deviceId var(10),status var(10),createDate var(20),readStatus var(10),deviceName var(20),pushType var(10),lng var(10),lat var(10),type var(10),address var(30))");
			}
		case 3:
			if (oldVersion != 3) {
				db.execSQL("CREATE TABLE user_notice (main_id integer primary key autoincrement,pushId var(10) UNIQUE,userId var(10),deviceId var(10),status var(10),createDate var(20),"
						+ "content var(50),deviceName var(20),pushType var(10),describe var(50),coutactId var(10),deviceUserId var(10),groupId var(10),inviteId var(10),otherUserId var(10))");
			}
		case 4:
			if (oldVersion != 4) {
				// Runs for oldVersion 1 to 3.
				db.execSQL("CREATE TABLE group_detail (main_id integer primary key autoincrement,createDate var(20),groupId integer,groupName var(12),managerUserId integer,number integer)");
			}
		case 5:
			if (oldVersion != 5) {
				// Runs for oldVersion 1 to 4.
				db.execSQL("CREATE TABLE device_detail (main_id integer primary key autoincrement,deviceCode var(20),deviceId integer,deviceInfoId integer,deviceModel var(12),deviceName var(12),"
						+ "deviceUserId integer,groupId integer,groupName var(20),managerUserId integer,managerUserName var(12),mobilePhone var(20))");
			}
			case 6:
				// Runs for every oldVersion from 1 to 5. It drops and recreates all twelve tables,
				// so any rows stored in them are lost on upgrade.
				if (oldVersion != 6) {
				
					// Drops run before the creates below, because a CREATE TABLE without IF NOT
					// EXISTS fails when the table is still there.
					db.execSQL("drop table stepsdetail");
					db.execSQL("drop table steps");
					db.execSQL("drop table education");
					db.execSQL("drop table person");
					db.execSQL("drop table notifycation");
					db.execSQL("drop table private_voice");
					db.execSQL("drop table group_voice");
					db.execSQL("drop table device_notice");
					db.execSQL("drop table user_notice");
					db.execSQL("drop table group_detail");
					db.execSQL("drop table device_detail");
					db.execSQL("drop table camerashooting");
					// Recreates the tables with the same statements as onCreate, so an upgraded
					// database ends with the same schema as a fresh install.
					db.execSQL("CREATE TABLE stepsdetail (id integer primary key autoincrement,stepsDate var(50),steps integer,deviceId integer,time0 integer,time1 integer,time2 integer,time3 integer,time4 integer,time5 integer,time6 integer,time7 integer,time8 integer,time9 integer,time10 integer,time11 integer,time12 integer,time13 integer,time14 integer,time15 integer,time16 integer,time17 integer,time18 integer,time19 integer,time20 integer,time21 integer,time22 integer,time23 integer,content var(50))");
					db.execSQL("CREATE TABLE steps (id integer primary key autoincrement,stepsDate var(50),steps integer,deviceId integer,content var(50))");
					db.execSQL("CREATE TABLE education (id integer primary key autoincrement,dataid integer,deviceid integer,name var(50),createdate var(30),type integer,home integer,content var(50))");
					db.execSQL("CREATE TABLE person (id integer primary key autoincrement,personid integer,birthday var(30),sex integer,mobilephone var(30),status integer,registerdate var(30),name var(50),createdate var(30),registermode integer,account var(50),address var(50),type ieteger,role integer)");
					db.execSQL("CREATE TABLE notifycation (id integer primary key autoincrement,userId var(10),deviceId var(10),notificationId var(10),type var(30),date var(30),time var(30))");
					db.execSQL("CREATE TABLE private_voice (main_id integer primary key autoincrement,id var(10) UNIQUE,userId var(10),recordId var(10),deviceId var(10),deviceUserId var(10),source var(10),length var(10),status var(10),createTime var(20),updateTime var(20),path var(50),readstatus var(10),sendstatus var(10))");
					db.execSQL("CREATE TABLE group_voice (main_id integer primary key autoincrement,id var(10) UNIQUE,userId var(10),recordId var(10),deviceId var(10),deviceUserId var(10),source var(10),length var(10),status var(10),createTime var(20),updateTime var(20),path var(50),readstatus var(10),sendstatus var(10),groupId var(10),deviceModle var(10))");
					db.execSQL("CREATE TABLE device_notice (main_id integer primary key autoincrement,pushId var(10) UNIQUE,userId var(10),deviceId var(10),status var(10),createDate var(20),"
							+ "readStatus var(10),deviceName var(20),pushType var(10),describe var(100),content var(100))");
					db.execSQL("CREATE TABLE user_notice (main_id integer primary key autoincrement,pushId var(10) UNIQUE,userId var(10),deviceId var(10),status var(10),createDate var(20),"
							+ "content var(50),deviceName var(20),pushType var(10),describe var(50),coutactId var(10),deviceUserId var(10),groupId var(10),inviteId var(10),otherUserId var(10))");
					db.execSQL("CREATE TABLE group_detail (main_id integer primary key autoincrement,createDate var(20),groupId integer,groupName var(12),managerUserId integer,number integer)");
					db.execSQL("CREATE TABLE device_detail (main_id integer primary key autoincrement,deviceCode var(20),deviceId integer,deviceInfoId integer,deviceModel var(12),deviceName var(20),deviceUserId integer,"
							+ "groupId integer,groupName var(20),managerUserId integer,managerUserName var(12),mobilePhone var(20))");
					db.execSQL("CREATE TABLE camerashooting (main_id integer primary key autoincrement,userId var(20),deviceId var(20),dbid var(20),createTime var(20))");
				}
				// Reached for every oldVersion from 1 to 6. It only acts when the target version
				// is exactly 7 and the manifest key equals the literal compared below.
				if(newVersion == 7){
					if("xxkh".equals(mCustomKey)) {
						Log.i("hcj", "MySqliteHelper onUpgrade 6->7");
						// IF NOT EXISTS is required: for oldVersion 1 to 5 the block above has
						// already created camerashooting. For oldVersion 6 this is the only
						// statement executed.
						db.execSQL("CREATE TABLE IF NOT EXISTS camerashooting (main_id integer primary key autoincrement,userId var(20),deviceId var(20),dbid var(20),createTime var(20))");
					}
				}
		}
	}
}
