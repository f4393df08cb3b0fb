/*
 * When playback ends, releases the player's MediaPlayer and sets it to null before calling
 * stopPlaying, so stopPlaying does not stop or release it again.
 */
package com.solsavo.chexiaopang.adapter;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener{
	final VoicePlayer player;
	VoiceCompletionListener(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stopPlaying();
	}
}
