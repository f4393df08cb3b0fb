/*
 * Keeps one row per car and uid pair in db_release_log, stamped with the time it was last saved,
 * and lists a user's rows. save removes any existing row for the pair before inserting, and delete
 * removes the pair. Rows come back as ReviewData objects whose fields carry the values: score
 * holds carid, count holds uid and comment holds the insert time.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.ReviewData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReleaseLogDao {
	public static final String TABLE_NAME = "db_release_log";
	public static final String COLUMN_CARID = "carid";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_INSERTTIME = "inserttime";

	CarDatabaseHelper dbHelper;
	private static ReleaseLogDao instance;
	private ReleaseLogDao(Context ctx) {
		dbHelper = CarDatabaseHelper.getInstance(ctx);
	}
	public static ReleaseLogDao getInstance(Context ctx) {
		if (instance == null) {
			instance = new ReleaseLogDao(ctx.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * The delete and the insert run as two separate statements, not in a transaction. If the
	 * insert fails, the pair is left with no row.
	 */
	public void save(int carid, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, "["+COLUMN_CARID+"]=? and ["+COLUMN_UID+"]=?", new String[] { String.valueOf(carid), String.valueOf(uid) });
			
			ContentValues values = new ContentValues();
			values.put(COLUMN_CARID, carid);
			values.put(COLUMN_UID, uid);
			// Stored as zero-padded text, so comparing or sorting the column as strings follows
			// time order.
			values.put(COLUMN_INSERTTIME, formatTime("yyyy-MM-dd HH:mm:ss"));
			db.insert(TABLE_NAME, null, values);
		}
	}
	
	public void delete(int carid, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, "["+COLUMN_CARID+"]=? and ["+COLUMN_UID+"]=?", new String[] { String.valueOf(carid), String.valueOf(uid) });
		}
	}
	
	/**
	 * Columns are looked up by name, so the query must select carid, uid and inserttime.
	 */
	private ReviewData fromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		
		ReviewData data = new ReviewData();
		data.score = cursor.getInt(cursor.getColumnIndex(COLUMN_CARID));
		data.count = cursor.getInt(cursor.getColumnIndex(COLUMN_UID));
		data.comment = cursor.getString(cursor.getColumnIndex(COLUMN_INSERTTIME));
		return data;
	}
	
	/**
	 * Rows are ordered by carid ascending. Returns null, not an empty list, when nothing matches
	 * or the database is not open.
	 */
	public List<ReviewData> getByUid(int uid) {
		List<ReviewData> list = null;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + TABLE_NAME + "]"
					+ " where ["+COLUMN_UID+"] = ?"
					+ " Order By ["+COLUMN_CARID+"] ASC", new String[]{String.valueOf(uid)});
			while (cursor.moveToNext()) {
				ReviewData data = fromCursor(cursor);
				if (data != null) {
					if (list == null) {
						list = new ArrayList<ReviewData>();
					}
					list.add(data);
				}
					
			}
			cursor.close();
		}

		return list;
	}
	
	/**
	 * A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. The value is the device's current
	 * local time.
	 */
	private String formatTime(String format) {
		Date datetime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(format == null || format == "" ? "yyyy-MM-dd HH:mm:ss" : format);
		return formatter.format(datetime);
	}
}
