/*
 * Radio group listener that switches the tab host by tag. Any other checked id leaves the current
 * tab unchanged. The tags must match those used when the tabs were added.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.RadioGroup;

import com.solsavo.chexiaopang.R;

/**
 * 全国 / 地区 栏目切换：显示对应的列表页
 */
class UrgentColumnCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final UrgentMainTab activity;

	UrgentColumnCheckedListener(UrgentMainTab activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rdb_all) {
			activity.tabHost.setCurrentTabByTag("__tab__all");
		} else if (checkedId == R.id.rdb_area) {
			activity.tabHost.setCurrentTabByTag("__tab__area");
		}
	}
}
