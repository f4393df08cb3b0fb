/*
 * Robolectric tests drive the app's start-up, account, "me", settings and update screens against a
 * local backend server that is started before each test and stopped after it. Each test clicks
 * real views and then checks the intents that were started, the dialogs and toasts shown, and the
 * data stored in PrefsCache, the chat helper and the brand and model DAOs. The shared server field
 * is replaced when serverWithVersion restarts the backend on the same port with an edited seed, so
 * stop() always stops whichever server is current. The system properties backend.seed and
 * server.url are how the backend and the upload helper find their seed file and base address.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.activity.AddressListActivity;
import com.solsavo.chexiaopang.activity.CertificationActivity;
import com.solsavo.chexiaopang.activity.CollectListActivity;
import com.solsavo.chexiaopang.activity.CarListActivity;
import com.solsavo.chexiaopang.activity.ChatMainActivity;
import com.solsavo.chexiaopang.activity.CreditListActivity;
import com.solsavo.chexiaopang.activity.CustomActivity;
import com.solsavo.chexiaopang.activity.DownFileActivity;
import com.solsavo.chexiaopang.activity.GuideActivity;
import com.solsavo.chexiaopang.activity.HomeActivity;
import com.solsavo.chexiaopang.activity.LocalCarListActivity;
import com.solsavo.chexiaopang.activity.LoginActivity;
import com.solsavo.chexiaopang.activity.MainActivity;
import com.solsavo.chexiaopang.activity.MeActivity;
import com.solsavo.chexiaopang.activity.MeBaseInfoActivity;
import com.solsavo.chexiaopang.activity.MeModifyLogoActivity;
import com.solsavo.chexiaopang.activity.MyCarListActivity;
import com.solsavo.chexiaopang.activity.MyUrgentListActivity;
import com.solsavo.chexiaopang.activity.OrderListActivity;
import com.solsavo.chexiaopang.activity.RegisterActivity;
import com.solsavo.chexiaopang.activity.SettingsActivity;
import com.solsavo.chexiaopang.activity.SplashActivity;
import com.solsavo.chexiaopang.activity.WalletGoldcoinActivity;
import com.solsavo.chexiaopang.activity.WalletMainTab;
import com.solsavo.chexiaopang.activity.WebAppActivity2;
import com.solsavo.chexiaopang.activity.WebSetActivity;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CarModelDao;
import com.solsavo.chexiaopang.database.PinpaiDao2;
import com.easemob.applib.controller.HXSDKHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Server;

/** Start-up and account (J1–J6), model library (J7), the main tabs, me (J32), settings (J36), start-up tasks (J56). */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * The current backend. serverWithVersion swaps in a new one, so teardown must read this field
     * rather than a copy taken at start.
     */
    Server server;
    Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh server for every test, so accounts and server-side edits made in one test do not
        // reach the next.
        server = TestApp.startServer();
    }

    @After
    public void stop() {
        // Drops the seed path that serverWithVersion may have set, so a later server is not built
        // from this test's edited seed.
        System.clearProperty("backend.seed");
        TestApp.stopServer(server);
    }

    /**
     * The intent must name an explicit component; on an implicit intent getComponent() returns
     * null and the comparison throws instead of failing cleanly.
     */
    static void assertStarted(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /**
     * The id must belong to an EditText; any other view type fails the cast with a
     * ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** J1, J2: the first start seeds the local brands and models and lands on the guide. */
    @Test
    public void firstStartSeedsDataAndLandsOnGuide() throws Exception {
        // setup() runs the splash through create, start and resume, which is enough for it to seed
        // the data and start the next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestApp.nextStarted(app);
        assertStarted(GuideActivity.class, next);
        assertTrue(splash.isFinishing());
        // Brand id 1 and model id 10101 only exist once the seeding has run, so these lookups
        // prove it happened and was not just flagged.
        assertTrue(new PrefsCache(app).isInitChexingData());
        assertEquals("奥迪", PinpaiDao2.getInstance(app).getById(1).name);
        assertEquals(10101, CarModelDao.getInstance(app).getById(10101).id);

        // Building the guide from the splash's own intent gives it exactly the extras the splash
        // sent.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_login).performClick();
        assertStarted(LoginActivity.class, TestApp.nextStarted(app));
    }

    /** J3, J56: register with the code the server sends, land in MainActivity with its five tabs and start-up tasks. */
    @Test
    public void registerWithServerCodeLandsInMainWithFiveTabs() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_register).performClick();
        Intent regIntent = TestApp.nextStarted(app);
        assertStarted(RegisterActivity.class, regIntent);

        // Uses the guide's intent so the register screen starts the same way it would from a real
        // tap.
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, regIntent).setup().get();
        type(reg, R.id.edt_phone, "13800000001");
        reg.findViewById(R.id.btn_yzm).performClick();
        // The code request answers later, so the test polls for the success toast before it reads
        // the code the screen kept.
        TestApp.waitFor(() -> app.getString(R.string.getyzm_success).equals(TestApp.toastText()));
        // the code the server sent, as the screen keeps it (the user reads it from the SMS)
        String code = (String) TestApp.field(reg, "verifyCode");
        type(reg, R.id.edt_realname, "张三");
        type(reg, R.id.edt_captcha, code);
        reg.findViewById(R.id.btn_register).performClick();
        TestApp.waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("张三", new PrefsCache(app).getUserInfo().realname);

        // Hands the guide the OK result that a finished registration returns, with an empty data
        // intent; the guide must react by starting the main screen and finishing itself.
        shadowOf(guide).receiveResult(regIntent, Activity.RESULT_OK, new Intent());
        Intent mainIntent = TestApp.nextStarted(app);
        assertStarted(MainActivity.class, mainIntent);
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // Home is the current tab when the screen opens, so the first click in the loop below
        // really switches tabs.
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
        // tabs and screens are paired by index. Home comes last, so the loop ends back where the
        // screen started.
        int[] tabs = { R.id.ll_carlist, R.id.ll_auction, R.id.ll_talk, R.id.ll_me, R.id.ll_home };
        Class<?>[] screens = { CarListActivity.class, WebAppActivity2.class, ChatMainActivity.class, MeActivity.class,
                HomeActivity.class };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The tab switch only takes effect once the main looper's queued work has run, so the
            // looper is idled before the current activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
        }

        // start-up tasks: chat login and the daily check-in
        TestApp.waitFor(() -> HXSDKHelper.getInstance().isLogined());
        TestApp.waitFor(() -> new PrefsCache(app).isEverydayOpenToday());
    }

    /** J4: a wrong or empty code is refused with the app's message; the right one logs in. */
    @Test
    public void loginRefusesWrongOrEmptyCode() throws Exception {
        UserInfoData user = TestApp.registerAndLogin(app, "13800000002", "李四");
        // Only the local copy of the user is cleared. The account stays on the server, so the
        // later login with the right code can find it.
        new PrefsCache(app).clearUserInfo();

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_phone, "13800000002");
        // With the code field empty, the refusal shows up as an error on that field, with the
        // app's own err_yzm text.
        login.findViewById(R.id.btn_login).performClick();
        EditText captcha = (EditText) login.findViewById(R.id.edt_captcha);
        assertEquals(app.getString(R.string.err_yzm), captcha.getError().toString());

        // "12345" is a code the server never sent; the server rejects it, the screen stays open
        // and no user is stored.
        type(login, R.id.edt_captcha, "12345");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> "验证码错误".equals(TestApp.toastText()));
        assertFalse(login.isFinishing());
        assertNull(new PrefsCache(app).getUserInfo());

        login.findViewById(R.id.btn_yzm).performClick();
        TestApp.waitFor(() -> app.getString(R.string.getyzm_success).equals(TestApp.toastText()));
        // The login screen keeps the sent code in a field named yzmCode, unlike the register
        // screen's verifyCode.
        type(login, R.id.edt_captcha, (String) TestApp.field(login, "yzmCode"));
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(user.id, new PrefsCache(app).getUserInfo().id);
    }

    /** J5: logout and the "signed in elsewhere" conflict both clear the user and go back to the guide. */
    @Test
    public void logoutAndConflictReturnToGuide() throws Exception {
        TestApp.registerAndLogin(app, "13800000003", "王五");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle below lets the receiver registered by the main screen handle this logout
        // broadcast before the checks run.
        app.sendBroadcast(new Intent("chexiaopang.broadcast_command_logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertStarted(GuideActivity.class, TestApp.nextStarted(app));
        assertNull(new PrefsCache(app).getUserInfo());

        TestApp.registerAndLogin(app, "13800000004", "赵六");
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        // the chat helper's conflict intent reaches the running main screen, as its launch mode has it
        Intent conflict = new Intent(app, MainActivity.class).putExtra("conflict", true);
        // Checks the manifest's singleTask mode, which is why delivering the conflict through
        // newIntent matches the real path rather than a fresh launch.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(conflict.getComponent(), 0).launchMode);
        other.newIntent(conflict);
        // The user is already cleared when the intent arrives, before the dialog is even
        // confirmed.
        assertNull(new PrefsCache(app).getUserInfo());
        TestApp.clickPositive();
        assertTrue(other.get().isFinishing());
        assertStarted(GuideActivity.class, TestApp.nextStarted(app));
    }

    /** J32: the me tab shows the user, refreshes from the server and opens every "me" screen. */
    @Test
    public void meTabShowsUserAndOpensItsScreens() throws Exception {
        UserInfoData user = TestApp.registerAndLogin(app, "13800000005", "孙七");
        final MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        final TextView name = (TextView) me.findViewById(R.id.txt_realname);
        assertEquals("孙七", name.getText().toString());
        // A newly registered user starts with zero gold coins.
        assertEquals("金币：0个", TestApp.text(me, R.id.txt_goldcoin));

        // The name is changed on the server directly; the broadcast that follows is the only thing
        // that makes the tab fetch it again.
        new ApiClient().modifyRealname(user.id, user.sessionid, "孙八", app);
        app.sendBroadcast(new Intent("chexiaopang.main_me"));
        TestApp.waitFor(() -> "孙八".equals(name.getText().toString()));

        // J33: back from the profile, the tab shows what changed there, the avatar too
        File logo = new File(app.getCacheDir(), "logo.png");
        // A real 40×30 PNG is written so the avatar URI points at an image that can be decoded
        // into a BitmapDrawable.
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Edits the server's copy of the user, so the profile screen must load the company and
        // avatar from the server to show them.
        TestApp.serverUser(server, user).put("company", "顺达车行").put("pic", Uri.fromFile(logo).toString());
        me.findViewById(R.id.ll_me_baseinfo).performClick();
        Intent profile = TestApp.nextStarted(app);
        final MeBaseInfoActivity info = Robolectric.buildActivity(MeBaseInfoActivity.class, profile).setup().get();
        TestApp.waitFor(() -> "顺达车行".equals(TestApp.text(info, R.id.txt_company)));
        // Passes the profile's own result code and data back to the me tab, just as returning from
        // that screen would.
        shadowOf(me).receiveResult(profile, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("顺达车行", TestApp.text(me, R.id.txt_company));
        TestApp.waitFor(() -> ((ImageView) me.findViewById(R.id.img_logo)).getDrawable() instanceof BitmapDrawable);

        // entries and screens are paired by index, fourteen each. Every click takes exactly one
        // started intent, so the queue stays in step with the loop.
        int[] entries = { R.id.ll_me_baseinfo, R.id.ll_me_certification, R.id.ll_me_wallet, R.id.ll_me_goldcoin,
                R.id.ll_me_collect, R.id.ll_me_mycar, R.id.ll_me_draft, R.id.ll_me_urgent, R.id.ll_me_order,
                R.id.ll_me_credit, R.id.ll_me_settings, R.id.ll_me_custom, R.id.ll_me_webset, R.id.img_logo };
        Class<?>[] screens = { MeBaseInfoActivity.class, CertificationActivity.class, WalletMainTab.class,
                WalletGoldcoinActivity.class, CollectListActivity.class, MyCarListActivity.class, LocalCarListActivity.class,
                MyUrgentListActivity.class, OrderListActivity.class, CreditListActivity.class, SettingsActivity.class,
                CustomActivity.class, WebSetActivity.class, MeModifyLogoActivity.class };
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            Intent next = TestApp.nextStarted(app);
            assertStarted(screens[i], next);
            // Only the credit list receives the chat user extra, and it must carry the logged-in
            // user's own id.
            if (screens[i] == CreditListActivity.class) {
                assertEquals(user.id, ((TalkUser) next.getParcelableExtra("__extra_chat_user")).getUser().id);
            }
        }

        // J33: a photo taken for the avatar goes on to the crop from where the camera was asked to leave it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        me.findViewById(R.id.img_logo).performClick();
        MeModifyLogoActivity logoScreen = Robolectric.buildActivity(MeModifyLogoActivity.class, TestApp.nextStarted(app)).setup().get();
        logoScreen.findViewById(R.id.btn_take).performClick();
        // The camera is started for a result. Its answer comes back with null data, so the crop
        // can only get the photo through the output URI that was given to the camera.
        Intent camera = shadowOf(logoScreen).getNextStartedActivityForResult().intent;
        shadowOf(logoScreen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(logoScreen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's data must be the same URI that was handed to the camera as EXTRA_OUTPUT.
        assertEquals(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), crop.getData());

        // J37: the share board shows the download QR code while open; SMS hands the invite with its link to the SMS app
        me.findViewById(R.id.ll_me_share).performClick();
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_qrcode).getVisibility());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // after WeChat, Moments, QQ
        Intent sms = TestApp.nextStarted(app);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the short share link, a space, then the invite text.
        assertEquals(AppConstants.ApiUrls.URL_SHORT_SHARE + " " + app.getString(R.string.share_invite), sms.getStringExtra("sms_body"));
        // its address-book item opens the address list
        me.findViewById(R.id.ll_me_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertStarted(AddressListActivity.class, TestApp.nextStarted(app));
        // The QR panel is hidden only after the looper has run, once the share dialog has gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, me.findViewById(R.id.ll_qrcode).getVisibility());
    }

    /** J36: the settings switches are kept, the notification switch hides the others, logout asks first. */
    @Test
    public void settingsSwitchesPersist() throws Exception {
        TestApp.registerAndLogin(app, "13800000006", "周九");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton sound = (CompoundButton) settings.findViewById(R.id.switch_sound);
        CompoundButton share = (CompoundButton) settings.findViewById(R.id.switch_share);
        // Sound starts switched on for a new user.
        assertTrue(sound.isChecked());
        sound.performClick();
        share.performClick();
        // The sound switch is stored in the chat helper's settings model, while the share switch
        // is stored in PrefsCache as the new-car notification flag.
        assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgSound());
        assertFalse(new PrefsCache(app).isNewCarNotification());
        settings.findViewById(R.id.switch_notification).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.ll_notification).getVisibility());
        assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgNotification());

        // A second instance reads the switches back from storage, which proves all three were
        // saved and not just shown on screen.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_sound)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_share)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_notification)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.ll_notification).getVisibility());

        again.findViewById(R.id.btn_logout).performClick();
        // Logout only proceeds after the confirm dialog's positive button is clicked.
        TestApp.clickPositive();
        assertTrue(again.isFinishing());
        boolean sent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast sent so far is scanned, and |= keeps the flag true once the logout
            // action has been seen among them.
            sent |= "chexiaopang.broadcast_command_logout".equals(i.getAction());
        }
        assertTrue(sent);
    }

    /** J1, J7: with a user logged in, the start goes straight to the main screen; settings bring the local
     *  brand/series/model library up to the server's. */
    @Test
    public void modelLibraryUpdateFromSettings() throws Exception {
        TestApp.registerAndLogin(app, "13800000008", "郑一");
        // With a user stored, the splash goes to the main screen instead of the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertStarted(MainActivity.class, TestApp.nextStarted(app));
        // The local library's last update time right after seeding, before any update from the
        // server.
        assertEquals("2015-04-21 00:00:00", PinpaiDao2.getInstance(app).getLastUpdateTime());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_chexing_update).performClick();
        TestApp.waitFor(() -> "车型库更新成功".equals(TestApp.toastText()));
        // After the update, the local time matches the server's newer one, so the next request
        // finds nothing newer.
        assertEquals("2015-05-01 00:00:00", CarModelDao.getInstance(app).getLastUpdateTime());
        // A second update with nothing new on the server gives the already-up-to-date toast.
        settings.findViewById(R.id.ll_chexing_update).performClick();
        TestApp.waitFor(() -> "您的车型库已是最新".equals(TestApp.toastText()));
    }

    /** Puts a file on the backend replacement (its upload host) and returns its address. */
    String upload(String key, byte[] data) throws Exception {
        // Gets an upload token from the app's API client; the value is read as a String.
        String token = (String) new ApiClient().getUploadToken(app).value;
        String base = System.getProperty("server.url");
        // setDoOutput(true) makes HttpURLConnection send a POST, with the bytes as its body. The
        // key becomes the file's path on the server.
        HttpURLConnection post = (HttpURLConnection) new URL(base + "/upload?token=" + token + "&key=" + key).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(data);
        // Reading the response code completes the request and confirms the server stored the file.
        assertEquals(200, post.getResponseCode());
        // base plus "/" plus key. With key "app-9.9.apk" this is the same address that
        // serverWithVersion puts in the update offer.
        return base + "/" + key;
    }

    Server serverWithVersion(String version, int force) throws Exception {
        // The port is kept so that the address the app and server.url already hold still reaches
        // the new server.
        int port = server.getPort();
        TestApp.stopServer(server);
        // The seed is read from a path relative to the working directory, and its version block is
        // then overwritten.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
        seed.getJSONObject("version").put("version", version).put("force", force).put("url", "http://127.0.0.1:" + port + "/app-" + version + ".apk")
                .put("text", "新版本" + version);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Set before the new Server is built and started, so the restart uses the edited seed.
        System.setProperty("backend.seed", file.getPath());
        // Assigning the field, not a local variable, lets stop() shut this server down after the
        // test.
        server = new Server();
        server.start(port);
        System.setProperty("server.url", "http://127.0.0.1:" + port);
        return server;
    }

    /** J6: an update offer downloads the new package and opens the installer; a forced one has no cancel button. */
    @Test
    public void updateOfferOpensDownload() throws Exception {
        TestApp.registerAndLogin(app, "13800000007", "吴十");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_check_update).performClick();
        // Any toast is waited for first, so a wrong message fails the assert below instead of
        // timing out.
        TestApp.waitFor(() -> TestApp.toastText() != null);
        assertEquals("已是最新版本", TestApp.toastText());

        // Version 9.9 with force 0 gives an optional update, so the dialog still has its cancel
        // button.
        serverWithVersion("9.9", 0);
        // 4096 zero bytes are uploaded, and their size is checked against the downloaded file at
        // the end.
        String apkUrl = upload("app-9.9.apk", new byte[4096]);
        settings.findViewById(R.id.ll_check_update).performClick();
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本9.9", shadowOf(offer).getMessage().toString());
        assertTrue(offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = TestApp.nextStarted(app);
        assertStarted(DownFileActivity.class, download);
        // The download screen is given exactly the URL from the offer, which is the uploaded
        // file's address.
        assertEquals(apkUrl, download.getStringExtra("__extra_url"));
        // Storage is marked as mounted before the download screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownFileActivity downFile = Robolectric.buildActivity(DownFileActivity.class, download).setup().get();
        TestApp.waitFor(downFile::isFinishing);
        Intent install = TestApp.nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at a file of 4096 bytes, the same size as the upload, so the
        // whole package was fetched.
        assertEquals(4096, new File(install.getData().getPath()).length());

        // force 1 turns the same offer into a forced update.
        serverWithVersion("9.9", 1);
        // Clears the earlier dialog, so the wait below only ends when the new offer appears.
        ShadowAlertDialog.reset();
        settings.findViewById(R.id.ll_check_update).performClick();
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Button cancel = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        // A forced offer may either have no cancel button at all or have one that is not visible;
        // both pass.
        assertTrue(cancel == null || cancel.getVisibility() != View.VISIBLE);
    }
}
