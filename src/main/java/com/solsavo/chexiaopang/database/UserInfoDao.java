/*
 * Caches user records in the db_user table through one shared CarDatabaseHelper. Writes come in
 * three forms: save deletes a row by id and inserts it again, saveAll does the same for a list
 * with one batched delete and one compound insert, and update rewrites the fields of an existing
 * id. saveOrUpdate chooses among these by comparing the input against getById. Reads go through
 * cursorToUserInfo, which maps the same fourteen columns the insert methods fill; none of these
 * methods use the cityname or province constants.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * UserInfo数据表操作类
 * 
 */
public class UserInfoDao {
	
	/** 数据表 */
	public static final String TABLE_NAME = "db_user";
	
	/** id */
	public static final String COLUMN_ID = "id";
	/** 手机号 */
	public static final String COLUMN_MOBILE = "mobile";
	/** 真实姓名 */
	public static final String COLUMN_REALNAME = "realname";
	/** 头像 */
	public static final String COLUMN_PIC = "pic";
	/** 性别 */
	public static final String COLUMN_SEX = "sex";
	/** 公司 */
	public static final String COLUMN_COMPANY = "company";
	/** 公司id */
	public static final String COLUMN_CID = "cid";
	/** 等级 */
	public static final String COLUMN_LEVEL = "level";
	/** 金币 */
	public static final String COLUMN_GOLDCOIN = "goldcoin";
	/** 城市名 */
	public static final String COLUMN_CITYNAME = "cityname";
	/** 省份 */
	public static final String COLUMN_PROVINCE = "province";
	/** 个人认证 */
	public static final String COLUMN_CERTIFICATION_PERSON = "certification_person";
    /** 公司认证 */
    public static final String COLUMN_CERTIFICATION_COMPANY = "certification_company";
	/** 信用等级 */
	public static final String COLUMN_CREDITLEVEL = "creditlevel";
	/** 交易车辆数 */
    public static final String COLUMN_TRADECARS = "tradecars";
    /** rate */
    public static final String COLUMN_RATE = "rate";
	
	/**
	 * Lazily created single instance; getInstance hands it the application context, so the stored
	 * helper does not depend on the calling activity.
	 */
	private static UserInfoDao instance;
	private CarDatabaseHelper dbHelper;
	
	private UserInfoDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static UserInfoDao getInstance(Context context) {
		if(instance == null) {
			instance = new UserInfoDao(context.getApplicationContext());
		}
		return instance;
	}

	// 转义单引号并加上引号，避免拼接SQL时出错；null转为SQL NULL
	private static String escape(String value) {
		// Produces an SQL literal for text spliced into saveAll: null becomes NULL, and each quote
		// is doubled, so it's becomes 'it''s'.
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * 插入或更新
	 * @param data
	 */
	public void save(UserInfoData data) {
		if(data != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db.isOpen()) {
				// 按id删除，避免出现重复记录
				db.delete(TABLE_NAME, "["+COLUMN_ID+"]=?",
						new String[] {String.valueOf(data.id)});

				// Deleting by id before this insert makes save act as an upsert keyed on id, so it
				// works whether or not the row already exists.
				ContentValues values = new ContentValues();
				values.put(COLUMN_ID, data.id);
				values.put(COLUMN_MOBILE, data.mobile);
				values.put(COLUMN_REALNAME, data.realname);
				values.put(COLUMN_PIC, data.pic);
				values.put(COLUMN_SEX, data.sex);
				values.put(COLUMN_COMPANY, data.company);
				values.put(COLUMN_CID, data.cid);
				values.put(COLUMN_LEVEL, data.level);
				values.put(COLUMN_GOLDCOIN, data.goldcoin);
				values.put(COLUMN_CERTIFICATION_COMPANY, data.certification_company);
				values.put(COLUMN_CERTIFICATION_PERSON, data.certification_person);
				values.put(COLUMN_CREDITLEVEL, data.creditlevel);
				values.put(COLUMN_TRADECARS, data.tradecars);
				values.put(COLUMN_RATE, data.rate);
				db.insert(TABLE_NAME, null, values);
			}
		}
	}
	
	/**
	 * 插入或更新
	 * @param data
	 */
	public void saveAll(List<UserInfoData> data) {
		// SQLite默认compound select最多500项，超出时分批保存
		if(data != null && data.size() > 500) {
			// Example: 1201 users go out as 500 and 701, and the 701 splits again into 500 and
			// 201, so each batch holds at most 500.
			saveAll(data.subList(0, 500));
			saveAll(data.subList(500, data.size()));
			return;
		}
		if(data != null && data.size()>0) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db.isOpen()) {
				// Builds a comma list of ids for the IN clause; ids 7, 9 and 12 give "7,9,12". The
				// ids are ints, so they need no quoting.
				String ids = "";
				for(UserInfoData item:data) {
					ids += TextUtils.isEmpty(ids)?
							String.valueOf(item.id):
							","+String.valueOf(item.id);
				}
				// 按id删除，避免出现重复记录
				db.execSQL("delete from ["+TABLE_NAME+"] where ["+COLUMN_ID+"] in ("+ids+")");

				// Each user becomes one select row, and the rows are chained with union all into a
				// single insert … select statement. The first row is told apart because uniqueId
				// still holds the initial empty literal until it is first assigned.
				String uniqueId = "";
				for(UserInfoData item:data) {
					if(uniqueId == "") {
						// The placeholders follow the column list built below, in the same order:
						// %d takes the int fields, and the text fields arrive already quoted by
						// escape. A list with the same id twice inserts both rows, because the
						// delete runs only once before the insert.
						uniqueId = String.format(" select %d, %s, %s, %s, %d, %s, %d, %d, %d, %d, %d, %d, %d, %s",
								item.id,
								escape(item.mobile),
								escape(item.realname),
								escape(item.pic),
								item.sex,
								escape(item.company),
								item.cid,
								item.level,
								item.goldcoin,
								item.certification_company,
								item.certification_person,
								item.creditlevel,
								item.tradecars,
								escape(item.rate));
					} else {
						uniqueId += String.format(" union all select %d, %s, %s, %s, %d, %s, %d, %d, %d, %d, %d, %d, %d, %s",
								item.id,
								escape(item.mobile),
								escape(item.realname),
								escape(item.pic),
								item.sex,
								escape(item.company),
								item.cid,
								item.level,
								item.goldcoin,
								item.certification_company,
								item.certification_person,
								item.creditlevel,
								item.tradecars,
								escape(item.rate));
					}
				}
				// The column order here must match the select order above; reordering one without
				// the other stores values under the wrong columns.
				String sql = "insert into ["+TABLE_NAME+"] " +
						"(["+COLUMN_ID+"], " +
						"["+COLUMN_MOBILE+"], " +
						"["+COLUMN_REALNAME+"], " +
						"["+COLUMN_PIC+"], " +
						"["+COLUMN_SEX+"], " +
						"["+COLUMN_COMPANY+"], " +
						"["+COLUMN_CID+"], " +
						"["+COLUMN_LEVEL+"], " +
						"["+COLUMN_GOLDCOIN+"], " +
						"["+COLUMN_CERTIFICATION_COMPANY+"], " +
						"["+COLUMN_CERTIFICATION_PERSON+"], " +
						"["+COLUMN_CREDITLEVEL+"], " +
						"["+COLUMN_TRADECARS+"], " +
						"["+COLUMN_RATE+"]) " + uniqueId;
				db.execSQL(sql);
			}
		}
	}
	
	/**
	 * 删除
	 */
	public void delete(int userid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()) {
			// Removes every row with that id; it has no effect if there is none.
			db.delete(TABLE_NAME, "["+COLUMN_ID+"]=?", new String[] {String.valueOf(userid)});
		}
	}
	
	/**
	 * 更新
	 * @param data
	 */
	public void update(UserInfoData data) {
		if(data != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db.isOpen()) {
				// The id goes only into the where clause, so if no row has that id nothing is
				// written; this is why saveOrUpdate checks getById first.
				ContentValues values = new ContentValues();
				values.put(COLUMN_MOBILE, data.mobile);
				values.put(COLUMN_REALNAME, data.realname);
				values.put(COLUMN_PIC, data.pic);
				values.put(COLUMN_SEX, data.sex);
				values.put(COLUMN_COMPANY, data.company);
				values.put(COLUMN_CID, data.cid);
				values.put(COLUMN_LEVEL, data.level);
				values.put(COLUMN_GOLDCOIN, data.goldcoin);
				values.put(COLUMN_CERTIFICATION_COMPANY, data.certification_company);
				values.put(COLUMN_CERTIFICATION_PERSON, data.certification_person);
				values.put(COLUMN_CREDITLEVEL, data.creditlevel);
				values.put(COLUMN_TRADECARS, data.tradecars);
				values.put(COLUMN_RATE, data.rate);
				db.update(TABLE_NAME, values, "["+COLUMN_ID+"]=?", new String[] {String.valueOf(data.id)});
			}
		}
	}
	
	/**
	 * 插入或更新
	 * @param data
	 * @return 返回是否有数据变化
	 */
	public boolean saveOrUpdate(UserInfoData data) {
		// Returns true when a row was inserted or changed, and false for null input or when the
		// stored row already matches.
		boolean ret = false;
		
		if(data != null) {
			ret = true;
			
			UserInfoData item = getById(data.id);

			// 数据表中查不到数据，直接保存
			if(item == null) {
				save(data);
			} else {
				// 检验是否需要更新
				if(item.id==data.id &&
                        TextUtils.equals(item.mobile, data.mobile) &&
                        TextUtils.equals(item.realname, data.realname) &&
						TextUtils.equals(item.pic, data.pic) &&
						item.sex == data.sex &&
						item.level == data.level &&
						item.goldcoin == data.goldcoin &&
						item.certification_company == data.certification_company &&
						item.certification_person == data.certification_person &&
						item.creditlevel == data.creditlevel &&
						item.tradecars == data.tradecars &&
						TextUtils.equals(item.rate, data.rate) &&
						TextUtils.equals(item.company, data.company) &&
						item.cid == data.cid) {
					// Every field that update writes is compared, so an unchanged record costs one
					// read and no write. A difference in any single field, such as goldcoin 10
					// against 12, leads to update.
					ret = false;
				} else {
					update(data);
				}
			}
		}
		
		return ret;
	}
	
    /**
     * 将cursor中的数据转化成用户信息对象
     * @param cursor 搜索结果所在的cursor
     * @return
     */
    private UserInfoData cursorToUserInfo(Cursor cursor) {
		// Reads the row the cursor currently points at, so callers must move the cursor first.
		// Column indexes are looked up by name, so the query must return these columns.
		UserInfoData ret = null;
		
		if(cursor != null) {
			ret = new UserInfoData();
			ret.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
			ret.mobile = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE));
            ret.realname = cursor.getString(cursor.getColumnIndex(COLUMN_REALNAME));
			ret.pic = cursor.getString(cursor.getColumnIndex(COLUMN_PIC));
			ret.sex = cursor.getInt(cursor.getColumnIndex(COLUMN_SEX));
			ret.company = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY));
			ret.cid = cursor.getInt(cursor.getColumnIndex(COLUMN_CID));
			ret.level = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
			ret.goldcoin = cursor.getInt(cursor.getColumnIndex(COLUMN_GOLDCOIN));
			ret.certification_company = cursor.getInt(cursor.getColumnIndex(COLUMN_CERTIFICATION_COMPANY));
			ret.certification_person = cursor.getInt(cursor.getColumnIndex(COLUMN_CERTIFICATION_PERSON));
			ret.creditlevel = cursor.getInt(cursor.getColumnIndex(COLUMN_CREDITLEVEL));
			ret.tradecars = cursor.getInt(cursor.getColumnIndex(COLUMN_TRADECARS));
			ret.rate = cursor.getString(cursor.getColumnIndex(COLUMN_RATE));
		}
		
		return ret;
	}
	
	/**
	 * 按id查找
	 * @param userid
	 * @return
	 */
	public UserInfoData getById(int userid) {
		// Null both when no row matches and when the database is not open.
		UserInfoData ret = null;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from ["+TABLE_NAME+"] where ["+COLUMN_ID+"]=?",
					new String[] {String.valueOf(userid)});
			
			// 找到相关数据
			if(cursor.moveToFirst()) {
				ret = cursorToUserInfo(cursor);
			}
			
			// The cursor is closed on both the found and the not-found path.
			cursor.close();
		}
		
		return ret;
	}
	
    /**
     * 获取全部
     * @return
     */
    public List<UserInfoData> getAll() {
	    // Stays null when the table is empty, so callers get null rather than an empty list and
	    // must check for it.
	    List<UserInfoData> ret = null ;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // select all
            String selectQuery = "select * from "+TABLE_NAME;
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows
            while (cursor.moveToNext()) {
                if(ret == null) {
                    ret = new ArrayList<UserInfoData>();
                }
                ret.add(cursorToUserInfo(cursor));
            }
            cursor.close();
        }

        return ret;
    }
}
