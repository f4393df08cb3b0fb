/*
 * Calls the chat manager's message fetch for a ChatThumbTask's message in the background.
 * Afterward, on the UI thread, it calls notifyDataSetChanged on that task's adapter so the list
 * redraws.
 */
package com.solsavo.chexiaopang.d;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void> {
	final ChatThumbTask task;

	FetchMessageTask(final ChatThumbTask task) {
	    this.task = task;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchMessage(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		refreshAdapter(result);
	}


	protected Void fetchMessage(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
		return null;
	}

	protected void refreshAdapter(Void result) {
		task.adapter.notifyDataSetChanged();
	}

}
