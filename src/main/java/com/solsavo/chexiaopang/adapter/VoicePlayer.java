/*
 * Plays a chat voice message when its bubble is clicked. It animates the bubble icon, routes audio
 * to the speaker or the earpiece, and marks received messages read. The static playing,
 * currentPlayer and currentMessage are shared by every instance. A click therefore first stops
 * whatever is playing, and a second click on the same message only stops it. Playback ends through
 * stopPlaying, called either by VoiceCompletionListener when the file finishes or by a later
 * click.
 */
package com.solsavo.chexiaopang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.activity.ChatActivity;
import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

public class VoicePlayer implements View.OnClickListener{
	
	EMMessage message;
	VoiceMessageBody body;
	ImageView iconView;
	BaseAdapter adapter;
	ImageView unreadIcon;
	
	private String targetUser;
	private EMMessage.ChatType chatType;
	/**
	 * Must be a ChatActivity: play and stopPlaying cast it to set and clear its chatId.
	 */
	Activity activity;
	public static boolean playing = false;
	public static VoicePlayer currentPlayer = null;
	
	static EMMessage currentMessage = null;
	private AnimationDrawable animation = null;
	
    MediaPlayer mediaPlayer = null;
	
	
	public VoicePlayer(EMMessage message, ImageView imageview,ImageView unreadIcon, BaseAdapter adapter, Activity activity, String targetUser){
		this.message = message;
		this.body = (VoiceMessageBody) message.getBody();
		this.unreadIcon = unreadIcon;
		this.adapter = adapter;
		this.iconView = imageview;
		this.activity = activity;
		this.targetUser = targetUser;
		this.chatType = message.getChatType();
	}
	
	/**
	 * Restores the still bubble icon for the message direction and stops and releases the
	 * MediaPlayer if one is held. It then returns audio to normal mode and clears the shared
	 * playing flag and the activity's chatId.
	 */
	public void stopPlaying(){
		animation.stop();
		if( message.direct == EMMessage.Direct.RECEIVE ) {
			iconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else{
			iconView.setImageResource(R.drawable.chatto_voice_playing);
		}
		if( mediaPlayer != null ) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
		playing = false;
		((ChatActivity) activity).chatId = null;
	}

	public void play(String filePath) {
		// A missing file is ignored silently, leaving the current state unchanged.
		if (!(new File(filePath).exists())) {
			return;
		}
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		mediaPlayer = new MediaPlayer();
		// With the speaker option, audio plays loudly on the ring stream. Otherwise it is routed
		// to the earpiece through in-call mode on the voice-call stream, until playback stops.
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		
		try {
			mediaPlayer.setDataSource(filePath);
		    mediaPlayer.prepare();
		    // The shared state is set only after prepare succeeds, so a file that cannot be
		    // prepared leaves playing false.
		    mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
		    
		    playing = true;
			currentPlayer = this;
			currentMessage = message;
			((ChatActivity) activity).chatId = message.getMsgId();
		    
		    mediaPlayer.start();
		    startAnimation() ;
		    // show the read status
			try {
			    // if message is a received message and not read yet
				if (!message.isAcked && message.direct == EMMessage.Direct.RECEIVE) {
				    message.isAcked = true;
				    //hide the view
					if (unreadIcon != null && unreadIcon.getVisibility() == View.VISIBLE) {
						unreadIcon.setVisibility(View.INVISIBLE);
						EMChatDB.getInstance().updateMessageAck(message.getMsgId(), true);
					}
					// send the ack to other side if it's not group chat
					if(chatType != EMMessage.ChatType.GroupChat)
					    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				}
			} catch (Exception e) {
				// Acking failed, so the flag is reset and the next play tries again.
				message.isAcked = false;
			}
		} catch (Exception e) {
			// Undoes the setup: releases the player, restores normal audio mode, clears the shared
			// flag and chatId, then shows a toast.
			mediaPlayer.release();
			mediaPlayer = null;
			audioManager.setMode(AudioManager.MODE_NORMAL);
			playing = false;
			((ChatActivity) activity).chatId = null;
			Toast.makeText(activity, "无法播放该语音", Toast.LENGTH_SHORT).show();
		}
	}
	
    private void startAnimation() {
    	if (message.direct == EMMessage.Direct.RECEIVE) {
    		iconView.setImageResource(R.anim.voice_from_icon);
    	} else {
    		iconView.setImageResource(R.anim.voice_to_icon);
    	}
    	// The voice_from_icon or voice_to_icon resource must be an animation-list, since its
    	// drawable is cast to AnimationDrawable.
    	animation = (AnimationDrawable) iconView.getDrawable();
    	animation.start();
    }
	

	@Override
	public void onClick(View v) {
		if(playing){
			currentPlayer.stopPlaying();
			// Messages are compared by hashCode. A match means the click was on the playing
			// message, so the click acts as a stop toggle.
			if(currentMessage != null && (currentMessage.hashCode() ==message.hashCode())){
				currentMessage = null;
				return;
			}
		}

		if(message.direct == EMMessage.Direct.SEND){
			play(body.getLocalUrl());
		} else {
			// For received messages the status decides what happens. SUCCESS plays the local file
			// if it exists, and INPROGRESS only shows a wait toast. FAIL shows the same toast and
			// starts a MessageFetchTask, and any other status does nothing.
			if(message.status == EMMessage.Status.SUCCESS){
				File file = new File(body.getLocalUrl());
				if (file.exists() && file.isFile()){
					play(body.getLocalUrl());
				} else{
					System.err.println("file not exist");
				}
			} else if(message.status == EMMessage.Status.INPROGRESS){
					Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			} else  if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
				new MessageFetchTask(this).execute();
			}
		}
	}
	
	interface VoicePlaybackCallback{
		public void onStart();
		public void onStop();
	}
}
