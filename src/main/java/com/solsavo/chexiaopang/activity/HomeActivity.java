/*
 * Builds the home screen: a top bar with a QR popup and a city picker, an auto-turning banner and
 * a four-column menu grid read from MenuItemDao, two stat counters, and a recommended car list
 * fetched from the server. onCreate wires the views, fills menus, stats and banner from local
 * storage, then starts HomeDataTask, which builds its query from the provinceId and cityId fields
 * that loadCityPrefs reloads from App.choiceTypePrefs. A refresh receiver is registered in
 * onCreate and removed in onDestroy. onResume refetches the list once an hour has passed since the
 * time stored under "oneTime". A city change runs through CityActivity, CityChangeTask and an
 * update-city broadcast.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.MenuClickHandler;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.MenusData;
import com.solsavo.chexiaopang.data.MenusDataCss;
import com.solsavo.chexiaopang.data.CarStatData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.MenuItemDao;
import com.solsavo.chexiaopang.service.SyncDataTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity{

	private ConvenientBanner banner;
	/**
	 * Registered in onCreate for the refresh actions listed in registerRefreshReceiver and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshBroadcastReceiver(this);
	
	List<ImageView> imageViews;

	ListView listView;

	TextView weekPvText;
	TextView newCarNumText;
	
	TextView recommendTitle;
	/** 现选择的城市id */
	String cityId = "";
	/** 现选择的省份id */
	String provinceId = "";
	
	/**
	 * Assigned only here; nothing in this file reads them.
	 */
	String tempCityName = "";
	String tempProvinceName = "";

	PopupAd popupAd;

	UserInfoData userInfo;

	CarListAdapter2 listAdapter;

	/**
	 * Holds the view most recently inflated by createMenuItemView; each call overwrites it.
	 */
	View menuItemView;
	LinearLayout bannerContainer;

	LinearLayout menusLayout;
	
	/** 轮播广告 */
	private List<String> bannerTitles = new ArrayList<String>();
	/**
	 * Filled by loadBanner; index i here matches index i of bannerTitles, which stores the same
	 * items' iconUrl values.
	 */
	List<MenusData> bannerItems = new ArrayList<MenusData>();

	View foregroundView;
	ViewPager viewPager;

	/**
	 * Private preferences named "city_id"; this class uses them for the "oneTime" refresh stamp
	 * and for the "cityid"/"provinceid" writes in saveCityPrefs and onCitySelected.
	 */
	SharedPreferences cityPrefs;
	SharedPreferences.Editor cityPrefsEditor;

	/**
	 * Set once in onCreate and saved as "oneTime"; onResume compares against the stored
	 * preference, not this field.
	 */
	long lastRefreshTime;
	TextView releaseCarButton;

	TextView manageCarButton;

	ScrollviewMode scrollView;
	
	DisplayImageOptions adDisplayOptions;
	DisplayImageOptions noneDisplayOptions;
	
	ImageLoader imageLoader;

	/**
	 * Taken from the display metrics in onCreate; createMenuItemView sizes each grid cell from
	 * screenWidth, so it must be set before populateMenus runs.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Passed to PopupAd and MenuClickHandler so they can post messages back to this activity.
	 */
	Handler handler = new Handler(new HomeMessageCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The display options and imageLoader are created before initViews and populateMenus
		// because createMenuItemView passes noneDisplayOptions to imageLoader.
		adDisplayOptions = buildAdDisplayOptions(R.drawable.ad_img_zone);
		noneDisplayOptions = buildAdDisplayOptions(R.drawable.none);
		imageLoader = ImageLoaderUtil.initImageLoader(this);
		
		setContentView(R.layout.main_home);
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;

		cityPrefs = getSharedPreferences("city_id", Context.MODE_PRIVATE);
		cityPrefsEditor = cityPrefs.edit();
		// userInfo is read right after this by setCityTitle, SyncDataTask and the menu and stat
		// loaders, so it is fetched before any of them.
		userInfo = share.getUserInfo();

		initViews();
		
		setCityTitle(RegionData.getCityById(userInfo.cid));

		// Loads provinceId and cityId before HomeDataTask below builds its request from them.
		loadCityPrefs();
		registerRefreshReceiver();

		new SyncDataTask(HomeActivity.this, share, client, userInfo).execute();

		// check update
		super.checkUpdate(false);

		populateMenus();
		updateStats();
		loadBanner();
		new HomeDataTask().execute(1);

		// Storing the launch time as "oneTime" stops the onResume that follows onCreate from
		// starting a second HomeDataTask, because under an hour has passed.
		lastRefreshTime = System.currentTimeMillis();
		cityPrefsEditor.putLong("oneTime", lastRefreshTime);
		cityPrefsEditor.commit();

	}
	
	/**
	 * Builds image options that show defaultImageId while loading, for a null or empty URI and on
	 * failure, with a 300 ms fade-in and RGB_565 bitmaps.
	 */
	DisplayImageOptions buildAdDisplayOptions(int defaultImageId){
		return new DisplayImageOptions.Builder()
		.showStubImage(defaultImageId)
		.showImageForEmptyUri(defaultImageId)
		.showImageOnFail(defaultImageId)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	void initViews(){
		// Runs first so the inherited top bar views used below are ready.
		super.initPublicControl();
		scrollView = (ScrollviewMode) findViewById(R.id.scrollview);
		listView = (ListView) findViewById(R.id.listview);
		listAdapter = new CarListAdapter2(this,true);
		listView.setAdapter(listAdapter);
		
		scrollView.smoothScrollTo(0, 20);
		// Keeps the list inside the scroll view from taking focus.
		listView.setFocusable(false);

		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.app_name);

		top_btn_left_erweima.setVisibility(View.VISIBLE);
		// The QR button's listener receives this activity; showQrCodePopup is the public entry it
		// can call.
		top_btn_left_erweima.setOnClickListener(new TopLeftQrClickListener(this));

		listView.setOnItemClickListener(new MenuListItemClickListener(this));

		top_right_title.setVisibility(View.VISIBLE);
		top_right_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.head_icon_arrow, 0);
		top_right_title.setCompoundDrawablePadding(5);
		// This activity handles the click itself; onClick opens CityActivity for the
		// top_right_title id.
		top_right_title.setOnClickListener(this);

		foregroundView = findViewById(R.id.foreground_view);
		bannerContainer = (LinearLayout) findViewById(R.id.rl_page);


		banner = (ConvenientBanner) findViewById(R.id.convenientBanner);

		releaseCarButton = (TextView) findViewById(R.id.txt_release_car);
		releaseCarButton.setOnClickListener(this);

		manageCarButton = (TextView) findViewById(R.id.txt_manage_mycar);
		manageCarButton.setOnClickListener(this);

		menusLayout = (LinearLayout) findViewById(R.id.ll_menus);
		newCarNumText = (TextView) findViewById(R.id.txt_today_newcar_num);
		weekPvText = (TextView) findViewById(R.id.txt_week_pv_num);
		recommendTitle = (TextView) findViewById(R.id.tuijian_title);
		
	}
	
	/**
	 * Shows a full-screen popup inflated from the QR layout; a non-null background drawable
	 * together with outside-touchable lets touches outside the content dismiss it, and the touch
	 * interceptor is attached after showing.
	 */
	public void showQrCodePopup(){
		View view = LayoutInflater.from(this).inflate(R.layout.erweima_popupwindow, null);
		PopupWindow mQrCodePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mQrCodePopup.setBackgroundDrawable(new BitmapDrawable());
		mQrCodePopup.setOutsideTouchable(true);
		mQrCodePopup.setFocusable(true);
		mQrCodePopup.setTouchable(true);
		mQrCodePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		mQrCodePopup.setTouchInterceptor(new QrPopupTouchInterceptor(this, mQrCodePopup));
	}
	
	/**
	 * Puts the city's area name in the top-right title; a null city, or one whose area is empty,
	 * shows the stringnull resource instead.
	 */
	void setCityTitle(City city) {

		String cityName = "";

		if (city != null && city.zxs == 0) {
			cityName += city.area;
		} else if (city != null) {
			cityName = city.area;
		}
		if (TextUtils.isEmpty(cityName)) {
			cityName = getString(R.string.stringnull);
		}

		top_right_title.setText(cityName);
	}

	/**
	 * Saves the chosen city id, clears the province id, reloads the fields and refetches the car
	 * list; a null city changes nothing.
	 */
	void onCitySelected(City city) {
		if (city != null) {
			cityPrefsEditor.putString("cityid", city.id + "");
			cityPrefsEditor.putString("provinceid", "");
			cityPrefsEditor.commit();
			loadCityPrefs();

			new HomeDataTask().execute(1);
		}
	}

	/**
	 * Same writes as onCitySelected without the refetch.
	 */
	void saveCityPrefs(City city) {
		cityPrefsEditor.putString("cityid", city.id + "");
		cityPrefsEditor.putString("provinceid", "");
		cityPrefsEditor.commit();

		loadCityPrefs();
	}

	/**
	 * Type 1 holds the grid menu items and type 2 the banner items for the current user.
	 */
	List<MenusData> loadMenuItems(int menuType) {
		return MenuItemDao.getInstance(this).getList(userInfo.id, menuType);
	}

	/**
	 * Lays out rows of four items with a horizontal divider above the first row and after every
	 * row. Inside a row each item is followed by a vertical divider except the fourth. An empty or
	 * null list hides the whole menu area.
	 */
	void populateMenus() {
		List<MenusData> dataList = loadMenuItems(1);

		menusLayout.removeAllViews();
		if (dataList != null && dataList.size() > 0) {

			menusLayout.setVisibility(View.VISIBLE);
			menusLayout.addView(createHorizontalDivider());

			LinearLayout rowLayout = null;
			for (int i = 0; i < dataList.size(); i++) {
				if (rowLayout == null) {
					rowLayout = createMenuRow();
				}
				rowLayout.addView(createMenuItemView(dataList.get(i)));

				// Every fourth item closes the row. With 6 items, items 1 to 4 fill the first row
				// and items 5 and 6 start a second one.
				if ((i + 1) % 4 == 0) {
					menusLayout.addView(rowLayout);
					menusLayout.addView(createHorizontalDivider());

					rowLayout = null;
				} else {
					rowLayout.addView(createVerticalDivider());
				}
			}
			if (rowLayout != null) {

				// A partial row holds two children per item (item plus divider), so viewNums / 2
				// is its item count. For 2 items, viewNums is 4 and the loop adds blank cells at i
				// = 2 and 3, bringing the row to four cells.
				int viewNums = rowLayout.getChildCount();
				if (viewNums > 0) {
					// 最后一行不足4个时用空白项补齐
					for (int i = viewNums / 2; i < 4; i++) {
						rowLayout.addView(createMenuItemView((MenusData) null));
						rowLayout.addView(createVerticalDivider());
					}
					menusLayout.addView(rowLayout);
					menusLayout.addView(createHorizontalDivider());
				}
			}

		} else {
			menusLayout.setVisibility(View.GONE);
		}

	}

	@SuppressLint("InlinedApi")
	LinearLayout createMenuRow() {
		LinearLayout rowLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		rowLayout.setLayoutParams(params);
		return rowLayout;
	}

	@SuppressLint("InlinedApi")
	View createMenuItemView(MenusData menusData) {

		int marginLeft = 0;
		int marginTop = 0;
		int layoutHeight = 0;
		int titleWidth = 0;
		ImageView itemImage;
		TextView itemTitle;
		TextView titleNumber;
		LinearLayout layout;

		// Cell height is screenWidth / 7 * 2 in integer math, so on a 1080 px screen it is 154 * 2
		// = 308 px.
		marginLeft = screenWidth / 4;
		marginTop = screenWidth / 4;
		layoutHeight = screenWidth / 7 * 2;
		// On a 1080 px screen marginLeft and marginTop are 270, and the root term is sqrt(135*135
		// + 135*135) = 190, giving titleWidth 1190.
		titleWidth = (int) Math.sqrt(marginTop / 2 * (marginTop / 2) + marginLeft / 2 * (marginLeft / 2)) + 1000;

		menuItemView = LayoutInflater.from(this).inflate(R.layout.home_menus_item, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, layoutHeight, 1.0f);
		menuItemView.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The badge is positioned by these margins from the cell's quarter widths and the badge
		// width; with the 1080 px values above the left margin is 202 - 595 - 5 = -398.
		mParams.setMargins(marginLeft * 3 / 4 - titleWidth / 2 - 5, marginTop / 4 - 15, marginTop / 4 - titleWidth / 2 + 2, 0);

		itemImage = (ImageView) menuItemView.findViewById(R.id.item_img);
		itemTitle = (TextView) menuItemView.findViewById(R.id.item_title);
		titleNumber = (TextView) menuItemView.findViewById(R.id.title);
		titleNumber.setLayoutParams(mParams);
		layout = (LinearLayout) menuItemView.findViewById(R.id.layout);
		if (menusData != null) {
			// css is read as a JSON object with "color", a hex value that gets "#" prepended, and
			// "text", the badge label. On a JSONException the trace is printed and the badge stays
			// visible with its layout defaults.
			if (menusData.css != null) {
				titleNumber.setVisibility(View.VISIBLE);
				JSONObject jsonObject;
				MenusDataCss menusDataCss;
				try {
					jsonObject = new JSONObject(menusData.css);
					menusDataCss = new MenusDataCss();
					menusDataCss.setColor(jsonObject.getString("color"));
					menusDataCss.setText(jsonObject.getString("text"));
					titleNumber.setBackgroundColor(Color.parseColor("#" + menusDataCss.getColor()));
					titleNumber.setText(menusDataCss.getText());

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			itemImage.setVisibility(View.VISIBLE);
			itemTitle.setVisibility(View.VISIBLE);

			imageLoader.displayImage(menusData.iconUrl, itemImage, noneDisplayOptions);
			itemTitle.setText(menusData.title);

			// The same listener type is set on both the cell root and its inner layout, so a tap
			// on either opens the item.
			menuItemView.setOnClickListener(new MenuItemClickListener(menusData));
			layout.setOnClickListener(new MenuItemClickListener(menusData));

		} else {
			itemImage.setVisibility(View.INVISIBLE);
			itemTitle.setVisibility(View.INVISIBLE);

			titleNumber.setVisibility(View.INVISIBLE);
		}

		return menuItemView;
	}

	@SuppressLint("InlinedApi")
	View createHorizontalDivider() {
		View dividerView = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(
				R.dimen.list_divider_height));
		dividerView.setLayoutParams(params);
		dividerView.setBackgroundResource(R.color.list_divider_color);
		return dividerView;
	}

	@SuppressLint("InlinedApi")
	View createVerticalDivider() {
		View dividerView = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.list_divider_height),
				LinearLayout.LayoutParams.MATCH_PARENT);

		dividerView.setLayoutParams(params);
		dividerView.setBackgroundResource(R.color.list_divider_color);
		return dividerView;
	}

	/** 更新本地统计数据 */
	void updateStats() {
		CarStatData dt = share.getHomePv(userInfo.id);

		int p = 0;
		int w = 0;

		if (dt != null) {
			p = dt.clickNum;
			w = dt.carNum;
		}

		if (newCarNumText != null) {

			newCarNumText.setText(w == 0 ? "--" : w + "辆");
		}

		if (weekPvText != null) {
			weekPvText.setText(formatPvText(p));
		}
	}

	/**
	 * Integer division truncates: 25000 shows as "2万" and 9999 as "0万". Only exactly zero uses the
	 * default string.
	 */
	String formatPvText(int pv) {
		return pv == 0 ? getString(R.string.home_pv_default) : pv / 10000 + "万";

	}

	/**
	 * Rebuilds the banner from type-2 menu items, passing each item's iconUrl as a page to
	 * BannerHolderCreator and turning pages every 5000 ms. An empty or null list leaves the
	 * container's visibility as it was.
	 */
	void loadBanner() {
		bannerItems.clear();
		List<MenusData> bannerDataList = loadMenuItems(2);
		if (bannerDataList != null && bannerDataList.size() > 0) {
			bannerItems.addAll(bannerDataList);
			if (bannerItems.size() > 0) {
				bannerContainer.setVisibility(View.VISIBLE);
				
				bannerTitles.clear();
				for (int i = 0; i < bannerItems.size(); i++) {
					bannerTitles.add(bannerItems.get(i).iconUrl);
				}
				banner.setPages(new BannerHolderCreator(this), bannerTitles)
				.setPageIndicator(new int[] { R.drawable.choice_up, R.drawable.choice_down })
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
				banner.startTurning(5000L);
			} else {
				bannerContainer.setVisibility(View.GONE);
			}
			ConvenientBanner.Transformer.DefaultTransformer.getClassName();
		}
	}

	/**
	 * Dismisses any open ad popup before showing a new one, so at most one is tracked in popupAd.
	 */
	protected void initPopupAd() {
		if (popupAd != null) {
			popupAd.dismiss();
		}

		popupAd = new PopupAd(this, handler);
		popupAd.show(findViewById(R.id.home_root));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the city picker with the current city preselected, when cid is positive, and a
		// limit of one city; request code 10006 is matched in onActivityResult.
		case R.id.top_right_title:
			Intent intent = new Intent(this, CityActivity.class);
			ArrayList<Integer> cityIds = new ArrayList<Integer>();
			if (userInfo.cid > 0) {
				cityIds.add(userInfo.cid);
				intent.putIntegerArrayListExtra("__extra_cityids", cityIds);
			}
			intent.putExtra("__extra_citymax", 1);
			startActivityForResult(intent, 10006);
			break;

		case R.id.txt_release_car:
			// Devices on API 14 and above get ReleaseCarActivity, older ones ReleaseCar2xActivity.
			if (Build.VERSION.SDK_INT >= 14) {
				startActivity(new Intent(this, ReleaseCarActivity.class));
			} else {
				startActivity(new Intent(this, ReleaseCar2xActivity.class));
			}

			break;

		case R.id.txt_manage_mycar:
			startActivity(new Intent(this, MyCarListActivity.class));
			break;
		}
	}

	/**
	 * CityChangeTask broadcasts the update-city action on success, so this activity receives its
	 * own city change through the same receiver.
	 */
	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chexiaopang.refresh_ad");
		filter.addAction("chexiaopang.refresh_pv");
		filter.addAction("chexiaopang.refresh_webapp");
		filter.addAction("chexiaopang.broadcast_command_update_city");
		filter.addAction("chexiaopang.refresh_home_grid");
		filter.addAction("chexiaopang.refresh_home_ad");
		filter.addAction("refresh_cheyuan");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 10021 closes this screen and broadcasts a logout command. Code 10006 takes
		// the first returned city id and only acts when it differs from userInfo.cid.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10021) {
				finish();
				sendBroadcast(new Intent("chexiaopang.broadcast_command_logout"));
			} else if (requestCode == 10006) {
				ArrayList<Integer> cityIds = data.getIntegerArrayListExtra("__extra_cityids");

				if (cityIds != null && cityIds.size() > 0) {
					int cityId = cityIds.get(0);
					if (cityId != userInfo.cid) {
						City city = RegionData.getCityById(cityId);
						setCityTitle(city);
						// The title is updated before the server confirms; userInfo.cid changes
						// only when CityChangeTask succeeds.
						new CityChangeTask().execute(city.id);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		// unregisterReceiver throws if the receiver is not registered, so the exception is caught
		// and logged and super.onDestroy still runs.
		try {
			if (refreshReceiver != null) {
				unregisterReceiver(refreshReceiver);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
		long now = System.currentTimeMillis();
		long oneTime = cityPrefs.getLong("oneTime", 0);

		// 3600000 ms is one hour. A missing "oneTime" reads as 0, which always passes the check.
		if (now - oneTime > 3600000L) {// 时间间隔为1小时或第一次进入
			cityPrefsEditor.putLong("oneTime", now);
			cityPrefsEditor.commit();

			loadCityPrefs();
			new HomeDataTask().execute(1);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void reloadHomeData() {
		new HomeDataTask().execute(1);
	}

	/**
	 * Only page code 1 with a non-empty list replaces the adapter data; an empty or null result
	 * leaves the previous list showing.
	 */
	void onHomeDataLoaded(List<CarInfoData> carInfoDatas, int requestCode) {
		if (requestCode == 1 && carInfoDatas != null && carInfoDatas.size() > 0) {
			listAdapter.setCars(carInfoDatas);
		}
	}
	
	public void setRefreshEnabled(boolean enabled) {

	}

	class MenuItemClickListener implements View.OnClickListener {

		MenusData dataItem;

		public MenuItemClickListener(MenusData dataItem) {
			this.dataItem = dataItem;
		}

		@Override
		public void onClick(View v) {
			if (dataItem != null) {
				// A null dataItem, as on padding cells, makes the tap do nothing.
				MenuClickHandler.onClick(dataItem, HomeActivity.this, handler, userInfo);
			}
		}
	}

	class CityChangeTask extends AsyncTask<Integer, Void, SingleResultData> {
		/**
		 * Written in doInBackground and read in onPostExecute, so a success stores the same id
		 * that was sent.
		 */
		int cid = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			HomeActivity.this.openLoadDialog(getString(R.string.load_modify_city));
		}

		@Override
		protected SingleResultData doInBackground(Integer... params) {
			cid = params[0];
			return client.updateCity(userInfo.id, userInfo.sessionid, cid, HomeActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			HomeActivity.this.closeLoadDialogMsg();
			if (result != null) {
				// Status code 0 with a true value saves the new cid into userInfo and broadcasts
				// the update. Code 0 with false shows a failure toast, and another code shows the
				// server's text. A null result only closes the dialog.
				if (result.status.code == 0) {
					if ((Boolean) result.value) {
						userInfo.cid = cid;

						share.saveUserInfo(userInfo);

						HomeActivity.this.showToastInfo(getString(R.string.edit) + getString(R.string.success));
						City currCity = RegionData.getCityById(cid);
						if (currCity != null) {
							Intent broadCastIntent = new Intent("chexiaopang.broadcast_command_update_city");
							sendBroadcast(broadCastIntent);
						}
					} else {
						HomeActivity.this.showToastInfo(getString(R.string.edit) + getString(R.string.failure));
					}
				} else {
					HomeActivity.this.showToastInfo(result.status.text);
				}
			}
		}
	}

	/**
	 * Reads from App.choiceTypePrefs, with the key "Provinceid" in capitals, which is the same
	 * store HomeDataTask's nationwide fallback writes to.
	 */
	void loadCityPrefs() {
		provinceId = App.choiceTypePrefs.getString("Provinceid", "");
		cityId = App.choiceTypePrefs.getString("cityid", "");
	}

	List<Map<String, String>> buildRequestParamList() {
		List<Map<String, String>> paramList = new ArrayList<Map<String, String>>();
		paramList.add(buildRequestParams());
		return paramList;
	}

	/**
	 * Province "-100" is left out of the map. After the nationwide fallback (province "-100",
	 * empty city) the map is empty and the request carries no region filter.
	 */
	Map<String, String> buildRequestParams() {
		Map<String, String> paramList = new HashMap<String, String>();

		if (!TextUtils.isEmpty(provinceId) && !provinceId.equals(String.valueOf(-100))) {
			paramList.put("pid", provinceId);
		}

		if (!TextUtils.isEmpty(cityId)) {
			paramList.put("cid", cityId);
		}

		return paramList;
	}

	class HomeDataTask extends AsyncTask<Integer, Void, PagedResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected PagedResult doInBackground(Integer... params) {
			return requestHomeData(params);
		}
		
		
		@Override
		protected void onPostExecute(PagedResult result) {
			onHomeResponse(result);
		}


		protected PagedResult requestHomeData(Integer... params) {
			int requestCode = params[0];
			// Runs on the background thread; the region parameters are read from the activity
			// fields at this moment.
			PagedResult response = client.getCarList(5, requestCode, buildRequestParamList(), HomeActivity.this);
			return response;
		}

		protected void onHomeResponse(PagedResult response) {
			super.onPostExecute(response);

			// A null response or non-zero result code changes nothing on screen.
			if (response != null && response.result.code == 0) {
				List<CarInfoData> carlist = response.items;
				if (carlist != null && carlist.size() >= 1) {
					recommendTitle.setVisibility(View.VISIBLE);
				}else{
					// 当前地区无车源时切换为全国并重新加载；已是全国时不再重复加载
					recommendTitle.setVisibility(View.VISIBLE);
					// The guard stops the reload loop: once province is "-100" and city is empty,
					// a second empty result does not trigger another fetch.
					if (!(provinceId.equals("-100") && TextUtils.isEmpty(cityId))) {
						SharedPreferences.Editor editor = App.choiceTypePrefs.edit();
						editor.putString("cityid", "");
						editor.putString("Provinceid", "-100");
						editor.commit();
						loadCityPrefs();
						reloadHomeData();
					}
				}
				
				// response.currentPage is passed as the request code, so only page 1 updates the
				// list.
				onHomeDataLoaded(carlist, response.currentPage);
			}
		}
	}
}
