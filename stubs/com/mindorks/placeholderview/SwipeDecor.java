// Stand-in for PlaceHolderView (com.mindorks.placeholderview.SwipeDecor): size, placement, animation and swipe-message layouts of the cards.
package com.mindorks.placeholderview;

import android.view.Gravity;
import android.view.ViewGroup;

public class SwipeDecor {
    int viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    int viewGravity = Gravity.CENTER;
    int paddingTop;
    int swipeAnimTime = 200;
    float relativeScale;
    int swipeInMsgLayoutId;
    int swipeOutMsgLayoutId;

    public SwipeDecor setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    public SwipeDecor setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        return this;
    }

    public SwipeDecor setViewGravity(int viewGravity) {
        this.viewGravity = viewGravity;
        return this;
    }

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setSwipeAnimTime(int swipeAnimTime) {
        this.swipeAnimTime = swipeAnimTime;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }
}
