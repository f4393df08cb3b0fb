/*
 * Adds no behaviour of its own; ListItemClickListener does everything, bound to HomeActivity.
 */
package com.solsavo.chexiaopang.activity;

/**
 * 首页推荐车源列表的点击：打开车源详情
 */
class MenuListItemClickListener extends ListItemClickListener {

	MenuListItemClickListener(HomeActivity activity) {
		super(activity);
	}
}
