/*
 * Keeps a list of LogisticsData objects per mid in the db_webapp table. replaceByMid clears that
 * mid's rows and inserts the whole list in one compound statement, and getByMid reads them back
 * ordered by the id column. The object's fields are stored in the web-app columns: company in
 * title, status in img1, time in img2, remark in img3 and number in url. cursorToWebApp reverses
 * exactly this mapping.
 */
package com.solsavo.chexiaopang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.LogisticsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器应用对象数据表操作类
 * 
 */
public class WebAppDao {
	
	/** 数据表 */
	public static final String TABLE_NAME = "db_webapp";
	
	/** id */
	public static final String COLUMN_ID = "id";
	/** mid */
	public static final String COLUMN_MID = "mid";
	/** 标题 */
	public static final String COLUMN_TITLE = "title";
	/** 图片1 */
	public static final String COLUMN_IMG1 = "img1";
	/** 图片2 */
	public static final String COLUMN_IMG2 = "img2";
	/** 图片3 */
	public static final String COLUMN_IMG3 = "img3";
	/** 链接地址 */
	public static final String COLUMN_URL = "url";
	
	private static WebAppDao instance;
	CarDatabaseHelper dbHelper;
	
	private WebAppDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static WebAppDao getInstance(Context context) {
		if(instance == null) {
			instance = new WebAppDao(context.getApplicationContext());
		}
		return instance;
	}

	// 转义单引号，避免拼接SQL时出错
	private static String escape(String value) {
		// Same quoting as the user table: null becomes the SQL keyword null, and quotes inside
		// text are doubled.
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * 替换
	 * @param uniquelist
	 * @param mid
	 */
	public void replaceByMid(List<LogisticsData> uniquelist, int mid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()) {
			// 按mid删除，避免出现重复记录
			db.execSQL("delete from ["+TABLE_NAME+"] where ["+COLUMN_MID+"]="+String.valueOf(mid));
			
			if(uniquelist!=null && uniquelist.size()>0) {
				String uniqueId = "";
				for(LogisticsData item:uniquelist) {
					// Same compound insert scheme as UserInfoDao.saveAll; the id column is not
					// supplied by this insert.
					if(uniqueId == "") {
						// Placeholder order is mid, company, status, time, remark, number,
						// matching the column list mid, title, img1, img2, img3, url built below.
						uniqueId = String.format(" select %d, %s, %s, %s, %s, %s",
								mid,
								escape(item.company),
								escape(item.status),
								escape(item.time),
								escape(item.remark),
								escape(item.number));
					} else {
						uniqueId += String.format(" union all select %d, %s, %s, %s, %s, %s",
								mid,
								escape(item.company),
								escape(item.status),
								escape(item.time),
								escape(item.remark),
								escape(item.number));
					}
				}
				String sql = "insert into ["+TABLE_NAME+"] " +
						"(["+COLUMN_MID+"], " +
						"["+COLUMN_TITLE+"], " +
						"["+COLUMN_IMG1+"], " +
						"["+COLUMN_IMG2+"], " +
						"["+COLUMN_IMG3+"], " +
						"["+COLUMN_URL+"]) " + uniqueId;
				db.execSQL(sql);
			}
		}
	}

    /**
     * 将cursor中的数据转化成对象
     * @param cursor 搜索结果所在的cursor
     * @return
     */
    private LogisticsData cursorToWebApp(Cursor cursor) {
        // Takes the current row of a cursor the caller has already positioned; each column is
        // looked up by name.
        LogisticsData ret = null;

        if(cursor != null) {
            ret = new LogisticsData();
            ret.company = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            ret.number = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
            ret.status = cursor.getString(cursor.getColumnIndex(COLUMN_IMG1));
            ret.time = cursor.getString(cursor.getColumnIndex(COLUMN_IMG2));
            ret.remark = cursor.getString(cursor.getColumnIndex(COLUMN_IMG3));
        }

        return ret;
    }

    /**
     * 按mid获取
     * @param mid
     * @return
     */
    public List<LogisticsData> getByMid(int mid) {
        // Null when the mid has no rows; otherwise the rows come back in ascending id order.
        List<LogisticsData> ret = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // select by mid
            String selectQuery = "select * from ["+TABLE_NAME+"]" +
                    " where ["+COLUMN_MID+"]="+String.valueOf(mid)+
                    " Order by ["+COLUMN_ID+"] asc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows
            while (cursor.moveToNext()) {
                if(ret == null) {
                    ret = new ArrayList<LogisticsData>();
                }
                ret.add(cursorToWebApp(cursor));
            }
            cursor.close();
        }

        return ret;
    }
}
