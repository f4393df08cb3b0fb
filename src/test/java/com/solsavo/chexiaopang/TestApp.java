package com.solsavo.chexiaopang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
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

    /** Registers the mobile with the code the server sends and stores the user as logged in, as RegisterActivity does. */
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

    public static UserInfoData registerAndLogin(Context context, String mobile, String realname) {
        ApiClient client = new ApiClient();
        SingleResultData code = client.requestVerifyCode(mobile, 0, context);
        SingleResultData result = client.register(mobile, realname, (String) code.value, 0, context);
        UserInfoData user = ((GroupDetailData) result.value).owner;
        new PrefsCache(context).saveUserInfo(user);
        return user;
    }
}
