/*
 * Keeps a local copy of ad records in the db_ad table through one shared instance built on the
 * shared database helper. replaceAll empties the table and writes the whole given list in a single
 * INSERT, and getAll reads the rows back as AdData objects ordered by id.
 */
package com.solsavo.chexiaopang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.AdData;

import java.util.ArrayList;
import java.util.List;

public class AdDao {
	public static final String TABLE_NAME = "db_ad";

	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String IMG = "img";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";

	private static AdDao instance;
	CarDatabaseHelper dbHelper;

	private AdDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	/**
	 * Created lazily on first call and kept for the process; only the application context is
	 * passed on, not the caller's.
	 */
	public static AdDao getInstance(Context context) {
		if (instance == null)
			instance = new AdDao(context.getApplicationContext());
		return instance;
	}

	public void replaceAll(List<AdData> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Existing rows are removed first, so a null or empty list leaves the table empty.
			db.execSQL("delete from [" + TABLE_NAME + "]");
			String tempStr = "";

			if (list != null && list.size() > 0) {
				for (AdData item : list) {
					// The first item opens a SELECT and each later one is appended with UNION ALL,
					// so one statement inserts all rows; e.g. (1, "a.png", "it's", null) then (2,
					// ...) gives " select 1, 'a.png', 'it''s', NULL union all select 2, ...".
					if (tempStr == "")
						tempStr = String.format(" select %d, %s, %s, %s",
								item.type, escape(item.image),
								escape(item.title), escape(item.content));
					else
						tempStr += String
								.format(" union all select %d, %s, %s, %s",
										item.type, escape(item.image),
										escape(item.title),
										escape(item.content));
				}

				// No id value is supplied; only type, image, title and content are written per
				// row.
				db.execSQL("insert into [" + TABLE_NAME + "] ([" + TYPE + "], ["
						+ IMG + "], [" + TITLE + "], [" + CONTENT + "]) "
						+ tempStr);

			}
		}
	}

	// Returns the value as a quoted SQL literal with single quotes doubled, or NULL when absent
	private static String escape(String value) {
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Returns null only when the cursor itself is null.
	 */
	private AdData cursorToAd(Cursor cursor) {
		AdData tempData = null;
		if (cursor != null) {
			tempData = new AdData();
			tempData.type = cursor.getInt(cursor.getColumnIndex(TYPE));
			tempData.image = cursor.getString(cursor.getColumnIndex(IMG));
			tempData.title = cursor.getString(cursor.getColumnIndex(TITLE));
			tempData.content = cursor.getString(cursor.getColumnIndex(CONTENT));
		}
		return tempData;
	}

	public List<AdData> getAll() {
		List<AdData> list = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + TABLE_NAME + "]"
					+ " Order by [" + ID + "] asc", null);
			while (cursor.moveToNext()) {
				AdData tempData = cursorToAd(cursor);
				// The list is created on the first row, so an empty table yields null rather than
				// an empty list.
				if (list == null)
					list = new ArrayList<AdData>();
				list.add(tempData);
			}
			cursor.close();
		}
		return list;
	}

}
