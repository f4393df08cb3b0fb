package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;

import java.util.ArrayList;
import java.util.List;

public class FilterCustomActivity extends BaseActivity {

	LinearLayout listContainer;
	UserInfoData userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		userInfo=share.getUserInfo();
		setContentView(R.layout.filter_custom);
		initViews();
		
		loadCustomList();
	}
	
	void initViews(){
		listContainer = (LinearLayout)findViewById(R.id.ll_list);
	}

	View createDivider(){
		View v=new View(this);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
		v.setBackgroundResource(R.color.list_divider_color);
		return v;
	}
	
	void loadCustomList(){
		listContainer.removeAllViews();
		List<CustomItem> items = CustomConditionDao.getInstance(this).findByUid(userInfo.id);
		
		if(items==null)items = new ArrayList<CustomItem>();
		// leading entry that stands for "no custom filter"
		CustomItem noneCustom = new CustomItem();
		noneCustom.id=-1;
		items.add(0,noneCustom);
		
		if(items!=null&&items.size()>0){
			for(CustomItem r : items){
				LayoutInflater li =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v=li.inflate(R.layout.custom_item, null,false);
				TextView txtInfo=(TextView)v.findViewById(R.id.txt_info);
				String info=AppUtils.describeFilter(r, this);
				txtInfo.setText(info);
				v.setOnClickListener(new CustomItemClickListener(r));
				listContainer.addView(v);
				listContainer.addView(createDivider());
			}
		}
	}

	void returnResult(CustomItem item){
		Intent it =new Intent();
		it.putExtra("__extra_custom", item);
		setResult(RESULT_OK,it);
		finish();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	class CustomItemClickListener implements View.OnClickListener {
		CustomItem item;
		public CustomItemClickListener(CustomItem it){
			this.item=it;
		}
		@Override
		public void onClick(View v) {
			returnResult(item);
		}
		
	}
}
