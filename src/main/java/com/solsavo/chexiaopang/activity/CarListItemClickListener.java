/*
 * Opens CarInfoActivity for a tapped car row and passes the row's CarInfoData under the
 * "__extra_carinfo" extra.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class CarListItemClickListener implements AdapterView.OnItemClickListener
{

	final CarListActivity carListActivity;

	CarListItemClickListener(CarListActivity carlistactivity)
	{
		super();
		carListActivity = carlistactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// A row whose item is not a CarInfoData, including a null item, is ignored, so the cast
		// below can't fail.
		if(adapterview.getItemAtPosition(i) instanceof CarInfoData){
			CarInfoData carInfo=(CarInfoData) adapterview.getItemAtPosition(i);
			Intent carInfoIntent=new Intent(carListActivity,CarInfoActivity.class);
			carInfoIntent.putExtra("__extra_carinfo", carInfo);
			carListActivity.startActivity(carInfoIntent);
		}
	}
}
