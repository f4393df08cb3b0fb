/*
 * Shows two grids of radio choices, one for car state and one for time, and preselects the indices
 * passed in. Tapping the OK text returns the chosen indices. The same extra keys carry the indices
 * in and out, so a caller can pass back exactly what it received.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.widget.RadioGroup;

public class MyCarFilterActivity extends BaseActivity {

	RadioGroup stateGroup;
	RadioGroup timeGroup;
	TextView okButton;
	
	int filterState = 0;
	int filterTime = 0;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which follows the intent reads below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.filterState = getIntent().getIntExtra("__extra_filter_state", 0);
		this.filterTime = getIntent().getIntExtra("__extra_filter_time", 0);
		setContentView(R.layout.my_car_filter);
		initViews();
	}
	
	void initViews(){
		okButton = (TextView)findViewById(R.id.txt_ok);
		okButton.setOnClickListener(this);
		
		stateGroup = (RadioGroup) findViewById(R.id.col_state);
		stateGroup.setBottomMargin(getResources().getDimensionPixelSize(R.dimen.radio_margin_bottom));
		stateGroup.setTopMargin(getResources().getDimensionPixelSize(R.dimen.radio_margin_top));
		// Both groups lay out three columns and take their labels from string arrays. The index
		// returned is a position in those arrays.
		setupRadioGroup(stateGroup, getResources().getStringArray(R.array.my_car_filter_state_text)
				,3, filterState);
		
		timeGroup = (RadioGroup) findViewById(R.id.col_time);
		timeGroup.setBottomMargin(getResources().getDimensionPixelSize(R.dimen.radio_margin_bottom));
		timeGroup.setTopMargin(getResources().getDimensionPixelSize(R.dimen.radio_margin_top));
		setupRadioGroup(timeGroup, getResources().getStringArray(R.array.my_car_filter_time_text)
				,3, filterTime);
	}
	
	void setupRadioGroup(RadioGroup group, String[] texts, int column, int checkedIndex){
		// Clearing first keeps repeated setups from stacking buttons. A null or empty button array
		// leaves the group empty.
		group.removeAllViews();
		View[] buttons = group.createButtons(texts, column, checkedIndex, this);
		if(buttons != null && buttons.length > 0){
			for(View button : buttons){
				group.addView(button);
			}
		}
	}
	
	void returnResult(){
		Intent i = new Intent();
		i.putExtra("__extra_filter_state", filterState);
		i.putExtra("__extra_filter_time", filterTime);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.txt_ok:
			// Indices are read from the groups only at OK time. Leaving by back returns no result.
			this.filterState = stateGroup.getCheckedIndex();
			this.filterTime = timeGroup.getCheckedIndex();
			returnResult();
			break;
		}
	}
}
