/*
 * Records each time a user views a car in db_browse_info and counts how many times a user viewed a
 * given car. Each insert first trims that user's older rows, then stores the car id, user id and
 * current time formatted in the device's default time zone.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BrowseDao {
	public static final String TABLE_NAME = "db_browse_info";

	public static final String ID = "id";
	public static final String CAR_ID = "carid";
	public static final String UID = "uid";
	public static final String INSERT_TIME = "inserttime";

	private static BrowseDao instance;
	CarDatabaseHelper dbHelper;

	private BrowseDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static BrowseDao getInstance(Context context) {
		if (instance == null)
			instance = new BrowseDao(context.getApplicationContext());
		return instance;
	}

	public void insert(int carid, int uid) {
		// Trimming runs before the new row is added, so a user already at the limit ends with
		// 10000 old rows plus this one.
		trimOldRecords(uid);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(CAR_ID, carid);
			cv.put(UID, uid);
			cv.put(INSERT_TIME, formatTime("yyyy-MM-dd HH:mm:ss"));
			db.insert(TABLE_NAME, null, cv);
		}
	}

	public int countBrowse(int carid, int uid) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select count(*) from " + "["
					+ TABLE_NAME + "]" + " where [" + UID + "]=? and ["
					+ CAR_ID + "]=?", new String[] { String.valueOf(uid),
					String.valueOf(carid) });
			// count(*) yields one row, so count stays 0 only when the database is not open.
			if (cursor.moveToFirst())
				count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	// Keeps only the newest 10000 records of the user
	private void trimOldRecords(int uid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// The subquery skips the user's 10000 highest ids and takes the next one, then every
			// row at or below it goes; with ids 1 to 10005 it picks 5 and deletes 1 to 5. With
			// 10000 rows or fewer it returns NULL, the comparison is never true and nothing is
			// deleted.
			String sql = "delete from [" + TABLE_NAME + "] where [" + UID
					+ "]=" + uid + " and [" + ID + "] <=" + "(select [" + ID
					+ "] from [" + TABLE_NAME + "] where [" + UID + "]=" + uid
					+ " order by [" + ID + "] desc limit 10000,1)";
			db.execSQL(sql);
			db.close();
		}
	}

	private String formatTime(String formatString) {
		Date now = new Date();
		// A null or empty pattern falls back to the same pattern insert passes.
		if (formatString == null || formatString == "")
			formatString = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
		String timeStr = dateFormat.format(now);
		return timeStr;
	}

}
