/*
 * Lays out a surface over up to one bottom view per edge and lets the user drag the surface to
 * reveal the view for the edge picked when the gesture starts. Touch events pass through pick,
 * which chooses currentDragEdge and calls place to size dragDistance and lay out the bottom views.
 * They then go to a ViewDragHelper driven by DragHelperCallback. Releases come back through
 * processHandRelease and slide, and computeScroll runs the settle animation. After every move or
 * layout the status is recomputed and listeners hear onOpen, while a GestureDetector with
 * SwipeDetector sees every event for taps.
 */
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

    /** Open status of a SwipeLayout. */
    public enum Status { Middle, Open, Close }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    /**
     * The edge whose bottom view is revealed. addDrag sets it for the first drag view, and pick
     * changes it when a gesture starts from closed.
     */
    DragEdge currentDragEdge = DragEdge.Left;
    /**
     * The current bottom view's measured width, or height for vertical edges, as set in place; it
     * is 0 when that edge has no view.
     */
    int dragDistance;
    ShowMode showMode = ShowMode.PullOut;
    /**
     * Called by DragHelperCallback on every release, before the settle starts.
     */
    final List<OnReleaseListener> releaseListeners = new ArrayList<>();
    /**
     * Read by SwipeDetector on each single tap.
     */
    boolean clickToClose = true;
    DoubleClickListener doubleClickListener;

    /**
     * Holds at most one bottom view per edge. As an EnumMap it iterates in DragEdge order: Left,
     * Top, Right, Bottom.
     */
    private final Map<DragEdge, View> drags = new EnumMap<>(DragEdge.class);
    // Indexed by DragEdge ordinal.
    private final boolean[] swipeEnabled = {true, true, true, true};
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper helper;
    private final GestureDetector detector;
    /**
     * The last status reported, so dispatchSwipeEvent notifies only on a change.
     */
    private Status status = Status.Close;
    private float downX, downY;
    // Per gesture: 0 edge not chosen yet, 1 dragging, -1 this gesture does not drag.
    private int state;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = ViewDragHelper.create(this, new DragHelperCallback(this));
        detector = new GestureDetector(context, new SwipeDetector(this));
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /**
     * A view with no parent goes in at index 0, so the surface stays the last child. If the
     * current edge still has no view, the new edge becomes current: with the default Left, adding
     * a Right view first makes Right current.
     */
    public void addDrag(DragEdge edge, View child) {
        if (child.getParent() == null) addView(child, 0);
        if (drags.get(currentDragEdge) == null) currentDragEdge = edge;
        drags.put(edge, child);
        requestLayout();
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        swipeEnabled[0] = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        swipeEnabled[1] = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        swipeEnabled[2] = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        swipeEnabled[3] = enabled;
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        // The surface is always the last child; this returns null when the layout is empty.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return drags.get(currentDragEdge);
    }

    /**
     * Returns a new list on each call, so changes to drags don't alter a list a caller already
     * holds.
     */
    public List<View> getBottomViews() {
        return new ArrayList<>(drags.values());
    }

    public Status getOpenStatus() {
        int d = offset();
        // With dragDistance 200, an offset of 0 is Close, 200 is Open and 80 is Middle. With no
        // bottom view dragDistance is 0, so an offset of 0 reads Close, since that test comes
        // first.
        return d == 0 ? Status.Close : d == dragDistance ? Status.Open : Status.Middle;
    }

    // How far the surface is off the padding; only one axis ever is, so the sum serves.
    private int offset() {
        View s = getSurfaceView();
        // A surface at left 60, with padding 0 and its top at the padding, gives 60.
        return s == null ? 0 : Math.abs(s.getLeft() - getPaddingLeft() + s.getTop() - getPaddingTop());
    }

    Rect computeBottomLayDown(DragEdge edge) {
        return rect(edge, false);
    }

    // The bottom view's rect under the surface at the edge, or with out just outside it.
    private Rect rect(DragEdge edge, boolean out) {
        View v = drags.get(edge);
        int w = v == null ? 0 : v.getMeasuredWidth(), h = v == null ? 0 : v.getMeasuredHeight();
        // For a layout 500 wide with padding 0 and a Right view 120 wide, x is 380; with out set
        // it becomes 500, just past the right edge.
        int x = edge == DragEdge.Right ? getMeasuredWidth() - getPaddingRight() - w : getPaddingLeft();
        int y = edge == DragEdge.Bottom ? getMeasuredHeight() - getPaddingBottom() - h : getPaddingTop();
        if (out) {
            x += edge == DragEdge.Left ? -w : edge == DragEdge.Right ? w : 0;
            y += edge == DragEdge.Top ? -h : edge == DragEdge.Bottom ? h : 0;
        }
        return new Rect(x, y, x + w, y + h);
    }

    // Release: from closed a quarter of dragDistance opens, from open a drag back past a quarter
    // closes.
    void processHandRelease(float xvel, float yvel, boolean isCloseBeforeDrag) {
        // With dragDistance 200, from closed an offset over 50 opens. From open, an offset over
        // 150 stays open and anything less closes. The velocities are not read.
        slide(offset() > (isCloseBeforeDrag ? dragDistance / 4 : dragDistance * 3 / 4) ? dragDistance : 0);
    }

    // Closes smoothly.
    void close() {
        slide(0);
    }

    private void slide(int d) {
        View s = getSurfaceView();
        int x = getPaddingLeft(), y = getPaddingTop();
        // d counts toward the edge: Left and Top add it, Right and Bottom subtract it, so 0 always
        // targets the padding origin.
        if (currentDragEdge == DragEdge.Left) x += d;
        else if (currentDragEdge == DragEdge.Right) x -= d;
        else if (currentDragEdge == DragEdge.Top) y += d;
        else y -= d;
        // smoothSlideViewTo returns true while motion remains; the posted frame then reaches
        // computeScroll, which keeps settling.
        if (s != null && helper.smoothSlideViewTo(s, x, y)) postInvalidateOnAnimation();
    }

    // Whether the event falls on the surface.
    boolean isTouchOnSurface(MotionEvent ev) {
        Rect hit = new Rect();
        if (getSurfaceView() != null) getSurfaceView().getHitRect(hit);
        return hit.contains((int) ev.getX(), (int) ev.getY());
    }

    // After a move: only the current bottom view shows.
    void updateBottomViews(int l, int t, int r, int b) {
        View cur = getCurrentBottomView();
        // INVISIBLE keeps the hidden views laid out, so they stay in place for when their edge
        // becomes current.
        for (View v : drags.values()) v.setVisibility(v == cur ? VISIBLE : INVISIBLE);
    }

    // After a move: recomputes the status and tells the listeners when it becomes Open.
    void dispatchSwipeEvent(int left, int top, int dx, int dy) {
        Status now = getOpenStatus();
        // Because this compares against the saved status, a drag that stays open doesn't repeat
        // onOpen.
        if (now == status) return;
        status = now;
        if (now == Status.Open) {
            for (SimpleSwipeListener s : listeners) s.onOpen(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass puts the surface back at the padding origin, that is closed, then
        // places the bottom views and reports the status.
        View s = getSurfaceView();
        int x = getPaddingLeft(), y = getPaddingTop();
        if (s != null) s.layout(x, y, x + s.getMeasuredWidth(), y + s.getMeasuredHeight());
        place();
        dispatchSwipeEvent(0, 0, 0, 0);
    }

    // Sets dragDistance from the current bottom view and lays out the bottom views for a closed surface.
    private void place() {
        View cur = getCurrentBottomView();
        boolean horizontal = currentDragEdge == DragEdge.Left || currentDragEdge == DragEdge.Right;
        // For the Left edge with a view 180 wide, dragDistance becomes 180.
        dragDistance = cur == null ? 0 : horizontal ? cur.getMeasuredWidth() : cur.getMeasuredHeight();
        for (Map.Entry<DragEdge, View> en : drags.entrySet()) {
            View v = en.getValue();
            // If one view is registered under several edges, only its entry for the current edge
            // positions it.
            if (v == cur && en.getKey() != currentDragEdge) continue;
            // PullOut places each bottom view just outside its edge so the surface drag pulls it
            // in; LayDown places it under the surface.
            Rect rc = rect(en.getKey(), showMode == ShowMode.PullOut);
            v.layout(rc.left, rc.top, rc.right, rc.bottom);
        }
        updateBottomViews(0, 0, 0, 0);
    }

    /**
     * On the first move past the slop picks the edge currentDragEdge by direction (kept while not closed).
     * Returns whether the event may go to the drag helper.
     */
    private boolean pick(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Each gesture starts as -1 and becomes 0 only if some edge that has a bottom view is
            // enabled.
            state = -1;
            for (DragEdge d : drags.keySet()) if (swipeEnabled[d.ordinal()]) state = 0;
        } else if (state == 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            int slop = helper.getTouchSlop();
            // While both deltas are within the slop the edge stays undecided, and the event is
            // withheld from the helper.
            if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) return false;
            // Once open or in the middle, the current edge is kept. From closed, dx 30 and dy -10
            // choose Left, because the surface moves right.
            DragEdge d = getOpenStatus() != Status.Close ? currentDragEdge : Math.abs(dx) > Math.abs(dy)
                    ? (dx > 0 ? DragEdge.Left : DragEdge.Right) : (dy > 0 ? DragEdge.Top : DragEdge.Bottom);
            // A disabled edge, or one with no view, ends dragging for the rest of this gesture.
            state = swipeEnabled[d.ordinal()] && drags.get(d) != null ? 1 : -1;
            if (state > 0 && d != currentDragEdge) {
                currentDragEdge = d;
                // Re-lays the bottom views and resets dragDistance for the new edge before the
                // helper captures anything.
                place();
            }
        }
        return state >= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper only sees events that pick allows, so a gesture with no usable edge is never
        // intercepted.
        return pick(ev) && helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When this gesture doesn't drag, the event gets FrameLayout's default handling.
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
        // Steps the settle one frame at a time and asks for the next frame until continueSettling
        // reports it is done.
        if (helper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
