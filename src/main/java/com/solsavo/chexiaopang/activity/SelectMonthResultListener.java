/*
 * Item click listener for the month list that returns the chosen date. It takes the year string at
 * yearAdapter's selected position and the month string at the tapped position, joins them with no
 * separator under "__extra_selecteddate", sets RESULT_OK and finishes the activity.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectMonthResultListener implements AdapterView.OnItemClickListener {
    final SelectMonthActivity activity;

    SelectMonthResultListener(SelectMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The year comes from the adapter's stored selection, not from this click, so a year must
        // have been selected first.
        String year = activity.years[activity.yearAdapter.getSelectedPosition()];
        String month = activity.months[position];
        Intent intent = new Intent();
        intent.putExtra("__extra_selecteddate", year + month);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
