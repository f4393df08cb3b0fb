/*
 * Loads a local video thumbnail scaled to 120 by 120 in the background. On success it shows the
 * bitmap and attaches a VideoClickListener. The six execute arguments go into package-visible
 * fields that VideoClickListener and FetchMessageTask read afterward. With no bitmap, if the
 * message failed or was received and the network is available, a FetchMessageTask fetches the
 * message and then refreshes the adapter.
 */
package com.solsavo.chexiaopang.d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.util.BitmapCache;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

public class ChatThumbTask extends AsyncTask<Object, Void, Bitmap> {

	Activity activity;
	EMMessage message;
	BaseAdapter adapter;
	private ImageView imageView = null;
	String filePath = null;
	String thumbUrl = null;

	@Override
	protected Bitmap doInBackground(Object... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}

	/**
	 * Expects params in this order: file path, thumbnail URL, image view, activity, message and
	 * adapter.
	 */
	protected Bitmap loadImage(Object... params) {
		filePath = (String) params[0];
		thumbUrl = (String) params[1];
		imageView = (ImageView) params[2];
		activity = (Activity) params[3];
		message = (EMMessage) params[4];
		adapter = (BaseAdapter)params[5];

		return new File(filePath).exists() ?  ImageUtils.decodeScaleImage(filePath, 120, 120) : null;
	}

	protected void showImage(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			imageView.setImageBitmap(result);
			BitmapCache.getInstance().addBitmap(filePath, result);
			imageView.setClickable(true);
			imageView.setTag(filePath);
			imageView.setOnClickListener(new VideoClickListener(this));
		} else {
			if (message.status == EMMessage.Status.FAIL || message.direct == EMMessage.Direct.RECEIVE) {
				if(AppUtils.isNetworkAvailable(activity)){
					new FetchMessageTask(this).execute(new Void[0]);
				}
			}
		}
	}

}
