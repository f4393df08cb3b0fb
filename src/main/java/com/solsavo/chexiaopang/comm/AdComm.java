/*
 * Builds ad entries for the trade screens from one cached JSON text, and turns a tapped entry into
 * navigation. Each getter parses the string from cache.getOoAd() through parseJson and copies one
 * slot's keys into an AdData whose type number picks the action. handleAdClick then switches on
 * that type to start a web page, an external app, a car or user screen, or a phone call. The slot
 * getters return null when their keys are missing, while the title getters always return an object
 * with a fallback title from resources.
 */
package com.solsavo.chexiaopang.comm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.activity.BaseActivity;
import com.solsavo.chexiaopang.activity.CarInfoActivity;
import com.solsavo.chexiaopang.activity.PersonalActivity;
import com.solsavo.chexiaopang.activity.WebAppActivity;
import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.UserInfoData;

import org.json.JSONException;
import org.json.JSONObject;

public class AdComm extends BaseActivity{
	// 解析json字符串，创建JSONObject对象
	private static JSONObject parseJson(String txt) {
		// Returns null both for empty text and for text that fails to parse, so every caller
		// checks for null before reading keys.
		JSONObject ret = null;
		
		if(!TextUtils.isEmpty(txt)) {
			try {
				ret = new JSONObject(txt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * 获取广告位1, 没有数据时返回null, 有数据时返回图片广告(type=1)
	 * @param context
	 * @param cache
	 * @return
	 */
	public static AdData getTrade1Ad(Context context, PrefsCache cache) {
    	AdData ret = null;

		JSONObject adJson = parseJson(cache.getOoAd());
    	
		// Both the image key and the URL key must be present; with only one, the slot counts as
		// empty and null comes back. Type 1 makes handleAdClick open the URL in WebAppActivity
		// with the user's id and session appended.
		if(adJson!=null && adJson.has("ad_trade_1") && adJson.has("ad_trade_1_url")) {
    		ret = new AdData();
    		ret.type = 1;
    		ret.title = "";

	    	try {
				ret.image = adJson.getString("ad_trade_1");
				ret.content = adJson.getString("ad_trade_1_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return ret;
	}
	
	/**
	 * 获取广告位3, 没有数据时返回null, 有数据时返回图片广告(type=1)
	 * @param context
	 * @param cache
	 * @return
	 */
	public static AdData getTrade3Ad(Context context, PrefsCache cache) {
    	AdData ret = null;

		JSONObject adJson = parseJson(cache.getOoAd());
    	
		// Same rule as slot 1, using the ad_trade_3 keys.
		if(adJson!=null && adJson.has("ad_trade_3") && adJson.has("ad_trade_3_url")) {
    		ret = new AdData();
    		ret.type = 1;
    		ret.title = "";

	    	try {
				ret.image = adJson.getString("ad_trade_3");
				ret.content = adJson.getString("ad_trade_3_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return ret;
	}

	/**
	 * 获取广告位2, 没有数据时返回null, 有链接时type=6, 否则type=0
	 * @param context
	 * @param cache
	 * @return
	 */
	public static AdData getTrade2Ad(Context context, PrefsCache cache) {
		AdData ret = null;

		JSONObject adJson = parseJson(cache.getOoAd());
		if(adJson!=null && adJson.has("ad_trade_2")) {
			ret = new AdData();
			// Starts as 6, which opens the content in WebAppActivity with the title, and is
			// lowered below when no link was found.
			ret.type = 6;
			
			try {
				ret.title = adJson.getString("ad_trade_2");
				if(adJson.has("ad_trade_2_url")) {
					ret.content = adJson.getString("ad_trade_2_url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A text-only ad gets type 0, which handleAdClick has no case for, so tapping it does
			// nothing. Example: {"ad_trade_2":"Sale"} gives title "Sale", content unset, type 0.
			if(TextUtils.isEmpty(ret.content)) {
				ret.type = 0;
			}
		}
		
		return ret;
	}
	
	public static AdData getTradeTitle1(Context context, PrefsCache cache) {
    	// Created up front, unlike in the slot getters, so this method never returns null and the
    	// caller always gets a title.
    	AdData ret = new AdData();
    	ret.type = 0;

		JSONObject adJson = parseJson(cache.getOoAd());
    	if(adJson!=null && adJson.has("title_trade_1")) {
	    	try {
				ret.title = adJson.getString("title_trade_1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	// A missing key, an unreadable cache and an empty value all end here and fall back to the
    	// string resource.
    	if(TextUtils.isEmpty(ret.title)) {
    		ret.title = context.getString(R.string.carinfo_trade_ad);
    	}
    	
    	return ret;
	}
	
	public static AdData getTradeTitle2(Context context, PrefsCache cache) {
    	AdData ret = new AdData();
    	ret.type = 0;

		JSONObject adJson = parseJson(cache.getOoAd());
    	if(adJson!=null && adJson.has("title_trade_2")) {
	    	try {
				ret.title = adJson.getString("title_trade_2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	// Same fallback as getTradeTitle1, using a different string resource.
    	if(TextUtils.isEmpty(ret.title)) {
    		ret.title = context.getString(R.string.manage_trade_ad);
    	}
    	
    	return ret;
	}
	
	/**
	 * 处理广告点击事件
	 * @param context
	 * @param data
	 */
	public static void handleAdClick(Context context, AdData data) {
		SolsavoApi api = new SolsavoApi();
		
		// The do/while(false) only gives the null check a break to jump out of; the body runs
		// once.
		do {
			if(data == null) {
				break;
			}
			
			switch(data.type) {
			// 网页
			case 1: {
				UserInfoData user = share.getUserInfo();
				Intent intent = new Intent(context, WebAppActivity.class);
				String url = data.content;
				// Picks the separator so the extra parameters join an existing query: "page?a=1"
				// becomes "page?a=1&mid=…" and "page" becomes "page?mid=…". A "?" at index 0 is
				// not counted, since the test is > 0.
				if(data.content.indexOf("?") > 0) {
					url += "&";
				} else {
					url += "?";
				}
				intent.putExtra("__extra_web_url", url+"mid="+user.id+"&sessionid="+user.sessionid);
				if(!TextUtils.isEmpty(data.title)) {
					intent.putExtra("__extra_web_title", data.title);
				}
				context.startActivity(intent);
				break;
			}
			// 外部应用
			case 2: {
				AppUtils.openUrl(context, data.content);
				break;
			}
			// 车源详情
			case 3: {
				try {
					// Content for this type is Base64 text whose decoded bytes are a JSON car
					// listing; flag 0 is Base64.DEFAULT. Any decode or parse failure is printed
					// and no screen opens.
					String base64 = new String(Base64.decode(data.content, 0));
					CarInfoData carinfo = api.parseCarListing(new JSONObject(base64));
					
			        Intent intent = new Intent(context, CarInfoActivity.class);
			        intent.putExtra("__extra_carinfo", carinfo);
			        context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
		        break;
			}
			// 个人主页
			case 4: {
				try {
					// Same Base64-JSON scheme as case 3, here holding a user record, which the App
					// instance wraps before it is passed to PersonalActivity.
					String base64 = new String(Base64.decode(data.content, 0));
					UserInfoData user = api.parseUser(new JSONObject(base64));
					
			        Intent intent = new Intent(context, PersonalActivity.class);
			        intent.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(user));
			        context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
		        break;
			}
			// 电话联系
			case 5: {
				AppUtils.callPhone(context, data.content, 0);
				break;
			}
			// 网页链接, 根据广告url打开网页
			case 6: {
				Intent intent = new Intent(context, WebAppActivity.class);
				// Unlike case 1, the URL is passed as is, with no user id or session added.
				intent.putExtra("__extra_web_url", data.content);
				intent.putExtra("__extra_web_title", data.title);
				context.startActivity(intent);
				break;
			}
			}
		} while(false);
	}

	@Override
	public void onClick(View v) {

	}

}
