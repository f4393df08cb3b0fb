/*
 * Collects static helpers that an Android app calls for SMS, mail and phone intents,
 * notifications, settings screens, date strings, bitmaps, files, device and network queries, input
 * checks and a text summary of a saved car search filter. The class holds no fields, so no state
 * is shared and calls can come in any order; most helpers take a Context as an argument. Several
 * date helpers chain together: addDays, addDateUnits, getWeekdayName and reformatDate parse
 * through parseDate, catch its exception and return an empty string on failure. describeFilter
 * builds on lookupByValue and on resource string arrays that are paired by index. writeLog appends
 * timestamped lines to a file on external storage and drops the entry when storage is not mounted.
 */
package com.solsavo.chexiaopang.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.solsavo.chexiaopang.DebugFlags;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.CustomItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * This class-level suppression covers every SimpleDateFormat below that is built without a Locale,
 * so those format and parse with the device default locale.
 */
@SuppressLint("SimpleDateFormat")
public class AppUtils {

	// 移除指定下标的元素，返回一个新的数组
	public static String[] removeStringAt(String[] items, int index) {
		// A null or empty array gives null rather than an empty array. Otherwise the result is one
		// element shorter, so index must name an existing slot; for example {"a","b","c"} with
		// index 1 gives {"a","c"}.
		if (items != null && items.length > 0) {
			String[] result = new String[items.length - 1];
			int resultIndex = 0;
			for (int i = 0; i < items.length; i++) {
				if (index != i) {
					result[resultIndex++] = items[i];
				}
			}
			return result;
		}
		return null;
	}
	/** 获取本机IPv4
	 * @return ip for v4 address @throws UnknownHostException
	 **/
	public static String getLocalHostAddress() throws UnknownHostException {
		// Returns the text form of whatever address the local host name resolves to.
		InetAddress addr = InetAddress.getLocalHost();
		return addr.getHostAddress();
	}
	/** 打开短信编辑窗口
	 * @param context
	 * @param contents
	 */
	public static void openSmsComposer(Context context, String contents,
			String phone) {
		// The smsto: scheme carries the recipient and the sms_body extra fills in the text; the
		// user still sends the message from the composer that opens.
		Uri uri = Uri.parse("smsto:" + phone);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.putExtra("sms_body", contents);
		context.startActivity(it);
	}
	/** 发送文本短信
	 * @param message
	 * @param phoneNumber
	 */
	public static void sendTextSms(String message, String phoneNumber) {
		SmsManager smsMgr = SmsManager.getDefault();
		// divideMessage splits text that is too long for one SMS into parts. Each part goes out as
		// its own message, and the null sent and delivery intents mean no result callbacks come
		// back.
		List<String> messages = smsMgr.divideMessage(message);
		for (String msg : messages) {
			smsMgr.sendTextMessage(phoneNumber, null, msg, null, null);
		}
	}
	/** 保存短信草稿
	 * @param ctx
	 * @param message
	 * @param destinationAddress
	 * @return true for success otherwise false.
	 */
	public static boolean saveSmsDraft(Context ctx, String message,
			String destinationAddress) {
		boolean ret = false;
		try {
			ContentValues values = new ContentValues(3);
			values.put("body", message);
			values.put("address", destinationAddress);
			values.put("date", System.currentTimeMillis());
			// Inserts a draft row through the sms content provider. Any exception thrown by the
			// insert is printed and turns into a false return.
			ctx.getContentResolver()
					.insert(Uri.parse("content://sms/draft"), values);
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	/** 背景平铺
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public static void setBackgroundTiled(View view) {
		try {
			Drawable d = view.getBackground();
			// Only a BitmapDrawable background is changed; a missing background or any other
			// drawable type is left alone.
			if (d != null && d instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) d;
				bd.mutate(); // make sure that we aren't sharing state anymore
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/** 打开彩信编辑界面
	 * @param context
	 * @param subject
	 * @param body
	 * @param phoneNumber
	 */
	public static void composeMms(Context context, String subject,
			String body, String phoneNumber) {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			// This targets one named compose activity explicitly instead of any ACTION_SEND
			// handler. If that activity cannot be started, the exception is only printed.
			i.setClassName("com.android.mms",
					"com.android.mms.ui.ComposeMessageActivity");
			i.putExtra("subject", subject);
			i.putExtra("sms_body", body);
			i.putExtra("address", "");
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 选择邮件应用发送邮件
	public static void sendEmail(Context context, String[] emails,
			String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The chooser lists the apps that accept ACTION_SEND for this type and passes them the
		// addresses, subject and body as extras.
		intent.setType("application/octet-stream");
		intent.putExtra(Intent.EXTRA_EMAIL, emails);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent,
				"chooser send mail app"));
	}
	/** 显示通知
	 * @param icon资源ID
	 * @param title应用名字
	 * @param message消息体
	 * @param intent将指定需要显示的画面
	 */
	@SuppressWarnings("deprecation")
	public static void showNotification(int icon, String title, String message,
			Intent intent, Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification through public fields plus setLatestEventInfo, which is why the
		// deprecation warning is suppressed. The defaults add sound and vibration.
		Notification noti = new Notification();
		noti.icon = icon;
		noti.tickerText = message;
		noti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
		// its extras with those of the new intent.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(context, title, message, pi);
		// Every call posts with id 0, so each new notification from this helper replaces the
		// previous one instead of stacking.
		nm.notify(0, noti);
	}
	/** 消除所有通知
	 * @param context
	 *            程序上下文
	 */
	public static void cancelAllNotifications(Context context) {
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
	/** 检查是否现在已经很晚了 夜里9点以后，或者早上7点前
	 * @return
	 */
	public static boolean isLateNight() {
		Calendar cal = Calendar.getInstance();
		int cur_hour = cal.get(Calendar.HOUR_OF_DAY); // 获取当前小时
		// HOUR_OF_DAY runs from 0 to 23, so hour > 20 means 21:00 onward and hour < 7 means before
		// 07:00. At 20:59 this returns false; at 21:00 it returns true.
		return cur_hour > 20 || cur_hour < 7;
	}
	/** 拨打电话号码
	 * @param contxt
	 *            程序上下文
	 * @param phone
	 *            电话号码
	 * @param actionCall
	 *            0 - 进入拨号程序让用户拨出
	 *            其他值表示直接拨打
	 */
	public static void callPhone(Context contxt, String phone, int actionCall) {
		try {
			Uri uri = Uri.parse("tel:" + phone);
			Intent it;
			// Zero opens the dialer with the number filled in, and the user presses call. Any
			// other value places the call at once through ACTION_CALL, which needs the call
			// permission; an exception from startActivity is caught and printed.
			if (actionCall == 0)
				it = new Intent(Intent.ACTION_DIAL, uri);
			else
				it = new Intent(Intent.ACTION_CALL, uri);
			contxt.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 打开定位设置界面
	 * @param context 程序上下文
	 */
	public static void openLocationSettings(Context context) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets this start from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// If no activity handles the location screen, this falls back to the general settings
			// screen. A second failure is ignored.
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			try {
				context.startActivity(intent);
			} catch (Exception ex) {
				// 没有可用的设置界面时忽略
			}
		}
	}
	/** 打开无线网络连接设置
	 * @param context
	 */
	public static void openWirelessSettings(Context context) {
		Intent i = null;
		// SDK levels above 10 use the public wireless settings action. Older levels address the
		// settings app's wireless activity by component name. startActivity is not wrapped here,
		// so its exceptions reach the caller.
		if (Build.VERSION.SDK_INT > 10) {
			i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			i = new Intent();
			ComponentName com = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			i.setComponent(com);
			i.setAction("android.intent.action.VIEW");
		}

		context.startActivity(i);
	}
	/** 返回手机主界面
	 * @param context
	 *            程序上下文
	 */
	public static void goToHomeScreen(Context context) {
		// Asks the package manager which activity currently answers the HOME intent, then starts
		// that activity by its explicit component.
		final ActivityInfo homeInfo = context.getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
				0).activityInfo;
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(homeInfo.packageName,
				homeInfo.name));
		context.startActivity(intent);
	}
	/** 外部存储器是否已经正确安装好了
	 */
	public static boolean isExternalStorageMounted() {
		// Only the MEDIA_MOUNTED state counts; a read-only mount and every other state return
		// false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	/** 获取当前日期
	 * @param pattern 日期格式，为空则按照yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getCurrentTime(String pattern) {
		Date now = new Date();
		// A null pattern falls back to the full date-time format.
		String dateFormat = pattern == null || pattern == "" ? "yyyy-MM-dd HH:mm:ss"
				: pattern;
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		return formatter.format(now);
	}
	public static String getGmtTimeString() {
		// Formats the current instant in GMT with English day and month names, so the output does
		// not depend on the device locale or time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE MMM d yyyy HH:mm:ss z", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date());
	}
	/** 比较两个日期
	 * @param date1
	 * @param date2
	 * @param pattern默认为yyyy-MM
	 *            -dd
	 * @return 大于返回1，小于返回-1，等于返回0
	 */
	public static int compareDates(String date1, String date2, String pattern) {
		// An empty or null pattern defaults to year-month-day. If either string fails to parse,
		// the exception is printed and 0 is returned, the same value as for equal dates.
		if (TextUtils.isEmpty(pattern))
			pattern = "yyyy-MM-dd";

		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date d1 = null;
		Date d2 = null;
		int res = 0;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			if (d1.getTime() > d2.getTime()) {
				res = 1;
			} else if (d1.getTime() < d2.getTime()) {
				res = -1;
			} else {
				res = 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return res;
	}
	/** 返回Date类型按照dateFormat格式化的字符串
	 * @param dt
	 *            Date类型的日期
	 * @param dateFormat
	 *            格式为空，则返回默认格式"yyyy-MM-dd
	 *            HH:mm:ss"，否则按照传入的格式返回结果
	 * @return
	 */
	public static String formatDate(Date dt, String dateFormat) {
		// A null format falls back to yyyy-MM-dd HH:mm:ss. The result uses the device default time
		// zone.
		String df = dateFormat == null || dateFormat == "" ? "yyyy-MM-dd HH:mm:ss"
				: dateFormat;
		SimpleDateFormat formatter = new SimpleDateFormat(df);
		String ctime = formatter.format(dt);
		return ctime;
	}
	/** 按照newFormat从dateString字符串中解析出日期，再按照同一格式格式化
	 * @param dateString
	 * @param newFormat
	 * @return 返回一个新的日期字符串，解析失败返回空字符串
	 */
	public static String reformatDate(String dateString, String newFormat) {
		// Starts as the empty string, which is returned when parseDate throws.
		String formatted = "";
		newFormat = newFormat == null || newFormat == "" ? "yyyy-MM-dd HH:mm:ss"
				: newFormat;
		SimpleDateFormat formatter = new SimpleDateFormat(newFormat);
		Date date = null;
		try {
			// Parsing and printing use the same pattern, so the output is a normalized copy of the
			// input. Because parsing is lenient by default, a day-of-month of 32 rolls over into
			// the following month.
			date = parseDate(dateString, newFormat);
			formatted = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatted;
	}
	/** 从dateString字符中按照dateFormat解析出一个Date类型的日期
	 * @param dateString
	 * @param dateFormat
	 * @return
	 * @throws Exception
	 */
	public static Date parseDate(String dateString, String dateFormat)
			throws Exception {
		// Any parse failure is rethrown as a generic Exception with a fixed message. The callers
		// in this class catch it and return empty strings.
		Date date = null;
		try {
			String format = dateFormat == null || dateFormat == "" ? "yyyy-MM-dd HH:mm:ss"
					: dateFormat;
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			date = formatter.parse(dateString);
		} catch (Exception e) {
			throw new Exception("Date String Error!");
		}
		return date;
	}
	/** 从dateString字符日期上加/减days天
	 * @param dateString
	 * @param days
	 * @return yyyy-MM-dd格式的字符串
	 */
	public static String addDays(String dateString, int days) {
		String result = "";
		try {
			// Input and output both use yyyy-MM-dd, and negative days move backward. Calendar.add
			// carries across month and year ends, so adding 1 to the last day of a month gives the
			// first of the next month.
			Date date = parseDate(dateString, "yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DAY_OF_MONTH, days);
			result = formatDate(cal.getTime(), "yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/** 日期加上指定单位的数量
	 * @param dateString
	 * @param value
	 * @param dateUnit
	 *            2 - 周 3 - 月 4 - 年 其他值为天
	 * @return
	 */
	public static String addDateUnits(String dateString, int value,
			int dateUnit) {
		String result = "";
		try {
			Date date = parseDate(dateString, "yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Unit codes other than 2, 3 or 4 keep this day default, so any unknown unit is
			// treated as days.
			int unitConst = Calendar.DAY_OF_MONTH;
			switch (dateUnit) {
			case 2:
				unitConst = Calendar.WEEK_OF_YEAR;
				break;
			case 3:
				unitConst = Calendar.MONTH;
				break;
			case 4:
				unitConst = Calendar.YEAR;
				break;
			}
			// Adding months clamps to the last valid day. For example, adding one month to the
			// 31st, when the next month has 30 days, gives the 30th.
			cal.add(unitConst, value);
			result = formatDate(cal.getTime(), "yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/** 从dateString返回该日期是星期几，如果formatMode=0 则返回本地化的星期名称，例如Friday 如果formatMode=2
	 * 返回1-7 其他值返回“周日”这样的中文名称
	 * @param dateString
	 * @param formatMode
	 *            0 - 星期名称 2 - 数字 其他 - 中文名字
	 */
	public static String getWeekdayName(String dateString, int formatMode) {
		String result = "";
		try {
			Date date = parseDate(dateString, "yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Mode 0 prints the full day name in the device locale. Mode 2 returns the numeric
			// field. Every other mode uses the switch below.
			if (formatMode == 0) {
				SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
				result = formatter.format(cal.getTime());
			} else if (formatMode == 2) {
				// DAY_OF_WEEK counts Sunday as 1 through Saturday as 7. The switch below maps the
				// same numbering to short Chinese names.
				result = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
			} else {
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				switch (dayOfWeek) {
				case 1:
					result = "周日";
					break;
				case 2:
					result = "周一";
					break;
				case 3:
					result = "周二";
					break;
				case 4:
					result = "周三";
					break;
				case 5:
					result = "周四";
					break;
				case 6:
					result = "周五";
					break;
				case 7:
					result = "周六";
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/** 从文件流中读取文本内容
	 * @param file
	 * @return
	 */
	public static StringBuffer readFileText(File file) {
		StringBuffer sb = new StringBuffer();
		// A missing path or a directory gives an empty buffer.
		if (file.exists() && file.isFile()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					// Each line gets a newline, and the last newline is removed after the loop.
					// Line endings therefore come out as \n with none at the end.
					sb.append(tempString + "\n");
				}
				sb.delete(sb.length() - 1, sb.length());
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return sb;
	}
	public static boolean deleteFile(String path) {
		File f = new File(path);
		// Returns false both when nothing exists at the path and when the delete itself fails. A
		// directory is deleted only if it is empty.
		if (f.exists()) {
			return f.delete();
		}
		return false;
	}
	/** drawable转换为Bitmap
	 * */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		// The bitmap takes the drawable's intrinsic size. It uses ARGB_8888 when the drawable has
		// any transparency, and RGB_565 when it is opaque, which keeps no alpha and uses half the
		// bytes per pixel.
		int h = drawable.getIntrinsicHeight();

		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;

		// 建立对应Bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);

		// 建立对应Bitmap的画布
		Canvas canvas = new Canvas(bitmap);
		// setBounds has to come before draw so the drawable fills the whole new bitmap instead of
		// whatever bounds it had before.
		drawable.setBounds(0, 0, w, h);

		// 把Drawable内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}
	public static Bitmap decodeBytesWithOptions(byte[] bitmapBytes,
			BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		// Null bytes give null. Null options decode with the default settings.
		if (bitmapBytes != null) {
			if (opts != null) {
				bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
						bitmapBytes.length, opts);
			} else
				bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
						bitmapBytes.length);
		}
		return bitmap;
	}
	public static byte[] readStreamBytes(InputStream io) throws Exception {
		// Copies the stream in 1024-byte chunks until it ends, then closes both streams itself, so
		// the caller must not use the input stream afterwards.
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = -1;
		while ((len = io.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		byte[] imgdata = bos.toByteArray();
		bos.close();
		io.close();
		return imgdata;
	}
	/** 读取文件并返回Bitmap
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeBitmapFile(String filePath) {
		Bitmap bitmap = null;
		try {
			// decodeFile returns null for a missing or undecodable file instead of throwing.
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/** 图片下载并返回Bitmap
	 * @param url
	 * @return Bitmap，失败或者根本不存在返回null
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		BufferedInputStream bufis = null;
		InputStream is = null;
		try {
			URL downloadUrl = new URL(url);
			URLConnection conn = downloadUrl.openConnection();
			// Any scheme that URLConnection supports is accepted. The stream is wrapped in an 8 KB
			// buffer before decoding, and a failure at any step gives null.
			conn.connect();
			is = conn.getInputStream();

			bufis = new BufferedInputStream(is, 8192);
			bitmap = BitmapFactory.decodeStream(bufis);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// 关闭buffered
			if (bufis != null) {
				try {
					bufis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	/** 缩放图片
	 * @param bitmap
	 * @param newValue
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newValue) {
		Bitmap resizeBmp = null;
		// Fits the longer side to newValue and scales the other side in proportion. For 800x600
		// with newValue 400, the width becomes 400 and the height becomes 600 / (800 / 400) = 300.
		// A square image goes to the else branch and gets newValue on both sides.
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			int bmpWidth = bitmap.getWidth();
			int bmpHeigth = bitmap.getHeight();
			int startWidth = bmpWidth;
			int startHeight = bmpHeigth;
			int newWidth = newValue, newHeight = newValue;
			if (startWidth > startHeight) {
				newWidth = newValue;
				newHeight = (int) (bmpHeigth / ((float) bmpWidth / newValue));
			} else {
				newWidth = (int) (bmpWidth / ((float) bmpHeigth / newValue));
			}

			float scaleWidth = ((float) newWidth) / bmpWidth;
			float scaleHeight = ((float) newHeight) / bmpHeigth;
			matrix.postScale(scaleWidth, scaleHeight);
			int tryTime = 0;
			resizeBmp = null;
			// When memory runs out, creation is tried again: tryTime takes the values 1 through 4,
			// so there are at most four attempts before the loop gives up with null.
			do {
				tryTime++;
				try {
					resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
							bmpHeigth, matrix, true);
				} catch (OutOfMemoryError oom) {
				}
			} while (resizeBmp == null && tryTime <= 3);
			// The source is recycled whenever the result is a different object, and also when
			// every attempt failed and null is returned, so callers must stop using the bitmap
			// they passed in. If createBitmap returns the source itself, the source is kept.
			if (!bitmap.equals(resizeBmp)) {
				bitmap.recycle();
			}
		}
		return resizeBmp;
	}
	public static String toChineseNumeral(int num) {
		// Only 1 to 6 have numerals; any other value, including 0 and 7, returns the empty string.
		String str = "";
		switch (num) {
		case 1:
			str = "一";
			break;
		case 2:
			str = "二";
			break;
		case 3:
			str = "三";
			break;
		case 4:
			str = "四";
			break;
		case 5:
			str = "五";
			break;
		case 6:
			str = "六";
			break;
		}
		return str;
	}
	/** bitmap转换为PNG字节数组
	 * */
	public static byte[] bitmapToPngBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] pictrue = baos.toByteArray();
		return pictrue;
	}
	/** 读取resources/raw目录下的图片
	 * @param ctx
	 * @param resID
	 * @return Bitmap
	 */
	public static Bitmap decodeRawResource(Context ctx, int resID) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 drops alpha and uses two bytes per pixel. The purgeable and shareable flags let
		// older platform versions reclaim pixel memory; newer versions ignore them.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		InputStream is = ctx.getResources().openRawResource(resID);
		return BitmapFactory.decodeStream(is, null, opts);
	}
	public static Bitmap decodeBytes(byte[] bitmapBytes) {
		// An empty array returns null without attempting a decode.
		if (bitmapBytes.length == 0)
			return null;
		return BitmapFactory.decodeByteArray(bitmapBytes, 0,
				bitmapBytes.length);
	}
	/** 获取IMEI唯一设备号（pid） @param ctx
	 * @return
	 */
	public static String getDeviceId(Context ctx) {
		// Starts from the literal text "null", which is returned only when there is no telephony
		// service. Otherwise the manager's value replaces it, and that value can itself be null.
		String id = "null";
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			id = tm.getDeviceId();
		return id;
	}
	/** 获取SIM卡序列号
	 * @param ctx
	 * @return
	 */
	public static String getSimSerialNumber(Context ctx) {
		String id = "null";
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			id = tm.getSimSerialNumber();
		return id;
	}
	public static String getIpAddress() {
		try {
			// 获取所有可用网络接口
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			// Returns the first non-loopback address found, scanning interfaces in enumeration
			// order. That address may be IPv6 or link-local. Returns null when there is none or
			// when enumeration throws a SocketException.
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = networkInterface
						.getInetAddresses(); enumIpAddress.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {

		}
		return null;
	}
	/**
	 * 获取wifi的MAC地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress2(Context context) {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}
	/** 返回当前程序版本名
	 * @param context
	 * @return Version name of current app.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for the basic package record. If the lookup throws, the empty default is
			// returned.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/** 获取当前版本号
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		// The code 0 is returned when the package lookup fails.
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/** 网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		// The active network counts if it is either available or connected, so a network that is
		// still connecting can pass.
		return activeNetInfo != null
				&& (activeNetInfo.isAvailable() || activeNetInfo.isConnected());
	}
	/** gps是否打开了
	 * @param context
	 * @return
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		// Reports only whether the GPS provider is switched on, not whether a location fix exists.
		return locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}
	/** Wifi是否链接上了
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = mConnectivity.getActiveNetworkInfo();
		// Only an active network of the wifi type counts; any other type, or no active network,
		// gives false.
		return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}
	/**
	 * @param context
	 * @return
	 * @func 函数用于判断是否为wap接入方式，返回值true,false
	 */
	public static boolean isWapNetwork(Context context) {
		boolean isWap = false;
		try {
			// WAP is checked only when the active network is not wifi. The mobile network's extra
			// info holds the access point name, which is compared without regard to case against
			// three fixed names. Any exception is printed and gives false.
			if (!isWifiConnected(context)) {
				ConnectivityManager conMann = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = conMann.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				String extraInfo = ni.getExtraInfo();
				if (extraInfo != null && extraInfo != "") {
					isWap = extraInfo.equalsIgnoreCase("cmwap")
							|| extraInfo.equalsIgnoreCase("3gwap")
							|| extraInfo.equalsIgnoreCase("uniwap");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isWap;
	}
	/**
	 * @param s
	 * @return
	 * @func 去除控制字符（保留换行符）
	 */
	public static String removeControlChars(String s) {
		String result = "";
		char[] chars = s.toCharArray();
		for (char c : chars) {
			// Keeps every character except ISO control characters, with \n as the only one kept;
			// \r and \t are removed.
			if (!Character.isISOControl(c) || c == '\n') {
				result += String.valueOf(c);
			}
		}
		return result;
	}
	/**
	 * @param url
	 *            网络资源地址
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {
		// File.getName keeps the text after the last slash, and any query is cut off at the first
		// '?'. For example a/b.jpg?x=1 gives b.jpg.
		String fName = new File(url.trim()).getName();
		if (fName.indexOf("?") >= 0) {
			return fName.split("\\?")[0];
		} else
			return fName;
	}
	/**
	 * @param path
	 * @return 获取文件扩展名
	 */
	public static String getFileExtension(String path) {
		String ext = "";
		// The extension includes its dot and comes from the last dot in the final path segment, so
		// a/b.tar.gz gives .gz. A path whose last segment has no dot gives the empty string.
		if (path != null && path.indexOf(".") >= 0) {
			String name = new File(path).getName();
			if (path != null && path.length() > 0 && path.indexOf(".") > -1
					&& name.lastIndexOf(".") > -1)
				ext = name.substring(name.lastIndexOf(".", name.length()));
		}
		return ext;
	}
	/**
	 * @param dirPath
	 * @return 获取文件夹下的文件数
	 */
	public static int countFilesInDir(String dirPath) {
		File dir = new File(dirPath);
		// Counts files and subdirectories directly inside the directory. Returns 0 when the path
		// does not exist.
		if (dir.exists())
			return dir.listFiles().length;
		else
			return 0;
	}
	/**
	 * @param input
	 * @return Utf8字符串判断
	 */
	public static Boolean isValidUtf8(byte[] input) {
		int i;
		int multibyte = 0;
		boolean isSimple = true;
		Boolean isValidUtf8 = true;
		// Returns true only when the input has at least one byte with the high bit set and every
		// lead byte is followed by its full run of continuation bytes. Pure ASCII input and empty
		// input return false.
		for (i = 0; i < input.length; i++) {
			if ((input[i] & 0x80) == 128) {
				isSimple = false;
			}
			if (multibyte == 0) {
				// A lead byte must start with binary 11; a byte of the form 10xxxxxx here has no
				// lead byte before it and fails.
				if ((input[i] & 0x80) != 0) {
					if ((input[i] & 0xC0) != 0xC0) {
						return false;
					}
					byte c = input[i];
					// Shifting past the two leading 1 bits and counting the further 1 bits gives
					// the number of continuation bytes expected. A lead byte of 0xC3 (110...)
					// expects 1, and 0xE4 (1110...) expects 2.
					c <<= 2;
					multibyte++;
					while ((c & 0x80) == 0x80) {
						c <<= 1;
						multibyte++;
					}
				}
			} else {
				// Each expected continuation byte must match 10xxxxxx, and each one lowers the
				// remaining count.
				if ((input[i] & 0xC0) != 0x80) {
					return false;
				}
				multibyte--;
			}
		}
		// A sequence that is cut off at the end leaves a nonzero count and fails.
		if (multibyte != 0) {
			return false;
		}
		return !isSimple && isValidUtf8;
	}
	/** 下载图片
	 * @param url
	 * @return
	 */
	public static Bitmap downloadImage(String url) throws Exception {
		Bitmap bmp = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			// The cast assumes an http or https URL. Connection and read failures that are
			// IOExceptions are printed and give null.
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.connect();
			InputStream fis = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}
	/**
	 * Read content from a string of url
	 * 
	 * @param urlStr
	 * @return content
	 */
	public static String readUrlText(String urlStr) {
		try {
			// Decodes with the platform default charset and joins lines with \r\n, so the text
			// ends with \r\n even if the source did not.
			java.net.URL url = new java.net.URL(urlStr);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(url.openStream())); // read
			StringBuffer bu = new StringBuffer("");
			String line;
			String newline = "\r\n"; // to set newline
			while ((line = in.readLine()) != null) {
				bu.append(line).append(newline);
			} // fetch content
			in.close();
			return bu.toString();
		} catch (Exception e) {
			System.out.println(e.toString()); // error
			// On any failure the return value is a fixed error prefix followed by the URL, never
			// null.
			return "error open url" + urlStr;
		}
	}
	public static void sendEmailText(String subject, String content,
			Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject); // 主题
		intent.putExtra(Intent.EXTRA_TEXT, content); // 内容
		// setType clears the data URI set by the constructor, so the mailto data is dropped and
		// handlers are matched by the text/plain type alone.
		intent.setType("text/plain");
		context.startActivity(intent);
	}
	public static boolean isNumeric(String str) {
		// The * quantifier lets the empty string match, so "" counts as numeric. Only the ASCII
		// digits 0 to 9 are accepted.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	/**
	 * @param email
	 * @return Wether a string is a email format or not
	 */
	public static boolean isEmail(String email) {
		String regex = "^[\\w\\-\\.]+@[\\w\\-]+(\\.\\w+)+$";
		return Pattern.compile(regex).matcher(email).matches();
	}
	/**
	 * @param str
	 * @return Wether a str is a mobile phone number or not
	 */
	public static boolean isMobilePhone(String str) {
		// Accepts exactly 11 digits that start with one of the listed three-digit prefixes, with
		// no country code and no separators.
		return str.matches("^(13[0-9]|14(5|7)|15(0|1|2|3|5|6|7|8|9)|18[0-9]|17[0-9])\\d{8}$");
	}
	/**
	 * @param str 6-18位字母 数字或者下划线
	 */
	public static boolean isValidUsername(String str) {
		// Accepts 6 to 18 characters, each an ASCII letter, a digit or an underscore.
		return str.matches("^[0-9a-zA-Z_]{6,18}$");
	}
	/**
	 * @param data
	 * @return md5 hex string from bytes
	 */
	public static String md5Hex(byte[] data) {
		// Each of the 16 digest bytes becomes two lowercase hex characters, high nibble first, for
		// 32 in all. Masking with 0xF0 before the unsigned shift avoids sign extension: the byte
		// 0xA7 gives a then 7.
		final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			byte[] mds = digest.digest();
			char[] out = new char[32];
			for (int i = 0, j = 0; i < 16; i++) {
				byte b = mds[i];
				out[j++] = DIGITS[(0xF0 & b) >>> 4];
				out[j++] = DIGITS[0x0F & b];
			}
			return new String(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 链接与页面是否同一站点（主机名的末两段相同，如m.a.com与oo.a.com）
	 */
	public static boolean isSameSite(String url, String pageUrl) {
		String host = Uri.parse(url).getHost();
		String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		// Compares the last two dot-separated labels of each host, ignoring case. For the host
		// p.q.r, the inner lastIndexOf finds the dot before r, the outer one finds the dot before
		// q, and q.r is compared. A host with one dot or none is compared whole, and a URL with no
		// host gives false.
		return host != null && pageHost != null && host.substring(host.lastIndexOf('.', host.lastIndexOf('.') - 1) + 1)
				.equalsIgnoreCase(pageHost.substring(pageHost.lastIndexOf('.', pageHost.lastIndexOf('.') - 1) + 1));
	}

	/** 打开网址，不以http开头时自动补上http://
	 * @param context
	 * @param url
	 */
	public static void openUrl(Context context, String url) {
		try {
			Uri u = Uri.parse(url != null && url.length() >= 5 && !url
					.substring(0, 4).equalsIgnoreCase("http") ? "http://" + url
					: url);
			Intent i = new Intent(Intent.ACTION_VIEW, u);
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 使用Resources.getAssets() 读取assets文件夹中的图片资源
	 * @param fileName
	 *            文件名
	 * @param context
	 * @return
	 */
	public static Bitmap loadAssetBitmap(String fileName, Context context) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			// The file name is relative to the assets root. An IOException, for example for a
			// missing file, is printed and gives null.
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	/** 使用Resources.getAssets() 读取assets文件夹中的文本文件
	 * @param fileName
	 *            文件名
	 * @param context
	 * @return 返回内容
	 */
	public static String loadAssetText(String fileName, Context context) {
		String str = "";
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			try {
				// StreamUtil.readString decides how the bytes are decoded. If it fails, the result
				// stays empty and the stream is still closed below.
				str = StreamUtil.readString(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	/** 每个界面创建时调用，调试模式下把界面名写入日志
	 * @param activity
	 */
	public static void onActivityCreate(Activity activity) {
		// Nothing is written unless DebugFlags.DEBUG_MODE is true.
		if (DebugFlags.DEBUG_MODE) {
			writeLog("onCreate " + activity.getClass().getName());
		}
	}
	/** 写日志
	 * @param log
	 *            存日志内容
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	public static void writeLog(String log) {
		String path = null;
		String outputPath = null;
		// Without mounted external storage, the entry is dropped with no error.
		if (isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory()
					+ "/chexiaopang/log";
		} else {
			return;
		}
		String fileName = null;
		BufferedWriter bw = null;
		if (path != null && !TextUtils.isEmpty(path)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			fileName = "/log.txt";
			File dir = new File(path);
			outputPath = path + fileName;
			File outputFile = new File(outputPath);
			// This first block runs only when the log directory was just created. The
			// unconditional check below creates the file in every other case, including a
			// directory that already exists.
			if (dir != null && !dir.exists()
					&& (dir != null && dir.mkdirs())) {
				try {
					if (!outputFile.exists()) {
						outputFile.createNewFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			try {
				if (!outputFile.exists()) {
					outputFile.createNewFile();
				}

				String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(System.currentTimeMillis()));

				FileWriter fw = null;
				// Opening the FileWriter in append mode keeps earlier entries. Each entry is one
				// line: the timestamp, a space, then the text.
				fw = new FileWriter(outputFile, true);
				bw = new BufferedWriter(fw);
				bw.append(timestamp + " " + log);
				bw.newLine();
				bw.flush();
				fw.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/** 计算两个时间相差多少小时
	 * @param date1 起始日期
	 * @param date2 结束日期
	 * @return 返回两个日期相差多少小时，返回
	 * 负数表示date2在date1之前 
	 * @throws Exception
	 */
	public static double hoursBetween(String date1, String date2) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date d1 = format.parse(date1);
		Date d2 = format.parse(date2);
		// Both strings must match yyyy-MM-dd HH:mm:ss. The millisecond difference is divided by
		// 3,600,000 to give fractional hours, so two times 90 minutes apart return 1.5, and a
		// later date1 gives a negative value.
		double diff = d2.getTime() - d1.getTime();
		return diff * 1.0 / (1000 * 60 * 60);
	}
	/** 返回天气图标的路径
	 * @param code
	 *            天气代码
	 * @param night
	 *            true表示夜晚 false表示白天
	 * @param large
	 *            大的路径，代表图片大小
	 * @return
	 */
	public static String getWeatherImagePath(String code, boolean night,
			boolean large) {
		String path = "";
		// An empty or null code returns the empty string.
		if (TextUtils.isEmpty(code))
			return path;
		String largePath = "weatherimg120_120/";
		String smallPath = "weatherimg62_62/";
		if (large)
			path = largePath;
		else
			path = smallPath;

		String fname = code.trim();
		// A one-character code is padded with a leading 0, then the n or d prefix is added. Code
		// 3, at night, small size gives weatherimg62_62/n03.png.
		if (fname.length() == 1)
			fname = String.valueOf(0) + fname;
		fname += ".png";
		if (night)
			fname = "n" + fname;
		else
			fname = "d" + fname;
		path += fname;
		return path;
	}
	/** 根据系统时间判断是否是晚上，简单粗暴的算法，没有用到经纬度和具体节气时间
	 * @return
	 */
	public static boolean isNightHour() {
		Date d = new Date();
		// Formats the hour with pattern H (0 to 23) and parses it back. Night here means after
		// 18:59 or before 06:00, a different range from isLateNight.
		int hour = Integer.parseInt(new SimpleDateFormat("H").format(d));
		return hour > 18 || hour < 6;
	}
	/**
	 * 将秒数格式化为HH:mm:ss
	 *@param  seconds 秒数
	 */
	public static String formatSeconds(int seconds){
		int hour = 0;
		int minute = 0;
		// Splits the value into hours, minutes and seconds, each padded to at least two digits;
		// 3725 gives 01:02:05. Hours of 100 or more are printed in full.
		if(seconds>=3600){
			hour = seconds/3600; 
			seconds = seconds%3600;
		}
		if(seconds>=60){
			minute = seconds/60; 
			seconds = seconds%60;
		}
		String out;
		if(hour<10)	out = String.valueOf("0")+hour;
		else out = String.valueOf(hour);
		
		if(minute<10){
			out += ':'+String.valueOf("0")+minute;
		}else{
			out += ':'+String.valueOf(minute);
		}
		
		if(seconds<10){
			out += ':'+String.valueOf("0")+seconds;
		}else{
			out += ':'+String.valueOf(seconds);
		}
		return out;
	}
	public static boolean containsDigit(String s) {
		// Matches when at least one digit appears anywhere in the string.
		return Pattern.compile(".*\\d+.*").matcher(s).matches();
	}
	/** 在数组中查找value并返回Text对应的值
	 * @param texts
	 * @param values
	 * @param value
	 */
	public static String lookupByValue(String[] texts, String[] values, String value) {
		String text = "";
		int idx = -1;
		// Finds the first exact match in values and returns the text at the same index, so texts
		// and values must be parallel arrays. No match gives the empty string.
		if (values != null && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(value)) {
					idx = i;
					break;
				}
			}
		}
		text = idx > -1? texts[idx] : "";
		return text;
	}
	public static Uri getResourceUri(int resId, Context ctx) {
		Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ ctx.getResources().getResourcePackageName(resId) + '/'
				+ ctx.getResources().getResourceTypeName(resId) + '/'
				+ ctx.getResources().getResourceEntryName(resId));
		return imageUri;
	}
	public static String getResourceUriString(int resId, Context ctx) {
		String imageUri = "";
		try {
			// Same form as getResourceUri, but a lookup failure is caught and leaves the empty
			// string.
			imageUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
					+ ctx.getResources().getResourcePackageName(resId) + '/'
					+ ctx.getResources().getResourceTypeName(resId) + '/'
					+ ctx.getResources().getResourceEntryName(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageUri;
	}
	/** 根据筛选对象返回筛选条件文本
	 * @param filter
	 * @param ctx
	 * @return
	 */
	public static String describeFilter(CustomItem filter, Context ctx) {
		String description = "";
		// Each text array is read alongside its value array; lookupByValue matches them by index.
		String[] priceTexts = ctx.getResources()
				.getStringArray(R.array.filter_price_text);
		String[] priceValues = ctx.getResources()
				.getStringArray(R.array.filter_price_value);
		String[] nianxianTexts = ctx.getResources().getStringArray(
				R.array.filter_nianxian_text);
		String[] nianxianValues = ctx.getResources().getStringArray(
				R.array.filter_nianxian_value);
		String[] paifangTexts = ctx.getResources().getStringArray(
				R.array.filter_paifang_text);
		String[] paifangValues = ctx.getResources().getStringArray(
				R.array.filter_paifang_value);
		String[] sourceTexts = ctx.getResources().getStringArray(
				R.array.filter_source_text);
		String[] sourceValues = ctx.getResources().getStringArray(
				R.array.filter_source_value);
		// A null filter gives the empty string. An id of 0 or less gives the localized label for
		// "all". A positive id builds the description from the parts that are set, where -1 marks
		// a part as unset.
		if (filter != null) {
			if (filter.id > 0) {
				String pricec = "";
				// The price uses a min#max key to find a predefined range label. If no label
				// matches, the range is written as min-max followed by 万, the ten-thousand unit.
				if (filter.priceMin > -1) {
					pricec = String.valueOf(filter.priceMin) + "#" +
										String.valueOf(filter.priceMax);
					pricec =AppUtils.lookupByValue(priceTexts, priceValues, pricec);
					if(TextUtils.isEmpty(pricec))
						pricec = String.valueOf(filter.priceMin) + "-" + String.valueOf(filter.priceMax) + "万";
					// Each part ends with a full-width space, so a non-empty description also ends
					// with one.
					description += pricec + "　";
				}
				String nianxianStr = "";
				if (filter.nianxianMin > -1) {
					nianxianStr = String.valueOf(filter.nianxianMin) + "#" +
									String.valueOf(filter.nianxianMax);
					// Unlike the price, an age range with no matching label adds only the
					// separator.
					nianxianStr =AppUtils.lookupByValue(nianxianTexts, nianxianValues, nianxianStr);
					description += nianxianStr + "　";
				}
				String paifangStr = "";
				if (filter.paifang > -1) {
					paifangStr = AppUtils.lookupByValue(paifangTexts, paifangValues, String.valueOf(filter.paifang));
					description += paifangStr + "　";
				}
				String sourceStr = "";
				if (filter.isCompany > -1) {
					sourceStr = AppUtils.lookupByValue(sourceTexts, sourceValues, String.valueOf(filter.isCompany));
					description += sourceStr + "　";
				}
				// 品牌车系描述
				String carDesc = "";
				if (!TextUtils.isEmpty(filter.pingpaiNames)) {
					// Brand and series names arrive separated by # and are joined with the Chinese
					// enumeration comma, brands first.
					carDesc += filter.pingpaiNames.replace("#", "、");
				}
				if (!TextUtils.isEmpty(filter.chexiNames)) {
					String m = filter.chexiNames.replace("#", "、");
					carDesc += TextUtils.isEmpty(carDesc) ? m : "、" + m;
				}
				if (!TextUtils.isEmpty(carDesc)) {
					description += carDesc + "　";
				}
				
				// 地区描述
				String regionDesc = "";
				String regionIds = "";
				if (!TextUtils.isEmpty(filter.provinceIds)) {
					regionIds = filter.provinceIds;
					// Province names come before city names in the region text. Ids that
					// RegionData does not find are skipped.
					String[] proIds = regionIds.split("#");
					for (String proId : proIds) {
						City cit = RegionData.getProvinceById(Integer.parseInt(proId));
						if (cit != null) {
							String name = cit.area;
							regionDesc += TextUtils.isEmpty(regionDesc) ? name
									: "、" + name;
						}
					}
				}
				if (!TextUtils.isEmpty(filter.cityIds)) {
					regionIds = filter.cityIds;
					String[] ids = regionIds.split("#");
					for (String id : ids) {
						City ct = RegionData.getCityById(Integer.parseInt(id));
						if (ct != null) {
							String name = ct.area;
							regionDesc += TextUtils.isEmpty(regionDesc) ? name
									: "、" + name;
						}
					}
				}
				if (!TextUtils.isEmpty(regionDesc)) {
					description += regionDesc + "　";
				}
				
			} else {
				description = ctx.getString(R.string.all);
			}
		}
		return description;
	}

	public static boolean isChineseChar(char c) {
		return c >= 19968
				&& c <= 171941;
	}

	public static boolean isValidChineseName(String name) {
		// Requires every character to pass isChineseChar and a count from 2 to 6. An empty name
		// counts 0 and fails.
		boolean bAllChinese = true;
		int szie = 0;

		for (char ch : name.toCharArray()) {
			if (isChineseChar(ch)) {
				++szie;
			} else {
				bAllChinese = false;
			}
		}

		if (bAllChinese) {
			if ((szie >= 2) && (szie <= 6)) {
				return true;
			}
		}

		return false;
	}
	public static String getRealPathFromUri(Uri contentUri, Context ctx) {
		String result = null;
		// A URI whose text contains chexiaopang/smallimg after its first character is kept as the
		// full URI text and then goes through the path probing below.
		if (contentUri != null
				&& contentUri.toString().indexOf("chexiaopang/smallimg") > 0) {
			result = contentUri.toString();
		} else if (contentUri != null) {
			if (contentUri.getScheme().toString().compareTo("content") == 0) {
				Cursor cursor = ctx.getContentResolver().query(contentUri,
						null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					result = cursor.getString(column_index);

					if (!result.startsWith("/storage") && !result.startsWith(result)) {
						result = result + result;
					}

					cursor.close();
				}
			} else if (contentUri.getScheme().compareTo("file") == 0) {
				contentUri.toString();
				result = contentUri.toString().replace("file://", "");

				int index = result.indexOf("/sdcard");
				if (index != -1) {
					result = result.substring(index);
				}
				if (!result.startsWith("/mnt")) {
					result = "/mnt" + result;
				}
			}
		}

		if (result == null) {
			return null;
		}
		result = result.replace("/mnt", "");
		File f = new File(result);
		if (!f.exists()) {
			result = "/mnt" + result;
			f = new File(result);
			if (!f.exists()) {
				result = result.replace("/mnt", "");
				if (!result.startsWith("/storage")) {
					result = "/storage" + result;
				}
				f = new File(result);
				if (!f.exists()) {
					result = null;
				}
			}
		}
		return result;
	}
	public static boolean isLuhnValid(String idNum) {
		// Luhn 算法
		if (!TextUtils.isEmpty(idNum)) {
			// The last character is the check digit, and the characters before it go to
			// computeLuhnCheckDigit. A single-character input has an empty body, which gives N and
			// so false.
			char checkBit = computeLuhnCheckDigit(idNum.substring(0,
					idNum.length() - 1));
			if (checkBit != 'N') {
				return (idNum.charAt(idNum.length() - 1) == checkBit);
			}
		}
		return false;
	}
	public static char computeLuhnCheckDigit(String idNum) {
		// Luhn 算法.

		if (((idNum == null) || (idNum.trim().length() == 0))
				|| (!idNum.matches("\\d+"))) {
			return 'N';
		}

		char[] digits = idNum.trim().toCharArray();
		int alter = 0, total = 0;

		// Walks from the rightmost digit, doubling it and every second digit to its left, because
		// the check digit is not yet present. A doubled value above 9 has its two digits summed,
		// so 7 becomes 14 and then 5.
		for (int i = digits.length - 1; i >= 0; i--, alter++) {
			alter %= 2;
			int temp = alter == 0 ? (int) ((digits[i] - '0') * 2)
					: (int) (digits[i] - '0');
			temp = (temp / 10) + (temp % 10);
			total += temp;
		}
		alter = (int) (total % 10);

		// The check digit brings the total up to a multiple of 10. For the body 1, doubling gives
		// 2, so the check digit is 8 and 18 is valid.
		return alter == 0 ? '0' : (char) ((10 - alter + '0'));

	}
}
