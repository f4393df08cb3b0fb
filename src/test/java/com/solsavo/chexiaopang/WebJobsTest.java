/*
 * Drives the urgent-buy, friends' sale, profile, news, discover and web-page screens under
 * Robolectric against the in-memory backend that TestApp starts. It checks both what the screens
 * show and what the backend ends up holding. Before each test a fresh server gets two registered
 * users, a seller and a buyer. The buyer's record is the last one saved through PrefsCache, which
 * is why friendsSaleFeed saves it again after registering a third user. Tests seed data by direct
 * ApiClient calls, build an activity, poll with TestApp.waitFor until AsyncTask results reach the
 * adapters, and follow started screens with TestApp.nextStarted.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.activity.CarInfoActivity;
import com.solsavo.chexiaopang.activity.ChatActivity;
import com.solsavo.chexiaopang.activity.CityActivity;
import com.solsavo.chexiaopang.activity.FindActivity;
import com.solsavo.chexiaopang.activity.MainActivity;
import com.solsavo.chexiaopang.activity.MyUrgentListActivity;
import com.solsavo.chexiaopang.activity.NewsListActivity;
import com.solsavo.chexiaopang.activity.PersonalActivity;
import com.solsavo.chexiaopang.activity.TousuActivity;
import com.solsavo.chexiaopang.activity.UrgentBuyActivity;
import com.solsavo.chexiaopang.activity.UrgentListActivity;
import com.solsavo.chexiaopang.activity.UrgentMainTab;
import com.solsavo.chexiaopang.activity.UrgentSaleListActivity;
import com.solsavo.chexiaopang.activity.WebAppActivity;
import com.solsavo.chexiaopang.activity.WebAppActivity2;
import com.solsavo.chexiaopang.activity.WebSetActivity;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.NewsItem;
import com.solsavo.chexiaopang.data.UserDetailData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChatGroupDao;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Server;

/** Urgent buying (J20–J22), friends' sales (J23), another user's profile (J31), news (J46), discover (J47), web pages (J48). */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Replaced in start and stopped in stop, so no test sees another test's rows or its
     * server.url.
     */
    Server server;
    Application app;
    /**
     * Seeds data and reads results straight from the backend, bypassing the screens, so assertions
     * do not depend on what a screen has loaded.
     */
    ApiClient client = new ApiClient();
    UserInfoData seller;
    UserInfoData me;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must come before the registrations, because they go to the address it puts in
        // server.url.
        server = TestApp.startServer();
        seller = TestApp.registerAndLogin(app, "13900000011", "钱卖家");
        // Registered second, so its record overwrites the seller's as the saved logged-in user.
        me = TestApp.registerAndLogin(app, "13900000012", "孙买家");
    }

    @After
    public void stop() {
        // Also clears server.url, so a later test cannot reach a stopped server by accident.
        TestApp.stopServer(server);
    }

    /** The screen's own adapter (the pull-to-refresh list wraps it with its header). */
    static ListAdapter adapterOf(Activity activity) {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter();
        // The list holds a HeaderViewListAdapter once it has header views; unwrapping gives the
        // screen's own adapter, whose count leaves out the header and whose getItem returns the
        // data objects.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @SuppressWarnings("unchecked")
    List<UserDetailData> myUrgents() {
        // The raw cast assumes the reply value is a list of UserDetailData; it reflects the
        // server's rows, not the screen's.
        return (List<UserDetailData>) client.getMyUrgentList(me.id, me.sessionid, app).value;
    }

    /** J20: the request text and the city picked in the city screen are posted to the server. */
    @Test
    public void postUrgentRequest() throws Exception {
        UrgentBuyActivity buy = Robolectric.buildActivity(UrgentBuyActivity.class).setup().get();
        // Clicking the city row starts CityActivity, checked below before its result is faked.
        buy.findViewById(R.id.ll_city).performClick();
        Intent pick = TestApp.nextStarted(app);
        assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());
        // Hands back what the city screen would return: a list holding city id 20, whose name the
        // screen then shows, asserted as 北京.
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("__extra_cityids", new ArrayList<Integer>(Arrays.asList(20))));
        assertEquals("北京", TestApp.text(buy, R.id.txt_city));

        buy.findViewById(R.id.btn_release).performClick();
        // An empty request is refused with a toast before anything is posted; this is checked
        // while the text box is still blank.
        assertEquals(app.getString(R.string.jjcontentisnull), TestApp.toastText());
        ((EditText) buy.findViewById(R.id.etContent)).setText("求购一台宝马3系");
        buy.findViewById(R.id.btn_release).performClick();
        // The screen finishes once the post is through; waiting for that lets its AsyncTask
        // complete before the server is queried.
        TestApp.waitFor(() -> buy.isFinishing());

        List<UserDetailData> mine = myUrgents();
        assertEquals(1, mine.size());
        assertEquals("求购一台宝马3系", mine.get(0).name);
        // The server keeps the request text as name and the city name as remark.
        assertEquals("北京", mine.get(0).remark);
    }

    /** J21: my requests are listed; deleting one asks first and removes it on the server and in the list. */
    @Test
    public void myUrgentRequestsListedAndDeleted() throws Exception {
        assertEquals(0, client.releaseUrgent(me.id, me.sessionid, 20, "收一台奥迪A4L", "", app).status.code);
        assertEquals(0, client.releaseUrgent(me.id, me.sessionid, 20, "收一台宝马5系", "", app).status.code);
        // The seller's request must not appear in the buyer's list, so the expected count is 2,
        // not 3.
        assertEquals(0, client.releaseUrgent(seller.id, seller.sessionid, 20, "别人的求购", "", app).status.code);

        MyUrgentListActivity list = Robolectric.buildActivity(MyUrgentListActivity.class).setup().get();
        final ListAdapter adapter = adapterOf(list);
        TestApp.waitFor(() -> adapter.getCount() == 2);

        // A throwaway LinearLayout parent lets getView inflate a real row whose delete button can
        // be clicked.
        View row = adapter.getView(0, null, new LinearLayout(list));
        row.findViewById(R.id.txt_delete).performClick();
        // Idling shows the confirmation dialog, so clickPositive finds it as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.clickPositive();
        TestApp.waitFor(() -> adapter.getCount() == 1);
        // The row count on screen and the server's own list both drop from 2 to 1.
        assertEquals(1, myUrgents().size());
        assertEquals(app.getString(R.string.delete_success), TestApp.toastText());
    }

    /** J22: everyone's requests are listed; a row's avatar opens the poster's profile. */
    @Test
    public void urgentListShowsRequestsAndPoster() throws Exception {
        assertEquals(0, client.releaseUrgent(seller.id, seller.sessionid, 20, "收一台奥迪A4L", "", app).status.code);
        UrgentListActivity list = Robolectric.buildActivity(UrgentListActivity.class).setup().get();
        final ListAdapter adapter = adapterOf(list);
        TestApp.waitFor(() -> adapter.getCount() == 1);
        assertEquals("收一台奥迪A4L", ((UserDetailData) adapter.getItem(0)).name);

        // The avatar on the inflated row starts the poster's PersonalActivity.
        adapter.getView(0, null, new LinearLayout(list)).findViewById(R.id.item_logo).performClick();
        Intent personal = TestApp.nextStarted(app);
        assertEquals(PersonalActivity.class.getName(), personal.getComponent().getClassName());
    }

    /** J47: the discover page, opened from the home menu, shows the friend's new request and urgent-price car as badges; opening 急购 clears only its own. */
    @Test
    public void findBadgesCountFriendsNewItems() throws Exception {
        // One request and one car with an urgent price of 8.5 against a retail 10, both from the
        // seller; once the buyer adds him as a friend, each badge should read 1.
        assertEquals(0, client.releaseUrgent(seller.id, seller.sessionid, 20, "收一台奥迪A4L", "", app).status.code);
        TestApp.publishCar(app, seller, 2, "宝马", 201, "宝马3系", 0, "", 10, 8.5, "");
        assertEquals(0, client.addFriend(me.id, seller.id, me.sessionid, app).status.code);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity hosts the home page as an embedded local activity, so the menu grid is
        // looked up inside that one.
        final ViewGroup menus = (ViewGroup) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_menus);
        // Waits for the grid to be built and for the local friend table to hold the seller, so the
        // badge counts include his items.
        TestApp.waitFor(() -> TestApp.menuItem(menus, "发现") != null && TalkUserDao.getInstance(app).getFriends(me.id).size() == 1);
        // Drops activities queued during start-up, so the next started intent is the one from the
        // discover click.
        shadowOf(app).clearNextStartedActivities();
        TestApp.menuItem(menus, "发现").performClick();
        ActivityController<FindActivity> findScreen = Robolectric.buildActivity(FindActivity.class, TestApp.nextStarted(app)).setup();
        final TextView buy = (TextView) findScreen.get().findViewById(R.id.unread_buy_number);
        final TextView sale = (TextView) findScreen.get().findViewById(R.id.unread_sale_number);
        // The badges stay hidden until their counts arrive.
        TestApp.waitFor(() -> buy.isShown() && sale.isShown());
        assertEquals("1", buy.getText().toString());
        assertEquals("1", sale.getText().toString());

        findScreen.get().findViewById(R.id.ll_buy).performClick();
        Intent urgent = TestApp.nextStarted(app);
        // Pauses the discover screen as if the urgent list covered it.
        findScreen.pause();
        UrgentListActivity list = Robolectric.buildActivity(UrgentListActivity.class, urgent).setup().get();
        // The buy badge is hidden while the urgent list shows its single row, even with the
        // discover screen paused.
        TestApp.waitFor(() -> adapterOf(list).getCount() == 1 && !buy.isShown());
        list.finish();
        // Counts broadcasts before the resume, so the wait below only ends after a new one has
        // been sent.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        findScreen.resume();
        TestApp.waitFor(() -> shadowOf(app).getBroadcastIntents().size() > broadcasts);
        // Only the buy badge is cleared; the sale badge still shows 1.
        assertEquals(View.GONE, buy.getVisibility());
        assertEquals("1", sale.getText().toString());
        assertTrue(sale.isShown());
    }

    /** J23: the sales tab lists friends' cars with an urgent price only, with the saving; a row opens the car. */
    @Test
    public void friendsSaleFeed() throws Exception {
        // Seller's car with urgent price 8.5 against 10 qualifies; the second has no urgent price
        // (the shorter overload passes 0).
        TestApp.publishCar(app, seller, 2, "宝马", 201, "宝马3系", 0, "", 10, 8.5, "");
        TestApp.publishCar(app, seller, 1, "奥迪", 101, "奥迪A4L", 0, "", 12, "");
        UserInfoData stranger = TestApp.registerAndLogin(app, "13900000013", "李路人");
        // The stranger's urgent-price car is left out because he is not the buyer's friend, so
        // only one row is expected.
        TestApp.publishCar(app, stranger, 2, "宝马", 201, "宝马5系", 0, "", 20, 18, "");
        // Registering the stranger saved him as logged in; this restores the buyer.
        new PrefsCache(app).saveUserInfo(me);
        assertEquals(0, client.addFriend(me.id, seller.id, me.sessionid, app).status.code);

        UrgentMainTab tab = Robolectric.buildActivity(UrgentMainTab.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txt_no_city).getVisibility());
        // The tab's current embedded activity is the sales list.
        UrgentSaleListActivity sales = (UrgentSaleListActivity) tab.getLocalActivityManager().getCurrentActivity();
        final ListAdapter adapter = adapterOf(sales);
        TestApp.waitFor(() -> adapter.getCount() == 1);
        assertEquals("宝马3系", ((CarInfoData) adapter.getItem(0)).title);
        View row = adapter.getView(0, null, null);
        assertEquals("8.5万", TestApp.text(row, R.id.item_price));
        // The saving is retail minus urgent price: 10 − 8.5 = 1.5, shown as ￥1.5万.
        assertEquals("￥1.5万", TestApp.text(row, R.id.item_cheap));

        ListView list = ((PullToRefreshListView) sales.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Position getHeaderViewsCount() is the first data row, past the pull-to-refresh header;
        // position 0 would hit the header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent car = TestApp.nextStarted(app);
        assertEquals(CarInfoActivity.class.getName(), car.getComponent().getClassName());
        // The clicked car goes to CarInfoActivity as a serializable extra.
        assertEquals("宝马3系", ((CarInfoData) car.getSerializableExtra("__extra_carinfo")).title);
    }

    /** J31: another user's profile lists his cars; a complaint needs a reason and then goes to the service chat. */
    @Test
    public void profileWithCarsAndComplaint() throws Exception {
        TestApp.publishCar(app, seller, 2, "宝马", 201, "宝马3系", 0, "", 10, "");
        // Two cars by the seller, so his profile list should show two rows.
        TestApp.publishCar(app, seller, 2, "宝马", 201, "宝马5系", 0, "", 20, "");
        ChatGroupData group = new ChatGroupData();
        group.id = 20;
        group.groupid = "area20";
        group.groupname = "北京车友群";
        // A local group with the same groupid as the intent below, so its name can appear in the
        // complaint text.
        ChatGroupDao.getInstance(app).replace(group);

        Intent intent = new Intent(app, PersonalActivity.class);
        // The profile's user is built from the seller's info, and the group id tells the screen
        // which group the user was met in.
        intent.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(seller));
        intent.putExtra("__extra_groupid", "area20");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        final ListAdapter adapter = adapterOf(personal);
        TestApp.waitFor(() -> adapter.getCount() == 2);
        assertEquals("钱卖家", TestApp.text(personal, R.id.txt_realname));

        // The top-right title opens the complaint screen.
        personal.findViewById(R.id.top_right_title).performClick();
        Intent complain = TestApp.nextStarted(app);
        assertEquals(TousuActivity.class.getName(), complain.getComponent().getClassName());
        TousuActivity tousu = Robolectric.buildActivity(TousuActivity.class, complain).setup().get();
        tousu.findViewById(R.id.btn_tousu).performClick();
        assertEquals(app.getString(R.string.complain_err), TestApp.toastText());
        // Without a chosen reason, only the complain_err toast appears and no screen starts.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((ViewGroup) tousu.findViewById(R.id.ll_list)).getChildAt(0).performClick();
        // After the first reason is picked, submitting starts ChatActivity with a message to send
        // automatically.
        tousu.findViewById(R.id.btn_tousu).performClick();
        Intent chat = TestApp.nextStarted(app);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String text = chat.getStringExtra("__extra_autosendmsg");
        assertTrue(text, text.contains("钱卖家") && text.contains("北京车友群"));
        // The complaint screen closes once the chat has been started.
        assertTrue(tousu.isFinishing());
    }

    /** J46: the news list shows the server's news, newest first; a row opens the news page. */
    @Test
    public void newsListOpensPage() throws Exception {
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        final ListAdapter adapter = adapterOf(news);
        // The backend replacement is expected to serve two news items, the first titled as
        // asserted below.
        TestApp.waitFor(() -> adapter.getCount() == 2);
        NewsItem first = (NewsItem) adapter.getItem(0);
        assertEquals("看车时要查的五个地方", first.title);

        ListView list = ((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Offset by the header count, as in the sales list.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent page = TestApp.nextStarted(app);
        assertEquals(WebAppActivity.class.getName(), page.getComponent().getClassName());
        // The news page gets the item's own URL.
        assertEquals(first.url, page.getStringExtra("__extra_web_url"));
    }

    /** J47: the discover page's entries and its "+" menu open their screens. */
    @Test
    public void findEntriesOpenScreens() throws Exception {
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        // ids and screens are parallel arrays: each entry must start the screen at the same index.
        int[] ids = { R.id.ll_buy, R.id.ll_friendsale, R.id.ll_news, R.id.ll_webset };
        Class<?>[] screens = { UrgentListActivity.class, UrgentSaleListActivity.class, NewsListActivity.class, WebSetActivity.class };
        for (int i = 0; i < ids.length; i++) {
            find.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), TestApp.nextStarted(app).getComponent().getClassName());
        }
        find.findViewById(R.id.top_btn_right).performClick();
        // The "+" button shows a popup whose buy entry opens the request form.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_buy).performClick();
        assertEquals(UrgentBuyActivity.class.getName(), TestApp.nextStarted(app).getComponent().getClassName());
    }

    /** J48: a web page loads the address it was given with the app bridge; the bridge opens a car, asks to confirm and closes the page; links off its site open outside. */
    @Test
    public void webPageBridgeOpensCarAndCloses() throws Exception {
        // The car exists on the server, so the bridge can open it by id.
        int carId = TestApp.publishCar(app, seller, 2, "宝马", 201, "宝马3系", 0, "", 10, "");
        Intent intent = new Intent(app, WebAppActivity.class);
        intent.putExtra("__extra_web_url", "http://m.carsite.example/news/1.html");
        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web);
        assertEquals("http://m.carsite.example/news/1.html", shadowOf(view).getLastLoadedUrl());
        // The activity itself is registered as the script interface appjs, so the bridge methods
        // are called on it directly.
        WebAppActivity bridge = (WebAppActivity) shadowOf(view).getJavascriptInterface("appjs");

        bridge.__web__carinfo(carId);
        Intent car = TestApp.nextStarted(app);
        assertEquals(CarInfoActivity.class.getName(), car.getComponent().getClassName());
        // The bridge starts CarInfoActivity with a car carrying the requested id.
        assertEquals(carId, ((CarInfoData) car.getSerializableExtra("__extra_carinfo")).id);

        // a link on the page's own site with the marker gets the session; one to another site opens outside, without it
        android.webkit.WebViewClient links = shadowOf(view).getWebViewClient();
        // A link on the page's own site with the marker is loaded in the view with the buyer's mid
        // and sessionid appended.
        links.shouldOverrideUrlLoading(view, "http://www.carsite.example/my.php?owner15=solsavo");
        assertEquals("http://www.carsite.example/my.php?owner15=solsavo&mid=" + me.id + "&sessionid=" + me.sessionid,
                shadowOf(view).getLastLoadedUrl());
        // A link to another site leaves the view and goes out as an ACTION_VIEW intent with the
        // URL unchanged.
        links.shouldOverrideUrlLoading(view, "http://other.example/my.php?owner15=solsavo");
        Intent outside = TestApp.nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://other.example/my.php?owner15=solsavo", outside.getDataString());
        // The view still shows a page of its own site, not the outside one.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://www.carsite.example/"));

        // the page's confirm, asked on the bridge's thread, shows on screen; OK answers the page
        TestApp.onBridgeThread(() -> bridge.__web__confirm_dialog("删除", "确定删除?", "done"));
        // Confirming answers the page by loading a javascript: URL that calls its callback, named
        // done, with 1.
        TestApp.clickPositive();
        assertEquals("javascript:done(1);", shadowOf(view).getLastLoadedUrl());

        // Closing through the bridge finishes the activity at once.
        bridge.__web__closecurrpage();
        assertTrue(web.isFinishing());

        // the auction page hands a child page's answer to its script as one quoted string
        WebAppActivity2 auction = Robolectric.buildActivity(WebAppActivity2.class, new Intent(app, WebAppActivity2.class)
                .putExtra("__extra_web_url", "http://oo.app.example/c2bshow/list.php")).setup().get();
        // Names "picked" as the callback for the child page it starts for a result.
        auction.__web__jsopenurl(2, "http://oo.app.example/c2bshow/show.php", "", "picked");
        // Returns the result the child page would send: the callback name and a value containing
        // an apostrophe.
        shadowOf(auction).receiveResult(shadowOf(auction).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("__extra_callback", "picked").putExtra("__extra_callback_value", "it's"));
        // The value reaches the script single-quoted with the apostrophe backslash-escaped, so
        // it's arrives as 'it\'s'.
        assertEquals("javascript:picked('it\\'s')", shadowOf((WebView) auction.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
