/*
 * Records camera video with microphone audio into an mp4 file under the chat library's image path,
 * using one button. The recorder field is the only state: null means idle, and non-null means
 * recording. Stopping releases the recorder and asks for confirmation, and the OK button is handed
 * to RecorderVideoDialogListener. confirmVideo opens a media scanner connection whose client is
 * RecorderVideoScannerClient. Pausing releases an active recorder so the camera is freed.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solsavo.chexiaopang.R;
import com.easemob.util.PathUtil;

import java.io.File;

/**
 * 录制视频：按钮开始录制，再按停止并询问是否发送；确认后把视频加入媒体库，以 extra "uri" 交回
 */
public class RecorderVideoActivity extends Activity implements View.OnClickListener {

	MediaScannerConnection scannerConnection;
	String videoPath;
	private MediaRecorder recorder;
	private Button recordButton;
	private SurfaceView surfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_video);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		recordButton = (Button) findViewById(R.id.btn_record);
		recordButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Because the recorder field doubles as the recording flag, every path that ends a
		// recording must set it back to null.
		if (recorder == null)
			startRecording();
		else
			stopRecording();
	}

	private void startRecording() {
		// The millisecond timestamp gives each recording its own file. The path is kept in a field
		// so the later scanning step can find it.
		videoPath = new File(PathUtil.getInstance().getImagePath(), "video" + System.currentTimeMillis() + ".mp4")
				.getAbsolutePath();
		recorder = new MediaRecorder();
		// MediaRecorder needs this call order: sources, then output format, then encoders and
		// output file, then prepare, then start. A different order throws IllegalStateException,
		// which the catch below turns into a failure toast.
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			recordButton.setText(R.string.video_record_stop);
		} catch (Exception e) {
			e.printStackTrace();
			// On any setup failure the recorder is released and cleared, so the next click tries a
			// fresh start instead of calling stop on a recorder that never started.
			recorder.release();
			recorder = null;
			Toast.makeText(this, R.string.video_record_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecording() {
		try {
			// stop() throws a RuntimeException if it is called too soon after start, before any
			// data was written. It is caught so that release and the confirmation still happen.
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		recordButton.setText(R.string.video_record_start);
		new AlertDialog.Builder(this).setMessage(R.string.video_record_confirm)
				.setPositiveButton(R.string.btn_ok_txt, new RecorderVideoDialogListener(this))
				.setNegativeButton(R.string.btn_cancel_txt, null).show();
	}

	/** 把录好的视频加入媒体库，完成后交回 */
	public void confirmVideo(View view) {
		// The connection is kept in a field rather than a local so it stays reachable while the
		// asynchronous scan runs.
		scannerConnection = new MediaScannerConnection(this, new RecorderVideoScannerClient(this));
		scannerConnection.connect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Here the recorder is released without stop() and no confirmation is shown, so a
		// recording cut off by pausing is never offered for sending.
		if (recorder != null) {
			recorder.release();
			recorder = null;
			recordButton.setText(R.string.video_record_start);
		}
	}
}
