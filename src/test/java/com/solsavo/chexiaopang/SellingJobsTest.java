/*
 * Drives the selling screens end to end under Robolectric against a backend server started fresh
 * for each test. Each test registers and logs in a user, seeds the brand tables and clears that
 * user's locally queued cars, so counts start at zero. The release form is filled through its real
 * pickers by fillForm, pick and photos. Results are then read from CarDao and ReleaseLogDao
 * locally, and through myCars on the server. openFirstCar keeps the intent it opened and the
 * manage page's controller in fields, so a later step can hand the delete result back to the list
 * and tear the page down.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solsavo.chexiaopang.activity.LocalCarListActivity;
import com.solsavo.chexiaopang.activity.ManageMyCarActivity;
import com.solsavo.chexiaopang.activity.MyCarListActivity;
import com.solsavo.chexiaopang.activity.ReleaseCarActivity;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CarDao;
import com.solsavo.chexiaopang.database.ReleaseLogDao;
import com.solsavo.chexiaopang.service.ChexiaopangService;
import com.solsavo.chexiaopang.service.InitDataTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Selling (J16-J19, J52, J53): the release form, drafts, my cars and the background service. */
@RunWith(RobolectricTestRunner.class)
public class SellingJobsTest {

    /** The three photo addresses of a car published on the server. */
    static final String PHOTOS = "http://cdn.example/a.jpg##http://cdn.example/b.jpg##http://cdn.example/c.jpg";
    /**
     * Free text handed back by the description picker in fillForm.
     */
    static final String DESCRIPTION = "车况很好，一直在4S店保养，内饰干净，没有任何事故，手续齐全可随时过户";

    /**
     * Started in setUp and stopped in tearDown, so every test sees an empty backend.
     */
    Server server;
    Application app;
    UserInfoData user;
    /**
     * Both are set by openFirstCar; myCarsListAndDeleteOne uses the intent to return the delete
     * result to the list and the controller to destroy the manage page.
     */
    Intent opened;
    ActivityController<ManageMyCarActivity> managing;

    @Before
    public void setUp() throws Exception {
        // The server is started before registerAndLogin, which needs it to create and log in the
        // user.
        server = TestApp.startServer();
        app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted for every test in the class.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        user = TestApp.registerAndLogin(app, "13800002222", "李四");
        // the local brand/series/model tables, as SplashActivity seeds them
        final PrefsCache share = new PrefsCache(app);
        // execute() returns before the work is done, so the next line polls the cache flag until
        // the tables are marked ready; BrandLookup in fillForm reads these tables.
        new InitDataTask(app, new Handler(Looper.getMainLooper()), share).execute();
        TestApp.waitFor(() -> share.isInitChexingData());
        // getCarsByUser can return null when the user has no cars, hence the null check; every
        // leftover queued car is deleted so assertions such as exactly one car, or a null list,
        // hold.
        List<CarInfoData> left = CarDao.getInstance(app).getCarsByUser(user.id);
        for (int i = 0; left != null && i < left.size(); i++) {
            CarDao.getInstance(app).delete(user.id, left.get(i).id);
        }
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failed one, so the next test's server starts alone.
        TestApp.stopServer(server);
    }

    /**
     * J16, J52, J53: a release without photos is refused; a full one with only an urgent price is queued locally, the
     * service uploads its photos and publishes it, titled as the form names the model.
     */
    @Test
    public void releaseCarIsUploadedAndPublishedByTheService() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks.
        ReleaseCarActivity release = Robolectric.buildActivity(ReleaseCarActivity.class, new Intent(app, ReleaseCarActivity.class)).setup().get();
        // With nothing filled in, release is refused by the photo check before anything is queued.
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("至少选择3张图片！", TestApp.toastText());

        // Three photos, the minimum the refusal asks for.
        fillForm(release, photos(3));
        // a price that is only a decimal point fails the format check instead of the parse
        ((EditText) release.findViewById(R.id.et_ls_price)).setText(".");
        // The retail price field now holds only a decimal point, so this release stops at the
        // retail price format check.
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("零售价格只能保留小数点后一到两位!", TestApp.toastText());
        ((EditText) release.findViewById(R.id.et_ls_price)).setText("");
        ((EditText) release.findViewById(R.id.et_price)).setText("9.9");
        // Only the urgent price is set now; release finishes the activity asynchronously, so the
        // test polls isFinishing instead of asserting it at once.
        release.findViewById(R.id.btn_release).performClick();
        TestApp.waitFor(() -> release.isFinishing());

        // The car is queued locally and is not yet on the server. It has status 2, three local
        // photo paths joined by ##, and one release-log row for the user.
        List<CarInfoData> local = CarDao.getInstance(app).getCarsByUser(user.id);
        assertEquals(1, local.size());
        assertEquals(2, local.get(0).status);
        assertEquals(3, local.get(0).localpics.split("##").length);
        assertEquals(1, ReleaseLogDao.getInstance(app).getByUid(user.id).size());

        // Robolectric records the service start instead of running it, so the service is built by
        // hand from the very intent the form sent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChexiaopangService.class.getName(), started.getComponent().getClassName());
        ServiceController<ChexiaopangService> service = Robolectric.buildService(ChexiaopangService.class, started);
        // the threads sleep 10 s and 15 s before each pass; shorter here
        TestApp.setField(service.get(), "uploadInterval", 200L);
        TestApp.setField(service.get(), "releaseInterval", 300L);
        // create() starts the loops; the user's local rows going back to null shows the photos
        // were uploaded and the car published.
        service.create();
        try {
            TestApp.waitFor(() -> CarDao.getInstance(app).getCarsByUser(user.id) == null);
        } finally {
            // destroy() sits in finally so the service threads stop even when the wait times out.
            service.destroy();
        }

        // myCars asks the server, so these checks see the published record and not the local row.
        List<CarInfoData> mine = myCars();
        assertEquals(1, mine.size());
        CarInfoData car = mine.get(0);
        // The published title matches the model text the form showed after the model pick in
        // fillForm.
        assertEquals("奥迪A4L 2013款 2.0T 舒适型", car.title);
        assertEquals("白色", car.yanse);
        // jprice carries the urgent price 9.9; the retail field was emptied before release.
        assertEquals(9.9, car.jprice, 0.001);
        assertEquals(3, car.pics.split("##").length);
        // The pics now hold uploaded addresses instead of the local file URIs.
        assertTrue(car.pics, car.pics.startsWith("http://cdn.example/"));
    }

    /** J17: a saved draft is listed, reopens in the form, and is deleted from the list. */
    @Test
    public void draftIsListedReopenedAndDeleted() throws Exception {
        // One photo is enough here, because saving a draft runs none of the release checks.
        ReleaseCarActivity release = Robolectric.buildActivity(ReleaseCarActivity.class, new Intent(app, ReleaseCarActivity.class)).setup().get();
        fillForm(release, photos(1));
        // a plain save does no checks: an urgent price of only a decimal point is saved as none
        ((EditText) release.findViewById(R.id.et_price)).setText(".");
        release.findViewById(R.id.btn_save).performClick();
        // Unlike release, save finishes at once, so isFinishing is asserted without waiting.
        assertEquals("保存成功！", TestApp.toastText());
        assertTrue(release.isFinishing());

        // The draft list reads the local table; its single row is the car just saved.
        LocalCarListActivity drafts = Robolectric.buildActivity(LocalCarListActivity.class, new Intent(app, LocalCarListActivity.class)).setup().get();
        ListView list = (ListView) drafts.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row is bound with a null convert view, so its title comes straight from the saved
        // car.
        assertEquals("奥迪A4L 2013款 2.0T 舒适型", TestApp.text(row, R.id.title));

        // idle() runs the main-looper work left after the click, so the started activity is
        // recorded before it is read.
        row.findViewById(R.id.txt_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reopen = shadowOf(drafts).getNextStartedActivityForResult().intent;
        // Source extra 1 marks a reopened draft; editing a published car uses 2 below.
        assertEquals(1, reopen.getIntExtra("__extra_source", 0));
        ReleaseCarActivity again = Robolectric.buildActivity(ReleaseCarActivity.class, reopen).setup().get();
        // The reopened form fills its fields asynchronously, so the test waits for the model text
        // before it checks anything.
        TestApp.waitFor(() -> TestApp.text(again, R.id.txt_chexing).length() > 0);
        assertEquals("奥迪A4L 2013款 2.0T 舒适型", TestApp.text(again, R.id.txt_chexing));
        // The retail price comes back as the 12.5 set in fillForm.
        assertEquals("12.5", ((EditText) again.findViewById(R.id.et_ls_price)).getText().toString());
        assertEquals("白色", TestApp.text(again, R.id.txt_yanse));

        // The row view built before the reopen still deletes; the confirmation dialog must be
        // accepted before the local row goes.
        row.findViewById(R.id.txt_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.clickPositive();
        assertNull(CarDao.getInstance(app).getCarsByUser(user.id));
        // With the list empty, the placeholder view is shown.
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.ll_none).getVisibility());
    }

    /** J18: editing a published car from my cars changes its price on the server. */
    @Test
    public void editPublishedCarChangesItOnTheServer() throws Exception {
        // Ids 1, 101 and 10101 match the model fillForm picks, so the same title is expected in
        // the form.
        TestApp.publishCar(app, user, 1, "奥迪", 101, "奥迪A4L", 10101, "2013款 2.0T 舒适型", 12.5, PHOTOS);
        MyCarListActivity list = Robolectric.buildActivity(MyCarListActivity.class, new Intent(app, MyCarListActivity.class)).setup().get();
        // Opens the manage page and keeps its intent and controller in the opened and managing
        // fields.
        ManageMyCarActivity manage = openFirstCar(list);

        manage.findViewById(R.id.txt_update).performClick();
        // Source extra 2 marks an edit of a published car.
        Intent edit = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(2, edit.getIntExtra("__extra_source", 0));
        ReleaseCarActivity form = Robolectric.buildActivity(ReleaseCarActivity.class, edit).setup().get();
        TestApp.waitFor(() -> TestApp.text(form, R.id.txt_chexing).length() > 0);
        // In this mode the form shows the update button, which the test clicks instead of release.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_update).getVisibility());
        ((EditText) form.findViewById(R.id.et_ls_price)).setText("9.8");
        // one photo more: it is uploaded and added after the car's three
        android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.dragGridView);
        // The last grid tile is the add tile; item 0 of the source dialog leads to the gallery
        // request, answered with one new file.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("__extra_uris", photos(1)));
        // The update runs asynchronously; the form ends with RESULT_OK once the server has taken
        // the change.
        form.findViewById(R.id.btn_update).performClick();
        TestApp.waitFor(() -> form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The form's result is passed back to the manage page with the same edit intent; the page
        // then sets its own result carrying the updated car.
        shadowOf(manage).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(9.8, ((CarInfoData) shadowOf(manage).getResultIntent().getSerializableExtra("__extra_carinfo")).price, 0.001);
        // The server now returns the new retail price 9.8.
        assertEquals(9.8, myCars().get(0).price, 0.001);
        String[] pics = myCars().get(0).pics.split("##");
        // Three original photos plus the new upload make four: the original addresses come first
        // unchanged, then the uploaded one.
        assertEquals(4, pics.length);
        assertTrue(myCars().get(0).pics, myCars().get(0).pics.startsWith(PHOTOS + "##http://cdn.example/"));
    }

    /**
     * J19: my cars lists the published car; its manage page lists the car's records; a paid action is answered unpaid;
     * a new-tab link opens; deleting it from its manage page removes it there and on the server; the closed page stops listening.
     */
    @Test
    public void myCarsListAndDeleteOne() throws Exception {
        // publishCar returns the server id of the car, used for the direct update below.
        int carId = TestApp.publishCar(app, user, 1, "奥迪", 101, "奥迪A4L", 10101, "2013款 2.0T 舒适型", 12.5, PHOTOS);
        // A direct price update through the API gives the car a second record, so its manage page
        // lists two: publish, then modify.
        Map<String, String> update = new HashMap<String, String>();
        update.put("price", "11.8");
        assertEquals(Boolean.TRUE, new ApiClient().updateCar(carId, update, user.id, user.sessionid, app).value);
        MyCarListActivity list = Robolectric.buildActivity(MyCarListActivity.class, new Intent(app, MyCarListActivity.class)).setup().get();
        ManageMyCarActivity manage = openFirstCar(list);
        final ListView records = (ListView) manage.findViewById(R.id.listview);
        // The records load asynchronously, so the test waits for both before reading them in
        // order.
        TestApp.waitFor(() -> records.getCount() == 2);
        assertEquals("发布车源", ((Map<?, ?>) records.getItemAtPosition(0)).get("操作"));
        assertEquals("修改车源", ((Map<?, ?>) records.getItemAtPosition(1)).get("操作"));

        // a paid action from the embedded page meets the payment stand-in, which answers unpaid
        final android.webkit.WebView web = (android.webkit.WebView) manage.findViewById(R.id.web);
        // Called the way the embedded page's script bridge would call it; the answer reaches the
        // page as a javascript URL whose argument 2 marks it unpaid.
        manage.__web__pay(1, 20.0, 1, 1, "车源推广", "车源推广");
        TestApp.waitFor(() -> "javascript:__web__paycallback(2)".equals(shadowOf(web).getLastLoadedUrl()));
        // a new-tab link whose title the page left raw, with a percent sign, still opens
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "newtab:http://m.usedcar.example/tg/show.php__titletab__:降价50%");
        // Only the part before the title marker becomes the URL extra of the started page.
        assertEquals("http://m.usedcar.example/tg/show.php", TestApp.nextStarted(app).getStringExtra("__extra_web_url"));

        // Delete asks for confirmation, then finishes the page asynchronously and leaves a toast.
        manage.findViewById(R.id.txt_delete).performClick();
        TestApp.clickPositive();
        TestApp.waitFor(() -> manage.isFinishing());
        assertEquals("删除成功", TestApp.toastText());
        Intent result = shadowOf(manage).getResultIntent();
        assertTrue(result.getBooleanExtra("__extra_delete", false));
        // The controller kept by openFirstCar runs the page through pause, stop and destroy;
        // afterwards no receiver remains for the pay-state action.
        managing.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("chexiaopang.weixin_pay_state")).isEmpty());

        // The delete result is handed to the list with the intent the list started, which removes
        // the row locally.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, result);
        ListView rows = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // No car rows remain locally, and the server returns null for the user's cars.
        assertEquals(0, countCars(rows));
        assertNull(myCars());
    }

    // ~ helpers ----------------------------------------------------------------------------------------

    /** Fills the release form with what its pickers return: model, colour (the real picker), month, city, description, photos, prices. */
    void fillForm(ReleaseCarActivity release, String[] photos) throws Exception {
        // The extras are built from the seeded tables with BrandLookup, as the model picker would
        // return them for ids 1, 101 and 10101.
        Intent model = new Intent().putExtra("__extra_pinpai", BrandLookup.getPinpaiById(1, app))
                .putExtra("__extra_chexi", BrandLookup.getChexiById(101, app))
                .putExtra("__extra_chexing", BrandLookup.getChexing(10101, app));
        pick(release, R.id.ll_chexing, model);
        assertEquals("奥迪A4L 2013款 2.0T 舒适型", TestApp.text(release, R.id.txt_chexing));
        // The emission standard is filled in by the form from the chosen model.
        assertEquals("国四", TestApp.text(release, R.id.txt_paifang));

        // The colour step runs the real picker: TestApp.classOf turns the recorded intent into an
        // activity class, so whichever picker the form starts is built and clicked.
        release.findViewById(R.id.ll_yanse).performClick();
        Intent pickColour = shadowOf(release).getNextStartedActivityForResult().intent;
        Activity colours = Robolectric.buildActivity(TestApp.classOf(pickColour), pickColour).setup().get();
        TestApp.findText(colours.getWindow().getDecorView(), "白色").performClick();
        colours.findViewById(R.id.txt_ok).performClick();
        // The picker's own result code and intent are passed back unchanged.
        shadowOf(release).receiveResult(pickColour, shadowOf(colours).getResultCode(), shadowOf(colours).getResultIntent());
        assertEquals("白色", TestApp.text(release, R.id.txt_yanse));

        // The registration month comes back as a preformatted string.
        pick(release, R.id.ll_shangpai, new Intent().putExtra("__extra_selecteddate", "2013年05月"));
        ArrayList<Integer> city = new ArrayList<Integer>();
        // City id 2 from the seeded tables is shown as the province and city text checked below.
        city.add(2);
        pick(release, R.id.ll_city, new Intent().putIntegerArrayListExtra("__extra_cityids", city));
        assertEquals("安徽安庆", TestApp.text(release, R.id.txt_city));
        pick(release, R.id.ll_content, new Intent().putExtra("__extra_content", DESCRIPTION));

        // photos: the grid's add tile asks for the source; the gallery answers with file uris
        android.widget.GridView grid = (android.widget.GridView) release.findViewById(R.id.dragGridView);
        // The grid's last tile is the add tile, whatever the current photo count.
        View addTile = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        addTile.findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(release).getNextStartedActivityForResult().intent;
        // The gallery request asks for up to 8 images.
        assertEquals(8, gallery.getIntExtra("__extra_maxnum", 0));
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("__extra_uris", photos));
        // The grid holds one tile per photo plus the add tile, capped at 8: for 3 photos that is 4
        // tiles, for 1 photo 2, and for 7 or more photos it stays at 8.
        assertEquals(Math.min(photos.length + 1, 8), grid.getAdapter().getCount());
        ((EditText) release.findViewById(R.id.et_licheng)).setText("3.5");
        ((EditText) release.findViewById(R.id.et_ls_price)).setText("12.5");
    }

    /** Clicks a form row and hands the picker's answer back to the form. */
    void pick(Activity form, int row, Intent answer) {
        // The picker activity is never built; only its start request is read, and the answer is
        // always returned with RESULT_OK.
        form.findViewById(row).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, answer);
    }

    String[] photos(int n) throws Exception {
        String[] uris = new String[n];
        for (int i = 0; i < n; i++) {
            // The file names depend only on the index, so a later call overwrites the files of an
            // earlier one.
            File f = new File(app.getCacheDir(), "car" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            out.write(("photo " + i).getBytes("UTF-8"));
            out.close();
            uris[i] = "file://" + f.getAbsolutePath();
        }
        return uris;
    }

    ManageMyCarActivity openFirstCar(MyCarListActivity list) throws Exception {
        // The pull-to-refresh widget wraps the real ListView, whose rows are read directly.
        ListView rows = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestApp.waitFor(() -> countCars(rows) == 1);
        int position = 0;
        // Rows may hold items that are not CarInfoData, so the scan skips to the first car; the
        // wait above ensures exactly one car is present.
        while (!(rows.getItemAtPosition(position) instanceof CarInfoData)) {
            position++;
        }
        rows.performItemClick(null, position, position);
        // The intent is kept so the result can later be returned to the list under the same
        // request.
        opened = shadowOf(list).getNextStartedActivityForResult().intent;
        // The controller, not just the activity, is kept so the test can later drive the page's
        // lifecycle to destroy.
        managing = Robolectric.buildActivity(ManageMyCarActivity.class, opened).setup();
        return managing.get();
    }

    /**
     * Counts only CarInfoData items and ignores any other rows the list holds.
     */
    static int countCars(ListView rows) {
        int n = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof CarInfoData) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    List<CarInfoData> myCars() {
        // A single filter map with mid set to the user's id asks for that user's cars.
        List<Map<String, String>> params = new ArrayList<Map<String, String>>();
        Map<String, String> mine = new HashMap<String, String>();
        mine.put("mid", String.valueOf(user.id));
        params.add(mine);
        // Page size 20, page 1, which covers the one car these tests publish.
        PagedResult<CarInfoData> result = new ApiClient().getManagedCarList(20, 1, params, app);
        assertEquals(0, result.result.code);
        // Result code 0 is required first; items can be null when the user has no cars, as the
        // delete test expects.
        return result.items;
    }
}
