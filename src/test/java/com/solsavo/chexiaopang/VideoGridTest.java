package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.solsavo.chexiaopang.activity.ImageGridActivity;
import com.solsavo.chexiaopang.activity.RecorderVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J13: the video picker lists this device's videos after the record cell and hands back "path" and "dur". */
@RunWith(RobolectricTestRunner.class)
public class VideoGridTest {

    /** The media store: two videos; an item uri gives its row alone. */
    public static class Media extends ContentProvider {
        static final Object[][] ROWS = { { 1L, "/sdcard/DCIM/a.mp4", 15300 }, { 2L, "/sdcard/DCIM/b.mp4", 65000 } };

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION });
            for (Object[] row : ROWS) {
                if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || row[0].equals(ContentUris.parseId(uri))) {
                    c.addRow(row);
                }
            }
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void tappingAVideoReturnsPathAndDuration() {
        Activity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        TextView length = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.textView);
        assertEquals("01:05", length.getText().toString());

        grid.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/a.mp4", shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(15300, shadowOf(activity).getResultIntent().getIntExtra("dur", 0));
    }

    @Test
    public void recordCellReturnsTheRecordedVideo() {
        Activity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecorderVideoActivity.class.getName(), started.getComponent().getClassName());

        Uri recorded = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("uri", recorded));
        assertTrue(activity.isFinishing());
        assertEquals("/sdcard/DCIM/b.mp4", shadow.getResultIntent().getStringExtra("path"));
        assertEquals(65000, shadow.getResultIntent().getIntExtra("dur", 0));
    }
}
