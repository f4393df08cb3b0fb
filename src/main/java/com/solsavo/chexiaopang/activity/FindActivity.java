package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.TalkUserDao;

import java.util.List;

public class FindActivity extends BaseActivity {

	LinearLayout buyLayout,friendSaleLayout,webSetLayout,newsLayout;
	TextView buyCountView,saleCountView,hintView;
	
	UserInfoData userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo=share.getUserInfo();
		setContentView(R.layout.main_find);
		initViews();
		registerUrgentReceiver();
	}

	void initViews(){
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_btn_right.setVisibility(View.VISIBLE);
		top_title.setText(R.string.foot_find);
		top_btn_right.setOnClickListener(this);
		buyLayout = (LinearLayout)findViewById(R.id.ll_buy);
		buyLayout.setOnClickListener(this);
		friendSaleLayout = (LinearLayout)findViewById(R.id.ll_friendsale);
		friendSaleLayout.setOnClickListener(this);
		webSetLayout = (LinearLayout)findViewById(R.id.ll_webset);
		webSetLayout.setOnClickListener(this);
		newsLayout = (LinearLayout)findViewById(R.id.ll_news);
		newsLayout.setOnClickListener(this);
		buyCountView = (TextView)findViewById(R.id.unread_buy_number);
		saleCountView = (TextView)findViewById(R.id.unread_sale_number);
		updateUnreadCounts();
	}
	
	void updateUnreadCounts() {
		int buyc = share.getUrgentBuyUnreadNum();
		int salec = share.getUrgentSaleUnreadNum();
		if(buyc>0){
			buyCountView.setText(String.valueOf(buyc));
			buyCountView.setVisibility(View.VISIBLE);
		}else{
			buyCountView.setVisibility(View.GONE);
		}
		if(salec>0){
			saleCountView.setText(String.valueOf(salec));
			saleCountView.setVisibility(View.VISIBLE);
		}else{
			saleCountView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		new UnreadCountTask().execute();
	}

	// 取朋友在卖、急购的新条数
	class UnreadCountTask extends AsyncTask<Void, Void, SingleResultData> {
		@Override
		protected SingleResultData doInBackground(Void... params) {
			String fids = "";
			List<TalkUser> friends = TalkUserDao.getInstance(FindActivity.this).getFriends(userInfo.id);
			for (int i = 0; friends != null && i < friends.size(); i++) {
				if (friends.get(i).getUser() != null) {
					fids += (TextUtils.isEmpty(fids) ? "" : ",") + friends.get(i).getUser().id;
				}
			}
			return new SolsavoApi().fetchFlagCounts(fids, share.getUrgentSaleMaxId(), share.getUrgentBuyMaxId(), FindActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			if (result.status.code == 0) {
				int[] counts = (int[]) result.value;
				share.setUrgentSaleUnreadNum(counts[0]);
				share.setUrgentBuyUnreadNum(counts[1]);
				sendBroadcast(new Intent("chexiaopang.broadcast_command_urgentinfo"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent it =null;
		switch (v.getId()) {
		case R.id.top_btn_right:
			new AddMoreMenu(this).toggle(top_btn_right);
			break;
		case R.id.ll_friendsale:
			it=new Intent(this,UrgentSaleListActivity.class);
			startActivity(it);
			break;
		case R.id.ll_buy:
			it=new Intent(this,UrgentListActivity.class);
			startActivity(it);
			break;
		case R.id.ll_news:
			it=new Intent(this,NewsListActivity.class);
			startActivity(it);
			break;
		case R.id.ll_webset:
			it=new Intent(this,WebSetActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}
	
	private BroadcastReceiver urgentInfoReceiver = new UrgentInfoReceiver(this);
	private void registerUrgentReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("chexiaopang.broadcast_command_urgentinfo");
		registerReceiver(urgentInfoReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(urgentInfoReceiver);
		super.onDestroy();
	}
}
