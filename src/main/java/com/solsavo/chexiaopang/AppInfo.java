/*
 * Process-wide holder of app and device facts. The constructor sets fixed defaults, and
 * init(Context) fills in the version, OS level, URL-encoded device model, screen size and
 * telephony ids. appPrefix and appKey define the prefix used to turn numeric user ids into chat
 * usernames and the service contact's name.
 */
package com.solsavo.chexiaopang;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solsavo.chexiaopang.comm.PrefsCache;

import java.net.URLEncoder;

/**
 * @Description: App 固定信息
 */
public class AppInfo {

	public String appName;
	/**
	 * 版本号
	 */
	public String versionName;
	/**
	 * App 渠道ID
	 */
	public String channelId;
	/**
	 * 手机型号
	 */
	public String deviceModel;
	/**
	 * 系统版本
	 */
	public String osVersion;
	/**
	 * 分辨率
	 */
	public String screenSize;
	/**
	 * IMEI
	 */
	public String deviceId;
	/**
	 * 渠道名称
	 */
	public String dataVersion;
	/**
	 * SIM卡序列号
	 */
	public String simSerial;
	/**
	 * 手机宽度
	 */
	public int screenWidth;
	/**
	 * 手机高度
	 */
	public int screenHeight;
	/**
	 * 系统版本
	 */
	public int sdkInt;

	/**
	 * 用户名前缀及 App Key
	 */
	public String appPrefix = "chexiaopang";
	/**
	 * Computed once at construction from appPrefix's initial value, so changing appPrefix later
	 * does not change appKey.
	 */
	public final String appKey = appPrefix + "206";
	/**
	 * Static, so the context from the first getDataStore call builds the single PrefsCache that
	 * all later calls share, whatever context they pass.
	 */
	private static PrefsCache dataStore;
	
	private static AppInfo instance;

	public AppInfo() {
		appName = "chexiaopang";
		channelId = "01";
		dataVersion="";
	}
	
	/**
	 * Fields such as dataVersion, versionName and deviceId keep their defaults until init(Context) has
	 * run.
	 */
	public static AppInfo getInstance(){
		if(instance==null){
			instance = new AppInfo();
		}
		return instance;
	}
	
	/**
	 * 获得缓存实例
	 * @return
	 */
	public PrefsCache getDataStore(Context context){
		if(dataStore==null){
			dataStore=new PrefsCache(context);
		}
		return dataStore;
	}

	public String withPrefix(int userId) {
		return appPrefix+String.valueOf(userId);
	}

	/**
	 * 初始化设备信息
	 * @param context
	 */
	public void init(Context context) {
		// dataVersion takes the channel id string resource; the channelId field stays at "01".
		dataVersion= context.getString(R.string.channelid);
		versionName = getVersionName(context);
		sdkInt = android.os.Build.VERSION.SDK_INT;
		// Build.VERSION.SDK is the API level as a string, so this gives values like "android_19".
		osVersion = "android_" + Build.VERSION.SDK;

		try {
			// Manufacturer and model are joined with '_' and URL-encoded, so spaces become '+'. If
			// encoding throws, the model falls back to "android".
			deviceModel = URLEncoder.encode(android.os.Build.MANUFACTURER + "_"
					+ android.os.Build.MODEL, "utf-8");
		} catch (Exception e1) {
			deviceModel = "android";
			e1.printStackTrace();
		}

		DisplayMetrics dm = new DisplayMetrics();
		// The DisplayMetrics created above is replaced at once by the application's own metrics.
		dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		// Pixel size of the display as reported by the app's resources; 1080 by 1920 gives the
		// screenSize "1080_1920".
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 分辨率
		screenSize = String.valueOf(screenWidth) + '_' + String.valueOf(screenHeight);

		deviceId = getDeviceId(context);		
		simSerial = getSimSerial(context);
	}

	private String getVersionName(Context context) {
		// Stays an empty string if the package lookup fails.
		String nowVersion = "";

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			nowVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return nowVersion;
	}

	private String getDeviceId(Context context) {
		// The literal text "null" is kept only when there is no telephony service. Reading the id
		// needs the READ_PHONE_STATE permission.
		String deviceId = "null";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}
		return deviceId;
	}

	private String getSimSerial(Context context) {
		// Same fallback as getDeviceId: the text "null" appears only when the service is missing.
		String simSerial = "null";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			simSerial = tm.getSimSerialNumber();
		}
		return simSerial;
	}
}
