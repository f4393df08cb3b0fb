/*
 * Toggles image selection in MultipleImageActivity's grid and keeps the top-right title showing
 * the new count. Deselecting always goes through. Selecting is refused with a toast once the limit
 * is hit. When maxNum is 0, the first pick is returned to the caller at once as a file URI under
 * __extra_uris.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.R;

class ImageSelectItemClickListener implements
		AdapterView.OnItemClickListener {

	final MultipleImageActivity activity;

	ImageSelectItemClickListener(MultipleImageActivity multipleImageActivity) {
		super();
		activity = multipleImageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read before toggling, so the new count is selCount minus one or plus one; for example, 3
		// selected and one removed shows 2.
		int selCount = activity.adapter.getSelectedItems().size();
		boolean isSelected = activity.adapter.getItemAt(position).selected;
		if (isSelected) {
			activity.adapter.toggleSelection(view, position);
			// No selection left, so the title switches to the cancel text instead of a count.
			if ((selCount - 1) == 0) {
				activity.top_right_title.setText(R.string.btn_cancel_txt);
			} else {
				activity.top_right_title.setText(String.format(
						activity.getString(R.string.complete_image),
						(selCount - 1)));
			}
		} else {
			// Images picked earlier (selectedNum) count toward the limit. With maxNum 9,
			// selectedNum 6 and 3 picked now, 9 >= 9 refuses the tap. maxNum 0 skips this check.
			if (activity.maxNum != 0
					&& (activity.selectedNum + selCount) >= activity.maxNum) {
				activity.showToastInfo(String.format(
						activity.getString(R.string.select_image_max),
						activity.maxNum));
			} else {
				activity.adapter.toggleSelection(view, position);
				activity.top_right_title.setText(String.format(
						activity.getString(R.string.complete_image),
						(selCount + 1)));

				// single selection mode: return the picked image right away
				if (activity.maxNum == 0) {
					String pic_path = "file://" + activity.adapter.getItemAt(position).name;
					String[] resultArr = new String[] { pic_path };

					Intent it = new Intent()
							.putExtra("__extra_uris",
									resultArr);
					activity.setResult(Activity.RESULT_OK, it);
					activity.finish();
				}
			}
		}
	}

}
