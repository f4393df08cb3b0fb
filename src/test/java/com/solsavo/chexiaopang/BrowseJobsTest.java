/*
 * Robolectric tests for finding cars, run against a local Server that start seeds with one
 * seller's two cars and then a registered buyer. Each test builds a screen, waits with
 * TestApp.waitFor for its background load, then reads adapters and private fields through
 * TestApp.field. syncFromHome fills the cached home bundle that the header-ad checks need.
 * assertAdOpens checks that an ad starts WebAppActivity with the expected URL prefix. click picks
 * a list row by its item's name field, and stop ends the Server after each test.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.activity.CarInfoActivity;
import com.solsavo.chexiaopang.activity.CarListActivity;
import com.solsavo.chexiaopang.activity.HomeActivity;
import com.solsavo.chexiaopang.activity.MarketActivity;
import com.solsavo.chexiaopang.activity.SearchActivity;
import com.solsavo.chexiaopang.activity.WebAppActivity;
import com.solsavo.chexiaopang.adapter.CarListAdapter2;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.service.InitDataTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Server;

/** Finding cars: home (J8), car list and its filter (J9), market (J11), keyword search (J10), car details and collect (J12). */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    Server server;
    Application app;
    /**
     * The second user registered; the ad URLs and favourites checks below are keyed by buyer.id.
     */
    UserInfoData buyer;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer();
        UserInfoData seller = TestApp.registerAndLogin(app, "13900000001", "王卖家");
        // The BMW is published at 4.5 with an image URL; the market price filter later keeps only
        // this car.
        TestApp.publishCar(app, seller, 2, "宝马", 201, "宝马3系", 0, "", 4.5, "http://cdn.example/a.jpg");
        // The Audi is published at 12, which the details screen shows as "12.0万".
        TestApp.publishCar(app, seller, 1, "奥迪", 101, "奥迪A4L", 0, "", 12, "");
        buyer = TestApp.registerAndLogin(app, "13900000002", "赵买家");
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    /** J8: the home screen shows the cars the server recommends. */
    @Test
    public void homeShowsRecommendedCarsFromServer() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.listview);
        // Polls until both published cars are in the adapter; the expected order puts the Audi,
        // published second, first.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        CarListAdapter2 adapter = (CarListAdapter2) list.getAdapter();
        assertEquals("奥迪A4L", adapter.getCars().get(0).title);
        assertEquals("宝马3系", adapter.getCars().get(1).title);
    }

    /** J9: the car list loads the server's cars and shows its header ad; the brand filter narrows it to that brand. */
    @Test
    public void carListLoadsAndBrandFilterNarrowsIt() throws Exception {
        // the local brand/series tables, as SplashActivity seeds them
        final PrefsCache share = new PrefsCache(app);
        // InitDataTask runs in the background, so the test polls its done flag before the car list
        // needs the brand and series tables.
        new InitDataTask(app, new Handler(Looper.getMainLooper()), share).execute();
        TestApp.waitFor(() -> share.isInitChexiData());
        syncFromHome();

        final CarListActivity carList = Robolectric.buildActivity(CarListActivity.class).setup().get();
        final CarListAdapter2 adapter = (CarListAdapter2) TestApp.field(carList, "listAdapter");
        // Waiting only for the count is not enough: loading must be false and priceText set, so
        // the first load has fully finished before the filter is used.
        TestApp.waitFor(() -> adapter.getCount() == 2 && !(Boolean) TestApp.field(carList, "loading") && TestApp.field(carList, "priceText") != null);
        // The expected address ends with mid= and the buyer's id, so the ad must carry the
        // logged-in user.
        assertAdOpens(carList.findViewById(R.id.new_img_ad), "http://m.usedcar.example/trade/carlist.php?mid=" + buyer.id);

        carList.findViewById(R.id.txt_filter_brand).performClick();
        Object brandPopup = TestApp.field(carList, "brandPopup");
        // Picking a brand fills seriesList asynchronously, so the next wait needs more than one
        // row before a series can be clicked.
        click((ListView) TestApp.field(brandPopup, "brandList"), "宝马");
        final ListView seriesList = (ListView) TestApp.field(brandPopup, "seriesList");
        TestApp.waitFor(() -> seriesList.getAdapter().getCount() > 1);
        click(seriesList, "宝马3系");
        // The filtered reload replaces the two cars with one, and loading must be false again
        // before the title is read.
        TestApp.waitFor(() -> adapter.getCount() == 1 && !(Boolean) TestApp.field(carList, "loading"));
        assertEquals("宝马3系", adapter.getCars().get(0).title);
    }

    /** The home tab, opened first, syncs the server's home bundle (its header ads among it). */
    HomeActivity syncFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A non-empty cached header-ad list shows that the home bundle has arrived from the
        // Server.
        TestApp.waitFor(() -> !new PrefsCache(app).getOoAd().isEmpty());
        return home;
    }

    /** The header ad shows and opens its page. */
    void assertAdOpens(View ad, String url) throws Exception {
        assertTrue(ad.isShown());
        // Clearing first ensures that nextStarted returns the intent started by this click, not
        // one left from earlier screens.
        shadowOf(app).clearNextStartedActivities();
        ad.performClick();
        Intent page = TestApp.nextStarted(app);
        assertEquals(WebAppActivity.class.getName(), page.getComponent().getClassName());
        // startsWith allows extra query parameters after the prefix; the actual URL is the failure
        // message.
        assertTrue(page.getStringExtra("__extra_web_url"), page.getStringExtra("__extra_web_url").startsWith(url));
    }

    /** Clicks the row of list whose item's name is text. */
    static void click(ListView list, String text) throws Exception {
        // Each item's private name field is compared reflectively; null items are skipped, and the
        // click passes no view with position and id both set to i.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && text.equals(TestApp.field(item, "name"))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing row fails the test with the text that was sought.
        throw new AssertionError(text + " not in the list");
    }

    /** J11: the home menu "market" opens the market list with the server's cars and its header ad; the price filter narrows it. */
    @Test
    public void marketFromHomeMenuListsAndFilters() throws Exception {
        HomeActivity home = syncFromHome();
        final ViewGroup menus = (ViewGroup) home.findViewById(R.id.ll_menus);
        // The menu is built after the home bundle loads, so the market entry may not exist at
        // once.
        TestApp.waitFor(() -> TestApp.menuItem(menus, "车市") != null);
        shadowOf(app).clearNextStartedActivities();
        TestApp.menuItem(menus, "车市").performClick();
        // The click only records the intent; the test then builds MarketActivity from it itself.
        Intent intent = TestApp.nextStarted(app);
        assertEquals(MarketActivity.class.getName(), intent.getComponent().getClassName());

        final MarketActivity market = Robolectric.buildActivity(MarketActivity.class, intent).setup().get();
        final CarListAdapter2 adapter = (CarListAdapter2) TestApp.field(market, "listAdapter");
        TestApp.waitFor(() -> adapter.getCount() == 2 && !(Boolean) TestApp.field(market, "loading"));
        assertAdOpens((View) TestApp.field(market, "adImageView"), "http://m.usedcar.example/trade/market.php?mid=" + buyer.id);

        market.findViewById(R.id.txt_filter_price).performClick();
        Object popup = TestApp.field(market, "priceFilterPopup");
        ((ListView) TestApp.field(popup, "priceList")).performItemClick(null, 2, 2);
        TestApp.waitFor(() -> adapter.getCount() == 1);
        assertEquals("宝马3系", adapter.getCars().get(0).title);
    }

    /** J10: a keyword finds the matching car and is kept in the search history. */
    @Test
    public void searchFindsCarByKeyword() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search);
        edit.setText("宝马");
        // Sends the keyboard's search action, as the IME would, instead of pressing a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        final CarListAdapter2 adapter = (CarListAdapter2) TestApp.field(search, "searchAdapter");
        TestApp.waitFor(() -> adapter.getCount() == 1);
        assertEquals("宝马3系", adapter.getCars().get(0).title);
        // The newest key is expected at the head of the saved history.
        assertEquals("宝马", new PrefsCache(app).getSearchKeyHistory().get(0));
    }

    /** J12: a list row opens the car's details; collect puts it in the server's favourites and uncollect takes it out. */
    @Test
    public void carDetailsOpenFromListRowAndCollectWorks() throws Exception {
        final CarListActivity carList = Robolectric.buildActivity(CarListActivity.class).setup().get();
        final CarListAdapter2 adapter = (CarListAdapter2) TestApp.field(carList, "listAdapter");
        TestApp.waitFor(() -> adapter.getCount() == 2);
        ListView list = (ListView) ((PullToRefreshListView) carList.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // ListView positions count header views first, so the header count is the position of the
        // first car row, here the Audi.
        int row = list.getHeaderViewsCount();
        shadowOf(app).clearNextStartedActivities();
        list.performItemClick(null, row, row);
        Intent intent = TestApp.nextStarted(app);
        assertEquals(CarInfoActivity.class.getName(), intent.getComponent().getClassName());

        final CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, intent).setup().get();
        assertEquals("奥迪A4L", TestApp.text(info, R.id.txt_title));
        assertEquals("12.0万", TestApp.text(info, R.id.txt_price));
        final int carId = ((CarInfoData) intent.getSerializableExtra("__extra_carinfo")).id;

        // share: the board offers the platforms; SMS hands the car's page to the SMS app
        info.findViewById(R.id.top_btn_share).performClick();
        // Item 3 is taken as the SMS entry, per the order given in the trailing comment.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // after WeChat, Moments, QQ
        Intent sms = TestApp.nextStarted(app);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the car page URL formatted with this car's id, a space, then the title.
        assertEquals(String.format(AppConstants.ApiUrls.URL_CAR_HTML, carId) + " 奥迪A4L", sms.getStringExtra("sms_body"));

        final TextView collect = (TextView) info.findViewById(R.id.txt_collect);
        collect.performClick();
        // The favourite is checked on the Server first, then the button's label is checked to have
        // switched to uncollect.
        TestApp.waitFor(() -> collectedIds().contains(carId));
        TestApp.waitFor(() -> app.getString(R.string.menu_uncollect).equals(collect.getText().toString()));

        collect.performClick();
        // Uncollecting must also set RESULT_OK on the details screen before the wait ends.
        TestApp.waitFor(() -> !collectedIds().contains(carId) && shadowOf(info).getResultCode() == Activity.RESULT_OK);
        assertFalse(app.getString(R.string.menu_uncollect).equals(collect.getText().toString()));
    }

    @SuppressWarnings("unchecked")
    List<Integer> collectedIds() {
        // Calls the Server directly from the test thread; a status code other than 0 fails the
        // test, and a null value counts as an empty list.
        SingleResultData result = new ApiClient().getCollectList(buyer.id, app);
        List<Integer> ids = new java.util.ArrayList<Integer>();
        assertTrue(result.status.code == 0);
        if (result.value != null) {
            for (CarInfoData car : (List<CarInfoData>) result.value) {
                ids.add(car.id);
            }
        }
        return ids;
    }
}
