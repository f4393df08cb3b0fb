/*
 * Wraps a dealer app's single server endpoint. Each public request method asks RequestBuilder for
 * a request body and posts it with HttpUtil.postBody, passing a WAP flag from isWapNetwork. It
 * then reads the reply bytes as UTF-8, decrypts them with DesEncryptor and hands the text to
 * buildStatus, which copies the head's code and text and may broadcast a gold-coin change. Only
 * when that code is 0 do the private and public parse helpers turn the body into
 * SingleResultData.value or the fields of a PagedResult. A non-200 reply, an unsupported encoding
 * or a JSON error becomes a StatusData carrying netErrorCode or dataErrorCode and a localized
 * message. The class holds no mutable state, so its calls need no particular order.
 */
package com.solsavo.chexiaopang.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.DesEncryptor;
import com.solsavo.chexiaopang.comm.HttpUtil;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.AmountData;
import com.solsavo.chexiaopang.data.BasicConfigData;
import com.solsavo.chexiaopang.data.BinaryPayload;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.JpData;
import com.solsavo.chexiaopang.data.CarStatData;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.LogisticsData;
import com.solsavo.chexiaopang.data.MenusData;
import com.solsavo.chexiaopang.data.MessageData;
import com.solsavo.chexiaopang.data.NewsItem;
import com.solsavo.chexiaopang.data.OrderData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.PayPreData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.ProductData;
import com.solsavo.chexiaopang.data.ScoreRecordData;
import com.solsavo.chexiaopang.data.SeriesData;
import com.solsavo.chexiaopang.data.NamedItemData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.StatusData;
import com.solsavo.chexiaopang.data.UserDetailData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.data.VersionData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only final key names and error-code constants, so nothing carries over from one call to
 * the next. Each method blocks until HttpUtil.postBody returns and the reply has been parsed, then
 * hands back a freshly built result object.
 */
public class SolsavoApi {

	// ~ Constants
	// ------------------------------------------------------------------------------------

	private final String rootKey = "root";
	/**
	 * Replies have the shape {root: {head: {...}, body: ...}}. buildStatus reads root.head, and
	 * the request methods read root.body, which is an object or an array depending on the method.
	 */
	private final String headKey = "head";
	private final String bodyKey = "body";
	/**
	 * Set by buildStatus when a 200 reply's text cannot be read as the expected JSON.
	 * registerUser, loginUser, fetchIndexDetail and fetchUserDetail also set it by hand when
	 * parseUserDetail yields nothing usable.
	 */
	private final int dataErrorCode = -10000;
	/**
	 * Set by buildStatus when there is no source text or the HTTP code is not 200. Both client
	 * codes are negative and distinct, so a caller can tell a network failure (-10001) from an
	 * unreadable reply (-10000) and from the server's success code 0.
	 */
	private final int netErrorCode = -10001;

	// ~ Methods
	// --------------------------------------------------------------------------------------

	/*
	 * 判断当前是否使用wfi网络 true表示wifi false表示不是wifi
	 */
	private boolean isWifi(Context context) {

		// Asks ConnectivityManager for the active network. With no active network
		// getActiveNetworkInfo returns null, which counts as not Wi-Fi, so an offline device also
		// reports false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			return true;
		}
		return false;
	}

	/*
	 * 判断当前是否使用WAP 上网 true表示是WAP false表示不是WAP
	 */
	private boolean isWapNetwork(Context context) {

		// Only a non-Wi-Fi connection is examined. The mobile network's extra info, which for
		// mobile connections reports the APN name, decides the flag that every HttpUtil.postBody
		// call in this class receives as its last argument. Any exception is printed and leaves
		// the answer false. One example is a null NetworkInfo on a device that has no mobile
		// network type.
		boolean isWap = false;
		try {
			if (!isWifi(context)) {

				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				String netType = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getExtraInfo();
				if (netType != null && netType != "") {
					// The comparison ignores case, so an APN reported as CMWAP counts as WAP,
					// while any name outside these three, such as cmnet, does not.
					if (netType.equalsIgnoreCase("cmwap") || netType.equalsIgnoreCase("3gwap") || netType.equalsIgnoreCase("uniwap")) {
						isWap = true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isWap;
	}

	// 获取验证码
	public SingleResultData requestSmsCode(String mobile, int type, Context context) {

		// Requests a registration code for mobile, forwarding type to
		// RequestBuilder.requestRegisterCode. On server code 0 the body's yzm string becomes
		// result.value. A body without yzm makes getString throw, and the status is rebuilt as a
		// failure with value left unset.
		SingleResultData result = new SingleResultData();
		// The payload's length field carries the HTTP status code: it is compared with 200 here
		// and stored by buildStatus as httpCode. Every request method in this class opens with the
		// same check.
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.requestRegisterCode(mobile, type, context), isWapNetwork(context));
		// Only a 200 reply goes on to decryption; the else branch handles every other code.
		if (payload.length == 200) {
			try {
				// The raw bytes are read as UTF-8 before decryption. The decrypted string is then
				// parsed twice: once by buildStatus for the head and once below for the body.
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				// buildStatus also sends the gold-coin broadcast when the head carries a positive
				// gold value. That happens on any 200 reply it can read, whether or not the server
				// reports success.
				result.status = buildStatus(strSrc, payload.length, context);
				// The body is parsed only for head code 0. For any other server code, value stays
				// unset and the status keeps the server's own text for display.
				if (result.status.code == 0) {
					// The text is parsed again from the start because buildStatus returns only a
					// StatusData, not the parsed JSON.
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getString("yzm");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Any status built above is replaced here. A non-null source with code 200 skips
				// buildStatus's network branch and goes through its JSON parsing branch, which is
				// where dataErrorCode and client_err_data are set.
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			// A null source makes buildStatus return netErrorCode and client_err_net without
			// parsing anything, and the actual HTTP code is kept in httpCode.
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 注册用户，返回用户的详细信息
	public SingleResultData registerUser(String mobile, String realname, String verifyCode, int type, Context context) {

		// Registers a user and returns the GroupDetailData built by parseUserDetail. The mobile
		// and realname passed in overwrite whatever the reply held for the owner, so the caller's
		// values end up in the result. If the reply has no id or mid there is no owner. In that
		// case value stays null and a server success is turned into dataErrorCode with
		// client_err_data.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.registerUser(mobile, realname, verifyCode, type, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					GroupDetailData groupDetail = parseUserDetail(body);
					// Both checks are needed: parseUserDetail can return a detail built only from
					// friends, dingzhi or cities with a null owner, and the two assignments below
					// would then fail.
					if (groupDetail != null && groupDetail.owner != null) {
						groupDetail.owner.mobile = mobile;
						groupDetail.owner.realname = realname;
						result.value = groupDetail;
					} else {

						// The StatusData from buildStatus is edited in place, so its httpCode of
						// 200 survives while code and text change to the data-error pair.
						result.status.code = dataErrorCode;
						result.status.text = context.getString(R.string.client_err_data);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 获取验证码
	public SingleResultData requstVerifyCode(String mobile, Context context) {

		// Follows the same flow as requestSmsCode, but the body comes from
		// RequestBuilder.requestLoginCode with only the mobile number. On success, value is the
		// reply's yzm string.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.requestLoginCode(mobile, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getString("yzm");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 解析用户信息，没有 id 或 mid 时返回 null
	public UserInfoData parseUser(JSONObject obj) {

		// When both mid and id are present, mid wins for user.id. parsed is assigned only after
		// every field has been read, so a JSONException anywhere returns null rather than a
		// half-filled user. Examples are an id or mid that is present but null, or sex holding
		// non-numeric text. Missing or null strings become empty strings and missing numbers
		// default to 0, except sex and state, which default to -1.
		UserInfoData parsed = null;
		try {
			if (obj.has("id") || obj.has("mid")) {
				UserInfoData user = new UserInfoData();
				if (obj.has("mid"))
					user.id = obj.getInt("mid");
				else
					user.id = obj.getInt("id");
				user.mobile = (obj.has("mobile") && !obj.isNull("mobile")) ? obj.getString("mobile") : "";
				user.realname = (obj.has("realname") && !obj.isNull("realname")) ? obj.getString("realname") : "";
				// nickname is used only when realname came out empty, whether it was missing, null
				// or an empty string. For example, realname "" with nickname "nick" gives realname
				// "nick", while a non-empty realname keeps nickname unused.
				if (obj.has("nickname") && !obj.isNull("nickname") && TextUtils.isEmpty(user.realname)) {
					user.realname = obj.getString("nickname");
				}
				user.pic = (obj.has("pic") && !obj.isNull("pic")) ? obj.getString("pic") : "";
				user.sex = (obj.has("sex") && !obj.isNull("sex")) ? obj.getInt("sex") : -1;
				user.company = (obj.has("company") && !obj.isNull("company")) ? obj.getString("company") : "";
				user.cid = (obj.has("cid") && !obj.isNull("cid")) ? obj.getInt("cid") : 0;
				// cid为0时默认为20
				if (user.cid == 0)
					user.cid = 20;
				user.sessionid = (obj.has("sessionid") && !obj.isNull("sessionid")) ? obj.getString("sessionid") : "";
				user.level = (obj.has("level") && !obj.isNull("level")) ? obj.getInt("level") : 0;
				user.goldcoin = (obj.has("goldcoin") && !obj.isNull("goldcoin")) ? obj.getInt("goldcoin") : 0;
				// goldcoin 为0时取 gold 字段
				if (user.goldcoin == 0 && obj.has("gold") && !obj.isNull("gold")) {
					user.goldcoin = obj.getInt("gold");
				}
				user.hx_username = obj.has("hx_username") ? obj.getString("hx_username") : "";
				user.hx_password = obj.has("hx_password") ? obj.getString("hx_password") : "";
				user.state = (obj.has("state") && !obj.isNull("state")) ? obj.getInt("state") : -1;
				user.certification_person = (obj.has("certification_person") && !obj.isNull("certification_person")) ? obj.getInt("certification_person") : 0;
				user.certification_company = (obj.has("certification_company") && !obj.isNull("certification_company")) ? obj.getInt("certification_company") : 0;
				user.creditlevel = (obj.has("creditlevel") && !obj.isNull("creditlevel")) ? obj.getInt("creditlevel") : 0;
				user.tradecars = (obj.has("tradecars") && !obj.isNull("tradecars")) ? obj.getInt("tradecars") : 0;
				user.rate = (obj.has("rate") && !obj.isNull("rate")) ? obj.getString("rate") : "";
				parsed = user;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return parsed;
	}

	/**
	 * Builds a CustomItem from one dingzhi entry. Its uid comes from the caller rather than from
	 * the entry. Range fields arrive as "min#max" strings, and an absent or null range gives -1
	 * for both ends, the same sentinel used for paifang and iscompany. The id and name strings for
	 * brand, series, province and city are stored exactly as sent. Null comes back only for a null
	 * input. On a JSONException the partly filled item is still returned.
	 */
	private CustomItem parseDingzhi(JSONObject obj, int userid) {

		CustomItem item = null;
		if (obj != null) {
			item = new CustomItem();
			try {
				item.id = obj.has("id") && !obj.isNull("id") ? obj.getInt("id") : 0;
				item.uid = userid;
				// 设置价格
				if (obj.has("price") && !obj.isNull("price")) {
					String price = obj.getString("price");
					// Expects exactly the min#max shape, where both parts are parsed with
					// Integer.parseInt. For example, "50#100" yields priceMin 50 and priceMax 100,
					// and "0#3" for cheling gives nianxianMin 0 and nianxianMax 3.
					String[] prices = price.split("#");
					item.priceMin = Integer.parseInt(prices[0]);
					item.priceMax = Integer.parseInt(prices[1]);
				} else {
					item.priceMin = -1;
					item.priceMax = -1;
				}

				// 设置车龄
				if (obj.has("cheling") && !obj.isNull("cheling")) {
					String ageStr = obj.getString("cheling");
					String[] ages = ageStr.split("#");
					item.nianxianMin = Integer.parseInt(ages[0]);
					item.nianxianMax = Integer.parseInt(ages[1]);
				} else {
					item.nianxianMin = -1;
					item.nianxianMax = -1;
				}

				// 设置排量
				item.paifang = obj.has("paifang") && !obj.isNull("paifang") ? obj.getInt("paifang") : -1;

				// 设置车商类型
				item.isCompany = obj.has("iscompany") && !obj.isNull("iscompany") ? obj.getInt("iscompany") : -1;

				// 设置品牌
				item.pingpaiIds = obj.has("pinpai") && !obj.isNull("pinpai") ? obj.getString("pinpai") : "";
				item.pingpaiNames = obj.has("pinpainame") && !obj.isNull("pinpainame") ? obj.getString("pinpainame") : "";

				// 设置车系
				item.chexiIds = obj.has("chexi") && !obj.isNull("chexi") ? obj.getString("chexi") : "";
				item.chexiNames = obj.has("chexiname") && !obj.isNull("chexiname") ? obj.getString("chexiname") : "";

				// 设置省份
				item.provinceIds = obj.has("pid") && !obj.isNull("pid") ? obj.getString("pid") : "";
				item.provinceNames = obj.has("pidname") && !obj.isNull("pidname") ? obj.getString("pidname") : "";
				// 设置城市
				item.cityIds = obj.has("cid") && !obj.isNull("cid") ? obj.getString("cid") : "";
				item.cityNames = obj.has("cidname") && !obj.isNull("cidname") ? obj.getString("cidname") : "";

			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return item;
	}

	/**
	 * Gathers a login or profile reply into one GroupDetailData: the owner from the top-level user
	 * fields, friends into users, dingzhi entries into members, and the cities object into four
	 * string fields. The container is created lazily. Null comes back only when there is no owner,
	 * no parsable friend, no dingzhi item and no cities key. The sections run in the order
	 * friends, dingzhi, cities. A JSONException in one section skips the sections after it and
	 * returns whatever was already filled.
	 */
	private GroupDetailData parseUserDetail(JSONObject jsobj) {

		GroupDetailData groupDetail = null;
		UserInfoData user = parseUser(jsobj);
		if (user != null) {
			if (groupDetail == null) {
				groupDetail = new GroupDetailData();
			}
			// title receives the whole reply as JSON text, and only when an owner was found.
			groupDetail.title = jsobj.toString();
			groupDetail.owner = user;
		}

		try {
			// 处理好友列表
			if (jsobj.has("friends")) {
				JSONArray friendsarr = jsobj.getJSONArray("friends");
				List<UserInfoData> friends = null;
				if (friendsarr != null && friendsarr.length() > 0) {
					for (int i = 0; i < friendsarr.length(); i++) {
						JSONObject obj = friendsarr.getJSONObject(i);
						UserInfoData friend = parseUser(obj);
						if (friend != null) {
							if (friends == null) {
								friends = new ArrayList<UserInfoData>();
							}
							friends.add(friend);
						}
					}
				}
				if (friends != null && friends.size() > 0) {
					if (groupDetail == null) {
						groupDetail = new GroupDetailData();
					}
					groupDetail.users = friends;
				}
			}

			// 解析定制列表
			if (jsobj.has("dingzhi")) {
				JSONArray customitemsarr = jsobj.getJSONArray("dingzhi");
				List<CustomItem> items = null;
				if (customitemsarr != null && customitemsarr.length() > 0) {
					for (int i = 0; i < customitemsarr.length(); i++) {
						JSONObject obj = customitemsarr.getJSONObject(i);
						// Each item is tagged with the owner's id, or with 0 when the reply had no
						// owner.
						CustomItem item = parseDingzhi(obj, user != null ? user.id : 0);
						if (item != null) {
							if (items == null) {
								items = new ArrayList<CustomItem>();
							}
							items.add(item);
						}
					}
				}
				if (items != null && items.size() > 0) {
					if (groupDetail == null) {
						groupDetail = new GroupDetailData();
					}
					groupDetail.members = items;
				}
			}

			// The cities object's cid, cidname, pid and pidname strings go into createTime,
			// updateTime, notice and introduction, in that order. Absent or null keys give empty
			// strings. A cities key holding null makes getJSONObject throw and ends parsing here.
			if (jsobj.has("cities")) {
				JSONObject jscities = jsobj.getJSONObject("cities");
				if (groupDetail == null) {
					groupDetail = new GroupDetailData();
				}
				groupDetail.createTime = (jscities.has("cid") && !jscities.isNull("cid")) ? jscities.getString("cid") : "";
				groupDetail.updateTime = (jscities.has("cidname") && !jscities.isNull("cidname")) ? jscities.getString("cidname") : "";
				groupDetail.notice = (jscities.has("pid") && !jscities.isNull("pid")) ? jscities.getString("pid") : "";
				groupDetail.introduction = (jscities.has("pidname") && !jscities.isNull("pidname")) ? jscities.getString("pidname") : "";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupDetail;
	}

	// 登陆
	public SingleResultData loginUser(String phoneNizm, String verifyCode, Context context) {
		// Verifies a login code and returns parseUserDetail's result. Unlike registerUser and
		// fetchUserDetail, it accepts any non-null detail. value can therefore hold a
		// GroupDetailData whose owner is null when the reply had friends, dingzhi items or cities
		// but no id or mid.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.verifyLoginCode(phoneNizm, verifyCode, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					GroupDetailData groupDetail = parseUserDetail(body);
					if (groupDetail != null) {
						result.value = groupDetail;
					} else {

						result.status.code = dataErrorCode;
						result.status.text = context.getString(R.string.client_err_data);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Uses the same parsing as loginUser, with the request built by
	 * RequestBuilder.getUserInfo(clientid, key). A body that yields no GroupDetailData becomes
	 * dataErrorCode with client_err_data.
	 */
	public SingleResultData fetchIndexDetail(int clientid, String key, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getUserInfo(clientid, key, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					GroupDetailData groupDetail = parseUserDetail(body);
					if (groupDetail != null) {
						result.value = groupDetail;
					} else {

						result.status.code = dataErrorCode;
						result.status.text = context.getString(R.string.client_err_data);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Posts the request from RequestBuilder.updateRealname and returns the body's flag as a
	 * Boolean in result.value. flag is read with getBoolean, so a body without it, or with a value
	 * org.json cannot turn into a boolean, ends as a data error with value unset.
	 */
	public SingleResultData fetchFlagByKeys(int clientid, String value, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateRealname(clientid, value, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	/**
	 * Returns the yzm string from the reply to RequestBuilder.requestMobileChangeCode(clientid,
	 * mobile, exec). A missing yzm turns a server success into a data-error status.
	 */
	public SingleResultData requestPasswordCode(int clientid, String mobile, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.requestMobileChangeCode(clientid, mobile, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getString("yzm");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Parses the body with parseUser and stores the result even when it is null. A success status
	 * can therefore come with a null value when the body lacks both id and mid. The request is
	 * RequestBuilder.changeMobile with all four values forwarded.
	 */
	public SingleResultData fetchUserBySession(int clientid, String key, String param, String phone, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.changeMobile(clientid, key, param, phone, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					UserInfoData user = parseUser(body);
					result.value = user;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for the RequestBuilder.updateCompany request. carid and
	 * flag are passed through as strings.
	 */
	public SingleResultData updateCarFlag(int clientid, String carid, String flag, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateCompany(clientid, carid, flag, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.updateSex(clientid, key, flag). The
	 * outgoing flag is an int, while the flag read back is a boolean.
	 */
	public SingleResultData setStatusFlag(int clientid, String key, int flag, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateSex(clientid, key, flag, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.updateAvatar(clientid, id, exec).
	 */
	public SingleResultData checkStatusFlag(int clientid, String id, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateAvatar(clientid, id, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 请求 token
	public SingleResultData requestToken(Context context) {
		// Fetches a token for the RequestBuilder.getHomeData request, which needs only the
		// context. On success, value is the body's token string. success names the same 200 that
		// the other methods write inline.
		SingleResultData result = new SingleResultData();
		final int success = 200; // HTTP Response code 200 means success
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getHomeData(context), isWapNetwork(context));
		if (payload.length == success) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getString("token");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}
		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.updateCityId(clientid, type, index).
	 */
	public SingleResultData checkFlagByIndexAndType(int clientid, String type, int index, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateCityId(clientid, type, index, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	/**
	 * The body object here is a single car, so parseCarListing turns it into one CarInfoData.
	 * parseCarListing returns null only for a null object, and getJSONObject throws rather than
	 * return null, so a success always carries a car.
	 */
	public SingleResultData fetchCarDetail(int clientid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getFactoryList(clientid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = parseCarListing(body);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 条件筛选车辆（分页）
	public PagedResult searchCars(int clientid, int page, List<Map<String, String>> condition, Context context) {

		// Loads one page of cars for the filter list condition. page_size, total_page, total_row
		// and curr_page are all required; a missing one turns the whole page into a data error.
		// Nothing is derived locally: totalPages is taken as sent, not computed from total_row and
		// page_size.
		PagedResult result = new PagedResult();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listPage(clientid, page, condition, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.result = buildStatus(strSrc, payload.length, context);
				if (result.result.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					// PagedResult.code holds the page size here and in the other paged methods.
					// The request status lives in result.result instead.
					result.code = body.getInt("page_size");
					result.totalPages = body.getInt("total_page");
					result.totalRows = body.getInt("total_row");
					result.currentPage = body.getInt("curr_page");
					List<CarInfoData> records = null;
					JSONArray arr = body.getJSONArray("data");
					// The list is created lazily, so an empty data array leaves items null rather
					// than an empty list. Cars are kept in the server's order.
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							CarInfoData item = parseCarListing(obj);
							if (records == null) {
								records = new ArrayList<CarInfoData>();
							}
							records.add(item);
						}
					}
					result.items = records;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			}
		} else {
			result.result = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 条件筛选车辆，只返回每页大小和当前页
	public PagedResult searchCarsPage(int clientid, int page, List<Map<String, String>> condition, Context context) {

		// Uses RequestBuilder.listPageAlt. totalPages and totalRows are never assigned in this
		// method and keep whatever a new PagedResult starts with, so they cannot tell the caller
		// when paging ends. The data array is required, as in searchCars.
		PagedResult result = new PagedResult();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listPageAlt(clientid, page, condition, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.result = buildStatus(strSrc, payload.length, context);
				if (result.result.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.code = body.getInt("page_size");
					result.currentPage = body.getInt("curr_page");
					List<CarInfoData> records = null;
					JSONArray arr = body.getJSONArray("data");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							CarInfoData item = parseCarListing(obj);
							if (records == null) {
								records = new ArrayList<CarInfoData>();
							}
							records.add(item);
						}
					}
					result.items = records;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			}
		} else {
			result.result = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 解析车辆的详细信息
	public CarInfoData parseCarListing(JSONObject jsobj) {

		// Reads one car object field by field. Absent or null keys fall back to 0, 0.00 or an
		// empty string, except that iscompany defaults to 1 and cheling, baoyang and shigu default
		// to -1. Some keys are renamed: state to status, pinpai, chexi and chexing to the three id
		// fields, and purpose to yongtu. A JSONException, such as text where a number is expected,
		// is printed, and the car comes back with the fields read so far. Any non-null input
		// therefore gives a non-null car.
		CarInfoData car = null;
		if (jsobj != null) {
			car = new CarInfoData();
			try {
				car.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getInt("id") : 0;
				car.mid = (jsobj.has("mid") && !jsobj.isNull("mid")) ? jsobj.getInt("mid") : 0;
				car.paifang = (jsobj.has("paifang") && !jsobj.isNull("paifang")) ? jsobj.getInt("paifang") : 0;
				car.areaid = (jsobj.has("areaid") && !jsobj.isNull("areaid")) ? jsobj.getInt("areaid") : 0;
				car.title = (jsobj.has("title") && !jsobj.isNull("title")) ? jsobj.getString("title") : "";
				car.price = (jsobj.has("price") && !jsobj.isNull("price")) ? jsobj.getDouble("price") : 0.00;
				car.logo = (jsobj.has("logo") && !jsobj.isNull("logo")) ? jsobj.getString("logo") : "";
				car.pics = (jsobj.has("pics") && !jsobj.isNull("pics")) ? jsobj.getString("pics") : "";
				car.info = (jsobj.has("info") && !jsobj.isNull("info")) ? jsobj.getString("info") : "";
				car.iscompany = (jsobj.has("iscompany") && !jsobj.isNull("iscompany")) ? jsobj.getInt("iscompany") : 1;
				car.cheling = (jsobj.has("cheling") && !jsobj.isNull("cheling")) ? jsobj.getInt("cheling") : -1;
				car.linkname = (jsobj.has("linkname") && !jsobj.isNull("linkname")) ? jsobj.getString("linkname") : "";
				car.linknumber1 = (jsobj.has("linknumber1") && !jsobj.isNull("linknumber1")) ? jsobj.getString("linknumber1") : "";
				car.inserttime = (jsobj.has("inserttime") && !jsobj.isNull("inserttime")) ? jsobj.getString("inserttime") : "";
				car.updatetime = (jsobj.has("updatetime") && !jsobj.isNull("updatetime")) ? jsobj.getString("updatetime") : "";
				// An inserttime containing 00:00:00, a listing stamped at exactly midnight, is
				// replaced by updatetime. updatetime is read just before so it can be used here;
				// if it is empty, inserttime becomes empty too.
				if (car.inserttime.indexOf("00:00:00") >= 0)
					car.inserttime = car.updatetime;
				car.yanse = (jsobj.has("yanse") && !jsobj.isNull("yanse")) ? jsobj.getString("yanse") : "";
				car.shangpai = (jsobj.has("shangpai") && !jsobj.isNull("shangpai")) ? jsobj.getString("shangpai") : "";
				car.baoyang = (jsobj.has("baoyang") && !jsobj.isNull("baoyang")) ? jsobj.getInt("baoyang") : -1;
				car.shigu = (jsobj.has("shigu") && !jsobj.isNull("shigu")) ? jsobj.getInt("shigu") : -1;
				car.nianjian = (jsobj.has("nianjian") && !jsobj.isNull("nianjian")) ? jsobj.getString("nianjian") : "";
				car.jiaoqiangxian = (jsobj.has("jiaoqiangxian") && !jsobj.isNull("jiaoqiangxian")) ? jsobj.getString("jiaoqiangxian") : "";
				car.shangyexian = (jsobj.has("shangyexian") && !jsobj.isNull("shangyexian")) ? jsobj.getString("shangyexian") : "";
				car.licheng = (jsobj.has("licheng") && !jsobj.isNull("licheng")) ? jsobj.getDouble("licheng") : 0.00;
				car.pinpainame = (jsobj.has("pinpainame") && !jsobj.isNull("pinpainame")) ? jsobj.getString("pinpainame") : "";
				car.chexiname = (jsobj.has("chexiname") && !jsobj.isNull("chexiname")) ? jsobj.getString("chexiname") : "";
				car.cityname = (jsobj.has("cityname") && !jsobj.isNull("cityname")) ? jsobj.getString("cityname") : "";
				car.province = (jsobj.has("province") && !jsobj.isNull("province")) ? jsobj.getString("province") : "";
				car.status = (jsobj.has("state") && !jsobj.isNull("state")) ? jsobj.getInt("state") : 0;
				car.pinpaiid = (jsobj.has("pinpai") && !jsobj.isNull("pinpai")) ? jsobj.getInt("pinpai") : 0;
				car.chexiid = (jsobj.has("chexi") && !jsobj.isNull("chexi")) ? jsobj.getInt("chexi") : 0;
				car.chexingid = (jsobj.has("chexing") && !jsobj.isNull("chexing")) ? jsobj.getInt("chexing") : 0;
				car.yongtu = (jsobj.has("purpose") && !jsobj.isNull("purpose")) ? jsobj.getInt("purpose") : 0;
				car.pprice = (jsobj.has("pprice") && !jsobj.isNull("pprice")) ? jsobj.getDouble("pprice") : 0.00;
				car.jprice = (jsobj.has("jprice") && !jsobj.isNull("jprice")) ? jsobj.getDouble("jprice") : 0.00;
				car.click = (jsobj.has("click") && !jsobj.isNull("click")) ? jsobj.getInt("click") : 0;
				car.isrecommend = (jsobj.has("isrecommend") && !jsobj.isNull("isrecommend")) ? jsobj.getInt("isrecommend") : 0;
				car.certificationPerson = (jsobj.has("certification_person") && !jsobj.isNull("certification_person")) ? jsobj.getInt("certification_person") : 0;
				car.certificationCompany = (jsobj.has("certification_company") && !jsobj.isNull("certification_company")) ? jsobj.getInt("certification_company") : 0;
				car.tradestate = (jsobj.has("tradestate") && !jsobj.isNull("tradestate")) ? jsobj.getInt("tradestate") : 0;
				car.company = (jsobj.has("company") && !jsobj.isNull("company")) ? jsobj.getString("company") : "";
				car.usericon = (jsobj.has("usericon") && !jsobj.isNull("usericon")) ? jsobj.getString("usericon") : "";
				car.framenumber = (jsobj.has("framenumber") && !jsobj.isNull("framenumber")) ? jsobj.getString("framenumber") : "";
				car.trademoney = (jsobj.has("trademoney") && !jsobj.isNull("trademoney")) ? jsobj.getDouble("trademoney") : 0.00;
				car.creditlevel = (jsobj.has("creditlevel") && !jsobj.isNull("creditlevel")) ? jsobj.getInt("creditlevel") : 0;
				car.tradecars = (jsobj.has("tradecars") && !jsobj.isNull("tradecars")) ? jsobj.getInt("tradecars") : 0;
				car.rate = (jsobj.has("rate") && !jsobj.isNull("rate")) ? jsobj.getString("rate") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return car;
	}

	/**
	 * The body is an array here. Each element goes through parseUser, and entries without id or
	 * mid are skipped. value stays null when the array is empty or every entry was skipped, so
	 * callers must treat null as an empty result.
	 */
	public SingleResultData fetchUserList(int clientid, String key, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.searchByKeyword(clientid, key, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<UserInfoData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							UserInfoData user = parseUser(obj);
							if (user != null) {
								if (items == null) {
									items = new ArrayList<UserInfoData>();
								}
								items.add(user);
							}
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.addFavorite(clientid, carid, title),
	 * where carid is an int.
	 */
	public SingleResultData updateCarStatus(int clientid, int carid, String title, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.addFavorite(clientid, carid, title, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.removeFavorite(clientid, id, flag).
	 */
	public SingleResultData updateRecordFlag(int clientid, int id, String flag, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.removeFavorite(clientid, id, flag, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Parses the body with parseUser and stores it as is. value may be null on a success status
	 * when the body has neither id nor mid. The request is
	 * RequestBuilder.getFavoriteCount(clientid).
	 */
	public SingleResultData fetchUserInfo(int clientid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getFavoriteCount(clientid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = parseUser(body);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Handles the array the same way as fetchUserList: entries rejected by parseUser are dropped,
	 * and value is null when no users remain. The request is
	 * RequestBuilder.getFavoriteList(clientid).
	 */
	public SingleResultData fetchFriendList(int clientid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getFavoriteList(clientid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<UserInfoData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							UserInfoData user = parseUser(obj);
							if (user != null) {
								if (items == null) {
									items = new ArrayList<UserInfoData>();
								}
								items.add(user);
							}
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's id as an Integer. The request is RequestBuilder.publishCar with the five
	 * values passed straight through. A missing or non-numeric id turns a server success into a
	 * data-error status.
	 */
	public SingleResultData createOrderId(int clientid, String otherid, int carid, String title, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.publishCar(clientid, otherid, carid, title, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getInt("id");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.updateCar(clientid, id, flag).
	 */
	public SingleResultData deleteRecord(int clientid, int id, String flag, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateCar(clientid, id, flag, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 解析留言消息
	private UserDetailData parseVoiceMessage(JSONObject jsobj) {

		// Maps a message object onto UserDetailData slots: info into name, voice into mobile,
		// addtime into avatar, area into remark and province into time. The same object is also
		// passed to parseUser, so user is set only when it carries id or mid and is null
		// otherwise. Null comes back only for a null input. A JSONException keeps the slots filled
		// before it.
		UserDetailData voiceMessage = null;
		if (jsobj != null) {
			voiceMessage = new UserDetailData();
			try {
				voiceMessage.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getInt("id") : 0;
				voiceMessage.name = (jsobj.has("info") && !jsobj.isNull("info")) ? jsobj.getString("info") : "";
				voiceMessage.mobile = (jsobj.has("voice") && !jsobj.isNull("voice")) ? jsobj.getString("voice") : "";
				voiceMessage.avatar = (jsobj.has("addtime") && !jsobj.isNull("addtime")) ? jsobj.getString("addtime") : "";
				voiceMessage.remark = (jsobj.has("area") && !jsobj.isNull("area")) ? jsobj.getString("area") : "";
				voiceMessage.time = (jsobj.has("province") && !jsobj.isNull("province")) ? jsobj.getString("province") : "";
				voiceMessage.user = parseUser(jsobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return voiceMessage;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.createCarEntry, with otherid, value,
	 * type, key and exec forwarded in order.
	 */
	public SingleResultData checkFlagByMixedParams(int clientid, int otherid, String value, int type, String key, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.createCarEntry(clientid, otherid, value, type, key, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Turns the body array into UserDetailData items through parseVoiceMessage. getJSONObject
	 * never yields null, so parseVoiceMessage never returns null here and every element is kept.
	 * value is null for an empty array.
	 */
	public SingleResultData fetchVoiceMessages(int clientid, String value, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listCarStatus(clientid, value, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<UserDetailData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							UserDetailData data = parseVoiceMessage(obj);
							if (data != null) {
								if (items == null) {
									items = new ArrayList<UserDetailData>();
								}
								items.add(data);
							}
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Parses exactly like fetchVoiceMessages; only the request differs,
	 * RequestBuilder.setCarStatus(clientid, value).
	 */
	public SingleResultData fetchReviewList(int clientid, String value, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.setCarStatus(clientid, value, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<UserDetailData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							UserDetailData data = parseVoiceMessage(obj);
							if (data != null) {
								if (items == null) {
									items = new ArrayList<UserDetailData>();
								}
								items.add(data);
							}
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 与 deleteRecord 使用同一个请求
	public SingleResultData removeRecord(int clientid, int id, String flag, Context context) {

		// Result handling also matches deleteRecord: value is the body's flag as a Boolean, and a
		// missing flag gives a data-error status.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateCar(clientid, id, flag, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 获取版本信息
	public SingleResultData fetchVersionDetail(Context context, boolean forceUpdate) {

		// Fills a MessageData from version fields: flag into type (0 when absent), version into
		// title, url into content and text into time. checkVersion parses the same way and differs
		// only in its RequestBuilder call.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getCarTypes(forceUpdate, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					MessageData message = new MessageData();
					message.type = (body.has("flag") && !body.isNull("flag")) ? body.getInt("flag") : 0;
					message.title = (body.has("version") && !body.isNull("version")) ? body.getString("version") : "";
					message.content = (body.has("url") && !body.isNull("url")) ? body.getString("url") : "";
					message.time = (body.has("text") && !body.isNull("text")) ? body.getString("text") : "";
					result.value = message;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Builds one VersionData per array entry: index into url, name into version, and state into
	 * forceUpdate (0 when absent). Every entry is kept, and value is null for an empty array.
	 */
	public SingleResultData fetchIndexList(int clientid, String info, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getCarStatus(clientid, info, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<VersionData> items = null;
					if (body != null && body.length() > 0) {
						for (int j = 0; j < body.length(); j++) {
							JSONObject obj = body.getJSONObject(j);
							VersionData data = new VersionData();
							data.url = (obj.has("index") && !obj.isNull("index")) ? obj.getString("index") : "";
							data.version = (obj.has("name") && !obj.isNull("name")) ? obj.getString("name") : "";
							data.forceUpdate = (obj.has("state") && !obj.isNull("state")) ? obj.getInt("state") : 0;
							if (items == null) {
								items = new ArrayList<VersionData>();
							}
							items.add(data);
						}
					}
					result.value = items;

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Sends a VersionData list together with flag through RequestBuilder.saveCarStatusList and
	 * returns the body's flag as a Boolean.
	 */
	public SingleResultData saveIndexList(int clientid, String flag, List<VersionData> versionList, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.saveCarStatusList(clientid, flag, versionList, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * The request is built by RequestBuilder.getBrands from the context alone, with no client id.
	 * value is the body's flag as a Boolean.
	 */
	public SingleResultData checkDaily(Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getBrands(context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's id as an Integer for the RequestBuilder.replyTopic(clientid, cides,
	 * cloudes) request.
	 */
	public SingleResultData fetchChildrenIds(int clientid, int cides, String cloudes, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.replyTopic(clientid, cides, cloudes, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getInt("id");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Array counterpart of fetchCarDetail: each element becomes a CarInfoData, none are dropped,
	 * and value is null when the array is empty. The request is
	 * RequestBuilder.deleteTopic(clientid).
	 */
	public SingleResultData fetchCarListings(int clientid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.deleteTopic(clientid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<CarInfoData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							CarInfoData data = parseCarListing(obj);
							if (items == null) {
								items = new ArrayList<CarInfoData>();
							}
							items.add(data);
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.getCarDetail(clientid, userid).
	 */
	public SingleResultData checkFlagByIds(int clientid, int userid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getCarDetail(clientid, userid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 解析新闻条目
	private NewsItem parseNewsItem(JSONObject jsobj) {

		// Reads a news entry, giving 0 for a missing nid or cid and empty strings for missing text
		// fields. shortcontent and releasetime map to the camel-case fields. Only a null input
		// gives null, and a JSONException keeps the fields read before it.
		NewsItem news = null;
		if (jsobj != null) {
			news = new NewsItem();
			try {
				news.nid = (jsobj.has("nid") && !jsobj.isNull("nid")) ? jsobj.getInt("nid") : 0;
				news.cid = (jsobj.has("cid") && !jsobj.isNull("cid")) ? jsobj.getInt("cid") : 0;
				news.title = (jsobj.has("title") && !jsobj.isNull("title")) ? jsobj.getString("title") : "";
				news.source = (jsobj.has("source") && !jsobj.isNull("source")) ? jsobj.getString("source") : "";
				news.author = (jsobj.has("author") && !jsobj.isNull("author")) ? jsobj.getString("author") : "";
				news.subtitle = (jsobj.has("subtitle") && !jsobj.isNull("subtitle")) ? jsobj.getString("subtitle") : "";
				news.shortContent = (jsobj.has("shortcontent") && !jsobj.isNull("shortcontent")) ? jsobj.getString("shortcontent") : "";
				news.releaseTime = (jsobj.has("releasetime") && !jsobj.isNull("releasetime")) ? jsobj.getString("releasetime") : "";
				news.url = (jsobj.has("url") && !jsobj.isNull("url")) ? jsobj.getString("url") : "";
				news.img = (jsobj.has("img") && !jsobj.isNull("img")) ? jsobj.getString("img") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return news;
	}

	/**
	 * Paged like searchCars, with the same four required counters, but data entries become
	 * NewsItem objects. items is null for an empty page.
	 */
	public PagedResult fetchPagedNews(int clientid, int type, int page, Context context) {

		PagedResult result = new PagedResult();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listTopics(clientid, type, page, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.result = buildStatus(strSrc, payload.length, context);
				if (result.result.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.code = body.getInt("page_size");
					result.totalPages = body.getInt("total_page");
					result.totalRows = body.getInt("total_row");
					result.currentPage = body.getInt("curr_page");
					List<NewsItem> records = null;
					JSONArray arr = body.getJSONArray("data");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							NewsItem item = parseNewsItem(obj);
							if (records == null) {
								records = new ArrayList<NewsItem>();
							}
							records.add(item);
						}
					}
					result.items = records;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			}
		} else {
			result.result = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Posts the params map through RequestBuilder.searchCars and returns the body's id as an
	 * Integer.
	 */
	public SingleResultData submitForm(Map<String, String> params, int clientid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.searchCars(params, clientid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getInt("id");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.likeTopic(clientid, carid).
	 */
	public SingleResultData fetchStatusFlag(int clientid, int carid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.likeTopic(clientid, carid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 创建车辆信息
	public SingleResultData releaseCar(CarInfoData carInfo, UserInfoData user, Context context) {

		// Uploads a CarInfoData for the given user through RequestBuilder.uploadCar and returns
		// the id the server reports, as an Integer.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.uploadCar(carInfo, user, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getInt("id");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	// 创建车辆信息
	public SingleResultData createCarInfoWithName(CarInfoData carInfo, String savePicNames, UserInfoData user, Context context) {

		// Works like releaseCar, except that RequestBuilder.updateCarSite also receives
		// savePicNames. value is the returned id as an Integer.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateCarSite(carInfo, savePicNames, user, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getInt("id");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.updateCarInfo, which receives the
	 * params map together with id and exec.
	 */
	public SingleResultData updateWithMap(int clientid, Map<String, String> params, int id, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateCarInfo(clientid, params, id, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns an int[2] with whole at index 0 and urgent at index 1, each 0 when absent or null.
	 * RequestBuilder.setTransferLimits receives urgent before whole, the reverse of this method's
	 * parameter order. clientid is a String here, unlike in most methods.
	 */
	public SingleResultData fetchFlagCounts(String clientid, int whole, int urgent, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.setTransferLimits(clientid, urgent, whole, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					int counts[] = new int[2];
					counts[0] = body.has("whole") && !body.isNull("whole") ? body.getInt("whole") : 0;
					counts[1] = body.has("urgent") && !body.isNull("urgent") ? body.getInt("urgent") : 0;
					result.value = counts;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Unlike fetchUserList, this method adds parseUser results without a null check. The list
	 * keeps one slot per array element and may hold null where an element lacked id and mid. value
	 * is null for an empty array.
	 */
	public SingleResultData fetchUsersByIds(int clientid, String[] ids, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.saveAddresses(clientid, ids, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<UserInfoData> items = null;
					if (body != null && body.length() > 0) {
						for (int j = 0; j < body.length(); j++) {
							JSONObject obj = body.getJSONObject(j);
							UserInfoData data = parseUser(obj);
							if (items == null) {
								items = new ArrayList<UserInfoData>();
							}
							items.add(data);
						}
					}
					result.value = items;

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 条件筛选车辆，没有 data 字段时列表为 null
	public PagedResult searchCarsByCondition(int clientid, int page, List<Map<String, String>> condition, Context context) {

		// Reads the same four counters as searchCars, with RequestBuilder.listOrders as the
		// request. A data array that is present but empty also leaves items null, because the list
		// is created only when its first element arrives.
		PagedResult result = new PagedResult();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listOrders(clientid, page, condition, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.result = buildStatus(strSrc, payload.length, context);
				if (result.result.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.code = body.getInt("page_size");
					result.totalPages = body.getInt("total_page");
					result.totalRows = body.getInt("total_row");
					result.currentPage = body.getInt("curr_page");
					// isNull covers an explicit null data value, which getJSONArray would
					// otherwise reject with a JSONException and turn into a data-error status.
					if (body.has("data") && !body.isNull("data")) {
						List<CarInfoData> records = null;
						JSONArray arr = body.getJSONArray("data");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								CarInfoData item = parseCarListing(obj);
								if (records == null) {
									records = new ArrayList<CarInfoData>();
								}
								records.add(item);
							}
						}
						result.items = records;
					} else {
						result.items = null;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			}
		} else {
			result.result = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns a four-element list, read by position: the required flag as a Boolean, sell as an
	 * Integer (0 by default), then the chat_pattern and content_pattern strings (empty by
	 * default). The order of the add calls is therefore part of the contract. A missing flag fails
	 * the whole reply as a data error.
	 */
	public SingleResultData fetchPayOptions(int clientid, String value, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.submitCoin(clientid, value, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					List<Object> info = new ArrayList<Object>();
					info.add(body.getBoolean("flag"));
					info.add((body.has("sell") && !body.isNull("sell")) ? body.getInt("sell") : 0);
					info.add((body.has("chat_pattern") && !body.isNull("chat_pattern")) ? body.getString("chat_pattern") : "");
					info.add((body.has("content_pattern") && !body.isNull("content_pattern")) ? body.getString("content_pattern") : "");
					result.value = info;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	/**
	 * Returns a two-element list: flag as an Integer, then info as a String. Both are optional,
	 * defaulting to 0 and the empty string, so a success here always carries both slots.
	 */
	public SingleResultData fetchCarBrandCount(int clientid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getCoin(clientid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					int sort = (body.has("flag") && !body.isNull("flag")) ? body.getInt("flag") : 0;
					String clouds = (body.has("info") && !body.isNull("info")) ? body.getString("info") : "";
					List<Object> info = new ArrayList<Object>();
					info.add(sort);
					info.add(clouds);
					result.value = info;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.registerPush, with value, id, key
	 * and exec forwarded in order.
	 */
	public SingleResultData checkFlagByStrings(int clientid, String value, String id, String key, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.registerPush(clientid, value, id, key, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.updateMobile(clientid, value, exec).
	 */
	public SingleResultData updateFlagByPair(int clientid, String value, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateMobile(clientid, value, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 解析群的信息
	public ChatGroupData parseChatGroup(JSONObject jsobj) {

		// Reads one group object, with missing numbers defaulting to 0 and missing strings to
		// empty. Unlike parseCarListing, any JSONException discards the group and returns null, so
		// a caller never sees a half-filled ChatGroupData.
		ChatGroupData group = null;
		try {
			group = new ChatGroupData();
			group.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getInt("id") : 0;
			group.groupname = (jsobj.has("groupname") && !jsobj.isNull("groupname")) ? jsobj.getString("groupname") : "";
			group.groupid = (jsobj.has("groupid") && !jsobj.isNull("groupid")) ? jsobj.getString("groupid") : "";
			group.t = (jsobj.has("t") && !jsobj.isNull("t")) ? jsobj.getInt("t") : 0;
			group.pyindex = (jsobj.has("pyindex") && !jsobj.isNull("pyindex")) ? jsobj.getString("pyindex") : "";
			group.cid = (jsobj.has("cid") && !jsobj.isNull("cid")) ? jsobj.getInt("cid") : 0;
			group.ispublic = (jsobj.has("ispublic") && !jsobj.isNull("ispublic")) ? jsobj.getInt("ispublic") : 0;
			group.isapproval = (jsobj.has("isapproval") && !jsobj.isNull("isapproval")) ? jsobj.getInt("isapproval") : 0;
			group.groupowner = (jsobj.has("groupowner") && !jsobj.isNull("groupowner")) ? jsobj.getInt("groupowner") : 0;
			group.imageurl = (jsobj.has("imageurl") && !jsobj.isNull("imageurl")) ? jsobj.getString("imageurl") : "";
			group.maxusers = (jsobj.has("maxusers") && !jsobj.isNull("maxusers")) ? jsobj.getInt("maxusers") : 0;
			group.info = (jsobj.has("info") && !jsobj.isNull("info")) ? jsobj.getString("info") : "";
			group.inserttime = (jsobj.has("inserttime") && !jsobj.isNull("inserttime")) ? jsobj.getString("inserttime") : "";
			group.updatetime = (jsobj.has("updatetime") && !jsobj.isNull("updatetime")) ? jsobj.getString("updatetime") : "";
			group.state = (jsobj.has("state") && !jsobj.isNull("state")) ? jsobj.getInt("state") : 0;
		} catch (JSONException e) {
			group = null;
			e.printStackTrace();
		}
		return group;
	}

	/**
	 * Adds each parseChatGroup result without a null check, so the list can hold null for a group
	 * whose fields failed to parse. value is null for an empty array. The request is
	 * RequestBuilder.syncUpdates(clientid, clienttoken, otherid).
	 */
	public SingleResultData fetchGroupList(int clientid, String clienttoken, String otherid, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.syncUpdates(clientid, clienttoken, otherid, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<ChatGroupData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							ChatGroupData data = parseChatGroup(obj);
							if (items == null) {
								items = new ArrayList<ChatGroupData>();
							}
							items.add(data);
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.setCard(clientid, localdatetime,
	 * day).
	 */
	public SingleResultData checkFlagByIndex(int clientid, String localdatetime, int day, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.setCard(clientid, localdatetime, day, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.uploadMedia(clientid, value, id,
	 * exec), where exec is an int.
	 */
	public SingleResultData checkFlagByMixed(int clientid, String value, String id, int exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.uploadMedia(clientid, value, id, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 上传当前经纬度
	public SingleResultData checkLocationFlag(int clientid, double longitude, double latitude, Context context) {

		// RequestBuilder.updateLocation receives longitude before latitude, both as doubles. value
		// is the body's flag as a Boolean.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.updateLocation(clientid, longitude, latitude, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// ad entity 表数据的解析
	private AdData parseAdItem(JSONObject jObject) {

		// Reads type, img, title and content into AdData, with img going to image. A JSONException
		// gives null, which fetchAdList drops.
		AdData banner = null;
		try {
			banner = new AdData();
			banner.type = (jObject.has("type") && !jObject.isNull("type")) ? jObject.getInt("type") : 0;
			banner.image = (jObject.has("img") && !jObject.isNull("img")) ? jObject.getString("img") : "";
			banner.title = (jObject.has("title") && !jObject.isNull("title")) ? jObject.getString("title") : "";
			banner.content = (jObject.has("content") && !jObject.isNull("content")) ? jObject.getString("content") : "";
		} catch (JSONException e) {
			banner = null;
			e.printStackTrace();
		}
		return banner;
	}

	// app entity 表数据的解析
	private LogisticsData parseAppBanner(JSONObject jObject) {

		// Maps an app entry onto LogisticsData slots: title into company, url into number, and
		// img1, img2 and img3 into status, time and remark. Returns null on a JSONException.
		LogisticsData banner = null;
		try {
			banner = new LogisticsData();
			banner.company = (jObject.has("title") && !jObject.isNull("title")) ? jObject.getString("title") : "";
			banner.number = (jObject.has("url") && !jObject.isNull("url")) ? jObject.getString("url") : "";
			banner.status = (jObject.has("img1") && !jObject.isNull("img1")) ? jObject.getString("img1") : "";
			banner.time = (jObject.has("img2") && !jObject.isNull("img2")) ? jObject.getString("img2") : "";
			banner.remark = (jObject.has("img3") && !jObject.isNull("img3")) ? jObject.getString("img3") : "";
		} catch (JSONException e) {
			banner = null;
			e.printStackTrace();
		}
		return banner;
	}

	// menu entity 表数据的解析
	private MenusData parseMenuItem(JSONObject jObject) {

		// Reads a menu entry: id goes to functionid, and icon_url, function_url and function_key
		// go to the camel-case fields. It is used for both the menus and menus_ad arrays, and
		// returns null on a JSONException.
		MenusData banner = null;
		try {
			banner = new MenusData();
			banner.functionid = (jObject.has("id") && !jObject.isNull("id")) ? jObject.getInt("id") : 0;
			banner.title = (jObject.has("title") && !jObject.isNull("title")) ? jObject.getString("title") : "";
			banner.iconUrl = (jObject.has("icon_url") && !jObject.isNull("icon_url")) ? jObject.getString("icon_url") : "";
			banner.type = (jObject.has("type") && !jObject.isNull("type")) ? jObject.getInt("type") : 0;
			banner.functionUrl = (jObject.has("function_url") && !jObject.isNull("function_url")) ? jObject.getString("function_url") : "";
			banner.functionKey = (jObject.has("function_key") && !jObject.isNull("function_key")) ? jObject.getString("function_key") : "";
			banner.content = (jObject.has("content") && !jObject.isNull("content")) ? jObject.getString("content") : "";
			banner.css = (jObject.has("css") && !jObject.isNull("css")) ? jObject.getString("css") : "";
		} catch (JSONException e) {
			banner = null;
			e.printStackTrace();
		}
		return banner;
	}

	// 首页数据：广告、统计、应用、交易、基本设置、菜单、菜单广告，按此顺序放入列表
	public SingleResultData fetchAdList(int clientid, String key, Context context) {

		// Callers read the seven-slot list by index: 0 List<AdData>, 1 CarStatData, 2
		// List<LogisticsData>, 3 the raw trade JSONObject, 4 BasicConfigData, 5 and 6
		// List<MenusData>. Slot 1 is never null and holds zero counts when pv is absent. The
		// others are null when their key is absent, and the list slots are also null for an empty
		// array. Entries that fail to parse are skipped, so a non-empty array whose entries all
		// fail gives an empty list rather than null.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getUnreadCount(clientid, key, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					List<Object> items = new ArrayList<Object>();

					List<AdData> ads = null;
					JSONArray adArr;
					// The assignment inside the condition reads and tests the array in one step. A
					// present key holding something other than an array throws, and the whole home
					// payload then ends as a data error.
					if (body.has("ads") && (adArr = body.getJSONArray("ads")) != null && adArr.length() > 0) {
						for (int i = 0; i < adArr.length(); i++) {
							AdData ad = parseAdItem(adArr.getJSONObject(i));
							if (ads == null) {
								ads = new ArrayList<AdData>();
							}
							if (ad != null) {
								ads.add(ad);
							}
						}
					}
					items.add(ads);

					CarStatData stat = new CarStatData();
					// pv is optional, but a pv key holding null makes getJSONObject throw and
					// fails the whole payload.
					if (body.has("pv")) {
						JSONObject pv = body.getJSONObject("pv");
						stat.carNum = (pv.has("carnum") && !pv.isNull("carnum")) ? pv.getInt("carnum") : 0;
						stat.clickNum = (pv.has("clicknum") && !pv.isNull("clicknum")) ? pv.getInt("clicknum") : 0;
						stat.myCars = (pv.has("mycars") && !pv.isNull("mycars")) ? pv.getInt("mycars") : 0;
					} else {
						stat.carNum = 0;
						stat.clickNum = 0;
						stat.myCars = 0;
					}
					items.add(stat);

					List<LogisticsData> apps = null;
					JSONArray appArr;
					if (body.has("applist") && (appArr = body.getJSONArray("applist")) != null && appArr.length() > 0) {
						for (int i = 0; i < appArr.length(); i++) {
							LogisticsData app = parseAppBanner(appArr.getJSONObject(i));
							if (apps == null) {
								apps = new ArrayList<LogisticsData>();
							}
							if (app != null) {
								apps.add(app);
							}
						}
					}
					items.add(apps);

					// trade is stored unparsed as a JSONObject, leaving its fields for the caller
					// to read.
					items.add(body.has("trade") ? body.getJSONObject("trade") : null);

					BasicConfigData basic;
					// basic becomes a BasicConfigData, with sell defaulting to 0 and both pattern
					// strings empty when missing. Slot 4 is null only when the key is absent.
					if (body.has("basic")) {
						basic = new BasicConfigData();
						JSONObject basicObj = body.getJSONObject("basic");
						basic.sell = (basicObj.has("sell") && !basicObj.isNull("sell")) ? basicObj.getInt("sell") : 0;
						basic.contentPattern = (basicObj.has("content_pattern") && !basicObj.isNull("content_pattern")) ? basicObj.getString("content_pattern") : "";
						basic.chatPattern = (basicObj.has("chat_pattern") && !basicObj.isNull("chat_pattern")) ? basicObj.getString("chat_pattern") : "";
					} else {
						basic = null;
					}
					items.add(basic);

					List<MenusData> menus = null;
					JSONArray menuArr;
					if (body.has("menus") && (menuArr = body.getJSONArray("menus")) != null && menuArr.length() > 0) {
						for (int i = 0; i < menuArr.length(); i++) {
							MenusData menu = parseMenuItem(menuArr.getJSONObject(i));
							if (menus == null) {
								menus = new ArrayList<MenusData>();
							}
							if (menu != null) {
								menus.add(menu);
							}
						}
					}
					items.add(menus);

					List<MenusData> menuAds = null;
					// menus_ad uses the same parser as menus but is checked separately, so either
					// array can be present without the other.
					if (body.has("menus_ad")) {
						JSONArray arr = body.getJSONArray("menus_ad");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								MenusData menu = parseMenuItem(arr.getJSONObject(i));
								if (menuAds == null) {
									menuAds = new ArrayList<MenusData>();
								}
								if (menu != null) {
									menuAds.add(menu);
								}
							}
						}
					}
					items.add(menuAds);
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.setCategory, forwarding clienttoken,
	 * photoUrl, carid, id and exec in order.
	 */
	public SingleResultData checkFlagByFive(int clientid, String clienttoken, String photoUrl, String carid, String id, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.setCategory(clientid, clienttoken, photoUrl, carid, id, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 创建交易订单，返回支付信息
	public SingleResultData createPayInfo(int clientid, String otherid, int carid, String title, double money, int count, int exec, Context context) {

		// Creates an order and returns a PayPreData holding the order number from the body's id
		// plus payment parameters copied key by key. These are the upper-case keys and the
		// lower-case ones stored in the ll-prefixed fields. Every field is optional and defaults
		// to an empty string, so a success always comes with a PayPreData, possibly all empty.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.createOrder(clientid, otherid, carid, title, money, count, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					PayPreData payData = new PayPreData();
					// orderNo is read with getString, so a numeric id arrives as its text.
					payData.orderNo = (body.has("id") && !body.isNull("id")) ? body.getString("id") : "";
					payData.alipayPayInfo = (body.has("ALIPAY_PAY_INFO") && !body.isNull("ALIPAY_PAY_INFO")) ? body.getString("ALIPAY_PAY_INFO") : "";
					payData.wxPartnerId = (body.has("WX_PARTNERID") && !body.isNull("WX_PARTNERID")) ? body.getString("WX_PARTNERID") : "";
					payData.wxPrepayId = (body.has("WX_PREPAYID") && !body.isNull("WX_PREPAYID")) ? body.getString("WX_PREPAYID") : "";
					payData.wxNonceStr = (body.has("WX_NONCESTR") && !body.isNull("WX_NONCESTR")) ? body.getString("WX_NONCESTR") : "";
					payData.wxTimestamp = (body.has("WX_TIMESTAMP") && !body.isNull("WX_TIMESTAMP")) ? body.getString("WX_TIMESTAMP") : "";
					payData.wxPackageValue = (body.has("WX_PACKAGEVALUE") && !body.isNull("WX_PACKAGEVALUE")) ? body.getString("WX_PACKAGEVALUE") : "";
					payData.wxSign = (body.has("WX_SIGN") && !body.isNull("WX_SIGN")) ? body.getString("WX_SIGN") : "";
					payData.llBusiPartner = (body.has("busi_partner") && !body.isNull("busi_partner")) ? body.getString("busi_partner") : "";
					payData.llDtOrder = (body.has("dt_order") && !body.isNull("dt_order")) ? body.getString("dt_order") : "";
					payData.llInfoOrder = (body.has("info_order") && !body.isNull("info_order")) ? body.getString("info_order") : "";
					payData.llMoneyOrder = (body.has("money_order") && !body.isNull("money_order")) ? body.getString("money_order") : "";
					payData.llNameGoods = (body.has("name_goods") && !body.isNull("name_goods")) ? body.getString("name_goods") : "";
					payData.llNoOrder = (body.has("no_order") && !body.isNull("no_order")) ? body.getString("no_order") : "";
					payData.llNotifyUrl = (body.has("notify_url") && !body.isNull("notify_url")) ? body.getString("notify_url") : "";
					payData.llOidPartner = (body.has("oid_partner") && !body.isNull("oid_partner")) ? body.getString("oid_partner") : "";
					payData.llRiskItem = (body.has("risk_item") && !body.isNull("risk_item")) ? body.getString("risk_item") : "";
					payData.llSignType = (body.has("sign_type") && !body.isNull("sign_type")) ? body.getString("sign_type") : "";
					payData.llValidOrder = (body.has("valid_order") && !body.isNull("valid_order")) ? body.getString("valid_order") : "";
					payData.llSign = (body.has("sign") && !body.isNull("sign")) ? body.getString("sign") : "";
					result.value = payData;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (Exception e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Maps name into title, t into type (default 1), state into status and money into price. The
	 * start time is read from the key stratime. Any JSONException returns null.
	 */
	public ProductData parseProduct(JSONObject jsobj) {

		ProductData product = new ProductData();
		try {
			product.title = (jsobj.has("name") && !jsobj.isNull("name")) ? jsobj.getString("name") : "";
			product.type = (jsobj.has("t") && !jsobj.isNull("t")) ? jsobj.getInt("t") : 1;
			product.status = (jsobj.has("state") && !jsobj.isNull("state")) ? jsobj.getInt("state") : 0;
			product.price = (jsobj.has("money") && !jsobj.isNull("money")) ? jsobj.getDouble("money") : 0.00;
			product.startMoney = (jsobj.has("startmoney") && !jsobj.isNull("startmoney")) ? jsobj.getInt("startmoney") : 0;
			product.startTime = (jsobj.has("stratime") && !jsobj.isNull("stratime")) ? jsobj.getString("stratime") : "";
			product.endTime = (jsobj.has("endtime") && !jsobj.isNull("endtime")) ? jsobj.getString("endtime") : "";
		} catch (JSONException e) {
			e.printStackTrace();
			product = null;
		}
		return product;
	}

	/**
	 * Copies fifteen string fields into JpData through its setters, each empty when absent or
	 * null. A JSONException returns null.
	 */
	public JpData parseCarSpec(JSONObject jsobj) {

		JpData spec = new JpData();
		try {
			spec.setBxlc((jsobj.has("bxlc") && !jsobj.isNull("bxlc")) ? jsobj.getString("bxlc") : "");
			spec.setCcdjrq((jsobj.has("ccdjrq") && !jsobj.isNull("ccdjrq")) ? jsobj.getString("ccdjrq") : "");
			spec.setCxxh((jsobj.has("cxxh") && !jsobj.isNull("cxxh")) ? jsobj.getString("cxxh") : "");
			spec.setGgy((jsobj.has("ggy") && !jsobj.isNull("ggy")) ? jsobj.getString("ggy") : "");
			spec.setGhcs((jsobj.has("ghcs") && !jsobj.isNull("ghcs")) ? jsobj.getString("ghcs") : "");
			spec.setIfDrop((jsobj.has("if_drop") && !jsobj.isNull("if_drop")) ? jsobj.getString("if_drop") : "");
			spec.setIfUrgent((jsobj.has("if_urgent") && !jsobj.isNull("if_urgent")) ? jsobj.getString("if_urgent") : "");
			spec.setJcpj((jsobj.has("jcpj") && !jsobj.isNull("jcpj")) ? jsobj.getString("jcpj") : "");
			spec.setLogo((jsobj.has("logo") && !jsobj.isNull("logo")) ? jsobj.getString("logo") : "");
			spec.setPfbz((jsobj.has("pfbz") && !jsobj.isNull("pfbz")) ? jsobj.getString("pfbz") : "");
			spec.setRedisNum((jsobj.has("redis_num") && !jsobj.isNull("redis_num")) ? jsobj.getString("redis_num") : "");
			spec.setUpTime((jsobj.has("up_time") && !jsobj.isNull("up_time")) ? jsobj.getString("up_time") : "");
			spec.setUrl((jsobj.has("url") && !jsobj.isNull("url")) ? jsobj.getString("url") : "");
			spec.setXzzppxh((jsobj.has("xzzppxh") && !jsobj.isNull("xzzppxh")) ? jsobj.getString("xzzppxh") : "");
			spec.setZcd((jsobj.has("zcd") && !jsobj.isNull("zcd")) ? jsobj.getString("zcd") : "");
		} catch (JSONException e) {
			e.printStackTrace();
			spec = null;
		}
		return spec;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.setCpCode(clientid, value, exec).
	 */
	public SingleResultData fetchFlagByPair(int clientid, String value, String exec, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.setCpCode(clientid, value, exec, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	/**
	 * Turns the body array into JpData through parseCarSpec and adds results without a null check,
	 * so an element that failed to parse leaves a null slot. value is null for an empty array.
	 */
	public SingleResultData fetchCarSpecList(int clientid, String key, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getStatus(clientid, key, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<JpData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							JpData data = parseCarSpec(obj);
							if (items == null) {
								items = new ArrayList<JpData>();
							}
							items.add(data);
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Follows the same list pattern with parseProduct: one slot per element, null slots possible,
	 * and a null value for an empty array. The request is RequestBuilder.getMemberInfo(clientid,
	 * key).
	 */
	public SingleResultData fetchProductList(int clientid, String key, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getMemberInfo(clientid, key, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<ProductData> items = null;
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							ProductData data = parseProduct(obj);
							if (items == null) {
								items = new ArrayList<ProductData>();
							}
							items.add(data);
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Maps money into amount, tradecode into tradeCode and inserttime into date. Any JSONException
	 * gives null, which fetchTradeRecords still adds to its list.
	 */
	public AmountData parseTradeRecord(JSONObject jsobj) {

		AmountData record = new AmountData();
		try {
			record.name = (jsobj.has("name") && !jsobj.isNull("name")) ? jsobj.getString("name") : "";
			record.amount = (jsobj.has("money") && !jsobj.isNull("money")) ? jsobj.getDouble("money") : 0.00;
			record.tradeCode = (jsobj.has("tradecode") && !jsobj.isNull("tradecode")) ? jsobj.getString("tradecode") : "";
			record.date = (jsobj.has("inserttime") && !jsobj.isNull("inserttime")) ? jsobj.getString("inserttime") : "";
		} catch (JSONException e) {
			e.printStackTrace();
			record = null;
		}
		return record;
	}

	// 分页查询交易记录，同时返回余额信息
	public PagedResult fetchTradeRecords(int clientid, String key, int page, int pagesize, Context context) {

		// Besides the page of AmountData in items, result.data receives a three-element
		// List<Double> in fixed order: balance, freze, xindai, each 0.00 when absent. For example,
		// a body with balance 120.5 and neither freze nor xindai gives data [120.5, 0.0, 0.0]. The
		// four page counters are required.
		PagedResult result = new PagedResult();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listMessages(clientid, key, page, pagesize, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.result = buildStatus(strSrc, payload.length, context);
				if (result.result.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.code = body.getInt("page_size");
					result.totalPages = body.getInt("total_page");
					result.totalRows = body.getInt("total_row");
					result.currentPage = body.getInt("curr_page");
					List<Double> real = new ArrayList<Double>();
					// 余额
					real.add((body.has("balance") && !body.isNull("balance")) ? body.getDouble("balance") : 0.00);
					// 冻结金额
					real.add((body.has("freze") && !body.isNull("freze")) ? body.getDouble("freze") : 0.00);
					// 信贷额
					real.add((body.has("xindai") && !body.isNull("xindai")) ? body.getDouble("xindai") : 0.00);
					result.data = real;
					List<AmountData> records = null;
					// data is required here. A reply without it fails as a data error even though
					// the balances above were already read.
					JSONArray arr = body.getJSONArray("data");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							AmountData item = parseTradeRecord(obj);
							if (records == null) {
								records = new ArrayList<AmountData>();
							}
							records.add(item);
						}
					}
					result.items = records;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			}
		} else {
			result.result = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Reads a brand row into PinpaiData. A JSONException gives null, which fetchBrandGroups skips.
	 */
	private PinpaiData parseBrand(JSONObject jsobj) {

		PinpaiData brand = new PinpaiData();
		try {
			brand.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getInt("id") : 0;
			brand.seq = (jsobj.has("seq") && !jsobj.isNull("seq")) ? jsobj.getInt("seq") : 0;
			brand.logo = (jsobj.has("logo") && !jsobj.isNull("logo")) ? jsobj.getString("logo") : "";
			brand.index = (jsobj.has("index") && !jsobj.isNull("index")) ? jsobj.getString("index") : "";
			brand.dir = (jsobj.has("dir") && !jsobj.isNull("dir")) ? jsobj.getString("dir") : "";
			brand.name = (jsobj.has("name") && !jsobj.isNull("name")) ? jsobj.getString("name") : "";
			brand.updatetime = (jsobj.has("updatetime") && !jsobj.isNull("updatetime")) ? jsobj.getString("updatetime") : "";
		} catch (JSONException e) {
			brand = null;
			e.printStackTrace();
		}
		return brand;
	}

	/**
	 * Reads a series row, linked to its brand through pinpaiid. Returns null on a JSONException.
	 */
	private ChexiData parseBrandSeries(JSONObject jsobj) {

		ChexiData chexi = new ChexiData();
		try {
			chexi.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getInt("id") : 0;
			chexi.seq = (jsobj.has("seq") && !jsobj.isNull("seq")) ? jsobj.getInt("seq") : 0;
			chexi.pinpaiid = (jsobj.has("pinpaiid") && !jsobj.isNull("pinpaiid")) ? jsobj.getInt("pinpaiid") : 0;
			chexi.dir = (jsobj.has("dir") && !jsobj.isNull("dir")) ? jsobj.getString("dir") : "";
			chexi.name = (jsobj.has("name") && !jsobj.isNull("name")) ? jsobj.getString("name") : "";
			chexi.updatetime = (jsobj.has("updatetime") && !jsobj.isNull("updatetime")) ? jsobj.getString("updatetime") : "";
		} catch (JSONException e) {
			chexi = null;
			e.printStackTrace();
		}
		return chexi;
	}

	/**
	 * Reads a model row. The series link comes from the key xid into chexiid, and paifang defaults
	 * to 0. Returns null on a JSONException.
	 */
	private ChexingData parseCarModel(JSONObject jsobj) {

		ChexingData chexing = new ChexingData();
		try {
			chexing.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getInt("id") : 0;
			chexing.seq = (jsobj.has("seq") && !jsobj.isNull("seq")) ? jsobj.getInt("seq") : 0;
			chexing.chexiid = (jsobj.has("xid") && !jsobj.isNull("xid")) ? jsobj.getInt("xid") : 0;
			chexing.name = (jsobj.has("name") && !jsobj.isNull("name")) ? jsobj.getString("name") : "";
			chexing.updatetime = (jsobj.has("updatetime") && !jsobj.isNull("updatetime")) ? jsobj.getString("updatetime") : "";
			chexing.paifang = (jsobj.has("paifang") && !jsobj.isNull("paifang")) ? jsobj.getInt("paifang") : 0;
		} catch (JSONException e) {
			chexing = null;
			e.printStackTrace();
		}
		return chexing;
	}

	// 获取品牌、车系、车型列表
	public SingleResultData fetchBrandGroups(String beep, Context context) {

		// Returns a three-element list of lists in the order brands, series, models, each holding
		// PinpaiData, ChexiData or ChexingData as Object. A list is null when its key is absent or
		// its array is empty. Entries that fail to parse are skipped, so an array whose entries
		// all fail gives an empty list. beep is the only input and goes to
		// RequestBuilder.checkUpdates.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.checkUpdates(beep, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					List<List<Object>> items = new ArrayList<List<Object>>();
					// 品牌
					List<Object> pinpais = null;
					if (body.has("pinpai")) {
						JSONArray arr = body.getJSONArray("pinpai");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								PinpaiData obj = parseBrand(arr.getJSONObject(i));
								if (pinpais == null) {
									pinpais = new ArrayList<Object>();
								}
								if (obj != null) {
									pinpais.add(obj);
								}
							}
						}
					}
					items.add(pinpais);

					// 车系
					List<Object> chexis = null;
					if (body.has("chexi")) {
						JSONArray arr = body.getJSONArray("chexi");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								ChexiData obj = parseBrandSeries(arr.getJSONObject(i));
								if (chexis == null) {
									chexis = new ArrayList<Object>();
								}
								if (obj != null) {
									chexis.add(obj);
								}
							}
						}
					}
					items.add(chexis);

					// 车型
					List<Object> chexings = null;
					if (body.has("chexing")) {
						JSONArray arr = body.getJSONArray("chexing");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								ChexingData obj = parseCarModel(arr.getJSONObject(i));
								if (chexings == null) {
									chexings = new ArrayList<Object>();
								}
								if (obj != null) {
									chexings.add(obj);
								}
							}
						}
					}
					items.add(chexings);
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// content 数组中每个对象取第一个键值对放入 map
	private OrderData parseOrder(JSONObject jsobj) {

		// Unlike parseProduct, a JSONException here returns the order with the fields read so far
		// instead of null. In content, a later object whose first key repeats an earlier one
		// overwrites it: [{"a":"1"},{"a":"2"}] gives {a=2}. Further keys in an object are ignored,
		// and content stays null when the array is missing or empty.
		OrderData order = new OrderData();
		try {
			order.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getString("id") : "";
			order.title = (jsobj.has("title") && !jsobj.isNull("title")) ? jsobj.getString("title") : "";
			order.money = (jsobj.has("money") && !jsobj.isNull("money")) ? jsobj.getDouble("money") : 0.00;
			order.state = (jsobj.has("state") && !jsobj.isNull("state")) ? jsobj.getInt("state") : 0;
			order.stateName = (jsobj.has("statename") && !jsobj.isNull("statename")) ? jsobj.getString("statename") : "";
			order.insertTime = (jsobj.has("inserttime") && !jsobj.isNull("inserttime")) ? jsobj.getString("inserttime") : "";
			order.coupon = (jsobj.has("coupon") && !jsobj.isNull("coupon")) ? jsobj.getInt("coupon") : 0;
			order.url = (jsobj.has("url") && !jsobj.isNull("url")) ? jsobj.getString("url") : "";
			order.urlName = (jsobj.has("urlname") && !jsobj.isNull("urlname")) ? jsobj.getString("urlname") : "";
			Map<String, String> content = null;
			if (jsobj.has("content") && !jsobj.isNull("content")) {
				JSONArray arr = jsobj.getJSONArray("content");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					String key = (String) obj.keys().next();
					String value = obj.getString(key);
					if (content == null) {
						content = new HashMap<String, String>();
					}
					content.put(key, value);
				}
			}
			order.content = content;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * Besides the OrderData page in items, result.data receives a List<NamedItemData> built from
	 * the title array, with key into id and value into name. title is read with getJSONArray, so a
	 * reply without it fails as a data error even when data is fine. items and data are each null
	 * for empty arrays.
	 */
	public PagedResult fetchOrderList(int clientid, String key, int type, int page, int pagesize, Context context) {

		PagedResult result = new PagedResult();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listItems(clientid, key, type, page, pagesize, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.result = buildStatus(strSrc, payload.length, context);
				if (result.result.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.code = body.getInt("page_size");
					result.totalPages = body.getInt("total_page");
					result.totalRows = body.getInt("total_row");
					result.currentPage = body.getInt("curr_page");
					JSONArray arr = body.getJSONArray("data");
					List<OrderData> records = null;
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							OrderData item = parseOrder(arr.getJSONObject(i));
							if (records == null) {
								records = new ArrayList<OrderData>();
							}
							records.add(item);
						}
					}
					result.items = records;
					JSONArray titleArr = body.getJSONArray("title");
					List<NamedItemData> titles = null;
					if (titleArr != null && titleArr.length() > 0) {
						for (int i = 0; i < titleArr.length(); i++) {
							JSONObject obj = titleArr.getJSONObject(i);
							NamedItemData title = new NamedItemData();
							title.id = (obj.has("key") && !obj.isNull("key")) ? obj.getInt("key") : 0;
							title.name = (obj.has("value") && !obj.isNull("value")) ? obj.getString("value") : "";
							if (titles == null) {
								titles = new ArrayList<NamedItemData>();
							}
							titles.add(title);
						}
					}
					result.data = titles;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			}
		} else {
			result.result = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 返回余额和银行列表
	public SingleResultData fetchBalanceAndBanks(int clientid, String key, Context context) {

		// Returns a two-element list: balance as a Double, then a List<String> of banks. banks is
		// an empty list, not null, when the key is absent. Each element goes through toString, so
		// object entries arrive as JSON text.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getSettings(clientid, key, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					List<Object> info = new ArrayList<Object>();
					double balance = (body.has("balance") && !body.isNull("balance")) ? body.getDouble("balance") : 0.00;
					List<String> banks = new ArrayList<String>();
					if (body.has("banks")) {
						JSONArray arr = body.getJSONArray("banks");
						for (int i = 0; i < arr.length(); i++) {
							banks.add(arr.get(i).toString());
						}
					}
					info.add(balance);
					info.add(banks);
					result.value = info;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Passes name, account, bank and money to RequestBuilder.withdraw along with clientid and key,
	 * and returns the body's id as an Integer.
	 */
	public SingleResultData createRecordWithAmount(int clientid, String key, String name, String account, String bank, double money, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.withdraw(clientid, key, name, account, bank, money, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getInt("id");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.addCarFavorite(clientId,
	 * clienttoken, carId).
	 */
	public SingleResultData addCarFavorite(int clientId, String clienttoken, int carId, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.addCarFavorite(clientId, clienttoken, carId, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 每个对象的所有键值转成 map
	public SingleResultData fetchMapList(int clientid, String value, int type, Context context) {

		// Unlike the other array methods, value is an empty list, not null, for an empty array.
		// Every value is read with getString, so numbers arrive as text (3 becomes "3") despite
		// the Object value type. The request is RequestBuilder.removeCarFavorite(clientid, value,
		// type).
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.removeCarFavorite(clientid, value, type, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONArray body = objSrc.getJSONArray(bodyKey);
					List<Map<Object, Object>> items = new ArrayList<Map<Object, Object>>();
					if (body != null && body.length() > 0) {
						for (int i = 0; i < body.length(); i++) {
							JSONObject obj = body.getJSONObject(i);
							@SuppressWarnings("unchecked")
							Iterator<String> iter = obj.keys();
							Map<Object, Object> info = new HashMap<Object, Object>();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								info.put(key, obj.getString(key));
							}
							items.add(info);
						}
					}
					result.value = items;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	// 返回的用户 cid 固定设为 -100
	public SingleResultData fetchUserDetail(Context context) {

		// Requires a reply with an owner; without one, a server success becomes dataErrorCode with
		// client_err_data. The fixed cid set below replaces both a cid sent by the server and the
		// default parseUser applies for 0.
		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getUserSettings(context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					GroupDetailData groupDetail = parseUserDetail(body);
					if (groupDetail != null && groupDetail.owner != null) {
						groupDetail.owner.cid = -100;
						result.value = groupDetail;
					} else {

						result.status.code = dataErrorCode;
						result.status.text = context.getString(R.string.client_err_data);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Uses the same MessageData mapping as fetchVersionDetail, with
	 * RequestBuilder.getProfileExt(forceUpdate) as the request.
	 */
	public SingleResultData checkVersion(Context context, boolean forceUpdate) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.getProfileExt(forceUpdate, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					MessageData message = new MessageData();
					message.type = (body.has("flag") && !body.isNull("flag")) ? body.getInt("flag") : 0;
					message.title = (body.has("version") && !body.isNull("version")) ? body.getString("version") : "";
					message.content = (body.has("url") && !body.isNull("url")) ? body.getString("url") : "";
					message.time = (body.has("text") && !body.isNull("text")) ? body.getString("text") : "";
					result.value = message;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.requestVerifyCode(value), which
	 * needs no client id.
	 */
	public SingleResultData checkFlagByString(String value, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.requestVerifyCode(value, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	/**
	 * Returns the body's flag as a Boolean for RequestBuilder.verifySmsCode(mobile, yzm).
	 */
	public SingleResultData checkFlagByPhone(final String mobile, final String yzm, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.verifySmsCode(mobile, yzm, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Reads a score row. state is kept as a string here, unlike the integer state in the other
	 * parsers. Null comes back only for a null input, and a JSONException keeps the fields already
	 * read.
	 */
	private ScoreRecordData parseScoreRecord(JSONObject jsobj) {

		ScoreRecordData record = null;
		if (jsobj != null) {
			record = new ScoreRecordData();
			try {
				record.id = (jsobj.has("id") && !jsobj.isNull("id")) ? jsobj.getInt("id") : 0;
				record.score = (jsobj.has("score") && !jsobj.isNull("score")) ? jsobj.getInt("score") : 0;
				record.title = (jsobj.has("title") && !jsobj.isNull("title")) ? jsobj.getString("title") : "";
				record.state = (jsobj.has("state") && !jsobj.isNull("state")) ? jsobj.getString("state") : "";
				record.info = (jsobj.has("info") && !jsobj.isNull("info")) ? jsobj.getString("info") : "";
				record.insertTime = (jsobj.has("inserttime") && !jsobj.isNull("inserttime")) ? jsobj.getString("inserttime") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return record;
	}

	/**
	 * Paged like searchCars, with data entries parsed into ScoreRecordData. The request is
	 * RequestBuilder.listCars(clientid, city, pagesize).
	 */
	public PagedResult fetchPagedSummary(int clientid, int city, int pagesize, Context context) {

		PagedResult result = new PagedResult();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.listCars(clientid, city, pagesize, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.result = buildStatus(strSrc, payload.length, context);
				if (result.result.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.code = body.getInt("page_size");
					result.totalPages = body.getInt("total_page");
					result.totalRows = body.getInt("total_row");
					result.currentPage = body.getInt("curr_page");
					List<ScoreRecordData> records = null;
					JSONArray arr = body.getJSONArray("data");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							ScoreRecordData item = parseScoreRecord(obj);
							if (records == null) {
								records = new ArrayList<ScoreRecordData>();
							}
							records.add(item);
						}
					}
					result.items = records;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.result = buildStatus("", payload.length, context);
			}
		} else {
			result.result = buildStatus(null, payload.length, context);
		}

		return result;
	}

	/**
	 * Sends a SeriesData list through RequestBuilder.saveCarList and returns the body's flag as a
	 * Boolean.
	 */
	public SingleResultData saveWithItems(int clientid, List<SeriesData> items, Context context) {

		SingleResultData result = new SingleResultData();
		BinaryPayload payload = HttpUtil.postBody("http://api.dealer.example/t/i.php", RequestBuilder.saveCarList(clientid, items, context), isWapNetwork(context));
		if (payload.length == 200) {
			try {
				final String strSrc = new DesEncryptor().decrypt(new String(payload.data, "UTF-8"));
				result.status = buildStatus(strSrc, payload.length, context);
				if (result.status.code == 0) {
					JSONObject objSrc = new JSONObject(strSrc).getJSONObject(rootKey);
					JSONObject body = objSrc.getJSONObject(bodyKey);
					result.value = body.getBoolean("flag");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = buildStatus("", payload.length, context);
			}
		} else {
			result.status = buildStatus(null, payload.length, context);
		}

		return result;

	}

	// 解析响应包头，得到状态码和提示文字
	private StatusData buildStatus(String src, int code, final Context context) {
		// Produces the status that every request method checks before touching the body, and
		// httpCode always records the code given. Otherwise root.head's code and text are copied
		// as sent, so any server code, 0 for success included, passes through to the caller.
		StatusData status = new StatusData();
		status.httpCode = code;
		// Either condition alone is enough. A 200 with a null source and a non-null source with
		// any other code both report a network error with client_err_net.
		if (src == null || code != 200) {
			status.code = netErrorCode;
			status.text = context.getString(R.string.client_err_net);
			return status;
		}
		try {
			JSONObject body;
			// 解析数据包
			body = new JSONObject(src).getJSONObject(rootKey);
			// 解析包头
			body = body.getJSONObject(headKey);
			// code and text are both required. A head missing either one, or a source that is not
			// JSON with a root and head, ends in the catch below as dataErrorCode.
			status.code = body.getInt("code");
			status.text = body.getString("text");
			// 金币变动时发送广播
			if (body.has("gold") && !body.isNull("gold")) {
				// If gold or showgold is not numeric, the resulting JSONException replaces the
				// server code already copied above with dataErrorCode.
				final int currentCoins = body.getInt("gold");
				int isDisplay = body.has("showgold") && !body.isNull("showgold") ? body.getInt("showgold") : 1;
				// Only a positive gold value is broadcast, with showgold defaulting to 1. For
				// example, gold 30 with no showgold sends 30 and 1, while gold 0 sends nothing.
				// The broadcast goes out before the caller sees the status, whatever the head's
				// code is.
				if (currentCoins > 0) {
					// Receivers must use the action chexiaopang.gold and the extras
					// __extra_goldcoin and __extra_goldshow, both ints, as set here and sent
					// through context.sendBroadcast.
					Intent intent = new Intent("chexiaopang.gold");
					intent.putExtra("__extra_goldcoin", currentCoins);
					intent.putExtra("__extra_goldshow", isDisplay);
					context.sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status.code = dataErrorCode;
			status.text = context.getString(R.string.client_err_data);
		}
		return status;
	}
}
