/*
 * Shows a pull-to-refresh list of car listings that can be narrowed by brand/series, price, a
 * "more" group (source, age, displacement) and a region choice. onCreate reads the saved filter
 * choices from shared preferences and starts background tasks that load the filter option arrays
 * and a header list. It then builds the views and lets applyFilters decide whether to show the
 * cached first page or fetch page 1. Filter changes usually end in loadPage(1), which runs
 * LoadCarListTask. That task turns the current filter fields into request parameters, caches an
 * unfiltered first page, and on completion updates the paging fields, the adapter and the footer.
 * The shared loading flag stops loadMore and the price and "more" popups from starting while a
 * request is in flight.
 */
package com.solsavo.chexiaopang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.adapter.CarListAdapter4;
import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.JpData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.ResponseData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChexiDao;
import com.solsavo.chexiaopang.database.PinpaiDao;
import com.solsavo.chexiaopang.service.RecordSubmitTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarListActivity extends BaseActivity {

    PullToRefreshListView pullRefreshList;
    CarListAdapter2 listAdapter;
    /**
     * Page numbers as reported by the server after each load; loadMore asks for currentPage + 1,
     * and hasMore is true only while currentPage < totalPages.
     */
    int currentPage = 1;
    int totalPages = 1;
    View footerView;
    TextView emptyTextView;
    /**
     * Drives updateFooter: true shows the "load more" footer, false with an empty adapter shows
     * the empty-list notice.
     */
    boolean hasMore = false;
    ImageView adImageView;
    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;
    TextView top_brand;
    TextView top_price;
    TextView top_more;
    /**
     * Set by applyFilters during onCreate; when true, onCreate fetches page 1 instead of relying
     * only on the cached list.
     */
    boolean needRefresh = false;
    // 价格
    int PriceNum = 0;
    // 更多
    int leftposition = 0;
    /**
     * Selected index in the source, age and displacement option lists respectively; 0 means no
     * choice, and leftposition says which of the three a saved "rightposition" preference applies
     * to.
     */
    int rightposition2 = 0;
    int rightposition3 = 0;
    int rightposition4 = 0;

    /**
     * The popups built in onClick receive this handler.
     */
    Handler handler = new Handler(new CarListMessageHandler(this));

    // 品牌
    PinpaiData PinpaiItem = null;
    /**
     * When its id is above 0, the series takes priority over the brand in both the request
     * parameters and the brand label.
     */
    ChexiData ChexiItem = null;
    // 价格
    ArrayList<String> priceText = null;
    /**
     * Parallel to priceText: the same index gives the label shown and the value sent as the
     * "price" parameter.
     */
    ArrayList<String> priceValue = null;
    // 更多
    ArrayList<String> moreText = null;
    ArrayList<Integer> moreselectedId = null;
    // 来源
    ArrayList<String> t1Text = null;
    ArrayList<String> n1Value = null;
    // 年限
    ArrayList<String> t2Text = null;
    /**
     * n2Value and n3Value are indexed by rightposition3 and rightposition4 to produce the
     * "cheling" and "paifang" parameters.
     */
    ArrayList<String> n2Value = null;
    // 排放
    ArrayList<String> t3Text = null;
    ArrayList<String> n3Value = null;

    /**
     * '#'-joined lists of region names and ids, e.g. "3#7"; updateTopTitle and buildRequestParams
     * split or pass them as they are, and a provinceIds of "-100" is left out of the request.
     */
    String provinceNames = "";
    String provinceIds = "";
    String cityNames = "";
    String cityIds = "";

    // 首选项保存的值
    // 价格
    SharedPreferences pricePrefs = App.choicePriceprefs;
    // 品牌
    SharedPreferences prefrences = App.choiceChexiPrefs;
    // 更多信息
    SharedPreferences nianxianPrefs = App.choiceYearPrefs;

    // 更多信息
    String brand_brit = "";
    /**
     * Raw saved choices: brand_brit comes from the "pinpai" key, nianxian_brand from "chexi",
     * price_value from "price" and price_index_value from the year preferences' "year" key; empty
     * means nothing was saved.
     */
    String price_value = "";
    String price_index_value = "";
    String nianxian_brand = "";

    // 价格的索引
    int price_index = 0;

    /**
     * Its id keys the cached list, the query time and the saved regions, and its session id goes
     * with the header-list and record requests.
     */
    UserInfoData userInfo;
    /**
     * Filled by LoadHeaderAdTask and shown in the list nested inside headerView.
     */
    List<JpData> carList = new ArrayList<JpData>();
    View headerView;
    ListView carListView;
    CarListAdapter4 carAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same placeholder drawable serves as the stub, the empty-URI image and the failure
        // image.
        imageOptions = buildImageOptions(R.drawable.none);

        imageLoader = ImageLoaderUtil.initImageLoader(this);

        userInfo = share.getUserInfo();
        // All saved choices are read before initViews and applyFilters, which compare them with
        // the in-memory filter state.
        brand_brit = prefrences.getString("pinpai", "");
        nianxian_brand = prefrences.getString("chexi", "");
        price_value = pricePrefs.getString("price", "");
        price_index_value = nianxianPrefs.getString("year", "");
        price_index = pricePrefs.getInt("index", 0);

        // Runs in the background; until it finishes, priceText and moreText are null and the price
        // and "more" buttons show a "not completed" toast instead of a popup.
        new LoadFilterOptionsTask().execute();
        new LoadHeaderAdTask().execute();

        // Must exist before initViews, which attaches it to the pull-to-refresh list.
        listAdapter = new CarListAdapter2(this, true);

        setContentView(R.layout.main_carlist);

        // Order matters: views and the region strings must be ready before the title is built and
        // before applyFilters touches pullRefreshList and listAdapter.
        initViews();
        loadRegionInfo();
        updateTopTitle();
        resetPaging();
        applyFilters();

        // applyFilters sets needRefresh when the cached list is older than 0.5 (in hoursBetween
        // units), when the cache time can't be read, or when the cached list is empty.
        if (needRefresh) {
            loadPage(1);
        }
        super.getMyProvinceIds(userInfo);
        // Paired with the unregister call in onDestroy.
        registerRefreshReceiver();
    }

    /**
     * Builds image options with disk caching, exact scaling and RGB_565 bitmaps, which use 2 bytes
     * per pixel instead of 4 for ARGB_8888, plus a 300 ms fade-in.
     */
    DisplayImageOptions buildImageOptions(int imageRes) {
        return new DisplayImageOptions.Builder().showStubImage(imageRes)
                .showImageForEmptyUri(imageRes).showImageOnFail(imageRes).resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * Copies the '#'-joined region names and ids for the current user from BaseActivity helpers
     * into this activity's fields.
     */
    void loadRegionInfo() {
        provinceIds = super.getMyProvinceIds(userInfo);
        provinceNames = super.getMyProvinceNames(userInfo);
        cityNames = super.getMyCityNames(userInfo);
        cityIds = super.getMyCityIds(userInfo);
    }

    /**
     * Joins the non-empty '#' pieces of provinceNames and then cityNames with single spaces, e.g.
     * "A#B" and "#C" give "A B C"; skipping empty pieces keeps leading or doubled '#' from adding
     * extra spaces.
     */
    void updateTopTitle() {
        String title = "";
        String[] parts;
        if (!TextUtils.isEmpty(provinceNames)) {
            parts = provinceNames.split("#");
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    if (!TextUtils.isEmpty(title)) title = title + " " + part;
                    else title = part;
                }
            }
        }
        if (!TextUtils.isEmpty(cityNames)) {
            parts = cityNames.split("#");
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    if (!TextUtils.isEmpty(title)) title = title + " " + part;
                    else title = part;
                }
            }
        }
        top_right_title.setText(title);
    }

    /**
     * Returns paging to page 1 of 1 with hasMore set, so the next updateFooter shows the "load
     * more" footer.
     */
    void resetPaging() {
        currentPage = 1;
        totalPages = 1;
        hasMore = true;
    }

    /**
     * Sets up the top bar, the three filter buttons, the inflated header (top ad image plus nested
     * list) and the pull-to-refresh list with its listeners.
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
        top_right_title.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.head_icon_arrow, 0);
        top_right_title.setCompoundDrawablePadding(5);
        top_right_title.setOnClickListener(this);

        top_brand = (TextView) findViewById(R.id.txt_filter_brand);
        top_price = (TextView) findViewById(R.id.txt_filter_price);
        top_more = (TextView) findViewById(R.id.txt_filter_more);
        top_brand.setOnClickListener(this);
        top_price.setOnClickListener(this);
        top_more.setOnClickListener(this);

        // 广告控件
        adImageView = new ImageView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.carlist_ad_height));
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImageView.setClickable(true);
        adImageView.setLayoutParams(layoutParams);
        adImageView.setOnClickListener(new CarListAdClickListener(this));
        // Inflated with no parent; it holds the top ad image and the nested ListView that
        // LoadHeaderAdTask fills.
        headerView = LayoutInflater.from(this).inflate(R.layout.car_list_top_layout, null);
        final ImageView newadimageview = (ImageView) headerView.findViewById(R.id.new_img_ad);
        carListView = (ListView) headerView.findViewById(R.id.list);
        // 初始化广告
        AdData adData = null;
        // OutOfMemoryError is an Error rather than an Exception, so it needs its own catch; on
        // either failure the image stays visible with no tag.
        try {
            adData = AdComm.getTrade1Ad(this, share);
            if (adData != null) {
                imageLoader.displayImage(adData.image, newadimageview, imageOptions);
                newadimageview.setTag(adData);
            } else {
                newadimageview.setVisibility(View.GONE);
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        newadimageview.setOnClickListener(new CarListImageAdClickListener(this, newadimageview));
        carListView.setOnItemClickListener(new CarListItemClickListener2(this));
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        addListHeader();
        pullRefreshList.setAdapter(listAdapter);
        pullRefreshList.setMode(com.handmark.pulltorefresh.library.g.b_2.f);
        pullRefreshList.setClickable(true);
        pullRefreshList.setFocusable(true);
        pullRefreshList.a(new CarListRefreshListener(this));
        pullRefreshList.setOnItemClickListener(new CarListItemClickListener(this));
        pullRefreshList.a(new CarListScrollListener(this));
    }

    /**
     * Reloads the trade ad into adImageView; when there is no ad, it removes that view from the
     * list's headers, but only if the list has any header.
     */
    void refreshAd() {
        try {
            AdData adData = AdComm.getTrade1Ad(this, share);
            if (adData != null) {
                imageLoader.displayImage(adData.image, adImageView, imageOptions);
                adImageView.setTag(adData);
            } else {
                ListView list = (ListView) pullRefreshList.getRefreshableView();
                if (list.getHeaderViewsCount() > 0) {
                    list.removeHeaderView(adImageView);
                }
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from onCreate. It sets the "last updated" label, applies each saved filter group
     * to the in-memory state, and shows the cached unfiltered list where a group is "unrestricted"
     * or nothing was saved. needRefresh ends up true if the cache is stale, unreadable or empty.
     * The update* methods it may call each end with loadPage(1).
     */
    void applyFilters() {
        // 全部查找刷新
        needRefresh = true;
        String timeRel;
        try {
            // 1989896 is the same key LoadCarListTask uses when it caches the first page, so this
            // reads the time of the last cached fetch; a result above 0.5 from hoursBetween marks
            // the cache as stale.
            String time = share.getQueryTimeFormatted(userInfo.id, 1989896, "yyyy-MM-dd HH:mm:ss");
            timeRel = DateFormatter.formatFriendly(
                    DateFormatter.parseDate(time, "yyyy-MM-dd HH:mm:ss"));
            double h = AppUtils.hoursBetween(time,
                    AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            if (h > 0.5)
                needRefresh = true;
            else
                needRefresh = false;
        } catch (Exception e) {
            // Any failure here, such as a missing time, a parse error or a null userInfo, shows
            // "null" in the label and forces a refresh.
            e.printStackTrace();
            timeRel = "null";
            needRefresh = true;
        }
        pullRefreshList.setLastUpdatedLabel(getString(R.string.update_by) + timeRel);

        // 搜索是否选择了车源类型
        if (!price_index_value.equals("")) {
            if (price_index_value.equals("不限")) {
                List<CarInfoData> cachedCars = App.getInstance().loadCachedItemsH(userInfo.id);
                listAdapter.setCars(cachedCars);
                // A null or empty cache leaves the adapter without rows and forces a page-1 fetch
                // in onCreate instead of showing a footer.
                if (cachedCars != null && cachedCars.size() > 0)
                    updateFooter();
                else
                    needRefresh = true;
            } else {
                // 根据选择车源进行车源类型显示并刷新
                int n1 = App.choiceYearPrefs.getInt("leftposition", 0);
                if (!String.valueOf(n1).equals("")) {
                    leftposition = App.choiceYearPrefs.getInt("leftposition",
                            0);
                    // 更多
                    int n5 = App.choiceYearPrefs.getInt("rightposition", 0);
                    // leftposition 0, 1 and 2 select the source, age and displacement index; the
                    // label is updated and a reload started only if the saved position differs
                    // from the current one, which at onCreate is always 0.
                    if (leftposition == 0) {
                        if (rightposition2 != n5) {
                            rightposition2 = n5;
                            updateMoreSourceText();
                        }
                    } else if (leftposition == 1) {
                        if (rightposition3 != n5) {
                            rightposition3 = n5;
                            updateYearText();
                        }
                    } else if (leftposition == 2) {
                        if (rightposition4 != n5) {
                            rightposition4 = n5;
                            updateDisplacementText();
                        }
                    }
                }
            }
        }
        // A saved brand equal to "所有车系" shows the cache; otherwise the stored brand and series
        // from the DAOs replace the current ones when either id differs.
        if (!brand_brit.equals("")) {
            if (brand_brit.equals("所有车系")) {
                List<CarInfoData> cachedCars = App.getInstance().loadCachedItemsH(userInfo.id);
                listAdapter.setCars(cachedCars);
                if (cachedCars != null && cachedCars.size() > 0)
                    updateFooter();
                else
                    needRefresh = true;
            } else {
                if (PinpaiDao.getInstance(this).load() != null) {
                    PinpaiData newNinpai = PinpaiDao.getInstance(this).load();
                    ChexiData newChexi = ChexiDao.getInstance(this).load();
                    // Nulls are replaced with BrandLookup defaults on both sides, so the id
                    // comparison below never dereferences null and a saved choice equal to the
                    // default causes no reload.
                    if (PinpaiItem == null) {
                        PinpaiItem = BrandLookup.defaultPinpai();
                    }
                    if (newNinpai == null) {
                        newNinpai = BrandLookup.defaultPinpai();
                    }
                    if (ChexiItem == null) {
                        ChexiItem = BrandLookup.defaultChexi(PinpaiItem);
                    }
                    if (newChexi == null) {
                        newChexi = BrandLookup.defaultChexi(newNinpai);
                    }
                    if (PinpaiItem.id != newNinpai.id || ChexiItem.id != newChexi.id) {
                        PinpaiItem = newNinpai;
                        ChexiItem = newChexi;
                        updateBrandText();
                    }
                }
            }
        }
        // A saved price of "不限" shows the cache; otherwise the saved index becomes PriceNum, and
        // the label is updated and a reload started if it changed.
        if (!price_value.equals("")) {
            if (price_value.equals("不限")) {
                List<CarInfoData> cachedCars = App.getInstance().loadCachedItemsH(userInfo.id);
                listAdapter.setCars(cachedCars);
                if (cachedCars != null && cachedCars.size() > 0)
                    updateFooter();
                else
                    needRefresh = true;
            } else {
                // 价格控件保存的数据
                if (price_index != PriceNum) {
                    PriceNum = price_index;
                    updatePriceText();
                }
            }
        }
        // This case needs all three of the price, "chexi" and "year" strings to be empty; only
        // then does the cached unfiltered list fill the adapter.
        if (price_value.equals("") && nianxian_brand.equals("")
                && price_index_value.equals("")) {
            List<CarInfoData> cachedCars = App.getInstance().loadCachedItemsH(userInfo.id);
            listAdapter.setCars(cachedCars);
            if (cachedCars != null && cachedCars.size() > 0)
                updateFooter();
            else
                needRefresh = true;
        }
    }

    /**
     * Sets loading before starting the task, so loadMore and the price and "more" popups back off
     * until LoadCarListTask.onPostExecute clears it; it also refreshes the header list each time.
     */
    void loadPage(int pageNo) {
        loading = true;
        pullRefreshList.c(true);
        new LoadCarListTask().execute(pageNo);
        new LoadHeaderAdTask().execute();
    }

    /**
     * Fetches only the car list, without reloading the header list; loadMore uses it and sets
     * loading itself.
     */
    void fetchPage(int pageNo) {
        new LoadCarListTask().execute(pageNo);
    }

    boolean loading = false;

    /**
     * Does nothing while a load is running; otherwise it switches the footer to its progress state
     * and requests the next page, e.g. page 3 after page 2 of 5.
     */
    void loadMore() {
        if (!loading) {
            TextView txtFooter = (TextView) footerView
                    .findViewById(R.id.txt_list_footer_title);
            txtFooter.setText(R.string.loading_data);
            footerView.findViewById(R.id.progress_more).setVisibility(
                    View.VISIBLE);
            loading = true;
            fetchPage(currentPage + 1);
        }
    }

    void addListHeader() {
        ListView list = (ListView) pullRefreshList.getRefreshableView();
        list.addHeaderView(headerView);
    }

    /**
     * Always removes the previous footer first, then adds the empty-list notice when no more pages
     * exist and the adapter is empty, or the clickable "load more" footer when hasMore is set.
     * With neither, e.g. the last page of a non-empty list, no footer is added.
     */
    void updateFooter() {
        ListView list = (ListView) pullRefreshList.getRefreshableView();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (footerView != null && list.getFooterViewsCount() >= 0) {
            list.removeFooterView(footerView);
        }
        if (!hasMore && listAdapter != null && listAdapter.getCount() == 0) {
            footerView = inflater.inflate(R.layout.listview_isnull, null);
            emptyTextView = (TextView) footerView
                    .findViewById(R.id.txt_isnull);
            emptyTextView.setText(R.string.index_isnull_text);
            list.addFooterView(footerView);
        } else if (hasMore) {
            footerView = inflater.inflate(R.layout.listview_footer, null);
            footerView.findViewById(R.id.ll_more).setOnClickListener(new CarListFooterClickListener(this));
            TextView txtFooter = (TextView) footerView
                    .findViewById(R.id.txt_list_footer_title);
            txtFooter.setText(R.string.loading_more);
            list.addFooterView(footerView);
        }
    }

    /**
     * Re-reads all saved choices, clears the brand, series and price state and resets the price
     * label, then reapplies the saved "more" and brand choices. Price is not reapplied here. A
     * reload only happens through an update method that sees a change, or directly when the brand,
     * year and price strings are all empty.
     */
    void resetYearFilter() {
        brand_brit = prefrences.getString("pinpai", "");
        nianxian_brand = prefrences.getString("chexi", "");
        price_value = pricePrefs.getString("price", "");
        price_index_value = nianxianPrefs.getString("year", "");
        price_index = pricePrefs.getInt("index", 0);

        PinpaiItem = null;
        ChexiItem = null;

        PriceNum = 0;

        top_price.setText(R.string.filter_top_price);

        // 搜索是否选择了车源类型
        if (!price_index_value.equals("")) {
            // 根据选择车源进行车源类型显示并刷新
            int n1 = App.choiceYearPrefs.getInt("leftposition", 0);
            if (!String.valueOf(n1).equals("")) {
                leftposition = App.choiceYearPrefs.getInt("leftposition", 0);
                // 更多
                int n5 = App.choiceYearPrefs.getInt("rightposition", 0);
                if (leftposition == 0) {
                    if (rightposition2 != n5) {
                        rightposition2 = n5;
                        updateMoreSourceText();
                    }
                } else if (leftposition == 1) {
                    if (rightposition3 != n5) {
                        rightposition3 = n5;
                        updateYearText();
                    }
                } else if (leftposition == 2) {
                    if (rightposition4 != n5) {
                        rightposition4 = n5;
                        updateDisplacementText();
                    }
                }
            }
        }
        if (!brand_brit.equals("")) {
            // Same brand reconciliation as in applyFilters: DAO values with defaults for nulls,
            // and updateBrandText (which reloads) only when an id differs.
            if (PinpaiDao.getInstance(this).load() != null) {
                PinpaiData newNinpai = PinpaiDao.getInstance(this).load();
                ChexiData newChexi = ChexiDao.getInstance(this).load();
                if (PinpaiItem == null) {
                    PinpaiItem = BrandLookup.defaultPinpai();
                }
                if (newNinpai == null) {
                    newNinpai = BrandLookup.defaultPinpai();
                }
                if (ChexiItem == null) {
                    ChexiItem = BrandLookup.defaultChexi(PinpaiItem);
                }
                if (newChexi == null) {
                    newChexi = BrandLookup.defaultChexi(newNinpai);
                }
                if (PinpaiItem.id != newNinpai.id || ChexiItem.id != newChexi.id) {
                    PinpaiItem = newNinpai;
                    ChexiItem = newChexi;
                    updateBrandText();
                }
            }
        }
        // With nothing saved, no update method ran and so no load started; page 1 is fetched
        // directly so the list reflects the cleared state.
        if (brand_brit.equals("") && price_index_value.equals("")
                && price_value.equals("")) {
            loadPage(1);
        }
    }

    /**
     * 品牌回调
     */
    void resetBrandFilter() {
        brand_brit = prefrences.getString("pinpai", "");
        nianxian_brand = prefrences.getString("chexi", "");
        price_value = pricePrefs.getString("price", "");
        price_index_value = nianxianPrefs.getString("year", "");
        price_index = pricePrefs.getInt("index", 0);

        // 品牌
        PinpaiItem = null;
        ChexiItem = null;
        // 价格
        PriceNum = 0;

        top_brand.setText(R.string.filter_top_brand);

        // 搜索是否选择了车源类型
        if (!price_index_value.equals("")) {
            // 根据选择车源进行车源类型显示并刷新
            int n1 = App.choiceYearPrefs.getInt("leftposition", 0);
            if (!String.valueOf(n1).equals("")) {
                leftposition = App.choiceYearPrefs.getInt("leftposition", 0);
                // 更多
                int n5 = App.choiceYearPrefs.getInt("rightposition", 0);
                if (leftposition == 0) {
                    if (rightposition2 != n5) {
                        rightposition2 = n5;
                        updateMoreSourceText();
                    }
                } else if (leftposition == 1) {
                    if (rightposition3 != n5) {
                        rightposition3 = n5;
                        updateYearText();
                    }
                } else if (leftposition == 2) {
                    if (rightposition4 != n5) {
                        rightposition4 = n5;
                        updateDisplacementText();
                    }
                }
            }
        }
        // PriceNum was just set to 0, so any saved non-zero price index counts as a change and
        // starts a reload.
        if (!price_value.equals("")) {
            // 价格控件保存的数据
            if (price_index != PriceNum) {
                PriceNum = price_index;
                updatePriceText();
            }
        }
        if (brand_brit.equals("") && price_index_value.equals("")
                && price_value.equals("")) {
            loadPage(1);
        }
    }

    /**
     * 更多
     */
    void resetMoreFilter() {
        // Re-reads the saved choices, clears every "more" index and its label as well as brand,
        // series and price, then reapplies the saved brand and price. A direct page-1 load happens
        // only when the brand, year and price strings are all empty.
        brand_brit = prefrences.getString("pinpai", "");
        nianxian_brand = prefrences.getString("chexi", "");
        price_value = pricePrefs.getString("price", "");
        price_index_value = nianxianPrefs.getString("year", "");
        price_index = pricePrefs.getInt("index", 0);


        PinpaiItem = null;
        ChexiItem = null;
        // 价格
        PriceNum = 0;
        // 当前选择
        leftposition = 0;
        rightposition2 = 0;
        rightposition3 = 0;
        rightposition4 = 0;

        top_more.setText(R.string.filter_top_more);

        if (!brand_brit.equals("")) {
            if (PinpaiDao.getInstance(this).load() != null) {
                PinpaiData newNinpai = PinpaiDao.getInstance(this).load();
                ChexiData newChexi = ChexiDao.getInstance(this).load();
                if (PinpaiItem == null) {
                    PinpaiItem = BrandLookup.defaultPinpai();
                }
                if (newNinpai == null) {
                    newNinpai = BrandLookup.defaultPinpai();
                }
                if (ChexiItem == null) {
                    ChexiItem = BrandLookup.defaultChexi(PinpaiItem);
                }
                if (newChexi == null) {
                    newChexi = BrandLookup.defaultChexi(newNinpai);
                }
                if (PinpaiItem.id != newNinpai.id || ChexiItem.id != newChexi.id) {
                    PinpaiItem = newNinpai;
                    ChexiItem = newChexi;
                    updateBrandText();
                }
            }
        }
        if (!price_value.equals("")) {
            // 价格控件保存的数据
            if (price_index != PriceNum) {
                PriceNum = price_index;
                updatePriceText();
            }
        }
        if (brand_brit.equals("") && price_index_value.equals("")
                && price_value.equals("")) {
            loadPage(1);
        }
    }

    /**
     * Shows "brand/series" when a series is chosen, the brand name alone when only a brand is
     * chosen, and otherwise the default label; it then reloads page 1. A chosen series assumes
     * PinpaiItem is not null.
     */
    void updateBrandText() {
        // 选择品牌/车系
        if (ChexiItem != null && ChexiItem.id > 0) {
            top_brand.setText(PinpaiItem.name + "/" + ChexiItem.name);
        } else if (PinpaiItem != null && PinpaiItem.id > 0) {
            top_brand.setText(PinpaiItem.name);
        } else {
            top_brand.setText(R.string.filter_top_brand);
        }
        loadPage(1);
    }

    /**
     * 更多处理
     */
    void updateMoreSourceText() {
        // Index 0 restores the default label; any other index must be within the source text
        // array, which is loaded here if the background task has not set it yet.
        if (rightposition2 == 0) {
            top_more.setText(R.string.filter_top_more);
        } else {
            if (t1Text == null) {
                t1Text = new ArrayList<String>(Arrays.asList(getResources()
                        .getStringArray(R.array.filter_more_source_text)));
            }
            top_more.setText(t1Text.get(rightposition2));
        }
        loadPage(1);
    }

    /**
     * Same pattern as the source label, using the age text array and rightposition3, and it
     * likewise reloads page 1.
     */
    void updateYearText() {
        if (rightposition3 == 0) {
            top_more.setText(R.string.filter_top_more);
        } else {
            if (t2Text == null) {
                t2Text = new ArrayList<String>(Arrays.asList(getResources()
                        .getStringArray(R.array.filter_nianxian_text)));
            }
            top_more.setText(t2Text.get(rightposition3));
        }
        loadPage(1);
    }

    /**
     * Same pattern using the displacement text array and rightposition4.
     */
    void updateDisplacementText() {
        if (rightposition4 == 0) {
            top_more.setText(R.string.filter_top_more);
        } else {
            if (t3Text == null) {
                t3Text = new ArrayList<String>(Arrays.asList(getResources()
                        .getStringArray(R.array.filter_paifang_text)));
            }
            top_more.setText(t3Text.get(rightposition4));
        }
        loadPage(1);
    }

    /**
     * PriceNum 0 shows the default label; any other value indexes priceText, loaded on demand,
     * before page 1 is reloaded.
     */
    void updatePriceText() {
        if (PriceNum == 0) {
            top_price.setText(R.string.filter_top_price);
        } else {
            if (priceText == null) {
                priceText = new ArrayList<String>(Arrays.asList(getResources()
                        .getStringArray(R.array.filter_price_text)));
            }
            top_price.setText(priceText.get(PriceNum));
        }
        loadPage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn_left:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.top_right_title:
                // Parses the '#'-joined id strings into integer lists for the region picker; a
                // non-numeric piece stops parsing, and the lists keep whatever was parsed before
                // it.
                ArrayList<Integer> cityIds = new ArrayList<Integer>();
                ArrayList<Integer> provinceIds = new ArrayList<Integer>();
                try {
                    int id = 0;
                    String[] parts = this.cityIds.split("#");
                    for (String part : parts) {
                        if (!TextUtils.isEmpty(part)) {
                            id = Integer.parseInt(part);
                            cityIds.add(id);
                        }
                    }
                    parts = this.provinceIds.split("#");
                    for (String part : parts) {
                        if (!TextUtils.isEmpty(part)) {
                            id = Integer.parseInt(part);
                            provinceIds.add(id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, CityActivity.class);
                intent.putIntegerArrayListExtra("__extra_cityids", cityIds);
                intent.putIntegerArrayListExtra("__extra_provinceids",
                        provinceIds);
                // The picker allows at most 3 cities and requires a choice; its result comes back
                // to onActivityResult under request code 10007.
                intent.putExtra("__extra_citymax", 3);
                intent.putExtra("__extra_required", true);
                intent.putExtra("__extra_has_country", true);
                intent.putExtra("__extra_has_province", true);
                startActivityForResult(intent, 10007);
                break;
            case R.id.txt_filter_brand:
                // Any open brand popup is dismissed before a new one is built, so at most one per
                // kind is kept; unlike price and "more", this button is not blocked while loading.
                if (brandPopup != null)
                    brandPopup.dismissPopup();
                // 品牌/车系选择
                brandPopup = new CarFilterPopup(this, handler,
                        PinpaiItem, ChexiItem);
                brandPopup.togglePopup(top_brand);
                break;
            case R.id.txt_filter_price:
                // 价格选择
                if (loading) {
                    showToastInfo(getString(R.string.data_refresh));
                    break;
                }
                // priceText stays null until LoadFilterOptionsTask finishes.
                if (priceText == null || priceText.size() <= 0) {
                    showToastInfo(getString(R.string.data_init_not_completed));
                    break;
                }
                if (pricePopup != null)
                    pricePopup.dismissPopup();
                pricePopup = new PriceFilterPopup(this, handler,
                        priceText, PriceNum);
                pricePopup.togglePopup(top_price);
                break;
            case R.id.txt_filter_more:
                // 更多选择
                if (loading) {
                    showToastInfo(getString(R.string.data_refresh));
                    break;
                }
                if (moreText == null || moreText.size() <= 0) {
                    showToastInfo(getString(R.string.data_init_not_completed));
                    break;
                }
                // Option lists in source, age, displacement order, matching the order of
                // rightposition2..4 below and the values of leftposition.
                ArrayList<ArrayList<String>> filterIntent = new ArrayList<ArrayList<String>>();
                filterIntent.add(t1Text);
                filterIntent.add(t2Text);
                filterIntent.add(t3Text);

                ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
                selectedPositions.add(rightposition2);
                selectedPositions.add(rightposition3);
                selectedPositions.add(rightposition4);

                if (morePopup != null)
                    morePopup.dismissPopup();
                morePopup = new MoreFilterPopup(this, handler, moreText,
                        filterIntent, leftposition, selectedPositions);
                morePopup.togglePopup(top_more);
                break;
        }
    }

    /**
     * The second argument is the page number of the response: page 1 clears the adapter and sets
     * the rows, and later pages append. In both cases the footer is rebuilt, and an empty page 1
     * leaves the adapter empty.
     */
    void onCarListLoaded(List<CarInfoData> cars, int total) {
        if (total == 1) {
            listAdapter.clear();
            if (cars != null && cars.size() > 0)
                listAdapter.setCars(cars);
        } else {
            if (cars != null && cars.size() > 0)
                listAdapter.addCars(cars);
        }
        updateFooter();
    }

    /**
     * Translates the in-memory filter state into request parameters; an index of 0 adds nothing,
     * and priceValue, n2Value and n3Value must be loaded whenever their index is above 0. Example:
     * PriceNum 2, rightposition2 3 and a series with id 55 give price=priceValue[2], iscompany=1
     * and chexi=55, with no pinpai entry.
     */
    Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // 价格
        if (PriceNum > 0) {
            params.put("price", priceValue.get(PriceNum));
        }
        // 更多
        if (rightposition2 > 0) {
            // Source positions map to fixed parameters: 1 sends trade=1, 2 and 3 send iscompany 0
            // and 1, and 4 sends fids with the user's id; higher positions add nothing.
            if (rightposition2 == 1)
                params.put("trade", String.valueOf(1));
            else if (rightposition2 == 2)
                params.put("iscompany", String.valueOf(0));
            else if (rightposition2 == 3)
                params.put("iscompany", String.valueOf(1));
            else if (rightposition2 == 4)
                params.put("fids", String.valueOf(userInfo.id));
        }
        if (rightposition3 > 0) {
            params.put("cheling", n2Value.get(rightposition3));
        }
        if (rightposition4 > 0) {
            params.put("paifang", n3Value.get(rightposition4));
        }
        // 车系
        if (ChexiItem != null && ChexiItem.id > 0) {
            params.put("chexi", String.valueOf(ChexiItem.id));
        }
        // 品牌
        else if (PinpaiItem != null && PinpaiItem.id > 0) {
            params.put("pinpai", String.valueOf(PinpaiItem.id));
        }
        if (!TextUtils.isEmpty(provinceIds)
                && !provinceIds.equals(String.valueOf(-100))) {
            params.put("pid", provinceIds);
        }
        if (!TextUtils.isEmpty(cityIds)) {
            params.put("cid", cityIds);
        }
        return params;
    }

    /**
     * Wraps the single parameter map in a list for the client call.
     */
    List<Map<String, String>> buildRequestList() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(buildRequestParams());
        return list;
    }

    /**
     * Checks the same price, "more" and brand/series conditions as buildRequestParams but not the
     * region, so a first page fetched with only a region selection still counts as unfiltered and
     * is cached.
     */
    boolean hasActiveFilter() {
        // 价格
        if (PriceNum > 0) {
            return true;
        }
        // 更多
        if (rightposition2 > 0) {
            return true;
        }
        if (rightposition3 > 0) {
            return true;
        }
        if (rightposition4 > 0) {
            return true;
        }
        // 品牌/车系
        if (ChexiItem != null && ChexiItem.id > 0) {
            return true;
        }
        return PinpaiItem != null && PinpaiItem.id > 0;
    }

    /**
     * Rebuilds the four '#'-joined region strings from the picker's returned ids, skipping ids
     * RegionData does not know, e.g. cities 3 and 7 give "3#7". It then persists them, broadcasts
     * "refresh_cheyuan", updates the title, reloads page 1 and submits the new selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 10007:
                // Cleared first so the loops below build fresh strings; with an empty result the
                // saved region becomes empty.
                this.cityNames = "";
                this.cityIds = "";
                this.provinceNames = "";
                this.provinceIds = "";
                ArrayList<Integer> list = data.getIntegerArrayListExtra("__extra_cityids");
                ArrayList<Integer> list2 = data.getIntegerArrayListExtra("__extra_provinceids");
                if (list != null && list.size() > 0) {
                    for (Integer id : list) {
                        City c = RegionData.getCityById(id);
                        if (c != null) {
                            if (TextUtils.isEmpty(this.cityIds)) {
                                this.cityIds = String.valueOf(c.id);
                            } else {
                                this.cityIds = this.cityIds + "#"
                                        + String.valueOf(c.id);
                            }
                            if (TextUtils.isEmpty(this.cityNames)) {
                                this.cityNames = c.area;
                            } else {
                                this.cityNames = this.cityNames + "#" + c.area;
                            }
                        }
                    }
                }
                if (list2 != null && list2.size() > 0) {
                    for (Integer id : list2) {
                        City c = RegionData.getProvinceById(id);
                        if (c != null) {
                            if (TextUtils.isEmpty(this.provinceIds)) {
                                this.provinceIds = String.valueOf(c.id);
                            } else {
                                this.provinceIds = this.provinceIds + "#"
                                        + String.valueOf(c.id);
                            }
                            if (TextUtils.isEmpty(this.provinceNames)) {
                                this.provinceNames = c.area;
                            } else {
                                this.provinceNames = this.provinceNames + "#"
                                        + c.area;
                            }
                        }
                    }
                }
                share.saveMyCity(userInfo.id, cityIds, cityNames);
                share.saveMyProvince(userInfo.id, provinceIds, provinceNames);
                // Also stores the ids in choiceTypePrefs under "cityid" and "Provinceid", in
                // addition to the per-user copies saved through share.
                SharedPreferences.Editor editor111 = App.choiceTypePrefs.edit();
                editor111.putString("cityid", cityIds);
                editor111.putString("Provinceid", provinceIds);
                editor111.commit();
                sendBroadcast(new Intent("refresh_cheyuan"));
                updateTopTitle();
                loadPage(1);
                new RecordSubmitTask(this).execute(userInfo.id, userInfo.sessionid, cityIds, cityNames, provinceIds, provinceNames);
                break;
        }
    }

    /**
     * Fetches one page of cars with the current filters, and refreshes the cached unfiltered first
     * page when that page succeeds.
     */
    @SuppressLint("SimpleDateFormat")
    class LoadCarListTask extends AsyncTask<Integer, Integer, PagedResult> {
        @Override
        protected void onPreExecute() {
            // The blocking dialog appears only when the list is empty, so a pull-to-refresh over
            // existing rows does not cover them.
            if (listAdapter == null || listAdapter.getCount() <= 0)
                openLoadDialog(getString(R.string.loading_data));
            super.onPreExecute();
        }

        @Override
        protected PagedResult doInBackground(Integer... params) {
            PagedResult data = client.getCarList(
                    AppConstants.CounterDefaults.DEFAULT_COUNT, params[0],
                    buildRequestList(), CarListActivity.this);
            // Only a successful, unfiltered page 1 replaces the cache: the old entry under 1989896
            // is removed, the new list saved, the query time stamped and the in-memory copy
            // updated, which applyFilters reads on the next start.
            if (data != null && data.result != null
                    && data.result.code == 0
                    && data.currentPage == 1 && !hasActiveFilter()) {
                // 缓存列表数据
                share.removeCarListItem(userInfo.id, 1989896);
                List<CarInfoData> listCarInfo = data.items;
                ResponseData rd = new ResponseData();
                rd.code = 1989896;
                rd.data = listCarInfo;
                share.saveCarListItem(userInfo.id, rd);
                share.saveQueryTime(userInfo.id, 1989896);
                App.getInstance().setCachedItemsH(listCarInfo);
            }
            return data;
        }


        @Override
        protected void onPostExecute(
                com.solsavo.chexiaopang.data.PagedResult data) {
            // Cleared before checking the result, so a failed or null response still allows the
            // next load.
            loading = false;
            pullRefreshList.onRefreshComplete();
            closeLoadDialogMsg();
            if (data != null) {
                // A non-null response is assumed to carry a non-null result.
                if (data.result.code == 0) {
                    String time;
                    try {
                        SimpleDateFormat sd = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String s1 = sd.format(System.currentTimeMillis());
                        time = DateFormatter.formatFriendly(DateFormatter.parseDate(
                                s1, "yyyy-MM-dd HH:mm:ss"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        time = "null";
                    }
                    pullRefreshList.setLastUpdatedLabel(getString(R.string.update_by) + time);
                    // Paging comes from the response; e.g. page 2 of 5 sets hasMore, while page 5
                    // of 5 or a null item list clears it.
                    currentPage = data.currentPage;
                    totalPages = data.totalPages;
                    List<CarInfoData> list = data.items;
                    if (list != null && currentPage < totalPages) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    onCarListLoaded(list, data.currentPage);
                } else {
                    // On a server error the message is shown and the footer rebuilt, leaving
                    // paging and rows unchanged.
                    showToastInfo(data.result.text);
                    updateFooter();
                }
            }
        }
    }

    /**
     * Loads the nine filter resource arrays off the main thread; each text array and its value
     * array are paired by index, and onClick treats a null priceText or moreText as not yet
     * loaded.
     */
    class LoadFilterOptionsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            priceText = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_price_text)));
            priceValue = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_price_value)));
            t1Text = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_more_source_text)));
            n1Value = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_more_source_value)));
            t2Text = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_nianxian_text)));
            n2Value = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_nianxian_value)));
            t3Text = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_paifang_text)));
            n3Value = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_paifang_value)));
            moreText = new ArrayList<String>(Arrays.asList(getResources()
                    .getStringArray(R.array.filter_more_text)));
            return null;
        }
    }

    /**
     * Fetches the list shown in the header's nested ListView.
     */
    public class LoadHeaderAdTask extends AsyncTask<Void, Void, SingleResultData> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SingleResultData doInBackground(Void... params) {
            return client.getJpList(userInfo.id, userInfo.sessionid, CarListActivity.this);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(SingleResultData result) {
            super.onPostExecute(result);
            // A null response hides the nested list; a non-zero status leaves it as it was.
            if (result == null) {
                carListView.setVisibility(View.GONE);
            } else if (result.status.code == 0) {
                // The result's value is cast to a JpData list without a check.
                carList = (List<JpData>) result.value;
                carAdapter = new CarListAdapter4(CarListActivity.this, carList);
                carListView.setAdapter(carAdapter);
            }
        }

    }

    /**
     * Only the most recently opened popup of each kind is kept, so onClick can dismiss it before
     * building another.
     */
    CarFilterPopup brandPopup;
    PriceFilterPopup pricePopup;
    MoreFilterPopup morePopup;

    /**
     * Listens for two actions; CarListRefreshReceiver handles them with a reference to this
     * activity.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("chexiaopang.refresh_ad_sub");
        filter.addAction("chexiaopang.refresh_carlist");
        registerReceiver(refreshReceiver, filter);
    }

    private BroadcastReceiver refreshReceiver = new CarListRefreshReceiver(this);

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped to let onDestroy finish.
        try {
            if (refreshReceiver != null)
                unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
