/*
 * Runs the whole app under Robolectric against a local backend Server and prints each screen it
 * reaches. start launches the Server and publishes its address in the server.url system property.
 * It then builds the activity named by the launcher intent, waits for that activity to start
 * another one, and repeats with the new intent. print and collect walk each activity's view tree
 * and list its visible, non-blank texts.
 */
package com.solsavo.chexiaopang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

/**
 * The app's start here (README): the backend replacement, then the app in Robolectric from the launcher
 * activity the manifest declares. As the host, it starts each activity the app starts and prints each
 * screen it reaches (activity and visible texts). Run with
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Server server = new Server();
        // The port comes from the backend.port system property and is 0 when that is unset; the
        // address printed below is built from getPort, so it is the port actually in use.
        server.start(Integer.getInteger("backend.port", 0));
        // Set before any activity is built and cleared in the finally block, so the property
        // exists only while this Server runs.
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort());
        System.out.println("backend replacement on " + System.getProperty("server.url"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // A null intent means the last screen started nothing, which ends the walk; the cap of
            // 20 stops screens that keep starting each other.
            for (int screens = 0; intent != null && screens < 20; screens++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                intent = null;
                // Up to 30 rounds, each sleeping 100 ms of real time for background threads and
                // advancing the main looper by 500 ms. That gives a screen about 3 s real and 15 s
                // looper time to start the next one, and the first started intent ends the wait
                // early.
                for (int i = 0; i < 30 && intent == null; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    intent = shadowOf(app).getNextStartedActivity();
                }
                // Printed after the wait, so texts filled in by background loads are included.
                print(activity);
            }
        } finally {
            System.clearProperty("server.url");
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning before the recursion skips the whole hidden subtree, children included.
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and newlines are folded to spaces, so each text stays on one
            // output line.
            if (text != null && text.toString().trim().length() > 0) {
                texts.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
