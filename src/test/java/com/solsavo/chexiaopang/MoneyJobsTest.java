/*
 * Robolectric tests of profile, certification, web store, wallet, recharge, withdraw, coupons,
 * orders and gold coins, each run against a fresh local Server and a newly registered user. Some
 * tests switch to seeded users through TestApp.login. After driving screens by clicks and
 * delivered results, the tests check the outcome three ways. They call ApiClient (fromServer,
 * getWebSet, getBalanceList), read the Server's own records (serverUser and its files map), and
 * read PrefsCache. nextForResult and waitFinished wait on activity state, and pullDown fakes a
 * drag gesture.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solsavo.chexiaopang.activity.CertificationActivity;
import com.solsavo.chexiaopang.activity.CityActivity;
import com.solsavo.chexiaopang.activity.CreditListActivity;
import com.solsavo.chexiaopang.activity.MeBaseInfoActivity;
import com.solsavo.chexiaopang.activity.MeModifyCompanyActivity;
import com.solsavo.chexiaopang.activity.MeModifyRealnameActivity;
import com.solsavo.chexiaopang.activity.MeModifySexActivity;
import com.solsavo.chexiaopang.activity.MultipleImageActivity;
import com.solsavo.chexiaopang.activity.OrderListActivity;
import com.solsavo.chexiaopang.activity.WalletBalanceActivity;
import com.solsavo.chexiaopang.activity.WalletCouponActivity;
import com.solsavo.chexiaopang.activity.WalletMainTab;
import com.solsavo.chexiaopang.activity.WalletRechargeActivity;
import com.solsavo.chexiaopang.activity.WebActivity;
import com.solsavo.chexiaopang.activity.WebAppActivity3;
import com.solsavo.chexiaopang.activity.WebSetActivity;
import com.solsavo.chexiaopang.activity.WithdrawActivity;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.data.VersionData;
import com.solsavo.chexiaopang.service.OpenLookTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Me and money: profile (J33), certification (J34), web store (J35), wallet (J38-J42), orders (J43), gold and credit (J44). */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /** The seed's user with real-name certification, a balance of 780.00 and three wallet records. */
    static final String CERTIFIED = "13600000066";
    /** The seeded certified user whose wallet has no records yet. */
    static final String CERTIFIED_NEW = "13600000067";

    Server server;
    Application app;
    UserInfoData user;
    /**
     * One client is shared by the helpers and tests for direct Server calls made outside any
     * screen.
     */
    ApiClient client = new ApiClient();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer();
        // Registering also logs in, so the screens below act as this user until a test switches
        // with TestApp.login.
        user = TestApp.registerAndLogin(app, "13900000011", "李车主");
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    JSONObject serverUser() throws Exception {
        // Reads the Server's stored record for the user as JSON, so fields are checked without
        // going through the app's API.
        return TestApp.serverUser(server, user);
    }

    UserInfoData fromServer() {
        // Fetches fresh values from the Server, unlike PrefsCache; the user sits in the owner
        // field of the returned GroupDetailData.
        return ((GroupDetailData) client.getUserInfo(user.id, user.sessionid, app).value).owner;
    }

    /** The next screen the activity starts for a result that is of the given class (waits for it). */
    static Intent nextForResult(final Activity activity, final Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand the intent back, since captured locals cannot
        // be reassigned.
        final Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Each poll drains the queue of starts for result; non-matching ones are discarded and
            // will not be seen by a later call.
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void waitFinished(final Activity activity) throws Exception {
        // These screens are expected to finish only after their save, so checks after this wait
        // see the saved values.
        TestApp.waitFor(() -> activity.isFinishing());
    }

    /** J33: sex, real name, company and city reach the server; the profile shows them after a restart from a stale cache. */
    @Test
    public void profileChangesReachServerAndShowAfterRestart() throws Exception {
        // A snapshot of the cached profile from before any change, restored later to test the
        // refresh.
        UserInfoData stale = new PrefsCache(app).getUserInfo();

        MeModifySexActivity sex = Robolectric.buildActivity(MeModifySexActivity.class).setup().get();
        // The woman row is expected to set sex 0 on the Server.
        sex.findViewById(R.id.ll_woman).performClick();
        waitFinished(sex);
        assertEquals(0, fromServer().sex);

        MeModifyRealnameActivity realname = Robolectric.buildActivity(MeModifyRealnameActivity.class).setup().get();
        ((EditText) realname.findViewById(R.id.edt_realname)).setText("张三丰");
        realname.findViewById(R.id.top_right_title).performClick();
        waitFinished(realname);
        assertEquals("张三丰", fromServer().realname);

        MeModifyCompanyActivity company = Robolectric.buildActivity(MeModifyCompanyActivity.class).setup().get();
        ((EditText) company.findViewById(R.id.edt_company)).setText("顺达车行");
        company.findViewById(R.id.top_right_title).performClick();
        waitFinished(company);
        assertEquals("顺达车行", fromServer().company);

        final MeBaseInfoActivity info = Robolectric.buildActivity(MeBaseInfoActivity.class).setup().get();
        TestApp.waitFor(() -> "女".equals(TestApp.text(info, R.id.txt_sex)));
        info.findViewById(R.id.ll_city).performClick();
        Intent pickCity = nextForResult(info, CityActivity.class);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(37);
        // Delivers the city picker's result as if id 37 was chosen; the Server is then polled for
        // the same id.
        shadowOf(info).receiveResult(pickCity, Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("__extra_cityids", ids));
        TestApp.waitFor(() -> fromServer().cid == 37);

        // restart with the profile cached before the changes: the refresh brings the server's values
        new PrefsCache(app).saveUserInfo(stale);
        final MeBaseInfoActivity again = Robolectric.buildActivity(MeBaseInfoActivity.class).setup().get();
        TestApp.waitFor(() -> "张三丰".equals(TestApp.text(again, R.id.txt_realname)));
        assertEquals("女", TestApp.text(again, R.id.txt_sex));
        assertEquals("顺达车行", TestApp.text(again, R.id.txt_company));
        assertEquals("广东广州", TestApp.text(again, R.id.txt_city));
    }

    /** J34: the company certification uploads the chosen photo and submits its URL; the user is then under review. */
    @Test
    public void certificationUploadsPhotoAndSubmitsUrl() throws Exception {
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class,
                new Intent(app, CertificationActivity.class).putExtra("__extra_certification_type", 2)).setup().get();
        // The certification screen starts the company editor for result, and the test builds that
        // editor from the intent.
        Intent editIntent = nextForResult(cert, MeModifyCompanyActivity.class);

        MeModifyCompanyActivity company = Robolectric.buildActivity(MeModifyCompanyActivity.class, editIntent).setup().get();
        File photo = new File(app.getCacheDir(), "licence.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 40 by 30 JPEG at quality 90 into the cache dir to serve as the picked photo.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Selecting the menu item starts the image picker; its result hands back the photo's file
        // URI in __extra_uris.
        company.onContextItemSelected(new RoboMenuItem(R.id.menu_selectimage));
        shadowOf(company).receiveResult(nextForResult(company, MultipleImageActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("__extra_uris", new String[] { Uri.fromFile(photo).toString() }));
        ((EditText) company.findViewById(R.id.edt_company)).setText("顺达车行");
        company.findViewById(R.id.top_right_title).performClick();
        waitFinished(company);

        JSONObject u = serverUser();
        assertEquals(1, u.getInt("certification_company"));
        String url = u.getString("certification_company_url");
        // The stored certificate URL must sit under the Server's certification path.
        assertTrue(url, url.startsWith("http://cdn.example/certification/"));
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) TestApp.field(server, "files");
        // The Server's files map is keyed by the path after the host, so stripping the prefix
        // checks that the upload was stored.
        assertTrue(files.containsKey(url.substring("http://cdn.example/".length())));
        // The cached profile is updated too, not only the Server.
        assertEquals(1, new PrefsCache(app).getUserInfo().certification_company);
        assertEquals("顺达车行", new PrefsCache(app).getUserInfo().company);

        // the personal certification also renames: the cached user keeps the new name
        CertificationActivity person = Robolectric.buildActivity(CertificationActivity.class,
                new Intent(app, CertificationActivity.class).putExtra("__extra_certification_type", 1)).setup().get();
        MeModifyRealnameActivity realname = Robolectric.buildActivity(MeModifyRealnameActivity.class,
                nextForResult(person, MeModifyRealnameActivity.class)).setup().get();
        // The same upload path runs for the real-name form before the new name is saved.
        realname.onContextItemSelected(new RoboMenuItem(R.id.menu_selectimage));
        shadowOf(realname).receiveResult(nextForResult(realname, MultipleImageActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("__extra_uris", new String[] { Uri.fromFile(photo).toString() }));
        ((EditText) realname.findViewById(R.id.edt_realname)).setText("李四海");
        realname.findViewById(R.id.top_right_title).performClick();
        waitFinished(realname);
        assertEquals(1, new PrefsCache(app).getUserInfo().certification_person);
        assertEquals("李四海", new PrefsCache(app).getUserInfo().realname);
    }

    /** J35: ticking a web-store item and saving stores it on the server and in the cache. */
    @Test
    public void webStoreItemsSaved() throws Exception {
        final WebSetActivity webSet = Robolectric.buildActivity(WebSetActivity.class).setup().get();
        final LinearLayout list = (LinearLayout) webSet.findViewById(R.id.ll_list);
        // Six children stand for rows and dividers alternating, so index 2 is the second row.
        TestApp.waitFor(() -> list.getChildCount() == 6);
        // rows and dividers alternate; the second row is "已售车源", unticked on the server
        list.getChildAt(2).performClick();
        webSet.findViewById(R.id.top_right_title).performClick();
        waitFinished(webSet);

        @SuppressWarnings("unchecked")
        List<VersionData> saved = (List<VersionData>) client.getWebSet(user.id, user.sessionid, app).value;
        // Index 1 is the second item: the version field carries its name and forceUpdate 1 marks
        // it ticked.
        assertEquals("已售车源", saved.get(1).version);
        assertEquals(1, saved.get(1).forceUpdate);
        assertEquals(1, new PrefsCache(app).getWebSetList(user.id).get(1).forceUpdate);
    }

    /** J38: the wallet shows the balance, the frozen amount, the credit line and the records, 20 a page, the next page on "more". */
    @Test
    public void walletShowsBalanceAndPagedRecords() throws Exception {
        // The certified seed user starts with 780.00 and three records; 18 withdrawals of 1.0 add
        // 18 records, 21 in all.
        user = TestApp.login(app, CERTIFIED);
        for (int n = 0; n < 18; n++) {
            assertEquals(0, client.withdraw(user.id, user.sessionid, "周实名", "招商银行", "6222020200112233446", 1.0, app).status.code);
        }

        final WalletBalanceActivity wallet = Robolectric.buildActivity(WalletBalanceActivity.class).setup().get();
        final android.widget.BaseAdapter adapter = (android.widget.BaseAdapter) TestApp.field(wallet, "adapter");
        // With 21 records, the first page of 20 fills the adapter, and loading must be false
        // before the totals are read.
        TestApp.waitFor(() -> adapter.getCount() == 20 && !(Boolean) TestApp.field(wallet, "loading"));
        assertEquals("780.00", TestApp.text(wallet, R.id.txt_money));
        // 18 withdrawals of 1.0 give 18.00 frozen while the balance still shows 780.00.
        assertEquals("18.00", TestApp.text(wallet, R.id.txt_freze_money));
        assertEquals("25.00", TestApp.text(wallet, R.id.txt_xindai_money));
        // Builds row 0 with no recycled view or parent, to read its texts.
        View row = adapter.getView(0, null, null);
        assertEquals("账户充值", TestApp.text(row, R.id.txt_name));
        assertEquals("+500.00", TestApp.text(row, R.id.txt_price));

        ((View) TestApp.field(wallet, "footerView")).findViewById(R.id.ll_more).performClick();
        // More loads page two, whose single record makes 21.
        TestApp.waitFor(() -> adapter.getCount() == 21);
    }

    /**
     * J42: the wallet's credit tab opens its page with the session and the app bridge; the page's confirm and image
     * choice, asked on the bridge's thread, show on screen; a second location request before a fix replaces the first.
     */
    @Test
    public void creditTabPageUsesTheBridge() throws Exception {
        // The wallet tabs live in a LocalActivityManager, so clicking the credit tab makes the web
        // page activity current.
        WalletMainTab wallet = Robolectric.buildActivity(WalletMainTab.class).setup().get();
        wallet.findViewById(R.id.rdb_xindai).performClick();
        WebAppActivity3 page = (WebAppActivity3) wallet.getLocalActivityManager().getCurrentActivity();
        WebView view = (WebView) page.findViewById(R.id.web);
        assertEquals("http://oo.wallet-host.example/xindai/xd.php?mid=" + user.id + "&sessionid=" + user.sessionid,
                shadowOf(view).getLastLoadedUrl());
        // The object registered as appjs is expected to be the page activity itself.
        WebAppActivity3 bridge = (WebAppActivity3) shadowOf(view).getJavascriptInterface("appjs");

        // onBridgeThread calls off the main thread, as page script would; confirming must answer
        // the page with sure(1).
        TestApp.onBridgeThread(() -> bridge.showConfirm("借款", "确定提交?", "sure"));
        TestApp.clickPositive();
        assertEquals("javascript:sure(1);", shadowOf(view).getLastLoadedUrl());
        shadowOf(app).clearNextStartedActivities();
        // The image choice shows a list dialog whose first item must start the multi-image picker.
        TestApp.onBridgeThread(() -> bridge.chooseImage("picked"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(MultipleImageActivity.class.getName(), TestApp.nextStarted(app).getComponent().getClassName());

        bridge.requestLocation();
        bridge.requestLocation();
        // Seven hours of looper time lets any pending location timeout run; the page must then get
        // a callback whose first argument is 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofHours(7));
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:__web__locationcallback(0, "));
    }

    /** J39: a chosen amount clears the typed one; a recharge creates the order, meets the payment stand-in's "unpaid" and reports failure; nothing is credited. */
    @Test
    public void rechargeEndsUnpaid() throws Exception {
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        EditText typed = (EditText) recharge.findViewById(R.id.edt_diy_price);
        typed.setText("88.5");
        // Picking the 200 option must clear the typed 88.5.
        TestApp.findText(recharge.getWindow().getDecorView(), "200元").performClick();
        assertEquals("", typed.getText().toString());
        recharge.findViewById(R.id.btn_pay).performClick();
        // Payment fails and the screen stays open for another try.
        TestApp.waitFor(() -> "支付失败".equals(TestApp.toastText()));
        assertFalse(recharge.isFinishing());

        // Resetting lets the second wait see a new toast rather than the first one.
        ShadowToast.reset();
        recharge.findViewById(R.id.ll_weixinpay).performClick();
        recharge.findViewById(R.id.btn_pay).performClick();
        TestApp.waitFor(() -> "支付失败".equals(TestApp.toastText()));
        assertFalse(recharge.isFinishing());

        PagedResult wallet = client.getBalanceList(user.id, user.sessionid, 20, 1, app);
        // The first element of the balance data is expected to be 0.0, so neither attempt credited
        // anything.
        assertEquals(0.0, ((List<?>) wallet.data).get(0));
        PagedResult orders = client.requestOrderList(user.id, user.sessionid, 0, 20, 1, app);
        // Each attempt created an order, giving 2 orders, and order 0 carries the chosen 200.
        assertEquals(2, orders.items.size());
        assertEquals(200.0, ((com.solsavo.chexiaopang.data.OrderData) orders.items.get(0)).money, 0.001);

        // a typed amount that is no number is no amount
        ShadowToast.reset();
        typed.setText(".");
        recharge.findViewById(R.id.btn_pay).performClick();
        // The toast is read without waiting, so the refusal must happen before any request.
        assertEquals("请选择或输入金额！", TestApp.toastText());
    }

    /** J40: without real-name certification the wallet asks for it; certified, a withdraw beyond the balance is refused and one within it is recorded. */
    @Test
    public void withdrawNeedsCertificationAndStaysWithinBalance() throws Exception {
        // The newly registered user has no real-name certification, so withdraw must ask for it.
        final WalletBalanceActivity wallet = Robolectric.buildActivity(WalletBalanceActivity.class).setup().get();
        TestApp.waitFor(() -> !(Boolean) TestApp.field(wallet, "loading"));
        wallet.findViewById(R.id.btn_withdraw).performClick();
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(app).clearNextStartedActivities();
        TestApp.clickPositive();
        Intent certify = TestApp.nextStarted(app);
        assertEquals(CertificationActivity.class.getName(), certify.getComponent().getClassName());
        // Type 1 is the real-name certification.
        assertEquals(1, certify.getIntExtra("__extra_certification_type", 0));

        // This seed user's wallet shows 500.00 available and has no records.
        user = TestApp.login(app, CERTIFIED_NEW);
        final WalletBalanceActivity certified = Robolectric.buildActivity(WalletBalanceActivity.class).setup().get();
        TestApp.waitFor(() -> !(Boolean) TestApp.field(certified, "loading"));
        certified.findViewById(R.id.btn_withdraw).performClick();
        Intent withdrawIntent = nextForResult(certified, WithdrawActivity.class);

        final WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, withdrawIntent).setup().get();
        // Submit becomes enabled only after the balance has loaded.
        TestApp.waitFor(() -> withdraw.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("500.00", TestApp.text(withdraw, R.id.txt_money));
        ((EditText) withdraw.findViewById(R.id.edt_account)).setText("6222020200112233446");
        ((EditText) withdraw.findViewById(R.id.edt_bank)).setText("招商银行");
        EditText money = (EditText) withdraw.findViewById(R.id.edt_money);
        money.setText("800");
        withdraw.findViewById(R.id.btn_submit).performClick();
        // 800 exceeds the 500.00 available, so the field shows an error and nothing is sent.
        assertEquals("提现金额超过可用余额", String.valueOf(money.getError()));
        money.setText(".");
        withdraw.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.bank_money_err), String.valueOf(money.getError()));

        money.setText("100");
        withdraw.findViewById(R.id.btn_submit).performClick();
        // 100 is within the balance; confirming the dialog sends it, and the Server then holds 100
        // frozen.
        TestApp.clickPositive();
        waitFinished(withdraw);
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        assertEquals(100.0, serverUser().getDouble("freze"), 0.001);
        // The bank name is remembered in the cache for the next withdrawal.
        assertEquals("招商银行", new PrefsCache(app).getWithdrawBank());

        // back in the wallet, empty until now, the record shows; a pull reloads it
        shadowOf(certified).receiveResult(withdrawIntent, Activity.RESULT_OK, new Intent());
        final android.widget.BaseAdapter adapter = (android.widget.BaseAdapter) TestApp.field(certified, "adapter");
        TestApp.waitFor(() -> adapter.getCount() == 1 && !(Boolean) TestApp.field(certified, "loading"));
        pullDown(certified.findViewById(R.id.pull_refresh_list));
        // Read right after the gesture: the pull must start a reload at once, which then ends with
        // the same single record.
        assertTrue((Boolean) TestApp.field(certified, "loading"));
        TestApp.waitFor(() -> !(Boolean) TestApp.field(certified, "loading"));
        assertEquals(1, adapter.getCount());
    }

    /** A finger pulls the list down from its top. */
    static void pullDown(View list) {
        // All events share one timestamp; the finger goes down at x 10, y 10, drags to y 400 and
        // lifts there.
        long now = android.os.SystemClock.uptimeMillis();
        int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
        for (int[] move : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 10, move[1], 0));
        }
    }

    /** J41: a wrong coupon code is refused; a right one adds the coupon to the list. */
    @Test
    public void addCoupon() throws Exception {
        final WalletCouponActivity coupons = Robolectric.buildActivity(WalletCouponActivity.class).setup().get();
        TestApp.waitFor(() -> !(Boolean) TestApp.field(coupons, "loading"));
        EditText code = (EditText) coupons.findViewById(R.id.edt_coupon);
        code.setText("NOSUCHCODE");
        coupons.findViewById(R.id.btn_add).performClick();
        // An unknown code is refused with a toast, and the list stays unchanged.
        TestApp.waitFor(() -> "优惠码无效".equals(TestApp.toastText()));

        code.setText("XINREN50");
        coupons.findViewById(R.id.btn_add).performClick();
        final android.widget.BaseAdapter adapter = (android.widget.BaseAdapter) TestApp.field(coupons, "adapter");
        // A valid code must add one row with the coupon's title, amount and condition.
        TestApp.waitFor(() -> adapter.getCount() == 1);
        View row = adapter.getView(0, null, null);
        assertEquals("新用户代金券", TestApp.text(row, R.id.txt_title));
        assertEquals("50", TestApp.text(row, R.id.txt_price));
        assertEquals("满500元可用", TestApp.text(row, R.id.txt_where));
    }

    /** J43: the order list shows all orders, and the type popup narrows it to one type. */
    @Test
    public void ordersListedByType() throws Exception {
        // Two orders are created straight through ApiClient, one recharge and one top service,
        // both unpaid.
        client.createPayOrder(user.id, user.sessionid, 1, "账户充值", 100.0, 0, 0, app);
        client.createPayOrder(user.id, user.sessionid, 1, "置顶服务", 30.0, 7, 1, app);

        final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final android.widget.BaseAdapter adapter = (android.widget.BaseAdapter) TestApp.field(orders, "orderAdapter");
        // This screen names its loading flag isLoading, not loading.
        TestApp.waitFor(() -> adapter.getCount() == 2 && !(Boolean) TestApp.field(orders, "isLoading"));
        assertEquals("账户充值", TestApp.text(adapter.getView(0, null, null), R.id.txt_title));
        assertEquals("待支付", TestApp.text(adapter.getView(0, null, null), R.id.txt_state));

        orders.findViewById(R.id.top_title_select).performClick();
        ListView types = (ListView) TestApp.field(TestApp.field(orders, "typePopup"), "listView");
        // The third type row must switch the title to 服务 and leave only the top-service order.
        types.performItemClick(null, 2, 2);
        TestApp.waitFor(() -> adapter.getCount() == 1 && !(Boolean) TestApp.field(orders, "isLoading"));
        assertEquals("置顶服务", TestApp.text(adapter.getView(0, null, null), R.id.txt_title));
        assertEquals("服务", TestApp.text(orders, R.id.top_title_select));
    }

    /** J44: the daily check-in adds coins once a day; the profile shows them and opens the exchange page; the credit list shows the records. */
    @Test
    public void dailyCheckInAddsCoinsOnceAndCreditListShows() throws Exception {
        final PrefsCache share = new PrefsCache(app);
        new OpenLookTask(app, share, client, user).execute("open", "每日打卡");
        // The first check-in sets today's flag in the cache.
        TestApp.waitFor(() -> share.isEverydayOpenToday());
        final OpenLookTask again = new OpenLookTask(app, share, client, user);
        again.execute("open", "每日打卡");
        // The second check-in on the same day runs to completion, yet the coins stay at 5, showing
        // only one was counted.
        TestApp.waitFor(() -> again.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(5, fromServer().goldcoin);

        final MeBaseInfoActivity info = Robolectric.buildActivity(MeBaseInfoActivity.class).setup().get();
        TestApp.waitFor(() -> "5个".equals(TestApp.text(info, R.id.txt_goldcoin)));
        shadowOf(app).clearNextStartedActivities();
        info.findViewById(R.id.ll_goldcoin).performClick();
        Intent exchange = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), exchange.getComponent().getClassName());
        // The exchange page URL ends with the current coin count.
        assertTrue(exchange.getStringExtra("__extra_web_url").endsWith("coin=5"));

        // The credit screen takes the user as a chat-user extra built from the profile.
        Intent creditIntent = new Intent(app, CreditListActivity.class).putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(user));
        final CreditListActivity credit = Robolectric.buildActivity(CreditListActivity.class, creditIntent).setup().get();
        final android.widget.BaseAdapter adapter = (android.widget.BaseAdapter) TestApp.field(credit, "creditAdapter");
        TestApp.waitFor(() -> adapter.getCount() == 1);
        View row = adapter.getView(0, null, null);
        assertEquals("注册会员", TestApp.text(row, R.id.item_title));
        // Registration by phone is expected to be the only credit record, worth +10.
        assertEquals("手机号注册 +10", TestApp.text(row, R.id.item_state));
    }
}
