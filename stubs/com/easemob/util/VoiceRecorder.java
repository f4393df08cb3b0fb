// Stands in for the chat cloud SDK (Easemob 2.x): records a voice message with the microphone.
package com.easemob.util;

import java.io.File;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

public class VoiceRecorder {
	/** stopRecoding's answer when the recording left no sound file (e.g. no microphone permission). */
	private static final int FILE_INVALID = -1011;

	private final Handler handler;
	private MediaRecorder recorder;
	private boolean recording;
	private long startTime;
	private File file;

	/** While recording, handler gets a message every 100 ms whose what is the loudness, 0 to 13. */
	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording into the voice folder, to a file named after user and the start time; returns its path. */
	public String startRecording(String appKey, String user, Context context) {
		discardRecording();
		startTime = System.currentTimeMillis();
		file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(user));
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			discardRecording();
			throw new IllegalStateException("cannot record voice", e);
		}
		recording = true;
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!recording)
					return;
				try {
					handler.sendEmptyMessage(Math.min(13, recorder.getMaxAmplitude() * 13 / 0x7FFF));
				} catch (Exception e) {
					// the recorder was stopped meanwhile
				}
				handler.postDelayed(this, 100);
			}
		}, 100);
		return file.getAbsolutePath();
	}

	/** Ends the recording and deletes its file. */
	public void discardRecording() {
		release();
		if (file != null && file.exists())
			file.delete();
	}

	/** Ends the recording; returns its length in seconds, or FILE_INVALID when no sound was written. */
	public int stopRecoding() {
		if (recorder == null)
			return 0;
		release();
		if (file == null || !file.isFile() || file.length() == 0) {
			if (file != null)
				file.delete();
			return FILE_INVALID;
		}
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	private void release() {
		recording = false;
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				// stopped before any sound was taken
			}
			recorder.release();
			recorder = null;
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	/** The file name of a recording by uid started at the current recording's start time. */
	public String getVoiceFileName(String uid) {
		return uid + startTime + ".amr";
	}
}
