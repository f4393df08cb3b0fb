/*
 * Item click listener for the series list. It marks the tapped ChexiData as selected in
 * seriesAdapter, then runs a new SeriesModelLoadTask for it; a new task is needed because an
 * AsyncTask instance can only be executed once.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.ChexiData;

class SelectChexingListItemClickListener implements AdapterView.OnItemClickListener {
    final SelectChexingListActivity activity;

    SelectChexingListItemClickListener(SelectChexingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChexiData data = (ChexiData)parent.getItemAtPosition(position);
        activity.seriesAdapter.setSelected(data);
        activity.new SeriesModelLoadTask().execute(new ChexiData[] { data });
    }
}
