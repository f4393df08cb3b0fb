/*
 * Download callback for a received voice row. Success and error share finished(), which posts to
 * the UI thread, sets the row's progress bar to INVISIBLE so the layout keeps its space, and
 * notifies the adapter. Progress reports are ignored.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;

import com.easemob.EMCallBack;

/**
 * 收到的语音下载结束：隐藏进度并刷新列表
 */
class VoiceDownloadCallback implements EMCallBack {
	final ChatMessageAdapter owner;
	private final ChatMessageAdapter.ViewHolder holder;

	VoiceDownloadCallback(ChatMessageAdapter owner, ChatMessageAdapter.ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		finished();
	}

	@Override
	public void onError(int code, String error) {
		finished();
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	private void finished() {
		owner.activity.runOnUiThread(new Runnable() {
			public void run() {
				holder.progressBar.setVisibility(View.INVISIBLE);
				owner.notifyDataSetChanged();
			}
		});
	}
}
