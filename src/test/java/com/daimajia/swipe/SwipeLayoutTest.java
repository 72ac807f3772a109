package com.daimajia.swipe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout.LayoutParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    private SwipeLayout layout;
    private View surface;
    private int opens;

    @Before
    public void setUp() {
        layout = new SwipeLayout(RuntimeEnvironment.getApplication(), null);
        layout.setPadding(10, 0, 0, 0);
        View bottom = new View(layout.getContext());
        layout.addView(bottom, new LayoutParams(200, 100));
        surface = new View(layout.getContext());
        layout.addView(surface, new LayoutParams(-1, -1));
        layout.addDrag(SwipeLayout.DragEdge.Left, bottom);
        layout.setRightSwipeEnabled(false);
        layout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout l) { opens++; }
        });
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 100);
    }

    // Drags from x 50 (via 62, within the touch slop) to toX and releases.
    private void swipe(int toX) {
        long down = SystemClock.uptimeMillis();
        int[][] steps = {{ACTION_DOWN, 50}, {ACTION_MOVE, 62}, {ACTION_MOVE, toX}, {ACTION_UP, toX}};
        for (int[] s : steps) {
            MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), s[0], s[1], 50, 0);
            layout.dispatchTouchEvent(ev);
            SystemClock.sleep(20);
        }
    }

    // Lets the settle run, calling computeScroll as drawing would.
    private void settle() {
        for (int k = 0; k < 60; k++) {
            SystemClock.sleep(16);
            layout.computeScroll();
        }
    }

    @Test
    public void longDragOpensOnceSettled() {
        swipe(190);
        assertEquals(SwipeLayout.Status.Middle, layout.getOpenStatus());
        assertEquals(0, opens);
        settle();
        assertEquals(SwipeLayout.Status.Open, layout.getOpenStatus());
        assertEquals(210, surface.getLeft());
        assertEquals(1, opens);
    }

    @Test
    public void shortDragOrDisabledEdgeStaysClosed() {
        swipe(80);
        settle();
        assertEquals(SwipeLayout.Status.Close, layout.getOpenStatus());
        assertEquals(10, surface.getLeft());
        layout.setLeftSwipeEnabled(false);
        swipe(190);
        assertEquals(10, surface.getLeft());
        assertEquals(0, opens);
    }

    @Test
    public void clampsKeepSurfaceInRange() {
        DragHelperCallback cb = new DragHelperCallback(layout); // padding 10, dragDistance 200
        assertEquals(10, cb.clampViewPositionHorizontal(surface, -50, 0));
        assertEquals(100, cb.clampViewPositionHorizontal(surface, 100, 0));
        assertEquals(210, cb.clampViewPositionHorizontal(surface, 500, 0));
        layout.currentDragEdge = SwipeLayout.DragEdge.Right;
        assertEquals(10, cb.clampViewPositionHorizontal(surface, 50, 0));
        assertEquals(-190, cb.clampViewPositionHorizontal(surface, -500, 0));
    }
}
