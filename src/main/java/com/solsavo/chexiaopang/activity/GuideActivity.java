/*
 * Runs the first-launch guide: three full-screen images in a ViewPager with a circle indicator,
 * plus register and login buttons. Both buttons open their screen for a result under one request
 * code, and an OK result from either opens MainActivity and closes the guide. The home key sends
 * the task to the background instead of leaving it to the default handling.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.ViewListPagerAdapter;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 *
 */
@SuppressLint("InlinedApi")
public class GuideActivity extends BaseActivity
{
	ViewPager pager;
	ViewListPagerAdapter pagerAdapter;
	CirclePageIndicator indicator;
	
	List<View> pages;
	Button registerButton;
	Button loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide);
		initViews();
	}
	
	void initViews()
	{		
		registerButton = (Button)findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		
		loginButton = (Button)findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		loginButton.setBackgroundResource(R.drawable.button_index_orange_bg_selector);
		
		// Pages appear in exactly this array order, so reordering the ids reorders the slides.
		int[] res_ids={
				R.drawable.guide3
				, R.drawable.guide1
				, R.drawable.guide2
		};
		
		pages = new ArrayList<View>();
		// One ImageView per drawable, each filling the pager.
		for(int i=0; i<res_ids.length; i++)
		{
			int res_id = res_ids[i];
			ImageView page = new ImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT
					, LayoutParams.MATCH_PARENT);
			
			page.setLayoutParams(params);
			// FIT_XY stretches each image to the page size without keeping its aspect ratio.
			page.setScaleType(ScaleType.FIT_XY);
			page.setImageBitmap(AppUtils.decodeRawResource(this, res_id));
			
			pages.add(page);
		}
		
		pagerAdapter = new ViewListPagerAdapter(pages);
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		
		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.b(getResources().getColor(
				R.color.index_orange));
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state) {				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {					
			}

			@Override
			public void onPageSelected(int position) {				
			}		
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_register:
			{
				Intent registerIntent = new Intent(this, RegisterActivity.class);
				// Register and login share request code 10002, so onActivityResult treats a
				// successful return from either the same way.
				startActivityForResult(registerIntent, 10002);				
			}
			break;
			
			case R.id.btn_login:
			{
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 10002);
			}
			break;
			
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled result or any other request code leaves the guide on screen.
		if(resultCode==RESULT_OK && requestCode==10002)
		{
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();					
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			// With false, moveTaskToBack only takes effect when this activity is the task's root;
			// the key counts as handled either way.
			moveTaskToBack(false);
			
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}


}
