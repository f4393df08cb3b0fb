/*
 * Lets the user pick car series (chexi) inside one brand (pinpai) and returns the chosen series
 * ids and brand ids to the caller. The adapter keeps two selection lists: the primary one holds
 * series ids and the secondary one holds brand ids. The grid starts with an "all" entry of id 0
 * that stands for the whole brand. In multi-select mode a series and a whole brand each count as
 * one selection toward maxBrandCount.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.FilterGridAdapter;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.PinpaiData;

import java.util.ArrayList;
import java.util.List;

public class ChexiActivity extends BaseActivity{
	GridView gridView;
	FilterGridAdapter adapter;
	TextView nameView,okButton;
	PinpaiData brand;
	ArrayList<Integer> brandIds=new ArrayList<Integer>();
	ArrayList<Integer> chexiIds=new ArrayList<Integer>();
	int maxBrandCount=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chexi);
		// The brand extra must be present, since loadChexiData, selectBrand and deselectBrand all
		// read brand.
		brand=(PinpaiData) getIntent().getSerializableExtra("__extra_pinpai");
		// Defaults to 1, which switches onBrandClicked into single-select mode.
		maxBrandCount=getIntent().getIntExtra("__extra_pinpaimax", 1);
		if(getIntent().hasExtra("__extra_pinpaiids")){
			brandIds=getIntent().getIntegerArrayListExtra("__extra_pinpaiids");
		}
		if(getIntent().hasExtra("__extra_chexiids")){
			chexiIds=getIntent().getIntegerArrayListExtra("__extra_chexiids");
		}
		// initViews runs first because loadChexiData writes to nameView and the adapter, which it
		// creates.
		initViews();
		loadChexiData();
	}
	void initViews(){
		gridView=(GridView) findViewById(R.id.gridview_chexi);
		adapter=new FilterGridAdapter(this);
		adapter.setSelectedIds(chexiIds);
		adapter.setSecondarySelectedIds(brandIds);
		gridView.setAdapter(adapter);
		nameView=(TextView) findViewById(R.id.txt_province);
		okButton=(TextView) findViewById(R.id.txt_ok);
		okButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new ChexiItemClickListener(this));
	}
	
	/**
	 * Choosing a specific series drops the whole-brand selection for this brand.
	 */
	void selectBrand(int id){
		adapter.addSelectedId(id);
		adapter.removeSecondarySelectedId(brand.id);
	}
	/**
	 * Selecting the whole brand adds brand.id and removes every series of this grid from the
	 * primary list. For example, with grid ids [0,11,12] and selected [11,12,30], the result is
	 * [30]. The (Object) cast makes remove drop the value rather than the element at that index.
	 */
	void deselectBrand(int id){
		ArrayList<Integer> selected=adapter.getSelectedIds();
		adapter.addSecondarySelectedId(brand.id);
		List<ChexiData> list=adapter.getItems();
		if(list!=null&&list.size()>0){
			for(ChexiData chexi:list){
				if(selected!=null&&selected.contains(chexi.id)){
					selected.remove((Object)chexi.id);
				}
			}
		}
		adapter.setSelectedIds(selected);
	}
	void onBrandClicked(int id){
		ArrayList<Integer> selectedIds=adapter.getSelectedIds();
		ArrayList<Integer> secondaryIds=adapter.getSecondarySelectedIds();
		int len=0;
		if(selectedIds!=null)len=selectedIds.size();
		int len1=0;
		if(secondaryIds!=null)len1=secondaryIds.size();
		// Single mode: a series id makes it the only selection and clears brands; id 0 or below
		// makes this brand the only secondary selection and clears series.
		if(maxBrandCount==1){
			if(id>0){
				adapter.setSecondarySelectedIds(null);
				adapter.setSingleSelectedId(id);
			}else{
				adapter.setSingleSecondarySelectedId(brand.id);
				adapter.setSelectedIds((ArrayList<Integer>)null);
			}
		}else{
			if(id>0){
				if(selectedIds!=null&&!selectedIds.contains(id)){
					//if not selected.
					if(!secondaryIds.contains(brand.id)&&(len+len1)>=maxBrandCount){
						//if already selected max count.
						showToastInfo(String.format(getString(R.string.pinpai_select_max), maxBrandCount));
					}else{
						selectBrand(id);
					}
				}else{
					// Also reached when selectedIds is null or already contains id; the series is
					// added only while the combined count is below the limit.
					if((len+len1)<maxBrandCount){
						selectBrand(id);
					}else{
						showToastInfo(String.format(getString(R.string.pinpai_select_max), maxBrandCount));
					}
				}
			}else{
				if(secondaryIds!=null&&!secondaryIds.contains(id)){
					//if not selected,if has a selected item,max count not increased.
					if(hasSelectedChexiOfBrand()||(len+len1)<maxBrandCount){
						deselectBrand(id);
					}else{
						showToastInfo(String.format(getString(R.string.pinpai_select_max), maxBrandCount));
					}
				}else{
					if((len+len1)<maxBrandCount){
						deselectBrand(id);
					}else{
						showToastInfo(String.format(getString(R.string.pinpai_select_max), maxBrandCount));
					}
				}
			}
		}
	}
	/**
	 * Returns true when any selected series id matches an item shown in this brand's grid.
	 */
	boolean hasSelectedChexiOfBrand(){
		boolean hasSelected=false;
		List<ChexiData> list=adapter.getItems();
		ArrayList<Integer> selectedIds=adapter.getSelectedIds();
		if(selectedIds!=null&&selectedIds.size()>0&&list!=null&&list.size()>0){
			for(ChexiData item:list){
				for(Integer selectedId:selectedIds){
					if(Integer.valueOf(item.id).equals(selectedId)){
						hasSelected=true;
						break;
					}
				}
				if(hasSelected)
					break;
			}
		}
		return hasSelected;
	}
	void delete(int id){
		if(id>0){
			adapter.removeSelectedId(id);
		}else{
			// A non-positive id stands for the "all" entry, so the brand id is removed instead.
			adapter.removeSecondarySelectedId(brand.id);
		}
	}
	void loadChexiData(){
		nameView.setText(brand.name);
		adapter.setSelectedIds(chexiIds);
		List<ChexiData> list=BrandLookup.getChexiList(brand.id, this);
		ChexiData chexi=new ChexiData();
		chexi.id=0;
		chexi.pinpaiid=brand.id;
		chexi.name=getString(R.string.all);
		if(list==null)
			list=new ArrayList<ChexiData>();
		// The synthetic "all" entry is always put first, so a brand with no series still shows one
		// item.
		list.add(0, chexi);
		adapter.setItems(list);
	}
	void submitResult(){
		Intent intent=new Intent();
		ArrayList<Integer> chexiids=adapter.getSelectedIds();
		// Despite the variable name, these are the secondary (brand) ids, returned under the
		// pinpai key.
		ArrayList<Integer> provinceids=adapter.getSecondarySelectedIds();
		intent.putIntegerArrayListExtra("__extra_chexiids", chexiids);
		intent.putIntegerArrayListExtra("__extra_pinpaiids", provinceids);
		setResult(RESULT_OK,intent );
		finish();
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.txt_ok:
			submitResult();
			break;
		}
	}
}
