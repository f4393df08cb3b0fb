/*
 * Click handler for an urgent-list row's action icon. It flips the row between its action bar and
 * its info bar, and it uses the icon's Integer tag to hold the current state.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;
import android.widget.ImageView;

import com.solsavo.chexiaopang.R;

/*加急车列表项功能按钮：切换显示操作栏与信息栏*/
class ActionToggleListener implements View.OnClickListener {
	final UrgentListAdapter adapter;
	private final UrgentListAdapter.UrgentViewHolder holder;

	ActionToggleListener(UrgentListAdapter adapter, UrgentListAdapter.UrgentViewHolder holder) {
		this.adapter=adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		// Tag 1 means the info bar is showing. UrgentListAdapter.getView sets the tag back to 1 on
		// every bind, so a reused row starts in that state.
		int type = (Integer) v.getTag();
		if (type == 1) {
			//设置标记为0
			v.setTag(0);
			//设置功能图片按钮
			((ImageView) v).setImageResource(R.drawable.mycar_icon_back_action_selector);
			//显示功能，隐藏信息
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.GONE);
		} else {
			v.setTag(1);
			((ImageView) v).setImageResource(R.drawable.mycar_icon_action_selector);
			holder.actionLayout.setVisibility(View.GONE);
			holder.infoLayout.setVisibility(View.VISIBLE);
		}
	}
}
