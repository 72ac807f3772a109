/*
 * Supplies ViewDragHelper with the drag rules for a SwipeLayout. The two clamp methods keep
 * whichever child is captured on the current drag edge's axis and within its range.
 * onViewPositionChanged keeps the surface and the current bottom view moving together, and
 * onViewReleased hands the gesture back to the layout to settle. Nearly all state lives on the
 * shared SwipeLayout (currentDragEdge, dragDistance, showMode, padding) and is read fresh on each
 * call. The one exception is isCloseBeforeDrag, which tryCaptureView sets and onViewReleased
 * reads. The helper calls tryCaptureView first, then the clamps and onViewPositionChanged on each
 * move, then onViewReleased once.
 */
package com.daimajia.swipe;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.daimajia.swipe.SwipeLayout.Status;

/**
 * Drag callback for SwipeLayout. It limits the surface and bottom views to the drag edge
 * currentDragEdge and the range dragDistance. In isCloseBeforeDrag it records whether the drag
 * began from the closed state.
 */
class DragHelperCallback extends ViewDragHelper.Callback {

    /**
     * Not cached: every clamp and callback reads the layout's current fields, so an edge change
     * made by the layout between gestures takes effect at once.
     */
    final SwipeLayout swipeLayout;
    /**
     * Starts true. It is reset on each capture and passed to processHandRelease on release.
     */
    boolean isCloseBeforeDrag = true;

    DragHelperCallback(SwipeLayout layout) {
        this.swipeLayout = layout;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // For the Left edge the surface moves only within [paddingLeft, paddingLeft + dragDistance],
        // and for Right within [paddingLeft - dragDistance, paddingLeft]. With padding 0 and
        // dragDistance 200, Left clamps to 0..200.
        if (child == swipeLayout.getSurfaceView()) {

            // Top and Bottom pin the surface's left to the padding, so a vertical drag can't drift
            // sideways. Right with padding 0 and dragDistance 200: a left of -250 returns -200,
            // and 30 returns 0.
            switch (swipeLayout.currentDragEdge) {
                case Top:
                case Bottom:
                    return swipeLayout.getPaddingLeft();
                case Left:
                    if (left < swipeLayout.getPaddingLeft()) return swipeLayout.getPaddingLeft();
                    if (left > swipeLayout.getPaddingLeft() + swipeLayout.dragDistance) return swipeLayout.getPaddingLeft() + swipeLayout.dragDistance;
                    break;
                case Right:
                    if (left > swipeLayout.getPaddingLeft()) return swipeLayout.getPaddingLeft();
                    if (left < swipeLayout.getPaddingLeft() - swipeLayout.dragDistance) return swipeLayout.getPaddingLeft() - swipeLayout.dragDistance;
            }

        } else if (swipeLayout.getCurrentBottomView() == child) {

            // In PullOut mode a right-edge bottom view stops at measuredWidth - dragDistance, and a
            // left-edge one stops at paddingLeft.
            switch (swipeLayout.currentDragEdge) {
                case Top:
                case Bottom:
                    return swipeLayout.getPaddingLeft();

                // With measured width 500 and dragDistance 200, a PullOut right-edge bottom view
                // asking for left 250 gets 300. Only this lower bound is applied here, and LayDown
                // passes left through.
                case Right:
                    if (swipeLayout.showMode == ShowMode.PullOut) {
                        if (left < swipeLayout.getMeasuredWidth() - swipeLayout.dragDistance)
                            return swipeLayout.getMeasuredWidth() - swipeLayout.dragDistance;
                    }
                    break;
                // With padding 0, a PullOut left-edge bottom view asking for left 40 gets 0;
                // smaller values pass through.
                case Left:
                    if (swipeLayout.showMode == ShowMode.PullOut) {
                        if (left > swipeLayout.getPaddingLeft())
                            return swipeLayout.getPaddingLeft();
                    }
                    break;
            }
        }

        // Any case not clamped above keeps the requested position.
        return left;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // For the surface this mirrors the horizontal rules: Top allows [paddingTop, paddingTop +
        // dragDistance], Bottom allows [paddingTop - dragDistance, paddingTop].
        if (child == swipeLayout.getSurfaceView()) {
            switch (swipeLayout.currentDragEdge) {
                case Top:
                    if (top < swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    if (top > swipeLayout.getPaddingTop() + swipeLayout.dragDistance) return swipeLayout.getPaddingTop() + swipeLayout.dragDistance;
                    break;
                // Bottom with padding 0 and dragDistance 150: a top of -200 returns -150, and 10
                // returns 0.
                case Bottom:
                    if (top < swipeLayout.getPaddingTop() - swipeLayout.dragDistance) return swipeLayout.getPaddingTop() - swipeLayout.dragDistance;
                    if (top > swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    break;
                case Left:
                case Right:
                    return swipeLayout.getPaddingTop();
            }
        } else {
            // When a bottom view is dragged outside PullOut mode, the clamp uses the surface's
            // projected top (surfaceViewTop + dy), because that drag moves the surface and puts
            // the bottom view back in place.
            View surfaceView = swipeLayout.getSurfaceView();
            // Read before any branch so the non-PullOut cases can test where the surface would
            // land after this move.
            int surfaceViewTop = getSurfaceViewTop(surfaceView);

            // Horizontal edges pin every bottom view's top to the padding, so it can't drift
            // vertically.
            if (swipeLayout.currentDragEdge == DragEdge.Right || swipeLayout.currentDragEdge == DragEdge.Left) {
                return swipeLayout.getPaddingTop();
            } else {

                switch (swipeLayout.currentDragEdge) {
                    case Top:
                        // In PullOut only the upper limit applies: a top above the padding is
                        // capped, and any smaller top passes through unchanged.
                        if (swipeLayout.showMode == ShowMode.PullOut) {
                            if (top > swipeLayout.getPaddingTop())
                                return swipeLayout.getPaddingTop();
                            else
                                break;
                        }

                        // With surfaceViewTop 100, dy 30, padding 0 and dragDistance 120, the
                        // projection 130 exceeds 120, so 120 is returned. A projection inside the
                        // range returns top unchanged.
                        if (surfaceViewTop + dy < swipeLayout.getPaddingTop())
                            return swipeLayout.getPaddingTop();
                        if (surfaceViewTop + dy > swipeLayout.getPaddingTop() + swipeLayout.dragDistance)
                            return swipeLayout.getPaddingTop() + swipeLayout.dragDistance;
                        break;
                    case Bottom:
                        if (swipeLayout.showMode == ShowMode.PullOut) {
                            // With measured height 400 and dragDistance 100, a PullOut bottom
                            // view's top may not go above 300.
                            if (top < swipeLayout.getMeasuredHeight() - swipeLayout.dragDistance)
                                return swipeLayout.getMeasuredHeight() - swipeLayout.dragDistance;
                        } else {
                            // LayDown on Bottom keeps the projected surface top within [paddingTop
                            // - dragDistance, paddingTop]; a projection exactly on a bound also
                            // returns that bound.
                            if (surfaceViewTop + dy >= swipeLayout.getPaddingTop())
                                return swipeLayout.getPaddingTop();
                            if (surfaceViewTop + dy <= swipeLayout.getPaddingTop() - swipeLayout.dragDistance)
                                return swipeLayout.getPaddingTop() - swipeLayout.dragDistance;
                        }
                        break;
                }
            }
        }
        return top;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the surface and the bottom views can be captured. Each capture refreshes
        // isCloseBeforeDrag from the current open status.
        boolean result = child == swipeLayout.getSurfaceView() || swipeLayout.getBottomViews().contains(child);
        if (result) {
            // Sampled at capture so the release is judged against the state the drag started in. A
            // surface caught mid-slide reads Middle and so counts as not closed.
            isCloseBeforeDrag = swipeLayout.getOpenStatus() == Status.Close;
        }
        return result;
    }

    /**
     * The horizontal and vertical ranges are both dragDistance.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        // ViewDragHelper uses these ranges in its slop test and settle timing. A dragDistance of
        // 0, as with no current bottom view, gives zero ranges on both axes.
        return swipeLayout.dragDistance;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return swipeLayout.dragDistance;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);

        // Release listeners are notified before processHandRelease gets the velocities and the
        // closed-at-capture flag.
        for (OnReleaseListener l : swipeLayout.releaseListeners) {
            l.onRelease(swipeLayout, xvel, yvel);
        }

        // Starts the settle toward open or closed; the invalidate that follows schedules a redraw,
        // so computeScroll keeps driving the animation.
        swipeLayout.processHandRelease(xvel, yvel, isCloseBeforeDrag);

        swipeLayout.invalidate();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View surfaceView = swipeLayout.getSurfaceView();

        // Without a surface there is nothing to move or report, so no bottom-view update and no
        // swipe event happen.
        if (surfaceView == null) return;
        View currentBottomView = swipeLayout.getCurrentBottomView();
        // These bounds are read before this method offsets or lays out the surface, and they are
        // passed on to updateBottomViews and dispatchSwipeEvent below.
        int evLeft = surfaceView.getLeft(),
                evRight = surfaceView.getRight(),
                evTop = surfaceView.getTop(),
                evBottom = surfaceView.getBottom();

        if (changedView == surfaceView) {

            // In PullOut mode the bottom view follows the surface by the same delta, on the drag
            // edge's axis only.
            if (swipeLayout.showMode == ShowMode.PullOut && currentBottomView != null) {
                // The follow happens only on the edge's axis. For example, with the Left edge a
                // surface dx of 12 shifts the bottom view right by 12 and leaves its top alone.
                if (swipeLayout.currentDragEdge == DragEdge.Top || swipeLayout.currentDragEdge == DragEdge.Bottom) {
                    currentBottomView.offsetTopAndBottom(dy);
                } else {
                    currentBottomView.offsetLeftAndRight(dx);
                }
            }

        } else if (swipeLayout.getBottomViews().contains(changedView)) {

            // Dragging a bottom view in PullOut mode moves the surface by both deltas.
            if (swipeLayout.showMode == ShowMode.PullOut) {
                surfaceView.offsetLeftAndRight(dx);
                surfaceView.offsetTopAndBottom(dy);
            } else {
                // Outside PullOut mode the bottom view snaps back to its laid-down rect, and the
                // surface takes the movement, clamped at the padding on the drag edge's side.
                Rect rect = swipeLayout.computeBottomLayDown(swipeLayout.currentDragEdge);
                if (currentBottomView != null) {
                    currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
                // Starts from the surface's current position plus this move's delta, because the
                // dragged bottom view itself has just been put back.
                int newLeft = surfaceView.getLeft() + dx, newTop = surfaceView.getTop() + dy;

                // Only the side at the padding is clamped here. With padding 0 and the Left edge,
                // a surface at 10 moved by -25 stops at 0.
                if (swipeLayout.currentDragEdge == DragEdge.Left && newLeft < swipeLayout.getPaddingLeft())
                    newLeft = swipeLayout.getPaddingLeft();
                else if (swipeLayout.currentDragEdge == DragEdge.Right && newLeft > swipeLayout.getPaddingLeft())
                    newLeft = swipeLayout.getPaddingLeft();
                else if (swipeLayout.currentDragEdge == DragEdge.Top && newTop < swipeLayout.getPaddingTop())
                    newTop = swipeLayout.getPaddingTop();
                else if (swipeLayout.currentDragEdge == DragEdge.Bottom && newTop > swipeLayout.getPaddingTop())
                    newTop = swipeLayout.getPaddingTop();

                // The surface gets the layout's full measured width and height, not its own
                // measured size.
                surfaceView.layout(newLeft, newTop, newLeft + swipeLayout.getMeasuredWidth(), newTop + swipeLayout.getMeasuredHeight());
            }
        }
        // Runs after both views have moved, for every changed child. dispatchSwipeEvent recomputes
        // the status and can fire onOpen once the offset reaches dragDistance.
        swipeLayout.updateBottomViews(evLeft, evTop, evRight, evBottom);
        swipeLayout.dispatchSwipeEvent(evLeft, evTop, dx, dy);
        swipeLayout.invalidate();
    }

    /**
     * get top position of surfaceView
     */
    private int getSurfaceViewTop(View surfaceView) {
        // Returns 0 when there is no surface view.
        return surfaceView == null ? 0 : surfaceView.getTop();
    }

}
