/*
 * Handles taps for a SwipeLayout, which feeds it every touch event through a GestureDetector after
 * its own dispatch. A single tap on the surface closes the layout when clickToClose is set. A
 * double tap tells the layout's doubleClickListener whether it landed on the surface or on the
 * current bottom view. Both handlers read the layout's fields at event time, so later changes
 * apply to the next tap.
 */
package com.daimajia.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener attached to a SwipeLayout.
 */
class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

    final SwipeLayout swipeLayout;

    SwipeDetector(SwipeLayout layout) {
        this.swipeLayout = layout;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // close() runs only when clickToClose is set and isTouchOnSurface(e) accepts the event. The
        // tap is still passed on to the default handling.
        if (swipeLayout.clickToClose && swipeLayout.isTouchOnSurface(e)) {
            swipeLayout.close();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Tells doubleClickListener whether the double tap fell outside the strict bounds of the
        // current bottom view, so edge taps count as the surface. The event is always consumed.
        if (swipeLayout.doubleClickListener != null) {
            View target;
            View bottom = swipeLayout.getCurrentBottomView();
            View surface = swipeLayout.getSurfaceView();
            if (bottom != null && e.getX() > bottom.getLeft() && e.getX() < bottom.getRight() && e.getY() > bottom.getTop() && e.getY() < bottom.getBottom()) {
                target = bottom;
            } else {
                target = surface;
            }
            // The flag is true also when there is no current bottom view, since target then falls
            // back to the surface.
            swipeLayout.doubleClickListener.onDoubleClick(swipeLayout, target == surface);
        }
        return true;
    }
}
