/*
 * Keeps a local SQLite table of car models, each row tied to a series id, and reads it back as
 * ChexingData objects. One lazily created instance holds the shared database helper, taken from
 * the application context. replaceAll swaps the whole table for a new list inside one transaction.
 * upsert replaces only the rows whose ids appear in the list. The getters map rows back through
 * fromCursor, and getLastUpdateTime reports the largest stored update time.
 */
package com.solsavo.chexiaopang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.solsavo.chexiaopang.data.ChexingData;

import java.util.ArrayList;
import java.util.List;

public class CarModelDao {
	private static CarModelDao instance;
	public static final String tableName = "db_chexing";

	public static final String idColumn = "id";
	public static final String seqColumn = "seq";
	public static final String seriesIdColumn = "chexiid";
	public static final String nameColumn = "name";
	public static final String updateTimeColumn = "updatetime";
	public static final String paifangColumn = "paifang";

	private CarDatabaseHelper dbHelper;

	private CarModelDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	/**
	 * Created on the first call and reused afterwards. Using the application context keeps the
	 * instance from holding on to the context the first caller passed.
	 */
	public static CarModelDao getInstance(Context context) {
		if (instance == null) {
			instance = new CarModelDao(context.getApplicationContext());
		}

		return instance;
	}

	public void clear() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from [" + tableName + "]");
	}

	/**
	 * A null or empty list leaves the table untouched rather than emptying it. Every row is
	 * stamped with the updateTime argument, not the item's own updatetime.
	 */
	public void replaceAll(List<ChexingData> list, String updateTime) {
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				// delete all items
				db.beginTransaction();
				// The delete and all inserts share one transaction. If any insert throws,
				// endTransaction runs without setTransactionSuccessful, and the old rows come
				// back.
				try {
				String deleteSql = "delete from [" + tableName + "]";
				db.execSQL(deleteSql);

				String insertSql = "insert into [" + tableName + "] ([" + idColumn + "],[" + seqColumn + "],["
						+ seriesIdColumn + "],[" + nameColumn + "],[" + updateTimeColumn + "],[" + paifangColumn + "]) values(?,?,?,?,?,?)";
				
				// Compiled once and rebound for each item. bindString rejects null, so a null name
				// or updateTime throws and rolls back the whole replacement.
				SQLiteStatement statement = db.compileStatement(insertSql);  
				try {
		          
		        for (ChexingData item : list) {             
		            statement.bindString(1, String.valueOf(item.id));
		            statement.bindString(2, String.valueOf(item.seq));
		            statement.bindString(3, String.valueOf(item.chexiid));
		            statement.bindString(4, item.name);
		            statement.bindString(5, updateTime);
		            statement.bindString(6, String.valueOf(item.paifang));
		            statement.executeInsert();    
		        }
		          
		        db.setTransactionSuccessful();    
				} finally {
					// Closed in the inner finally, so the statement is released before the
					// transaction ends.
					statement.close();
				}
				} finally {
		        db.endTransaction();
				}
			}
		}
	}

	/**
	 * The ids are joined into a comma list for one delete, and then each item is inserted again
	 * with its own updatetime. For example, items with ids 3 and 7 give the clause in (3,7),
	 * followed by two inserts.
	 */
	public void upsert(List<ChexingData> list) {
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				// delete items (if exists) by ids
				String ids = "";
				for (ChexingData item : list) {
					// ids starts empty, so the first id goes in bare and each later one gets a
					// leading comma.
					ids += TextUtils.isEmpty(ids) ? String.valueOf(item.id) : "," + String.valueOf(item.id);
				}

				// delete items (if exists) by ids
				String deleteSql = "delete from [" + tableName + "] where [" + idColumn + "] in (" + ids + ")";
				db.execSQL(deleteSql);

				String insertSql = "insert into [" + tableName + "] ([" + idColumn + "],[" + seqColumn + "],["
						+ seriesIdColumn + "],[" + nameColumn + "],[" + updateTimeColumn + "],[" + paifangColumn + "]) values(?,?,?,?,?,?)";
				
				SQLiteStatement statement = db.compileStatement(insertSql);
		        db.beginTransaction();
		        try {
		          
		        for (ChexingData item : list) {             
		            statement.bindString(1, String.valueOf(item.id));
		            statement.bindString(2, String.valueOf(item.seq));
		            statement.bindString(3, String.valueOf(item.chexiid));
		            statement.bindString(4, item.name);
		            statement.bindString(5, item.updatetime);
		            statement.bindString(6, String.valueOf(item.paifang));
		            statement.executeInsert();    
		        }
		          
		        // Without this call, endTransaction rolls the inserts back.
		        db.setTransactionSuccessful();    
		        } finally {
		        db.endTransaction();
		        statement.close();
		        }
			}
		}
	}

	/**
	 * Reads the columns by name, which fits the select * queries below. It returns null only for a
	 * null cursor.
	 */
	private ChexingData fromCursor(Cursor cursor) {
		ChexingData r = null;
		if (cursor != null) {
			r = new ChexingData();

			r.id = cursor.getInt(cursor.getColumnIndex(idColumn));
			r.seq = cursor.getInt(cursor.getColumnIndex(seqColumn));
			r.chexiid = cursor.getInt(cursor.getColumnIndex(seriesIdColumn));
			r.name = cursor.getString(cursor.getColumnIndex(nameColumn));
			r.updatetime = cursor.getString(cursor.getColumnIndex(updateTimeColumn));
			r.paifang = cursor.getInt(cursor.getColumnIndex(paifangColumn));
		}

		return r;
	}

	/**
	 * Rows come back with the highest seq first. The method returns null, not an empty list, when
	 * nothing matches or the database is not open.
	 */
	public List<ChexingData> getBySeriesId(int seriesId) {
		List<ChexingData> r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + tableName + "] where [" + seriesIdColumn
					+ "] = ? Order By [" + seqColumn + "] DESC", new String[] { String.valueOf(seriesId) });
			while (cursor.moveToNext()) {
				ChexingData item = fromCursor(cursor);
				if (item != null) {
					if (r == null) {
						r = new ArrayList<ChexingData>();
					}

					r.add(item);
				}
			}

			cursor.close();
		}

		return r;
	}

	/**
	 * Returns the first row with that id, or null when there is none.
	 */
	public ChexingData getById(int id) {
		ChexingData r = null;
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

	/**
	 * On an empty table, max() still yields one row holding NULL, so the result is then null. The
	 * empty string is returned only when the database is not open.
	 */
	public String getLastUpdateTime() {
		String r = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select max(updatetime) from [" + tableName + "]", null);
			if (cursor.moveToFirst()) {
				r = cursor.getString(0);
			}
			cursor.close();
		}

		return r;
	}
}
