/*
 * Stores a user's car listings in db_car, each row holding the owning uid beside its own id.
 * insert writes a CarInfoData and returns the new row id, the id the other methods expect. Each
 * query and change after insert filters on the uid, and those aimed at a single car also on its
 * id, so a call never touches another user's rows. Readers rebuild CarInfoData through cursorToCar
 * and return null, not an empty list, when nothing matches; delete also clears the car's rows in
 * db_release_log.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.CarInfoData;

import java.util.ArrayList;
import java.util.List;

public class CarDao {
	public static final String TABLE_NAME = "db_car";

	/**
	 * Column names of db_car; the same constants key the ContentValues on write and the cursor
	 * lookups on read, so changing a value here changes both sides.
	 */
	public static final String ID = "id";
	public static final String UID = "uid";
	public static final String AREA_ID = "areaid";
	public static final String TITLE = "title";
	public static final String BRAND_ID = "pinpaiid";
	public static final String SERIES_ID = "chexiid";
	public static final String MODEL_ID = "chexingid";
	public static final String REGISTER_DATE = "shangpai";
	public static final String USAGE = "yongtu";
	public static final String MILEAGE = "licheng";
	public static final String LOCAL_PICS = "localpics";
	public static final String PICS = "pics";
	public static final String INFO = "info";
	public static final String PRICE = "price";
	public static final String PERSONAL_PRICE = "pprice";
	public static final String DEALER_PRICE = "jprice";
	public static final String INSERT_TIME = "inserttime";
	public static final String STATUS = "status";
	public static final String COLOR = "yanse";
	public static final String DISPLACEMENT = "paifang";

	private static CarDao instance;
	CarDatabaseHelper dbHelper;

	private CarDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	/**
	 * Created lazily on first call; only the application context is passed to the shared helper.
	 */
	public static CarDao getInstance(Context context) {
		if (instance == null)
			instance = new CarDao(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns 0 when car is null or the database is not open, otherwise the id read back after the
	 * insert.
	 */
	public int insert(int uid, CarInfoData car) {
		int id = 0;
		if (car != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				ContentValues cv = new ContentValues();
				cv.put(UID, uid);
				cv.put(AREA_ID, car.areaid);
				cv.put(TITLE, car.title);
				cv.put(BRAND_ID, car.pinpaiid);
				cv.put(SERIES_ID, car.chexiid);
				cv.put(MODEL_ID, car.chexingid);
				cv.put(REGISTER_DATE, car.shangpai);
				cv.put(USAGE, car.yongtu);
				cv.put(MILEAGE, car.licheng);
				cv.put(LOCAL_PICS, car.localpics);
				cv.put(PICS, car.pics);
				cv.put(INFO, car.info);
				cv.put(PRICE, car.price);
				cv.put(PERSONAL_PRICE, car.pprice);
				cv.put(DEALER_PRICE, car.jprice);
				cv.put(INSERT_TIME, car.inserttime);
				cv.put(STATUS, car.status);
				cv.put(COLOR, car.yanse);
				cv.put(DISPLACEMENT, car.paifang);
				db.insert(TABLE_NAME, null, cv);

				// last_insert_rowid() reports the rowid most recently inserted on this connection;
				// selecting it from db_car repeats that one value per table row, so only the first
				// row is read.
				Cursor cursor = db.rawQuery(
						"select last_insert_rowid() from db_car", null);
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * Rewrites every column except id, uid and inserttime for the row matching car.id and uid, so
	 * ownership and the first insert time stay as they were.
	 */
	public int update(int uid, CarInfoData car) {
		int id = 0;
		if (car != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				ContentValues cv = new ContentValues();
				cv.put(AREA_ID, car.areaid);
				cv.put(TITLE, car.title);
				cv.put(BRAND_ID, car.pinpaiid);
				cv.put(SERIES_ID, car.chexiid);
				cv.put(MODEL_ID, car.chexingid);
				cv.put(REGISTER_DATE, car.shangpai);
				cv.put(USAGE, car.yongtu);
				cv.put(MILEAGE, car.licheng);
				cv.put(LOCAL_PICS, car.localpics);
				cv.put(PICS, car.pics);
				cv.put(INFO, car.info);
				cv.put(PRICE, car.price);
				cv.put(PERSONAL_PRICE, car.pprice);
				cv.put(DEALER_PRICE, car.jprice);
				cv.put(STATUS, car.status);
				cv.put(COLOR, car.yanse);
				cv.put(DISPLACEMENT, car.paifang);
				db.update(TABLE_NAME, cv, "[" + ID + "]=? and [" + UID + "]=?",
						new String[] { String.valueOf(car.id),
								String.valueOf(uid) });

				// car.id is returned whenever the database is open, whether or not any row
				// matched; 0 comes back only for a null car or a closed database.
				id = car.id;
			}
		}
		return id;
	}

	/**
	 * Changes only the status column of this user's car.
	 */
	public void updateStatus(int status, int id, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(STATUS, status);
			db.update(TABLE_NAME, cv, "[" + ID + "]=? and [" + UID + "]=?",
					new String[] { String.valueOf(id), String.valueOf(uid) });
		}
	}

	/**
	 * Changes only the localpics column; a null string is stored as SQL NULL.
	 */
	public void updateLocalPics(String localPics, int id, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(LOCAL_PICS, localPics);
			db.update(TABLE_NAME, cv, "[" + ID + "]=? and [" + UID + "]=?",
					new String[] { String.valueOf(id), String.valueOf(uid) });
		}
	}

	/**
	 * Sets pics and status in one UPDATE statement; carid here is matched against the id column
	 * like id in the other methods.
	 */
	public void updatePics(int status, String pics, int carid, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(PICS, pics);
			cv.put(STATUS, status);
			db.update(TABLE_NAME, cv, "[" + ID + "]=? and [" + UID + "]=?",
					new String[] { String.valueOf(carid), String.valueOf(uid) });
		}
	}

	/**
	 * Reads every column by name, so table column order does not matter; the uid column lands in
	 * the mid field, and MILEAGE and the three price columns are read as doubles.
	 */
	private CarInfoData cursorToCar(Cursor cursor) {
		CarInfoData tempData = null;
		if (cursor != null) {
			tempData = new CarInfoData();

			tempData.id = cursor.getInt(cursor.getColumnIndex(ID));
			tempData.mid = cursor.getInt(cursor.getColumnIndex(UID));
			tempData.areaid = cursor.getInt(cursor.getColumnIndex(AREA_ID));
			tempData.title = (cursor.getString(cursor.getColumnIndex(TITLE)));
			tempData.pinpaiid = (cursor.getInt(cursor.getColumnIndex(BRAND_ID)));
			tempData.chexiid = (cursor.getInt(cursor.getColumnIndex(SERIES_ID)));
			tempData.chexingid = (cursor.getInt(cursor.getColumnIndex(MODEL_ID)));
			tempData.shangpai = (cursor.getString(cursor.getColumnIndex(REGISTER_DATE)));
			tempData.yongtu = (cursor.getInt(cursor.getColumnIndex(USAGE)));
			tempData.licheng = (cursor.getDouble(cursor.getColumnIndex(MILEAGE)));
			tempData.localpics = (cursor.getString(cursor.getColumnIndex(LOCAL_PICS)));
			tempData.pics = (cursor.getString(cursor.getColumnIndex(PICS)));
			tempData.info = (cursor.getString(cursor.getColumnIndex(INFO)));
			tempData.price = (cursor.getDouble(cursor.getColumnIndex(PRICE)));
			tempData.pprice = (cursor.getDouble(cursor
					.getColumnIndex(PERSONAL_PRICE)));
			tempData.jprice = (cursor.getDouble(cursor.getColumnIndex(DEALER_PRICE)));
			tempData.inserttime = (cursor.getString(cursor.getColumnIndex(INSERT_TIME)));
			tempData.status = (cursor.getInt(cursor.getColumnIndex(STATUS)));
			tempData.yanse = (cursor.getString(cursor.getColumnIndex(COLOR)));
			tempData.paifang = (cursor.getInt(cursor.getColumnIndex(DISPLACEMENT)));
		}
		return tempData;
	}

	/**
	 * Returns the user's cars with the highest id first, or null when the user has none.
	 */
	public List<CarInfoData> getCarsByUser(int uid) {
		List<CarInfoData> list = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + TABLE_NAME + "]"
					+ " where [" + UID + "] = ?" + " Order By [" + ID + "] DESC",
					new String[] { String.valueOf(uid) });
			while (cursor.moveToNext()) {
				CarInfoData tempData = cursorToCar(cursor);
				// cursorToCar returns null only for a null cursor, so this check skips no row of a
				// live cursor.
				if (tempData != null) {
					if (list == null)
						list = new ArrayList<CarInfoData>();
					list.add(tempData);
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Like getCarsByUser but also filtered on status and ordered with the lowest id first.
	 */
	public List<CarInfoData> getCarsByStatus(int uid, int status) {
		List<CarInfoData> list = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + TABLE_NAME + "]"
					+ " where [" + UID + "] = ?" + " and [" + STATUS + "]= ?"
					+ " Order By [" + ID + "] ASC",
					new String[] { String.valueOf(uid), String.valueOf(status) });
			while (cursor.moveToNext()) {
				CarInfoData tempData = cursorToCar(cursor);
				if (tempData != null) {
					if (list == null)
						list = new ArrayList<CarInfoData>();
					list.add(tempData);
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Removes the car row, then the rows for the same car and user in db_release_log; each delete
	 * binds its arguments in the order of its own where clause, uid then carid for db_car and
	 * carid then uid for db_release_log.
	 */
	public void delete(int uid, int carid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) { 
			db.delete(TABLE_NAME, "[" + UID + "]=? and [" + ID + "]=?",
					new String[] { String.valueOf(uid), String.valueOf(carid) });
			db.delete("db_release_log", "[carid]=? and [uid]=?", new String[]{ String.valueOf(carid),String.valueOf(uid)});
		}
	}

	/**
	 * Returns null when no row has that id for that user; only the first matching row is read.
	 */
	public CarInfoData getCarById(int uid, int carid) {
		CarInfoData car = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + "[" + TABLE_NAME
					+ "]" + " where [" + UID + "]=? and [" + ID + "]=?", // 匹配成车源行的数据
					new String[] { String.valueOf(uid), String.valueOf(carid) });
			if (cursor.moveToFirst())
				car = cursorToCar(cursor);
			cursor.close();
		}
		return car;
	}

}
