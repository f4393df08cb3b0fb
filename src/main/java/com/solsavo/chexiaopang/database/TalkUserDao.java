/*
 * Caches chat friends per user in talk_uers. Each row links a uid to a friend uid, the friend's
 * chat username built by AppInfo.withPrefix from the friend id, and a nick taken from the friend's
 * realname. Writes either replace a user's whole friend list in one transaction or add and remove
 * single friends. Reads join each row to db_user and db_city and turn it into a TalkUser whose
 * UserInfoData gets defaults for missing columns. fromCursor also derives a one-letter header from
 * the first character of the best available display name.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信用户信息
 *
 */
public class TalkUserDao {
	public static final String TABLE_NAME = "talk_uers";
	public static final String COLUMN_UID = "talk_uid";
	public static final String COLUMN_FRIEND_UID = "talk_friend_uid";
	public static final String COLUMN_USERNAME = "talk_username";
	public static final String COLUMN_NICK = "talk_nick";

	private CarDatabaseHelper dbHelper;
	private static TalkUserDao instance;

	private TalkUserDao(Context ctx) {
		dbHelper = CarDatabaseHelper.getInstance(ctx);
	}

	public static TalkUserDao getInstance(Context ctx) {
		if (instance == null) {
			instance = new TalkUserDao(ctx.getApplicationContext());
		}
		return instance;
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * First removes every row of this uid, so a null or empty list leaves the uid with no friends.
	 * The rest is written as one insert per friend, in the same transaction as the delete, so a
	 * failed insert leaves the earlier rows in place.
	 */
	public void replaceFriends(int uid, List<UserInfoData> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				db.execSQL("delete from [" + TABLE_NAME + "] where [" + COLUMN_UID + "]=" + uid);

				if (list != null && list.size() > 0) {
					String sql = "insert into [" + TABLE_NAME + "] ([" + COLUMN_UID + "], [" + COLUMN_FRIEND_UID + "], [" + COLUMN_USERNAME + "], [" + COLUMN_NICK + "]) ";
					for (UserInfoData data : list) {
						// Ids are ints and realname has its quotes doubled, so a name like O'Neil
						// is written as 'O''Neil'. A null realname is written as the text null,
						// because format renders a null argument that way.
						String subQuery = String.format(" select %d, %d, '%s', '%s'", uid, data.id, AppInfo.getInstance().withPrefix(data.id), escape(data.realname));
						db.execSQL(sql + subQuery);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Expects the columns produced by getFriends and getFriend: the friend table's own columns,
	 * db_user columns such as mobile and realname, and the joined province and cityname. A NULL
	 * column becomes an empty string, 0, or -1 for sex. This also covers friends with no db_user
	 * row under the left join.
	 */
	private TalkUser fromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		UserInfoData user = new UserInfoData();
		user.id = cursor.getInt(cursor.getColumnIndex("id"));

		if (cursor.isNull(cursor.getColumnIndex("mobile"))) {
			user.mobile = "";
		} else {
			user.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
		}

		if (cursor.isNull(cursor.getColumnIndex("realname"))) {
			user.realname = "";
		} else {
			// realname is trimmed here, so a name of only spaces counts as empty when the header
			// name is chosen below.
			user.realname = cursor.getString(cursor.getColumnIndex("realname")).trim();
		}

		if (cursor.isNull(cursor.getColumnIndex("pic"))) {
			user.pic = "";
		} else {
			user.pic = cursor.getString(cursor.getColumnIndex("pic"));
		}

		if (cursor.isNull(cursor.getColumnIndex("sex"))) {
			user.sex = -1;
		} else {
			user.sex = cursor.getInt(cursor.getColumnIndex("sex"));
		}

		if (cursor.isNull(cursor.getColumnIndex("company"))) {
			user.company = "";
		} else {
			user.company = cursor.getString(cursor.getColumnIndex("company"));
		}

		if (cursor.isNull(cursor.getColumnIndex("cid"))) {
			user.cid = 0;
		} else {
			user.cid = cursor.getInt(cursor.getColumnIndex("cid"));
		}

		if (cursor.isNull(cursor.getColumnIndex("level"))) {
			user.level = 0;
		} else {
			user.level = cursor.getInt(cursor.getColumnIndex("level"));
		}

		if (cursor.isNull(cursor.getColumnIndex("goldcoin"))) {
			user.goldcoin = 0;
		} else {
			user.goldcoin = cursor.getInt(cursor.getColumnIndex("goldcoin"));
		}

		if (cursor.isNull(cursor.getColumnIndex("cityname"))) {
			user.cityname = "";
		} else {
			user.cityname = cursor.getString(cursor.getColumnIndex("cityname"));
		}

		if (cursor.isNull(cursor.getColumnIndex("province"))) {
			user.province = "";
		} else {
			user.province = cursor.getString(cursor.getColumnIndex("province"));
		}

		if (cursor.isNull(cursor.getColumnIndex("certification_company"))) {
			user.certification_company = 0;
		} else {
			user.certification_company = cursor.getInt(cursor.getColumnIndex("certification_company"));
		}

		if (cursor.isNull(cursor.getColumnIndex("certification_person"))) {
			user.certification_person = 0;
		} else {
			user.certification_person = cursor.getInt(cursor.getColumnIndex("certification_person"));
		}

		if (cursor.isNull(cursor.getColumnIndex("creditlevel"))) {
			user.creditlevel = 0;
		} else {
			user.creditlevel = cursor.getInt(cursor.getColumnIndex("creditlevel"));
		}

		if (cursor.isNull(cursor.getColumnIndex("tradecars"))) {
			user.tradecars = 0;
		} else {
			user.tradecars = cursor.getInt(cursor.getColumnIndex("tradecars"));

		}

		if (cursor.isNull(cursor.getColumnIndex("rate"))) {
			user.rate = "";
		} else {
			user.rate = cursor.getString(cursor.getColumnIndex("rate"));
		}

		TalkUser talk = new TalkUser();
		talk.setType(0);
		talk.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
		talk.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NICK)));
		talk.setUser(user);

		// Picks the first non-empty value among realname, mobile, nick and username. For example,
		// with no realname but a mobile number starting with 1, the mobile is used and its leading
		// digit gives the header #.
		String headerName = null;
		if (!TextUtils.isEmpty(user.realname)) {
			headerName = user.realname;
		} else if (!TextUtils.isEmpty(user.mobile)) {
			headerName = user.mobile;
		} else if (!TextUtils.isEmpty(talk.getNick())) {
			headerName = talk.getNick();
		} else {
			headerName = talk.getUsername();
		}

		if (Character.isDigit(headerName.charAt(0))) {
			talk.setHeader("#");
		} else {
			try {
				// Takes the pinyin of the first character and keeps its first letter in upper
				// case. For example, a first character whose pinyin is zhang yields Z.
				talk.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
				char header = talk.getHeader().toLowerCase().charAt(0);
				// A converted letter outside a to z leaves an empty header, not #.
				if (header < 'a' || header > 'z') {
					talk.setHeader("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				talk.setHeader("#");
			}
		}

		return talk;
	}

	/**
	 * The left joins keep every friend row even when db_user or db_city has no match. Returns null
	 * when there are no rows or the database is not open.
	 */
	public List<TalkUser> getFriends(int uid) {
		List<TalkUser> list = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select [t1].*, [t2].*, [t3].[province] as [province], [t3].[area] as [cityname] "
					+ " from [" + TABLE_NAME + "] as [t1] "
					+ " left join [db_user] as [t2] on [t2].[id]=[t1].[" + COLUMN_FRIEND_UID + "]"
					+ " left join [db_city] as [t3] on [t3].[id]=[t2].[cid]"
					+ " where [t1].[" + COLUMN_UID + "]=?", new String[] { String.valueOf(uid) });

			while (cursor.moveToNext()) {
				if (list == null) {
					list = new ArrayList<TalkUser>();
				}

				list.add(fromCursor(cursor));
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * Runs the same join narrowed to one friend uid. Returns null when that pair is absent.
	 */
	public TalkUser getFriend(int uid, int fid) {
		TalkUser talk = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select [t1].*, [t2].*, [t3].[province] as [province], [t3].[area] as [cityname]"
					+ " from [" + TABLE_NAME + "] as [t1] "
					+ " left join [db_user] as [t2] on [t2].[id]=[t1].[" + COLUMN_FRIEND_UID + "]"
					+ " left join [db_city] as [t3] on [t3].[id]=[t2].[cid]"
					+ " where [t1].[" + COLUMN_UID + "]=? and [t1].[" + COLUMN_FRIEND_UID + "]=?", new String[] { String.valueOf(uid), String.valueOf(fid) });

			if (cursor.moveToFirst()) {
				talk = fromCursor(cursor);
			}
			cursor.close();
		}

		return talk;
	}

	/**
	 * Matches the stored chat username, which is the value withPrefix produced when the friend was
	 * saved.
	 */
	public void deleteByUsername(int uid, String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, "[" + COLUMN_UID + "]=? and [" + COLUMN_USERNAME + "]=?", new String[] { String.valueOf(uid), username });
		}
	}

	public void deleteFriend(int uid, int fid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, "[" + COLUMN_UID + "]=? and [" + COLUMN_FRIEND_UID + "]=?", new String[] { String.valueOf(uid), String.valueOf(fid) });
		}
	}

	/**
	 * Ignores a null data. Otherwise it deletes and then inserts outside a transaction, keeping at
	 * most one row per uid and friend uid. Unlike replaceFriends, the nick goes through
	 * ContentValues, so it needs no quote escaping and a null realname is stored as NULL.
	 */
	public void saveFriend(int uid, UserInfoData data) {

		if (data == null) {
			return;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, "[" + COLUMN_UID + "]=? and [" + COLUMN_FRIEND_UID + "]=?", new String[] { String.valueOf(uid), String.valueOf(data.id) });

			ContentValues values = new ContentValues();
			values.put(COLUMN_UID, uid);
			values.put(COLUMN_FRIEND_UID, data.id);
			values.put(COLUMN_USERNAME, AppInfo.getInstance().withPrefix(data.id));
			values.put(COLUMN_NICK, data.realname);
			db.insert(TABLE_NAME, null, values);
		}
	}

}
