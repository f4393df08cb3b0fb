/*
 * Click handler that captures one car when a card is bound and posts that car to the adapter's
 * callbackHandler, so each card sends its own data.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;

import com.solsavo.chexiaopang.data.CarInfoData;

/**
 * 点击车源卡片：交给聊天界面的消息处理器（838）加载车源详情
 */
class CarInfoClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final CarInfoData carInfo;

	CarInfoClickListener(ChatMessageAdapter owner, CarInfoData carInfo) {
		this.owner = owner;
		this.carInfo = carInfo;
	}

	@Override
	public void onClick(View v) {
		owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(838, carInfo));
	}
}
