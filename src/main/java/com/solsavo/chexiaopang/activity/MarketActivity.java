/*
 * Shows a paged, filterable list of car listings in market mode, with a province selector, brand,
 * price and "more" filter popups, an ad header and a footer that offers loading more or reports an
 * empty list. At startup the filter option arrays load in a background task, and the cached list
 * and its last query time are read from storage. Page 1 is fetched only when that cache is empty,
 * unreadable or older than half an hour. Every filter or province change reloads page 1 through
 * refreshList; later pages go through loadNextPage, and the loading flag keeps these from
 * overlapping. Successful unfiltered page-1 results are saved as the new cache under code 1989902,
 * which loadLocalList reads back on the next start.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.ResponseData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketActivity extends BaseActivity {

    /**
     * Paging state copied from each successful PagedResult; hasMorePages picks the footer type in
     * updateFooter, and loadNextPage requests currentPage + 1.
     */
    int currentPage = 1;
    int totalPages = 1;
    boolean hasMorePages = false;

    /**
     * Set by loadLocalList: true when the cache is empty, its timestamp can't be read, or it is
     * older than 0.5 hours; onCreate fetches page 1 only when it is true.
     */
    boolean needsRefresh = false;

    /**
     * True from refreshList or loadNextPage until onPageLoaded runs; it stops a second next-page
     * load and keeps the price and more popups closed mid-request.
     */
    boolean loading = false;

    /**
     * Each index points into the matching text/value list below; 0 is the "no filter" entry, which
     * buildQueryParams leaves out of the request.
     */
    int priceIndex = 0;
    int moreCategoryIndex = 0;
    int tradeIndex = 0; // 0 不限, 1 按交易, 2 按用户
    int yearIndex = 0; //车龄
    int paifangIndex = 0;//排放

    PinpaiData selectedBrand = null;
    ChexiData selectedSeries = null;

    /**
     * Filled by LoadFilterOptionsTask and null until it runs; text and value lists at the same
     * index describe the same option.
     */
    ArrayList<String> priceTexts = null;
    ArrayList<String> priceValues = null;
    ArrayList<String> moreTexts = null;
    ArrayList<Integer> filterIndexes = null;
    ArrayList<String> moreTradeTexts = null;
    ArrayList<String> moreTradeValues = null;
    ArrayList<String> yearTexts = null;
    ArrayList<String> yearValues = null;
    ArrayList<String> paifangTexts= null;
    ArrayList<String> paifangValues = null;

    UserInfoData userInfo;

    TextView brandText, priceText, moreText,emptyText;

    /**
     * Parallel '#'-joined lists of province ids and names, for example ids "3#7" with two names,
     * kept in sync by onActivityResult.
     */
    String cityNames = "";
    String cityIds = "";

    PullToRefreshListView listView;
    CarListAdapter2 listAdapter;
    View footerView;
    ImageView adImageView;
    /**
     * Handed to each filter popup; its messages are handled by MarketMessageHandler, which is
     * built with this activity.
     */
    Handler uiHandler = new Handler(new MarketMessageHandler(this));

    ImageLoader imageLoader;

    DisplayImageOptions imageOptions;

    CarFilterPopup brandFilterPopup;
    PriceFilterPopup priceFilterPopup;
    MoreFilterPopup moreFilterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same placeholder drawable is used while loading, for an empty URI and on failure.
        imageOptions = createDisplayOptions(R.drawable.none);
        imageLoader = ImageLoaderUtil.initImageLoader(this);

        userInfo = share.getUserInfo();

        // Runs in the background, so for a moment after start the price and more popups refuse to
        // open with a "not completed" toast.
        new LoadFilterOptionsTask().execute();
        // The adapter exists before initViews because initViews attaches it to the list.
        listAdapter = new CarListAdapter2(this, true);

        setContentView(R.layout.main_carlist);

        // Must run before loadLocalList, which writes to listView and listAdapter.
        initViews();

        loadCityFilter();
        updateCityTitle();

        // Sets hasMorePages to true, so the footer built for cached items offers "load more"
        // before any page has been fetched.
        resetPaging();

        loadLocalList();

        // loadLocalList has just decided whether the cache is fresh enough to skip the network.
        if (needsRefresh) {
            refreshList(1);
        }

        super.getMyProvinceIds(userInfo);

        loadAdHeader();

        registerRefreshReceiver();
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, EXACTLY scales to the target view size, and
     * images fade in over 300 ms.
     */
    DisplayImageOptions createDisplayOptions(int resid) {
        return new DisplayImageOptions.Builder()
                .showStubImage(resid)
                .showImageForEmptyUri(resid)
                .showImageOnFail(resid)
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    /**
     * Reads this user's saved province ids and names; if either string is empty, both fall back to
     * the country region so ids and names stay paired.
     */
    void loadCityFilter() {
        cityIds = share.getMarketProvinceId(userInfo.id);
        cityNames = share.getMarketProvinceName(userInfo.id);
        if (TextUtils.isEmpty(cityIds) || TextUtils.isEmpty(cityNames)) {
            City c = RegionData.getCountryRegion();
            cityIds = String.valueOf(c.id);
            cityNames = c.area;
        }
    }

    /**
     * Joins the '#'-separated names with single spaces and skips empty parts; "A##B" gives "A B",
     * and an empty string gives an empty title.
     */
    void updateCityTitle() {
        String cityTitle = "";
        if (!TextUtils.isEmpty(cityNames)) {
            for (String name : cityNames.split("#")) {
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(cityTitle)) {
                        name = cityTitle + " " + name;
                    }
                } else {
                    name = cityTitle;
                }

                cityTitle = name;
            }
        }
        top_right_title.setText(cityTitle);
    }

    //显示页数清零
    void resetPaging() {
        currentPage = 1;
        totalPages = 1;
        hasMorePages = true;
    }

    /**
     * Wires the title bar and filter buttons to onClick, builds the ad header and configures the
     * pull-to-refresh list.
     */
    @SuppressLint("InlinedApi")
    void initViews() {
        super.initPublicControl();
        top_title.setVisibility(View.INVISIBLE);
        top_title.setText(R.string.foot_carlist);

        top_btn_left.setVisibility(View.VISIBLE);
        top_btn_left.setBackgroundResource(R.drawable.search_selector);
        top_btn_left.setOnClickListener(this);

        top_right_title.setVisibility(View.VISIBLE);
        top_right_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.head_icon_arrow, 0);
        top_right_title.setCompoundDrawablePadding(5);
        top_right_title.setOnClickListener(this);

        //顶部三个选项
        brandText = (TextView) findViewById(R.id.txt_filter_brand);
        priceText = (TextView) findViewById(R.id.txt_filter_price);
        moreText = (TextView) findViewById(R.id.txt_filter_more);

        brandText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        adImageView = new ImageView(this);

        // The header fills the list's width and takes its height from the carlist_ad_height
        // dimension.
        AbsListView.LayoutParams adLp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimensionPixelSize(R.dimen.carlist_ad_height));
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImageView.setClickable(true);
        adImageView.setLayoutParams(adLp);
        // loadAdHeader stores the shown AdData as this view's tag, where the click listener can
        // reach it.
        adImageView.setOnClickListener(new AdClickListener(this));

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        addAdHeader();

        listView.setAdapter(listAdapter);

        listView.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
        listView.setClickable(true);
        listView.setFocusable(true);

        listView.a(new PullRefreshListener(this));

        listView.setOnItemClickListener(new CarItemClickListener(this));

        listView.a(new LoadMoreScrollListener(this));
    }

    /**
     * Shows the current ad in the header and keeps the AdData as its tag; with no ad, the header
     * is removed. Any error, including running out of memory while decoding, is only printed, so a
     * broken ad never stops the screen from loading.
     */
    void loadAdHeader() {
        try {
            AdData adData = AdComm.getTrade3Ad(this, share);
            if (adData != null) {
                imageLoader.displayImage(adData.image, adImageView, imageOptions);
                adImageView.setTag(adData);
            } else {
                ListView lv = (ListView) listView.getRefreshableView();
                // adImageView is the only header added in this class, so removing it when any
                // header exists hides the ad.
                if (lv.getHeaderViewsCount() > 0) {
                    lv.removeHeaderView(adImageView);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the cache is stale, labels the list with the cache time and shows the cached
     * items. Query time and items are stored under the same code 1989902 that LoadPageTask writes
     * after an unfiltered page-1 load.
     */
    void loadLocalList() {
        needsRefresh = true;
        String updateTime = "null";
        try {
            String oldUpdateTime = share.getQueryTimeFormatted(userInfo.id,
                    1989902,
                    "yyyy-MM-dd HH:mm:ss");
            // Turns the stored "yyyy-MM-dd HH:mm:ss" time into friendly text; if parsing throws,
            // the catch below shows "null" and forces a refresh.
            updateTime = DateFormatter.formatFriendly(DateFormatter.parseDate(oldUpdateTime, "yyyy-MM-dd HH:mm:ss"));

            // distance
            String nowTime = AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            double hours = AppUtils.hoursBetween(oldUpdateTime, nowTime);

            // Half an hour is the limit: a cache written 20 minutes ago gives 0.33 hours and skips
            // the network, while one written 40 minutes ago gives 0.67 and refreshes.
            if (hours > 0.5)
                needsRefresh = true;
            else
                needsRefresh = false;

        } catch (Exception e) {
            e.printStackTrace();
            updateTime = "null";
            needsRefresh = true;
        }

        listView.setLastUpdatedLabel(getString(R.string.update_by) + updateTime);

        List<CarInfoData> items = App.getInstance().loadCachedItemsI(userInfo.id);
        listAdapter.setCars(items);

        // Cached items get a footer now; an empty or null cache forces a network load instead.
        if (items != null && items.size() > 0) {
            updateFooter();
        } else {
            needsRefresh = true;
        }
    }

    /**
     * Sets loading before the task starts, so overlapping requests and filter popups are held off
     * until onPageLoaded clears it.
     */
    void refreshList(int page) {
        loading = true;
        listView.c(true);
        loadPage(page);
    }

    /**
     * Each call starts its own LoadPageTask with the page number as the only argument.
     */
    void loadPage(int page) {
        new LoadPageTask().execute(page);
    }

    /**
     * Turns the footer into a spinner with loading text and asks for the page after currentPage.
     * It reads footerView, so updateFooter must already have inflated one.
     */
    void loadNextPage() {
        if (!loading) {
            TextView text = (TextView) footerView.findViewById(R.id.txt_list_footer_title);
            text.setText(R.string.loading_data);
            footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
            loading = true;
            loadPage(currentPage + 1);
        }
    }

    void addAdHeader() {
        ListView lv = (ListView) listView.getRefreshableView();
        lv.addHeaderView(adImageView);
    }

    /**
     * Rebuilds the footer from the current state: no more pages and an empty adapter gives the
     * empty-list message, more pages give a clickable load-more footer, and a last page that has
     * items gives no footer. For example, page 3 of 3 with items leaves the list without a footer.
     */
    void updateFooter() {
        ListView lv = (ListView) listView.getRefreshableView();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (footerView != null && lv.getFooterViewsCount() >= 0) {
            lv.removeFooterView(footerView);
        }

        if (!hasMorePages && listAdapter != null && listAdapter.getCount() == 0) {
            footerView = inflater.inflate(R.layout.listview_isnull, null);

            emptyText = (TextView) footerView.findViewById(R.id.txt_isnull);
            emptyText.setText(R.string.index_isnull_text);
            lv.addFooterView(footerView);// 添加页脚
        } else if (hasMorePages) {
            footerView = inflater.inflate(R.layout.listview_footer, null);
            footerView.findViewById(R.id.ll_more).setOnClickListener(new LoadMoreFooterClickListener(this));
            TextView text = (TextView) footerView.findViewById(R.id.txt_list_footer_title);
            text.setText(R.string.loading_more);
            lv.addFooterView(footerView);
        }
    }

    /**
     * Puts every filter back to "no filter", restores the three default labels and reloads page 1;
     * the province selection is kept.
     */
    void resetFilters() {
        priceIndex = 0;
        moreCategoryIndex = 0;
        tradeIndex = 0;
        yearIndex =0;
        paifangIndex =0;
        selectedBrand = null;
        selectedSeries = null;
        brandText.setText(R.string.filter_top_brand);
        priceText.setText(R.string.filter_top_price);
        moreText.setText(R.string.filter_top_more);
        refreshList(1);
    }

    /**
     * A series takes precedence and is shown as "brand/series"; ids of 0 or less count as no
     * selection.
     */
    void updateBrandText() {
        if (selectedSeries != null && selectedSeries.id > 0) {
            brandText.setText(selectedBrand.name + "/" + selectedSeries.name);
        } else if (selectedBrand != null && selectedBrand.id > 0) {
            brandText.setText(selectedBrand.name);
        } else {
            brandText.setText(R.string.filter_top_brand);
        }
        refreshList(1);
    }

    /**
     * Trade, year and emission all write the same moreText label, so it shows whichever of them
     * was updated last.
     */
    void updateMoreText() {
        if (tradeIndex == 0) {
            moreText.setText(R.string.filter_top_more);
        } else {
            moreText.setText(moreTradeTexts.get(tradeIndex));
        }
        refreshList(1);
    }

    void updateYearText(){
        if (yearIndex == 0) {
            moreText.setText(R.string.filter_top_more);
        } else {
            moreText.setText(yearTexts.get(yearIndex));
        }
        refreshList(1);
    }

    void updatePaifangText(){
        if (paifangIndex == 0) {
            moreText.setText(R.string.filter_top_more);
        } else {
            moreText.setText(paifangTexts.get(paifangIndex));
        }
        refreshList(1);
    }

    /**
     * Index 0 shows the default "price" label; each update then reloads from page 1.
     */
    void updatePriceText() {
        if (priceIndex == 0) {
            priceText.setText(R.string.filter_top_price);
        } else {
            priceText.setText(priceTexts.get(priceIndex));
        }

        refreshList(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn_left:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.top_right_title:
                // Parses the '#'-separated ids; if an entry is not a number, parsing stops there
                // and the ids read before it are still sent.
                ArrayList<Integer> provinceIds = new ArrayList<Integer>();
                try {
                    for (String s : cityIds.split("#")) {
                        if (!TextUtils.isEmpty(s)) {
                            provinceIds.add(Integer.parseInt(s));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Passes the current provinces, a limit of 5, a required selection and a country
                // option; the result comes back to onActivityResult under request code 10007.
                Intent i = new Intent(this, BigCityActivity.class);
                i.putIntegerArrayListExtra("__extra_provinceids", provinceIds);
                i.putExtra("__extra_citymax", 5);
                i.putExtra("__extra_required", true);
                i.putExtra("__extra_has_country", true);
                startActivityForResult(i, 10007);
                break;
            case R.id.txt_filter_brand:
                if (brandFilterPopup != null) {
                    brandFilterPopup.dismissPopup();
                }
                // A new brand popup replaces any open one; unlike price and more, this one opens
                // even while a load is running.
                brandFilterPopup = new CarFilterPopup(this, uiHandler, selectedBrand, selectedSeries);
                brandFilterPopup.togglePopup(brandText);
                break;
            case R.id.txt_filter_price: {
                // The price and more popups stay closed during a load and until
                // LoadFilterOptionsTask has filled their lists.
                if (loading) {
                    showToastInfo(getString(R.string.data_refresh));
                    return;
                }

                if (priceTexts == null || priceTexts.size() <= 0) {
                    showToastInfo(getString(R.string.data_init_not_completed));
                    return;
                }

                if (priceFilterPopup != null)
                    priceFilterPopup.dismissPopup();
                priceFilterPopup = new PriceFilterPopup(this, uiHandler, priceTexts, priceIndex);
                priceFilterPopup.togglePopup(priceText);
                break;
            }
            case R.id.txt_filter_more: {
                if (loading) {
                    showToastInfo(getString(R.string.data_refresh));
                    return;
                }

                if (moreTexts == null || moreTexts.size() <= 0) {
                    showToastInfo(getString(R.string.data_init_not_completed));
                    return;
                }

                // Three sub-lists in the order trade, year, emission; the index list below follows
                // the same order.
                ArrayList<ArrayList<String>> moreStringArrayList = new ArrayList<>();
                moreStringArrayList.add(moreTradeTexts);
                moreStringArrayList.add(yearTexts);
                moreStringArrayList.add(paifangTexts);

                ArrayList<Integer> moreIndexArrayList = new ArrayList<>();
                moreIndexArrayList.add(tradeIndex);
                moreIndexArrayList.add(yearIndex);
                moreIndexArrayList.add(paifangIndex);
                if (moreFilterPopup != null) {
                    moreFilterPopup.dismissPopup();
                }

                moreFilterPopup = new MoreFilterPopup(this, uiHandler, moreTexts, moreStringArrayList, moreCategoryIndex, moreIndexArrayList);
                moreFilterPopup.togglePopup(moreText);
                break;
            }
        }
    }

    /**
     * Page 1 replaces the list and clears it even when the result is empty; later pages only
     * append non-empty results. Either way the footer is rebuilt from the new state.
     */
    void applyPageResult(List<CarInfoData> result, int pageIndex) {
        if (pageIndex == 1) {
            listAdapter.clear();
            if (result != null && result.size() > 0) {
                listAdapter.setCars(result);
            }
        } else {
            if (result != null && result.size() > 0) {
                listAdapter.addCars(result);
            }
        }

        updateFooter();
    }

    /**
     * Always sends market=1 and adds a key only for filters above index 0. Trade index 1 sends
     * trade=1 and index 2 sends fids with the current user's id.
     */
    Map<String, String> buildQueryParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("market", String.valueOf(1));

        if (priceIndex > 0) {
            map.put("price", priceValues.get(priceIndex));
        }

        if (tradeIndex > 0) {
            if (tradeIndex ==1) {
                map.put("trade", String.valueOf(1));
            } else if(tradeIndex ==2){
                map.put("fids", String.valueOf(userInfo.id));
            }
        }
        if (yearIndex > 0) {
            map.put("cheling", yearValues.get(yearIndex));
        }
        if (paifangIndex > 0) {
            map.put("paifang", paifangValues.get(paifangIndex));
        }

        // A chosen series overrides the brand, so only one of chexi or pinpai is ever sent.
        if (selectedSeries != null && selectedSeries.id > 0) {
            map.put("chexi", String.valueOf(selectedSeries.id));
        } else if (selectedBrand != null && selectedBrand.id > 0) {
            map.put("pinpai", String.valueOf(selectedBrand.id));
        }

        // The '#'-joined id string is sent unchanged as pid, for example "3#7"; an empty string or
        // exactly "-100" sends no pid.
        if (!TextUtils.isEmpty(cityIds) && !cityIds.equals(String.valueOf(-100))) {
            map.put("pid", cityIds);
        }

        return map;
    }

    /**
     * getCarList takes a list of parameter maps, so the single map is wrapped.
     */
    List<Map<String, String>> buildQueryParamList() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = buildQueryParams();
        list.add(map);
        return list;
    }

    /**
     * Covers price, more and brand filters but not the province, so LoadPageTask caches page 1 for
     * whatever provinces are selected.
     */
    boolean hasActiveFilter() {
        return priceIndex > 0 || tradeIndex > 0 || yearIndex > 0 || paifangIndex > 0 ||
                (selectedBrand != null && selectedBrand.id > 0)
                || (selectedSeries != null && selectedSeries.id > 0);
    }

    /**
     * Copies the filter string arrays from resources into the option lists; moreTexts holds the
     * category names the more popup shows.
     */
    class LoadFilterOptionsTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            //价格
            priceTexts = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.filter_price_text)));
            priceValues = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.filter_price_value)));

            //交易
            moreTradeTexts = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.market_filter_more_source_text)));
            moreTradeValues = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.market_filter_more_source_value)));

            //车龄
            yearTexts = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.filter_nianxian_text)));
            yearValues = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.filter_nianxian_value)));
            //排放
            paifangTexts = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.filter_paifang_text)));
            paifangValues = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.filter_paifang_value)));

            moreTexts = new ArrayList<String>(Arrays.asList(getResources().
                    getStringArray(R.array.filter_more_text)));

            return null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    class LoadPageTask extends AsyncTask<Integer, Void, PagedResult> {

        /**
         * The blocking dialog appears only when the list is empty; otherwise the list's own
         * refresh or footer indicator shows progress.
         */
        protected void onPreExecute() {
            if (listAdapter == null || listAdapter.getCount() <= 0) {
                openLoadDialog(getString(R.string.loading_data));
            }
            super.onPreExecute();
        }

        protected PagedResult doInBackground(Integer... args) {
            int pageIndex = args[0];

            // Requests CounterDefaults.DEFAULT_COUNT items per page with the current filters.
            PagedResult result = client.getCarList(
                    CounterDefaults.DEFAULT_COUNT,
                    pageIndex,
                    buildQueryParamList(),
                    MarketActivity.this);

            if (result != null && result.result != null
                    && result.result.code == 0) {
                // Only a successful, unfiltered page 1 becomes the cache: the query time and items
                // are saved under 1989902 and the items are also kept in App.
                if (result.currentPage == 1 && !hasActiveFilter()) {
                    // empty filter
                    share.saveQueryTime(userInfo.id, 1989902);

                    List<CarInfoData> data = result.items;
                    ResponseData response = new ResponseData();
                    response.code = 1989902;
                    response.data = data;
                    share.saveCarListItem(userInfo.id, response);
                    App.getInstance().setCachedItemsI(data);
                }
            }

            return result;
        }

        protected void onPostExecute(PagedResult result) {
            onPageLoaded(result);
        }

        /**
         * Clears the loading state and progress UI first, whatever the outcome. A null result, or
         * one without a result block, leaves the list and footer untouched.
         */
        protected void onPageLoaded(PagedResult result) {
            loading = false;
            listView.onRefreshComplete();
            closeLoadDialogMsg();

            if (result != null && result.result != null) {
                if (result.result.code == 0) {

                    String updateTime = "null";
                    try {
                        // Formats the current time and parses it back so the label uses the same
                        // friendly format as loadLocalList.
                        updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
                        updateTime = DateFormatter.formatFriendly(DateFormatter.parseDate(updateTime, "yyyy-MM-dd HH:mm:ss"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateTime = "null";
                    }
                    listView.setLastUpdatedLabel(getString(R.string.update_by) + updateTime);

                    currentPage = result.currentPage;
                    totalPages = result.totalPages;

                    List<CarInfoData> carArray = result.items;
                    // Page 2 of 5 leaves more pages, while page 5 of 5, or a null item list, ends
                    // paging.
                    if (carArray != null && currentPage < totalPages)
                        hasMorePages = true;
                    else
                        hasMorePages = false;

                    applyPageResult(carArray, result.currentPage);
                } else {
                    // Shows the server's text, and rebuilding the footer clears the "loading"
                    // state that loadNextPage set.
                    showToastInfo(result.result.text);
                    updateFooter();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds both '#'-joined strings from the returned province ids and skips ids that
        // RegionData doesn't know. An empty selection saves empty strings, so no pid is sent now
        // and loadCityFilter falls back to the country region on the next start.
        if (resultCode == RESULT_OK && requestCode == 10007) {
            cityNames = "";
            cityIds = "";
            ArrayList<Integer> newCityIds = data.getIntegerArrayListExtra("__extra_provinceids");
            if (newCityIds != null && newCityIds.size() > 0) {
                for (Integer n : newCityIds) {
                    City c = RegionData.getProvinceById(n);
                    if (c != null) {
                        if (TextUtils.isEmpty(cityIds)) {
                            cityIds = String.valueOf(c.id);
                        } else {
                            cityIds += "#" + String.valueOf(c.id);
                        }
                    }
                    if (c != null) {
                        if (TextUtils.isEmpty(cityNames)) {
                            cityNames = c.area;
                        } else {
                            cityNames += "#" + c.area;
                        }
                    }
                }
            }

            // Saved per user and read back by loadCityFilter, then the title is updated and page 1
            // is reloaded.
            share.saveMarketProvince(userInfo.id, cityIds, cityNames);
            updateCityTitle();
            refreshList(1);
        }
    }


    /**
     * Receives "chexiaopang.refresh_ad_sub" broadcasts; registerRefreshReceiver registers it at
     * the end of onCreate, and onDestroy unregisters it.
     */
    private BroadcastReceiver refreshReceiver = new RefreshAdReceiver(this);

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("chexiaopang.refresh_ad_sub");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate failed before registering, so the exception is caught here.
        try {
            if (refreshReceiver != null) {
                unregisterReceiver(refreshReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
