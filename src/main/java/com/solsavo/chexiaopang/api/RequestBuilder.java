/*
 * Builds the encrypted request strings for the server calls. Each public static method packs its
 * arguments into a JSON body and hands it, with an action code, to sendRequest. sendRequest adds a
 * head filled from the shared AppInfo singleton and the stored user's id and session. It wraps
 * head and body as {"root":{"head":…,"body":…}} and returns that text encrypted with DesEncryptor.
 * Callers get back a String, or null when building the JSON throws. Many operations share one
 * action code and are told apart by a "t" field in the body.
 */
package com.solsavo.chexiaopang.api;

import android.content.Context;
import android.text.TextUtils;

import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.comm.DesEncryptor;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.SeriesData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.data.VersionData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the encrypted request strings for the server API.
 */
public class RequestBuilder {
	
	public static final String API_URL = "http://api.autotrade.example/t/i.php";
	/**
	 * Each ACTION_ value becomes the head's "action" field in sendRequest. The values are not
	 * unique: several names hold the same number, and the methods using them put a different "t"
	 * in the body. Changing a number here changes the request of every method that shares it.
	 */
	private static final int ACTION_GET_BRANDS = 101;
	private static final int ACTION_SEND_REGISTER_CODE = 102;
	private static final int ACTION_SEND_LOGIN_CODE = 103;
	private static final int ACTION_GET_USER_INFO = 104;
	private static final int ACTION_UPDATE_USER = 105;
	private static final int ACTION_UPDATE_AVATAR = 106;
	private static final int ACTION_GET_FACTORIES = 108;
	private static final int ACTION_LIST_PAGE = 109;
	/**
	 * 1091 is used by listPageAlt, which builds exactly the body of listPage but goes out under
	 * this code instead of 109.
	 */
	private static final int ACTION_LIST_PAGE_ALT = 1091;
	private static final int ACTION_GET_HOME_DATA = 110;
	private static final int ACTION_SEND_MOBILE_CODE = 111;
	/**
	 * Same value as ACTION_SEND_MOBILE_CODE. requestMobileChangeCode and changeMobile both send
	 * 111 and differ only by t 0 and t 1 in the body.
	 */
	private static final int ACTION_UPDATE_MOBILE_CODE = 111;
	private static final int ACTION_SEARCH_CARS = 112;
	private static final int ACTION_SEARCH_KEYWORD = 118;
	
	/**
	 * All four favorite codes are 117, and the body's t picks the operation: addFavorite sends 1,
	 * removeFavorite 2, getFavoriteList 3 and getFavoriteCount 4.
	 */
	private static final int ACTION_ADD_FAVORITE = 117;
	private static final int ACTION_REMOVE_FAVORITE = 117;
	private static final int ACTION_GET_FAVORITE_COUNT = 117;
	private static final int ACTION_GET_FAVORITE_LIST = 117;
	
	private static final int ACTION_GET_CAR_DETAIL = 116;
	private static final int ACTION_UPLOAD_CAR = 119;
	private static final int ACTION_PUBLISH_CAR = 120;
	
	private static final int ACTION_LIST_CAR_STATUS = 121;
	private static final int ACTION_GET_CAR_STATUS = 122;
	private static final int ACTION_GET_CAR_TYPES = 123;
	
	private static final int ACTION_REPLY_TOPIC = 124;
	private static final int ACTION_DELETE_TOPIC = 125;
	private static final int ACTION_LIKE_TOPIC = 126;
	private static final int ACTION_LIST_TOPICS = 127;
	private static final int ACTION_UPDATE_CAR = 128;
	private static final int ACTION_SET_TRANSFER_LIMITS = 129;
	private static final int ACTION_SAVE_ADDRESSES = 130;
	private static final int ACTION_LIST_ORDERS = 131;
	private static final int ACTION_SUBMIT_COIN = 132;
	private static final int ACTION_GET_COIN = 133;
	private static final int ACTION_REGISTER_PUSH = 134;
	private static final int ACTION_GET_UNREAD_COUNT = 135;
	private static final int ACTION_UPDATE_MOBILE = 136;
	private static final int ACTION_SYNC_UPDATES = 137;
	private static final int ACTION_SET_CARD = 138;
	private static final int ACTION_UPLOAD_MEDIA = 139;
	private static final int ACTION_UPDATE_LOCATION = 140;
	private static final int ACTION_SET_CATEGORY = 141;
	/**
	 * Equal to ACTION_LIST_CAR_STATUS (121). setCarStatus sends t 1 and listCarStatus sends t 2
	 * under this one code.
	 */
	private static final int ACTION_SET_CAR_STATUS = 121;
	private static final int ACTION_GET_STATUS = 161;
	private static final int ACTION_SET_CPCODE = 143;
	private static final int ACTION_LIST_MESSAGES = 144;
	private static final int ACTION_CREATE_ORDER = 145;
	private static final int ACTION_CHECK_UPDATES = 146;
	private static final int ACTION_LIST_ITEMS = 147;
	private static final int ACTION_GET_SETTINGS = 148;
	private static final int ACTION_WITHDRAW = 149;
	private static final int ACTION_ADD_CAR_FAVORITE = 151;
	private static final int ACTION_REMOVE_CAR_FAVORITE = 152;
	private static final int ACTION_VERIFY_SMS = 153;
	private static final int ACTION_GET_USER_SETTINGS = 154;
	private static final int ACTION_UPDATE_CAR_SITE = 155;
	private static final int ACTION_GET_PROFILE_EXT = 156;
	private static final int ACTION_LIST_CARS = 157;
	private static final int ACTION_SAVE_CAR_LIST = 158;
	/**
	 * Equal to ACTION_GET_CAR_STATUS (122). getCarStatus sends t 1 and saveCarStatusList sends t 2
	 * with a data array.
	 */
	private static final int ACTION_SAVE_CAR_STATUS_LIST = 122;
	private static final int ACTION_GET_USER = 162;
	/**
	 * Both equal ACTION_PUBLISH_CAR (120). publishCar sends t 1, updateCar (through
	 * ACTION_PUBLISH_CAR) sends t 2 and createCarEntry sends t 3.
	 */
	private static final int ACTION_CREATE_CAR_ENTRY = 120;
	private static final int ACTION_UPDATE_CAR_INFO = 120;
	
	/**
	 * Wraps the body with the common head and returns the encrypted JSON string.
	 */
	private static String sendRequest(JSONObject body, int action, Context context) {
		// Stays null if a JSONException is thrown while the envelope is built, so every public
		// method can return null and callers must check for it.
		String request = null;
		JSONObject jsonObject = new JSONObject();
		// One DesEncryptor instance encrypts both the timestamp placed in the head and the
		// finished envelope.
		DesEncryptor des = new DesEncryptor();
		
		try {
			// An empty screenSize is taken as the sign that AppInfo has not been filled.
			// init(context) runs first, so the head fields below are read only after it has had
			// its chance to fill them.
			if (TextUtils.isEmpty(AppInfo.getInstance().screenSize)) {
				AppInfo.getInstance().init(context);
			}
			
			// With no stored user, mid goes out as 0 and sessionid as an empty string, so the head
			// always carries both keys. Methods that also take a sessionid argument send it in the
			// body, apart from this one.
			UserInfoData userInfo = AppInfo.getInstance().getDataStore(context).getUserInfo();
			int memberID = 0;
			String sessionID = "";
			if(userInfo!=null){
				memberID = userInfo.id;
				sessionID = userInfo.sessionid;
			}
			// formatTime("") falls back to the pattern yyyy-MM-dd HH:mm:ss, a 19-character local
			// time string. The same string goes into "timestamp" as plain text and into "des"
			// encrypted, so both must come from this one call.
			String timestamp = formatTime("");
			
			JSONObject head = new JSONObject();
			head.put("action", action);
			head.put("mid", memberID);
			head.put("sessionid", sessionID);
			head.put("timestamp", timestamp);
			head.put("softname", AppInfo.getInstance().appName);
			head.put("softver", AppInfo.getInstance().versionName);
			head.put("clientid", AppInfo.getInstance().dataVersion);
			head.put("channelid", AppInfo.getInstance().channelId);
			head.put("screen", AppInfo.getInstance().screenSize);
			head.put("os", AppInfo.getInstance().osVersion);
			head.put("ua", AppInfo.getInstance().deviceModel);
			head.put("imsi", AppInfo.getInstance().simSerial);
			head.put("deviceid", AppInfo.getInstance().deviceId);
			// Pairs the encrypted copy of the timestamp with the plain copy stored under
			// "timestamp" in the same head.
			head.put("des", des.encrypt(timestamp));
			
			JSONObject root = new JSONObject();
			root.put("head", head);
			// A null body is sent as an empty string, not an object. Body-less calls such as
			// getHomeData, getBrands and getUserSettings therefore still carry a "body" key.
			root.put("body", body == null ? "" : body);
			
			jsonObject.put("root", root);
			// The whole {"root":{"head":…,"body":…}} object is serialized and then encrypted as
			// one string. Only this encrypted text leaves the method.
			request = des.encrypt(jsonObject.toString());
		} catch (JSONException e) {
			// The exception is only printed, and the method then returns the still-null request.
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 申请注册验证码
	 * @param mobile 手机号码
	 * @param cid 城市id
	 */
	public static String requestRegisterCode(String mobile,int cid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("cid", cid);
			// t 0 asks for a registration code. registerUser reuses ACTION_SEND_REGISTER_CODE with
			// t 1 and adds realname and the code in yzm.
			obj.put("t", 0);
			req = sendRequest(obj, ACTION_SEND_REGISTER_CODE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	/**
	 * 注册
	 * @param mobile
	 * @param realname
	 * @param yzm
	 * @param cid 城市id
	 */
	public static String registerUser(String mobile,String realname,String yzm,int cid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("cid", cid);
			obj.put("realname", realname);
			obj.put("yzm", yzm);
			// t 1 is what separates this call from requestRegisterCode, which sends the same
			// action with t 0 and no yzm.
			obj.put("t", 1);
			req = sendRequest(obj, ACTION_SEND_REGISTER_CODE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	/**
	 * 申请登陆验证码
	 * @param mobile
	 */
	public static String requestLoginCode(String mobile,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			// t 0 asks for a login code. verifyLoginCode sends t 1 with the received code in yzm
			// under the same action 103.
			obj.put("t", 0);
			req = sendRequest(obj, ACTION_SEND_LOGIN_CODE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	/**
	 * 验证登陆验证码
	 * @param mobile
	 */
	public static String verifyLoginCode(String mobile,String yzm,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("yzm", yzm);
			// t 1 with yzm checks the code that requestLoginCode asked for with t 0.
			obj.put("t", 1);
			req = sendRequest(obj, ACTION_SEND_LOGIN_CODE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	
	/**
	 * 申请用户切换手机号
	 * @param mobile
	 */
	public static String requestMobileChangeCode(int id,String sessionid,String mobile,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			// t 0 asks for a code for the new number. changeMobile then sends t 1 with yzm under
			// the same code 111.
			obj.put("t", 0);
			req = sendRequest(obj, ACTION_SEND_MOBILE_CODE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	/**
	 * 验证用户切换手机号验证码
	 * @param mobile
	 */
	public static String changeMobile(int id,String sessionid,String mobile,String yzm,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("id", id);
			obj.put("yzm", yzm);
			obj.put("sessionid", sessionid);
			obj.put("t", 1);
			req = sendRequest(obj, ACTION_SEND_MOBILE_CODE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	/**
	 * 获取用户信息
	 * @param mid
	 */
	public static String getMemberInfo(int mid,String sessionid,Context context) {
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// The member id goes under "mid" with action 162. getUserInfo sends its id under "id"
			// with action 104, so the two are not interchangeable.
			obj.put("mid", mid);
			obj.put("sessionid",sessionid);
			req = sendRequest(obj, ACTION_GET_USER,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	/**
	 * 获取用户信息
	 * @param id
	 */
	public static String getUserInfo(int id,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			req = sendRequest(obj, ACTION_GET_USER_INFO,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	/**
	 * 更新用户真实姓名
	 * @param id
	 */
	public static String updateRealname(int id,String sessionid,String realname,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			obj.put("realname", realname);
			// updateRealname, updateSex, updateCompany and updateCityId all use
			// ACTION_UPDATE_USER. They differ only in the single field they add beside id and
			// sessionid.
			req = sendRequest(obj, ACTION_UPDATE_USER,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	public static String updateSex(int id,String sessionid,int sex,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			obj.put("sex", sex);
			req = sendRequest(obj, ACTION_UPDATE_USER,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String updateCompany(int id,String sessionid,String company,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			obj.put("company", company);
			req = sendRequest(obj, ACTION_UPDATE_USER,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String updateCityId(int id,String sessionid,int cid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			obj.put("cid", cid);
			req = sendRequest(obj, ACTION_UPDATE_USER,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	/**
	 * 设置用户头像路径
	 * @param id
	 */
	public static String updateAvatar(int id,String sessionid,String url,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			// The avatar path is sent exactly as passed. If url is null, JSONObject.put removes
			// the key, so the body then holds only id and sessionid.
			obj.put("url", url);
			req = sendRequest(obj, ACTION_UPDATE_AVATAR,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	
	/**
	 * 获取厂商列表
	 * @param id
	 */
	public static String getFactoryList(int id,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// id is the only body field. No session id is added here, so only the head identifies
			// the user.
			obj.put("id", id);
			req = sendRequest(obj, ACTION_GET_FACTORIES,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	/**
	 * 获取首页数据
	 */
	public static String getHomeData(Context context){
		// No body object: sendRequest substitutes an empty string for "body".
		return sendRequest(null, ACTION_GET_HOME_DATA,context);
	}
	
	
	/**
	 * 获取分页列表 
	 * @param pagesize 每页数量限制
	 * @param currpage 页码
	 * @param data 每个Map转成data数组中的一个对象
	 * @param context
	 */
	public static String listPage(int pagesize,int currpage,List<Map<String,String>> data,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("pagesize", pagesize);
			obj.put("currpage", currpage);
			JSONArray arr = new JSONArray();
			// Each map becomes one object in "data", with its entries copied as keys. For example,
			// [{"brand":"5"},{"cid":"2"}] gives "data":[{"brand":"5"},{"cid":"2"}]. A null or
			// empty list still sends "data":[]. A null element in the list throws
			// NullPointerException, which the JSONException catch does not handle.
			if(data != null && data.size()>0){
				for (Map<String, String> d : data) {
					JSONObject item = new JSONObject();
					for(Map.Entry<String, String> entry : d.entrySet()){
						item.put(entry.getKey(), entry.getValue());
					}
					arr.put(item);
				}
			}
			obj.put("data", arr);
			req = sendRequest(obj, ACTION_LIST_PAGE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	/**
	 * Same pagesize, currpage and data body as listPage, but sent with action 1091.
	 */
	public static String listPageAlt(int pagesize,int currpage,List<Map<String,String>> data,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("pagesize", pagesize);
			obj.put("currpage", currpage);
			JSONArray arr = new JSONArray();
			if(data != null && data.size()>0){
				for (Map<String, String> d : data) {
					JSONObject item = new JSONObject();
					for(Map.Entry<String, String> entry : d.entrySet()){
						item.put(entry.getKey(), entry.getValue());
					}
					arr.put(item);
				}
			}
			obj.put("data", arr);
			req = sendRequest(obj, ACTION_LIST_PAGE_ALT,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	/**
	 * 关键字搜索
	 * @param mid
	 * @param keyword
	 * @param context
	 */
	public static String searchByKeyword(int mid,String keyword,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// The keyword goes under the key "k", with mid beside it.
			obj.put("k", keyword);
			req = sendRequest(obj, ACTION_SEARCH_KEYWORD,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	/**
	 * 搜索车辆
	 * @param search 搜索条件，每项转成 {k, v}
	 * @param mid
	 * @param context
	 */
	public static String searchCars(Map<String,String> search,int mid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			JSONArray arr = new JSONArray();
			// Each entry becomes a {k, v} pair, in the order the map iterates. For example,
			// {"price":"5-10"} gives "search":[{"k":"price","v":"5-10"}]. A null or empty map
			// sends "search":[].
			if(search != null && search.size()>0){
				for (Map.Entry<String, String> d : search.entrySet()) {
					String k = d.getKey();
					String v = d.getValue();
					JSONObject item = new JSONObject();
					item.put("k", k);
					item.put("v", v);
					arr.put(item);
				}
			}
			obj.put("mid", mid);
			obj.put("search", arr);
			req = sendRequest(obj, ACTION_SEARCH_CARS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	
	/**
	 * 获取车辆详情
	 * @param mid
	 * @param thisid
	 */
	public static String getCarDetail(int mid,int thisid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			
			obj.put("mid", mid);
			// thisid goes under "id", and mid goes under "mid".
			obj.put("id",thisid);
			req = sendRequest(obj, ACTION_GET_CAR_DETAIL,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	/**
	 * fid is the item being added. addFavorite and removeFavorite carry a body sessionid, while
	 * getFavoriteCount and getFavoriteList send only mid and t.
	 */
	public static String addFavorite(int mid,int fid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("fid",fid);
			obj.put("sessionid", sessionid);
			obj.put("t",1);
			req = sendRequest(obj, ACTION_ADD_FAVORITE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	public static String removeFavorite(int mid,int fid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("fid",fid);
			obj.put("sessionid", sessionid);
			obj.put("t",2);
			req = sendRequest(obj, ACTION_REMOVE_FAVORITE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	/**
	 * The body holds only mid and t 4; the session travels only in the head.
	 */
	public static String getFavoriteCount(int mid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("t",4);
			req = sendRequest(obj, ACTION_GET_FAVORITE_COUNT,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	public static String getFavoriteList(int mid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("t",3);
			req = sendRequest(obj, ACTION_GET_FAVORITE_LIST,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	public static String publishCar(int mid,String sessionid,int cid,String conditions,String voice,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			// The conditions argument is sent under the key "info", next to cid and voice.
			obj.put("info", conditions);
			obj.put("cid", cid);
			obj.put("voice", voice);
			obj.put("t",1);
			req = sendRequest(obj, ACTION_PUBLISH_CAR,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	public static String updateCar(int id,int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			// updateCar goes out under the publish code 120 with t 2 and only id, mid and
			// sessionid.
			obj.put("t",2);
			req = sendRequest(obj, ACTION_PUBLISH_CAR,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	public static String createCarEntry(int id,int mid,String sessionid,int cid,String info,String voice,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			obj.put("cid", cid);
			obj.put("info", info);
			obj.put("voice", voice);
			// t 3 sends the entry id together with cid, info and voice, under code 120 like
			// publishCar.
			obj.put("t",3);
			req = sendRequest(obj, ACTION_CREATE_CAR_ENTRY,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	public static String listCarStatus(int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			// t 2 lists; setCarStatus sends t 1 under the same code 121.
			obj.put("t",2);
			req = sendRequest(obj, ACTION_LIST_CAR_STATUS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	public static String setCarStatus(int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			obj.put("t",1);
			req = sendRequest(obj, ACTION_SET_CAR_STATUS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	

	public static String getCarStatus(int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// The body holds only mid and t 1. The sessionid argument is not placed in it, so only
			// the stored session in the head goes out.
			obj.put("t",1);
			req = sendRequest(obj, ACTION_GET_CAR_STATUS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	public static String saveCarStatusList(int mid,String sessionid,List<VersionData> statusList,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("t",2);
			// Unlike listPage, a null or empty list leaves "data" out entirely instead of sending
			// []. VersionData fields map as url to "index", version to "name" and forceUpdate to
			// "state".
			if(statusList!=null && statusList.size()>0){
				JSONArray arr = new JSONArray();
				for (int i=0;i<statusList.size();i++) {
					VersionData data = statusList.get(i);
					
					JSONObject item = new JSONObject();
					item.put("index", data.url);
					item.put("name", data.version);
					item.put("state", data.forceUpdate);
					// put(i, item) with i counting up from 0 fills the array in list order, the
					// same as appending.
					arr.put(i, item);
				}
				obj.put("data", arr);
			}
			req = sendRequest(obj, ACTION_SAVE_CAR_STATUS_LIST,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}


	
	public static String getCarTypes(boolean onlyCarType,Context context){
		String req = null;
		try {
			// true sends {"t":1}. false sends no body object, which sendRequest turns into an
			// empty string.
			if(onlyCarType){
				JSONObject obj = new JSONObject();
				obj.put("t",1);
				req = sendRequest(obj, ACTION_GET_CAR_TYPES,context);
			}else{
				req = sendRequest(null, ACTION_GET_CAR_TYPES,context);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	public static String getBrands(Context context){
		// Brands are requested with no body, under code 101.
		return sendRequest(null, ACTION_GET_BRANDS,context);
	}
	
	
	
	public static String replyTopic(int mid,int id,String info,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("t", 1);
			// The target id goes under "targetid" and the reply text under "title", with t fixed
			// at 1.
			obj.put("targetid",id);
			obj.put("title",info);
			req = sendRequest(obj, ACTION_REPLY_TOPIC,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String deleteTopic(int mid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// Only mid and t go in the body; the request names no topic id.
			obj.put("t", 1);
			req = sendRequest(obj, ACTION_DELETE_TOPIC,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String likeTopic(int id,int mid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("t", 1);
			obj.put("id",id);
			req = sendRequest(obj, ACTION_LIKE_TOPIC,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	
	public static String listTopics(int cid,int pagesize,int currpage,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// Paging plus the cid filter, with no mid or session in the body.
			obj.put("pagesize", pagesize);
			obj.put("currpage", currpage);
			obj.put("cid", cid);
			req = sendRequest(obj, ACTION_LIST_TOPICS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	public static String getCoin(int mid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// Only mid is sent; the session travels only in the head.
			obj.put("mid", mid);
			req = sendRequest(obj, ACTION_GET_COIN,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}

	
	public static String submitCoin(int mid,String name,String mobile,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// The name argument is sent under "coin" and mobile under "info".
			obj.put("coin", name);
			obj.put("info", mobile);
			req = sendRequest(obj, ACTION_SUBMIT_COIN,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}
	
	
	
	public static String registerPush(int mid,String sessionid,String appid,String userid,String channelid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			obj.put("mid", mid);
			
			JSONObject push = new JSONObject();
			// The nested push object carries the fixed string "2" under "os". The three push ids
			// pass through unchanged, and a null one drops its key because JSONObject.put with
			// null removes the mapping.
			push.put("os", "2");
			push.put("push_appid", appid);
			push.put("push_userid", userid);
			push.put("push_channelid", channelid);
			
			obj.put("push", push);
			
			req = sendRequest(obj, ACTION_REGISTER_PUSH,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	
	public static String updateMobile(int mid,String sessionid,String mobile,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			obj.put("mobile", mobile);
			// Sends the new number directly under action 136, with no yzm code, unlike
			// changeMobile.
			req = sendRequest(obj,  ACTION_UPDATE_MOBILE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	

	
	public static String syncUpdates(int mid,String sessionid,String timestamp,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			// updatetime is added only when the timestamp is non-empty, so a null or "" timestamp
			// sends just mid and sessionid.
			if(!TextUtils.isEmpty(timestamp)){
				obj.put("updatetime",timestamp);
			}
			req = sendRequest(obj, ACTION_SYNC_UPDATES,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String setCard(int mid,String sessionid,int id,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("id", id);
			obj.put("sessionid", sessionid);
			req = sendRequest(obj, ACTION_SET_CARD,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String uploadMedia(int mid,String sessionid,String url,int t,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// t is passed through from the caller, so the caller picks the media type code.
			obj.put("t", t);
			obj.put("url", url);
			obj.put("sessionid", sessionid);
			req = sendRequest(obj, ACTION_UPLOAD_MEDIA,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}


	public static String updateLocation(int mid,double latitude,double longitude,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// JSONObject.put with a double throws JSONException for NaN or infinite values. The
			// catch then leaves the result null.
			obj.put("lat",latitude);
			obj.put("lng", longitude);
			req = sendRequest(obj, ACTION_UPDATE_LOCATION,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}


	
	public static String getUnreadCount(int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			req = sendRequest(obj, ACTION_GET_UNREAD_COUNT,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	public static String setCategory(int mid,String sessionid,String cids,String cidnames,String pids,String pidnames,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			// The four strings are sent as given, under the keys cid, cidname, pid and pidname.
			obj.put("cid", cids);
			obj.put("cidname", cidnames);
			obj.put("pid", pids);
			obj.put("pidname", pidnames);
			req = sendRequest(obj,ACTION_SET_CATEGORY,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	public static String setCpCode(int mid,String sessionid,String cpcode,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid", sessionid);
			// cpcode is sent as given, beside mid and sessionid.
			obj.put("cpcode", cpcode);
			req = sendRequest(obj,ACTION_SET_CPCODE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	

	
	public static String getStatus(int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// Only mid and sessionid are sent, under action 161.
			obj.put("sessionid", sessionid);
			req = sendRequest(obj,ACTION_GET_STATUS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	
	public static String listMessages(int mid,String sessionid,int pagesize,int currpage,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			
			obj.put("mid", mid);
			obj.put("sessionid",sessionid);
			// Paging fields follow mid and sessionid; their order in the object has no effect on
			// the request.
			obj.put("pagesize", pagesize);
			obj.put("currpage", currpage);
			req = sendRequest(obj, ACTION_LIST_MESSAGES,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}



	public static String createOrder(int mid,String sessionid,int t,String title,double price,int orderid,int test,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid",sessionid);
			obj.put("t",t);
			obj.put("title", title);
			obj.put("price", price);
			obj.put("orderid", orderid);
			// The test argument is sent under "service". A NaN or infinite price makes put throw,
			// so the method returns null.
			obj.put("service", test);
			req = sendRequest(obj, ACTION_CREATE_ORDER,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}


	
	public static String checkUpdates(String timestamp,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			
			// updatetime is always set here, unlike syncUpdates. A null timestamp still drops the
			// key, because put with null removes it.
			obj.put("updatetime", timestamp);
			req = sendRequest(obj, ACTION_CHECK_UPDATES,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	public static String listItems(int mid,String sessionid,int t,int pagesize,int currpage,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			
			obj.put("mid", mid);
			// t comes from the caller and goes beside the paging fields.
			obj.put("t", t);
			obj.put("sessionid",sessionid);
			obj.put("pagesize", pagesize);
			obj.put("currpage", currpage);
			req = sendRequest(obj, ACTION_LIST_ITEMS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String getSettings(int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			// Only mid and sessionid are sent, under action 148.
			obj.put("sessionid",sessionid);

			req = sendRequest(obj, ACTION_GET_SETTINGS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	
	public static String withdraw(int mid,String sessionid,String name,String mobile,String address,double price,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid",sessionid);
			// The arguments are sent under other keys: mobile under "bank", address under
			// "account" and price under "money". A NaN or infinite price throws and yields null.
			obj.put("name", name);
			obj.put("bank",mobile);
			obj.put("account",address);
			obj.put("money",price);
			req = sendRequest(obj, ACTION_WITHDRAW,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	public static String addCarFavorite(int mid,String sessionid,int carid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid",sessionid);
			// Add (151) and remove (152) have their own codes here, unlike addFavorite and
			// removeFavorite, which share 117 and differ by t.
			obj.put("carid",carid);
			req = sendRequest(obj, ACTION_ADD_CAR_FAVORITE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	public static String removeCarFavorite(int mid,String sessionid,int carid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			obj.put("sessionid",sessionid);
			obj.put("carid",carid);
			req = sendRequest(obj, ACTION_REMOVE_CAR_FAVORITE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}


	
	public static String getUserSettings(Context context){
		// No body object, under action 154.
		return sendRequest(null, ACTION_GET_USER_SETTINGS,context);
	}

	
	
	public static String getProfileExt(boolean detail,Context context){
		String req = null;
		try {
			// true sends {"t":1}; false sends no body object.
			if(detail){
				JSONObject obj = new JSONObject();
				obj.put("t", 1);
				req = sendRequest(obj, ACTION_GET_PROFILE_EXT,context);
			}else{
				req = sendRequest(null, ACTION_GET_PROFILE_EXT,context);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}

	
	public static String requestVerifyCode(String mobile,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			// t 1 asks for a code and verifySmsCode sends t 2. This numbering differs from the
			// login and register pairs, which use 0 and 1.
			obj.put("t", 1);
			req = sendRequest(obj, ACTION_VERIFY_SMS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String verifySmsCode(String mobile,String yzm,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("yzm", yzm);
			// t 2 with yzm checks the code requested by requestVerifyCode.
			obj.put("t", 2);
			req = sendRequest(obj, ACTION_VERIFY_SMS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	
	public static String listCars(int mid,int pagesize,int currpage,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// Paging plus mid, under action 157.
			obj.put("pagesize", pagesize);
			obj.put("currpage", currpage);
			obj.put("mid", mid);
			req = sendRequest(obj,ACTION_LIST_CARS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	
	
	public static String saveCarList(int mid,List<SeriesData> carlist,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mid", mid);
			
			// A null or empty list leaves "data" out. SeriesData fields map as id to "id", seq to
			// "click" and name to "content".
			if(carlist!=null && carlist.size()>0){
				JSONArray arr = new JSONArray();
				for (int i=0;i<carlist.size();i++) {
					SeriesData data = carlist.get(i);
					
					JSONObject item = new JSONObject();
					item.put("id", data.id);
					item.put("click", data.seq);
					item.put("content", data.name);
					arr.put(i, item);
				}
				obj.put("data", arr);
			}
			req = sendRequest(obj, ACTION_SAVE_CAR_LIST,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
		
	}

	public static String updateCarSite(CarInfoData car,String address,UserInfoData user,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// car and user must be non-null, since a null throws NullPointerException that the
			// JSONException catch does not handle. The contact name and number come from
			// car.linkname and car.linknumber1. uploadCar takes them from the user's realname and
			// mobile.
			obj.put("mid", user.id);
			obj.put("linkname", car.linkname);
			obj.put("mobile", car.linknumber1);
			obj.put("sessionid", user.sessionid);
			
			obj.put("pinpai", car.pinpaiid);
			obj.put("chexi", car.chexiid);
			obj.put("chexing", car.chexingid);
			
			obj.put("pinpainame", car.pinpainame);
			obj.put("chexiname", car.chexiname);
			obj.put("chexingname", car.chexingname);
			
			obj.put("yanse", car.yanse);
			obj.put("shangpai", car.shangpai);
			// car.areaid is sent as "cid", and car.yongtu further down goes as "purpose".
			obj.put("cid", car.areaid);
			
			obj.put("licheng", car.licheng);
			obj.put("purpose", car.yongtu);
			obj.put("pics",car.pics);
			obj.put("info", car.info);
			
			obj.put("price", car.price);
			obj.put("pprice", car.pprice);
			obj.put("jprice", car.jprice);
			obj.put("paifang", car.paifang);
			
			// site is the only field beyond the set that uploadCar sends, and the action is 155,
			// not 119.
			obj.put("site", address);
			req = sendRequest(obj, ACTION_UPDATE_CAR_SITE,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String uploadCar(CarInfoData car,UserInfoData user,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// Contact name and mobile come from the user's profile. user and car must be non-null,
			// or a NullPointerException escapes.
			obj.put("mid", user.id);
			obj.put("linkname", user.realname);
			obj.put("mobile", user.mobile);
			obj.put("sessionid", user.sessionid);
			
			obj.put("pinpai", car.pinpaiid);
			obj.put("chexi", car.chexiid);
			obj.put("chexing", car.chexingid);
			
			obj.put("pinpainame", car.pinpainame);
			obj.put("chexiname", car.chexiname);
			obj.put("chexingname", car.chexingname);
			
			obj.put("yanse", car.yanse);
			obj.put("shangpai", car.shangpai);
			obj.put("cid", car.areaid);
			
			obj.put("licheng", car.licheng);
			obj.put("purpose", car.yongtu);
			obj.put("pics",car.pics);
			obj.put("info", car.info);
			
			obj.put("price", car.price);
			obj.put("pprice", car.pprice);
			obj.put("jprice", car.jprice);
			obj.put("paifang", car.paifang);
			
			req = sendRequest(obj, ACTION_UPLOAD_CAR,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	
	public static String updateCarInfo(int id,Map<String,String> search,int mid,String sessionid,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			JSONArray arr = new JSONArray();
			// Same {k, v} array shape as searchCars, placed under "update". It goes under action
			// 128, not the 120 family used by updateCar.
			if(search != null && search.size()>0){
				for (Map.Entry<String, String> d : search.entrySet()) {
					String k = d.getKey();
					String v = d.getValue();
					JSONObject item = new JSONObject();
					item.put("k", k);
					item.put("v", v);
					arr.put(item);
				}
			}
			obj.put("mid", mid);
			obj.put("id",id);
			obj.put("sessionid", sessionid);
			obj.put("update", arr);
			req = sendRequest(obj, ACTION_UPDATE_CAR,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	public static String setTransferLimits(String fans,int suggesttimes,int freetimes,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			// fans goes under "fids", freetimes under "wholemax" and suggesttimes under
			// "urgentmax". No mid is added to the body.
			obj.put("fids",fans);
			obj.put("wholemax", freetimes);
			obj.put("urgentmax", suggesttimes);
			req = sendRequest(obj, ACTION_SET_TRANSFER_LIMITS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	
	
	
	public static String saveAddresses(int mid,String[] addrs,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			JSONArray arr = new JSONArray();
			// Addresses are placed by index, so the array keeps the input order. A null or empty
			// array sends "addresslist":[].
			if(addrs != null && addrs.length>0){
				for (int i=0;i<addrs.length;i++) {
					String item = addrs[i];
					arr.put(i, item);
				}
			}
			obj.put("addresslist", arr);
			obj.put("mid", mid);
			req = sendRequest(obj, ACTION_SAVE_ADDRESSES,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	
	
	
	public static String listOrders(int pagesize,int currpage,List<Map<String,String>> data,Context context){
		String req = null;
		try {
			JSONObject obj = new JSONObject();
			JSONArray arr = new JSONArray();
			obj.put("pagesize", pagesize);
			obj.put("currpage", currpage);
			// Same data-array body as listPage, where each map becomes one object, sent with
			// action 131.
			if(data != null && data.size()>0){
				for (Map<String, String> d : data) {
					JSONObject item = new JSONObject();
					for(Map.Entry<String, String> entry : d.entrySet()){
						item.put(entry.getKey(), entry.getValue());
					}
					arr.put(item);
				}
			}
			obj.put("data", arr);
			req = sendRequest(obj, ACTION_LIST_ORDERS,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
	

	private static String formatTime(String format){
		Date now = new Date();
		// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. sendRequest always calls this
		// with "".
		if(format==null || format=="") format = "yyyy-MM-dd HH:mm:ss";
		// A new SimpleDateFormat is made on each call, so concurrent requests share no formatter
		// state. It uses the device's default time zone and locale.
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		
		return fmt.format(now);
	}
}
