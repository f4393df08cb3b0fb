/*
 * Passes the player's message to the chat manager's asyncFetchMessage on a background thread.
 * Then, back on the UI thread, it tells the player's adapter to redraw its rows.
 */
package com.solsavo.chexiaopang.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class MessageFetchTask extends AsyncTask<Void, Void, Void>{
	final VoicePlayer player;
	
	MessageFetchTask(VoicePlayer player){
		this.player = player;
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(player.message);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		player.adapter.notifyDataSetChanged();
	}
}
