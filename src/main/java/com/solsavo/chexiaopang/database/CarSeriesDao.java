/*
 * Keeps a local SQLite table of car series, each row tied to a brand id, and turns rows back into
 * ChexiData objects. A single lazily built instance shares the database helper with the other
 * DAOs. Callers can rebuild the whole table with replaceAll, or refresh the listed ids with
 * upsert. Reads go through fromCursor, and getLastUpdateTime returns the newest stored update
 * time.
 */
package com.solsavo.chexiaopang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.solsavo.chexiaopang.data.ChexiData;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesDao {
	private static CarSeriesDao instance;
	public static final String tableName = "db_chexi";

	public static final String idColumn = "id";
	public static final String seqColumn = "seq";
	public static final String brandIdColumn = "pinpaiid";
	public static final String nameColumn = "name";
	public static final String dirColumn = "dir";
	public static final String updateTimeColumn = "updatetime";

	private CarDatabaseHelper dbHelper;

	private CarSeriesDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	/**
	 * Built on the first call from the application context, then returned on every later call.
	 */
	public static CarSeriesDao getInstance(Context context) {
		if (instance == null) {
			instance = new CarSeriesDao(context.getApplicationContext());
		}

		return instance;
	}

	// 清空表
	public void clear() {
		// Removes every row, whatever its brand, even when nothing is inserted afterwards.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from [" + tableName + "]");
	}

	/**
	 * Does nothing for a null or empty list, so an empty download never wipes the table. All rows
	 * receive the same updateTime argument.
	 */
	public void replaceAll(List<ChexiData> list, String updateTime) {
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				// 清空表，全部重新插入
				db.beginTransaction();
				// The delete and the inserts commit together. An exception from any insert skips
				// setTransactionSuccessful, so endTransaction restores the previous contents.
				try {
				String deleteSql = "delete from [" + tableName + "]";
				db.execSQL(deleteSql);

				String insertSql = "insert into [" + tableName + "] ([" + idColumn + "],[" + seqColumn + "],["
						+ brandIdColumn + "],[" + nameColumn + "],[" + dirColumn + "],[" + updateTimeColumn + "]) values(?,?,?,?,?,?)";
		
				// One compiled insert is rebound per item. A null name, dir or updateTime makes
				// bindString throw, and that aborts the transaction.
				SQLiteStatement statement = db.compileStatement(insertSql);
				try {
		        
		        for (ChexiData item : list) {             
		            statement.bindString(1, String.valueOf(item.id));
		            statement.bindString(2, String.valueOf(item.seq));
		            statement.bindString(3, String.valueOf(item.pinpaiid));
		            statement.bindString(4, item.name);
		            statement.bindString(5, item.dir);
		            statement.bindString(6, updateTime);
		            statement.executeInsert();    
		        }
		        
		        db.setTransactionSuccessful();    
				} finally {
					// The statement is closed first, while the transaction is still open, and
					// endTransaction follows in the outer finally.
					statement.close();
				}
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Rows with other ids are kept. Each listed item keeps its own updatetime, unlike in
	 * replaceAll. For example, ids 5, 9 and 12 produce in (5,9,12) and then three inserts.
	 */
	public void upsert(List<ChexiData> list) {
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				// 先删除，后插入
				String ids = "";
				for (ChexiData item : list) {
					// The separator is chosen by whether ids is still empty, so no leading comma
					// appears.
					ids += TextUtils.isEmpty(ids) ? String.valueOf(item.id) : "," + String.valueOf(item.id);
				}

				// delete items (if exists) by ids
				String deleteSql = "delete from [" + tableName + "] where [" + idColumn + "] in (" + ids + ")";
				db.execSQL(deleteSql);
				
                String insertSql = "insert into [" + tableName + "] ([" + idColumn + "],[" + seqColumn + "],["
						+ brandIdColumn + "],[" + nameColumn + "],[" + dirColumn + "],[" + updateTimeColumn
						+ "]) values(?,?,?,?,?,?)";
				SQLiteStatement statement = db.compileStatement(insertSql);  
                db.beginTransaction();
                try {
                  
                for (ChexiData item : list) {             
                    statement.bindString(1, String.valueOf(item.id));
                    statement.bindString(2, String.valueOf(item.seq));
                    statement.bindString(3, String.valueOf(item.pinpaiid));
                    statement.bindString(4, item.name);
                    statement.bindString(5, item.dir);
                    statement.bindString(6, item.updatetime);
                    statement.executeInsert();   
                }
                  
                // Marks the inserts for commit. If the loop throws first, they are rolled back.
                db.setTransactionSuccessful();    
                } finally {
                    db.endTransaction();
                    statement.close();
                }
			}
		}
	}

	/**
	 * Fills every field by column name. A result is produced for any non-null cursor.
	 */
	private ChexiData fromCursor(Cursor cursor) {
		ChexiData r = null;
		if (cursor != null) {
			r = new ChexiData();

			r.id = cursor.getInt(cursor.getColumnIndex(idColumn));
			r.seq = cursor.getInt(cursor.getColumnIndex(seqColumn));
			r.pinpaiid = cursor.getInt(cursor.getColumnIndex(brandIdColumn));
			r.name = cursor.getString(cursor.getColumnIndex(nameColumn));
			r.dir = cursor.getString(cursor.getColumnIndex(dirColumn));
			r.updatetime = cursor.getString(cursor.getColumnIndex(updateTimeColumn));
		}

		return r;
	}

	/**
	 * Series for one brand, highest seq first. Returns null instead of an empty list when no row
	 * matches or the database is closed.
	 */
	public List<ChexiData> getByBrandId(int brandId) {
		List<ChexiData> r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + tableName + "] where [" + brandIdColumn
					+ "] = ? Order By [" + seqColumn + "] DESC", new String[] { String.valueOf(brandId) });
			while (cursor.moveToNext()) {
				ChexiData item = fromCursor(cursor);
				if (item != null) {
					if (r == null) {
						r = new ArrayList<ChexiData>();
					}

					r.add(item);
				}
			}

			cursor.close();
		}

		return r;
	}

	/**
	 * The matching row for that id, or null.
	 */
	public ChexiData getById(int id) {
		ChexiData r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + tableName + "] where [" + idColumn + "]=?",
					new String[] { String.valueOf(id) });

			if (cursor.moveToFirst()) {
				r = fromCursor(cursor);
			}
			cursor.close();
		}

		return r;
	}

    // 取表的最大updatetime
	public String getLastUpdateTime() {
		String r = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			// For an empty table this returns one row whose value is NULL, so the method returns
			// null. The initial empty string survives only when the database is not open.
			Cursor cursor = db.rawQuery("select max(updatetime) from [" + tableName + "]", null);
			if (cursor.moveToFirst()) {
				r = cursor.getString(0);
			}
			cursor.close();
		}

		return r;
	}
}
