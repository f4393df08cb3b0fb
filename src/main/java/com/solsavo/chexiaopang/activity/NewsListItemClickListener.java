/*
 * Opens a tapped news row in WebAppActivity by passing the item's url as "__extra_web_url" and an
 * empty "__extra_web_title".
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.NewsItem;

class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;

	NewsListItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose adapter item is not a NewsItem, including a null item, are ignored, so no
		// intent starts for them.
		if (parent.getItemAtPosition(position) instanceof NewsItem) {
			NewsItem item = (NewsItem) parent.getItemAtPosition(position);

			Intent intent = new Intent(activity, WebAppActivity.class);
			intent.putExtra("__extra_web_url", item.url);
			intent.putExtra("__extra_web_title", "");
			activity.startActivity(intent);
		}
	}
}
