/*
 * Receives a SwipeLayout's release velocities in pixels per second, as ViewDragHelper reports
 * them.
 */
package com.daimajia.swipe;

/**
 * Told when a drag on a SwipeLayout is released, before the layout settles.
 */
public interface OnReleaseListener {
    void onRelease(SwipeLayout layout, float xvel, float yvel);
}
