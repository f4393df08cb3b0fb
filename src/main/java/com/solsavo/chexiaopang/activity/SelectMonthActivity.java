/*
 * Shows a list of years from a start year up to the current year beside a list of months, for
 * picking a registration month. The start year comes from the intent and falls back to
 * DEFAULT_START_YEAR when it lies after the current year. Month labels are built by fillMonths for
 * a given count, and item clicks on both lists go to separate listener classes.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.MonthListAdapter;
import com.solsavo.chexiaopang.adapter.YearListAdapter;

import java.util.Calendar;

public class SelectMonthActivity extends BaseActivity {
	
	public static final int DEFAULT_START_YEAR = 1995;
	
	YearListAdapter yearAdapter;
	MonthListAdapter monthAdapter;
	
	ListView yearList;
	ListView monthList;
	
	int yearCount;
	int currentYear;
	
	String[] years;
	String[] months;
	
	Calendar calendar;
	
	int startYear = DEFAULT_START_YEAR;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.select_month);

		startYear = this.getIntent().getIntExtra("__extra_startyear", DEFAULT_START_YEAR);
		
		calendar = Calendar.getInstance();

		currentYear = calendar.get(Calendar.YEAR);
		// Example: a start year equal to the current year gives yearCount 1; a start year after
		// the current year gives 0 or less, and the default is used instead.
		yearCount = currentYear - startYear + 1;

		if (yearCount <= 0) {
			startYear = DEFAULT_START_YEAR;
			yearCount = currentYear - startYear + 1;
		}

		years = new String[yearCount];

		this.fillYears();

		yearAdapter = new YearListAdapter(this, years);

		this.initViews();
	}

	/**
	 * Fills the years oldest first, with the current year in the last slot. Example with yearCount
	 * 3 and current year C: idx goes 2, 1, 0 while n goes 0, 1, 2, so years holds C-2, C-1 and C,
	 * each followed by "年".
	 */
	void fillYears() {
		int counter = yearCount;

		int idx = counter - 1;

		int i = currentYear - startYear + 1;

		while (i > 0) {
			int n = counter - i;

			years[idx] = String.valueOf(currentYear - n) + "年";

			idx--;
			i--;
		}
	}

	/**
	 * Builds count labels, zero-padded below 10: i = 8 gives "09月" and i = 9 gives "10月". Each
	 * call replaces the month adapter, and the month list has no adapter until the first call.
	 */
	void fillMonths(int count){
		months = new String[count];
		
		for(int i= 0;i<count;i++){
			String m = String.valueOf(i + 1 < 10 ?"0" + String.valueOf(i + 1) : String.valueOf(i + 1)) + "月";
			
			months[i] = m;
		}
		
		monthAdapter = new MonthListAdapter(this,months);
		
		monthList.setAdapter(monthAdapter);
	}
	
	void initViews() {
		super.initPublicControl();

		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.shangpai);

		top_btn_left.setVisibility(View.VISIBLE);

		yearList = (ListView) findViewById(R.id.yearlist);

		yearList.setAdapter(yearAdapter);

		monthList = (ListView) findViewById(R.id.monthlist);
    	
		yearList.setOnItemClickListener(new SelectMonthYearClickListener(this));
		monthList.setOnItemClickListener(new SelectMonthResultListener(this));
	}

	@Override
	public void onClick(View arg0) {

	}
}
