/*
 * Stores brand rows (id, seq, logo, index, dir, name, updatetime) in db_pinpai and reads them back
 * as PinpaiData. replaceAll wipes the table and writes a full list, while upsert replaces only the
 * rows whose ids appear in the list. Both run inside one transaction and reuse a single compiled
 * insert statement for each row. Reads return all rows ordered by seq descending, one row by id,
 * or the greatest stored updatetime. All access goes through one shared instance over
 * CarDatabaseHelper's database.
 */
package com.solsavo.chexiaopang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.solsavo.chexiaopang.data.PinpaiData;

import java.util.ArrayList;
import java.util.List;

public class PinpaiDao2 {

	public static final String TABLE_NAME = "db_pinpai";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_SEQ = "seq";
	public static final String COLUMN_LOGO = "logo";
	/**
	 * index is an SQLite keyword, which is why every statement here wraps column names in
	 * brackets.
	 */
	public static final String COLUMN_INDEX = "index";
	public static final String COLUMN_DIR = "dir";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_UPDATETIME = "updatetime";

	private CarDatabaseHelper dbHelper;
	private static PinpaiDao2 instance;

	private PinpaiDao2(Context ctx) {
		dbHelper = CarDatabaseHelper.getInstance(ctx);
	}

	public static PinpaiDao2 getInstance(Context ctx) {
		if (instance == null) {
			instance = new PinpaiDao2(ctx.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Deletes every row as a single statement, outside any explicit transaction.
	 */
	public void clear() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from [" + TABLE_NAME + "]");
	}

	/**
	 * A null or empty list returns without touching the table, so the old rows survive. Otherwise
	 * the delete and all inserts commit together, and an exception before setTransactionSuccessful
	 * rolls them all back. Every row gets the same updateTime argument, not its own updatetime
	 * field.
	 */
	public void replaceAll(List<PinpaiData> list, String updateTime) {
		if (list == null || list.size() <= 0) {
			return;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
			db.execSQL("delete from [" + TABLE_NAME + "]");

			String sql = "insert into [" + TABLE_NAME + "] (["
					+ COLUMN_ID + "],[" + COLUMN_SEQ + "],[" + COLUMN_LOGO
					+ "],[" + COLUMN_INDEX + "],[" + COLUMN_DIR + "],[" + COLUMN_NAME + "],["
					+ COLUMN_UPDATETIME + "]) values(?,?,?,?,?,?,?)";
			SQLiteStatement statement = db.compileStatement(sql);

			try {
			for (PinpaiData data : list) {
				// Numeric fields are bound as text. bindString throws on a null value, which would
				// abort and roll back the whole transaction.
				statement.bindString(1, String.valueOf(data.id));
				statement.bindString(2, String.valueOf(data.seq));
				statement.bindString(3, data.logo);
				statement.bindString(4, data.index);
				statement.bindString(5, data.dir);
				statement.bindString(6, data.name);
				statement.bindString(7, updateTime);
				statement.executeInsert();
			}
			} finally {
				// Closed in finally so the compiled statement is released even when an insert
				// throws.
				statement.close();
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Deletes the rows whose ids are in the list, then inserts every item with its own updatetime.
	 * Rows with ids outside the list keep their data.
	 */
	public void upsert(List<PinpaiData> list) {
		if (list == null || list.size() <= 0) {
			return;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
			String ids = "";
			// Builds the comma-separated id list; the first id gets no leading comma because ids
			// is still empty. For example, ids 3, 7 and 9 give the clause in (3,7,9).
			for (PinpaiData data : list) {
				ids += (TextUtils.isEmpty(ids) ? String.valueOf(data.id) : ","
						+ String.valueOf(data.id));
			}

			db.execSQL("delete from [" + TABLE_NAME + "] where [" + COLUMN_ID
					+ "] in (" + ids + ")");

			String sql = "insert into [" + TABLE_NAME + "] (["
					+ COLUMN_ID + "],[" + COLUMN_SEQ + "],[" + COLUMN_LOGO
					+ "],[" + COLUMN_INDEX + "],[" + COLUMN_DIR + "],[" + COLUMN_NAME + "],["
					+ COLUMN_UPDATETIME + "]) values(?,?,?,?,?,?,?)";
			SQLiteStatement statement = db.compileStatement(sql);

			try {
			for (PinpaiData data : list) {
				statement.bindString(1, String.valueOf(data.id));
				statement.bindString(2, String.valueOf(data.seq));
				statement.bindString(3, data.logo);
				statement.bindString(4, data.index);
				statement.bindString(5, data.dir);
				statement.bindString(6, data.name);
				statement.bindString(7, data.updatetime);
				statement.executeInsert();
			}
			} finally {
				statement.close();
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Reads columns by name, so it works with any query that selects all seven of them, such as
	 * select *.
	 */
	private PinpaiData fromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		PinpaiData data = new PinpaiData();
		
		data.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		data.seq = cursor.getInt(cursor.getColumnIndex(COLUMN_SEQ));
		data.logo = cursor.getString(cursor.getColumnIndex(COLUMN_LOGO));
		data.index = cursor.getString(cursor.getColumnIndex(COLUMN_INDEX));
		data.dir = cursor.getString(cursor.getColumnIndex(COLUMN_DIR));
		data.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		data.updatetime = cursor.getString(cursor.getColumnIndex(COLUMN_UPDATETIME));
		
		return data;
	}

	/**
	 * Returns null rather than an empty list when the table is empty or the database is not open,
	 * so callers must check for null.
	 */
	public List<PinpaiData> getAll() {
		List<PinpaiData> list = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from ["
					+ TABLE_NAME + "] Order By ["
					+ COLUMN_SEQ + "] DESC", null);
			while (cursor.moveToNext()) {
				PinpaiData data = fromCursor(cursor);
				if (data != null) {
					if (list == null) {
						list = new ArrayList<PinpaiData>();
					}
					list.add(data);
				}
			}
			cursor.close();
		}

		return list;
	}
	
	/**
	 * Returns null when no row has the id. If several rows do, the first one the cursor returns
	 * wins.
	 */
	public PinpaiData getById(int id) {
		PinpaiData data = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + TABLE_NAME
					+ "] where [" + COLUMN_ID + "]=?", new String[] { String.valueOf(id) });
			if (cursor.moveToFirst()) {
				data = fromCursor(cursor);
			}
			cursor.close();
		}
		return data;
	}
	
	/**
	 * max() over text compares strings, so it yields the latest time only while all values share
	 * one sortable format. On an empty table max gives a single NULL row, so the result is null;
	 * the empty string is returned only when the database is not open.
	 */
	public String getLastUpdateTime() {
		String lastTime = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select max(" + COLUMN_UPDATETIME + ") from [" + TABLE_NAME + "]", null);
			if (cursor.moveToFirst()) {
				lastTime = cursor.getString(0);
			}
			cursor.close();
		}
		return lastTime;
	}
}
