/*
 * Stores chat groups in a local SQLite table and reads them back as ChatGroupData objects. A
 * lazily created single instance uses the shared database helper. Rows can be written one at a
 * time with replace or update, or in bulk with replaceAll, which builds one insert from literal
 * values. The state column acts as a soft hide: each lookup by id, group id, type or list of group
 * ids skips rows whose state is 1. Text inserted into hand-built SQL is passed through escape or
 * quote.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solsavo.chexiaopang.data.ChatGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every writer and reader checks db.isOpen first and silently does nothing, or returns null, when
 * the database is closed.
 */
public class ChatGroupDao {
	private static ChatGroupDao instance;
	public static final String tableName = "db_chat_group";

	public static final String idColumn = "id";
	public static final String groupNameColumn = "groupname";
	public static final String groupIdColumn = "groupid";
	public static final String typeColumn = "t";
	public static final String pinyinIndexColumn = "pyindex";
	public static final String cidColumn = "cid";
	public static final String isPublicColumn = "ispublic";
	public static final String isApprovalColumn = "isapproval";
	public static final String groupOwnerColumn = "groupowner";
	public static final String imageUrlColumn = "imageurl";
	public static final String maxUsersColumn = "maxusers";
	public static final String infoColumn = "info";
	public static final String insertTimeColumn = "inserttime";
	public static final String updateTimeColumn = "updatetime";

	/**
	 * State 1 hides a row from getById, getByGroupId, getPublic, getByType and getByGroupIds, but
	 * not from getLastUpdateTime.
	 */
	public static final String stateColumn = "state";

	private CarDatabaseHelper dbHelper;

	private ChatGroupDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	/**
	 * Lazily created from the application context, then reused on every later call.
	 */
	public static ChatGroupDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChatGroupDao(context.getApplicationContext());
		}

		return instance;
	}

	// double single quotes so the value can be placed inside a '...' SQL literal
	private static String escape(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	// the value as a quoted SQL literal, or NULL when it is null
	private static String quote(String value) {
		return value == null ? "NULL" : "'" + escape(value) + "'";
	}

	/**
	 * Removes any row with the same id and then inserts the item, so its old values are replaced.
	 * A null item does nothing.
	 */
	public void replace(ChatGroupData item) {
		if (item != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				// delete item if exists
				db.delete(tableName, "[" + idColumn + "]=?", new String[] { String.valueOf(item.id) });

				ContentValues values = new ContentValues();
				// The id is written explicitly, so the stored row keeps item.id.
				values.put(idColumn, item.id);
				values.put(groupNameColumn, item.groupname);
				values.put(groupIdColumn, item.groupid);
				values.put(typeColumn, item.t);
				values.put(pinyinIndexColumn, item.pyindex);
				values.put(cidColumn, item.cid);
				values.put(isPublicColumn, item.ispublic);
				values.put(isApprovalColumn, item.isapproval);
				values.put(groupOwnerColumn, item.groupowner);
				values.put(imageUrlColumn, item.imageurl);
				values.put(maxUsersColumn, item.maxusers);
				values.put(infoColumn, item.info);
				values.put(insertTimeColumn, item.inserttime);
				values.put(updateTimeColumn, item.updatetime);
				values.put(stateColumn, item.state);

				// add this item
				db.insert(tableName, null, values);
			}
		}
	}

	/**
	 * Deletes the rows whose ids appear in the list and adds all the items back with a single
	 * insert. Rows with other ids stay. A null or empty list changes nothing.
	 */
	public void replaceAll(List<ChatGroupData> list) {
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				String ids = "";
				for (ChatGroupData item : list) {
					// Builds a comma list with no leading comma. For example, ids 4 and 8 become
					// 4,8.
					ids += TextUtils.isEmpty(ids) ? String.valueOf(item.id) : "," + String.valueOf(item.id);
				}

				// The delete and the bulk insert commit together. If execSQL throws,
				// endTransaction rolls both back.
				db.beginTransaction();
				try {
				// delete items (if exists) by ids
				String deleteSql = "delete from [" + tableName + "] where [" + idColumn + "] in (" + ids + ")";
				db.execSQL(deleteSql);

				// Each item becomes one select of literal values, and the selects are chained with
				// union all, so the insert adds every row in one statement. For example, two items
				// give select 1, 'A', ... union all select 2, 'B', ...
				String sql = "";
				for (int i = 0; i < list.size(); i++) {
					ChatGroupData item = list.get(i);
					if (sql == "") {
						// The placeholder order must match the column list in insertSql: id,
						// groupname, groupid, t, pyindex, cid, ispublic, isapproval, groupowner,
						// imageurl, maxusers, info, inserttime, updatetime, state. Text values go
						// through quote(), which adds the quotes or gives NULL, and numbers use %d.
						sql = String
								.format(" select %d, %s, %s, %d, %s, %d, %d, %d, %d, %s, %d, %s, %s, %s, %d",
										new Object[] { item.id, quote(item.groupname), quote(item.groupid), item.t,
												quote(item.pyindex), item.cid, item.ispublic, item.isapproval,
												item.groupowner, quote(item.imageurl), item.maxusers,
												quote(item.info), quote(item.inserttime),
												quote(item.updatetime), item.state });
					} else {
						sql += String
								.format(" union all select %d, %s, %s, %d, %s, %d, %d, %d, %d, %s, %d, %s, %s, %s, %d",
										new Object[] { item.id, quote(item.groupname), quote(item.groupid), item.t,
												quote(item.pyindex), item.cid, item.ispublic, item.isapproval,
												item.groupowner, quote(item.imageurl), item.maxusers,
												quote(item.info), quote(item.inserttime),
												quote(item.updatetime), item.state });
					}
				}
				// The select values must follow this column list in the same order.
				String insertSql = "insert into ["
						+ tableName
						+ "] ([id], [groupname], [groupid], [t], [pyindex], [cid], [ispublic], [isapproval], [groupowner], [imageurl],"
						+ "[maxusers], [info], [inserttime], [updatetime], [state]) " + sql;
				db.execSQL(insertSql);
				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Removes the row with that id, if present.
	 */
	public void delete(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {
			db.delete(tableName, "[" + idColumn + "]=?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Matches on groupid rather than id, so every row carrying that group id is removed.
	 */
	public void delete(String groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {
			db.delete(tableName, "[" + groupIdColumn + "]=?", new String[] { groupId });
		}
	}

	/**
	 * Keys on id and rewrites every other column. A field that is null in the item is stored as
	 * NULL.
	 */
	public void update(ChatGroupData item) {
		if (item != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put(groupNameColumn, item.groupname);
				values.put(groupIdColumn, item.groupid);
				values.put(typeColumn, item.t);
				values.put(pinyinIndexColumn, item.pyindex);
				values.put(cidColumn, item.cid);
				values.put(isPublicColumn, item.ispublic);
				values.put(isApprovalColumn, item.isapproval);
				values.put(groupOwnerColumn, item.groupowner);
				values.put(imageUrlColumn, item.imageurl);
				values.put(maxUsersColumn, item.maxusers);
				values.put(infoColumn, item.info);
				values.put(insertTimeColumn, item.inserttime);
				values.put(updateTimeColumn, item.updatetime);
				values.put(stateColumn, item.state);

				db.update(tableName, values, "[" + idColumn + "]=?", new String[] { String.valueOf(item.id) });
			}
		}
	}

	/**
	 * Changes the state of every row with this group id. Setting the state to 1 hides those rows
	 * from the lookups below.
	 */
	public void updateState(String groupId, int state) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(stateColumn, state);
			db.update(tableName, values, "[" + groupIdColumn + "]=?", new String[] { groupId });
		}
	}

	/**
	 * Reads each column by name from a select * row. For a non-null cursor it always returns an
	 * object.
	 */
	private ChatGroupData fromCursor(Cursor cursor) {
		ChatGroupData r = null;
		if (cursor != null) {
			r = new ChatGroupData();

			r.id = cursor.getInt(cursor.getColumnIndex(idColumn));
			r.groupname = cursor.getString(cursor.getColumnIndex(groupNameColumn));
			r.groupid = cursor.getString(cursor.getColumnIndex(groupIdColumn));
			r.t = cursor.getInt(cursor.getColumnIndex(typeColumn));
			r.pyindex = cursor.getString(cursor.getColumnIndex(pinyinIndexColumn));
			r.cid = cursor.getInt(cursor.getColumnIndex(cidColumn));
			r.ispublic = cursor.getInt(cursor.getColumnIndex(isPublicColumn));
			r.isapproval = cursor.getInt(cursor.getColumnIndex(isApprovalColumn));
			r.groupowner = cursor.getInt(cursor.getColumnIndex(groupOwnerColumn));
			r.imageurl = cursor.getString(cursor.getColumnIndex(imageUrlColumn));
			r.maxusers = cursor.getInt(cursor.getColumnIndex(maxUsersColumn));
			r.info = cursor.getString(cursor.getColumnIndex(infoColumn));
			r.inserttime = cursor.getString(cursor.getColumnIndex(insertTimeColumn));
			r.updatetime = cursor.getString(cursor.getColumnIndex(updateTimeColumn));

			r.state = cursor.getInt(cursor.getColumnIndex(stateColumn));
		}

		return r;
	}

	/**
	 * State 1 is passed as a bound argument. A row in that state gives null, as if it did not
	 * exist.
	 */
	public ChatGroupData getById(int id) {
		ChatGroupData r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + tableName + "] where [" + idColumn + "]=? and ["
					+ stateColumn + "]!=?", new String[] { String.valueOf(id), String.valueOf(1) });

			if (cursor.moveToFirst()) {
				r = fromCursor(cursor);
			}
			cursor.close();
		}

		return r;
	}

	/**
	 * The first visible row with that group id, or null.
	 */
	public ChatGroupData getByGroupId(String groupId) {
		ChatGroupData r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + tableName + "] where [" + groupIdColumn + "]=? and ["
					+ stateColumn + "]!=?",
					new String[] { String.valueOf(groupId), String.valueOf(1) });

			if (cursor.moveToFirst()) {
				r = fromCursor(cursor);
			}
			cursor.close();
		}

		return r;
	}

	/**
	 * Public groups not in state 1, in ascending id order. Returns null, not an empty list, when
	 * none match.
	 */
	public List<ChatGroupData> getPublic() {
		List<ChatGroupData> r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + tableName + "] where [" + isPublicColumn + "]=1 and ["
					+ stateColumn + "]!=1 Order by [" + idColumn + "] ASC", null);
			while (cursor.moveToNext()) {
				if (r == null) {
					r = new ArrayList<ChatGroupData>();
				}

				r.add(fromCursor(cursor));
			}

			cursor.close();
		}

		return r;
	}

	public List<ChatGroupData> getByType(int type) {
		List<ChatGroupData> r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			// type is an int and goes straight into the SQL text. The same public and state
			// filters as in getPublic apply.
			Cursor cursor = db.rawQuery(
					"select * from [" + tableName + "] where [" + typeColumn + "]="
							+ type + " and [" + isPublicColumn + "]=1 and [" + stateColumn
							+ "]!=1  Order by [" + idColumn + "] ASC", null);
			while (cursor.moveToNext()) {
				if (r == null) {
					r = new ArrayList<ChatGroupData>();
				}

				r.add(fromCursor(cursor));
			}

			cursor.close();
		}

		return r;
	}

	/**
	 * Returns null for a null or empty list, for a closed database, and when nothing matches.
	 */
	public List<ChatGroupData> getByGroupIds(ArrayList<String> groupIds) {
		if (groupIds != null && groupIds.size() > 0) {
			List<ChatGroupData> r = null;
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String statement = "";
			// Each id is escaped and joined with or. For example, ids a and b'c give [groupid]='a'
			// or [groupid]='b''c'. A null entry becomes the text null through String.valueOf.
			for (String s : groupIds) {
				if (TextUtils.isEmpty(statement)) {
					statement += "[" + groupIdColumn + "]='" + escape(s) + "'";
				} else {
					statement += " or [" + groupIdColumn + "]='" + escape(s) + "'";
				}
			}

			// The or chain is wrapped in brackets so the state test applies to every alternative.
			statement = "[" + stateColumn + "]!=1 and ("
					+ statement + ")";

			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select * from [" + tableName + "] where " + statement + " Order by ["
						+ idColumn + "] ASC", null);
				while (cursor.moveToNext()) {
					if (r == null) {
						r = new ArrayList<ChatGroupData>();
					}

					r.add(fromCursor(cursor));
				}

				cursor.close();
				return r;
			}
		}
		return null;
	}

	/**
	 * Takes the row with the highest updatetime text and returns that value. Returns the empty
	 * string when the table is empty or the database is closed. Unlike the other readers, it does
	 * not skip state 1.
	 */
	public String getLastUpdateTime() {
		ChatGroupData r = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from [" + tableName + "] Order by [" + updateTimeColumn
					+ "] DESC limit 1", null);
			if (cursor.moveToFirst()) {
				r = fromCursor(cursor);
			}
			cursor.close();
		}

		return r == null ? "" : r.updatetime;
	}
}
