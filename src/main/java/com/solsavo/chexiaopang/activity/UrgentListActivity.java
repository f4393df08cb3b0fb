/*
 * Shows the user's own buy requests. The list cached in share is shown first, and LoadListTask
 * then fetches a fresh one from client. A successful fetch saves the query time and the list,
 * resets the unread count to 0, stores the first item's id as the max id, and sends the
 * "chexiaopang.broadcast_command_urgentinfo" broadcast. The list, progress bar, empty view and
 * error view are shown or hidden by loading state. Tapping the empty view or the reload text
 * starts another refresh.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.UrgentAdapter;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserDetailData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class UrgentListActivity extends BaseActivity {

    PullToRefreshListView listView;
    LinearLayout emptyLayout;
    LinearLayout errorLayout;
    ProgressBar loadingBar;
    TextView reloadText;

    UrgentAdapter adapter;
    UserInfoData currentUser;
    /**
     * Set to true when refresh starts, and back to false when the task finishes or is cancelled.
     */
    boolean loading = false;

    /**
     * The key under which share keeps this screen's last query time. It is saved after a
     * successful fetch and shown in the last-updated label.
     */
    int updateKey = 10999;

    Handler handler = new Handler(new UrgentListActivityHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentUser = share.getUserInfo();
        adapter = new UrgentAdapter(this, handler);
        setContentView(R.layout.urgent_list);

        initViews();
        // Cached data appears at once, and refresh then replaces it with server data. With an
        // empty cache, the empty view set by loadList is swapped for the progress bar in the
        // task's onPreExecute.
        loadList();
        refresh();
    }

    void initViews(){
        super.initPublicControl();
        top_btn_left.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText(R.string.find_buy);

        listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        listView.setVisibility(View.GONE);
        listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
        loadingBar = (ProgressBar)findViewById(R.id.progress_ll);
        loadingBar.setVisibility(View.GONE);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_none);
        emptyLayout.setVisibility(View.GONE);
        errorLayout = (LinearLayout)findViewById(R.id.ll_loading_err);
        errorLayout.setVisibility(View.GONE);
        reloadText = (TextView)findViewById(R.id.txt_reload);
        reloadText.setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.a(new UrgentListActivityRefreshListener(this));
        listView.setClickable(true);
        listView.setFocusable(true);
        emptyLayout.setOnClickListener(this);
    }

    void loadList(){
        List<UserDetailData> urgents = share.getUrgentList(currentUser.id);
        showList(urgents);
    }

    /**
     * A non-empty list shows the list with the update_by label plus the stored time for updateKey.
     * A null or empty list hides the list and shows only the empty view.
     */
    void showList(List<UserDetailData> urgents){
        if(urgents != null && urgents.size() > 0){
            listView.setLastUpdatedLabel(getString(R.string.update_by) + share.getQueryTime(currentUser.id, updateKey));
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            adapter.setUrgents(urgents);
        }else{
            listView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    void refresh(){
        loading = true;
        listView.c(true);

        new LoadListTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_none:
            case R.id.txt_reload:
                refresh();
                break;
        }
    }

    class LoadListTask extends AsyncTask<String, Object, SingleResultData>{

        @Override
        protected SingleResultData doInBackground(String... params) {
            return requestList(params);
        }

        @Override
        protected void onPostExecute(SingleResultData singleResultData) {
            handleResult(singleResultData);
        }

        @Override
        protected void onPreExecute() {
            // When rows are already on screen they stay visible during the reload; only a blank
            // list gets the full-screen progress bar.
            if(adapter.getCount() > 0) {
                listView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }else{
                listView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }

            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            loading = false;
            listView.onRefreshComplete();
        }

        protected SingleResultData requestList(String... params){
            return client.getUrgentList(currentUser.id, currentUser.sessionid, UrgentListActivity.this);
        }

        protected void handleResult(SingleResultData result){
            loading = false;
            listView.onRefreshComplete();
            // Status code 0 counts as success; any other code is a failure whose text is shown to
            // the user.
            if(result.status.code == 0){
                share.saveQueryTime(currentUser.id, updateKey);
                List<UserDetailData> details = (List<UserDetailData>)result.value;
                if(details != null && details.size() > 0){
                    // The first item's id is stored as the max id. The unread count is reset to 0
                    // in both branches, and the same broadcast is sent whether or not any items
                    // came back.
                    UserDetailData detail = details.get(0);
                    share.setUrgentBuyMaxId(detail.id);
                    share.setUrgentBuyUnreadNum(0);
                    Intent updateBroadcast = new Intent("chexiaopang.broadcast_command_urgentinfo");
                    sendBroadcast(updateBroadcast);
                }else{
                    share.setUrgentBuyUnreadNum(0);
                    Intent updateBroadcast = new Intent("chexiaopang.broadcast_command_urgentinfo");
                    sendBroadcast(updateBroadcast);
                }

                // The list is saved as it was returned, empty or not, and showList then picks the
                // list view or the empty view from it.
                share.saveUrgentList(currentUser.id, details);
                showList((List<UserDetailData>)result.value);
            }else{
                showToastInfo(result.status.text);
                // The error view only replaces a blank screen. After a failed reload, existing
                // rows stay visible and the user just sees the toast.
                if(adapter.getCount() == 0){
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
