package com.daimajia.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The last child is the surface; the views given to addDrag lie under it and are revealed by
 * dragging the surface away from their edge.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public interface DoubleClickListener {
        void a(SwipeLayout layout, boolean surface);
    }

    DragEdge e = DragEdge.Left;
    int g;
    ShowMode i = ShowMode.PullOut;
    final List<o> k_2 = new ArrayList<>();
    boolean r = true;
    DoubleClickListener o;

    private final Map<DragEdge, View> drags = new EnumMap<>(DragEdge.class);
    // Indexed by DragEdge ordinal.
    private final boolean[] on = {true, true, true, true};
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper helper;
    private final GestureDetector detector;
    private l status = l.Close;
    private float downX, downY;
    // Per gesture: 0 edge not chosen yet, 1 dragging, -1 this gesture does not drag.
    private int state;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = ViewDragHelper.create(this, new c(this));
        detector = new GestureDetector(context, new n(this));
    }

    public void setShowMode(ShowMode mode) {
        i = mode;
        requestLayout();
    }

    public void addDrag(DragEdge edge, View child) {
        if (child.getParent() == null) addView(child, 0);
        if (drags.get(e) == null) e = edge;
        drags.put(edge, child);
        requestLayout();
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        on[0] = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        on[1] = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        on[2] = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        on[3] = enabled;
    }

    // Adds a swipe listener.
    public void a(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return drags.get(e);
    }

    public List<View> getBottomViews() {
        return new ArrayList<>(drags.values());
    }

    public l getOpenStatus() {
        int d = offset();
        return d == 0 ? l.Close : d == g ? l.Open : l.Middle;
    }

    // How far the surface is off the padding; only one axis ever is, so the sum serves.
    private int offset() {
        View s = getSurfaceView();
        return s == null ? 0 : Math.abs(s.getLeft() - getPaddingLeft() + s.getTop() - getPaddingTop());
    }

    Rect computeBottomLayDown(DragEdge edge) {
        return rect(edge, false);
    }

    // The bottom view's rect under the surface at the edge, or with out just outside it.
    private Rect rect(DragEdge edge, boolean out) {
        View v = drags.get(edge);
        int w = v == null ? 0 : v.getMeasuredWidth(), h = v == null ? 0 : v.getMeasuredHeight();
        int x = edge == DragEdge.Right ? getMeasuredWidth() - getPaddingRight() - w : getPaddingLeft();
        int y = edge == DragEdge.Bottom ? getMeasuredHeight() - getPaddingBottom() - h : getPaddingTop();
        if (out) {
            x += edge == DragEdge.Left ? -w : edge == DragEdge.Right ? w : 0;
            y += edge == DragEdge.Top ? -h : edge == DragEdge.Bottom ? h : 0;
        }
        return new Rect(x, y, x + w, y + h);
    }

    // Release: from closed a quarter of g opens, from open a drag back past a quarter closes.
    void a(float xvel, float yvel, boolean isCloseBeforeDrag) {
        slide(offset() > (isCloseBeforeDrag ? g / 4 : g * 3 / 4) ? g : 0);
    }

    // Closes smoothly.
    void i() {
        slide(0);
    }

    private void slide(int d) {
        View s = getSurfaceView();
        int x = getPaddingLeft(), y = getPaddingTop();
        if (e == DragEdge.Left) x += d;
        else if (e == DragEdge.Right) x -= d;
        else if (e == DragEdge.Top) y += d;
        else y -= d;
        if (s != null && helper.smoothSlideViewTo(s, x, y)) postInvalidateOnAnimation();
    }

    // Whether the event falls on the surface.
    boolean b(MotionEvent ev) {
        Rect hit = new Rect();
        if (getSurfaceView() != null) getSurfaceView().getHitRect(hit);
        return hit.contains((int) ev.getX(), (int) ev.getY());
    }

    // After a move: only the current bottom view shows.
    void b(int l, int t, int r, int b) {
        View cur = getCurrentBottomView();
        for (View v : drags.values()) v.setVisibility(v == cur ? VISIBLE : INVISIBLE);
    }

    // After a move: recomputes the status and tells the listeners when it becomes Open.
    void a(int left, int top, int dx, int dy) {
        l now = getOpenStatus();
        if (now == status) return;
        status = now;
        if (now == l.Open) {
            for (SimpleSwipeListener s : listeners) s.onOpen(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View s = getSurfaceView();
        int x = getPaddingLeft(), y = getPaddingTop();
        if (s != null) s.layout(x, y, x + s.getMeasuredWidth(), y + s.getMeasuredHeight());
        place();
        a(0, 0, 0, 0);
    }

    // Sets g from the current bottom view and lays out the bottom views for a closed surface.
    private void place() {
        View cur = getCurrentBottomView();
        boolean horizontal = e == DragEdge.Left || e == DragEdge.Right;
        g = cur == null ? 0 : horizontal ? cur.getMeasuredWidth() : cur.getMeasuredHeight();
        for (Map.Entry<DragEdge, View> en : drags.entrySet()) {
            View v = en.getValue();
            if (v == cur && en.getKey() != e) continue;
            Rect rc = rect(en.getKey(), i == ShowMode.PullOut);
            v.layout(rc.left, rc.top, rc.right, rc.bottom);
        }
        b(0, 0, 0, 0);
    }

    /**
     * On the first move past the slop picks the edge e by direction (kept while not closed).
     * Returns whether the event may go to the drag helper.
     */
    private boolean pick(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            state = -1;
            for (DragEdge d : drags.keySet()) if (on[d.ordinal()]) state = 0;
        } else if (state == 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            int slop = helper.getTouchSlop();
            if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) return false;
            DragEdge d = getOpenStatus() != l.Close ? e : Math.abs(dx) > Math.abs(dy)
                    ? (dx > 0 ? DragEdge.Left : DragEdge.Right) : (dy > 0 ? DragEdge.Top : DragEdge.Bottom);
            state = on[d.ordinal()] && drags.get(d) != null ? 1 : -1;
            if (state > 0 && d != e) {
                e = d;
                place();
            }
        }
        return state >= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pick(ev) && helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pick(ev)) return super.onTouchEvent(ev);
        helper.processTouchEvent(ev);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, also those a child consumes, after the drag helper so
        // that a tap's close wins over the release's settle.
        boolean handled = super.dispatchTouchEvent(ev);
        detector.onTouchEvent(ev);
        return handled;
    }

    @Override
    public void computeScroll() {
        if (helper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
