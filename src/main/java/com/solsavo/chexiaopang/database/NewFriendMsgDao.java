/*
 * Stores friend and group invitation messages per uid in the talk_new_friends_msgs table and
 * converts them to and from InviteData. insert writes one message and then asks SQLite for the
 * last inserted rowid so it can return the new id. update and delete are scoped by uid as well as
 * by id or username, and getByUid reads back all messages for one uid. The invite state is saved
 * as its enum ordinal and turned back into a constant when read, so the order of the InviteState
 * constants must stay fixed for stored rows to keep their meaning.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.InviteData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友 dao
 * 
 */
public class NewFriendMsgDao {
	public static final String TABLE_NAME = "talk_new_friends_msgs";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_GROUP_ID ="groupid";
	public static final String COLUMN_GROUP_NAME ="groupname";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_REASON = "reason";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_IS_INVITE_FROM_ME = "isInviteFromMe";
	private CarDatabaseHelper dbHelper;

	private static NewFriendMsgDao sInstance = null;

	private NewFriendMsgDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static NewFriendMsgDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NewFriendMsgDao(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * 保存消息
	 * 
	 * @param msg
	 * @param uid
	 * @return 新记录的 id, 失败为 -1
	 */
	public synchronized Integer insert(InviteData msg,int uid) {
		// Stays -1 when the database is not open or the rowid query returns no row.
		Integer id=-1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_UID, uid);
			values.put(COLUMN_USERNAME, msg.getUsername());
			values.put(COLUMN_GROUP_ID, msg.getGroupId());
			values.put(COLUMN_GROUP_NAME, msg.getGroupName());
			values.put(COLUMN_REASON, msg.getReason());
			values.put(COLUMN_TIME, msg.getTime());
			// Stored as a position, not a name: the third InviteState constant, for example, is
			// saved as 2.
			values.put(COLUMN_STATUS, msg.getState().ordinal());
			db.insert(TABLE_NAME, null, values);
			// last_insert_rowid() gives the rowid from the most recent insert on this connection,
			// and only the first result row is read. Because the method is synchronized, another
			// insert through this instance cannot run between the insert and this read.
			Cursor mCount= db.rawQuery("select last_insert_rowid() from "+TABLE_NAME, null);
			if(mCount.moveToFirst()){
				id=mCount.getInt(0);
			}
			mCount.close();
		}
		return id;
	}

	/**
	 * 更新消息
	 * 
	 * @param id
	 * @param uid
	 * @param values
	 */
	public void update(int id, int uid, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Matches on both id and uid, so an id owned by another uid is left untouched. The
			// caller's values decide which columns change.
			db.update(TABLE_NAME, values, COLUMN_ID + " = ? and " + COLUMN_UID + " = ?",
					new String[] { String.valueOf(id), String.valueOf(uid) });
		}
	}

	/**
	 * 获取消息集合
	 * 
	 * @return
	 */
	public List<InviteData> getByUid(int uid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The list is created up front, so the result is empty, never null, when the database is
		// closed or the uid has no messages.
		List<InviteData> msgs = new ArrayList<InviteData>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " where "+COLUMN_UID+"=?", new String[]{String.valueOf(uid)});
			while (cursor.moveToNext()) {
				InviteData msg = new InviteData();
				
				// Columns are looked up by name, so this works whatever column order select *
				// returns.
				int id=cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
				String groupid = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
				String groupname = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_NAME));
				String reason = cursor.getString(cursor.getColumnIndex(COLUMN_REASON));
				long time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
				cursor.getInt(cursor.getColumnIndex(COLUMN_IS_INVITE_FROM_ME));
				int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
				msg.setId(id);
				msg.setUsername(username);
				msg.setGroupId(groupid);
				msg.setGroupName(groupname);
				msg.setReason(reason);
				msg.setTime(time);
				
				// A stored ordinal matching none of these constants leaves setState uncalled for
				// that message.
				if (status == InviteData.InviteState.BEINVITEED.ordinal())
					msg.setState(InviteData.InviteState.BEINVITEED);
				else if (status == InviteData.InviteState.BEAGREED.ordinal()) {
					msg.setState(InviteData.InviteState.BEAGREED);
				} else if (status == InviteData.InviteState.BEREFUSED.ordinal()) {
					msg.setState(InviteData.InviteState.BEREFUSED);
				} else if (status == InviteData.InviteState.AGREED.ordinal()) {
					msg.setState(InviteData.InviteState.AGREED);
				} else if (status == InviteData.InviteState.REFUSED.ordinal()) {
					msg.setState(InviteData.InviteState.REFUSED);
				} else if (status == InviteData.InviteState.BEAPPLYED.ordinal()) {
					msg.setState(InviteData.InviteState.BEAPPLYED);
				}
				msgs.add(msg);
			}
			cursor.close();
		}

		return msgs;
	}

	/**
	 * 删除某条消息
	 * 
	 * @param name
	 * @param uid
	 */
	public void delete(String name, int uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every message from that username for this uid, not just one row.
			db.delete(TABLE_NAME, COLUMN_USERNAME + " = ? and " + COLUMN_UID + " = ?",
					new String[] { name, String.valueOf(uid) });
		}
	}

}
