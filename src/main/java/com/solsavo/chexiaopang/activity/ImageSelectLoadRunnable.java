/*
 * Fills MultipleImageActivity's adapter with the list from loadImages. It reaches the activity
 * through the worker thread that posts it to the activity's handler.
 */
package com.solsavo.chexiaopang.activity;

class ImageSelectLoadRunnable implements Runnable {

	final com.solsavo.chexiaopang.activity.ImageSelectWorkerThread thread;

	ImageSelectLoadRunnable(
			com.solsavo.chexiaopang.activity.ImageSelectWorkerThread imageselectworkerthread) {
		super();
		thread = imageselectworkerthread;
	}

	@Override
	public void run() {
		thread.activity.adapter
				.setItems(thread.activity.loadImages());
	}

}
