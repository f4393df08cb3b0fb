/*
 * Records each car refresh as a row holding uid, carid and a local timestamp, and counts how many
 * such rows one uid and car have today. Both methods go through one shared instance that reuses
 * CarDatabaseHelper's database. insert writes the time as yyyy-MM-dd HH:mm:ss text, and countToday
 * compares that text against the bounds of the current day, so the two must keep the same format.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 车辆刷新记录
 */
public class CarHistoryDao {
	public static final String TABLE_NAME = "db_refresh_car_hisory";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_CARID = "carid";
	public static final String COLUMN_INSERTTIME = "inserttime";
	
	CarDatabaseHelper dbHelper;
	private static CarHistoryDao instance;
	private CarHistoryDao(Context ctx) {
		dbHelper = CarDatabaseHelper.getInstance(ctx);
	}
	/**
	 * Creates the instance on first call from the application context. Later calls ignore their
	 * argument and return that first instance.
	 */
	public static CarHistoryDao getInstance(Context ctx) {
		if (instance == null) {
			instance = new CarHistoryDao(ctx.getApplicationContext());
		}
		return instance;
	}
	
	public void insert(int uid, int carid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_UID, uid);
			values.put(COLUMN_CARID, carid);
			// An empty pattern makes formatTime use its default full date-time pattern, which
			// matches the bounds built in countToday.
			values.put(COLUMN_INSERTTIME, formatTime(""));
			
			db.insert(TABLE_NAME, null, values);
		}
	}
	
	/**
	 * Returns 0 when the database is not open or no row matches.
	 */
	public int countToday(int uid, int carid) {
		int count = 0;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// The bounds are compared as text, which follows time order because every part is
			// zero-padded. For example, a row stamped today at 12:30:05 sorts between today
			// 00:00:00 and today 23:59:59.
			String today = formatTime("yyyy-MM-dd"); 
			String start = today + " 00:00:00";
			String end = today + " 23:59:59";
			Cursor cursor = db.rawQuery("select count(*) from [" + TABLE_NAME + "] where ["+ COLUMN_UID + "]=? and [" + COLUMN_CARID + "]=? and [" + COLUMN_INSERTTIME + "]>=? and [" + COLUMN_INSERTTIME + "]<=?", new String[] { String.valueOf(uid), String.valueOf(carid), start, end });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		
		return count;
	}
	
	private String formatTime(String format) {
		Date datetime = new Date();
		// A null or empty pattern falls back to the full date-time pattern. The time is the
		// device's current local time.
		SimpleDateFormat formatter = new SimpleDateFormat(format == null || format == "" ? "yyyy-MM-dd HH:mm:ss" : format);
		return formatter.format(datetime);
	}
}
