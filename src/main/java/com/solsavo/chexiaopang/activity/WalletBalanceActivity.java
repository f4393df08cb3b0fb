/*
 * Shows the user's wallet: a header with available, frozen, total and credit amounts plus recharge
 * and withdraw buttons, above a paged list of balance records. BalanceLoadTask fetches a page in
 * the background. Its handleResult fills the header from the response data and passes the items to
 * applyList, which replaces or appends rows and rebuilds the footer. Withdrawing first refreshes
 * the user's details through WithdrawTask, then checkWithdrawal acts on the certification state. A
 * successful return from the recharge or withdraw screen reloads page 1.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.WalletBalanceAdapter;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.AmountData;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.List;

public class WalletBalanceActivity extends BaseActivity{
	
	WalletBalanceAdapter adapter;
	PullToRefreshListView listView;
	UserInfoData user;
	TextView emptyText;
	int currentPage = 1, totalPages = 1;
	boolean hasMore = false, loading = false;
	View footerView,headerView;
	TextView totalMoneyText,creditText,enabledMoneyText,frozenMoneyText;
	Button rechargeButton,withdrawButton;
	Double enabledMoney,frozenMoney,creditAmount;
	DecimalFormat moneyFormat = new DecimalFormat("0.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = share.getUserInfo();
		adapter = new WalletBalanceAdapter(this);
		setContentView(R.layout.wallet_balance);
		initList();
		loadPage(1);
	}
	
	void initList(){
		listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// The header is added before setAdapter; on older Android versions ListView rejects
		// addHeaderView once an adapter is set.
		addHeader();
		listView.setAdapter(adapter);
		listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
		listView.a(new BalanceRefreshListener(this));
	}
		
	void addHeader(){
		ListView list = (ListView)listView.getRefreshableView();
		headerView = LayoutInflater.from(this).inflate(R.layout.wallet_balance_header, null);
		totalMoneyText = (TextView)headerView.findViewById(R.id.txt_money);
		creditText = (TextView)headerView.findViewById(R.id.txt_xindai_money);
		enabledMoneyText = (TextView)headerView.findViewById(R.id.txt_enabled_money);
		frozenMoneyText = (TextView)headerView.findViewById(R.id.txt_freze_money);
		rechargeButton = (Button)headerView.findViewById(R.id.btn_recharge);
		rechargeButton.setOnClickListener(this);
		withdrawButton = (Button)headerView.findViewById(R.id.btn_withdraw);
		withdrawButton.setOnClickListener(this);
		list.addHeaderView(headerView);
	}
	
	/**
	 * Drops any existing footer, then chooses a new one. With no more pages and no rows, it adds
	 * the empty-message footer; with more pages, it adds the load-more footer; otherwise it adds
	 * none.
	 */
	void updateFooter(){
		ListView list = (ListView)listView.getRefreshableView();
		LayoutInflater inflater = LayoutInflater.from(this);
		if(footerView != null && list.getFooterViewsCount() >= 0){
			list.removeFooterView(footerView);
			footerView = null;
		}
		if(!hasMore && adapter != null && adapter.getCount() == 0){
			footerView = inflater.inflate(R.layout.listview_isnull, null);
			emptyText = (TextView)footerView.findViewById(R.id.txt_isnull);
			emptyText.setText(R.string.balance_list_null);
			list.addFooterView(footerView);
		}else {
			if(hasMore){
				footerView = inflater.inflate(R.layout.listview_footer, null);
				footerView.findViewById(R.id.ll_more).setOnClickListener(
						new BalanceLoadMoreClickListener(this));
				((TextView) footerView.findViewById(R.id.txt_list_footer_title)).setText(R.string.loading_more);
				list.addFooterView(footerView);
			}
		}
	}
	
	void loadPage(int pageNo){
		loading = true;
		listView.c(true);
		new BalanceLoadTask().execute(new Integer[] { pageNo });
	}
	
	/**
	 * Starts the task without setting loading or touching the refresh view, unlike loadPage.
	 */
	void fetchPage(int pageNo) {
		new BalanceLoadTask().execute(new Integer[] { pageNo });
	}
	
	/**
	 * Page 1 clears the adapter even when the new list is empty, so stale rows from an earlier
	 * load disappear. Later pages append only non-empty lists.
	 */
	void applyList(List<AmountData> list, int currPage){
		if (currPage == 1) {
			adapter.clear();
			if (list != null && list.size() > 0) {
				adapter.setBills(list);
			}
		} else {
			if (list != null && list.size() > 0) {
				adapter.addBills(list);
			}
		}
		updateFooter();
	}
	
	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.btn_recharge:
			startActivityForResult(new Intent(WalletBalanceActivity.this, WalletRechargeActivity.class), 10032);
			break;
		case R.id.btn_withdraw:{
			WithdrawTask task = new WithdrawTask();
			task.execute(new String[0]);
		}break;
		default:
			break;
		}
	}

	class BalanceLoadTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return requestPage((Integer[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((PagedResult)result);
		}

		@Override
		protected void onPreExecute() {
			// The blocking dialog appears only when no rows are shown, so paging and
			// pull-to-refresh never trigger it.
			if(adapter == null || adapter.getCount() <= 0)
				openLoadDialog(getString(R.string.loading_data));
			super.onPreExecute();
		}
		
		protected PagedResult requestPage(Integer... params) {
			PagedResult result = client.getBalanceList(user.id, user.sessionid, CounterDefaults.DEFAULT_COUNT, params[0], WalletBalanceActivity.this);
			return result;
		}
		
		@SuppressWarnings("unchecked")
		protected void handleResult(PagedResult result){
			if(footerView != null && adapter != null && adapter.getCount() > 0){
				((TextView)footerView.findViewById(R.id.txt_list_footer_title)).setText(R.string.loading_more);
				footerView.findViewById(R.id.progress_more).setVisibility(View.GONE);
			}
			loading = false;
			listView.onRefreshComplete();
			closeLoadDialogMsg();
			if (result != null) {
				if (result.result.code == 0) {
					currentPage = result.currentPage;
					totalPages = result.totalPages;
					// The response data is read as three doubles: available, frozen, then credit.
					// The total is available plus frozen, so 12.5 and 3 display as "15.50".
					List<Double> amounts = (List<Double>)result.data;
					enabledMoney = amounts.get(0);
					frozenMoney = amounts.get(1);
					creditAmount = amounts.get(2);
					totalMoneyText.setText(moneyFormat.format(enabledMoney + frozenMoney));
					enabledMoneyText.setText(moneyFormat.format(enabledMoney));
					frozenMoneyText.setText(moneyFormat.format(frozenMoney));
					// -1 and -100 are status values shown as fixed labels. A positive credit is
					// divided by 10000, so 25000 shows "2.50". Zero or any other negative value
					// shows the remaining label.
					if(creditAmount == -1){
						creditText.setText("未通过");
					}else if(creditAmount == -100){
						creditText.setText("审核中");
					}else if(creditAmount > 0){
						String creditStr = moneyFormat.format(creditAmount/10000d);
						creditText.setText(creditStr);
					}else{
						creditText.setText("未申请");
					}
					List<AmountData> list = result.items;
					// hasMore stays true only while a non-null item list came back and the current
					// page is below the total, so a null list ends paging.
					if(list != null && currentPage < totalPages){
						hasMore = true;
					}else{
						hasMore = false;
					}
					applyList(list, result.currentPage);
				} else {
					showToastInfo(result.result.text);
				}
			}
		}
		
	}

	class WithdrawTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return requestWithdraw((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((SingleResultData)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * This fetches the user's details rather than performing a withdrawal. handleResult stores
		 * the returned owner as the current user, then calls checkWithdrawal with the refreshed
		 * certification state.
		 */
		protected SingleResultData requestWithdraw(String... p){
			return client.getUserDetail(user.id, user.sessionid, WalletBalanceActivity.this);
		}
		
		protected void handleResult(SingleResultData result){
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					GroupDetailData detail = (GroupDetailData)result.value;
					user = detail.owner;
					share.saveUserInfo(user);
					checkWithdrawal();
				} else {
					showToastInfo(result.status.text);
				}
			}
		}
	}
	
	/**
	 * A state of 2 opens the withdraw screen with request code 10034. States 3 and 0 show the
	 * real-name dialog, and 1 shows a pending-review toast. Any other value does nothing.
	 */
	void checkWithdrawal(){
		if (user.certification_person == 2) {
			startActivityForResult(new Intent(WalletBalanceActivity.this, WithdrawActivity.class), 10034);
		}else if(user.certification_person == 3 || user.certification_person == 0){
			showRealNameDialog();
		}else if(user.certification_person == 1){
			showToastInfo("实名认证审核中，通过后才能提现！");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code with RESULT_OK reloads page 1, so the header balances and the
		// records refresh.
		if (resultCode == RESULT_OK) {
			if(requestCode == 10032){
				loadPage(1);
			}else if(requestCode == 10034){
				loadPage(1);
			}
		}
	}
	
	public void showRealNameDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt)
			.setMessage("为保证你的资金安全，请先实名认证后再提现！")
			.setPositiveButton(R.string.btn_ok_txt, 
					new RealNameConfirmListener(this))
			.setNegativeButton(R.string.btn_cancel_txt, 
					new RealNameCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
