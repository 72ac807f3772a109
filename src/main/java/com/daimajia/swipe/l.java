package com.daimajia.swipe;

/**
 * Open status of a SwipeLayout.
 */
public enum l {
    Middle, Open, Close
}
