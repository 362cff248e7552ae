/*
 * Binds a shared web-content row: four views under a LinearLayout root show a WebContentUiModel's
 * author avatar, author title, preview image and title. setItem stores the item, sets dirty bit
 * 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings copies and clears the
 * flags and, when either bit is set (mask 0x3), reads all four item fields and writes them into
 * the views. No view is found by id alone, so each of the five mapBindings slots is a bound view.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemSharedWebContentBindingImpl extends ItemSharedWebContentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemSharedWebContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSharedWebContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields, which matches onFieldChange returning false. The parent
        // declares no view fields, so all five views are kept in this class.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is in mask 0x3, so a full invalidate rewrites all four views even when the
                // item is unchanged.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3, the item, is accepted; any other id returns false and changes nothing.
        if (3 == variableId) {
            setItem((com.melvatec.lipsi.model.ui.sharing.WebContentUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.melvatec.lipsi.model.ui.sharing.WebContentUiModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a setItem that arrives during binding for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item.authorTitle
        java.lang.String itemAuthorTitle = null;
        // item.title
        java.lang.String itemTitle = null;
        // item
        com.melvatec.lipsi.model.ui.sharing.WebContentUiModel item = mItem;
        // item.previewImageUrl
        java.lang.String itemPreviewImageUrl = null;
        // item.authorImageUrl
        java.lang.String itemAuthorImageUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item all four values stay null: both texts are cleared and both
                // image loaders receive a null URL.
                if (item != null) {
                    // read item.authorTitle
                    itemAuthorTitle = item.getAuthorTitle();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.previewImageUrl
                    itemPreviewImageUrl = item.getPreviewImageUrl();
                    // read item.authorImageUrl
                    itemAuthorImageUrl = item.getAuthorImageUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The avatar is loaded with a null placeholder; the preview goes through loadImage,
            // which takes only the URL.
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadAvatar(this.mboundView1, itemAuthorImageUrl, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemAuthorTitle);
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadImage(this.mboundView3, itemPreviewImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemTitle);
        }
    }
}
