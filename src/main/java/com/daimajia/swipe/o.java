package com.daimajia.swipe;

/**
 * Told when a drag on a SwipeLayout is released, before the layout settles.
 */
public interface o {
    void a(SwipeLayout layout, float xvel, float yvel);
}
