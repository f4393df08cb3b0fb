/*
 * Counts clicks on menu entries in the db_menusclick table, keyed by function id together with
 * mid, and reads those counts back as SeriesData records. getInstance lazily builds one instance
 * bound to the application context, and each method goes through the shared CarDatabaseHelper.
 * increaseClick reads the current count first, then either raises it by one or inserts a new row
 * that starts at 1. getByMid lists the counts for one mid, and delete clears all of them.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.MenusData;
import com.solsavo.chexiaopang.data.SeriesData;

import java.util.ArrayList;
import java.util.List;

public class MenuClickDao {

	public static final String TABLE_NAME = "db_menusclick";
	public static final String COLUMN_FUNCTION_ID = "functionid";
	public static final String COLUMN_MID = "mid";
	public static final String COLUMN_CLICK = "click";
	public static final String COLUMN_CONTENT = "content";

	private static MenuClickDao sInstance = null;
	private CarDatabaseHelper dbHelper;

	private MenuClickDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static MenuClickDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MenuClickDao(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Read-then-write upsert on the (functionid, mid) pair. The first click inserts click=1 with
	 * empty content, and each later click stores the value read plus one, so a stored 4 becomes 5.
	 * A null menu writes nothing.
	 */
	public void increaseClick(MenusData menunew, int mid) {
		if (menunew == null)
			return;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			int count = 0;
			boolean isHaveRecord = false;
			String sql = "select ["
					+ COLUMN_CLICK
					+ "]  from ["
					+ TABLE_NAME
					+ "] where ["
					+ COLUMN_FUNCTION_ID
					+ "] = ? and ["
					+ COLUMN_MID
					+ "] = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(menunew.functionid), String.valueOf(mid) });
			// Only the first matching row is used. Its click value sits at index 0 because the
			// query selects that one column.
			if (cursor.moveToFirst()) {
				isHaveRecord = true;
				count = cursor.getInt(0);
			}
			cursor.close();
			ContentValues values;
			// The update matches the same (functionid, mid) pair as the lookup, so the row it
			// changes is the one whose count was just read.
			if (isHaveRecord) {
				values = new ContentValues();
				values.put(COLUMN_CLICK, count + 1);
				db.update(
						TABLE_NAME,
						values,
						"[" + COLUMN_FUNCTION_ID + "] = ? and [" + COLUMN_MID
								+ "] = ? ", new String[] {
								String.valueOf(menunew.functionid),
								String.valueOf(mid) });
			} else {
				values = new ContentValues();
				values.put(COLUMN_FUNCTION_ID, menunew.functionid);
				values.put(COLUMN_MID, mid);
				values.put(COLUMN_CLICK, 1);
				values.put(COLUMN_CONTENT, "");
				db.insert(TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * Maps a counter row onto SeriesData. id holds the function id, seq holds the click count and
	 * name holds the content text. A null cursor yields null.
	 */
	private SeriesData cursorToRecord(Cursor cursor) {
		SeriesData record = null;
		if (cursor != null) {
			record = new SeriesData();
			record.id = cursor.getInt(cursor.getColumnIndex(COLUMN_FUNCTION_ID));
			record.seq = cursor.getInt(cursor.getColumnIndex(COLUMN_CLICK));
			record.name = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
		}
		return record;
	}

	public List<SeriesData> getByMid(int mid) {
		List<SeriesData> ls = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// mid is an int, so it is written straight into the SQL text instead of being bound as
			// an argument.
			String sql = "select * from [" + TABLE_NAME + "] where ["
					+ COLUMN_MID + "]=" + String.valueOf(mid);
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				SeriesData data = this.cursorToRecord(cursor);
				// Rows whose function id is 0 or below are skipped. The list stays null until a
				// row passes this check, so a mid with no such rows returns null rather than an
				// empty list.
				if (data != null && data.id > 0) {
					if (ls == null) {
						ls = new ArrayList<SeriesData>();
					}
					ls.add(this.cursorToRecord(cursor));
				}
			}
			cursor.close();
		}
		return ls;
	}

	/**
	 * Removes every counter row for this mid, whatever its function id.
	 */
	public void delete(int mid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "delete from [" + TABLE_NAME + "] where [" + COLUMN_MID
					+ "]=" + String.valueOf(mid);
			db.execSQL(sql);
		}
	}

}
