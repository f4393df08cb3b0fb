/*
 * Item click listener for the year list. It stores the tapped year as selected, then fills the
 * month list for that year. A year whose string contains currentYear gets the value of
 * calendar.get(2) plus one months; for example, 4 gives 5 months. Any other year gets all 12. The
 * month list's visibility is then set from the selected position.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectMonthYearClickListener implements AdapterView.OnItemClickListener {
    final SelectMonthActivity activity;

    SelectMonthYearClickListener(SelectMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.yearAdapter.setSelectedPosition(position);
        String year = activity.years[position];
        // the current year only offers the months up to now
        if (year.indexOf(String.valueOf(activity.currentYear)) >= 0)
            activity.fillMonths(activity.calendar.get(2)+1);
        else
            activity.fillMonths(12);
        if (position == activity.yearAdapter.getSelectedPosition()) {
            activity.monthList.setVisibility(View.VISIBLE);
        } else
            activity.monthList.setVisibility(View.GONE);
    }
}
