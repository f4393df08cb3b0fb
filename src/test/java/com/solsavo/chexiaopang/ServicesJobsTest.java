/*
 * Exercises the background service and app-wide jobs against a fresh backend and user per test:
 * the sync of ads, statistics and menus, the upload of menu clicks, and the location, region and
 * push reports. startService builds the service with shortened loop intervals. stop destroys the
 * service only if it was built, clears the location properties and stops the server. Most checks
 * read the server's copy of the user through serverUser, or local DAOs and PrefsCache.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solsavo.chexiaopang.activity.CarListActivity;
import com.solsavo.chexiaopang.activity.CityActivity;
import com.solsavo.chexiaopang.activity.HomeActivity;
import com.solsavo.chexiaopang.activity.MainActivity;
import com.solsavo.chexiaopang.activity.NewsListActivity;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.CarStatData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.SeriesData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.AdDao;
import com.solsavo.chexiaopang.database.MenuClickDao;
import com.solsavo.chexiaopang.database.MenuItemDao;
import com.solsavo.chexiaopang.service.ChexiaopangService;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.Server;

/** Sync (J54), menu-click statistics (J55), location (J57), region preferences (J58), push binding (J61). */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    Server server;
    Application app;
    UserInfoData user;
    /**
     * Stays null unless a test calls startService, which is why stop checks it.
     */
    ServiceController<ChexiaopangService> service;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer();
        user = TestApp.registerAndLogin(app, "13700000301", "孙七");
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        // These properties are set only by the location test and are cleared so they do not carry
        // over into later tests.
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        TestApp.stopServer(server);
    }

    /** The background service as a car release starts it; its loops wait 10 minutes, shortened here. */
    void startService() throws Exception {
        // Built without an intent, unlike the selling test, which uses the intent the release form
        // sent.
        service = Robolectric.buildService(ChexiaopangService.class);
        // Both intervals are set before create() so the loops start with the short waits.
        TestApp.setField(service.get(), "syncInterval", 200L);
        TestApp.setField(service.get(), "cleanupInterval", 300L);
        service.create();
    }

    /**
     * Each call asks TestApp again, so the waits below can poll it until a field appears.
     */
    JSONObject serverUser() throws Exception {
        return TestApp.serverUser(server, user);
    }

    /** J54: the periodic sync stores the server's ads, car statistics, config and menus where the home screen reads them. */
    @Test
    public void syncStoresServerAdsAndStatistics() throws Exception {
        // One published car with no model id and no photos, enough for the counts to read 1.
        TestApp.publishCar(app, user, 1, "奥迪", 101, "奥迪A4L", 0, "", 12.5, "");

        final PrefsCache store = new PrefsCache(app);
        // Before any sync the statistics are null and getSell gives 100; the wait below relies on
        // sell changing to 1.
        assertNull(store.getHomePv(user.id));
        assertEquals(100, store.getSell());
        startService();
        // the pass stores ads, statistics, config, then menus
        TestApp.waitFor(() -> store.getSell() == 1 && MenuItemDao.getInstance(app).getList(user.id, 2) != null);
        // The ads are expected in server order, two of them.
        List<AdData> ads = AdDao.getInstance(app).getAll();
        assertEquals(2, ads.size());
        assertEquals("担保交易，买卖放心", ads.get(0).title);
        assertEquals("车小胖官网", ads.get(1).title);
        CarStatData stat = store.getHomePv(user.id);
        // Both the overall car count and the user's own count include the car published above.
        assertEquals(1, stat.carNum);
        assertEquals(1, stat.myCars);
        // Menu group 1 holds nine items; group 2 starts with the item checked below.
        assertEquals(9, MenuItemDao.getInstance(app).getList(user.id, 1).size());
        assertEquals("发布车源送车币", MenuItemDao.getInstance(app).getList(user.id, 2).get(0).title);
    }

    /** J55: the home menus show their badges; taps on them are counted, uploaded by the background service and then cleared. */
    @Test
    public void menuClicksAreUploadedAndCleared() throws Exception {
        // The home screen loads its menus asynchronously, so the test waits until the named menu
        // exists.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewGroup menus = (ViewGroup) home.findViewById(R.id.ll_menus);
        TestApp.waitFor(() -> TestApp.menuItem(menus, "资讯") != null);
        // The badge text is shown in the item's title view.
        assertEquals("热", TestApp.text(TestApp.menuItem(menus, "资讯"), R.id.title));
        // Two taps on the same menu give one stored row with seq 2: clicks are counted per menu,
        // not stored as one row per tap.
        TestApp.menuItem(menus, "资讯").performClick();
        TestApp.menuItem(menus, "资讯").performClick();
        assertEquals(NewsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Clicks are stored locally per user; menu id 3 is the one tapped.
        List<SeriesData> clicks = MenuClickDao.getInstance(app).getByMid(user.id);
        assertEquals(1, clicks.size());
        assertEquals(3, clicks.get(0).id);
        assertEquals(2, clicks.get(0).seq);

        // The service uploads the stored clicks and then clears them; a null list from getByMid
        // shows the clear.
        startService();
        TestApp.waitFor(() -> MenuClickDao.getInstance(app).getByMid(user.id) == null);
        // The server holds one row with the user, menu 3 and count 2, the same values as the local
        // row.
        List<JSONObject> uploaded = TestApp.serverRows(server, "menuclick");
        assertEquals(1, uploaded.size());
        assertEquals(user.id, uploaded.get(0).getInt("mid"));
        assertEquals(3, uploaded.get(0).getInt("menu"));
        assertEquals(2, uploaded.get(0).getInt("click"));
    }

    /** J57: the main screen reports the position the location service gives, latitude and longitude in their places. */
    @Test
    public void locationIsReportedWithItsCoordinates() throws Exception {
        // System properties set before MainActivity starts supply the position; stop clears them.
        System.setProperty("location.latitude", "39.915");
        System.setProperty("location.longitude", "116.404");
        // setup() starts the main screen; the report reaches the server asynchronously, so the
        // test waits for lat.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> serverUser().has("lat"));
        // Latitude and longitude differ, so a swap of the two would fail these checks.
        assertEquals(39.915, serverUser().getDouble("lat"), 1e-9);
        assertEquals(116.404, serverUser().getDouble("lng"), 1e-9);
    }

    /** J58: the car list sends the user's regions, and again after a region change; the chosen cities are kept as recent ones. */
    @Test
    public void regionPreferencesAreUploaded() throws Exception {
        // With no saved conditions and no city of the user's own, the car list sends the default
        // region on start.
        CarListActivity carList = Robolectric.buildActivity(CarListActivity.class).setup().get();
        // no saved conditions and no city of one's own: the default region
        TestApp.waitFor(() -> serverUser().has("cities"));
        // The default region is id 20 with its name.
        assertEquals("20", serverUser().getJSONObject("cities").getString("cid"));
        assertEquals("北京", serverUser().getJSONObject("cities").getString("cidname"));

        // The top-right title opens the city picker, recorded as a started activity and then built
        // from that intent.
        carList.findViewById(R.id.top_right_title).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());
        CityActivity city = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
        // The hot-city grid is scanned by area name; position stays -1 if the city is missing.
        GridView hot = (GridView) city.findViewById(R.id.gridview_hotcity);
        int position = -1;
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            if ("上海".equals(((City) hot.getAdapter().getItem(i)).area)) {
                position = i;
            }
        }
        // Selecting the city, then confirming with the picker's own top-right button, returns
        // RESULT_OK.
        hot.performItemClick(null, position, position);
        city.findViewById(R.id.top_right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        shadowOf(carList).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());

        // After the change both regions are sent, joined by #, the earlier one first: 20 then 277,
        // with the names in the same order.
        TestApp.waitFor(() -> "20#277".equals(serverUser().getJSONObject("cities").getString("cid")));
        assertEquals("北京#上海", serverUser().getJSONObject("cities").getString("cidname"));
        // The chosen cities are also kept locally as the user's recent list, two entries.
        TestApp.waitFor(() -> new PrefsCache(app).getLastCityList(user.id) != null);
        assertEquals(2, new PrefsCache(app).getLastCityList(user.id).size());
    }

    /** J61: the main screen starts push work; the bind reaches the server as the push address, and a tapped notification opens the main screen with its address; a pass-through message keeps it. */
    @Test
    public void pushBindIsRegisteredAndNotificationOpensMain() throws Exception {
        // Starting the main screen starts push work; the bind reaches the server asynchronously.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> serverUser().has("push"));
        assertTrue(new PrefsCache(app).isBindBaiduPush());
        JSONObject push = serverUser().getJSONObject("push");
        // The push record carries os 2.
        assertEquals("2", push.getString("os"));
        Intent bound = null;
        // Every push_bind broadcast is scanned and the last one wins; its three extras must match
        // what the server stored.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("chexiaopang.push_bind".equals(sent.getAction())) {
                bound = sent;
            }
        }
        assertEquals(bound.getStringExtra("__extra_push_appid"), push.getString("push_appid"));
        assertEquals(bound.getStringExtra("__extra_push_userid"), push.getString("push_userid"));
        assertEquals(bound.getStringExtra("__extra_push_channelid"), push.getString("push_channelid"));
        // A non-empty user id shows the bind really produced a value.
        assertFalse(push.getString("push_userid").isEmpty());

        // Clears earlier starts so nextStarted sees only the activity the notification opens.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
                .setPackage(app.getPackageName()).putExtra("title", "新车到店")
                .putExtra("custom_content", "{\"cpush_type\":1,\"cpush_url\":\"http://m.carapp.example/news/1\",\"cpush_title\":\"新车到店\"}"));
        // A tapped notification opens the main screen and stores the address and title from
        // custom_content in the app-wide store info.
        assertEquals(MainActivity.class.getName(), TestApp.nextStarted(app).getComponent().getClassName());
        assertEquals("http://m.carapp.example/news/1", App.getInstance().getStoreInfo().url);
        assertEquals("新车到店", App.getInstance().getStoreInfo().title);

        // a pass-through message carries no address: the tapped one stays and nothing opens
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message", "hello"));
        // idle() lets the message receiver run before anything is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No activity is started and the stored address stays the one from the tapped
        // notification.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("http://m.carapp.example/news/1", App.getInstance().getStoreInfo().url);
    }
}
