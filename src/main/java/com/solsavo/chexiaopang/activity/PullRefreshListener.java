/*
 * Pull-to-refresh callback for the market list: a() reloads the list from page 1 unless a load is
 * already running, and b() has an empty body.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class PullRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {
    final MarketActivity activity;

    PullRefreshListener(MarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
        if (!activity.loading) {
            // Setting the shared loading flag first also makes footer-tap loads in
            // LoadMoreFooterClickListener do nothing until it is cleared.
            activity.loading = true;
            activity.refreshList(1);
        }
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
    }
}
