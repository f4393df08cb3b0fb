/*
 * Keeps NewCarListActivity's selected custom item and counts in step with two broadcasts.
 * custom_change carries a list, an id and an action code, and only actions 2 and 1 are handled.
 * custom_selected hands the carried item's id to selectCustom.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.content.Intent;

import com.solsavo.chexiaopang.data.CustomItem;

import java.util.List;

class NewCarCustomChangeReceiver extends android.content.BroadcastReceiver {

	final NewCarListActivity activity;

	NewCarCustomChangeReceiver(NewCarListActivity newCarListActivity) {
		super();
		activity = newCarListActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean isRefresh = false;
		int _custom_id = 0;
		int _selected_custom_id = 0;
		if (action.equals("chexiaopang.custom_change")) {
			// save custom list
			List<CustomItem> _customAcvList = (List<CustomItem>) intent
					.getSerializableExtra("__extra_custom_list");
			_selected_custom_id = intent.getIntExtra(
					"__extra_custom_id", 0);
			// A broadcast without the action extra is treated as action 2.
			int _custom_action = intent.getIntExtra(
					"__extra_custom_action",
					2);
			if (_custom_action == 2) {
				if (_customAcvList != null && _customAcvList.size() > 0) {
					// if delete current selected
					if (activity.selectedCustomId == _selected_custom_id) {
						// The broadcast id matches the current selection, so the selection drops
						// to 0 and the list reloads.
						activity.selectedCustomId = 0;
						isRefresh = true;
					} else if (activity.selectedCustomId == 0) {
						// Nothing selected (0) also forces a reload; any other selection keeps the
						// cars shown.
						isRefresh = true;
					}
					activity.updateCustomCount(_customAcvList);
					if (isRefresh) {
						// reload cars from cache and the first page
						activity.resetPaging();
						activity.loadCarsFromCache();
						activity.loadPage(1);
					}
				} else {
					// With a null or empty list the selection becomes -1, not 0. A later action 2
					// then reloads only if its id is -1.
					activity.selectedCustomId = -1;
					// custom list is empty
					activity.updateCustomCount((List<CustomItem>) null);
				}
			} else if (_custom_action == 1) {
				// With two or more items, the list reloads only when the selection is 0; otherwise
				// the selection stays.
				if (_customAcvList != null && _customAcvList.size() > 1) {
					// had select latest custom, another item selected
					if (activity.selectedCustomId == 0) {
						isRefresh = true;
					}
				} else {
					// A list of one item makes that item the selection and always triggers a
					// reload.
					_custom_id = _customAcvList.get(0).id;
					activity.selectedCustomId = _custom_id;
					isRefresh = true;
				}
				activity.updateCustomCount(_customAcvList);
				if (isRefresh) {
					activity.resetPaging();
					activity.loadCarsFromCache();
					// Unlike action 2, page 1 is requested only when hasCars is true after the
					// cache load.
					if (activity.hasCars) {
						activity.loadPage(1);
					}
				}
			}
		} else if (action.equals("chexiaopang.custom_selected")) {
			// custom_selected
			CustomItem ca = (CustomItem) intent.getSerializableExtra(
					"__extra_custom_info");
			// Selection and reloading are left to selectCustom; the receiver only passes the id.
			activity.selectCustom(ca.id);
		}
	}
}
