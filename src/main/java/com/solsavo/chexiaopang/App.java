/*
 * Application subclass that keeps process-wide state in statics: the context, four
 * SharedPreferences files opened in onCreate, a lazily built PrefsCache, the chat helper, and
 * in-memory car lists backed by PrefsCache under fixed numeric keys. Each list loader checks its
 * memory copy first, falls back to getDataStore().getCarListItem(version, key), and turns an empty
 * list into null. Setters fill only the memory side, and the clear methods drop both sides. It
 * also builds TalkUser records for chat peers and maps user ids to prefixed usernames through
 * AppInfo.
 */
package com.solsavo.chexiaopang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.AddressData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.ResponseData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CarDatabaseHelper;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: App实例类
 */
@SuppressLint("DefaultLocale")
public class App extends FrontiaApplication {

	/**
	 * Set in onCreate, so getInstance() returns null until the platform has created the
	 * application.
	 */
	private static App instance;
	/**
	 * Created when the class loads, before any context exists; onInit in onCreate gives it the
	 * context later.
	 */
	public static HXHelper hxHelper = new HXHelper();
	
	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Assigned first, because the preference files and the chat initialisation below both read
		// appContext.
		appContext = this;
		instance = this;
		
		// Mode 0 is Context.MODE_PRIVATE.
		choicePriceprefs= appContext.getSharedPreferences("choicepricelist", 0);
		choiceChexiPrefs = appContext.getSharedPreferences("choicechexilist",0);
		choiceYearPrefs = appContext.getSharedPreferences("choiceyearlist", 0);
		choiceTypePrefs = appContext.getSharedPreferences("choicetype", 0);
		
		// The result is only logged, so startup continues even if chat initialisation reports
		// failure.
		boolean isInit = hxHelper.onInit(appContext);
		Log.v("test","init easemob:"+isInit);
	}

	public static Context appContext;
	public static SharedPreferences choicePriceprefs;
	public static SharedPreferences choiceChexiPrefs;
	public static SharedPreferences choiceYearPrefs;
	public static SharedPreferences choiceTypePrefs;

	/**
	 * 获得缓存实例
	 * @return
	 */
	public PrefsCache getDataStore(){
		// Needs appContext, so it works only after onCreate. The instance is static and shared by
		// every caller.
		if(dataStore==null){
			dataStore=new PrefsCache(appContext);
		}
		return dataStore;
	}
	private static PrefsCache dataStore;

	public String getHxId() {
		return hxHelper.getHXId();
	}

	public String getHxPassword() {
		return hxHelper.getPassword();
	}

	public void setHxId(String hxId) {
		hxHelper.setHXId(hxId);
	}

	public void setHxPassword(String password) {
		hxHelper.setPassword(password);
	}

	/**
	 * 车辆列表缓存
	 */
	static List<CarInfoData> cachedItemsH=null;
	static List<CarInfoData> cachedItemsI=null;
	/**
	 * Keyed by String.valueOf(2989897 + carType). clearCaches sets it to null, and
	 * cacheItemsByType rebuilds it.
	 */
	HashMap<String,List<CarInfoData>> typedItemCache = new HashMap<String,List<CarInfoData>>();
	static List<CarInfoData> cachedItemsK=null;
	static List<CarInfoData> cachedItemsL=null;

	public final String usernameKey = "username";
	
	/**
	 * Builds a new service contact on every call, with type 4 and the AppInfo app key as username.
	 */
	public TalkUser getServiceUser(){
		TalkUser serviceUser = new TalkUser();
		serviceUser.setNick(getString(R.string.contacts_top_service));
		serviceUser.setType(4);
		serviceUser.setLogoResuorce(R.drawable.talk_icon_service);
		serviceUser.setUsername(AppInfo.getInstance().appKey);
		
		return serviceUser;
	}
	
	/**
	 * Type −1 marks an unknown contact. The nick carries the parsed numeric id, so "chexiaopang42"
	 * becomes 未知_42, and an unparsable name gives 未知_0.
	 */
	public TalkUser createUnknownUser(String userName){
		TalkUser unknownUser = new TalkUser();
		unknownUser.setType(-1);

		unknownUser.setNick("未知_"+parseUserId(userName));
		unknownUser.setUsername(userName);
		return unknownUser;
	}
	
	/**
	 * Logs out of the chat service first, then clears the stored chat id and password and the
	 * saved user info, and finally releases the car database helper.
	 */
	public void logout(){
		EMChatManager.getInstance().logout();
		setHxPassword(null);
		setHxId(null);
		getDataStore().clearUserInfo();
		CarDatabaseHelper.getInstance(appContext).release();
	}
	
	/**
	 * Removes every occurrence of the app prefix and parses the rest, so "chexiaopang42" gives 42.
	 * Any failure, including a null name or leftover non-digits, is printed and gives 0.
	 */
	public int parseUserId(String username){
		int userId = 0;
		try{
			String id = username.replace(AppInfo.getInstance().appPrefix, "");
			userId = Integer.parseInt(id);
		} catch(Exception e){
			e.printStackTrace();
		}
		return userId;
	}

	/**
	 * Reverses parseUserId: 42 becomes appPrefix followed by "42".
	 */
	public String toUsername(int userId) {
		return AppInfo.getInstance().appPrefix + String.valueOf(userId);
	}

	/**
	 * Returns null for null input; type 0 marks a user contact.
	 */
	public TalkUser createUserFromInfo(UserInfoData userInfo) {
		TalkUser tu = null;
		if (null != userInfo) {
			tu = new TalkUser();
			tu.setUsername(toUsername(userInfo.id));
			tu.setType(0);
			tu.setUser(userInfo);
		}
		return tu;
	}

	/**
	 * Returns null for null input; type 5 marks a group, and the group id serves as the username.
	 */
	public TalkUser createGroupUser(ChatGroupData groupData) {
		TalkUser tu = null;
		if (null != groupData) {
			tu = new TalkUser();
			tu.setUsername(groupData.groupid);
			tu.setNick(groupData.groupname);
			tu.setType(5);
			tu.setGroup(groupData);
		}
		return tu;
	}
	
	/**
	 * 获得当前状态
	 * @param status
	 * @return
	 */
	public String getStatusText(int status){
		// Default label for any status outside 0 to 4.
		String statusStr = " 未　知 ";
	    
		switch(status){
		case 0:
			statusStr = " 待审核 ";
			break;
		case 1:
			statusStr = " 未通过 ";
			break;
		case 2:
			statusStr = " 已发布 ";
			break;
		case 3:
			statusStr = " 失　败 ";
			break;
		case 4:
			statusStr = " 已　售 ";
			break;
		}
		
		return statusStr;
	}

	/**
	 * 清除缓存
	 */
	public void clearCaches(){
		//所有缓存的类都需清理
		cachedItemsH=null;
		cachedItemsI=null;
		typedItemCache=null;
		cachedItemsK=null;
		cachedItemsL=null;
	}
	/**
	 * 首先尝试载入缓存
	 * @param cacheVersion
	 * @return
	 */
	public List<CarInfoData> loadCachedItemsH(int cacheVersion){

		// Storage is read only when the memory copy is null, so a storage miss is retried on every
		// later call.
		if(cachedItemsH==null){
			// The storage key is fixed for this list, and data.data is cast to List<CarInfoData>
			// without a check.
			ResponseData data = getDataStore().getCarListItem(cacheVersion,1989896);
			cachedItemsH=data!=null && data.data !=null ? (List<CarInfoData>) data.data : null;
		}

        // An empty list is reset to null, so callers test only for null.
        if(cachedItemsH !=null && cachedItemsH.size()==0){
            cachedItemsH =null;
        }

		return cachedItemsH;
	}

	/**
	 * Updates memory only; nothing is written to PrefsCache here.
	 */
	public void setCachedItemsH(List<CarInfoData> cachedItemsH){
		App.cachedItemsH = cachedItemsH;
	}

	/**
	 * Empties the memory list in place, so any caller still holding it sees it emptied. The next
	 * loadCachedItemsH call then returns null without reading storage, and only the call after
	 * that reads storage.
	 */
	public void clearItemsH(int cacheVersion){
		getDataStore().removeCarListItem(cacheVersion,1989896);
		if(cachedItemsH !=null) {
			cachedItemsH.clear();
		}
	}

	/**
	 * Same load pattern as loadCachedItemsH, but with its own storage key.
	 */
	public List<CarInfoData> loadCachedItemsI(int cacheVersion){

		if(cachedItemsI==null){
			ResponseData data = getDataStore().getCarListItem(cacheVersion,1989902);
			cachedItemsI=data!=null && data.data !=null ? (List<CarInfoData>) data.data : null;
		}

        if(cachedItemsI !=null && cachedItemsI.size()==0){
            cachedItemsI =null;
        }

		return cachedItemsI;
	}

	public void setCachedItemsI(List<CarInfoData> cachedItemsI){
		App.cachedItemsI = cachedItemsI;
	}

	/**
	 * Same as clearItemsH: the next load returns null, and storage is read only on the call after.
	 */
	public void clearItemsI(int cacheVersion){
		getDataStore().removeCarListItem(cacheVersion,1989902);
		if(cachedItemsI !=null) {
			cachedItemsI.clear();
		}
	}

	/**
	 * Checks memory first, then storage. A storage hit is returned but not put back into
	 * typedItemCache. An empty memory list also falls through to storage.
	 */
	public List<CarInfoData> loadItemsByType(int cacheVersion,int carType){
		List<CarInfoData> carDatas = null;
		// For example, carType 3 gives the key "2989900", and the same number parsed back to an
		// int is the storage key.
		String cacheKey = String.valueOf(2989897+carType);
		
		//先从内存缓存中取
		if(typedItemCache != null) {
			if(typedItemCache.containsKey(cacheKey)){
				carDatas = typedItemCache.get(cacheKey);
			}
		}
	   	
	   	if(carDatas==null || carDatas.size()<=0){
	   		ResponseData data = getDataStore().getCarListItem(cacheVersion, Integer.parseInt(cacheKey));
	   		if(data!=null && data.data !=null){
	   			carDatas=(List<CarInfoData>) data.data;
	   		} else {
	   			carDatas=null;
	   		}
	   	}
   		return carDatas;
	}
	
	/**
	 * Memory only. It replaces any earlier list for the type and recreates the map if clearCaches
	 * set it to null.
	 */
	public void cacheItemsByType(int carType,List<CarInfoData> carInfoDatas){
		String cacheKey = String.valueOf(2989897+carType);
		if(typedItemCache==null) {
			typedItemCache=new HashMap<String, List<CarInfoData>>();
		}
		if(typedItemCache.containsKey(cacheKey)){
			typedItemCache.remove(cacheKey);
		}
		typedItemCache.put(cacheKey,carInfoDatas);
	}
	
	public void clearItemsByType(int cacheVersion,int carType) {
		String cacheKey = String.valueOf(2989897+carType);
		// Uses the same 2989897 + carType number as the string key, so the memory and storage
		// entries for a type are removed together.
		getDataStore().removeCarListItem(cacheVersion,2989897+carType);
		if(typedItemCache!=null && typedItemCache.containsKey(cacheKey)){
			typedItemCache.remove(cacheKey);
		}
	}

	/**
	 * 首先尝试载入缓存
	 * @param cacheVersion
	 * @return
	 */
	public List<CarInfoData> loadCachedItemsK(int cacheVersion){

		// Same load-then-reset pattern as loadCachedItemsH, with storage key 1989898.
		if(cachedItemsK==null){
			ResponseData data = getDataStore().getCarListItem(cacheVersion,1989898);
			cachedItemsK=data!=null && data.data !=null ? (List<CarInfoData>) data.data : null;
		}

        if(cachedItemsK !=null && cachedItemsK.size()==0){
            cachedItemsK =null;
        }

		return cachedItemsK;
	}

	public void setCachedItemsK(List<CarInfoData> cachedItemsK){
		App.cachedItemsK = cachedItemsK;
	}

	/**
	 * 首先尝试载入缓存
	 * @param cacheVersion
	 * @return
	 */
	public List<CarInfoData> loadCachedItemsL(int cacheVersion){

		// Same load-then-reset pattern as loadCachedItemsH, with storage key 1989899.
		if(cachedItemsL==null){
			ResponseData data = getDataStore().getCarListItem(cacheVersion,1989899);
			cachedItemsL=data!=null && data.data !=null ? (List<CarInfoData>) data.data : null;
		}

        if(cachedItemsL !=null && cachedItemsL.size()==0){
            cachedItemsL =null;
        }

		return cachedItemsL;
	}

	public void setCachedItemsL(List<CarInfoData> cachedItemsL){
		App.cachedItemsL = cachedItemsL;
	}
	
	/**
	 * Kept in memory only and shared across the process until clearStoreInfo sets it to null.
	 */
	static AddressData storeInfo = null;

	public void setStoreInfo(AddressData info) {
		storeInfo = info;
	}

	public void clearStoreInfo() {
		storeInfo = null;
	}

	public AddressData getStoreInfo() {
		return storeInfo;
	}

}
