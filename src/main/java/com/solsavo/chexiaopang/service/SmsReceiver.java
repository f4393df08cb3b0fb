/*
 * Watches incoming SMS and tries to pull a code out of the first message body using two patterns
 * in turn. If a code is found, it is sent to this app's own package as a
 * "chexiaopang.broadcast_command_yzm" broadcast in the __extra_yzm extra. Any other action,
 * missing extras or parse failure ends without a broadcast.
 */
package com.solsavo.chexiaopang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // getAction() is called before the try block, so an intent with no action throws outside the
    // handler.
    boolean bool = paramIntent.getAction().equals("android.provider.Telephony.SMS_RECEIVED");
    try
    {
      if (bool)
      {
        Bundle localBundle = paramIntent.getExtras();
        if (localBundle != null)
        {
          // The "pdus" extra holds one raw PDU per message part, and each is turned into an
          // SmsMessage.
          Object[] arrayOfObject = (Object[])localBundle.get("pdus");
          SmsMessage[] arrayOfSmsMessage = new SmsMessage[arrayOfObject.length];
          for (int j = 0; j < arrayOfObject.length; j++)
          {
            arrayOfSmsMessage[j] = SmsMessage.createFromPdu((byte[])arrayOfObject[j]);
          }
          String str6 = "";
          // Only the first part's body is read, so text in later parts is not searched.
          if (arrayOfSmsMessage.length != 0)
            str6 = arrayOfSmsMessage[0].getMessageBody();
          if (!TextUtils.isEmpty(str6))
          {
            // The second pattern is tried only when the first finds nothing. Group 1 of whichever
            // pattern matches is the code; otherwise it is empty and nothing is sent.
            Matcher localMatcher1 = Pattern.compile("").matcher(str6);
            String str2;
            if (localMatcher1.find())
            {
              str2 = localMatcher1.group(1);
            }
            else
            {
              Matcher localMatcher2 = Pattern.compile("").matcher(str6);
              if (localMatcher2.find())
                str2 = localMatcher2.group(1);
              else
                str2 = "";
            }
            if (!TextUtils.isEmpty(str2))
            {
              Intent localIntent1 = new Intent("chexiaopang.broadcast_command_yzm");
              localIntent1.putExtra("__extra_yzm", str2);
              // setPackage limits delivery to receivers in this app.
              localIntent1.setPackage(paramContext.getPackageName());
              paramContext.sendBroadcast(localIntent1);
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
      // Exceptions, such as a failed cast on the PDU array, are printed and the SMS is otherwise
      // ignored.
      localException.printStackTrace();
    }
  }
}
