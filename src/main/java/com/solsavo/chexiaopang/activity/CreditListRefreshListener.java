/*
 * Pull-to-refresh listener for the credit list: callback a reloads from page 1 unless a load is
 * already running, setting loading first so repeated triggers are ignored; callback b does
 * nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class CreditListRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {
    final CreditListActivity activity;

    CreditListRefreshListener(CreditListActivity act) {
        activity = act;
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g<ListView> listViewRefreshView) {
    }
    @Override
    public void a(com.handmark.pulltorefresh.library.g<ListView> listViewRefreshView) {
        if(!activity.loading) {
            activity.loading = true;
            activity.loadFirstPage(1);
        }
    }
}
