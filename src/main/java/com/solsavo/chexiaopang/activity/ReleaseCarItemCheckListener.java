/*
 * Grid check listener that moves an image between cells. When the checked cell changes, the
 * adapter item at newPosition is looked up, and the grid's adapter moves the item from oldPosition
 * to newPosition only if that item's id is 1.
 */
package com.solsavo.chexiaopang.activity;

import com.solsavo.chexiaopang.adapter.ReleaseImageAdapter;
import com.solsavo.chexiaopang.data.CityData;
import com.solsavo.chexiaopang.widget.MultipleGridView;

class ReleaseCarItemCheckListener implements MultipleGridView.OnItemCheckListener {
    final ReleaseCarActivity activity;

    ReleaseCarItemCheckListener(ReleaseCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCheckChanged(int oldPosition, int newPosition) {
        CityData data = (CityData)activity.imageAdapter.getItem(newPosition);
        // The test uses the target cell, so moving onto an item whose id is not 1 changes nothing.
        if (data.id == 1) {
            ((ReleaseImageAdapter)activity.imageGrid.getAdapter()).moveItem(oldPosition, newPosition);
        }
    }
}
