/*
 * Handles a series tap in CarFilterPopup. It marks the series in the adapter, sends the brand and
 * series to the handler, commits the series name under "chexi" and saves the series through
 * ChexiDao.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.database.ChexiDao;

class SeriesItemClickListener implements AdapterView.OnItemClickListener {
    final CarFilterPopup owner;
    private final Context context;

    SeriesItemClickListener(CarFilterPopup carFilterPopup, Context context) {
        this.owner = carFilterPopup;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        ChexiData series = (ChexiData) adapterView.getItemAtPosition(pos);
        owner.seriesAdapter.setSelected(series);
        // selectSeries dismisses the popup before the preference and database writes below.
        owner.selectSeries(series);
        owner.prefsEditor.putString("chexi", series.name);
        owner.prefsEditor.commit();
        ChexiDao.getInstance(context).save(series);
    }
}
