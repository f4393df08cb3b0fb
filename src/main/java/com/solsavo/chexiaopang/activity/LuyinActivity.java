/*
 * Records a voice clip with a toggle button and uploads it. Starting checks external storage,
 * takes a screen wake lock, stops any voice playback, shows the hint and begins a one-second tick.
 * A tap or the tick reaching maxSeconds stops recording and releases the lock; a positive recorded
 * length then runs TokenTask. TokenTask fetches an upload token in the background and passes the
 * file's Uri to uploadVoice, which starts FileUploader only while uploading is false. The
 * recording flag is shared by the button toggle and the tick handler.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.VoicePlayer;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.upload.io.FileUploader;
import com.upload.io.UploadExtra;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.util.HashMap;

@SuppressLint("InlinedApi")
public class LuyinActivity extends BaseActivity {
	Button recordButton;
	ImageView micImage;
	VoiceRecorder recorder;
	Drawable[] animFrames;
	TextView hintView;
	View recordingContainer;
	TextView hintText;
	UserInfoData userInfo;
	private WakeLock wakeLock;
	/**
	 * Given to VoiceRecorder in initViews, so the recorder posts its messages to an
	 * ImageSwitchHandler built with this activity.
	 */
	private Handler handler = new ImageSwitchHandler(this);
	private TickHandler tickHandler = new TickHandler();
	boolean recording = false;
	/**
	 * Recording limit in seconds, enforced by TickHandler.
	 */
	int maxSeconds = 20;
	int elapsedSeconds = 0;
	/**
	 * The %d receives elapsedSeconds.
	 */
	String hintFormat = "正在录音，现在录音%d秒";
	boolean uploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = share.getUserInfo();
		setContentView(R.layout.activity_luyin);
		initViews();
	}

	@SuppressWarnings("deprecation")
	void initViews() {
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("测试录音");

		recordingContainer = findViewById(R.id.recording_container);
		hintText = (TextView) findViewById(R.id.recording_hint);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recorder = new VoiceRecorder(handler);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen-dim wake lock acquired in startRecording; it is released in stopRecording or
		// when a start fails.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		recordButton = (Button) findViewById(R.id.btn_ly);
		recordButton.setOnClickListener(this);
		Resources res = getResources();
		// Fourteen frames, numbered 01 to 14 in order.
		animFrames = new Drawable[] { res.getDrawable(R.drawable.record_animate_01), res.getDrawable(R.drawable.record_animate_02),
				res.getDrawable(R.drawable.record_animate_03), res.getDrawable(R.drawable.record_animate_04), res.getDrawable(R.drawable.record_animate_05),
				res.getDrawable(R.drawable.record_animate_06), res.getDrawable(R.drawable.record_animate_07), res.getDrawable(R.drawable.record_animate_08),
				res.getDrawable(R.drawable.record_animate_09), res.getDrawable(R.drawable.record_animate_10), res.getDrawable(R.drawable.record_animate_11),
				res.getDrawable(R.drawable.record_animate_12), res.getDrawable(R.drawable.record_animate_13), res.getDrawable(R.drawable.record_animate_14) };
	}

	void stopRecording() {
		recording = false;
		recordingContainer.setVisibility(View.INVISIBLE);
		// Released only if held, because releasing a wake lock that is not held throws.
		if (wakeLock.isHeld())
			wakeLock.release();
		try {
			// A length of 0 or less counts as too short, and nothing is uploaded.
			int length = recorder.stopRecoding();
			if (length > 0) {
				String path = recorder.getVoiceFilePath();
				// fileName is only logged; the upload uses path.
				String fileName = recorder.getVoiceFileName(userInfo.mobile);
				showToastInfo("录音ok");
				Log.v("test", "path:" + path + "     filename:" + fileName + "     length:" + length);
				new TokenTask().execute(path);
			} else {
				showToastInfo("录音时间太短");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void startRecording() {
		// Returns before touching the flag, the lock or the views.
		if (!AppUtils.isExternalStorageMounted()) {
			showToastInfo("录音需要sdcard支持！");
			return;
		}
		try {
			recording = true;
			elapsedSeconds = 0;
			wakeLock.acquire();

			// Stops the shared player first, so playback and recording do not overlap.
			if (VoicePlayer.playing)
				VoicePlayer.currentPlayer.stopPlaying();
			recordingContainer.setVisibility(View.VISIBLE);
			hintText.setText(String.format(hintFormat, elapsedSeconds));
			hintText.setBackgroundColor(Color.TRANSPARENT);
			recorder.startRecording(null, userInfo.mobile, getApplicationContext());
			// removeMessages drops any pending tick, so only one chain runs. The first tick
			// arrives at once and moves elapsedSeconds from 0 to 1. With maxSeconds 20, ticks at 0
			// to 19 seconds count up to 20, and the tick at about 20 seconds finds 20 not below 20
			// and stops.
			tickHandler.removeMessages(100);
			tickHandler.sendEmptyMessage(100);
		} catch (Exception e) {
			// Any failure undoes the start: the flag is cleared, the lock released and the hint
			// hidden.
			e.printStackTrace();
			recording = false;
			if (wakeLock.isHeld())
				wakeLock.release();
			recordingContainer.setVisibility(View.INVISIBLE);
			showToastInfo(getString(R.string.recoding_fail));
		}
	}

	void toggleRecording() {
		if (!recording) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ly:
			toggleRecording();
			break;
		}
	}

	// counts recording seconds and stops automatically once maxSeconds is reached
	class TickHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// After a tap has stopped recording, the next tick sends no further message, which
				// ends the chain.
				if (recording) {
					if (elapsedSeconds < maxSeconds) {
						elapsedSeconds++;
						hintText.setText(String.format(hintFormat, elapsedSeconds));
						sendEmptyMessageDelayed(100, 1000);
					} else {
						stopRecording();
					}
				}
				break;
			}
		}
	}

	class TokenTask extends AsyncTask<String, Void, SingleResultData> {
		Uri fileUri;

		@Override
		protected SingleResultData doInBackground(String... params) {
			return fetchToken(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onTokenResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("获取token");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData fetchToken(String... params) {
			// fileUri is set on the worker thread and read in onTokenResult on the UI thread after
			// doInBackground returns.
			fileUri = Uri.fromFile(new File(params[0]));
			return client.getUploadToken(LuyinActivity.this);
		}

		protected void onTokenResult(SingleResultData rd) {
			// For a null result or a non-zero code the dialog is closed here; on success it stays
			// open and uploadVoice changes its message.
			if (rd == null) {
				closeLoadDialogMsg();
			} else if (rd.status.code == 0) {
				String token = (String) rd.value;
				Log.v("test", "token:" + token);
				uploadVoice(fileUri, token);
			} else {
				closeLoadDialogMsg();
				showToastInfo(rd.status.text);
			}
		}
	}

	private void uploadVoice(Uri dataUri, String token) {
		// While uploading is true, a new token result only logs, and no second upload starts.
		if (uploading)
			Log.v("test", "------------");
		else {
			Log.v("test", "+++++++++++");
			setLoadDialogMsg("上传视频");
			uploading = true;
			// Uploads under FileUploader.DEFAULT_KEY with an empty params map; the outcome goes to
			// an UploadCallback built with this activity.
			String key = FileUploader.DEFAULT_KEY;
			UploadExtra putExtra = new UploadExtra();
			putExtra.params = new HashMap<>();
			FileUploader.upload(this, token, key, dataUri, putExtra, new UploadCallback(this));
		}
	}
}
