/*
 * Lets the user choose cities and provinces from RegionData and returns both id lists in the
 * result intent. The hot-city grid selects cities and the second grid lists provinces. An optional
 * entry with id -100 is put first when requested. The current choice is kept in selectedCityIds
 * and selectedProvinceIds, mirrored into the two adapters, and shown as deletable tags. Submitting
 * starts CarListSyncTask with the city ids and then finishes. A result for request 10007 replaces
 * the whole selection.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.TagGridAdapter;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.service.CarListSyncTask;
import com.solsavo.chexiaopang.widget.DeletableTagView;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity{
	TagGridAdapter hotCityAdapter,cityAdapter;
	GridView hotCityGrid,cityGrid;
	LinearLayout selectedContainer,selectedCityContainer;
	List<City> provinceList=null;
	List<City> allCities;
	/**
	 * required makes the confirm button refuse an empty selection; hasCountry adds the id -100
	 * entry to the province grid.
	 */
	boolean required=true,hasProvince=false,hasCountry=false;
	ArrayList<Integer> selectedCityIds=new ArrayList<Integer>();
	ArrayList<Integer> selectedProvinceIds=new ArrayList<Integer>();
	/**
	 * 1 means single-select, where a city click replaces the previous city instead of adding to a
	 * list.
	 */
	int maxSelectCount=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		required=getIntent().getBooleanExtra("__extra_required", true);
		hasCountry=getIntent().getBooleanExtra("__extra_has_country", false);
		setContentView(R.layout.city);
		allCities=RegionData.getProvinces();
		if(hasCountry)
			allCities.add(0,RegionData.getProvinceById(-100));
		// Views are built before setSelected, which writes into both adapters.
		initViews();
		hasProvince=getIntent().getBooleanExtra("__extra_has_province", false);
		maxSelectCount=getIntent().getIntExtra("__extra_citymax", 1);
		setSelected(getIntent().getIntegerArrayListExtra("__extra_cityids"),getIntent().getIntegerArrayListExtra("__extra_provinceids"));
	}
	void initViews(){
		initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_right_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.city);
		top_right_title.setText(R.string.btn_ok_txt);
		top_right_title.setOnClickListener(this);
		
		selectedContainer=(LinearLayout) findViewById(R.id.ll_selected);
		selectedCityContainer=(LinearLayout) findViewById(R.id.ll_selected_city);
		
		hotCityGrid=(GridView) findViewById(R.id.gridview_hotcity);
		hotCityAdapter=new TagGridAdapter(this);
		List<City> hotCities=RegionData.getRecommendedCities(this);
		hotCityAdapter.setItems(hotCities);
		hotCityGrid.setAdapter(hotCityAdapter);
		hotCityGrid.setOnItemClickListener(new CityItemClickListener(this));
		
		cityGrid=(GridView) findViewById(R.id.gridview_city);
		cityAdapter=new TagGridAdapter(this);
		cityAdapter.setItems(allCities);
		cityGrid.setAdapter(cityAdapter);
		cityGrid.setOnItemClickListener(new CityProvinceItemClickListener(this));
	}
	//add single selected view to control.
	void refreshSelectedViews(){
		boolean hasSelected=false;
		selectedContainer.setVisibility(View.VISIBLE);
		selectedCityContainer.removeAllViews();
		// Province tags are added before city tags; each tag stores its id and gets a click
		// listener and a delete overlay.
		if(selectedProvinceIds!=null&&selectedProvinceIds.size()>0){
			for(Integer n:selectedProvinceIds){
				City city=RegionData.getProvinceById(n);
				TextView tv=new TextView(this);
				tv.setText(city.area);
				tv.setTextAppearance(this,R.style.font_black_14);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 5, 0);
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.CENTER);
				tv.setClickable(true);
				tv.setTag(city.id);
				tv.setBackgroundResource(R.drawable.grid_item_bg_selector);
				tv.setPadding(20, 10, 20, 10);
				tv.setOnClickListener(new CityIdClickListener(this));
				selectedCityContainer.addView(tv);
				DeletableTagView delete=new DeletableTagView(this,tv);
				delete.setBackgroundResource(R.drawable.icon_delete_selector);
				delete.setDeleteMargin(2);
				delete.init();
				hasSelected=true;
			}
		}
		if(selectedCityIds!=null&&selectedCityIds.size()>0){
			for(Integer n:selectedCityIds){
				City city=RegionData.getCityById(n);
				TextView tv=new TextView(this);
				tv.setText(city.area);
				tv.setTextAppearance(this,R.style.font_black_14);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 5, 0);
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.CENTER);
				tv.setClickable(true);
				tv.setTag(city.id);
				tv.setBackgroundResource(R.drawable.grid_item_bg_selector);
				tv.setPadding(20, 10, 20, 10);
				tv.setOnClickListener(new CityIdTagClickListener(this));
				selectedCityContainer.addView(tv);
				DeletableTagView delete=new DeletableTagView(this,tv);
				delete.setBackgroundResource(R.drawable.icon_delete_selector);
				delete.setDeleteMargin(2);
				delete.init();
				hasSelected=true;
			}
		}
		// The container is made visible above so the rebuild can fill it, and it is hidden here
		// when neither list has any ids.
		if(hasSelected){
			selectedContainer.setVisibility(View.VISIBLE);
		}else{
			selectedContainer.setVisibility(View.GONE);
		}
	}
	
	//set selected views to control.
	void setSelected(ArrayList<Integer> cityIds,ArrayList<Integer> provinceIds){
		// Copies the ids into the fields rather than keeping the caller's lists. The hot-city grid
		// gets cityIds and the province grid gets a copy of the province ids; when both inputs are
		// null or empty, everything is cleared.
		if((cityIds!=null&&cityIds.size()>0)||(provinceIds!=null&&provinceIds.size()>0)){
			if(selectedCityIds==null)
				selectedCityIds=new ArrayList<Integer>();
			else
				selectedCityIds.clear();
			if(selectedProvinceIds==null)
				selectedProvinceIds=new ArrayList<Integer>();
			else
				selectedProvinceIds.clear();
			ArrayList<Integer> list=new ArrayList<Integer>();
			if(cityIds!=null&&cityIds.size()>0){
				for(Integer n:cityIds){
					selectedCityIds.add(n);
				}
			}
			if(provinceIds!=null&&provinceIds.size()>0){
				for(Integer n:provinceIds){
					selectedProvinceIds.add(n);
					list.add(n);
				}
			}
			hotCityAdapter.setSelectedIds(cityIds);
			cityAdapter.setSelectedIds(list);
			refreshSelectedViews();
		}else{
			selectedCityIds.clear();
			selectedProvinceIds.clear();
			hotCityAdapter.setSelectedIds((ArrayList<Integer>)null);
			cityAdapter.setSelectedIds((ArrayList<Integer>)null);
			refreshSelectedViews();
		}
	}
	void selectCity(int id){
		if(selectedCityIds==null)
			selectedCityIds=new ArrayList<Integer>();
		if(selectedProvinceIds==null)
			selectedProvinceIds=new ArrayList<Integer>();
		// Picking id -100 clears every other choice and submits at once, which finishes the
		// activity; picking it again while selected deselects it instead.
		if(id==-100){
			if(!selectedProvinceIds.contains(id)){
				selectedCityIds.clear();
				selectedProvinceIds.clear();
				selectedProvinceIds.add(id);
				refreshSelectedViews();
				submitResult();
			}else{
				deselectCity(id);
			}
		}else{
			// Any other choice first removes -100, so it never coexists with other selections.
			if(selectedProvinceIds.contains(-100))
				selectedProvinceIds.remove((Integer)(-100));
			if(maxSelectCount==1){
				selectedCityIds.clear();
				selectedCityIds.add(id);
				hotCityAdapter.selectOnly(id);
				City city=RegionData.getCityById(id);
				// In single mode the city's parent province (pid) is highlighted in the province
				// grid along with the city.
				cityAdapter.selectOnly(city.pid);
				refreshSelectedViews();
			}else{
				if(!selectedCityIds.contains(id)){
					//if not selected.
					if(selectedCityIds!=null&&(selectedCityIds.size()+selectedProvinceIds.size())>=maxSelectCount){
						//if already selected max count.
						showToastInfo(String.format(getString(R.string.city_select_max), maxSelectCount));
					}else{
						selectedCityIds.add(id);
						hotCityAdapter.selectPosition(id);
						refreshSelectedViews();
					}
				}
			}
			// Resyncs the province grid with the province list after -100 may have been removed.
			cityAdapter.setSelectedIds(selectedProvinceIds);
		}
	}
	void deselectCity(int id){
		if((selectedCityIds!=null&&selectedCityIds.size()>0&&selectedCityIds.contains(id))
				||(selectedProvinceIds!=null&&selectedProvinceIds.size()>0&&selectedProvinceIds.contains(id))){
			if(selectedCityIds!=null&&selectedCityIds.size()>0&&selectedCityIds.contains(id)){
				// The (Integer) casts make remove delete the matching value; a plain int would be
				// read as a list index.
				selectedCityIds.remove((Integer)id);
				hotCityAdapter.deselectPosition(id);
			}
			if(selectedProvinceIds!=null&&selectedProvinceIds.size()>0&&selectedProvinceIds.contains(id)){
				selectedProvinceIds.remove((Integer)id);
				cityAdapter.deselectPosition(id);
			}
			refreshSelectedViews();
		}
	}
	void submitResult(){
		CarListSyncTask task=new CarListSyncTask(this);
		// The sync task gets the live selectedCityIds list, and the same list is then put into the
		// result intent.
		task.execute(new ArrayList[]{selectedCityIds});
		Intent intent=new Intent();
		intent.putIntegerArrayListExtra("__extra_cityids", selectedCityIds);
		intent.putIntegerArrayListExtra("__extra_provinceids", selectedProvinceIds);
		setResult(RESULT_OK,intent );
		finish();
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.top_right_title:
			if(required){
				// When required, both lists must be empty or null for the toast; one selected
				// province alone is enough to submit.
				if((selectedCityIds==null||selectedCityIds.size()<=0)&&(selectedProvinceIds==null||selectedProvinceIds.size()<=0)){
					showToastInfo(getString(R.string.city_select_isnull));
				}else{
					submitResult();
				}
			}else{
				submitResult();
			}
			break;
		default:break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode==10007){
				ArrayList<Integer> citykIds=data.getIntegerArrayListExtra("__extra_cityids");
				ArrayList<Integer> provinceIds=data.getIntegerArrayListExtra("__extra_provinceids");
				setSelected(citykIds,provinceIds);
				// In single mode a selection coming back from request 10007 is submitted at once,
				// with no confirm tap.
				if(maxSelectCount==1){
					if(((selectedCityIds!=null&&selectedCityIds.size()>0)||(selectedProvinceIds!=null&&selectedProvinceIds.size()>0))){
						submitResult();
					}
				}
			}
		}
	}
}
