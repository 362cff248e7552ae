// Stand-in for PlaceHolderView (com.mindorks.placeholderview.SwipeViewBuilder): sets up a SwipePlaceHolderView.
package com.mindorks.placeholderview;

/**
 * Setters write the view's option or decor; the count and decor setters also re-lay cards at once.
 */
public class SwipeViewBuilder<S extends SwipePlaceHolderView> {
    private final S swipeView;

    SwipeViewBuilder(S swipeView) {
        this.swipeView = swipeView;
    }

    public SwipeViewBuilder<S> setDisplayViewCount(int displayViewCount) {
        swipeView.option.displayViewCount = displayViewCount;
        swipeView.layoutCards();
        return this;
    }

    public SwipeViewBuilder<S> setSwipeVerticalThreshold(int threshold) {
        swipeView.option.verticalThreshold = threshold;
        return this;
    }

    public SwipeViewBuilder<S> setSwipeHorizontalThreshold(int threshold) {
        swipeView.option.horizontalThreshold = threshold;
        return this;
    }

    public SwipeViewBuilder<S> setHeightSwipeDistFactor(float factor) {
        swipeView.option.heightSwipeDistFactor = factor;
        return this;
    }

    public SwipeViewBuilder<S> setWidthSwipeDistFactor(float factor) {
        swipeView.option.widthSwipeDistFactor = factor;
        return this;
    }

    public SwipeViewBuilder<S> setSwipeDecor(SwipeDecor decor) {
        swipeView.decor = decor;
        swipeView.layoutCards();
        return this;
    }
}
