package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: aapt's R and resource apk are what the app reads under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildHarnessTest {
    @Test
    public void resourcesLoadAndLayoutsInflate() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.solsavo.chexiaopang", app.getPackageName());
        assertNotNull(app.getString(R.string.app_name));
        assertNotNull(LayoutInflater.from(app).inflate(R.layout.activity_main, null));
    }
}
