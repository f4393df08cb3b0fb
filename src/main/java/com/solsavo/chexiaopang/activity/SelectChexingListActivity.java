/*
 * Lets the user pick a car through three lists shown side by side: brands, then the series of a
 * chosen brand, then the models of a chosen series. Brands are loaded in onCreate, sorted by their
 * index letter and bound to the brand list, with a side bar for jumping by letter.
 * BrandSeriesLoadTask and SeriesModelLoadTask each hide the lower levels, fetch their list in the
 * background, and reveal the next list and its foreground panel once data arrives. The model
 * adapter receives the selected brand and series together with the models.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.ChexiAdapter;
import com.solsavo.chexiaopang.adapter.ChexingAdapter;
import com.solsavo.chexiaopang.adapter.SectionBrandAdapter;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectChexingListActivity extends BaseActivity {
	ListView brandListView;
	ListView seriesListView;
	ListView modelListView;

	SectionBrandAdapter brandAdapter;
	ChexiAdapter seriesAdapter;
	ChexingAdapter modelAdapter;

	/**
	 * These panels are shown and hidden together with the series list and the model list
	 * respectively.
	 */
	View foreground1;
	View foreground2;

	SideBar sideBar;

	List<PinpaiData> brands;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.chexinglist);

		brands = BrandLookup.getPinpaiList(this);
		
		BrandComparator comparator = new BrandComparator();

		// Sorting happens before the adapter is created, so the list order and the side bar follow
		// BrandComparator.
		Collections.sort(brands, comparator);

		brandAdapter = new SectionBrandAdapter(this, R.layout.pinpai_item,
				brands);

		seriesAdapter = new ChexiAdapter(this);
		modelAdapter = new ChexingAdapter(this);

		this.initViews();
	}

	void initViews() {
		super.initPublicControl();

		this.top_title.setVisibility(View.VISIBLE);
		this.top_btn_left.setVisibility(View.VISIBLE);

		this.top_title.setText("选择车型");

		this.foreground1 = findViewById(R.id.foreground1);
		this.foreground2 = findViewById(R.id.foreground2);

		this.brandListView = (ListView) findViewById(R.id.pinpailist);

		this.brandListView.setAdapter(this.brandAdapter);

		this.brandListView
				.setOnItemClickListener(new SelectChexingListSeriesClickListener(
						this));

		this.brandListView.setOnScrollListener(new SelectChexingListBrandScrollListener(this));
		
		this.seriesListView = (ListView) findViewById(R.id.chexilist);

		this.seriesListView.setAdapter(this.seriesAdapter);
		this.seriesListView
				.setOnItemClickListener(new SelectChexingListItemClickListener(
						this));

		this.seriesListView.setOnScrollListener(new SelectChexingListPageScrollListener(this));
		
		this.modelListView = (ListView) findViewById(R.id.chexinglist);

		this.modelListView.setAdapter(this.modelAdapter);
		this.modelListView
				.setOnItemClickListener(new SelectChexingListResultListener(
						this));

		this.sideBar = (SideBar) findViewById(R.id.sidrbar);

		this.sideBar.setListView(this.brandListView);
	}

	@Override
	public void onClick(View arg0) {

	}
	
	/**
	 * Returns the given city under "__extra_city" with RESULT_OK and closes the screen.
	 */
	void returnCity(City city) {
		Intent i = new Intent();

		i.putExtra("__extra_city", city);

		this.setResult(RESULT_OK, i);

		this.finish();
	}

	class SeriesModelLoadTask extends
			AsyncTask<ChexiData, Integer, List<ChexingData>> {
		/**
		 * The series whose models are loaded. It is set in the background step and read in
		 * showModels for the adapter.
		 */
		ChexiData series;

		@Override
		protected List<ChexingData> doInBackground(ChexiData... params) {
			return this.fetchModels(params);
		}

		@Override
		protected void onPostExecute(List<ChexingData> result) {
			this.showModels(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The model level is hidden before loading, so models of a previously chosen series do
			// not stay visible.
			foreground2.setVisibility(View.GONE);
			modelListView.setVisibility(View.GONE);

			openLoadDialog("加载车型...");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected List<ChexingData> fetchModels(ChexiData... params) {
			series = params[0];

			return BrandLookup.getModels(series.id, SelectChexingListActivity.this);
		}

		protected void showModels(List<ChexingData> models) {
			closeLoadDialogMsg();

			// A null result becomes an empty list so the placeholder entry can still be appended.
			if (models == null)
				models = new ArrayList<ChexingData>();
			
				// A placeholder "other model" entry with id 0 and series id 0 is appended to every
				// result, so the model list always has at least one row.
				ChexingData other = new ChexingData();
				other.id = 0;
				other.chexiid = 0;
				other.name = "其他车型";
				
				models.add(other);

			// The brand selection is read from brandAdapter when the results arrive.
			modelAdapter.setData(models, brandAdapter.getSelected(), series);

			if (models != null && models.size() > 0) {
				foreground2.setVisibility(View.VISIBLE);
				modelListView.setVisibility(View.VISIBLE);
			} else {
				showToastInfo("该车系没有车型");
			}

		}
	}

	class BrandSeriesLoadTask extends
			AsyncTask<PinpaiData, Integer, List<ChexiData>> {
		/**
		 * The brand whose series are loaded. It is set in the background step and passed to
		 * seriesAdapter.
		 */
		PinpaiData brand;

		@Override
		protected List<ChexiData> doInBackground(PinpaiData... params) {
			return this.fetchSeries(params);
		}

		@Override
		protected void onPostExecute(List<ChexiData> result) {
			this.showSeries(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Choosing a new brand hides both the series and model lists, so no level belonging to
			// the previous brand stays visible.
			foreground1.setVisibility(View.GONE);
			seriesListView.setVisibility(View.GONE);
			modelListView.setVisibility(View.GONE);

			openLoadDialog("加载车系...");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected List<ChexiData> fetchSeries(PinpaiData... brands) {
			brand = brands[0];

			return BrandLookup.getChexiList(brand.id, SelectChexingListActivity.this);
		}

		protected void showSeries(List<ChexiData> series) {
			closeLoadDialogMsg();
			
			// The adapter is updated even for a null or empty result; in that case the lists stay
			// hidden and a toast explains why.
			seriesAdapter.setData(series, brand);

			if (series != null && series.size() > 0) {
				foreground1.setVisibility(View.VISIBLE);
				seriesListView.setVisibility(View.VISIBLE);
			} else {
				showToastInfo("该品牌没有车系");
			}

		}
	}

	/**
	 * Orders brands by their index string: "@" comes before everything, "#" comes after
	 * everything, and other indexes use String.compareTo.
	 */
	class BrandComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {

			return this.compareBrands((PinpaiData) lhs, (PinpaiData) rhs);

		}

		public int compareBrands(PinpaiData f1, PinpaiData f2) {
			// Equal indexes, including two "@", return 0 first. Examples: "@" vs "B" gives -1, "B"
			// vs "#" gives -1, "#" vs "A" gives 1, and "A" vs "C" uses compareTo. The index must
			// not be null.
			if (f1.index.equals(f2.index)) {
				return 0;
			} else if (f1.index.equals("@") || f2.index.equals("#")) {
				return -1;
			} else if (f1.index.equals("#") || f2.index.equals("@")) {
				return 1;
			} else {
				return f1.index.compareTo(f2.index);
			}

		}
	}
}
