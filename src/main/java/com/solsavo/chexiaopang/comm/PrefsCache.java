/*
 * Persists app state in one private SharedPreferences file. Flags, counters and strings sit under
 * fixed keys. Serializable objects such as user info, list pages and stats are stored as Base64
 * text of Java-serialized bytes. Many keys are built from a fixed prefix plus an id, page, city
 * code or user id (or with a category id put in front), so one prefix covers many entries. Every
 * write commits at once and every read fetches the preferences again, so separate instances share
 * state only through the file. Object readers turn absent, empty or unreadable entries into null,
 * and writers log and drop IOExceptions.
 */
package com.solsavo.chexiaopang.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.CarStatData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.NewsItem;
import com.solsavo.chexiaopang.data.ResponseData;
import com.solsavo.chexiaopang.data.UserDetailData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.data.VersionData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint check on building SimpleDateFormat without an explicit Locale, which every
 * date helper below does, so patterns are applied with the device default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class PrefsCache {
	
	/**
	 * Every accessor opens this one preferences file, so renaming it leaves all previously stored
	 * values behind unread.
	 */
	private String prefsName = "chexiaopang";
	
	/**
	 * Key names and key prefixes: entries ending in "__" are mostly combined with an id or page,
	 * so the stored key is longer than the constant.
	 */
	private String userInfoKey = "__userinfo__";
	/**
	 * Used in two shapes: prefix + catid + "__" holds a page count, and prefix + catid + "__" +
	 * code holds a serialized list item; for catid 7 these are "__carlist__7__" and
	 * "__carlist__7__2".
	 */
	private String carListKey = "__carlist__";
	private String urgentListKey = "__urgentlistkey__";
	private String myUrgentListKey = "__myurgentlistkey__";
	private String urgentSaleListKey = "__urgentsalelistkey__";
	private String webSetListKey = "__websetlistkey__";
	private String versionKey = "__versionkey__";
	private String initAppKey = "__initappkey__";
	private String newsListKey = "__newslistkey__";
	private String personalCarListKey = "__personalcarlistkey__";
	/**
	 * The max-id and unread-count keys are plain ints and read back as 0 when never written.
	 */
	private String urgentBuyMaxIdKey = "__urgentbuymaxid__";
	private String urgentSaleMaxIdKey = "__urgentsalemaxid__";
	private String urgentBuyUnreadKey = "__urgentbuyunreadnum__";
	private String urgentSaleUnreadKey = "__urgentsaleunreadnum__";
	private String everydayOpenKey = "__everydayopen__";
	private String newCarNotificationKey = "__newcarinfo_notification__";
	private String lastCityListKey = "__lastcitylist__";
	private String checkLoginKey = "__v102checklogin__";
	private String initCityDataKey = "__INITCITYDATA__";
	private String initPinpaiDataKey = "__INITPINPAIDATA__NEW__";
	private String initChexiDataKey = "__INITCHEXIDATA__";
	private String initChexingDataKey = "__INITCHEXINGDATA__NEW__";
	private String sellKey = "__SELL__";
	private String bindBaiduPushKey = "__BINDBAIDUPUSH__";
	private String blockGroupKey = "__BLOCKGROUP__";
	private String searchKeyHistoryKey = "__searchkeyhistory__";
	private String receiveNotNotifyGroupKey = "__ReceiveNotNoifyGroup__";
	private String receiveNotNotifyGroupSetKey = "__ReceiveNotNoifyGroupSet__";
	private String indexHelpKey = "__indexhelp__";
	private String banMaxIdKey = "__banmaxid__";
	private String banUserKey = "__banuser__";
	private String filterChatKey = "__filter_chat__";
	private String filterContentKey = "__filter_content__";
	private String homePvKey = "__homepv__";
	/**
	 * These province and city keys are used as suffixes after a category id, not as prefixes.
	 */
	private String myProvinceIdKey = "__myprovince_id__";
	private String myProvinceNameKey = "__myprovince_name__";
	private String myCityIdKey = "__mycity_id__";
	private String myCityNameKey = "__mycity_name__";
	private String marketProvinceIdKey = "__market_province_id__";
	private String marketProvinceNameKey = "__market_province_name__";
	
	private String withdrawNameKey = "__withdraw_name__";
	private String withdrawBankKey = "__withdraw_bank__";
	private String withdrawAccountKey = "__withdraw_account__";
	
	private String ooAdKey = "__oo_ad__";
	
	private String personalWebSetKey = "__personal_webset__";
	
	/**
	 * Used for every preferences lookup; the class keeps no other state.
	 */
	private Context context;
	
	public PrefsCache(Context context) {
		this.context = context;
	}
	
	/**
	 * Each save opens a fresh editor and calls commit(), so the value is written synchronously
	 * before returning and the boolean result of commit is ignored.
	 */
	private void saveInt(String key, int value) {
		SharedPreferences.Editor editor = 
				context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	/**
	 * Public, so callers can write any key into the same file, including keys that match the
	 * prefixed ones below.
	 */
	public void saveString(String key, String value) {
		SharedPreferences.Editor editor = 
				context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	private void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Removing a key makes the getters fall back to their defaults (-1, null, false or the given
	 * default).
	 */
	private void removeKey(String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.commit();
	}
	
	private boolean hasKey(String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.contains(key);
	}
	
	/**
	 * Returns every stored entry; values are the String, Integer and Boolean objects written by
	 * the savers, including Base64 object strings.
	 */
	public Map<String, Object> getAll() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return (Map<String, Object>) prefs.getAll();
	}
	
	/**
	 * Absent keys read as -1; reading a key that holds a non-int value throws ClassCastException
	 * from SharedPreferences.
	 */
	private Integer getInt(String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, -1);
	}
	private Integer getIntOrDefault(String key, int defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}
	/**
	 * Absent keys read as null, which the object readers treat the same as an empty string.
	 */
	private String getString(String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}
	/**
	 * Absent keys read as false.
	 */
	private Boolean getBoolean(String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}
	private Boolean getBooleanOrDefault(String key, boolean defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}
	
	/**
	 * Read-and-remove: returns the stored int, or -1 when absent, and deletes the key in a
	 * separate commit, so a second call returns -1.
	 */
	public Integer takeInt(String key) {
		Integer value = this.getInt(key);
		this.removeKey(key);
		return value;
	}
	// 是否登录
	public boolean hasUserInfo() {
		// Login state is defined by whether the stored user object deserializes to non-null, so a
		// corrupted or unreadable entry also counts as logged out; each call deserializes the full
		// object.
		return this.getUserInfo() != null;
	}
	// 储存用户信息
	public void saveUserInfo(UserInfoData userinfo) {
		try {
			// Serializes the object to bytes, then encodes them with Base64 flags 0 (DEFAULT, with
			// line breaks), which the readers decode with the same flags.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(userinfo);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			// A null argument still writes a serialized null marker, which getUserInfo reads back
			// as null.
			this.saveString(userInfoKey, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 获取用户信息
	public UserInfoData getUserInfo() {
		UserInfoData userinfo;
		try {
			String str = this.getString(userInfoKey);
			// Absent (null) and empty strings both short-circuit to null without touching the
			// streams.
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				// Only ClassNotFoundException and IOException are caught, so an entry holding a
				// different serializable type surfaces as ClassCastException to the caller.
				userinfo = (UserInfoData)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return userinfo;
	}
	// 清除用户信息
	public void clearUserInfo() {
		this.removeKey(userInfoKey);
	}
	// 储存车列表的页数信息
	public void saveCarListInt(int catid, int page) {
		// Page count per category, e.g. catid 7 writes "__carlist__7__"; getCarListInt returns 0
		// until this has been called.
		String key = carListKey + String.valueOf(catid) + "__";
		this.saveInt(key, page);
	}
	// 获取车列表的页数信息
	public int getCarListInt(int catid) {
		String key = carListKey + String.valueOf(catid) + "__";
		return this.getIntOrDefault(key, 0);
	}
	// 储存列表项
	public void saveCarListItem(int catid, ResponseData data) {
		try {
			// The key suffix comes from data.code, so getCarListItem and removeCarListItem find
			// this entry only when their cartype equals that code; catid 7 and code 2 give
			// "__carlist__7__2".
			String key = carListKey + String.valueOf(catid) + "__" + data.code;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 删除列表项
	public void removeCarListItem(int catid, int cartype) {
		// Builds the same key as saveCarListItem for code == cartype and deletes it.
		String key = carListKey + String.valueOf(catid) + "__" + String.valueOf(cartype);
		this.removeKey(key);
	}
	// 获取列表项
	public ResponseData getCarListItem(int catid, int cartype) {
		ResponseData carinfoList;
		try {
			// Returns null when nothing was saved for this catid and cartype pair, or when the
			// entry cannot be decoded.
			String key = carListKey + String.valueOf(catid) + "__" + String.valueOf(cartype);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				carinfoList = (ResponseData)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return carinfoList;
	}
	// 储存急需买车列表
	public void saveUrgentList(int page, List<UserDetailData> urgentList) {
		try {
			// One entry per page number, e.g. page 1 maps to "__urgentlistkey__1" and page 11 to
			// "__urgentlistkey__11".
			String key = this.urgentListKey + String.valueOf(page);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(urgentList);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 删除急需买车列表
	public void removeUrgentList(int page, int id) {
		// The key depends only on page, so this clears the whole cached page.
		String key = urgentListKey + String.valueOf(page);
		this.removeKey(key);
	}
	// 获取急需买车列表
	public List<UserDetailData> getUrgentList(int page) {
		List<UserDetailData> urgentList;
		try {
			String key = this.urgentListKey + String.valueOf(page);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				// The cast is unchecked; element types are only checked when callers use the
				// elements.
				urgentList = (List<UserDetailData>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return urgentList;
	}
	
	// 储存我的急需买车、急需卖车
	public void saveMyUrgentList(int page, List<UserDetailData> list) {
		try {
			// Same per-page layout as the urgent list, under its own prefix, so the two caches
			// never overwrite each other.
			String key = this.myUrgentListKey + String.valueOf(page);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// 删除我的急需买车、急需卖车
	public void removeMyUrgentList(int page) {
		String key = this.myUrgentListKey + String.valueOf(page);
		this.removeKey(key);
	}
	// 获取我的急需买车、急需卖车
	public List<UserDetailData> getMyUrgentList(int page) {
		List<UserDetailData> myUrgentList;
		try {
			String key = this.myUrgentListKey + String.valueOf(page);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				myUrgentList = (List<UserDetailData>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return myUrgentList;
	}
	
	// 写入急需卖车列表缓存
	public void saveUrgentSaleList(int citycode, List<CarInfoData> list) {
		try {
			// Cached per city code, e.g. code 100 maps to "__urgentsalelistkey__100".
			String key = this.urgentSaleListKey + String.valueOf(citycode);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 删除急需卖车列表缓存
	public void removeUrgentSaleList(int citycode) {
		String key = this.urgentSaleListKey + String.valueOf(citycode);
		this.removeKey(key);
	}
	// 读入急需卖车列表缓存
	public List<CarInfoData> getUrgentSaleList(int citycode) {
		List<CarInfoData> list;
		try {
			String key = this.urgentSaleListKey + String.valueOf(citycode);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				list = (List<CarInfoData>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	// 写入网页集合缓存
	public void saveWebSetList(int citycode, List<VersionData> list) {
		try {
			// Cached per city code under its own prefix; the list holds VersionData entries.
			String key = this.webSetListKey + String.valueOf(citycode);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 删除网页集合缓存
	public void removeWebSetList(int citycode) {
		String key = this.webSetListKey + String.valueOf(citycode);
		this.removeKey(key);
	}
	// 读入网页集合缓存
	public List<VersionData> getWebSetList(int citycode) {
		List<VersionData> list;
		try {
			String key = this.webSetListKey + String.valueOf(citycode);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				list = (List<VersionData>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	/**
	 * Stores the current time as "yyyy-MM-dd HH:mm:ss" under "query_type_<timetype>_<catid>", e.g.
	 * timetype 1 and catid 5 give "query_type_1_5"; this key shape is not among the field
	 * constants above.
	 */
	public void saveQueryTime(int timetype, int catid) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeStr = dateFormat.format(System.currentTimeMillis());
		String key = "query_type_" + String.valueOf(timetype) + "_" + String.valueOf(catid);
		this.saveString(key, timeStr);
	}
	/**
	 * Returns null when never saved. Otherwise it parses the full stored timestamp and re-emits it
	 * as "MM-dd HH:mm", dropping year and seconds; if parsing fails the raw stored string is
	 * returned unchanged.
	 */
	public String getQueryTime(int timetype, int catid) {
		String key = "query_type_" + String.valueOf(timetype) + "_" + String.valueOf(catid);
		String timeStr = this.getString(key);
		if (!TextUtils.isEmpty(timeStr)) {
			try {
				String oldDateStr = "yyyy-MM-dd HH:mm:ss";
				String newDateStr = "MM-dd HH:mm";
				Date fromDate = parseDate(timeStr, oldDateStr);
				timeStr = formatDate(fromDate, newDateStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return timeStr;
	}
	/**
	 * Same lookup as getQueryTime with a caller-chosen output pattern; a null pattern falls back
	 * to the full pattern in formatDate, and an invalid pattern throws inside the try so the raw
	 * stored string is returned.
	 */
	public String getQueryTimeFormatted(int timetype, int catid, String format) {
		String key = "query_type_" + String.valueOf(timetype) + "_" + String.valueOf(catid);
		String timeStr = this.getString(key);
		if (!TextUtils.isEmpty(timeStr)) {
			try {
				String oldDateStr = "yyyy-MM-dd HH:mm:ss";
				String newDateStr = format;
				Date fromDate = parseDate(timeStr, oldDateStr);
				timeStr = formatDate(fromDate, newDateStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return timeStr;
	}
	// 储存版本号
	public void saveVersion(String v) {
		this.saveString(versionKey, v);
	}
	// 删除版本号
	public void removeVersion() {
		this.removeKey(versionKey);
	}
	// 检查版本号是否修改过
	public boolean checkVersionChanged(String v) {
		if(this.getString(versionKey) != null) {
			if(this.getString(versionKey).equals(v)) {
				this.removeVersion();
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	// 标记应用
	public void markInitApp() {
		// One-way flag: it is only ever set to true, and the read-before-write skips a commit when
		// already set.
		if(!this.getBooleanOrDefault(initAppKey, false)) {
			this.saveBoolean(initAppKey, true);
		}
	}
	public boolean isInitApp() {
		return this.getBooleanOrDefault(initAppKey, false);
	}
	// 保存新闻
	public void saveNewsList(int catid, List<NewsItem> newslist) {
		try {
			String key = this.newsListKey + String.valueOf(catid);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(newslist);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 删除新闻
	public void removeNewsList(int catid) {
		String key = this.newsListKey + String.valueOf(catid);
		this.removeKey(key);
	}
	// 读取新闻
	public List<NewsItem> getNewsList(int catid) {
		List<NewsItem> newslist;
		try {
			String key = this.newsListKey + String.valueOf(catid);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				newslist = (List<NewsItem>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return newslist;
	}
	// 写入个人车列表缓存
	public void savePersonalCarList(int uid, List<CarInfoData> list) {
		try {
			String key = this.personalCarListKey + String.valueOf(uid);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 删除个人车列表缓存
	public void removePersonalCarList(int uid) {
		String key = this.personalCarListKey + String.valueOf(uid);
		this.removeKey(key);
	}
	// 读入个人车列表缓存
	public List<CarInfoData> getPersonalCarList(int uid) {
		List<CarInfoData> list;
		try {
			String key = this.personalCarListKey + String.valueOf(uid);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				list = (List<CarInfoData>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	/**
	 * These max-id setters overwrite unconditionally; nothing here compares against the previous
	 * value.
	 */
	public void setUrgentBuyMaxId(int value) {
		this.saveInt(this.urgentBuyMaxIdKey, value);
	}
	public void setUrgentSaleMaxId(int value) {
		this.saveInt(this.urgentSaleMaxIdKey, value);
	}
	public int getUrgentBuyMaxId() {
		return this.getIntOrDefault(this.urgentBuyMaxIdKey, 0);
	}
	public int getUrgentSaleMaxId() {
		return this.getIntOrDefault(this.urgentSaleMaxIdKey, 0);
	}
	public void setUrgentBuyUnreadNum(int value) {
		this.saveInt(this.urgentBuyUnreadKey, value);
	}
	public void setUrgentSaleUnreadNum(int value) {
		this.saveInt(this.urgentSaleUnreadKey, value);
	}
	public int getUrgentBuyUnreadNum() {
		return this.getIntOrDefault(this.urgentBuyUnreadKey, 0);
	}
	public int getUrgentSaleUnreadNum() {
		return this.getIntOrDefault(this.urgentSaleUnreadKey, 0);
	}
	/**
	 * Reads the same key and default as getUrgentSaleUnreadNum, so both return the same value.
	 */
	public int getUrgentSaleUnreadCount() {
		return this.getIntOrDefault(this.urgentSaleUnreadKey, 0);
	}
	/**
	 * Stores today's date as "yyyy-MM-dd" in the device's default time zone.
	 */
	public void markEverydayOpen() {
		String value = formatNow("yyyy-MM-dd");
		this.saveString(this.everydayOpenKey, value);
	}
	/**
	 * Plain string equality with today's date, so this turns false after local midnight or if the
	 * stored value was written under a different day string.
	 */
	public boolean isEverydayOpenToday() {
		String today = formatNow("yyyy-MM-dd");
		String value = this.getString(this.everydayOpenKey);
		if(value != null) {
			if(today.equals(value)) {
				return true;
			}
		}
		return false;
	}
	public void setNewCarNotification(boolean value) {
		this.saveBoolean(this.newCarNotificationKey, value);
	}
	public boolean isNewCarNotification() {
		// Defaults to true, so notifications count as enabled until setNewCarNotification(false)
		// is stored.
		return this.getBooleanOrDefault(this.newCarNotificationKey, true);
	}
	// 储存选择的城市列表
	public void saveLastCityList(int uid, List<City> cityList) {
		try {
			// One saved city list per user id, e.g. uid 42 maps to "__lastcitylist__42".
			String key = this.lastCityListKey + String.valueOf(uid);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(cityList);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 删除选择的城市列表
	public void removeLastCityList(int uid) {
		String key = this.lastCityListKey + String.valueOf(uid);
		this.removeKey(key);
	}
	// 获取选择的城市列表
	public List<City> getLastCityList(int uid) {
		List<City> cityList;
		try {
			String key = this.lastCityListKey + String.valueOf(uid);
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				cityList = (List<City>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return cityList;
	}
	/**
	 * Only ever sets true; no method here clears it, so once set it persists until the file is
	 * cleared.
	 */
	public void setCheckLogin() {
		this.saveBoolean(this.checkLoginKey, true);
	}
	public boolean isCheckLogin() {
		return this.getBooleanOrDefault(this.checkLoginKey, false);
	}
	/**
	 * Each init flag is independent, one-way, and false until its setter runs.
	 */
	public void setInitCityData() {
		this.saveBoolean(this.initCityDataKey, true);
	}
	public boolean isInitCityData() {
		return this.getBooleanOrDefault(this.initCityDataKey, false);
	}
	public void setInitPinpaiData() {
		this.saveBoolean(this.initPinpaiDataKey, true);
	}
	public boolean isInitPinpaiData() {
		return this.getBooleanOrDefault(this.initPinpaiDataKey, false);
	}
	public void setInitChexiData() {
		this.saveBoolean(this.initChexiDataKey, true);
	}
	public boolean isInitChexiData() {
		return this.getBooleanOrDefault(this.initChexiDataKey, false);
	}
	public void setInitChexingData() {
		this.saveBoolean(this.initChexingDataKey, true);
	}
	public boolean isInitChexingData() {
		return this.getBooleanOrDefault(this.initChexingDataKey, false);
	}
	public void setSell(int value) {
		this.saveInt(this.sellKey, value);
	}
	public int getSell() {
		// Returns 100 when no value has been saved.
		return this.getIntOrDefault(this.sellKey, 100);
	}
	/**
	 * Push-binding flag; defaults to false when never set.
	 */
	public void setBindBaiduPush(boolean value) {
		this.saveBoolean(this.bindBaiduPushKey, value);
	}
	public boolean isBindBaiduPush() {
		return this.getBooleanOrDefault(this.bindBaiduPushKey, false);
	}
	// 忽略消息
	public void setBlockGroup(boolean value, String timeid) {
		// Keyed by prefix + timeid; a null timeid concatenates to the text "null". Passing false
		// stores an explicit false rather than removing the key.
		String key = this.blockGroupKey + timeid;
		this.saveBoolean(key, value);
	}
	public boolean isBlockGroup(String timeid) {
		String key = this.blockGroupKey + timeid;
		return this.getBooleanOrDefault(key, false);
	}
	// 储存搜索关键字记录
	public void saveSearchKeyHistory(ArrayList<String> records) {
		// Takes an ArrayList so the reader can cast back to the same concrete type; a null
		// argument stores a serialized null that reads back as null.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(records);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(this.searchKeyHistoryKey, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 获取搜索关键字记录
	public ArrayList<String> getSearchKeyHistory() {
		ArrayList<String> records;
		try {
			String key = this.searchKeyHistoryKey;
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				records = (ArrayList<String>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return records;
	}
	/**
	 * After removal getSearchKeyHistory returns null, not an empty list.
	 */
	public void removeSearchKeyHistory() {
		this.removeKey(this.searchKeyHistoryKey);
	}
	/**
	 * Separate marker so callers can tell a list that was never saved from one saved as empty or
	 * null.
	 */
	private void markReceiveNotNotifyGroupSet() {
		this.saveBoolean(this.receiveNotNotifyGroupSetKey, true);
	}
	public boolean isReceiveNotNotifyGroupSet() {
		return this.getBooleanOrDefault(this.receiveNotNotifyGroupSetKey, false);
	}
	// 接收没通知的群
	public void saveReceiveNotNotifyGroup(List<String> list) {
		try {
			// Marked before serialization, so the flag reads true even if the following write
			// fails.
			this.markReceiveNotNotifyGroupSet();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(this.receiveNotNotifyGroupKey, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	// 获取接收没通知的群
	public List<String> getReceiveNotNotifyGroup() {
		List<String> list;
		try {
			String key = this.receiveNotNotifyGroupKey;
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				list = (List<String>)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	
	public void markIndexHelp() {
		this.saveBoolean(this.indexHelpKey, true);
	}
	public boolean isIndexHelp() {
		return this.getBooleanOrDefault(this.indexHelpKey, false);
	}
	/**
	 * Stored per catid as a string; getBanMaxId returns null for a catid never saved.
	 */
	public void saveBanMaxId(int catid, String maxid) {
		String key = this.banMaxIdKey + String.valueOf(catid);
		this.saveString(key, maxid);
	}
	public String getBanMaxId(int catid) {
		String key = this.banMaxIdKey + String.valueOf(catid);
		String maxid = this.getString(key);
		return maxid;
	}
	/**
	 * Ban state is a per-user boolean key; unbanUser deletes the key, so isBanned then falls back
	 * to false.
	 */
	public void banUser(int userId) {
		String key = this.banUserKey + String.valueOf(userId);
		this.saveBoolean(key, true);
	}
	public void unbanUser(int userId) {
		String key = this.banUserKey + String.valueOf(userId);
		this.removeKey(key);
	}
	public boolean isBanned(int userId) {
		String key = this.banUserKey + String.valueOf(userId);
		return this.getBooleanOrDefault(key, false);
	}
	/**
	 * Stored as given; getFilterChat returns null when unset, with no built-in default.
	 */
	public void saveFilterChat(String regex) {
		this.saveString(this.filterChatKey, regex);
	}
	public String getFilterChat() {
		String key = this.filterChatKey;
		String regex = this.getString(key);
		return regex;
	}
	public void saveFilterContent(String regex) {
		this.saveString(this.filterContentKey, regex);
	}
	public String getFilterContent() {
		String key = this.filterContentKey;
		String regex = this.getString(key);
		// An unset or empty stored value falls back to the built-in pattern, so saving "" restores
		// the default.
		if(TextUtils.isEmpty(regex)) {
			// Four alternatives: a "1" followed by ten digits, runs of 5 to 15 digits, runs of 7
			// to 8 digits, and any run of non-slash characters ending in a dot plus one of the
			// listed suffixes.
			regex = "(1[0-9]{10})|([0-9]{5,15})|([0-9]{7,8})|([^//]*?\\.(com|cn|net|org|biz|info|cc|tv))";
		}
		return regex;
	}
	public void saveHomePv(CarStatData data, int cityid) {
		// Stats object cached per city id, e.g. cityid 3 maps to "__homepv__3".
		String key = this.homePvKey + String.valueOf(cityid);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			byte[] bytes = baos.toByteArray();
			String str = Base64.encodeToString(bytes, 0);
			this.saveString(key, str);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	public CarStatData getHomePv(int cityid) {
		CarStatData data;
		String key = this.homePvKey + String.valueOf(cityid);
		try {
			String str = this.getString(key);
			if (!TextUtils.isEmpty(str)) {
				byte[] bytes = Base64.decode(str, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				data = (CarStatData)ois.readObject();
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
	public void saveMyProvince(int catid, String provinceId, String provinceName) {
		// The category id goes before the suffix, e.g. catid 2 gives "2__myprovince_id__". Id and
		// name are saved in two separate commits, so a reader between them can see the new id with
		// the old name.
		String idKey = String.valueOf(catid) + this.myProvinceIdKey;
		String nameKey = String.valueOf(catid) + this.myProvinceNameKey;
		this.saveString(idKey, provinceId);
		this.saveString(nameKey, provinceName);
	}
	public String getMyProvinceId(int catid) {
		String key = String.valueOf(catid) + this.myProvinceIdKey;
		return this.getString(key);
	}
	public String getMyProvinceName(int catid) {
		String key = String.valueOf(catid) + this.myProvinceNameKey;
		return this.getString(key);
	}
	public void saveMyCity(int catid, String cityId, String cityName) {
		// Same catid-first layout as the province keys; both getters return null until saved.
		String idKey = String.valueOf(catid) + this.myCityIdKey;
		String nameKey = String.valueOf(catid) + this.myCityNameKey;
		this.saveString(idKey, cityId);
		this.saveString(nameKey, cityName);
	}
	public String getMyCityId(int catid) {
		String key = String.valueOf(catid) + this.myCityIdKey;
		return this.getString(key);
	}
	public String getMyCityName(int catid) {
		String key = String.valueOf(catid) + this.myCityNameKey;
		return this.getString(key);
	}
	public void saveMarketProvince(int catid, String provinceId, String provinceName) {
		// Market province values are kept separately from "my province" values for the same catid.
		String idKey = String.valueOf(catid) + this.marketProvinceIdKey;
		String nameKey = String.valueOf(catid) + this.marketProvinceNameKey;
		this.saveString(idKey, provinceId);
		this.saveString(nameKey, provinceName);
	}
	public String getMarketProvinceId(int catid) {
		String key = String.valueOf(catid) + this.marketProvinceIdKey;
		return this.getString(key);
	}
	public String getMarketProvinceName(int catid) {
		String key = String.valueOf(catid) + this.marketProvinceNameKey;
		return this.getString(key);
	}
	/**
	 * Each withdrawal field is stored as given in its own commit; its getter returns null until
	 * saved.
	 */
	public void saveWithdrawName(String name) {
		this.saveString(this.withdrawNameKey, name);
	}
	public void saveWithdrawBank(String bank) {
		this.saveString(this.withdrawBankKey, bank);
	}
	public void saveWithdrawAccount(String account) {
		this.saveString(this.withdrawAccountKey, account);
	}
	public String getWithdrawName() {
		return this.getString(this.withdrawNameKey);
	}
	public String getWithdrawBank() {
		return this.getString(this.withdrawBankKey);
	}
	public String getWithdrawAccount() {
		return this.getString(this.withdrawAccountKey);
	}
	
	/**
	 * A single string value that each call replaces; getOoAd returns null until one is saved.
	 */
	public void saveOoAd(String url) {
		this.saveString(this.ooAdKey, url);
	}
	public String getOoAd() {
		return this.getString(this.ooAdKey);
	}
	
	public void savePersonalWebSet(String personalWebSet) {
		// A null or empty input is stored as "0", so it stays distinguishable from the "-1" that
		// getPersonalWebSet returns when nothing is stored.
		if(TextUtils.isEmpty(personalWebSet))
		{
			this.saveString(this.personalWebSetKey, "0");
		}
		else
		{
			this.saveString(this.personalWebSetKey, personalWebSet);
		}
	}
	
	public String getPersonalWebSet() {
		// "-1" means no value is stored, or an empty one was written directly through saveString.
		String personalWebSet = this.getString(this.personalWebSetKey);
		if(TextUtils.isEmpty(personalWebSet))
		{
			personalWebSet = "-1";
		}
		return personalWebSet;
	}
	
	/**
	 * A null format falls back to the full "yyyy-MM-dd HH:mm:ss" pattern; a new formatter is built
	 * per call, so no formatter instance is shared between threads.
	 */
	private String formatDate(Date source, String format) 
     {
         if (null == format || "" == format) 
         {
        	 format = "yyyy-MM-dd HH:mm:ss";
 		}
       SimpleDateFormat dateFormat = new SimpleDateFormat(format);
       return dateFormat.format(source);
     }
	/**
	 * Parses and re-formats with the same pattern, returning "" when parsing fails, since toDate
	 * keeps its initial empty value.
	 */
	private String reformatDate(String fromDate, String format) 
	{
		String toDate = "";
		SimpleDateFormat dateFormat;
		if (null == format || "" == format) 
		{
			format = "yyyy-MM-dd HH:mm:ss";
		}
		dateFormat = new SimpleDateFormat(format);
		try {
			toDate = dateFormat.format(parseDate(fromDate, format));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toDate;
	}
	/**
	 * Any parse failure, including a null source or bad pattern, is rethrown as a generic
	 * Exception with a fixed message and no cause attached, which the callers catch and log.
	 */
	private Date parseDate(String source, String format) throws Exception 
     {
         try 
         {
             SimpleDateFormat dateFormat;
             if (null == format || "" == format) 
             {
            	 format = "yyyy-MM-dd HH:mm:ss";
 			}
             dateFormat = new SimpleDateFormat(format);
             return dateFormat.parse(source);
             
          } catch (Exception e) 
          {
             throw new Exception("Date String Error!");
          }
     }
	/**
	 * Formats the current time in the device's default time zone; markEverydayOpen and
	 * isEverydayOpenToday rely on both calls using the same "yyyy-MM-dd" pattern.
	 */
	private String formatNow(String format) 
     {
         Date now = new Date();
         if (null == format || "" == format) 
         {
        	 format = "yyyy-MM-dd HH:mm:ss";
 		}
       SimpleDateFormat dateFormat = new SimpleDateFormat(format);
       return dateFormat.format(now);
     }
	
}
