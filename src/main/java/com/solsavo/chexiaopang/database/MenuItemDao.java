/*
 * Caches menu entries in the db_menus table for each pair of mid and class, and rebuilds MenusData
 * objects from the stored rows. replaceAll deletes the rows for one (mid, type) pair and writes
 * the whole new list back in a single INSERT ... SELECT ... UNION ALL statement, so a menu is
 * always replaced as a whole and never edited row by row. getList and getFirst read the same pair
 * ordered by ascending id. The single instance comes from getInstance and shares CarDatabaseHelper
 * with the other DAOs.
 */
package com.solsavo.chexiaopang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.MenusData;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯菜单数据库
 * 
 */
public class MenuItemDao {
	public static final String TABLE_NAME = "db_menus";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_MID = "mid";
	public static final String COLUMN_CLASS = "class";
	public static final String COLUMN_FUNCTION_ID = "functionid";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_ICON_URL = "icon_url";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_FUNCTION_URL = "function_url";
	public static final String COLUMN_FUNCTION_KEY = "function_key";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CSS = "css";

	private static MenuItemDao sInstance = null;

	CarDatabaseHelper dbHelper;

	private MenuItemDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static MenuItemDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MenuItemDao(context.getApplicationContext());
		}
		return sInstance;
	}

	// 转义 SQL 字符串字面量中的单引号
	private static String escape(String value) {
		// Doubles each single quote so the text stays inside the '%s' literals that replaceAll
		// builds; for example, it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The type argument goes into the class column, while each item's own type goes into the type
	 * column. The delete runs even when itemList is null or empty, so such a call just clears that
	 * menu.
	 */
	public void replaceAll(List<MenusData> itemList, int mid, int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// 先删除老旧数据
			String sql = "delete from [" + TABLE_NAME + "] where [" + COLUMN_MID + "]="
					+ String.valueOf(mid) + " and [" + COLUMN_CLASS + "]="
					+ String.valueOf(type);
			db.execSQL(sql);
			// 重新保存数据
			if (itemList != null && itemList.size() > 0) {
				String vals = "";
				for (MenusData item : itemList) {
					// The first item opens with a plain select, and each later item appends "
					// union all select". Two items therefore give "select ... union all select
					// ...", which is one inserted row per item.
					if (vals == "") {
						// The order of values here must match the column list of the insert below:
						// mid, class, functionid, title, icon_url, type, function_url,
						// function_key, css, content.
						vals = String.format(" select %d, %d, %d, '%s', '%s', %d, '%s', '%s','%s', '%s'",
								mid, type, item.functionid, escape(item.title),
								escape(item.iconUrl), item.type, escape(item.functionUrl),
								escape(item.functionKey), escape(item.css), escape(item.content));
					} else {
						vals = vals
								+ String.format(
										" union all select %d, %d, %d, '%s', '%s', %d, '%s','%s', '%s', '%s'",
										mid, type, item.functionid, escape(item.title),
										escape(item.iconUrl), item.type,
										escape(item.functionUrl), escape(item.functionKey), escape(item.css), escape(item.content));
					}
				}
				// Explicit column names let the id column take its value from the table, not from
				// the select list.
				sql = "insert into [" + TABLE_NAME
						+ "] ([mid], [class], [functionid], [title], [icon_url], [type],"
						+ "[function_url], [function_key], [css], [content]) ";
				sql = sql + vals;
				db.execSQL(sql);
			}
		}
	}

	/**
	 * Reads each column by name, so the cursor must carry every column listed here. That is why
	 * the queries below use select *.
	 */
	private MenusData cursorToItem(Cursor cursor) {
		MenusData item = null;
		if (cursor != null) {
			item = new MenusData();
			item.functionid = cursor
					.getInt(cursor.getColumnIndex(COLUMN_FUNCTION_ID));
			item.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
			item.iconUrl = cursor.getString(cursor
					.getColumnIndex(COLUMN_ICON_URL));
			item.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
			item.functionUrl = cursor.getString(cursor
					.getColumnIndex(COLUMN_FUNCTION_URL));
			item.functionKey = cursor.getString(cursor
					.getColumnIndex(COLUMN_FUNCTION_KEY));
			item.css = cursor.getString(cursor
					.getColumnIndex(COLUMN_CSS));
			item.content = cursor.getString(cursor
					.getColumnIndex(COLUMN_CONTENT));
		}
		return item;
	}

	/**
	 * Returns null, not an empty list, when no row matches the pair or the database is not open.
	 */
	public List<MenusData> getList(int mid, int type) {
		List<MenusData> ls = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from [" + TABLE_NAME + "] where ["
					+ COLUMN_MID + "]=" + String.valueOf(mid) + " and ["
					+ COLUMN_CLASS + "]=" + String.valueOf(type)
					+ " Order by [" + COLUMN_ID + "] asc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				if (ls == null) {
					ls = new ArrayList<MenusData>();
				}
				ls.add(this.cursorToItem(cursor));
			}
			cursor.close();
		}
		return ls;
	}
	
	/**
	 * Runs the same query as getList but maps only the row with the lowest id. Returns null when
	 * none match.
	 */
	public MenusData getFirst(int mid, int type) {
		MenusData data=null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from [" + TABLE_NAME + "] where ["
					+ COLUMN_MID + "]=" + String.valueOf(mid) + " and ["
					+ COLUMN_CLASS + "]=" + String.valueOf(type)
					+ " Order by [" + COLUMN_ID + "] asc";
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.moveToNext()) {
				data= this.cursorToItem(cursor);
			}
			cursor.close();
		}
		return data;
	}
}
