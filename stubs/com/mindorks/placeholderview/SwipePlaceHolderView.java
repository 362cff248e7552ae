// Stand-in for PlaceHolderView (com.mindorks.placeholderview.SwipePlaceHolderView): a stack of cards that the user swipes away
// one by one; each card object (resolver) is bound by its nested binder class, found by name.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards are kept in insertion order, and each layout removes every child and re-adds the first
 * displayViewCount, last first so the first ends on top, each scaled down by decor.relativeScale
 * per position and bound the first time it is shown. Only the top card handles a drag: released
 * past either threshold, it is removed, reported as in when dx is at least 0 and out otherwise,
 * slid off, then unbound before the rest are laid out again; otherwise it springs back. A card's
 * binder is found by reflection as the resolver's class name plus "$" and binderName(), and needs
 * a public constructor taking the resolver's exact class.
 */
public class SwipePlaceHolderView extends FrameLayout {

    /** How the cards react to swipes; set through the builder. */
    public static class SwipeOption {
        int displayViewCount = 20;
        int verticalThreshold;
        int horizontalThreshold;
        float heightSwipeDistFactor = 10f;
        float widthSwipeDistFactor = 10f;
    }

    /** The view that holds one card's layout; it takes over a touch once it turns into a drag. */
    public static class FrameView extends FrameLayout {
        private float downX;
        private float downY;
        private final int touchSlop;
        Card card;

        public FrameView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    if (card != null) card.owner.onCardTouch(card, event);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return card != null && card.owner.onCardTouch(card, event);
        }
    }

    static final class Card {
        final SwipePlaceHolderView owner;
        final Object resolver;
        final SwipeViewBinder<Object, FrameView, ?, ?> binder;
        final int position;
        FrameView frame;
        View inMsgView;
        View outMsgView;
        boolean head;
        float xStart;
        float yStart;
        int state; // 0 none, 1 in, 2 out

        Card(SwipePlaceHolderView owner, Object resolver, SwipeViewBinder<Object, FrameView, ?, ?> binder, int position) {
            this.owner = owner;
            this.resolver = resolver;
            this.binder = binder;
            this.position = position;
        }
    }

    final SwipeOption option;
    SwipeDecor decor = new SwipeDecor();
    private final List<Card> cards = new ArrayList<>();
    private int added;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        option = createOption();
    }

    SwipeOption createOption() {
        return new SwipeOption();
    }

    /** The name of the binder class nested in a card class, for this kind of view. */
    String binderName() {
        return "SwipeViewBinder";
    }

    /** Adds a card object; its binder (a nested class of the card's class) binds it when it is shown. */
    @SuppressWarnings("unchecked")
    public <T> SwipePlaceHolderView addView(T resolver) {
        SwipeViewBinder<Object, FrameView, ?, ?> binder;
        String name = resolver.getClass().getName() + "$" + binderName();
        try {
            Class<?> binderClass = Class.forName(name, true, resolver.getClass().getClassLoader());
            binder = (SwipeViewBinder<Object, FrameView, ?, ?>) binderClass.getConstructor(resolver.getClass()).newInstance(resolver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binder " + name, e);
        }
        cards.add(new Card(this, resolver, binder, added++));
        layoutCards();
        return this;
    }

    /** Shows the first displayViewCount cards, the first one on top, each one behind a little smaller. */
    void layoutCards() {
        removeAllViews();
        int shown = Math.min(option.displayViewCount, cards.size());
        for (int i = shown - 1; i >= 0; i--) {
            Card card = cards.get(i);
            if (card.frame == null) bind(card);
            LayoutParams params = new LayoutParams(decor.viewWidth, decor.viewHeight, decor.viewGravity);
            params.topMargin = decor.paddingTop;
            float scale = 1f - i * decor.relativeScale;
            card.frame.setScaleX(scale);
            card.frame.setScaleY(scale);
            addView(card.frame, params);
        }
        if (!cards.isEmpty()) {
            Card head = cards.get(0);
            if (!head.head && head.frame != null) {
                head.head = true;
                head.binder.bindSwipeHead(head.resolver);
            }
        }
    }

    private void bind(Card card) {
        FrameView frame = new FrameView(getContext());
        frame.card = card;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(card.binder.getLayoutId(), frame, true);
        if (decor.swipeInMsgLayoutId != 0) {
            card.inMsgView = inflater.inflate(decor.swipeInMsgLayoutId, frame, false);
            card.inMsgView.setVisibility(GONE);
            frame.addView(card.inMsgView);
        }
        if (decor.swipeOutMsgLayoutId != 0) {
            card.outMsgView = inflater.inflate(decor.swipeOutMsgLayoutId, frame, false);
            card.outMsgView.setVisibility(GONE);
            frame.addView(card.outMsgView);
        }
        card.frame = frame;
        card.binder.bindSwipeView(frame);
        card.binder.bindView(frame, card.position);
    }

    boolean onCardTouch(Card card, MotionEvent event) {
        if (cards.isEmpty() || cards.get(0) != card) return false;
        float x = event.getRawX();
        float y = event.getRawY();
        float dx = x - card.xStart;
        float dy = y - card.yStart;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                card.xStart = x;
                card.yStart = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                card.frame.setTranslationX(dx);
                card.frame.setTranslationY(dy);
                onSwiping(card, x, y, dx, dy);
                int state = dx > 0 ? 1 : dx < 0 ? 2 : 0;
                if (state != card.state) {
                    card.state = state;
                    if (card.inMsgView != null) card.inMsgView.setVisibility(state == 1 ? VISIBLE : GONE);
                    if (card.outMsgView != null) card.outMsgView.setVisibility(state == 2 ? VISIBLE : GONE);
                    if (state == 1) card.binder.bindSwipeInState();
                    if (state == 2) card.binder.bindSwipeOutState();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dx) > option.horizontalThreshold || Math.abs(dy) > option.verticalThreshold) {
                    swipeAway(card, dx, dy);
                } else {
                    card.state = 0;
                    if (card.inMsgView != null) card.inMsgView.setVisibility(GONE);
                    if (card.outMsgView != null) card.outMsgView.setVisibility(GONE);
                    card.frame.animate().translationX(0).translationY(0).setDuration(decor.swipeAnimTime).start();
                    card.binder.bindSwipeCancelState();
                }
                return true;
            default:
                return false;
        }
    }

    /** Called while a card is dragged; the directional view reports touch positions and direction. */
    void onSwiping(Card card, float x, float y, float dx, float dy) {
    }

    SwipeDirection directionOf(Card card, float dx, float dy) {
        float xThreshold = Math.max(1f, card.frame.getWidth() / option.widthSwipeDistFactor);
        float yThreshold = Math.max(1f, card.frame.getHeight() / option.heightSwipeDistFactor);
        return SwipeDirection.of(dx, dy, xThreshold, yThreshold);
    }

    /** Swipes to the right count as "in", to the left as "out". */
    void onSwipedAway(Card card, boolean in, float dx, float dy) {
        if (in) card.binder.bindSwipeIn(card.resolver);
        else card.binder.bindSwipeOut(card.resolver);
    }

    private void swipeAway(final Card card, float dx, float dy) {
        cards.remove(card);
        onSwipedAway(card, dx >= 0, dx, dy);
        final FrameView frame = card.frame;
        float distance = Math.max(getWidth(), frame.getWidth()) * 2f;
        frame.animate()
                .translationX(dx >= 0 ? distance : -distance)
                .setDuration(decor.swipeAnimTime)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        card.binder.unbind();
                        layoutCards();
                    }
                })
                .start();
    }
}
