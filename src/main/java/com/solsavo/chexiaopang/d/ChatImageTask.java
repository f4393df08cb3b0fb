/*
 * Loads a chat image thumbnail off the UI thread and then sets up its ImageView. loadImage stores
 * the seven execute arguments in package-visible fields, and BigImageClickListener and
 * FetchMessageRunnable read those fields later. On success the bitmap is shown, cached under the
 * thumbnail path and made clickable to open the big image. When no bitmap results, a message fetch
 * is started only if the message has failed and the network is up.
 */
package com.solsavo.chexiaopang.d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.util.BitmapCache;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

public class ChatImageTask extends AsyncTask<Object, Void, Bitmap> {
	
	EMMessage.ChatType chatType;
	Activity activity;
	
	private ImageView imageView = null;
	String filePath = null;
	String thumbPath = null;
	String remotePath = null;
	EMMessage message = null;

	@Override
	protected Bitmap doInBackground(Object... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}

	/**
	 * Expects params in this order: thumbnail path, full file path, remote path, chat type, image
	 * view, activity and message; a short array or a wrong type throws at the cast.
	 */
	protected Bitmap loadImage(Object... params) {
		thumbPath = (String) params[0];
		filePath = (String) params[1];
		remotePath = (String) params[2];
		chatType = (EMMessage.ChatType) params[3];
		imageView = (ImageView) params[4];
		activity = (Activity) params[5];
		message = (EMMessage) params[6];
		
		Bitmap bitmap = null;
		// A missing thumbnail falls back to the full local file only for sent messages, and both
		// cases scale to 160 by 160.
		if (new File(thumbPath).exists()) {
			try {
				// An OutOfMemoryError leaves bitmap null, and showImage treats that like a missing
				// image.
				bitmap = ImageUtils.decodeScaleImage(thumbPath, 160, 160);
			} catch (OutOfMemoryError e) {
			}			
		} else if (message.direct == EMMessage.Direct.SEND) {
			bitmap = ImageUtils.decodeScaleImage(filePath, 160, 160);
		}
				
		return bitmap;
	}
	
	protected void showImage(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
			BitmapCache.getInstance().addBitmap(thumbPath, result);
			imageView.setClickable(true);
			imageView.setTag(thumbPath);
			imageView.setOnClickListener(new BigImageClickListener(this));
		} else {
			if (message.status == EMMessage.Status.FAIL && AppUtils.isNetworkAvailable(activity)) {
				FetchMessageRunnable fetch = new FetchMessageRunnable(this);
				new Thread(fetch).start();
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
