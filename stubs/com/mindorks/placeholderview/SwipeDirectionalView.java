// Stand-in for PlaceHolderView (com.mindorks.placeholderview.SwipeDirectionalView): a SwipePlaceHolderView whose binders are also
// told the direction of each swipe and the touch positions.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeDirectionalView extends SwipePlaceHolderView {

    /** The options of a directional swipe view. */
    public static class SwipeDirectionalOption extends SwipeOption {
    }

    public SwipeDirectionalView(Context context) {
        super(context);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeViewBuilder<SwipeDirectionalView> getBuilder() {
        return new SwipeViewBuilder<>(this);
    }

    @Override
    SwipeOption createOption() {
        return new SwipeDirectionalOption();
    }

    @Override
    String binderName() {
        return "DirectionalViewBinder";
    }

    @Override
    void onSwiping(Card card, float x, float y, float dx, float dy) {
        if (card.binder instanceof SwipeDirectionalViewBinder) {
            SwipeDirectionalViewBinder<?, ?, ?, ?> binder = (SwipeDirectionalViewBinder<?, ?, ?, ?>) card.binder;
            binder.bindSwipeTouch(card.xStart, card.yStart, x, y);
            binder.bindSwipingDirection(directionOf(card, dx, dy));
        }
    }

    @Override
    void onSwipedAway(Card card, boolean in, float dx, float dy) {
        super.onSwipedAway(card, in, dx, dy);
        if (card.binder instanceof SwipeDirectionalViewBinder) {
            SwipeDirectionalViewBinder<?, ?, ?, ?> binder = (SwipeDirectionalViewBinder<?, ?, ?, ?>) card.binder;
            SwipeDirection direction = directionOf(card, dx, dy);
            if (in) binder.bindSwipeInDirectional(direction);
            else binder.bindSwipeOutDirectional(direction);
        }
    }
}
