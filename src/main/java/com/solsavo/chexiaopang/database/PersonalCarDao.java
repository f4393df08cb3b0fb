/*
 * Keeps a user's car listings in db_personal_car, one row per car per uid, and converts rows to
 * and from CarInfoData. insert first drops the uid's row that has id 0, then adds the new row with
 * a zero click count and returns its new rowid. update rewrites a row found by carId and uid,
 * while the narrower update methods change only the car id, the status or the picture columns of a
 * row found by its local id. The read methods return the row with the highest id, all rows, rows
 * of one status, or a single row. delete also clears the matching entries in db_release_log. The
 * single instance from getInstance shares CarDatabaseHelper with the other DAOs.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.CarInfoData;

import java.util.ArrayList;
import java.util.List;

public class PersonalCarDao {
	public static final String TABLE_NAME = "db_personal_car";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_AREA_ID = "areaid";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_PINPAI_ID = "pinpaiid";
	public static final String COLUMN_CHEXI_ID = "chexiid";
	public static final String COLUMN_CHEXING_ID = "chexingid";
	public static final String COLUMN_SHANGPAI = "shangpai";
	public static final String COLUMN_YONGTU = "yongtu";
	public static final String COLUMN_LICHENG = "licheng";
	public static final String COLUMN_LOCAL_PICS = "localpics";
	public static final String COLUMN_PICS = "pics";
	public static final String COLUMN_INFO = "info";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_PPRICE = "pprice";
	public static final String COLUMN_JPRICE = "jprice";
	public static final String COLUMN_INSERT_TIME = "inserttime";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_YANSE = "yanse";
	public static final String COLUMN_PAIFANG = "paifang";
	public static final String COLUMN_REALNAME = "realname";
	public static final String COLUMN_MOBILE = "mobile";
	public static final String COLUMN_CARID = "carid";
	public static final String COLUMN_CLICK = "click";

	private static PersonalCarDao sInstance = null;

	CarDatabaseHelper dbHelper;

	private PersonalCarDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static PersonalCarDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PersonalCarDao(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Returns 0 for null data or a closed database, and otherwise the rowid read back after the
	 * insert. data.id is not written, so the row gets its id from the table, while the insert time
	 * and car id are copied from data.
	 */
	public int insert(int uid, CarInfoData data) {
		int r = 0;
		if (data == null)
			return r;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// 先删除 id 为 0 的旧数据
			db.delete(TABLE_NAME, "[" + COLUMN_UID +"]=? and [" + COLUMN_ID + "]=?", new String[] {String.valueOf(uid), String.valueOf(0) });
			// 重新保存数据
			ContentValues values = new ContentValues();
			values.put(COLUMN_UID, uid);
			values.put(COLUMN_AREA_ID, data.areaId);
			values.put(COLUMN_TITLE, data.title);
			values.put(COLUMN_PINPAI_ID, data.pinpaiId);
			values.put(COLUMN_CHEXI_ID, data.chexiId);
			values.put(COLUMN_CHEXING_ID, data.chexingId);
			values.put(COLUMN_SHANGPAI, data.shangpai);
			values.put(COLUMN_YONGTU, data.yongtu);
			values.put(COLUMN_LICHENG, data.licheng);
			values.put(COLUMN_LOCAL_PICS, data.localPics);
			values.put(COLUMN_PICS, data.pics);
			values.put(COLUMN_INFO, data.info);
			values.put(COLUMN_PRICE, data.price);
			values.put(COLUMN_PPRICE, data.pprice);
			values.put(COLUMN_JPRICE, data.jprice);
			values.put(COLUMN_INSERT_TIME, data.insertTime);
			values.put(COLUMN_STATUS, data.status);
			values.put(COLUMN_YANSE, data.yanse);
			values.put(COLUMN_PAIFANG, data.paifang);
			values.put(COLUMN_REALNAME, data.realname);
			values.put(COLUMN_MOBILE, data.mobile);
			values.put(COLUMN_CARID, data.carId);
			// New rows start with zero clicks, whatever data.click holds.
			values.put(COLUMN_CLICK, 0);
			db.insert(TABLE_NAME, null, values);
			// Reads the rowid SQLite assigned to the insert just made on this connection, taking
			// it from the first result row.
			String sql = "select last_insert_rowid() from " + TABLE_NAME;
			Cursor mCount = db.rawQuery(sql, null);
			if (mCount.moveToFirst()) {
				r = mCount.getInt(0);
			}
			mCount.close();
		}
		return r;
	}

	/**
	 * Finds the row by data.carId and uid, not by local id, and overwrites every column listed,
	 * click included. The uid, id, carid and inserttime columns keep their values. The result is
	 * data.id exactly as passed in, not a count of changed rows, and 0 for null data or a closed
	 * database.
	 */
	public int update(int uid, CarInfoData data) {
		int r = 0;
		if (data == null)
			return r;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_AREA_ID, data.areaId);
			values.put(COLUMN_TITLE, data.title);
			values.put(COLUMN_PINPAI_ID, data.pinpaiId);
			values.put(COLUMN_CHEXI_ID, data.chexiId);
			values.put(COLUMN_CHEXING_ID, data.chexingId);
			values.put(COLUMN_SHANGPAI, data.shangpai);
			values.put(COLUMN_YONGTU, data.yongtu);
			values.put(COLUMN_LICHENG, data.licheng);
			values.put(COLUMN_LOCAL_PICS, data.localPics);
			values.put(COLUMN_PICS, data.pics);
			values.put(COLUMN_INFO, data.info);
			values.put(COLUMN_PRICE, data.price);
			values.put(COLUMN_PPRICE, data.pprice);
			values.put(COLUMN_JPRICE, data.jprice);
			values.put(COLUMN_STATUS, data.status);
			values.put(COLUMN_YANSE, data.yanse);
			values.put(COLUMN_PAIFANG, data.paifang);
			values.put(COLUMN_REALNAME, data.realname);
			values.put(COLUMN_MOBILE, data.mobile);
			values.put(COLUMN_CLICK, data.click);
			db.update(
					TABLE_NAME,
					values,
					"[" + COLUMN_CARID + "]=? and [" + COLUMN_UID
							+ "]=?", new String[] {String.valueOf(data.carId), String.valueOf(uid) });
			r = data.id;
		}
		return r;
	}

	/**
	 * Matches the row by local id alone, with no uid condition, and changes only its carid. After
	 * this call, update can find the row through that carId.
	 */
	public void updateCarId(int id, int carId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CARID, carId);
			db.update(TABLE_NAME, values, "[" + COLUMN_ID + "]=?",
					new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Changes only the status column of the row that matches both the local id and uid. If nothing
	 * matches, nothing changes.
	 */
	public void updateStatus(int status, int id, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_STATUS, status);
			db.update(TABLE_NAME, values, "[" + COLUMN_ID + "]=? and ["
					+ COLUMN_UID + "]=?",
					new String[] { String.valueOf(id), String.valueOf(uid) });
		}
	}

	/**
	 * Changes only the localpics column of the row that matches both the local id and uid. The
	 * remote pics column is left as it is.
	 */
	public void updateLocalPics(String localPics, int id, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_LOCAL_PICS, localPics);
			db.update(TABLE_NAME, values, "[" + COLUMN_ID + "]=? and ["
					+ COLUMN_UID + "]=?",
					new String[] { String.valueOf(id), String.valueOf(uid) });
		}
	}

	/**
	 * Writes pics and status in one update statement, so both change together on the row that
	 * matches the local id and uid.
	 */
	public void updatePicsAndStatus(int status, String pics, int id, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_PICS, pics);
			values.put(COLUMN_STATUS, status);
			db.update(TABLE_NAME, values, "[" + COLUMN_ID + "]=? and ["
					+ COLUMN_UID + "]=?",
					new String[] { String.valueOf(id), String.valueOf(uid) });
		}
	}

	/**
	 * Reads each column by name, so the cursor must come from a select * on this table. licheng
	 * and the three price columns are read as doubles, and shangpai and inserttime as text. A null
	 * cursor yields null.
	 */
	private CarInfoData cursorToCar(Cursor cursor) {
		CarInfoData car = null;
		if (cursor != null) {
			car = new CarInfoData();
			car.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
			car.uid = cursor.getInt(cursor.getColumnIndex(COLUMN_UID));
			car.areaId = cursor.getInt(cursor.getColumnIndex(COLUMN_AREA_ID));
			car.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
			car.pinpaiId = cursor.getInt(cursor.getColumnIndex(COLUMN_PINPAI_ID));
			car.chexiId = cursor.getInt(cursor.getColumnIndex(COLUMN_CHEXI_ID));
			car.chexingId = cursor.getInt(cursor.getColumnIndex(COLUMN_CHEXING_ID));
			car.shangpai = cursor.getString(cursor.getColumnIndex(COLUMN_SHANGPAI));
			car.yongtu = cursor.getInt(cursor.getColumnIndex(COLUMN_YONGTU));
			car.licheng = cursor.getDouble(cursor.getColumnIndex(COLUMN_LICHENG));
			car.localPics = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PICS));
			car.pics = cursor.getString(cursor.getColumnIndex(COLUMN_PICS));
			car.info = cursor.getString(cursor.getColumnIndex(COLUMN_INFO));
			car.price = cursor.getDouble(cursor
					.getColumnIndex(COLUMN_PRICE));
			car.pprice = cursor.getDouble(cursor.getColumnIndex(COLUMN_PPRICE));
			car.jprice = cursor.getDouble(cursor.getColumnIndex(COLUMN_JPRICE));
			car.insertTime = cursor
					.getString(cursor.getColumnIndex(COLUMN_INSERT_TIME));
			car.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
			car.yanse = cursor.getString(cursor.getColumnIndex(COLUMN_YANSE));
			car.paifang = cursor.getInt(cursor.getColumnIndex(COLUMN_PAIFANG));
			car.realname = cursor.getString(cursor.getColumnIndex(COLUMN_REALNAME));
			car.mobile = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE));
			car.carId = cursor.getInt(cursor.getColumnIndex(COLUMN_CARID));
			car.click = cursor.getInt(cursor.getColumnIndex(COLUMN_CLICK));
		}
		return car;
	}

	/**
	 * Orders by id, highest first, and maps only the first row, so the result is the uid's row
	 * with the largest id. Returns null when the uid has no rows or the database is closed.
	 */
	public CarInfoData getLatest(int uid) {
		CarInfoData car = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from [" + TABLE_NAME + "] where ["
					+ COLUMN_UID + "] = ? Order by [" + COLUMN_ID + "] desc";
			Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(uid)} );
			if (cursor.moveToFirst()) {
				car = this.cursorToCar(cursor);
			}
			cursor.close();
		}
		return car;
	}

	/**
	 * Lists every row of the uid, largest id first. Returns null rather than an empty list when
	 * there is none.
	 */
	public List<CarInfoData> getAllByUid(int uid) {
		List<CarInfoData> ls = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from [" + TABLE_NAME + "] where ["
					+ COLUMN_UID + "] = ? Order By [" + COLUMN_ID + "] DESC";
			Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(uid)});
			while (cursor.moveToNext()) {
				CarInfoData car = this.cursorToCar(cursor);
				if (car != null) {
					if (ls == null) {
						ls = new ArrayList<CarInfoData>();
					}
					ls.add(car);
				}
			}
			cursor.close();
		}
		return ls;
	}

	/**
	 * Lists the uid's rows with the given status in ascending id order, so the smallest id comes
	 * first. Returns null when nothing matches.
	 */
	public List<CarInfoData> getByUidAndStatus(int uid, int status) {
		List<CarInfoData> ls = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from [" + TABLE_NAME + "] where ["
					+ COLUMN_UID + "] = ? and [" + COLUMN_STATUS
					+ "]= ? Order By [" + COLUMN_ID + "] ASC";
			Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(uid), String.valueOf(status)} );
			while (cursor.moveToNext()) {
				CarInfoData car = this.cursorToCar(cursor);
				if (car != null) {
					if (ls == null) {
						ls = new ArrayList<CarInfoData>();
					}
					ls.add(car);
				}
			}
			cursor.close();
		}
		return ls;
	}

	/**
	 * Removes the car row and then any db_release_log rows whose carid equals this local id for
	 * the same uid. The two deletes run as separate statements, so the second still runs when the
	 * first matched nothing.
	 */
	public void delete(int uid, int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, "[" + COLUMN_UID + "]=? and [" + COLUMN_ID
					+ "]=?",
					new String[] {String.valueOf(uid), String.valueOf(id)} );
			db.delete("db_release_log", "[carid]=? and [uid]=?", new String[]{
					String.valueOf(id), String.valueOf(uid)
			});
		}
	}
	
	/**
	 * Returns the single row that matches both uid and local id, or null when there is no such row
	 * or the database is not open.
	 */
	public CarInfoData getByUidAndId(int uid, int id) {
		CarInfoData car=null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from [" + TABLE_NAME + "] where ["
					+ COLUMN_UID + "]=? and [" + COLUMN_ID + "]=?";
			Cursor cursor = db.rawQuery(sql,new String[] {String.valueOf(uid), String.valueOf(id)} );
			if(cursor.moveToFirst()){
				car=this.cursorToCar(cursor);
			}
			cursor.close();
		}
		return car;
	}
}
