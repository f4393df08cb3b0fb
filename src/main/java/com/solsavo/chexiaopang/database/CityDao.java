/*
 * Stores City rows in one table keyed by the id column, and splits them by pid when reading.
 * getProvinceByArea matches rows whose pid is 0, and getCityByArea matches rows whose pid is above
 * 0. save and saveAll first delete any rows with the same ids and then insert, so saving an id
 * again replaces its row instead of adding one. update instead changes an existing row in place.
 * Every reader maps rows through toCity, and all methods share the singleton's helper, which is
 * built from the application context.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solsavo.chexiaopang.data.City;

import java.util.ArrayList;
import java.util.List;

public class CityDao {

    private static CityDao INSTANCE;
    /**
     * Table read and written by every method here.
     */
    public static final String TABLE_NAME = "db_city";
    // SQLite's default upper bound on the number of terms in one compound select.
    private static final int MAX_COMPOUND_SELECT = 500;

    public static final String ID          = "id";
    public static final String PID         = "pid";         // 父行政区ID
    public static final String AREA        = "area";        // 汉字名称
    /**
     * The column is named index, which is an SQL keyword, so it is wrapped in brackets whenever it
     * is written. toCity reads it without brackets because result column names come back plain.
     */
    public static final String INDEX       = "index";
    public static final String PY_INDEX    = "py_index";    // 汉语拼音首字母
    public static final String PY          = "py";          // 汉语拼音完全名称
    public static final String SHORT_NAME  = "short";       // 短名称，例如“深圳市福田区”的短名称为“福田区”
    public static final String ZXS         = "zxs";         // 是否是直辖市
    public static final String PROVINCE    = "province";    // 省份名称

    private CarDatabaseHelper dbHelper;

    private CityDao(Context context) {
        dbHelper = CarDatabaseHelper.getInstance(context);
    }

    public static CityDao getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CityDao(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * 保存 or 更新(存在则更新，不存在则新增)
     *
     * @param city null时不处理
     */
    public void save(City city) {
        if (city != null) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database.isOpen()) {

                // 先删除原数据
                database.delete(TABLE_NAME, "[" + ID + "]=?", new String[]{String.valueOf(city.id)});
                // Together with the delete above, this makes saving an existing id replace that
                // row, while a new id simply gets a new row.
                ContentValues cv = new ContentValues();
                cv.put(ID, city.id);
                cv.put(PID, city.pid);
                cv.put(AREA, city.area);
                // Brackets are needed here because index is a keyword. Without them, the insert's
                // column list would not parse.
                cv.put("[" + INDEX + "]", city.index);
                cv.put(PY_INDEX, city.pyIndex);
                cv.put(PY, city.py);
                cv.put(SHORT_NAME, city.shortName);
                cv.put(ZXS, city.zxs);
                cv.put(PROVINCE, city.province);
                database.insert(TABLE_NAME, null, cv);
            }
        }
    }

    /**
     * 批量保存 or 更新(存在则更新，不存在则新增)
     *
     * @param list null、length=0时不处理
     */
    public void saveAll(List<City> list) {
        if (list != null && list.size() > 0) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database.isOpen()) {
                // 先删除原数据
                String ids = "";
                // Builds a comma-separated id list. For example, cities 3 and 7 give "3,7", and
                // the delete becomes "where [id] in (3,7)".
                for (City item : list) {
                    if (TextUtils.isEmpty(ids)) {
                        ids += String.valueOf(item.id);
                    } else {
                        ids += "," + String.valueOf(item.id);
                    }
                }
                // Removing every listed id first lets the insert statements below act as
                // replacements for existing rows.
                database.execSQL("delete from [" + TABLE_NAME + "] where [" + ID + "] in (" + ids + ")");

                // 用一条 insert ... select ... union all 语句批量插入
                String values = "";
                // Builds one statement out of each run of up to MAX_COMPOUND_SELECT items. The first
                // item of a run becomes " select ..." and every later one " union all select ...".
                // For example, two cities give " select 1, 0, 'A', ... union all select 2, 1, 'B',
                // ...". Text values go through escape, which quotes them, so quotes inside names do
                // not end the literal.
                List<String> chunks = new ArrayList<String>();
                int terms = 0;
                for (City item : list) {
                    // Once a chunk reaches the limit, it is stored and a new one begins. For
                    // example, 1200 cities give chunks of 500, 500 and 200 selects, which become
                    // three insert statements.
                    if (terms == MAX_COMPOUND_SELECT) {
                        chunks.add(values);
                        values = "";
                        terms = 0;
                    }
                    terms++;
                    // This is true at the start of each chunk, because values was last assigned
                    // the literal empty string there.
                    if (values == "") {
                        // The order of the format arguments must match the column list in sql. %d
                        // takes id, pid and zxs as numbers, while text columns go through escape.
                        values = String.format(" select %d, %d, %s, %s, %s, %s, %s, %d, %s",
                                item.id,
                                item.pid,
                                escape(item.area),
                                escape(item.index),
                                escape(item.pyIndex),
                                escape(item.py),
                                escape(item.shortName),
                                item.zxs,
                                escape(item.province));
                    } else {
                        values += String.format(" union all select %d, %d, %s, %s, %s, %s, %s, %d, %s",
                                item.id,
                                item.pid,
                                escape(item.area),
                                escape(item.index),
                                escape(item.pyIndex),
                                escape(item.py),
                                escape(item.shortName),
                                item.zxs,
                                escape(item.province));
                    }
                }
                // Each chunk is appended to this prefix, giving "insert into [db_city] ([id], ...)
                // select ... union all select ...".
                String sql = "insert into [" + TABLE_NAME + "] (" +
                        "[" + ID + "], " +
                        "[" + PID + "], " +
                        "[" + AREA + "], " +
                        "[" + INDEX + "], " +
                        "[" + PY_INDEX + "], " +
                        "[" + PY + "], " +
                        "[" + SHORT_NAME + "], " +
                        "[" + ZXS + "], " +
                        "[" + PROVINCE + "]" +
                        ") ";

                // The final chunk is only added after the loop. Because the list is non-empty, it
                // always holds at least one select.
                chunks.add(values);
                for (String chunk : chunks) {
                    // Running one statement per chunk keeps every compound select within
                    // MAX_COMPOUND_SELECT terms.
                    database.execSQL(sql + chunk);
                }
            }
        }
    }

    /**
     * SQL字符串中的单引号转义
     */
    private static String escape(String value) {
        // Doubles each single quote and wraps the value in single quotes as an SQL literal. For
        // example, O'Hara becomes 'O''Hara'. A null input returns NULL.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * 删除
     *
     */
    public void delete(int id) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            // Removes the row with this id. An id with no row changes nothing.
            database.delete(TABLE_NAME, "[" + ID + "]=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * 更新
     *
     * @param city
     */
    public void update(City city) {
        // update only rewrites an existing row with city.id. When no such row exists, nothing is
        // changed and, unlike save, no row is added.
        if (city != null) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put(PID, city.pid);
                cv.put(AREA, city.area);
                cv.put("[" + INDEX + "]", city.index);
                cv.put(PY_INDEX, city.pyIndex);
                cv.put(PY, city.py);
                cv.put(SHORT_NAME, city.shortName);
                cv.put(ZXS, city.zxs);
                cv.put(PROVINCE, city.province);
                database.update(TABLE_NAME, cv, "[" + ID + "]=?", new String[]{String.valueOf(city.id)});
            }
        }
    }

    /**
     * The caller must have moved the cursor onto a row first. A null cursor gives null, and
     * otherwise each column is copied into a new City.
     */
    private City toCity(Cursor cursor) {
        City city = null;
        if (cursor != null) {
            city = new City();
            city.id = cursor.getInt(cursor.getColumnIndex(ID));
            city.pid = cursor.getInt(cursor.getColumnIndex(PID));
            city.area = cursor.getString(cursor.getColumnIndex(AREA));
            city.index = cursor.getString(cursor.getColumnIndex(INDEX));
            city.pyIndex = cursor.getString(cursor.getColumnIndex(PY_INDEX));
            city.py = cursor.getString(cursor.getColumnIndex(PY));
            city.shortName = cursor.getString(cursor.getColumnIndex(SHORT_NAME));
            city.zxs = cursor.getInt(cursor.getColumnIndex(ZXS));
            city.province = cursor.getString(cursor.getColumnIndex(PROVINCE));
        }
        return city;
    }

    /**
     * 根据ID查询记录
     *
     * @param id
     * @return
     */
    public City getById(int id) {
        City city = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from [" + TABLE_NAME + "] where [" + ID + "]=?", new String[]{String.valueOf(id)});
            // Only the first matching row is returned, and the method returns null when nothing
            // matches.
            if (cursor.moveToFirst()) {
                city = toCity(cursor);
            }
            cursor.close();
        }
        return city;
    }

    /**
     * 根据地区名称查询记录
     *
     * @param area
     * @return
     */
    public City getCityByArea(String area) {
        City city = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            // The pid > 0 filter leaves out rows with pid 0. So a name held by both a pid-0 row
            // and a child row returns only the child.
            Cursor cursor = database.rawQuery("select * from [" + TABLE_NAME + "] where [" + AREA + "]=? and [" + PID + "]>0", new String[]{area});
            if (cursor.moveToFirst()) {
                city = toCity(cursor);
            }
            cursor.close();
        }
        return city;
    }

    /**
     * 根据地区名称查询省
     *
     * @param area
     * @return
     */
    public City getProvinceByArea(String area) {
        City city = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            // Only rows with pid 0 match, the reverse of the filter in getCityByArea.
            Cursor cursor = database.rawQuery("select * from [" + TABLE_NAME + "] where [" + AREA + "]=? and [" + PID + "]=0", new String[]{area});
            if (cursor.moveToFirst()) {
                city = toCity(cursor);
            }
            cursor.close();
        }
        return city;
    }

    /**
     * 查询全部记录
     *
     * @return len:0 时返回null
     */
    public List<City> getAll() {
        // The list is created on the first row, so an empty table gives null rather than an empty
        // list.
        List<City> result = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                if (result == null) {
                    result = new ArrayList<City>();
                }
                City city = toCity(cursor);
                result.add(city);
            }
            cursor.close();
        }
        return result;
    }



}
