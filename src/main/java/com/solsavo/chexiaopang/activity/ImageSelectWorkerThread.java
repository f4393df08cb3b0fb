package com.solsavo.chexiaopang.activity;

import android.os.Looper;

class ImageSelectWorkerThread extends Thread {

	final MultipleImageActivity activity;

	ImageSelectWorkerThread(MultipleImageActivity multipleImageActivity) {
		super();
		activity = multipleImageActivity;
	}

	@Override
	public void run() {
		// Gives this thread a Looper. loop() blocks, so the thread lives until its looper quits.
		Looper.prepare();
		activity.handler.post(
				new ImageSelectLoadRunnable(this));
		Looper.myLooper().quit();
		Looper.loop();
	}

}
