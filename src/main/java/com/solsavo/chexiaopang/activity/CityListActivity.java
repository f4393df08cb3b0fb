/*
 * Shows all cities from RegionData in a sorted, sectioned list with a side index bar, and returns
 * the tapped city to the caller. onCreate sorts the cities with CityComparator before it builds
 * the adapter. initViews then connects the list, its item-click listener and the SideBar to the
 * same ListView. returnSelectedCity puts the chosen City into the result Intent under
 * "__extra_city" and finishes with RESULT_OK.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.SectionedListAdapter;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.widget.SideBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市选择
 */
public class CityListActivity extends BaseActivity {

	List<City> cities;
	ListView cityListView;
	SectionedListAdapter cityAdapter;
	SideBar sideBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);

		// Sort in place before building the adapter, so the adapter gets the cities already
		// ordered by index.
		cities = RegionData.getAllCities();

		CityComparator cityComparator = new CityComparator();
		Collections.sort(cities, cityComparator);

		cityAdapter = new SectionedListAdapter(this, R.layout.citylist_item,
				cities);

		initViews();
	}

	@Override
	public void onClick(View v) {

	}

	void initViews() {
		super.initPublicControl();

		top_title.setVisibility(View.VISIBLE);
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setText(R.string.citylist);

		cityListView = (ListView) findViewById(R.id.listview);
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new CityListItemClickListener(this));

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setListView(cityListView);
	}

	void returnSelectedCity(City city) {
		Intent data = new Intent();
		// The City object travels as an Intent extra, so the caller reads it back under this same
		// key.
		data.putExtra("__extra_city", city);
		setResult(RESULT_OK, data);
		finish();
	}

	// "@" 排在最前，"#" 排在最后，其余按字母排序
	class CityComparator implements Comparator {

		public int compare(Object o, Object o1) {
			City city1 = (City) o, city2 = (City) o1;

			return compareCities(city1, city2);
		}

		/**
		 * Worked case: if city1 is "#" and city2 is "@", neither test in the second branch
		 * matches. The third branch then returns 1, so "#" sorts after "@". Two plain letters such
		 * as "B" and "A" fall through to compareTo and give a positive result.
		 */
		public int compareCities(City city1, City city2) {
			int result = -1;

			// Equality is checked first so that two "@" or two "#" cities compare as 0 rather than
			// reaching the -1 branch.
			if (city1.index.equals(city2.index)) {
				result = 0;
			} else if (city1.index.equals("@") || city2.index.equals("#")) {
				result = -1;
			} else if (city1.index.equals("#") || city2.index.equals("@")) {

				result = 1;
			} else {
				result = city1.index.compareTo(city2.index);
			}

			return result;
		}
	}
}
