/*
 * Keeps a per-user local copy of favorite CarInfoData records in one table, each row tagged with
 * the caller's uid and the car's id. replaceAll drops every row for one uid and inserts the given
 * list. save deletes any row for the same uid and id and then inserts, so saving again replaces
 * the row. delete and isFavorite look rows up by that same pair. getByUser reads one user's rows,
 * with the highest autoid first, mapping each through toFavorite. The singleton shares one helper
 * built from the application context.
 */
package com.solsavo.chexiaopang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavo.chexiaopang.data.CarInfoData;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao {
	public static final String TABLE_NAME = "db_collect";
	/**
	 * None of the inserts here set this column. It is used only to sort getByUser results in
	 * descending order.
	 */
	public static final String AUTO_ID = "autoid";

	public static final String USER_ID = "uid";
	public static final String ID = "id";
	public static final String MODEL_ID = "mid";
	public static final String AREA_ID = "areaid";
	public static final String TITLE = "title";
	public static final String PRICE = "price";
	public static final String LOGO = "logo";
	public static final String PICS = "pics";
	public static final String IS_COMPANY = "iscompany";
	public static final String CHE_LING = "cheling";
	public static final String PAI_FANG = "paifang";
	public static final String LINK_NAME = "linkname";
	public static final String LINK_NUMBER = "linknumber1";
	public static final String INFO = "info";
	public static final String INSERT_TIME = "inserttime";
	public static final String UPDATE_TIME = "updatetime";
	public static final String COLOR = "yanse";
	public static final String REG_DATE = "shangpai";
	public static final String MAINTENANCE = "baoyang";
	public static final String ACCIDENT = "shigu";
	public static final String INSPECTION = "nianjian";
	public static final String COMPULSORY_INSURANCE = "jiaoqiangxian";
	public static final String COMMERCIAL_INSURANCE = "shangyexian";
	public static final String MILEAGE = "licheng";
	public static final String PINPAI_NAME = "pinpainame";
	public static final String CHEXI_NAME = "chexiname";
	public static final String CITY_NAME = "cityname";
	public static final String PROVINCE = "province";
	public static final String CERTIFICATION_PERSON = "certification_person";
	public static final String CERTIFICATION_COMPANY = "certification_company";

	/**
	 * Created by the first getInstance call and reused by every later call.
	 */
	private static FavoriteDao INSTANCE;
	private CarDatabaseHelper dbHelper;

	private FavoriteDao(Context context) {
		dbHelper = CarDatabaseHelper.getInstance(context);
	}

	public static FavoriteDao getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new FavoriteDao(context.getApplicationContext());
		}
		return INSTANCE;
	}

	/**
	 * 远程全部记录至本地库
	 * 
	 * @param list
	 */
	public void replaceAll(List<CarInfoData> list, int uid) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if (database.isOpen()) {
			// The uid is an int appended directly into the SQL. Only this user's rows are deleted,
			// and other users' favorites stay in place.
			String sql = "delete from [" + TABLE_NAME + "] where ["
					+ USER_ID + "]=" + uid;
			database.execSQL(sql);

			// The delete above runs even when the list is null or empty. For example,
			// replaceAll(null, 5) leaves user 5 with no favorites.
			if (list != null && list.size() > 0) {
				for (CarInfoData item : list) {
					ContentValues cv = new ContentValues();
					// The uid comes from the parameter, not from the item, so every row inserted
					// here belongs to the given user.
					cv.put(USER_ID, uid);

					cv.put(ID, item.id);
					cv.put(MODEL_ID, item.mid);
					cv.put(AREA_ID, item.areaid);
					cv.put(TITLE, item.title);
					cv.put(PRICE, item.price);
					cv.put(LOGO, item.logo);
					cv.put(PICS, item.pics);
					cv.put(IS_COMPANY, item.iscompany);
					cv.put(CHE_LING, item.cheling);
					cv.put(PAI_FANG, item.paifang);
					cv.put(LINK_NAME, item.linkname);
					cv.put(LINK_NUMBER, item.linknumber1);
					cv.put(INFO, item.info);
					cv.put(INSERT_TIME, item.inserttime);
					cv.put(UPDATE_TIME, item.updatetime);
					cv.put(COLOR, item.yanse);
					cv.put(REG_DATE, item.shangpai);
					cv.put(MAINTENANCE, item.baoyang);
					cv.put(ACCIDENT, item.shigu);
					cv.put(INSPECTION, item.nianjian);
					cv.put(COMPULSORY_INSURANCE, item.jiaoqiangxian);
					cv.put(COMMERCIAL_INSURANCE, item.shangyexian);
					cv.put(MILEAGE, item.licheng);
					cv.put(PINPAI_NAME, item.pinpainame);
					cv.put(CHEXI_NAME, item.chexiname);
					cv.put(CITY_NAME, item.cityname);
					cv.put(PROVINCE, item.province);
					cv.put(CERTIFICATION_PERSON, item.certificationPerson);
					cv.put(CERTIFICATION_COMPANY, item.certificationCompany);
					// Each item gets its own insert. The column set matches save and toFavorite,
					// so a new field must be added in all three places.
					database.insert(TABLE_NAME, null, cv);
				}
			}

		}
	}

	/**
	 * 保存 or 更新(存在则更新，不存在则新增)
	 * 
	 * @param item
	 */
	public void save(CarInfoData item,int uid) {
		if (item != null) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			if (database.isOpen()) {
				// The rows to replace are matched on both uid and car id, so the same car saved by
				// another user is left alone.
				String sql = "[" + USER_ID + "] = ? and [" + ID + "] = ?";
				// 先删除存在于本地数据库的收藏
				database.delete(TABLE_NAME, sql, new String[] {
						String.valueOf(uid), String.valueOf(item.id) });

				ContentValues cv = new ContentValues();
				cv.put(USER_ID, uid);
				cv.put(ID, item.id);
				cv.put(MODEL_ID, item.mid);
				cv.put(AREA_ID, item.areaid);
				cv.put(TITLE, item.title);
				cv.put(PRICE, item.price);
				cv.put(LOGO, item.logo);
				cv.put(PICS, item.pics);
				cv.put(IS_COMPANY, item.iscompany);
				cv.put(CHE_LING, item.cheling);
				cv.put(PAI_FANG, item.paifang);
				cv.put(LINK_NAME, item.linkname);
				cv.put(LINK_NUMBER, item.linknumber1);
				cv.put(INFO, item.info);
				cv.put(INSERT_TIME, item.inserttime);
				cv.put(UPDATE_TIME, item.updatetime);
				cv.put(COLOR, item.yanse);
				cv.put(REG_DATE, item.shangpai);
				cv.put(MAINTENANCE, item.baoyang);
				cv.put(ACCIDENT, item.shigu);
				cv.put(INSPECTION, item.nianjian);
				cv.put(COMPULSORY_INSURANCE, item.jiaoqiangxian);
				cv.put(COMMERCIAL_INSURANCE, item.shangyexian);
				cv.put(MILEAGE, item.licheng);
				cv.put(PINPAI_NAME, item.pinpainame);
				cv.put(CHEXI_NAME, item.chexiname);
				cv.put(CITY_NAME, item.cityname);
				cv.put(PROVINCE, item.province);
				cv.put(CERTIFICATION_PERSON, item.certificationPerson);
				cv.put(CERTIFICATION_COMPANY, item.certificationCompany);
				// Following the delete above, this row is the only one save leaves for this uid
				// and id pair.
				database.insert(TABLE_NAME, null, cv);
			}
		}
	}

	/**
	 * 根据游标填充收藏汽车记录
	 * 
	 * @param cursor
	 * @return
	 */
	private CarInfoData toFavorite(Cursor cursor) {
		// The cursor must already sit on a row. uid and autoid are not read back, so the returned
		// record does not say which user owns it.
		CarInfoData car = null;
		if (cursor != null) {
			car = new CarInfoData();
			car.id = cursor.getInt(cursor.getColumnIndex(ID));
			car.mid = cursor.getInt(cursor.getColumnIndex(MODEL_ID));
			car.areaid = cursor.getInt(cursor.getColumnIndex(AREA_ID));
			car.title = cursor.getString(cursor.getColumnIndex(TITLE));
			// price and mileage are read as doubles. The certification flags, accident and
			// maintenance are read as ints.
			car.price = cursor.getDouble(cursor.getColumnIndex(PRICE));
			car.logo = cursor.getString(cursor.getColumnIndex(LOGO));
			car.pics = cursor.getString(cursor.getColumnIndex(PICS));
			car.iscompany = cursor.getInt(cursor.getColumnIndex(IS_COMPANY));
			car.cheling = cursor.getInt(cursor.getColumnIndex(CHE_LING));
			car.paifang = cursor.getInt(cursor.getColumnIndex(PAI_FANG));
			car.linkname = cursor.getString(cursor.getColumnIndex(LINK_NAME));
			car.linknumber1 = cursor.getString(cursor
					.getColumnIndex(LINK_NUMBER));
			car.info = cursor.getString(cursor.getColumnIndex(INFO));
			car.inserttime = cursor.getString(cursor.getColumnIndex(INSERT_TIME));
			car.updatetime = cursor.getString(cursor.getColumnIndex(UPDATE_TIME));
			car.yanse = cursor.getString(cursor.getColumnIndex(COLOR));
			car.shangpai = cursor.getString(cursor.getColumnIndex(REG_DATE));
			car.baoyang = cursor.getInt(cursor.getColumnIndex(MAINTENANCE));
			car.shigu = cursor.getInt(cursor.getColumnIndex(ACCIDENT));
			car.nianjian = cursor.getString(cursor.getColumnIndex(INSPECTION));
			car.jiaoqiangxian = cursor.getString(cursor
					.getColumnIndex(COMPULSORY_INSURANCE));
			car.shangyexian = cursor.getString(cursor
					.getColumnIndex(COMMERCIAL_INSURANCE));
			car.licheng = cursor.getDouble(cursor.getColumnIndex(MILEAGE));
			car.pinpainame = cursor.getString(cursor
					.getColumnIndex(PINPAI_NAME));
			car.chexiname = cursor.getString(cursor.getColumnIndex(CHEXI_NAME));
			car.cityname = cursor.getString(cursor.getColumnIndex(CITY_NAME));
			car.province = cursor.getString(cursor.getColumnIndex(PROVINCE));
			car.certificationCompany = cursor
					.getInt(cursor.getColumnIndex(CERTIFICATION_COMPANY));
			car.certificationPerson = cursor
					.getInt(cursor.getColumnIndex(CERTIFICATION_PERSON));
		}
		return car;
	}

	/**
	 * 按照指定用户id查询收藏记录
	 * @param uid
	 * @return
	 */
	public List<CarInfoData> getByUser(int uid) {
		List<CarInfoData> list = null;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		if (database.isOpen()) {
			// Rows with a larger autoid come first in the result.
			Cursor cursor = database.rawQuery("select * from [" + TABLE_NAME
					+ "] where [" + USER_ID + "]= ? " + "Order By ["
					+ AUTO_ID + "] DESC",
					new String[] { String.valueOf(uid) });
			while (cursor.moveToNext()) {
				CarInfoData item = toFavorite(cursor);
				if (item != null) {
					if (list == null) {
						list = new ArrayList<CarInfoData>();
					}
					list.add(item);
				}
			}
			cursor.close();
		}
		// The list is created lazily, so a user with no favorites gets null, not an empty list.
		return list;
	}

	/**
	 * 删除
	 * 
	 * @param id
	 * @param uid
	 */
	public void delete(int uid, int id) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if (database.isOpen()) {
			// Deletes only the row matching both uid and car id. A pair with no row changes
			// nothing.
			database.delete(
					TABLE_NAME,
					"[" + USER_ID + "]=? and [" + ID + "]=?",
					new String[] { String.valueOf(uid), String.valueOf(id) });
		}
	}

	/**
	 * 判断是否收藏
	 * 
	 * @param id
	 * @param uid
	 * @return
	 */
	public boolean isFavorite(int uid, int id) {
		boolean isFavorite = false;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		if (database.isOpen()) {
			// cnt stays 0 when the count row cannot be read. Any count of 1 or more gives true.
			int cnt = 0;
			String sql = "select count(*) from [" + TABLE_NAME + "] where ["
					+ USER_ID + "] = ? and [" + ID + "] = ? ";
			Cursor cursor = database.rawQuery(sql, new String[] {
					String.valueOf(uid), String.valueOf(id) });
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(0);
			}
			cursor.close();
			if (cnt > 0) {
				isFavorite = true;
			}
		}
		return isFavorite;
	}
}
