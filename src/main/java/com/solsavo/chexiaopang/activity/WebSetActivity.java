/*
 * Lets the user switch items in a list on or off and save the choices to the server. Each
 * VersionData supplies a label (version) and a state (forceUpdate): 0 is off, 1 is on, a higher
 * value gets a hidden, disabled icon, and a negative value is greyed out and cannot be tapped.
 * onCreate first draws the list cached for the user id, then LoadItemsTask fetches the server
 * list, caches it and redraws. Tapping the save title runs SaveItemsTask, which uploads the items
 * and, once the server confirms, caches them and closes. refreshIcons rebuilds checkIcons before
 * every redraw, because createItemView takes the icon at the item's index.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.data.VersionData;

import java.util.ArrayList;
import java.util.List;

public class WebSetActivity extends BaseActivity {

	LinearLayout listLayout;
	/**
	 * One icon per entry in items, at the same index. refreshList rebuilds it before each redraw.
	 */
	ImageView[] checkIcons;
	UserInfoData userInfo;
	int uncheckedIcon = R.drawable.btn_uncheck;
	int checkedIcon = R.drawable.btn_check;
	/**
	 * Replaced as a whole by the cached list and then by the server list. Taps change its elements
	 * in place.
	 */
	List<VersionData> items = new ArrayList<VersionData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = share.getUserInfo();
		setContentView(R.layout.web_set);
		initViews();
		// The cached list appears at once, while the server request below is still running.
		items = share.getWebSetList(userInfo.id);
		refreshList();
		new LoadItemsTask().execute();
	}

	void initViews() {
		super.initPublicControl();

		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.find_webset);
		top_right_title.setVisibility(View.VISIBLE);
		top_right_title.setText(R.string.save);
		top_right_title.setOnClickListener(this);

		listLayout = (LinearLayout) findViewById(R.id.ll_list);
	}

	void refreshIcons() {
		// The array is reallocated only when there are items.
		if (items != null && items.size() > 0) {
			checkIcons = new ImageView[items.size()];
		}
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (checkIcons != null && checkIcons.length > 0) {
			for (int i = 0; i < checkIcons.length; i++) {
				VersionData item = items.get(i);
				checkIcons[i] = new ImageView(this);
				checkIcons[i].setLayoutParams(checkParams);
				// State 0 shows an unchecked icon and state 1 a checked one. Any other value, for
				// example 2 or -1, gets an unchecked icon that is disabled and invisible.
				switch (item.forceUpdate) {
				case 0:
					checkIcons[i].setImageResource(uncheckedIcon);
					checkIcons[i].setEnabled(true);
					break;
				case 1:
					checkIcons[i].setImageResource(checkedIcon);
					checkIcons[i].setEnabled(true);
					break;
				default:
					checkIcons[i].setImageResource(uncheckedIcon);
					checkIcons[i].setEnabled(false);
					checkIcons[i].setVisibility(View.INVISIBLE);
					break;
				}
			}
		}
	}

	void refreshList() {
		refreshIcons();
		// Rows are rebuilt from scratch on every refresh. Each row is followed by a 1-pixel
		// divider.
		listLayout.removeAllViews();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				VersionData item = items.get(i);
				View v = createItemView(item.version, i, item.forceUpdate);
				// Negative states get no click listener, so they can't be toggled. A state of 2
				// stays clickable even though its icon is hidden.
				if (item.forceUpdate >= 0) {
					v.setOnClickListener(new ItemClickListener(i));
				}
				listLayout.addView(v);
				View divider = createDivider();
				listLayout.addView(divider);
			}
			// Save is possible only when there is at least one item.
			top_right_title.setEnabled(true);
		} else {
			top_right_title.setEnabled(false);
		}
	}

	/**
	 * A non-negative state gets a pressable selector background and black text. A negative state
	 * gets the plain background color and light grey text.
	 */
	View createItemView(String item, int index, int state) {
		LinearLayout rootLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setClickable(true);
		rootLayout.setPadding(
				(int) getResources().getDimension(R.dimen.list_padding_left),
				(int) getResources().getDimension(R.dimen.list_padding_top),
				(int) getResources().getDimension(R.dimen.list_padding_right),
				(int) getResources().getDimension(R.dimen.list_padding_bottom));

		if (state >= 0) {
			rootLayout.setBackgroundResource(R.drawable.list_item_selector);
		} else {
			rootLayout.setBackgroundResource(R.color.bgcolor);
		}

		TextView title = new TextView(this);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		titleParams.setMargins(
				0,
				(int) getResources()
						.getDimension(R.dimen.select_line_padding), 0,
				(int) getResources()
						.getDimension(R.dimen.select_line_padding));
		title.setLayoutParams(titleParams);

		if (state >= 0) {
			title.setTextAppearance(this, R.style.font_black_16);
		} else {
			title.setTextAppearance(this, R.style.font_light_gray_16);
		}

		title.setText(item);
		rootLayout.addView(title);
		// Works because refreshIcons has just created fresh ImageViews with no parent.
		rootLayout.addView(checkIcons[index]);

		return rootLayout;
	}

	View createDivider() {
		View divider = new View(this);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundResource(R.color.list_divider_color);
		return divider;
	}

	void finishWithResult(int index) {
		Intent i = new Intent();
		i.putExtra("__extra_radio_checkedindex", index);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_title:
			new SaveItemsTask().execute();
			break;
		}
	}

	class ItemClickListener implements View.OnClickListener {

		int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Toggles the state in memory only: 0 becomes 1, and any other value becomes 0. For
			// example, tapping an item in state 1 unchecks it and sets it to 0. Nothing is sent to
			// the server until save.
			VersionData item = items.get(position);
			if (item.forceUpdate == 0) {
				checkIcons[position].setImageResource(checkedIcon);
				item.forceUpdate = 1;
			} else {
				checkIcons[position].setImageResource(uncheckedIcon);
				item.forceUpdate = 0;
			}
			items.set(position, item);
		}

	}

	class LoadItemsTask extends AsyncTask<String, Void, SingleResultData> {

		@Override
		protected SingleResultData doInBackground(String... params) {
			return requestItems(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleItemsResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.loading_data));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData requestItems(String... params) {
			// Runs on the background thread and asks for the list for the current user and
			// session.
			return client.getWebSet(userInfo.id, userInfo.sessionid, WebSetActivity.this);
		}

		protected void handleItemsResult(SingleResultData result) {
			closeLoadDialogMsg();
			// A null result only closes the dialog. A non-zero status code shows the server's
			// text.
			if (result != null) {
				if (result.status.code == 0) {
					@SuppressWarnings("unchecked")
					List<VersionData> value = (List<VersionData>) result.value;
					// On success, the server list replaces the items, discarding any toggles made
					// before it arrived, and is cached before redrawing.
					items = value;
					share.saveWebSetList(userInfo.id, items);
					refreshList();
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

	class SaveItemsTask extends AsyncTask<String, Void, SingleResultData> {

		@Override
		protected SingleResultData doInBackground(String... params) {
			return requestSave(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleSaveResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.loading_web_set_save));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData requestSave(String... params) {
			// Sends the current in-memory items, including the user's toggles.
			return client.saveWebSet(userInfo.id, userInfo.sessionid, items,
					WebSetActivity.this);
		}

		protected void handleSaveResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					// Status 0 alone is not enough: the Boolean value must also be true before the
					// list is cached and the screen closes.
					boolean value = (Boolean) result.value;
					if (value) {
						share.saveWebSetList(userInfo.id, items);
						showToastInfo(getString(R.string.save)
								+ getString(R.string.success));
						finish();
					} else {
						showToastInfo(getString(R.string.save)
								+ getString(R.string.failure));
					}
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}

}
