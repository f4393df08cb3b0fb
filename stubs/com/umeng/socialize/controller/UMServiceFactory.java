// Stands in for Umeng Social SDK's UMServiceFactory; the share host is not reachable here: the share board lists the chosen platforms, SMS hands the SMS content's text to the SMS app, the app's own items call their listener, the others share nowhere.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners.UMShareBoardListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.p;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(final String descriptor) {
		return new UMSocialService() {
			final SocializeConfig config = new SocializeConfig();
			UMShareBoardListener boardListener;
			/** The latest SMS content set. */
			p sms;

			public SocializeConfig b() {
				return config;
			}

			public void a(BaseShareContent content) {
				if (content instanceof p)
					sms = (p) content;
			}

			public void a(UMShareBoardListener listener) {
				boardListener = listener;
			}

			/** Opens the share board: the standard platforms, then the app's own. */
			public void a(final Activity activity, boolean forceLogin) {
				Log.d("UMSocialService", descriptor + ": share to " + config.platforms);
				final List<n> items = new ArrayList<n>();
				for (String name : config.platforms) {
					items.add(new n(name, config.boardClickListener));
				}
				items.addAll(config.customPlatforms);
				String[] names = new String[items.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = items.get(i).name;
				}
				AlertDialog board = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						n platform = items.get(which);
						if (SHARE_MEDIA.SMS.name().equals(platform.name) && sms != null) {
							activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:")).putExtra("sms_body", sms.text));
						}
						if (platform.clickListener != null) {
							platform.clickListener.onClick(activity, platform, null);
						}
					}
				}).create();
				board.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						if (boardListener != null) {
							boardListener.b();
						}
					}
				});
				if (boardListener != null) {
					boardListener.a();
				}
				board.show();
			}
		};
	}
}
