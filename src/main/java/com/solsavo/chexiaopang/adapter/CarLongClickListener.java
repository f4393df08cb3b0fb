package com.solsavo.chexiaopang.adapter;

/**
 * 长按车源卡片：车源是文字消息，同文字消息一样打开消息菜单
 */
class CarLongClickListener extends TextMessageLongClickListener {

	CarLongClickListener(ChatMessageAdapter owner, int position) {
		super(owner, position);
	}
}
