/*
 * Grid click listener that opens the image preview at the tapped position, but only when the
 * tapped CityData has id 1; taps on any other item do nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CityData;

class ReleaseCarItemClickListener implements AdapterView.OnItemClickListener {

    final ReleaseCarActivity activity;

    ReleaseCarItemClickListener(ReleaseCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityData item = (CityData)parent.getItemAtPosition(position);
        if (item.id == 1) {
            activity.openImagePreview(position);
        }
    }
}
