/*
 * Item click listener for the brand list. It marks the tapped PinpaiData as selected in
 * brandAdapter, then runs a new BrandSeriesLoadTask for that brand, since an AsyncTask instance
 * runs only once.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.PinpaiData;

class SelectChexingListSeriesClickListener implements AdapterView.OnItemClickListener {
    final SelectChexingListActivity activity;

    SelectChexingListSeriesClickListener(SelectChexingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PinpaiData data = (PinpaiData)parent.getItemAtPosition(position);
        activity.brandAdapter.setSelected(data);
        activity.new BrandSeriesLoadTask().execute(new PinpaiData[] { data });
    }
}
