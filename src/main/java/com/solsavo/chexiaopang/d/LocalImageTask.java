/*
 * Decodes a local image file, scaled to a given width and height, in the background and shows it
 * in a PhotoView that is paired with a progress bar. onPreExecute sets visibility before loading
 * starts, and showImage always hides the progress bar and shows the view once loading ends. A
 * decoded bitmap is cached under its path. If decoding returns null, a bundled drawable is shown
 * instead and nothing is cached.
 */
package com.solsavo.chexiaopang.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.util.BitmapCache;
import com.solsavo.chexiaopang.widget.photoview.PhotoView;
import com.easemob.util.ImageUtils;

public class LocalImageTask extends AsyncTask<Void, Void, Bitmap> {

	private String path;
	private PhotoView photoView;
	private Context context;
	private ProgressBar progressBar;
	private int width;
	private int height;

	public LocalImageTask(Context context, String path, PhotoView photoView, ProgressBar progressBar,
						  int width, int height) {
		this.context = context;
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		/**
		 * 先隐藏图片再显示Progressbar，直到bitmap load完毕
		 */
		if(ImageUtils.readPictureDegree(path) != 0)
		{
			// Only a picture with a nonzero degree from readPictureDegree hides the view behind
			// the progress bar. An unrotated one stays visible while it loads, which is narrower
			// than the comment above says.
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		}
		else
		{
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}

	protected Bitmap loadImage(Void... params) {
		// The result may be null, for example for an unreadable path, and showImage then
		// substitutes the drawable.
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	protected void showImage(Bitmap result) {
		super.onPostExecute(result);
		/**
		 * 显示图片，且隐藏Progressbar
		 */
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);

		if (result != null) {
			BitmapCache.getInstance().addBitmap(path, result);
		}else{
			result = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.signin_local_gallry); 
		}
		photoView.setImageBitmap(result);
	}
}
