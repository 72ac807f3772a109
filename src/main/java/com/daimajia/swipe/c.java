package com.daimajia.swipe;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.SwipeLayout.ShowMode;

/**
 * Drag callback for SwipeLayout. It limits the surface and bottom views to the drag edge b.e and
 * the range b.g. In a it records whether the drag began from the closed state.
 */
class c extends ViewDragHelper.Callback {

    final SwipeLayout b;
    /**
     * Starts true. It is reset on each capture and passed to b.a on release.
     */
    boolean a = true;

    c(SwipeLayout layout) {
        this.b = layout;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // For the Left edge the surface moves only within [paddingLeft, paddingLeft + b.g], and
        // for Right within [paddingLeft - b.g, paddingLeft]. With padding 0 and b.g 200, Left
        // clamps to 0..200.
        if (child == b.getSurfaceView()) {

            switch (b.e) {
                case Top:
                case Bottom:
                    return b.getPaddingLeft();
                case Left:
                    if (left < b.getPaddingLeft()) return b.getPaddingLeft();
                    if (left > b.getPaddingLeft() + b.g) return b.getPaddingLeft() + b.g;
                    break;
                case Right:
                    if (left > b.getPaddingLeft()) return b.getPaddingLeft();
                    if (left < b.getPaddingLeft() - b.g) return b.getPaddingLeft() - b.g;
            }

        } else if (b.getCurrentBottomView() == child) {

            // In PullOut mode a right-edge bottom view stops at measuredWidth - b.g, and a
            // left-edge one stops at paddingLeft.
            switch (b.e) {
                case Top:
                case Bottom:
                    return b.getPaddingLeft();

                case Right:
                    if (b.i == ShowMode.PullOut) {
                        if (left < b.getMeasuredWidth() - b.g)
                            return b.getMeasuredWidth() - b.g;
                    }
                    break;
                case Left:
                    if (b.i == ShowMode.PullOut) {
                        if (left > b.getPaddingLeft())
                            return b.getPaddingLeft();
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
        // b.g], Bottom allows [paddingTop - b.g, paddingTop].
        if (child == b.getSurfaceView()) {
            switch (b.e) {
                case Top:
                    if (top < b.getPaddingTop()) return b.getPaddingTop();
                    if (top > b.getPaddingTop() + b.g) return b.getPaddingTop() + b.g;
                    break;
                case Bottom:
                    if (top < b.getPaddingTop() - b.g) return b.getPaddingTop() - b.g;
                    if (top > b.getPaddingTop()) return b.getPaddingTop();
                    break;
                case Left:
                case Right:
                    return b.getPaddingTop();
            }
        } else {
            // When a bottom view is dragged outside PullOut mode, the clamp uses the surface's
            // projected top (surfaceViewTop + dy), because that drag moves the surface and puts
            // the bottom view back in place.
            View surfaceView = b.getSurfaceView();
            int surfaceViewTop = getSurfaceViewTop(surfaceView);

            if (b.e == DragEdge.Right || b.e == DragEdge.Left) {
                return b.getPaddingTop();
            } else {

                switch (b.e) {
                    case Top:
                        if (b.i == ShowMode.PullOut) {
                            if (top > b.getPaddingTop())
                                return b.getPaddingTop();
                            else
                                break;
                        }

                        if (surfaceViewTop + dy < b.getPaddingTop())
                            return b.getPaddingTop();
                        if (surfaceViewTop + dy > b.getPaddingTop() + b.g)
                            return b.getPaddingTop() + b.g;
                        break;
                    case Bottom:
                        if (b.i == ShowMode.PullOut) {
                            if (top < b.getMeasuredHeight() - b.g)
                                return b.getMeasuredHeight() - b.g;
                        } else {
                            if (surfaceViewTop + dy >= b.getPaddingTop())
                                return b.getPaddingTop();
                            if (surfaceViewTop + dy <= b.getPaddingTop() - b.g)
                                return b.getPaddingTop() - b.g;
                        }
                        break;
                }
            }
        }
        return top;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the surface and the bottom views can be captured. Each capture refreshes a from the
        // current open status.
        boolean result = child == b.getSurfaceView() || b.getBottomViews().contains(child);
        if (result) {
            a = b.getOpenStatus() == l.Close;
        }
        return result;
    }

    /**
     * The horizontal and vertical ranges are both b.g.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        return b.g;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return b.g;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);

        // Release listeners are notified before b.a gets the velocities and the closed-at-capture
        // flag.
        for (o l : b.k_2) {
            l.a(b, xvel, yvel);
        }

        b.a(xvel, yvel, a);

        b.invalidate();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View surfaceView = b.getSurfaceView();

        if (surfaceView == null) return;
        View currentBottomView = b.getCurrentBottomView();
        // These bounds are read before this method offsets or lays out the surface, and they are
        // passed on to b.b and b.a below.
        int evLeft = surfaceView.getLeft(),
                evRight = surfaceView.getRight(),
                evTop = surfaceView.getTop(),
                evBottom = surfaceView.getBottom();

        if (changedView == surfaceView) {

            // In PullOut mode the bottom view follows the surface by the same delta, on the drag
            // edge's axis only.
            if (b.i == ShowMode.PullOut && currentBottomView != null) {
                if (b.e == DragEdge.Top || b.e == DragEdge.Bottom) {
                    currentBottomView.offsetTopAndBottom(dy);
                } else {
                    currentBottomView.offsetLeftAndRight(dx);
                }
            }

        } else if (b.getBottomViews().contains(changedView)) {

            // Dragging a bottom view in PullOut mode moves the surface by both deltas.
            if (b.i == ShowMode.PullOut) {
                surfaceView.offsetLeftAndRight(dx);
                surfaceView.offsetTopAndBottom(dy);
            } else {
                // Outside PullOut mode the bottom view snaps back to its laid-down rect, and the
                // surface takes the movement, clamped at the padding on the drag edge's side.
                Rect rect = b.computeBottomLayDown(b.e);
                if (currentBottomView != null) {
                    currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
                int newLeft = surfaceView.getLeft() + dx, newTop = surfaceView.getTop() + dy;

                if (b.e == DragEdge.Left && newLeft < b.getPaddingLeft())
                    newLeft = b.getPaddingLeft();
                else if (b.e == DragEdge.Right && newLeft > b.getPaddingLeft())
                    newLeft = b.getPaddingLeft();
                else if (b.e == DragEdge.Top && newTop < b.getPaddingTop())
                    newTop = b.getPaddingTop();
                else if (b.e == DragEdge.Bottom && newTop > b.getPaddingTop())
                    newTop = b.getPaddingTop();

                surfaceView.layout(newLeft, newTop, newLeft + b.getMeasuredWidth(), newTop + b.getMeasuredHeight());
            }
        }
        b.b(evLeft, evTop, evRight, evBottom);
        b.a(evLeft, evTop, dx, dy);
        b.invalidate();
    }

    /**
     * get top position of surfaceView
     */
    private int getSurfaceViewTop(View surfaceView) {
        // Returns 0 when there is no surface view.
        return surfaceView == null ? 0 : surfaceView.getTop();
    }

}
