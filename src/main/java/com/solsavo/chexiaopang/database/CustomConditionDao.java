/*
 * Stores and reads per-user custom search conditions (CustomItem rows) in the db_custom SQLite
 * table, through one shared instance that wraps the CarDatabaseHelper instance. replaceAll wipes a
 * user's rows and reinserts a whole list in a single INSERT ... SELECT ... UNION ALL statement,
 * while save adds one row through ContentValues. Every read maps rows with cursorToCondition,
 * which looks columns up by the name constants declared here. Each method first checks that the
 * database is open, and otherwise does nothing and returns its default.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.CustomItem;

import java.util.ArrayList;
import java.util.List;

public class CustomConditionDao {
	/**
	 * These column names are used both in hand-built SQL and in cursor lookups, so they must match
	 * the table schema exactly.
	 */
	public static final String TABLE_NAME = "db_custom";
	public static final String ID = "id";
	public static final String UID = "uid";
	public static final String PRICE_MIN = "price_min";
	public static final String PRICE_MAX = "price_max";
	public static final String NIANXIAN_MIN = "nianxian_min";
	public static final String NIANXIAN_MAX = "nianxian_max";
	public static final String PAIFANG = "paifang";
	public static final String ISCOMPANY = "iscompany";
	public static final String PINGPAI_IDS = "pingpaiids";
	public static final String PINGPAI_NAMES = "pingpainames";
	public static final String CHEXI_IDS = "chexiids";
	public static final String CHEXI_NAMES = "chexinames";
	public static final String PROVINCE_IDS = "provinceids";
	public static final String PROVINCE_NAMES = "provincenames";
	public static final String CITY_IDS = "cityids";
	public static final String CITY_NAMES = "citynames";

	CarDatabaseHelper dbHelper;
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static CustomConditionDao instance;

	private CustomConditionDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static CustomConditionDao getInstance(Context context) {
		if (instance == null)
			instance = new CustomConditionDao(context.getApplicationContext());
		return instance;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Each single quote is doubled and the value is wrapped in quotes, so "O'Neil" becomes
		// 'O''Neil'. A null value becomes the SQL literal NULL.
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

	public void replaceAll(int uid, List<CustomItem> list) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "";
			// Existing rows for this uid are removed before inserting, so a null or empty list
			// leaves the user with no stored conditions.
			db.execSQL("delete from [" + TABLE_NAME + "] where [" + UID + "]=" + uid);
			if (list != null && list.size() > 0) {
				String fmtValues = "";
				// 批量插入
				for (CustomItem entity : list) {
					// The first entity produces a bare select and each later one appends a union
					// all select, so two items give "select ... union all select ..." and all rows
					// go in with one statement.
					if (fmtValues == "")
						fmtValues = String.format(
								" select %d, %d, %d, %d, %d, %d, %d, %d, %s, %s, %s, %s, %s, %s, %s, %s",
								entity.id, uid, entity.priceMin, entity.priceMax, entity.nianxianMin, entity.nianxianMax,
								entity.paifang, entity.isCompany, escapeSql(entity.pingpaiIds), escapeSql(entity.pingpaiNames),
								escapeSql(entity.chexiIds), escapeSql(entity.chexiNames), escapeSql(entity.provinceIds),
								escapeSql(entity.provinceNames), escapeSql(entity.cityIds), escapeSql(entity.cityNames));
					else
						fmtValues += String.format(
								" union all select %d, %d, %d, %d, %d, %d, %d, %d, %s, %s, %s, %s, %s, %s, %s, %s",
								entity.id, uid, entity.priceMin, entity.priceMax, entity.nianxianMin, entity.nianxianMax,
								entity.paifang, entity.isCompany, escapeSql(entity.pingpaiIds), escapeSql(entity.pingpaiNames),
								escapeSql(entity.chexiIds), escapeSql(entity.chexiNames), escapeSql(entity.provinceIds),
								escapeSql(entity.provinceNames), escapeSql(entity.cityIds), escapeSql(entity.cityNames));
				}
				// The column order here must match the order of the 16 values in each select: id,
				// uid, four ranges, paifang, isCompany, then the eight id/name strings.
				sql = "insert into [" + TABLE_NAME
						+ "] ("
						+ ID
						+ ", "
						+ UID
						+ ", "
						+ PRICE_MIN
						+ ", "
						+ PRICE_MAX
						+ "," + NIANXIAN_MIN
						+ "," + NIANXIAN_MAX
						+ "," + PAIFANG
						+ "," + ISCOMPANY
						+ "," + PINGPAI_IDS
						+ "," + PINGPAI_NAMES
						+ "," + CHEXI_IDS
						+ "," + CHEXI_NAMES
						+ "," + PROVINCE_IDS
						+ "," + PROVINCE_NAMES
						+ "," + CITY_IDS
						+ "," + CITY_NAMES
						+ ") "
						+ fmtValues;
				// Only the string fields go through escapeSql; the eight numeric fields are
				// written with %d.
				db.execSQL(sql);
			}
		}
	}

	// 保存到本地
	public void save(CustomItem condition, int uid) {
		// A null condition is ignored rather than inserted as an empty row.
		if (condition == null)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(ID, condition.id);
			cv.put(UID, uid);
			cv.put(PRICE_MIN, condition.priceMin);
			cv.put(PRICE_MAX, condition.priceMax);
			cv.put(NIANXIAN_MIN, condition.nianxianMin);
			cv.put(NIANXIAN_MAX, condition.nianxianMax);
			cv.put(PAIFANG, condition.paifang);
			cv.put(ISCOMPANY, condition.isCompany);
			cv.put(PINGPAI_IDS, condition.pingpaiIds);
			cv.put(PINGPAI_NAMES, condition.pingpaiNames);
			cv.put(CHEXI_IDS, condition.chexiIds);
			cv.put(CHEXI_NAMES, condition.chexiNames);
			cv.put(PROVINCE_IDS, condition.provinceIds);
			cv.put(PROVINCE_NAMES, condition.provinceNames);
			cv.put(CITY_IDS, condition.cityIds);
			cv.put(CITY_NAMES, condition.cityNames);
			// SQLiteDatabase.insert reports an error by returning -1 instead of throwing, and that
			// return value is not used here.
			db.insert(TABLE_NAME, null, cv);
		}
	}

	// 将cursor转换成实体类
	private CustomItem cursorToCondition(Cursor cursor) {
		CustomItem entity = null;
		// A null cursor yields null; otherwise every field is read from the cursor's current row,
		// so the caller must have moved it onto a row first.
		if (cursor != null) {
			entity = new CustomItem();
			// Columns are found by name, so the mapping does not depend on the column order that
			// select * returns.
			entity.id = cursor.getInt(cursor.getColumnIndex(ID));
			entity.uid = cursor.getInt(cursor.getColumnIndex(UID));
			entity.priceMin = cursor.getInt(cursor.getColumnIndex(PRICE_MIN));
			entity.priceMax = cursor.getInt(cursor.getColumnIndex(PRICE_MAX));
			entity.nianxianMin = cursor.getInt(cursor.getColumnIndex(NIANXIAN_MIN));
			entity.nianxianMax = cursor.getInt(cursor.getColumnIndex(NIANXIAN_MAX));

			entity.paifang = cursor.getInt(cursor.getColumnIndex(PAIFANG));
			entity.isCompany = cursor.getInt(cursor.getColumnIndex(ISCOMPANY));
			entity.pingpaiIds = cursor.getString(cursor.getColumnIndex(PINGPAI_IDS));
			entity.pingpaiNames = cursor.getString(cursor.getColumnIndex(PINGPAI_NAMES));
			entity.chexiIds = cursor.getString(cursor.getColumnIndex(CHEXI_IDS));
			entity.chexiNames = cursor.getString(cursor.getColumnIndex(CHEXI_NAMES));
			entity.provinceIds = cursor.getString(cursor.getColumnIndex(PROVINCE_IDS));
			entity.provinceNames = cursor.getString(cursor.getColumnIndex(PROVINCE_NAMES));
			entity.cityIds = cursor.getString(cursor.getColumnIndex(CITY_IDS));
			entity.cityNames = cursor.getString(cursor.getColumnIndex(CITY_NAMES));
		}
		return entity;
	}

	// 获取所有的本地缓存
	public List<CustomItem> findByUid(int uid) {
		// The list stays null, not empty, when no rows match or the database is not open, so
		// callers must check for null.
		List<CustomItem> items = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// The uid is bound as a parameter, and rows come back with the highest id first.
			Cursor cursor = db.rawQuery("select * from [" + TABLE_NAME
					+ "] where [" + UID + "] = ? Order By [" + ID + "] DESC",
					new String[] { String.valueOf(uid) });
			// moveToNext starts before the first row, so the loop visits every matching row once.
			while (cursor.moveToNext()) {
				CustomItem entity = cursorToCondition(cursor);
				if (entity != null) {
					if (items == null)
						items = new ArrayList<CustomItem>();
					items.add(entity);
				}
			}
			// The cursor is closed after the loop, and the database is left open for the helper to
			// manage.
			cursor.close();
		}
		return items;
	}

	// 删除一条数据
	public void delete(int uid, int condition_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// A row is deleted only when both uid and id match, so a uid cannot delete another
			// user's condition with the same id.
			db.delete(TABLE_NAME, "[" + UID + "]=? and [" + ID + "]=?",
					new String[] { String.valueOf(uid),
							String.valueOf(condition_id) });
		}
	}

	// 根据用户和分类id获取数据
	public CustomItem findByUidAndId(int uid, int condition_id) {
		CustomItem customEntity = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + TABLE_NAME
					+ "] where [" + UID + "]=? and [" + ID + "]=?",
					new String[] { String.valueOf(uid),
							String.valueOf(condition_id) });
			// Only the first matching row is mapped; the result is null when nothing matches or
			// the database is not open.
			if (cursor.moveToFirst()) {
				customEntity = cursorToCondition(cursor);
			}
			cursor.close();
		}
		return customEntity;
	}

	// 根据用户找数据总数
	public int countByUid(int uid) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select count(*) from [" + TABLE_NAME
					+ "] where [" + UID + "]=?",
					new String[] { String.valueOf(uid) });
			if (cursor.moveToFirst()) {
				// count(*) returns exactly one row with one column, so index 0 holds the total; it
				// stays 0 when the database is not open.
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}
}
