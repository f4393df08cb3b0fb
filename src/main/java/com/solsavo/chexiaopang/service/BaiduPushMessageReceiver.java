/*
 * Receives push-service callbacks, logs each one, and hands a string to showPushMessage.
 * showPushMessage turns a JSON body that carries cpush_type into an AddressData, stores it on the
 * App singleton and brings MainActivity to the front. Bind results are also rebroadcast as
 * "chexiaopang.push_bind" with the app, user and channel ids. A successful bind or unbind flips
 * the bind flag in PrefsCache, and a successful bind also registers the three ids through
 * PushBindTask. Tag callbacks and plain messages pass a built log string onward, while a clicked
 * notification passes its raw custom content.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.activity.MainActivity;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.AddressData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushMessageReceiver extends FrontiaPushMessageReceiver
{
  public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();

  public void onBind(Context paramContext, int paramInt, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    String str = "onBind errorCode=" + paramInt + " appid=" + paramString1 + " userId=" + paramString2 + " channelId=" + paramString3 + " requestId=" + paramString4;
    Log.v("test", str);
    // This broadcast goes out for every bind result, failures included. Only errorCode 0 records
    // the bind and starts registration.
    Intent localIntent = new Intent("chexiaopang.push_bind");
    localIntent.putExtra("__extra_push_appid", paramString1);
    localIntent.putExtra("__extra_push_userid", paramString2);
    localIntent.putExtra("__extra_push_channelid", paramString3);
    paramContext.sendBroadcast(localIntent);
    if (paramInt == 0) {
      new PrefsCache(paramContext).setBindBaiduPush(true);
      // 登记推送地址
      new PushBindTask(paramContext).execute(paramString1, paramString2, paramString3);
    }
  }

  public void onDelTags(Context paramContext, int paramInt, List<String> paramList1, List<String> paramList2, String paramString)
  {
    String str = "onDelTags errorCode=" + paramInt + " sucessTags=" + paramList1 + " failTags=" + paramList2 + " requestId=" + paramString;
    Log.d(TAG, str);
    showPushMessage(paramContext, str);
  }

  public void onListTags(Context paramContext, int paramInt, List<String> paramList, String paramString)
  {
    String str = "onListTags errorCode=" + paramInt + " tags=" + paramList;
    Log.d(TAG, str);
    showPushMessage(paramContext, str);
  }

  public void onMessage(Context paramContext, String paramString1, String paramString2)
  {
    // The message text and the custom content are joined into one log string. That joined string,
    // not the raw custom content, is what showPushMessage tries to parse.
    String str1 = "" + paramString1 + "\" customContentString=" + paramString2;
    Log.d("test", str1);
    if (!TextUtils.isEmpty(paramString2))
       try {
			JSONObject localJSONObject = new JSONObject(paramString2);
			if (localJSONObject.isNull("mykey"))
			{
			  localJSONObject.getString("mykey");
			}
       } catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
       }
    showPushMessage(paramContext, str1);
  }

  public void onNotificationClicked(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    String str1 = "" + paramString1 + "\" description=\"" + paramString2 + "\" customContent=" + paramString3;
    Log.d("test", str1);
    if (!TextUtils.isEmpty(paramString3))
      try {
			JSONObject localJSONObject = new JSONObject(paramString3);
			if (localJSONObject.isNull("mykey"))
			{
			  localJSONObject.getString("mykey");
			}
      } catch (JSONException localJSONException) {
		  localJSONException.printStackTrace();
      }
    // Unlike onMessage, the raw custom content goes to showPushMessage. So a notification whose
    // custom content is JSON with an int cpush_type opens MainActivity with the decoded fields.
    showPushMessage(paramContext, paramString3);
  }

  public void onSetTags(Context paramContext, int paramInt, List<String> paramList1, List<String> paramList2, String paramString)
  {
    String str = "onSetTags errorCode=" + paramInt + " sucessTags=" + paramList1 + " failTags=" + paramList2 + " requestId=" + paramString;
    Log.d(TAG, str);
    showPushMessage(paramContext, str);
  }

  public void onUnbind(Context paramContext, int paramInt, String paramString)
  {
    String str = "onUnbind errorCode=" + paramInt + " requestId = " + paramString;
    Log.d(TAG, str);
    // Only a successful unbind (errorCode 0) clears the stored bind flag. The log string is passed
    // on in either case.
    if (paramInt == 0)
      new PrefsCache(paramContext).setBindBaiduPush(false);
    showPushMessage(paramContext, str);
  }

  /**
   * Acts only on a non-empty JSON string whose cpush_type is an int. If parsing fails or
   * cpush_type is missing, it prints the stack trace and returns without storing or starting
   * anything. Example: {"cpush_type":2,"cpush_title":"Sale"} gives type 2, title "Sale", and empty
   * url and imageUrl.
   */
  private void showPushMessage(Context paramContext, String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      Log.v("test", ">>>:" + paramString);
      AddressData localAddressData;
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        localAddressData = new AddressData();
        localAddressData.type = localJSONObject.getInt("cpush_type");
        // Each optional field is preset to "", so a missing key and an explicit JSON null both
        // leave an empty string rather than null.
        localAddressData.url = "";
        if ((localJSONObject.has("cpush_url")) && (!localJSONObject.isNull("cpush_url")))
          localAddressData.url = localJSONObject.getString("cpush_url");
        localAddressData.imageUrl = "";
        if ((localJSONObject.has("cpush_imageurl")) && (!localJSONObject.isNull("cpush_imageurl")))
          localAddressData.imageUrl = localJSONObject.getString("cpush_imageurl");
        localAddressData.title = "";
        if ((localJSONObject.has("cpush_title")) && (!localJSONObject.isNull("cpush_title")))
          localAddressData.title = localJSONObject.getString("cpush_title");
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        return;
      }
      // The data reaches MainActivity through the App singleton rather than Intent extras, so it
      // must be stored before the activity starts.
      App.getInstance().setStoreInfo(localAddressData);
      Intent localIntent = new Intent(paramContext, MainActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from an application context
      // rather than an activity. CLEAR_TOP closes any activities stacked above an existing
      // MainActivity.
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      paramContext.getApplicationContext().startActivity(localIntent);
    }
    else
    {
      Log.v("test", ">>>:content is null");
    }
  }
}
