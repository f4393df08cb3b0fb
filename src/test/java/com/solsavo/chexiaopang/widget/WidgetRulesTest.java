package com.solsavo.chexiaopang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the drag grid and the tag view that screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, View at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f,
                at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void gridReportsAnItemDraggedOntoAnother() {
        DragGridView grid = new DragGridView(activity, null);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("0", "1", "2")));
        final List<int[]> moves = new ArrayList<int[]>();
        grid.setOnItemCheckListener((oldPosition, newPosition) -> moves.add(new int[] { oldPosition, newPosition }));
        activity.setContentView(grid);
        idle(10);

        // A tap moves nothing.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        idle(1000);
        // A long press on item 0, let go over item 2.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        idle(1000);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        // A long press let go where it began moves nothing.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(1));
        idle(1000);
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));

        assertEquals(1, moves.size());
        assertEquals(0, moves.get(0)[0]);
        assertEquals(2, moves.get(0)[1]);
    }

    @Test
    public void tagViewShowsTheSelectionAndReportsTaps() {
        MultipleTextView tags = new MultipleTextView(activity, null);
        activity.setContentView(tags);
        final List<Integer> taps = new ArrayList<Integer>();
        final List<View> tapped = new ArrayList<View>();
        tags.setOnTagClickListener((view, position) -> {
            tapped.add(view);
            taps.add(position);
        });
        tags.setTags(Arrays.asList("准新车", "无事故", "高配"), Arrays.asList("无事故"));
        idle(10);

        assertEquals(3, tags.getChildCount());
        int selected = activity.getResources().getColor(R.color.index_orange);
        int plain = activity.getResources().getColor(R.color.app_subfontcolor);
        assertEquals(plain, ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        assertEquals(selected, ((TextView) tags.getChildAt(1)).getCurrentTextColor());
        assertEquals(plain, ((TextView) tags.getChildAt(2)).getCurrentTextColor());
        assertTrue(tags.getChildAt(2).getRight() > tags.getChildAt(1).getRight());

        tags.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), taps);
        assertSame(tags.getChildAt(2), tapped.get(0));
    }
}
