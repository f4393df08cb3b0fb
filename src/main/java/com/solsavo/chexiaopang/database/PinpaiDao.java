/*
 * Keeps at most one PinpaiData record in a single table, in the same way as the single-record
 * brand store. save deletes every row and then inserts the new record, load reads back the first
 * row or null, and clear empties the table. The record's id is stored in the carid column and its
 * index in the mindex column, and load maps them back. A lazily created singleton shares one
 * helper built from the application context.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.PinpaiData;

public class PinpaiDao {

	/**
	 * Set on the first getInstance call and returned by every later one.
	 */
	private static PinpaiDao INSTANCE;
	public static final String TABLE_NAME = "db_pinpai_dao";

	public static final String CAR_ID = "carid";
	public static final String SEQ = "seq";
	public static final String LOGO = "logo";
	public static final String M_INDEX = "mindex";
	public static final String DIR = "dir";
	public static final String NAME = "name";
	public static final String UPDATE_TIME = "updatetime";

	private CarDatabaseHelper dbHelper;

	private PinpaiDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static PinpaiDao getInstance(Context context) {
		if (INSTANCE == null) {
			// Uses the application context, so the singleton does not hold on to the caller's
			// context.
			INSTANCE = new PinpaiDao(context.getApplicationContext());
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
	public void save(PinpaiData pinpai) {
		if (pinpai != null) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			if (database.isOpen()) {
				// 清空现有表数据
				database.execSQL("delete from [" + TABLE_NAME + "]");

				ContentValues cv = new ContentValues();
				// The id is stored under carid, and load reads carid back into setId, so both
				// sides must change together.
				cv.put(CAR_ID, pinpai.id);
				cv.put(SEQ, pinpai.seq);
				cv.put(LOGO, pinpai.logo);
				// The index is stored in the mindex column, which load reads back into setIndex.
				cv.put(M_INDEX, pinpai.index);
				cv.put(DIR, pinpai.dir);
				cv.put(NAME, pinpai.name);
				cv.put(UPDATE_TIME, pinpai.updatetime);
				// Because the table was emptied just above, this is the only row, and load returns
				// it.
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
	public PinpaiData load() {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
		PinpaiData pinpai = null;
		// Only the first row is read. An empty table gives null.
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(CAR_ID));
			int seq = cursor.getInt(cursor.getColumnIndex(SEQ));
			String logo = cursor.getString(cursor.getColumnIndex(LOGO));
			String index = cursor.getString(cursor.getColumnIndex(M_INDEX));
			String dir = cursor.getString(cursor.getColumnIndex(DIR));
			String name = cursor.getString(cursor.getColumnIndex(NAME));
			String updatetime = cursor.getString(cursor
					.getColumnIndex(UPDATE_TIME));
			pinpai = new PinpaiData();
			pinpai.setId(id);
			pinpai.setSeq(seq);
			pinpai.setLogo(logo);
			pinpai.setIndex(index);
			pinpai.setDir(dir);
			pinpai.setName(name);
			pinpai.setUpdatetime(updatetime);
		}
		cursor.close();
		return pinpai;

	}

}
