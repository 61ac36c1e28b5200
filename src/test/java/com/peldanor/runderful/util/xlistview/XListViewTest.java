/*
 * Checks XListView's pull to refresh and footer load-more against a counting listener. The list is
 * shown on a bare activity with two rows, and touches are fed directly through onTouchEvent. A
 * refresh or load fires once and does not fire again until stopRefresh or stopLoadMore is called;
 * noMore blocks loading until setPullLoadEnable turns it back on.
 */
package com.peldanor.runderful.util.xlistview;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.peldanor.runderful.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The lists of every area page and refresh through XListView's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    private XListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Idling the main looper lets the list lay out its header and footer before the touches
        // and taps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, a move and an up at one x position, so only the vertical distance fromY to toY
     * counts.
     */
    private void drag(float fromY, float toY) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullingFarEnoughRefreshesOnceUntilStopped() {
        // A 20 pixel pull stays below the refresh distance, while the later 390 pixel pulls pass
        // it.
        drag(10, 30);
        assertEquals("a short pull does not refresh", 0, refreshes);
        drag(10, 400);
        // The second long pull comes while the first refresh is still running, so the count stays
        // at one.
        drag(10, 400);
        assertEquals(1, refreshes);
        list.stopRefresh();
        drag(10, 400);
        assertEquals(2, refreshes);
    }

    @Test
    public void footerLoadsMoreUntilTheLastPage() {
        list.setPullLoadEnable(true);
        // Loading is enabled first because the footer responds to taps only when it is on.
        tap(list.findViewById(R.id.xlistview_footer_content));
        tap(list.findViewById(R.id.xlistview_footer_content));
        assertEquals("no second load while one runs", 1, loads);
        list.stopLoadMore();
        list.noMore();
        tap(list.findViewById(R.id.xlistview_footer_content));
        assertEquals(1, loads);
        // After noMore, turning loading back on lets the footer load again.
        list.setPullLoadEnable(true);
        tap(list.findViewById(R.id.xlistview_footer_content));
        assertEquals(2, loads);
    }
}
