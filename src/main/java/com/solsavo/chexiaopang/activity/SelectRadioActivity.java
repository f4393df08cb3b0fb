/*
 * Shows a small titled chooser whose options are laid out by a RadioGroup widget in a given number
 * of columns, and returns the chosen index when OK is tapped. The title, options, column count
 * (default 3) and initial index (default 0) come from intent extras. Touching outside the window
 * finishes the screen without setting a result.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.widget.RadioGroup;

public class SelectRadioActivity extends BaseActivity {

	RadioGroup radioGroup ;
	
	TextView titleView;
	TextView okView;
	
	int columns = 3;
	int checkedIndex = 0;
	
	String title;
	String[] items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setFinishOnTouchOutside(true);
		// requestWindowFeature must be called before setContentView, which Android enforces.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		title = this.getIntent().getStringExtra("__extra_radio_title");
		items = this.getIntent().getStringArrayExtra("__extra_radio_datas");
		columns = this.getIntent().getIntExtra("__extra_radio_colnum", 3);
		checkedIndex = this.getIntent().getIntExtra("__extra_radio_checkedindex", 0);
		
		this.setContentView(R.layout.select_radio);
		
		this.initViews();
	}
	
	void initViews(){
		okView = (TextView) this.findViewById(R.id.txt_ok);
		
		okView.setOnClickListener(this);
		
		titleView = (TextView) this.findViewById(R.id.txt_title);
		
		titleView.setText(title);
		
		radioGroup = (RadioGroup) this.findViewById(R.id.cols);
		
		fillRadioGroup(radioGroup,items,columns,checkedIndex);
	}
	
	void fillRadioGroup(RadioGroup group, String[] items, int cols, int checkedIndex){
		
		// Previous children are removed so a rebuild does not duplicate buttons; if createButtons
		// returns null or nothing, the group stays empty.
		group.removeAllViews();
		
		View[] btns = group.createButtons(items, cols, checkedIndex,this);
		
		if(btns != null && btns.length > 0 ){
			for(View v: btns){
				group.addView(v);
			}
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.txt_ok:
			
			this.returnResult();
			
			break;
		default:
			break;
		}
	}
	
	void returnResult(){
		Intent i = new Intent();
		
		// The returned index is whatever the RadioGroup reports when OK is tapped, under the same
		// key as the initial index.
		i.putExtra("__extra_radio_checkedindex", radioGroup.getCheckedIndex());
		
		this.setResult(RESULT_OK, i);
		
		this.finish();
	}
}
