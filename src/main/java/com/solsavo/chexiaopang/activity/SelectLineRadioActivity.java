/*
 * Shows a full-screen single-choice list built from strings passed in the intent and returns the
 * tapped position. The title, items and initially checked index come from extras. One check icon
 * per item is created first, then each item gets a row with its text and icon, followed by a
 * divider. Tapping a row marks its icon and immediately finishes with that index, under the same
 * extra key used for the input.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

public class SelectLineRadioActivity extends BaseActivity {
	String title;
	String[] items;
	LinearLayout listLayout;

	/**
	 * One icon per item, aligned by index with items; null when there are no items.
	 */
	ImageView[] checkIcons;

	/**
	 * A value of -1 leaves every icon unchecked at start.
	 */
	int checkedIndex = 0;

	int uncheckedRes = R.drawable.btn_uncheck;
	int checkedRes = R.drawable.btn_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A full-width colon is removed from the passed title before it is shown in the top bar.
		title = this.getIntent().getStringExtra("__extra_radio_title")
				.replace("：", "");
		items = this.getIntent().getStringArrayExtra("__extra_radio_datas");
		checkedIndex = this.getIntent().getIntExtra(
				"__extra_radio_checkedindex", 0);

		this.setContentView(R.layout.select_line_radio);

		// The icons must exist before buildItems, because createItemView adds checkIcons[index] to
		// each row.
		this.createCheckIcons();

		this.initViews();

		this.buildItems();

		// Applied after the rows are built; any index of 0 or more must be within items.
		if (checkedIndex > -1) {
			checkIcons[checkedIndex].setImageResource(checkedRes);
		}
	}

	void createCheckIcons() {
		if (this.items != null && this.items.length > 0) {
			checkIcons = new ImageView[this.items.length];
		}

		// One LayoutParams instance is shared by all icons.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if (checkIcons != null && checkIcons.length > 0) {
			for (int i = 0; i < checkIcons.length; i++) {
				checkIcons[i] = new ImageView(this);
				checkIcons[i].setLayoutParams(lp);
				checkIcons[i].setImageResource(uncheckedRes);
			}
		}
	}

	void initViews() {
		super.initPublicControl();

		this.top_btn_left.setVisibility(View.VISIBLE);
		this.top_title.setVisibility(View.VISIBLE);
		this.top_title.setText(title);

		this.listLayout = (LinearLayout) this.findViewById(R.id.ll_list);
	}

	void buildItems() {
		// Old rows are removed first; every item, including the last, is followed by a divider.
		this.listLayout.removeAllViews();

		if (this.items != null && this.items.length > 0) {
			for (int i = 0; i < this.items.length; i++) {
				View itemView = this.createItemView(this.items[i], i);

				itemView.setOnClickListener(new ItemClickListener(i));

				this.listLayout.addView(itemView);
				this.listLayout.addView(this.createDivider());
			}
		}
	}

	View createItemView(String text, int index) {
		LinearLayout ll = new LinearLayout(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		ll.setLayoutParams(lp);
		ll.setGravity(Gravity.CENTER);
		ll.setClickable(true);
		ll.setPadding((int) this.getResources().getDimension(
				R.dimen.list_padding_left), (int) this.getResources()
				.getDimension(R.dimen.list_padding_top), (int) this
				.getResources()
				.getDimension(R.dimen.list_padding_right),
				(int) this.getResources().getDimension(
						R.dimen.list_padding_bottom));
		ll.setBackgroundResource(R.drawable.list_item_selector);

		TextView tv = new TextView(this);

		// Width 0 with weight 1 lets the text take the remaining row width and keeps the icon at
		// the end.
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);

		tvlp.setMargins(0, (int) this.getResources().getDimension(
				R.dimen.select_line_padding), 0, (int) this.getResources()
				.getDimension(R.dimen.select_line_padding));

		tv.setLayoutParams(tvlp);
		tv.setTextAppearance(this, R.style.font_black_16);
		tv.setText(text);

		ll.addView(tv);
		ll.addView(checkIcons[index]);

		return ll;
	}

	View createDivider() {
		View div = new View(this);

		LinearLayout.LayoutParams ldlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.getResources()
						.getDimensionPixelSize(R.dimen.list_divider_height));

		div.setLayoutParams(ldlp);
		div.setBackgroundResource(R.color.list_divider_color);

		return div;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	class ItemClickListener implements OnClickListener {
		int index;

		public ItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View arg0) {
			// All icons are reset before the tapped one is marked, so only one is shown checked
			// before the screen closes.
			for (int i = 0; i < checkIcons.length; i++) {
				checkIcons[i].setImageResource(uncheckedRes);
			}

			checkIcons[this.index].setImageResource(checkedRes);

			finishWithResult(this.index);
		}
	}

	void finishWithResult(int index) {
		Intent i = new Intent();

		// The same key as the input extra, so the caller can pass this index back as the initial
		// selection.
		i.putExtra("__extra_radio_checkedindex", index);

		this.setResult(RESULT_OK, i);

		this.finish();
	}
}
