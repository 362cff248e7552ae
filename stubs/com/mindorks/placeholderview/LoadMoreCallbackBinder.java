// Stand-in for PlaceHolderView (com.mindorks.placeholderview.LoadMoreCallbackBinder): a binder told to load more items.
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {
    void bindLoadMore(T resolver);
}
