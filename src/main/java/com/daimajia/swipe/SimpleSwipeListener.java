/*
 * Base class with a no-op onOpen, which SwipeLayout calls each time its status turns Open.
 */
package com.daimajia.swipe;

/**
 * Swipe listener with an empty default; override only what you need.
 */
public class SimpleSwipeListener {

    public void onOpen(SwipeLayout layout) {
    }
}
