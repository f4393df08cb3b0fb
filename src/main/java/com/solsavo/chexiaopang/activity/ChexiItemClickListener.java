/*
 * Toggles the selection of a tapped series row: a row that is not selected goes to onBrandClicked,
 * and a selected row goes to delete. For the id 0 row, selection is checked in the adapter's
 * secondary ids using the current brand's id. Every other row is checked in the adapter's selected
 * ids using its own id.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.ChexiData;

import java.util.ArrayList;

class ChexiItemClickListener implements AdapterView.OnItemClickListener {
    final ChexiActivity activity;
    ChexiItemClickListener(ChexiActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View item, int position,
                            long id) {
        ChexiData chexi = (ChexiData)view.getItemAtPosition(position);
        ArrayList<Integer> brandIds = activity.adapter.getSelectedIds();
        ArrayList<Integer> chexiIds = activity.adapter.getSecondarySelectedIds();
        // id 0 is the "all" entry of the brand
        if (chexi.id == 0) {
            if(chexiIds == null ||
                    chexiIds.size() <= 0 ||
                    !chexiIds.contains(activity.brand.id)) {
                activity.onBrandClicked(chexi.id);
            } else {
                activity.delete(chexi.id);
            }
        } else {
            // A null or empty id list counts as nothing selected; for example, tapping id 7 with
            // an empty list calls onBrandClicked(7).
            if(brandIds == null ||
                    brandIds.size() <= 0 ||
                    !brandIds.contains(chexi.id)) {
                activity.onBrandClicked(chexi.id);
            } else {
                activity.delete(chexi.id);
            }
        }

    }
}
