/*
 * Plays a video full-screen in a VideoView built in code, with the platform's standard playback
 * controls, and starts playback at once.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * 播放聊天视频：extra "localpath" 的本地文件，没有时播放 "remotepath"
 */
public class ShowVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("localpath");
		// The local path is used only if it names an existing file; otherwise the remote path is
		// played, and it may be null if that extra is missing too.
		if (path == null || !new File(path).exists())
			path = getIntent().getStringExtra("remotepath");
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setMediaController(new MediaController(this));
		video.setVideoPath(path);
		video.start();
	}
}
