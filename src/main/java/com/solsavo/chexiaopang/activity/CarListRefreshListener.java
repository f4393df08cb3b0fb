/*
 * Pull-to-refresh listener for the car list. Callback a reloads page 1 unless the activity's
 * shared loading flag is already set, and callback b does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class CarListRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {
    final CarListActivity activity;

    CarListRefreshListener(CarListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
        // The flag blocks overlapping reloads; this class sets it but never clears it.
        if (!activity.loading) {
            activity.loading = true;
            activity.loadPage(1);
        }
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
    }
}
