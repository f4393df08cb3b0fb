/*
 * Pull-to-refresh listener for search results. Pulling down requests page 1 unless a load is
 * already running. loadingMore is set before the request, so repeated pulls do not start more
 * requests. Pulling up does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            activity.requestPage(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
