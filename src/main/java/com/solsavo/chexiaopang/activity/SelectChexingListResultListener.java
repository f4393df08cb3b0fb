/*
 * Item click listener for the model list that ends the selection. It returns the tapped
 * ChexingData together with the brand group and series held by modelAdapter, under three extras
 * with RESULT_OK, then finishes the activity. setResult is called before finish() so the caller
 * receives the intent.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.ChexingData;

class SelectChexingListResultListener implements AdapterView.OnItemClickListener {
    final SelectChexingListActivity activity;

    SelectChexingListResultListener(SelectChexingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChexingData data = (ChexingData)parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("__extra_pinpai", activity.modelAdapter.getBrandGroup());
        intent.putExtra("__extra_chexi", activity.modelAdapter.getSeries());
        intent.putExtra("__extra_chexing", data);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
