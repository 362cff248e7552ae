// Stand-in for PlaceHolderView (com.mindorks.placeholderview.ExpandableViewBinder): a binder whose card can expand and collapse.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {
    private boolean expanded;

    /**
     * In this stub, isParent and isSingleTop are ignored, whereas the library keeps them to mark
     * parent items and single-expansion behaviour.
     */
    public ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean isParent, boolean isSingleTop) {
        super(resolver, layoutId, nullable);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        bindExpand(getResolver());
    }

    public void collapse() {
        expanded = false;
        bindCollapse(getResolver());
    }

    protected abstract void bindToggle(T resolver, V view);

    protected abstract void bindChildPosition(int childPosition);

    protected abstract void bindParentPosition(int parentPosition);

    @Deprecated
    protected abstract void bindAnimation(int parentPosition, int childPosition, V view);

    protected abstract void bindCollapse(T resolver);

    protected abstract void bindExpand(T resolver);
}
