// Stands in for the chat cloud SDK's app helper (Easemob 2.x applib): tells the user of new chat messages.
package com.easemob.applib.controller;

import java.util.List;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

public class HXNotifier {
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "chat";
	/** A tone or vibration comes at most once in this time. */
	private static final long QUIET_MILLIS = 1000;

	private final Context appContext;
	private int newMsgCount;
	private long lastAlertTime;

	HXNotifier(Context context) {
		appContext = context;
	}

	/** A chat screen is in front: the standing notification is dropped before it handles the message. */
	public void preChat(EMMessage message) {
		reset();
	}

	/** Counts the message and shows a notification that opens the app, with tone and vibration as set. */
	public synchronized void onNewMsg(EMMessage message) {
		if (!HXSDKHelper.getInstance().getModel().getSettingMsgNotification() || isMuted(message))
			return;
		newMsgCount++;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(appContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(appContext);
		}
		CharSequence appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
		builder.setSmallIcon(appContext.getApplicationInfo().icon).setContentTitle(appName)
				.setContentText(newMsgCount + "条新消息").setTicker("新消息").setWhen(message.getMsgTime())
				.setAutoCancel(true);
		Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		if (launch != null) {
			int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
			builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch, flags));
		}
		((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID,
				builder.getNotification());
		viberateAndPlayTone(message);
	}

	public synchronized void viberateAndPlayTone(EMMessage message) {
		if (isMuted(message) || System.currentTimeMillis() - lastAlertTime < QUIET_MILLIS)
			return;
		lastAlertTime = System.currentTimeMillis();
		HXSDKModel model = HXSDKHelper.getInstance().getModel();
		if (model.getSettingMsgVibrate()) {
			Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null)
				vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		}
		if (model.getSettingMsgSound()) {
			Ringtone tone = RingtoneManager.getRingtone(appContext,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (tone != null)
				tone.play();
		}
	}

	/** Clears the count of new messages and the notification. */
	public synchronized void reset() {
		newMsgCount = 0;
		((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}

	/** A message of a group set to raise no notification. */
	private boolean isMuted(EMMessage message) {
		if (message.getChatType() != EMMessage.ChatType.GroupChat)
			return false;
		List<String> groups = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
		return groups != null && groups.contains(message.getTo());
	}
}
