/*
 * Progress callback tied to one row's ViewHolder. Each view change is posted through
 * owner.activity.runOnUiThread, so the callbacks may arrive on any thread. Success and error share
 * one finishing step.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;

import com.easemob.EMCallBack;

/**
 * 图片、视频消息的发送进度：在主线程显示百分比，结束后隐藏进度，失败时显示失败标志
 */
class SendPercentCallback implements EMCallBack {
	final ChatMessageAdapter owner;
	private final ChatMessageAdapter.ViewHolder holder;

	SendPercentCallback(ChatMessageAdapter owner, ChatMessageAdapter.ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		finished(false);
	}

	@Override
	public void onError(int code, String error) {
		finished(true);
	}

	@Override
	public void onProgress(final int progress, String status) {
		owner.activity.runOnUiThread(new Runnable() {
			public void run() {
				// contentText doubles as the percent label, so a progress of 42 shows "42%". The
				// finishing step hides it again.
				holder.contentText.setText(progress + "%");
			}
		});
	}

	private void finished(final boolean failed) {
		owner.activity.runOnUiThread(new Runnable() {
			public void run() {
				holder.progressBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				// The status icon is shown only when failed is true. The adapter is then notified
				// so the list rebinds with the final state.
				holder.statusIcon.setVisibility(failed ? View.VISIBLE : View.GONE);
				owner.notifyDataSetChanged();
			}
		});
	}
}
