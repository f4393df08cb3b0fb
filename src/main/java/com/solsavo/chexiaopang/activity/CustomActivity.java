/*
 * Lets a user build a saved car-search condition from price, age, emission, source, region and
 * brand filters, send it to the server and keep a local copy. Each filter row opens a picker
 * through startActivityForResult. onActivityResult stores the returned index or id lists in
 * fields, and refreshSummary redraws the row texts and recounts how many filter groups are set.
 * submit turns those fields into a CustomItem, checks the six-condition limit and duplicates, and
 * InsertTask posts it, then saves it through CustomConditionDao and redraws the list. A saved row
 * can be tapped, which broadcasts it and closes the screen, or deleted, after which DeleteTask
 * removes it remotely and locally and broadcasts the new list.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomActivity extends BaseActivity {
	
	UserInfoData userInfo;
	LinearLayout priceLayout;
	LinearLayout nianxianLayout;
	LinearLayout paifangLayout;
	LinearLayout sourceLayout;
	LinearLayout cityLayout;
	LinearLayout pinpaiLayout;
	TextView priceText;
	TextView nianxianText;
	TextView paifangText;
	TextView sourceText;
	TextView cityText;
	TextView pinpaiText;
	TextView numText;
	TextView numDescText;
	/**
	 * Selected positions into the parallel text and value arrays below. Index 0 means the filter
	 * is not set, and refreshSummary turns -1 back into 0.
	 */
	int priceIndex = 0;
	int nianxianIndex = 0;
	int paifangIndex = 0;
	int sourceIndex = 0;
	/**
	 * Each texts array holds the labels the pickers show, and each values array holds the value
	 * sent for the same index. Price and age values are split on "#" into a min and a max.
	 */
	String[] priceTexts;
	String[] priceValues;
	String[] nianxianTexts;
	String[] nianxianValues;
	String[] paifangTexts;
	String[] paifangValues;
	String[] sourceTexts;
	String[] sourceValues;
	/**
	 * Ids picked in CityActivity and PinpaiListActivity. onActivityResult replaces these lists
	 * with the ones each picker returns.
	 */
	ArrayList<Integer> cityIds = new ArrayList<Integer>();
	ArrayList<Integer> provinceIds = new ArrayList<Integer>();
	ArrayList<Integer> pinpaiIds = new ArrayList<Integer>();
	ArrayList<Integer> chexiIds = new ArrayList<Integer>();
	LinearLayout listLayout;
	Button addButton;
	LinearLayout whereLayout;
	TextView whereText;
	TextView whereDescText;
	/**
	 * Number of filter groups currently set, from 0 to 6 (four indexed filters plus region and
	 * brand). refreshSummary recomputes it, and submit needs at least 1.
	 */
	int selectedCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userInfo.id keys the DAO queries and server calls below.
		this.userInfo = share.getUserInfo();
		// Loaded before initViews and refreshSummary, because refreshSummary indexes into these
		// arrays.
		priceTexts = getResources().getStringArray(R.array.filter_price_text);
		priceValues = getResources().getStringArray(R.array.filter_price_value);
		nianxianTexts = getResources().getStringArray(R.array.filter_nianxian_text);
		nianxianValues = getResources().getStringArray(R.array.filter_nianxian_value);
		paifangTexts = getResources().getStringArray(R.array.filter_paifang_text);
		paifangValues = getResources().getStringArray(R.array.filter_paifang_value);
		sourceTexts = getResources().getStringArray(R.array.filter_source_text);
		sourceValues = getResources().getStringArray(R.array.filter_source_value);
		
		setContentView(R.layout.custom);

		initViews();
		
		// All indexes are 0 and all lists are empty at this point, so this only blanks the summary
		// texts and sets selectedCount to 0.
		refreshSummary();
		
		// On open, saved conditions are read from the local DAO, not the server.
		List<CustomItem> datas = CustomConditionDao.getInstance(this).findByUid(userInfo.id);
		showCustomList(datas);
	}
	
	void initViews(){
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.custom_title);
		
		whereText = (TextView)findViewById(R.id.custom_where);
		whereDescText = (TextView)findViewById(R.id.custom_where_desc);
		whereLayout = (LinearLayout)findViewById(R.id.ll_where);
		
		priceLayout = (LinearLayout)findViewById(R.id.ll_price);
		// Each filter row and the add button route to this activity's onClick, which switches on
		// the view id.
		priceLayout.setOnClickListener(this);
		priceText = (TextView)findViewById(R.id.txt_price);
		
		nianxianLayout = (LinearLayout)findViewById(R.id.ll_nianxian);
		nianxianLayout.setOnClickListener(this);
		nianxianText = (TextView)findViewById(R.id.txt_nianxian);
		
		paifangLayout = (LinearLayout)findViewById(R.id.ll_paifang);
		paifangLayout.setOnClickListener(this);
		paifangText = (TextView)findViewById(R.id.txt_paifang);
		
		sourceLayout = (LinearLayout)findViewById(R.id.ll_source);
		sourceLayout.setOnClickListener(this);
		sourceText = (TextView)findViewById(R.id.txt_source);
		
		cityLayout = (LinearLayout)findViewById(R.id.ll_city);
		cityLayout.setOnClickListener(this);
		cityText = (TextView)findViewById(R.id.txt_city);
		
		pinpaiLayout = (LinearLayout)findViewById(R.id.ll_pinpai);
		pinpaiLayout.setOnClickListener(this);
		pinpaiText = (TextView)findViewById(R.id.txt_pinpai);
		
		numText = (TextView)findViewById(R.id.custom_num);
		numDescText = (TextView)findViewById(R.id.custom_num_desc);
		listLayout = (LinearLayout)findViewById(R.id.ll_list);
		
		addButton = (Button)findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
	}

	void showCustomList(List<CustomItem> datas){
		// datas may be null, and count is then 0, the same as for an empty list.
		int count = datas != null && datas.size() > 0 ? datas.size() : 0;
		if(count == 0){
			whereDescText.setVisibility(View.VISIBLE);
			whereText.setVisibility(View.VISIBLE);
			numText.setVisibility(View.GONE);
			numDescText.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
		}else{
			// Six is the most saved conditions submit allows, so at six the prompt to add another
			// is hidden.
			if(count == 6){
				whereLayout.setVisibility(View.GONE);
				whereDescText.setVisibility(View.GONE);
				whereText.setVisibility(View.GONE);
			}else{
				whereLayout.setVisibility(View.VISIBLE);
				whereDescText.setVisibility(View.VISIBLE);
				whereText.setVisibility(View.VISIBLE);
			}
			numText.setVisibility(View.VISIBLE);
			// numDescText is hidden whenever at least one condition exists.
			numDescText.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}
		
		// The count is formatted into a string resource and passed through Html.fromHtml, so
		// markup in it is rendered.
		numText.setText(Html.fromHtml(String.format(getString(R.string.custom_num), count)));
		// The list is rebuilt from scratch on each call, so insert and delete can call this again
		// with the freshly read DAO list.
		listLayout.removeAllViews();
		if(datas != null && datas.size() > 0){
			// A divider goes before the first row and after each row, so n items produce n+1
			// dividers.
			View divider = createDivider();
			listLayout.addView(divider);
			for(CustomItem data : datas){
				View view  = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_item, null,false);
				TextView txtInfo = (TextView)view.findViewById(R.id.txt_info);
				ImageView imgDelete = (ImageView)view.findViewById(R.id.delete);
				// The row text is the same describeFilter output that submit compares to find
				// duplicates.
				String text = AppUtils.describeFilter(data, this);
				txtInfo.setText(text);
				view.setTag(data);
				// Tapping the row selects the condition, and the delete icon asks to delete only
				// this item.
				view.setOnClickListener(new SelectClickListener(data));
				imgDelete.setVisibility(View.VISIBLE);
				imgDelete.setOnClickListener(new DeleteClickListener(data));
				listLayout.addView(view);
				View divider2 = createDivider();
				listLayout.addView(divider2);
			}
		}
	}
	
	/**
	 * Asks to delete on a long press and returns true, so the long click is consumed and no normal
	 * click follows.
	 */
	class DeleteLongClickListener implements View.OnLongClickListener{
		CustomItem customInfo;
		public DeleteLongClickListener(CustomItem customInfo){
			this.customInfo = customInfo;
		}
		@Override
		public boolean onLongClick(View v) {
			delete(customInfo);
			return true;
		}
		
	}

	class DeleteClickListener implements View.OnClickListener{
		CustomItem customInfo;
		public DeleteClickListener(CustomItem customInfo){
			this.customInfo = customInfo;
		}
		@Override
		public void onClick(View v) {
			delete(customInfo);
		}
		
	}
	
	class SelectClickListener implements View.OnClickListener{
		CustomItem customInfo;
		public SelectClickListener(CustomItem customInfo){
			this.customInfo = customInfo;
		}
		@Override
		public void onClick(View v) {
			// Broadcasts the chosen condition as an extra and closes the screen. CustomItem must
			// be Serializable or Parcelable for putExtra to accept it.
			Intent intent = new Intent("chexiaopang.custom_selected");
			intent.putExtra("__extra_custom_info", customInfo);
			sendBroadcast(intent);
			finish();
		}
	}

	/**
	 * Only opens a confirm dialog. Nothing is deleted until a button's listener acts.
	 */
	public void delete(final CustomItem customInfo){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.btn_delete_txt).setMessage(R.string.delete_desc)
				.setPositiveButton(R.string.btn_ok_txt, new CustomDeleteConfirmListener(this,customInfo))
				.setNegativeButton(R.string.btn_cancel_txt, new CustomCancelListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * onPreExecute opens a loading dialog, which handleDeleteResult closes. customInfo is set
	 * during the background request and read afterwards, so the handler works on the item that was
	 * requested.
	 */
	class DeleteTask extends AsyncTask<CustomItem, Void, SingleResultData>{
		CustomItem customInfo;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_delete_custom));
		}

		@Override
		protected SingleResultData doInBackground(CustomItem... params) {
			return requestDelete(params);
		}
		@Override
		protected void onPostExecute(SingleResultData result) {
			handleDeleteResult(result);
		}

		protected SingleResultData requestDelete(CustomItem... params){
			customInfo = params[0];
			// Runs on the background thread, and only params[0] is used.
			SingleResultData result = client.deleteCustom(userInfo.id, customInfo.id, CustomActivity.this);
			return result;
		}

		/**
		 * Runs on the UI thread. A null result only closes the dialog, a nonzero status code shows
		 * the server's text, and code 0 with value false shows a failure toast.
		 */
		protected void handleDeleteResult(SingleResultData result){
			closeLoadDialogMsg();
			if(result != null){
				if(result.status.code == 0){
					// value is cast to Boolean here, while InsertTask casts it to Integer, so its
					// type depends on the request.
					boolean flag = (Boolean)result.value;
					if(flag){
						showToastInfo(getString(R.string.delete_success));
						// The local row is deleted before the list is read again, so the list that
						// is broadcast and redrawn no longer has this item.
						CustomConditionDao.getInstance(CustomActivity.this).delete(userInfo.id, customInfo.id);
						List<CustomItem> items = CustomConditionDao.getInstance(CustomActivity.this).findByUid(userInfo.id);
						Intent intent = new Intent("chexiaopang.custom_change");
						intent.putExtra("__extra_custom_list", (Serializable)items);
						intent.putExtra("__extra_custom_id", customInfo.id);
						// Action 2 marks a delete in the custom_change broadcast. InsertTask sends
						// 1 for an insert.
						intent.putExtra("__extra_custom_action", 2);
						sendBroadcast(intent);
						App app = App.getInstance();
						// Items cached on the App instance for this condition are cleared. When no
						// conditions remain, clearItemsH also runs for the user.
						app.clearItemsByType(userInfo.id, customInfo.id);
						
						int customCount = items != null&&items.size()>0?items.size():0;
						if(customCount==0){
							app.clearItemsH(userInfo.id);
						}
						
						// The key removed is the condition id plus a fixed offset.
						share.removeCarListItem(userInfo.id, 2989897 + customInfo.id);
						showToastInfo(CustomActivity.this.getString(R.string.custom_delete_success));
						showCustomList(items);
					}else{
						showToastInfo(getString(R.string.delete_failure));
					}
				}else{
					showToastInfo(result.status.text);
				}
			}
		}
	}
	
	
	View createDivider(){
		View dividerView = new View(this);
		// Full width, with the height taken from list_divider_height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.list_divider_height));
		dividerView.setLayoutParams(params);
		dividerView.setBackgroundResource(R.color.list_divider_color);
		return dividerView;
	}
	/**
	 * Rebuilds every summary text from the fields and recounts selectedCount. For each indexed
	 * filter, -1 is first reset to 0, index 0 blanks the text, and any other index shows the
	 * matching label and adds one.
	 */
	void refreshSummary(){
		selectedCount = 0;
		if(priceIndex == -1){
			priceIndex = 0;
		}
		if(priceIndex == 0){
			priceText.setText("");
		}else{
			selectedCount ++;
			priceText.setText(priceTexts[priceIndex]);
		}
		
		if(nianxianIndex == -1){
			nianxianIndex = 0;
		}
		if(nianxianIndex == 0){
			nianxianText.setText("");
		}else{
			selectedCount ++;
			nianxianText.setText(nianxianTexts[nianxianIndex]);
		}
		
		if(paifangIndex == -1){
			paifangIndex = 0;
		}
		if(paifangIndex == 0){
			paifangText.setText("");
		}else{
			selectedCount ++;
			paifangText.setText(paifangTexts[paifangIndex]);
		}
		
		if(sourceIndex == -1){
			sourceIndex = 0;
		}
		if(sourceIndex == 0){
			sourceText.setText("");
		}else{
			selectedCount ++;
			sourceText.setText(sourceTexts[sourceIndex]);
		}
		
		// Provinces are listed before cities, joined with <br /> and rendered by Html.fromHtml.
		// For example, province P and city C give "P<br />C", shown as two lines. Ids the lookup
		// cannot resolve are skipped, and any number of resolved regions counts as one group.
		int cityCount = 0;
		String cityInfo = "";
		if(provinceIds != null && provinceIds.size() > 0){
			for(Integer pid : provinceIds){
				City city = RegionData.getProvinceById(pid);
				if(city != null){
					String temp = city.area;
					cityInfo += (TextUtils.isEmpty(cityInfo)?temp:"<br />"+temp);
					cityCount++;
				}
			}
		}
		
		if(cityIds != null && cityIds.size() > 0){
			for(Integer cid: cityIds){
				City city = RegionData.getCityById(cid);
				if(city != null){
					String temp = city.area;
					cityInfo += (TextUtils.isEmpty(cityInfo)?temp:"<br />"+temp);
					cityCount++;
				}
			}
		}
		if(cityCount > 0){
			selectedCount ++;
		}
		cityText.setText(Html.fromHtml(cityInfo));
		
		int pinpaiCount = 0;
		String pinpaiInfo = "";
		if(pinpaiIds != null && pinpaiIds.size() > 0){
			for(Integer pid : pinpaiIds){
				PinpaiData pinpai = BrandLookup.getPinpaiById(pid, this);
				if(pinpai != null){
					String temp = pinpai.name;
					pinpaiInfo += (TextUtils.isEmpty(pinpaiInfo)?temp:"<br />"+temp);
					pinpaiCount++;
				}
			}
		}
		
		if(chexiIds != null && chexiIds.size() > 0){
			for(Integer cid: chexiIds){
				ChexiData chexi = BrandLookup.getChexiById(cid, this);
				if(chexi != null){
					PinpaiData pinpai = BrandLookup.getPinpaiById(chexi.pinpaiid,this);
					// A series name that already contains its brand name is kept as is. Otherwise
					// the brand is prefixed, so brand B with series X1 reads BX1, while brand A
					// with series A6 stays A6.
					String temp = chexi.name.indexOf(pinpai.name)>= 0 ? chexi.name : pinpai.name+chexi.name;
					pinpaiInfo += (TextUtils.isEmpty(pinpaiInfo)?temp:"<br />"+temp);
					pinpaiCount++;
				}
			}
		}
		if(pinpaiCount > 0){
			selectedCount ++;
		}
		pinpaiText.setText(Html.fromHtml(pinpaiInfo));
	}
	
	/**
	 * Called after a successful insert, so the form starts empty for the next condition.
	 */
	void resetFilters(){
		priceIndex = 0;
		nianxianIndex = 0;
		paifangIndex = 0;
		sourceIndex = 0;
		cityIds.clear();
		provinceIds.clear();
		pinpaiIds.clear();
		chexiIds.clear();
		refreshSummary();
	}
	
	/**
	 * Turns a CustomItem into the server's form fields and returns null for a null item. Fields at
	 * -1, and ids or names that are empty, are left out. Ranges are sent as min#max, so priceMin 3
	 * and priceMax 5 give price=3#5.
	 */
	Map<String, String> buildParams(CustomItem customInfo){
		Map<String, String> params = null;
		if(customInfo != null){
			params = new HashMap<String, String>();
			// A range is sent only when both of its ends are set.
			if(customInfo.priceMax > -1 && customInfo.priceMin > -1){
				params.put("price", String.valueOf(customInfo.priceMin)+"#"+String.valueOf(customInfo.priceMax));
			}
			if(customInfo.nianxianMax > -1 && customInfo.nianxianMin > -1){
				params.put("cheling", String.valueOf(customInfo.nianxianMin)+"#"+String.valueOf(customInfo.nianxianMax));
			}
			if(customInfo.paifang > -1){
				params.put("paifang", String.valueOf(customInfo.paifang));
			}
			if(customInfo.isCompany > -1){
				params.put("iscompany", String.valueOf(customInfo.isCompany));
			}
			// Ids and their names are sent as a pair, and only when both are non-empty.
			if(!TextUtils.isEmpty(customInfo.provinceIds) && !TextUtils.isEmpty(customInfo.provinceNames)){
				params.put("pid", customInfo.provinceIds);
				params.put("pidname", customInfo.provinceNames);
			}
			if(!TextUtils.isEmpty(customInfo.cityIds) && !TextUtils.isEmpty(customInfo.cityNames)){
				params.put("cid", customInfo.cityIds);
				params.put("cidname", customInfo.cityNames);
			}
			if(!TextUtils.isEmpty(customInfo.pingpaiIds) && !TextUtils.isEmpty(customInfo.pingpaiNames)){
				params.put("pinpai", customInfo.pingpaiIds);
				params.put("pinpainame", customInfo.pingpaiNames);
			}
			if(!TextUtils.isEmpty(customInfo.chexiIds) && !TextUtils.isEmpty(customInfo.chexiNames)){
				params.put("chexi", customInfo.chexiIds);
				params.put("chexiname", customInfo.chexiNames);
			}
		}
		return params;
	}
	
	/**
	 * Builds a CustomItem from the form. It is refused when no filter is set, when six conditions
	 * are already saved, or when its description matches a saved one. Otherwise InsertTask is
	 * started.
	 */
	void submit(){
		if(selectedCount < 1){
			showToastInfo(getString(R.string.custom_where_err));
			return;
		}
		CustomItem customInfo = new CustomItem();
		customInfo.uid = userInfo.id;
		if(priceIndex == 0){
			customInfo.priceMin = -1;
			customInfo.priceMax = -1;
		}else{
			// The value string must hold two integers separated by #, so "3#5" gives min 3 and max
			// 5. An entry in any other form throws here.
			String[] values = priceValues[priceIndex].split("#");
			customInfo.priceMin = Integer.parseInt(values[0]);
			customInfo.priceMax = Integer.parseInt(values[1]);
		}
		if(nianxianIndex == 0){
			customInfo.nianxianMin = -1;
			customInfo.nianxianMax = -1;
		}else{
			String[] values = nianxianValues[nianxianIndex].split("#");
			customInfo.nianxianMin = Integer.parseInt(values[0]);
			customInfo.nianxianMax = Integer.parseInt(values[1]);
		}
		if(paifangIndex == 0){
			customInfo.paifang = -1;
		}else{
			customInfo.paifang = Integer.parseInt(paifangValues[paifangIndex]);
		}
		if(sourceIndex == 0){
			customInfo.isCompany = -1;
		}else{
			customInfo.isCompany = Integer.parseInt(sourceValues[sourceIndex]);
		}
		// The id and name strings start empty, so none of them is null when describeFilter and
		// buildParams read them.
		customInfo.pingpaiIds = "";
		customInfo.pingpaiNames = "";
		customInfo.chexiIds = "";
		customInfo.chexiNames = "";
		customInfo.provinceIds = "";
		customInfo.provinceNames = "";
		String cids = "";
		String cidNames = "";
		if(cityIds != null && cityIds.size() > 0){
			for(Integer cid : cityIds){
				City city = RegionData.getCityById(cid);
				if(city != null){
					// Ids and names are joined with # in the same order, so the nth name belongs
					// to the nth id. Ids the lookup cannot resolve are dropped from both.
					cids += (TextUtils.isEmpty(cids)?city.id:"#"+city.id);
					cidNames += (TextUtils.isEmpty(cidNames)?city.area:"#"+city.area);
				}
			}
			customInfo.cityIds = cids;
			customInfo.cityNames = cidNames;
		}else{
			customInfo.cityIds = "";
			customInfo.cityNames = "";
		}
		String pids = "";
		String pidNames = "";
		if(provinceIds != null && provinceIds.size() > 0){
			for(Integer pid : provinceIds){
				City city = RegionData.getProvinceById(pid);
				if(city != null){
					pids += (TextUtils.isEmpty(pids)?city.id:"#"+city.id);
					pidNames += (TextUtils.isEmpty(pidNames)?city.area:"#"+city.area);
				}
			}
			customInfo.provinceIds = pids;
			customInfo.provinceNames = pidNames;
		}else{
			customInfo.provinceIds = "";
			customInfo.provinceNames = "";
		}
		String pinpaiids = "";		//品牌
		String pinpainames = "";
		if(pinpaiIds != null && pinpaiIds.size() > 0){
			for(Integer p : pinpaiIds){
				PinpaiData pinpai = BrandLookup.getPinpaiById(p, this);
				if(pinpai != null){
					pinpaiids += (TextUtils.isEmpty(pinpaiids)?pinpai.id:"#"+pinpai.id);
					pinpainames += (TextUtils.isEmpty(pinpainames)?pinpai.name:"#"+pinpai.name);
				}
			}
			customInfo.pingpaiIds = pinpaiids;
			customInfo.pingpaiNames = pinpainames;
		}else{
			customInfo.pingpaiIds = "";
			customInfo.pingpaiNames = "";
		}
		
		String chexiids = "";	//车系
		String chexinames = "";
		if(chexiIds != null && chexiIds.size() > 0){
			for(Integer c : chexiIds){
				ChexiData chexi = BrandLookup.getChexiById(c, this);
				if(chexi != null){
					PinpaiData pinpai = BrandLookup.getPinpaiById(chexi.pinpaiid, this);
					String t = chexi.name.indexOf(pinpai.name)>= 0 ? chexi.name : pinpai.name+chexi.name;
					chexiids += (TextUtils.isEmpty(chexiids)?chexi.id:"#"+chexi.id);
					chexinames += (TextUtils.isEmpty(chexinames)?t:"#"+t);
				}
			}
			customInfo.chexiIds = chexiids;
			customInfo.chexiNames = chexinames;
		}else{
			customInfo.chexiIds = "";
			customInfo.chexiNames = "";
		}
		
		// The limit is checked against the local DAO count, and only after the item is built.
		int customCount = CustomConditionDao.getInstance(this).countByUid(userInfo.id);
		if(customCount >= 6){
			showToastInfo(getString(R.string.custom_max_err));
			return;
		}
		
		List<CustomItem> items = CustomConditionDao.getInstance(this).findByUid(userInfo.id);
		boolean hasDuplicated = false;
		if(items != null && items.size() > 0){
			customInfo.id = 99999999;
			// Duplicates are found by comparing describeFilter text, so two conditions count as
			// equal when they read the same. The loop stops at the first match.
			for(CustomItem item : items){
				String d1 = AppUtils.describeFilter(customInfo, this);
				String d2 = AppUtils.describeFilter(item, this);
				if(d1.equals(d2)){
					hasDuplicated = true;
					break;
				}
			}
		}
		
		if(hasDuplicated){
			showToastInfo("已有订制，请勿重复提交！");
		}else{
			new InsertTask().execute(customInfo);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ll_price:
			{
				// Each radio picker gets a title, its column count, the labels and the current
				// index, so it opens with that entry checked. The request code tells
				// onActivityResult which index to update.
				Intent intent = new Intent(CustomActivity.this, SelectLineRadioActivity.class);
				intent.putExtra("__extra_radio_title", getString(R.string.custom_price));
				intent.putExtra("__extra_radio_colnum", 4);
				intent.putExtra("__extra_radio_datas", priceTexts);
				intent.putExtra("__extra_radio_checkedindex", priceIndex);
				startActivityForResult(intent, 10011);
				break;
			}
			case R.id.ll_nianxian:
			{
				Intent intent = new Intent(CustomActivity.this, SelectLineRadioActivity.class);
				intent.putExtra("__extra_radio_title", getString(R.string.custom_nianxian));
				intent.putExtra("__extra_radio_colnum", 4);
				intent.putExtra("__extra_radio_datas", nianxianTexts);
				intent.putExtra("__extra_radio_checkedindex", this.nianxianIndex);
				startActivityForResult(intent, 10012);
				break;
			}
			case R.id.ll_paifang:
			{
				Intent intent = new Intent(CustomActivity.this, SelectLineRadioActivity.class);
				intent.putExtra("__extra_radio_title", getString(R.string.custom_paifang));
				intent.putExtra("__extra_radio_colnum", 3);
				intent.putExtra("__extra_radio_datas", paifangTexts);
				intent.putExtra("__extra_radio_checkedindex", this.paifangIndex);
				startActivityForResult(intent, 10013);
				break;
			}
			case R.id.ll_source:
			{
				Intent intent = new Intent(CustomActivity.this, SelectLineRadioActivity.class);
				intent.putExtra("__extra_radio_title", getString(R.string.custom_source));
				intent.putExtra("__extra_radio_colnum", 3);
				intent.putExtra("__extra_radio_datas", sourceTexts);
				intent.putExtra("__extra_radio_checkedindex", this.sourceIndex);
				startActivityForResult(intent, 10014);
				break;
			}
			case R.id.ll_city:
			{
				// The region picker starts from the current ids, allows at most 3 picks, may
				// return none, and also offers whole provinces.
				Intent intent = new Intent(CustomActivity.this, CityActivity.class);
				intent.putIntegerArrayListExtra("__extra_cityids", cityIds);
				intent.putIntegerArrayListExtra("__extra_provinceids", provinceIds);
				intent.putExtra("__extra_citymax", 3);
				intent.putExtra("__extra_required", false);
				intent.putExtra("__extra_has_province", true);
				startActivityForResult(intent, 10007);
				break;
			}
			case R.id.ll_pinpai:
			{
				// The brand picker starts from the current brand and series ids, with the same cap
				// of 3 and no selection required.
				Intent intent = new Intent(CustomActivity.this, PinpaiListActivity.class);
				intent.putIntegerArrayListExtra("__extra_pinpaiids", pinpaiIds);
				intent.putIntegerArrayListExtra("__extra_chexiids", chexiIds);
				intent.putExtra("__extra_pinpaimax", 3);
				intent.putExtra("__extra_required", false);
				startActivityForResult(intent, 10015);
				break;
			}
			case R.id.btn_add:
			{
				submit();
				break;
			}
		}
	}
	/**
	 * Works like DeleteTask. It shows a loading dialog, sends the buildParams output on the
	 * background thread, and handles the reply on the UI thread.
	 */
	class InsertTask extends AsyncTask<CustomItem, Void, SingleResultData>{
		CustomItem customInfo;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.load_custom_insert));
		}

		@Override
		protected SingleResultData doInBackground(CustomItem... params) {
			return requestInsert(params);
		}
		@Override
		protected void onPostExecute(SingleResultData result) {
			handleInsertResult(result);
		}

		protected SingleResultData requestInsert(CustomItem... params){
			customInfo = params[0];
			Map<String, String> paramsMap = buildParams(customInfo);
			SingleResultData result = client.insertCustom(paramsMap, userInfo.id, CustomActivity.this);
			return result;
		}

		protected void handleInsertResult(SingleResultData result){
			closeLoadDialogMsg();
			if(result != null){
				if(result.status.code == 0){
					// value is the new server id, and only a positive id counts as stored.
					int _id = (Integer)result.value;
					if(_id > 0){
						// The server id is set on the item before it is saved locally, so a later
						// delete by this id matches both the server and the DAO.
						customInfo.id = _id;
						CustomConditionDao.getInstance(CustomActivity.this).save(customInfo, userInfo.id);
						// resetFilters empties the form and its summary once the condition is
						// saved.
						resetFilters();
						List<CustomItem> items = CustomConditionDao.getInstance(CustomActivity.this).findByUid(userInfo.id);
						Intent intent = new Intent("chexiaopang.custom_change");
						intent.putExtra("__extra_custom_list", (Serializable)items);
						intent.putExtra("__extra_custom_id", customInfo.id);
						intent.putExtra("__extra_custom_action", 1);
						sendBroadcast(intent);
						showCustomList(items);
						showToastInfo(getString(R.string.custom_insert_success));
					}else{
						showToastInfo(getString(R.string.custom_insert_failuer));
					}
					// A null result skips both branches and only closes the dialog, with no
					// message.
					return;
				}else{
					showToastInfo(result.status.text);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current selection unchanged.
		if(resultCode==RESULT_OK){
			if(requestCode == 10011){
				// If the extra is missing, the index falls back to 0, which clears the filter.
				this.priceIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				refreshSummary();
			}else if(requestCode == 10012){
				this.nianxianIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				refreshSummary();
			}else if(requestCode == 10013){
				this.paifangIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				refreshSummary();
			}else if(requestCode == 10014){
				this.sourceIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				refreshSummary();
			}else if(requestCode == 10007){
				// The returned lists replace the fields and are also what the next picker launch
				// starts from.
				this.cityIds = data.getIntegerArrayListExtra("__extra_cityids");
				this.provinceIds = data.getIntegerArrayListExtra("__extra_provinceids");
				refreshSummary();
			}else if(requestCode == 10015){
				this.pinpaiIds = data.getIntegerArrayListExtra("__extra_pinpaiids");
				this.chexiIds = data.getIntegerArrayListExtra("__extra_chexiids");
				refreshSummary();
			}
		}
	}
}
