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
		// Gives this thread a Looper. It quits before loop(), so loop() returns and the thread ends.
		Looper.prepare();
		activity.handler.post(
				new ImageSelectLoadRunnable(this));
		Looper.myLooper().quit();
		Looper.loop();
	}

}
