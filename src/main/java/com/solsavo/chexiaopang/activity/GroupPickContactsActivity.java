/*
 * Activity that hands creation to the base activity without setting its own layout, and whose
 * click handler takes no action.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/**
 * 选人
 */
public class GroupPickContactsActivity extends BaseActivity{
	protected boolean multiSelect;
	private ListView listView;
	private boolean selectable;
	private List<String> selectedNames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{
		
	}

}
