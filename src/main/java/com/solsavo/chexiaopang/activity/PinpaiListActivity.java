/*
 * Lets the user choose brand ids and chexi ids, starting from lists in the intent, and returns
 * both lists to the caller. The grouped list with its SideBar index shows every brand through
 * BrandAdapter. The adapter is given the handler built on PinpaiListHandler and the same
 * selectedBrandIds list. A strip at the top shows each selected id as a tag with a delete badge.
 * refreshSelected rebuilds that strip after each change and, when asked, pushes the brand ids back
 * to the adapter. The OK button returns the lists, but when the required flag is set it first
 * refuses a choice with both lists empty.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.BrandAdapter;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.PinpaiGroupData;
import com.solsavo.chexiaopang.widget.DeletableTagView;
import com.solsavo.chexiaopang.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class PinpaiListActivity extends BaseActivity {
	
	ListView listView;
	BrandAdapter adapter;
	LinearLayout selectedContainer;
	LinearLayout selectedBrandContainer;
	private SideBar sideBar;
	List<PinpaiGroupData> brands;
	
	/**
	 * Empty by default and replaced by the intent's lists when present; the brand list object is
	 * shared with the adapter until onActivityResult swaps it.
	 */
	ArrayList<Integer> selectedBrandIds = new ArrayList<Integer>();
	ArrayList<Integer> selectedChexiIds = new ArrayList<Integer>();
	/**
	 * Read from the intent, defaulting to 1 when the extra is absent.
	 */
	int maxBrands = 1;
	/**
	 * Defaults to true, which makes submitting with no brand and no chexi show a toast instead.
	 */
	boolean required = true;
	
	Handler handler = new Handler(new PinpaiListHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		required = getIntent().getBooleanExtra("__extra_required", true);
		maxBrands = getIntent().getIntExtra("__extra_pinpaimax", 1);
		// The hasExtra checks keep the empty defaults when nothing was preselected.
		if(getIntent().hasExtra("__extra_pinpaiids")){
			selectedBrandIds = getIntent().getIntegerArrayListExtra("__extra_pinpaiids");
		}
		if(getIntent().hasExtra("__extra_chexiids")){
			selectedChexiIds = getIntent().getIntegerArrayListExtra("__extra_chexiids");
		}
		setContentView(R.layout.pinpailist);
		brands = BrandLookup.getPinpaiGroups(this);
		adapter = new BrandAdapter(this, R.layout.pinpailist_item,brands,handler,
				selectedBrandIds);
		initViews();
		// Passes false because the adapter was just built with the same list.
		refreshSelected(false);
	}
	
	void initViews() {
		super.initPublicControl();
		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_right_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.pinpailist);
		top_right_title.setText(R.string.btn_ok_txt);
		top_right_title.setOnClickListener(this);
		
		selectedContainer = (LinearLayout) findViewById(R.id.ll_selected);
		selectedBrandContainer = (LinearLayout)findViewById(R.id.ll_selected_pinpai);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setListView(listView);
	}
	
	void addBrand(Integer id){
		// A duplicate id is ignored, so no strip rebuild happens.
		if(!selectedBrandIds.contains(id)){
			selectedBrandIds.add(id);
			refreshSelected(true);
		}
	}
	
	void removeBrand(Integer id){
		if(selectedBrandIds != null && selectedBrandIds.contains(id)){
			// An Integer argument selects the remove(Object) overload, so this removes the value
			// id and not the element at that index; for example, removing 5 from [3, 5] leaves
			// [3].
			selectedBrandIds.remove(id);
			refreshSelected(true);
		}
	}
	
	void removeChexi(Integer id){
		if(selectedChexiIds != null && selectedChexiIds.contains(id)){
			selectedChexiIds.remove(id);
			refreshSelected(true);
		}
	}
	
	void refreshSelected(boolean refresh){
		
		// The strip is cleared and rebuilt from both lists each time, so tags never pile up.
		selectedBrandContainer.removeAllViews();
		boolean show = false;
		if(selectedBrandIds != null && selectedBrandIds.size() > 0){
			show = true;
			
			for(Integer pinpaiid:selectedBrandIds){
				PinpaiData data = BrandLookup.getPinpaiById(pinpaiid, this);
				TextView text = new TextView(this);
				text.setText(data.name);
				text.setTextAppearance(this, R.style.font_black_14);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 5, 0);
				text.setLayoutParams(layoutParams);
				text.setGravity(Gravity.CENTER);
				text.setClickable(true);
				// The brand id stored as the tag is what a click listener can read back.
				text.setTag(data.id);
				text.setBackgroundResource(R.drawable.grid_item_bg_selector);
				text.setPadding(20, 10, 20, 10);
				text.setOnClickListener(new PinpaiListBrandClickListener(this));
				selectedBrandContainer.addView(text);
				// Wraps the tag in a delete badge; the tag has to be added to the container first.
				DeletableTagView view = new DeletableTagView(this, text);
				view.setBackgroundResource(R.drawable.icon_delete_selector);
				view.setPosition(2);
				view.show();
			}
		}
		// Chexi tags follow all the brand tags in the same container.
		if(selectedChexiIds != null && selectedChexiIds.size() > 0){
			show = true;
			for(Integer chexiId:selectedChexiIds){
				ChexiData data = BrandLookup.getChexiById(chexiId, this);
				PinpaiData data2 = BrandLookup.getPinpaiById(data.pinpaiid, this);
				TextView text = new TextView(this);
				// Prefixes the brand name unless the chexi name already contains it; for example,
				// brand "B" with chexi "B5" shows "B5", while chexi "X1" shows "BX1".
				String name = (data.name.indexOf(data2.name) >= 0 ?
						data.name :
							data2.name+data.name);
				text.setText(name);
				text.setTextAppearance(this, R.style.font_black_14);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 5, 0);
				text.setLayoutParams(layoutParams);
				text.setGravity(Gravity.CENTER);
				text.setClickable(true);
				text.setTag(data.id);
				text.setBackgroundResource(R.drawable.grid_item_bg_selector);
				text.setPadding(20, 10, 20, 10);
				text.setOnClickListener(new PinpaiListSecondaryClickListener(this));
				selectedBrandContainer.addView(text);
				DeletableTagView view = new DeletableTagView(this, text);
				view.setBackgroundResource(R.drawable.icon_delete_selector);
				view.setPosition(2);
				view.show();
			}
		}
		
		// The strip is shown when either list has an entry and hidden when both are empty.
		if(show){
			selectedContainer.setVisibility(View.VISIBLE);
		}else{
			selectedContainer.setVisibility(View.GONE);
		}
		// Pushes the current brand list to the adapter; this matters after onActivityResult
		// replaces the list object.
		if(refresh){
			adapter.setSelectedIds(selectedBrandIds);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.top_right_title:
			// Blocks submission only when both lists are empty; a single brand or a single chexi
			// is enough.
			if(required){
				if((selectedBrandIds == null || selectedBrandIds.size() == 0)
						&& (selectedChexiIds == null || selectedChexiIds.size() == 0)){
					showToastInfo(getString(R.string.city_select_isnull));
				}else{
					submitSelection();
				}
			}else{
				submitSelection();
			}
			break;
		}
	}
	
	void submitSelection(){
		Intent intent = new Intent();
		// Both lists go back even when empty or unchanged, under the same keys the intent used.
		intent.putExtra("__extra_pinpaiids", selectedBrandIds);
		intent.putExtra("__extra_chexiids", selectedChexiIds);
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On an OK result for this request code, both lists are replaced by the returned ones and
		// the strip and adapter are refreshed.
		if(resultCode == RESULT_OK && requestCode == 10016){
			selectedBrandIds = data.getIntegerArrayListExtra("__extra_pinpaiids");
			selectedChexiIds = data.getIntegerArrayListExtra("__extra_chexiids");
			
			refreshSelected(true);
		}
	}
	
}
