package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.service.LoginChatTask;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Server;

/** Shared test set-up: the backend replacement on a free port, a logged-in user, waiting for AsyncTasks. */
public class TestApp {

    /** Starts a fresh backend replacement on 127.0.0.1 and points the app at it (system property server.url). */
    public static Server startServer() throws Exception {
        // AppInfo and App keep the store of the first context they saw; each test has a new application
        clearStatic(AppInfo.class, "dataStore");
        clearStatic(App.class, "dataStore");
        Server server = new Server();
        server.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    static void clearStatic(Class<?> cls, String name) throws Exception {
        declared(cls, name).set(null, null);
    }

    static Field declared(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A field of the owner's own class, read by reflection. */
    public static Object field(Object owner, String name) throws Exception {
        return declared(owner.getClass(), name).get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        declared(owner.getClass(), name).set(owner, value);
    }

    /** Rows the backend replacement keeps in memory for a table (user, menuclick, ...). */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> serverRows(Server server, String table) throws Exception {
        List<JSONObject> rows = ((Map<String, List<JSONObject>>) field(server, "tables")).get(table);
        return rows == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(rows);
    }

    /** The server's own record of the user; tests change it only where staff or a payment would. */
    public static JSONObject serverUser(Server server, UserInfoData user) throws Exception {
        for (JSONObject row : serverRows(server, "user")) {
            if (row.getInt("id") == user.id) {
                return row;
            }
        }
        return null;
    }

    public static void stopServer(Server server) {
        System.clearProperty("server.url");
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds; AsyncTasks work on real threads, so this waits between tries. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the app starts, once it has started it. */
    public static Intent nextStarted(Application app) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast: the app's toasts carry it in R.id.toast_txt. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    /** The shown TextView below root whose text is text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home grid entry showing this title. */
    public static View menuItem(ViewGroup menus, String title) {
        for (int r = 0; r < menus.getChildCount(); r++) {
            if (!(menus.getChildAt(r) instanceof ViewGroup)) {
                continue;
            }
            ViewGroup row = (ViewGroup) menus.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView text = (TextView) row.getChildAt(i).findViewById(R.id.item_title);
                if (text != null && title.equals(text.getText().toString())) {
                    return row.getChildAt(i);
                }
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs a page's call as the web view does, on its script bridge's own thread, and waits for it. */
    public static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the latest dialog. */
    public static void clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Logs in to chat as the app does (LoginChatTask) and waits until that user is the one logged in. */
    public static void loginChat(Context context, UserInfoData user) throws Exception {
        new LoginChatTask(context).execute(user);
        waitFor(() -> App.getInstance().toUsername(user.id).equals(App.getInstance().getHxId()));
    }

    /** Sends a message through the chat SDK as the user logged in there; the outcome is not awaited. */
    public static void sendChat(EMMessage message) {
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Registers the mobile with the code the server sends and stores the user as logged in, as RegisterActivity does. */
    public static UserInfoData registerAndLogin(Context context, String mobile, String realname) {
        ApiClient client = new ApiClient();
        SingleResultData code = client.requestVerifyCode(mobile, 0, context);
        SingleResultData result = client.register(mobile, realname, (String) code.value, 0, context);
        UserInfoData user = ((GroupDetailData) result.value).owner;
        new PrefsCache(context).saveUserInfo(user);
        return user;
    }

    /** Logs in with the code the server sends and stores the user, as LoginActivity does. */
    public static UserInfoData login(Context context, String mobile) {
        ApiClient client = new ApiClient();
        SingleResultData result = client.login(mobile, (String) client.getYzm(mobile, context).value, context);
        UserInfoData user = ((GroupDetailData) result.value).owner;
        new PrefsCache(context).saveUserInfo(user);
        return user;
    }

    public static int publishCar(Context context, UserInfoData seller, int pinpaiid, String pinpainame, int chexiid,
            String chexiname, int chexingid, String chexingname, double price, String pics) {
        return publishCar(context, seller, pinpaiid, pinpainame, chexiid, chexiname, chexingid, chexingname, price, 0, pics);
    }

    /**
     * Publishes a car by the app's own call (action 119): brand, series and model by id and name (model 0 and ""
     * for none), retail and urgent price (0 for none), photo addresses joined by "##", the rest as the release form
     * fills it. Returns its id.
     */
    public static int publishCar(Context context, UserInfoData seller, int pinpaiid, String pinpainame, int chexiid,
            String chexiname, int chexingid, String chexingname, double price, double jprice, String pics) {
        CarInfoData car = new CarInfoData();
        car.pinpaiid = pinpaiid;
        car.pinpainame = pinpainame;
        car.chexiid = chexiid;
        car.chexiname = chexiname;
        car.chexingid = chexingid;
        car.chexingname = chexingname;
        car.price = price;
        car.jprice = jprice;
        car.yanse = "黑色";
        car.shangpai = "2013年05月";
        car.areaid = 20;
        car.licheng = 3.5;
        car.yongtu = 2;
        car.paifang = 4;
        car.pics = pics;
        car.info = "一手车，车况很好，一直在4S店保养，手续齐全";
        SingleResultData result = new ApiClient().releaseCar(car, seller, context);
        assertEquals(0, result.status.code);
        return (Integer) result.value;
    }
}
