/*
 * Robolectric tests that drive the app's picker, saved-search, favourites and photo-browser
 * screens against a local backend Server started for each test. Each test builds an activity from
 * the intent the app itself started, clicks its views, and then passes the picker's result code
 * and result intent back to the caller with receiveResult, standing in for the framework's round
 * trip. setUp registers and logs in a user and seeds the local city, brand, series and model
 * tables before each test; tearDown stops the server. positionOf finds an adapter row by its
 * displayed name, so the tests do not hard-code list positions.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.activity.BrowseImagePagerActivity;
import com.solsavo.chexiaopang.activity.CarInfoActivity;
import com.solsavo.chexiaopang.activity.CityActivity;
import com.solsavo.chexiaopang.activity.CollectListActivity;
import com.solsavo.chexiaopang.activity.CustomActivity;
import com.solsavo.chexiaopang.activity.SelectChexingListActivity;
import com.solsavo.chexiaopang.activity.SelectMonthActivity;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;
import com.solsavo.chexiaopang.database.FavoriteDao;
import com.solsavo.chexiaopang.service.InitDataTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import backend.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Pickers, saved searches, favourites and photos (J13-J15, J49-J51), started with the intents the app builds. */
@RunWith(RobolectricTestRunner.class)
public class PickersJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so no server state carries from one test to the
     * next.
     */
    Server server;
    Application app;
    /**
     * The logged-in user; its id is the key for every CustomConditionDao and FavoriteDao lookup
     * below.
     */
    UserInfoData user;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        app = RuntimeEnvironment.getApplication();
        user = TestApp.registerAndLogin(app, "13800001111", "张三");
        // requests take the session from AppInfo's store, which outlives one test's application
        AppInfo.getInstance().getDataStore(app).saveUserInfo(user);
        // the local city/brand/series/model tables, as SplashActivity seeds them
        final PrefsCache share = new PrefsCache(app);
        // The pickers below look up entries such as 大众, 帕萨特, 安徽 and 安庆 in the tables this task
        // fills.
        new InitDataTask(app, new Handler(Looper.getMainLooper()), share).execute();
        // The task does not finish within execute(), so the test polls the cache flag the task
        // sets before letting any test open a picker.
        TestApp.waitFor(() -> share.isInitChexingData());
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /** J13: deleting the shown photo returns the remaining uris. */
    @Test
    public void browsePhotosDeleteOneReturnsTheRest() throws Exception {
        Intent intent = new Intent(app, BrowseImagePagerActivity.class);
        // Three photos, and position 1 shows the second one, so the index reads "2/3".
        intent.putExtra("__extra_images", new String[] { "file:///sdcard/a.jpg", "file:///sdcard/b.jpg", "file:///sdcard/c.jpg" });
        intent.putExtra("__extra_image_position", 1);
        intent.putExtra("__extra_image_default", R.drawable.release_img_zone);
        BrowseImagePagerActivity browse = Robolectric.buildActivity(BrowseImagePagerActivity.class, intent).setup().get();

        assertEquals("2/3", TestApp.text(browse, R.id.txt_page_index));
        // Clicking btn_save and confirming the dialog removes the photo being shown, as the
        // assertions that follow show.
        browse.findViewById(R.id.btn_save).performClick();
        TestApp.clickPositive();
        // Once b is removed the pager stays on index 2, which now shows c, and the total drops
        // from 3 to 2.
        assertEquals("2/2", TestApp.text(browse, R.id.txt_page_index));
        // Going back finishes the screen with RESULT_OK and the uris that are left.
        browse.findViewById(R.id.img_back).performClick();

        assertTrue(browse.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
        assertArrayEquals(new String[] { "file:///sdcard/a.jpg", "file:///sdcard/c.jpg" },
                shadowOf(browse).getResultIntent().getStringArrayExtra("__extra_uris"));
    }

    /** J14: a condition (price and a series picked through the brand list) is saved on the server, listed, and deleted. */
    @Test
    public void savedSearchIsCreatedListedAndDeleted() throws Exception {
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class, new Intent(app, CustomActivity.class)).setup().get();

        // price 10-15万 from the line picker
        custom.findViewById(R.id.ll_price).performClick();
        // The custom screen started the price picker for a result; the test reads that intent and
        // builds whichever activity it targets.
        Intent pickPrice = shadowOf(custom).getNextStartedActivityForResult().intent;
        Activity radio = Robolectric.buildActivity(TestApp.classOf(pickPrice), pickPrice).setup().get();
        ViewGroup lines = (ViewGroup) radio.findViewById(R.id.ll_list);
        // Each entry is followed by a divider child, so entry k sits at child 2k; child 10 is
        // entry 5, the sixth entry, which is 10-15万.
        lines.getChildAt(5 * 2).performClick();   // an item and a divider per entry
        // The result is handed back by hand, and onActivityResult then fills txt_price; the same
        // pattern is used for every picker below.
        shadowOf(custom).receiveResult(pickPrice, shadowOf(radio).getResultCode(), shadowOf(radio).getResultIntent());
        assertEquals("10-15万", TestApp.text(custom, R.id.txt_price));

        // brand list → 大众 → series 帕萨特
        custom.findViewById(R.id.ll_pinpai).performClick();
        Intent pickBrand = shadowOf(custom).getNextStartedActivityForResult().intent;
        Activity brands = Robolectric.buildActivity(TestApp.classOf(pickBrand), pickBrand).setup().get();
        TestApp.findText(brands.getWindow().getDecorView(), "大众").performClick();
        // Running the main looper's queued work lets the brand click go through and start the
        // series picker before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pickSeries = shadowOf(brands).getNextStartedActivityForResult().intent;
        Activity series = Robolectric.buildActivity(TestApp.classOf(pickSeries), pickSeries).setup().get();
        AdapterView<?> grid = (AdapterView<?>) series.findViewById(R.id.gridview_chexi);
        // The series is found by name, so a change in the seeded order does not break the click.
        int pasate = positionOf(grid, "帕萨特");
        grid.performItemClick(null, pasate, pasate);
        series.findViewById(R.id.txt_ok).performClick();
        // The series choice goes back to the brand list first, and the brand list's own OK then
        // returns the chosen series ids.
        shadowOf(brands).receiveResult(pickSeries, shadowOf(series).getResultCode(), shadowOf(series).getResultIntent());
        brands.findViewById(R.id.top_right_title).performClick();
        // 401 is the id of 帕萨特 in the seeded series table.
        assertEquals(Arrays.asList(401), shadowOf(brands).getResultIntent().getIntegerArrayListExtra("__extra_chexiids"));
        shadowOf(custom).receiveResult(pickBrand, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("大众帕萨特", TestApp.text(custom, R.id.txt_pinpai));

        // Adding saves the condition on the server; the test waits until the local DAO holds
        // exactly one row for the user.
        custom.findViewById(R.id.btn_add).performClick();
        final CustomConditionDao dao = CustomConditionDao.getInstance(app);
        TestApp.waitFor(() -> dao.countByUid(user.id) == 1);
        int id = dao.findByUid(user.id).get(0).id;
        assertTrue(id > 0);
        // The chosen series ids are stored as a string, here the single id "401".
        assertEquals("401", dao.findByUid(user.id).get(0).chexiIds);
        ViewGroup list = (ViewGroup) custom.findViewById(R.id.ll_list);
        TextView info = (TextView) list.findViewById(R.id.txt_info);
        assertTrue(info.getText().toString(), info.getText().toString().contains("10-15万"));

        // Deleting asks for confirmation; once the DAO is empty the row and its txt_info view are
        // gone.
        list.findViewById(R.id.delete).performClick();
        TestApp.clickPositive();
        TestApp.waitFor(() -> dao.countByUid(user.id) == 0);
        assertEquals(null, list.findViewById(R.id.txt_info));
    }

    /** J15: the favourites are listed from the server; one is un-collected from its details, one in the list. */
    @Test
    public void favouritesAreListedAndUncollected() throws Exception {
        ApiClient client = new ApiClient();
        int carId = TestApp.publishCar(app, user, 1, "奥迪", 101, "奥迪A4L", 10101, "2013款 2.0T 舒适型", 18.5, "");
        // Both cars must show up in the favourites list, so each call is checked for status code 0
        // before the list opens.
        assertEquals(0, client.fetchChildrenIds(user.id, carId, "奥迪A4L", app).status.code);
        int other = TestApp.publishCar(app, user, 2, "宝马", 201, "宝马3系", 0, "", 4.5, "");
        assertEquals(0, client.fetchChildrenIds(user.id, other, "宝马3系", app).status.code);

        CollectListActivity collect = Robolectric.buildActivity(CollectListActivity.class, new Intent(app, CollectListActivity.class)).setup().get();
        final FavoriteDao dao = FavoriteDao.getInstance(app);
        final View shown = collect.getWindow().getDecorView();
        // The wait covers the DAO rows, the activity still running, and both titles rendered; the
        // Audi row's title joins the series name and the model name.
        TestApp.waitFor(() -> dao.getByUser(user.id) != null && !collect.isFinishing()
                && TestApp.findText(shown, "奥迪A4L 2013款 2.0T 舒适型") != null && TestApp.findText(shown, "宝马3系") != null);

        // the BMW's details, opened from the list, un-collect it; back in the list it is gone
        ListView list = (ListView) collect.findViewById(android.R.id.list);
        // getItemAtPosition counts header views, so the search starts after them and walks forward
        // to the BMW row.
        int row = list.getHeaderViewsCount();
        while (((CarInfoData) list.getItemAtPosition(row)).id != other) {
            row++;
        }
        list.performItemClick(null, row, row);
        ShadowActivity.IntentForResult details = shadowOf(collect).getNextStartedActivityForResult();
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, details.intent).setup().get();
        info.findViewById(R.id.txt_collect).performClick();
        // Un-collecting goes through the server, so the test polls until the details screen sets
        // RESULT_OK.
        TestApp.waitFor(() -> shadowOf(info).getResultCode() == Activity.RESULT_OK);
        // The result carries no data; receiving RESULT_OK makes the list drop the BMW.
        shadowOf(collect).receiveResult(details.intent, Activity.RESULT_OK, null);
        // It also waits for the private loading flag, read by reflection, to clear, so the delete
        // below does not run during a reload.
        TestApp.waitFor(() -> TestApp.findText(shown, "宝马3系") == null && !(Boolean) TestApp.field(collect, "loading"));

        // Only the Audi row is left, so the first delete view under the decor view is the Audi's.
        shown.findViewById(R.id.delete).performClick();
        // Running the looper shows the confirmation dialog before clickPositive looks for its
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.clickPositive();
        TestApp.waitFor(() -> dao.getByUser(user.id) == null);
        // The server's list is checked directly; null and an empty list both count as no
        // favourites.
        java.util.List<?> left = (java.util.List<?>) client.getCollectList(user.id, app).value;
        assertTrue(left == null || left.isEmpty());
        assertEquals(null, TestApp.findText(collect.getWindow().getDecorView(), "奥迪A4L 2013款 2.0T 舒适型"));
    }

    /** J49: the city picker (as CustomActivity opens it) returns a hot city and a city chosen in a province. */
    @Test
    public void cityPickerReturnsTheChosenCities() throws Exception {
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class, new Intent(app, CustomActivity.class)).setup().get();
        custom.findViewById(R.id.ll_city).performClick();
        Intent pickCity = shadowOf(custom).getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), pickCity.getComponent().getClassName());
        CityActivity city = Robolectric.buildActivity(CityActivity.class, pickCity).setup().get();

        AdapterView<?> hot = (AdapterView<?>) city.findViewById(R.id.gridview_hotcity);
        // 北京 is picked from the hot-city grid.
        int beijing = positionOf(hot, "北京");
        hot.performItemClick(null, beijing, beijing);
        AdapterView<?> provinces = (AdapterView<?>) city.findViewById(R.id.gridview_city);
        int anhui = positionOf(provinces, "安徽");
        // Clicking a province starts a second picker for the cities in that province.
        provinces.performItemClick(null, anhui, anhui);

        Intent pickInProvince = shadowOf(city).getNextStartedActivityForResult().intent;
        Activity province = Robolectric.buildActivity(TestApp.classOf(pickInProvince), pickInProvince).setup().get();
        AdapterView<?> cities = (AdapterView<?>) province.findViewById(R.id.gridview_city);
        // The first entry of a province's list is 全省, the whole province, so a single city sits
        // after it.
        assertEquals("全省", ((com.solsavo.chexiaopang.data.City) cities.getItemAtPosition(0)).area);
        int anqing = positionOf(cities, "安庆");
        cities.performItemClick(null, anqing, anqing);
        // txt_ok returns the cities picked in the province to the city picker.
        province.findViewById(R.id.txt_ok).performClick();
        shadowOf(city).receiveResult(pickInProvince, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());

        city.findViewById(R.id.top_right_title).performClick();
        assertTrue(city.isFinishing());
        Intent result = shadowOf(city).getResultIntent();
        // The ids come back in the order the cities were picked: 北京 as 20, then 安庆 as 2.
        assertEquals(Arrays.asList(20, 2), result.getIntegerArrayListExtra("__extra_cityids"));
        shadowOf(custom).receiveResult(pickCity, shadowOf(city).getResultCode(), result);
        // The custom screen shows the chosen city names one per line.
        assertEquals("北京\n安庆", TestApp.text(custom, R.id.txt_city));
    }

    /** J50: brand → series → model, as the release screen opens the model picker. */
    @Test
    public void modelPickerReturnsBrandSeriesAndModel() throws Exception {
        Intent intent = new Intent(app, SelectChexingListActivity.class);
        SelectChexingListActivity picker = Robolectric.buildActivity(SelectChexingListActivity.class, intent).setup().get();

        final ListView brandList = (ListView) picker.findViewById(R.id.pinpailist);
        int dazhong = positionOf(brandList, "大众");
        brandList.performItemClick(null, dazhong, dazhong);
        final ListView seriesList = (ListView) picker.findViewById(R.id.chexilist);
        // The series list becomes visible only after a brand is picked, so the test polls before
        // searching it.
        TestApp.waitFor(() -> seriesList.getVisibility() == View.VISIBLE);
        int langyi = positionOf(seriesList, "朗逸");
        seriesList.performItemClick(null, langyi, langyi);
        final ListView modelList = (ListView) picker.findViewById(R.id.chexinglist);
        TestApp.waitFor(() -> modelList.getVisibility() == View.VISIBLE);
        // Row 0 is the first model of 朗逸.
        modelList.performItemClick(null, 0, 0);

        // Picking a model finishes the picker at once, with no OK button to press.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("大众", ((PinpaiData) result.getSerializableExtra("__extra_pinpai")).name);
        // 402 is the series id of 朗逸 and 40201 the id of its first model in the seeded tables.
        assertEquals(402, ((ChexiData) result.getSerializableExtra("__extra_chexi")).id);
        assertEquals(40201, ((ChexingData) result.getSerializableExtra("__extra_chexing")).id);
    }

    /** J51: the month picker returns year and month; the current year offers months up to now. */
    @Test
    public void monthPickerReturnsYearAndMonth() {
        Intent intent = new Intent(app, SelectMonthActivity.class);
        // With start year 2011, the year list runs from 2011 to the current year inclusive, which
        // gives thisYear - 2011 + 1 rows.
        intent.putExtra("__extra_startyear", 2011);
        SelectMonthActivity picker = Robolectric.buildActivity(SelectMonthActivity.class, intent).setup().get();

        AdapterView<?> years = (AdapterView<?>) picker.findViewById(R.id.yearlist);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(thisYear - 2011 + 1, years.getCount());
        // The last row is the current year, which offers only months up to now; Calendar.MONTH
        // counts from 0, hence the +1.
        years.performItemClick(null, years.getCount() - 1, 0);
        AdapterView<?> months = (AdapterView<?>) picker.findViewById(R.id.monthlist);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, months.getCount());
        // Row 2 is 2013 (2011, 2012, 2013); a past year offers all 12 months.
        years.performItemClick(null, 2, 0);
        assertEquals(12, months.getCount());
        // Month row 4 is May, and the result formats it with two digits, giving 2013年05月.
        months.performItemClick(null, 4, 0);

        assertTrue(picker.isFinishing());
        assertEquals("2013年05月", shadowOf(picker).getResultIntent().getStringExtra("__extra_selecteddate"));
    }

    /**
     * Returns the first row whose displayed name equals text; if no row matches, it throws an
     * AssertionError that lists every name it saw.
     */
    static int positionOf(AdapterView<?> view, String text) {
        ArrayList<String> seen = new ArrayList<String>();
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            // The name shown depends on the item type: a City's area, a brand's or series' name,
            // and toString for anything else.
            String name = item instanceof com.solsavo.chexiaopang.data.City ? ((com.solsavo.chexiaopang.data.City) item).area
                    : item instanceof PinpaiData ? ((PinpaiData) item).name
                    : item instanceof ChexiData ? ((ChexiData) item).name : String.valueOf(item);
            if (text.equals(name)) {
                return i;
            }
            // Only names that did not match are collected, and they are used only for the failure
            // message.
            seen.add(name);
        }
        throw new AssertionError(text + " not in " + seen);
    }
}
