/*
 * Pull-to-refresh listener for the collect list: callback a starts refreshCollects only when no
 * load is running, and callback b does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class CollectListRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {
    final CollectListActivity activity;

    CollectListRefreshListener(CollectListActivity act) {
        activity = act;
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g<ListView> listViewRefreshView) {
    }
    @Override
    public void a(com.handmark.pulltorefresh.library.g<ListView> listViewRefreshView) {
        if(!activity.loading) {
            // Setting loading before the call turns further triggers into no-ops until the flag is
            // cleared.
            activity.loading = true;
            activity.refreshCollects();
        }
    }
}
