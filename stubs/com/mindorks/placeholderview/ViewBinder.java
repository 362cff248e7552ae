// Stand-in for PlaceHolderView (com.mindorks.placeholderview.ViewBinder): binds one card object (the resolver) to the views of its layout.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ViewBinder<T, V extends View> {
    private T resolver;
    private final int layoutId;
    private final boolean nullable;
    private Object animationResolver;

    public ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    public T getResolver() {
        return resolver;
    }

    protected void setResolver(T resolver) {
        this.resolver = resolver;
    }

    protected void setAnimationResolver(Object animationResolver) {
        this.animationResolver = animationResolver;
    }

    public boolean isNullable() {
        return nullable;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** Binds the resolver to the inflated view, as the library does when it shows a card. */
    void bindView(V view, int position) {
        bindViewPosition(resolver, position);
        bindViews(resolver, view);
        bindClick(resolver, view);
        bindLongClick(resolver, view);
        resolveView(resolver);
    }

    protected abstract void resolveView(T resolver);

    protected abstract void recycleView();

    protected abstract void unbind();

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);
}
