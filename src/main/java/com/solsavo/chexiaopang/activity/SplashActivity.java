/*
 * Shows a splash image, creates the app's storage directories and then starts an InitDataTask that
 * reports back through the handler to SplashHandlerCallback. When no user info is stored yet,
 * message notifications are turned off in the chat SDK model and a DailyCheckTask is started
 * before the init task. Pressing Back ends the whole process.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.StorageDirs;
import com.solsavo.chexiaopang.service.DailyCheckTask;
import com.solsavo.chexiaopang.service.InitDataTask;
import com.easemob.applib.controller.HXSDKHelper;

public class SplashActivity extends BaseActivity {

	ImageView splashImage;

	/**
	 * The callback is given this activity, so messages that InitDataTask posts to this handler can
	 * act on the splash screen.
	 */
	Handler handler = new Handler(new SplashHandlerCallback(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		splashImage = (ImageView) findViewById(R.id.img);
		splashImage
				.setImageBitmap((AppUtils.decodeRawResource(this, R.drawable.splash_bg_new)));



		// 异步加载前准备
		StorageDirs.createAppDirs();




		if (!share.hasUserInfo()) {
			// 第一次登陆
			HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);// 默认消息屏蔽
			new DailyCheckTask(this).execute();
		}

		Log.v("test", System.currentTimeMillis() + "");
		// 异步加载
		new InitDataTask(this, handler, share).execute();

	}

	private void exitApp() {
		// 程序退出
		finish();
		// System.exit ends the process right after finish(), so no other activity left in the back
		// stack keeps running.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitApp();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}


}
