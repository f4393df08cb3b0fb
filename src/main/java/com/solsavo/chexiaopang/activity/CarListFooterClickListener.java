/*
 * Loads the next car list page when the list footer is tapped, and shows a loading label and
 * spinner in the footer meanwhile.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class CarListFooterClickListener implements View.OnClickListener
{

	final CarListActivity carListActivity;

	CarListFooterClickListener(CarListActivity carlistactivity)
	{
		super();
		carListActivity = carlistactivity;
	}

	@Override
	public void onClick(View view)
	{
		// The shared loading flag blocks a second fetch while one is running. It is set here
		// before fetchPage, so a currentPage of 3 requests page 4 only once.
		if (!carListActivity.loading)
		{
			TextView textview = (TextView) carListActivity.footerView.findViewById(R.id.txt_list_footer_title);
			textview.setText(R.string.loading_data);
			carListActivity.footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
			carListActivity.loading = true;
			carListActivity.fetchPage(1 + carListActivity.currentPage);
		}
	}
}
