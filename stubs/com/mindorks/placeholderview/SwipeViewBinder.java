// Stand-in for PlaceHolderView (com.mindorks.placeholderview.SwipeViewBinder): binds a card of a SwipePlaceHolderView and receives its swipe events.
package com.mindorks.placeholderview;

/**
 * Hooks SwipePlaceHolderView calls on a card's binder while showing and swiping it.
 */
public abstract class SwipeViewBinder<T, V extends SwipePlaceHolderView.FrameView, P extends SwipePlaceHolderView.SwipeOption, Q extends SwipeDecor>
        extends ViewBinder<T, V> {

    public SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipeView(V swipeView);

    protected abstract void bindSwipeCancelState();

    protected abstract void bindSwipeHead(T resolver);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeOutState();
}
