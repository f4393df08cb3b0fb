/*
 * Shows a full-size image. The path comes from the uri extra or, failing that, the remotepath
 * string, and it is the key into BitmapCache. A cached bitmap is shown at once; otherwise
 * LocalImageTask loads it, using the progress bar and the screen size. Any tap on the photo
 * finishes the activity.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.d.LocalImageTask;
import com.solsavo.chexiaopang.util.BitmapCache;
import com.solsavo.chexiaopang.widget.photoview.PhotoView;
import com.solsavo.chexiaopang.widget.photoview.PhotoViewAttacher;

/**
 * 查看聊天大图：extra "uri" 为本地大图，没有时用 "remotepath" 指向的图片；点击关闭
 */
public class ShowBigImage extends Activity implements PhotoViewAttacher.OnPhotoTapListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_image);
		PhotoView image = (PhotoView) findViewById(R.id.image);
		ProgressBar loading = (ProgressBar) findViewById(R.id.pb_load_local);
		Uri uri = getIntent().getParcelableExtra("uri");
		// If neither extra is present, the path is null and is still passed to the cache and the
		// task.
		String path = uri != null ? uri.getPath() : getIntent().getStringExtra("remotepath");
		Bitmap bitmap = BitmapCache.getInstance().get(path);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The screen width and height in pixels are passed as the target size for the loaded
			// bitmap.
			new LocalImageTask(this, path, image, loading, dm.widthPixels, dm.heightPixels).execute();
		}
		image.setOnPhotoTapListener(this);
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}
}
