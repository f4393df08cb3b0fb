/*
 * SDK callback tied to one message and the row holder that showed it; success and error end the
 * same way. Every view change is posted through runOnUiThread, because these callbacks are not run
 * as UI events.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 收到的图片、视频下载进度：图片显示百分比，结束后隐藏进度并刷新列表
 */
class DownloadProgressCallback implements EMCallBack {
	final ChatMessageAdapter owner;
	private final EMMessage message;
	private final ChatMessageAdapter.ViewHolder holder;

	DownloadProgressCallback(ChatMessageAdapter owner, EMMessage message, ChatMessageAdapter.ViewHolder holder) {
		this.owner = owner;
		this.message = message;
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
	public void onProgress(final int progress, String status) {
		// Only image messages show a percentage; other types get no progress text.
		if (message.getType() == EMMessage.Type.IMAGE) {
			owner.activity.runOnUiThread(new Runnable() {
				public void run() {
					holder.contentText.setText(progress + "%");
				}
			});
		}
	}

	private void finished() {
		owner.activity.runOnUiThread(new Runnable() {
			public void run() {
				// The null checks allow a holder that lacks these views.
				if (holder.progressBar != null)
					holder.progressBar.setVisibility(View.GONE);
				if (holder.contentText != null)
					holder.contentText.setVisibility(View.GONE);
				// The refresh rebinds the rows so the downloaded content can be shown.
				owner.notifyDataSetChanged();
			}
		});
	}
}
