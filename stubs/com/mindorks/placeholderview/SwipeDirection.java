// Stand-in for PlaceHolderView (com.mindorks.placeholderview.SwipeDirection): the direction of a card swipe.
package com.mindorks.placeholderview;

public enum SwipeDirection {
    LEFT, RIGHT, TOP, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM;

    /** The direction of a move by (dx, dy), given the distance that counts on each axis. */
    static SwipeDirection of(float dx, float dy, float xThreshold, float yThreshold) {
        boolean horizontal = Math.abs(dx) >= xThreshold;
        boolean vertical = Math.abs(dy) >= yThreshold;
        if (horizontal && vertical) {
            if (dx < 0) return dy < 0 ? LEFT_TOP : LEFT_BOTTOM;
            return dy < 0 ? RIGHT_TOP : RIGHT_BOTTOM;
        }
        if (vertical) return dy < 0 ? TOP : BOTTOM;
        return dx < 0 ? LEFT : RIGHT;
    }
}
