/*
 * Handles a tap on the brand list of CarFilterPopup. An entry with id 0 is applied at once with no
 * series, and the stored series is cleared. Any other id first loads its series list and leaves
 * the popup open so a series can be picked. Either way the brand name is committed to preferences
 * and the brand is saved through PinpaiDao.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.database.ChexiDao;
import com.solsavo.chexiaopang.database.PinpaiDao;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final CarFilterPopup owner;
    private final Context context;

    BrandItemClickListener(CarFilterPopup carFilterPopup, Context context) {
        this.owner = carFilterPopup;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        PinpaiData pinpai = (PinpaiData) adapterView.getItemAtPosition(pos);
        owner.brandAdapter.setSelectedBrand(pinpai);
        // Only id 0 dismisses the popup from here, through selectBrand; other ids wait for
        // SeriesItemClickListener to finish the choice.
        if (pinpai.id == 0) {
            owner.selectBrand(pinpai);
            ChexiDao.getInstance(context).clear();
        } else {
            // LoadSeriesTask also overwrites owner.selectedBrand on its background thread.
            owner.new LoadSeriesTask().execute(new PinpaiData[]{pinpai});
        }
        owner.prefsEditor.putString("pinpai", pinpai.name);
        owner.prefsEditor.commit();
        PinpaiDao.getInstance(context).save(pinpai);
    }
}
