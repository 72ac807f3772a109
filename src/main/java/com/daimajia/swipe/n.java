package com.daimajia.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener attached to a SwipeLayout.
 */
class n extends GestureDetector.SimpleOnGestureListener {

    final SwipeLayout a;

    n(SwipeLayout layout) {
        this.a = layout;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // a.i() runs only when a.r is set and a.b(e) accepts the event. The tap is still passed on
        // to the default handling.
        if (a.r && a.b(e)) {
            a.i();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Tells a.o whether the double tap fell outside the strict bounds of the current bottom
        // view, so edge taps count as the surface. The event is always consumed.
        if (a.o != null) {
            View target;
            View bottom = a.getCurrentBottomView();
            View surface = a.getSurfaceView();
            if (bottom != null && e.getX() > bottom.getLeft() && e.getX() < bottom.getRight() && e.getY() > bottom.getTop() && e.getY() < bottom.getBottom()) {
                target = bottom;
            } else {
                target = surface;
            }
            a.o.a(a, target == surface);
        }
        return true;
    }
}
