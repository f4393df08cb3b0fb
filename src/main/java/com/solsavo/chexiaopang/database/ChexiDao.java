/*
 * Keeps at most one ChexiData record in a single table and reads it back. save deletes every row
 * before inserting the new record, load returns the first row or null, and clear empties the table
 * without inserting anything. A lazily created singleton holds the CarDatabaseHelper, which it
 * obtains from the application context, so every caller shares one helper.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.ChexiData;

public class ChexiDao {

	/**
	 * Set by the first getInstance call and returned unchanged by every later call.
	 */
	private static ChexiDao INSTANCE;
	public static final String TABLE_NAME = "db_chexi_dao";

	public static final String ID = "id";
	public static final String SEQ = "seq";
	public static final String PINPAI_ID = "pinpaiid";
	public static final String DIR = "dir";
	public static final String NAME = "name";
	public static final String UPDATE_TIME = "updatetime";

	private CarDatabaseHelper dbHelper;

	private ChexiDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static ChexiDao getInstance(Context context) {
		if (INSTANCE == null) {
			// Passes the application context rather than the caller's, so the long-lived singleton
			// does not keep an Activity alive.
			INSTANCE = new ChexiDao(context.getApplicationContext());
		}
		return INSTANCE;
	}

	/**
	 * 清空
	 */
	public void clear() {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("delete from [" + TABLE_NAME + "]");
	}

	/**
	 * 保存 更新
	 */
	public void save(ChexiData chexi) {
		if (chexi != null) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			if (database.isOpen()) {
				// 清空现有表数据
				database.execSQL("delete from [" + TABLE_NAME + "]");

				ContentValues cv = new ContentValues();
				cv.put(ID, chexi.id);
				cv.put(SEQ, chexi.seq);
				cv.put(PINPAI_ID, chexi.pinpaiid);
				cv.put(DIR, chexi.dir);
				cv.put(NAME, chexi.name);
				cv.put(UPDATE_TIME, chexi.updatetime);
				// Because the table was emptied just above, this insert leaves this record as the
				// only row, and load returns it.
				database.insert(TABLE_NAME, null, cv);
				database.close();
			}
		}
	}

	/**
	 * 查询
	 * 
	 * @return null 无数据
	 */
	public ChexiData load() {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
		ChexiData chexi = null;
		// Only the first row is read. When the table is empty, moveToFirst returns false and the
		// method returns null.
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(ID));
			int seq = cursor.getInt(cursor.getColumnIndex(SEQ));
			int pinpaiid = cursor.getInt(cursor.getColumnIndex(PINPAI_ID));
			String dir = cursor.getString(cursor.getColumnIndex(DIR));
			String name = cursor.getString(cursor.getColumnIndex(NAME));
			String updatetime = cursor.getString(cursor
					.getColumnIndex(UPDATE_TIME));
			chexi = new ChexiData();
			chexi.setId(id);
			chexi.setSeq(seq);
			chexi.setPinpaiid(pinpaiid);
			chexi.setDir(dir);
			chexi.setName(name);
			chexi.setUpdatetime(updatetime);
		}
		cursor.close();
		return chexi;

	}
}
