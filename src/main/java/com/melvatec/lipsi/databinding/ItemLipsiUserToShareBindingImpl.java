/*
 * Binds one user row: the item's photo URL, username and user path go to the avatar, name and path
 * views. The avatar and the send button forward clicks, with the current item, to the adapter's
 * listener. The setters mark bits in mDirtyFlags and request a rebind, and executeBindings clears
 * the bits and updates only the views whose inputs changed. The two click wrappers are built once
 * in the constructor and attached on the first pass. They read mItem and mOnClickListener at click
 * time, so a new listener needs no reattaching.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.model.UserUiModel;
import com.melvatec.lipsi.views.UsersToShareAdapter;

/**
 * Implementing the callback Listener lets both click wrappers call _internalCallbackOnClick with
 * their own source id.
 */
public class ItemLipsiUserToShareBindingImpl extends ItemLipsiUserToShareBinding implements com.melvatec.lipsi.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 5 is the only view found by id; slots 0 to 4 are the root and the four bound views,
        // whose tags the constructor clears.
        sViewsWithIds.put(R.id.usernameLayout, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ItemLipsiUserToShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemLipsiUserToShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.profileImageView.setTag(null);
        this.sendButton.setTag(null);
        this.usernameTextView.setTag(null);
        this.userpathTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 2);
        // Source id 1 (the avatar) and 2 (send) choose the branch in _internalCallbackOnClick.
        mCallback7 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 1);
        // invalidateAll sets 0x4, the only bit that attaches the click wrappers, so they are
        // attached on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Later setters only OR in 0x1 or 0x2, so the listeners are attached again only
                // after another invalidateAll.
                mDirtyFlags = 0x4L;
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
        // Id 3 is the item and id 8 the listener; any other id returns false.
        if (3 == variableId) {
            setItem((UserUiModel) variable);
        }
        else if (8 == variableId) {
            setOnClickListener((UsersToShareAdapter.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable UserUiModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setOnClickListener(@Nullable UsersToShareAdapter.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Bit 0x2 is set, but neither mask in executeBindings includes it, so a new listener
            // updates no views; the click wrappers pick it up when clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserUiModel item = mItem;
        java.lang.String itemPhotoUrl = null;
        java.lang.String itemUserPath = null;
        java.lang.String itemUsername = null;
        UsersToShareAdapter.OnClickListener onClickListener = mOnClickListener;

        // Mask 0x5 covers a new item and the full first pass; a null item leaves all three strings
        // null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.photoUrl
                    itemPhotoUrl = item.getPhotoUrl();
                    // read item.userPath
                    itemUserPath = item.getUserPath();
                    // read item.username
                    itemUsername = item.getUsername();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.profileImageView.setOnClickListener(mCallback7);
            this.sendButton.setOnClickListener(mCallback8);
        }
        // Example: after setItem alone the flags are 0x1, so 0x1 & 0x5 updates the avatar and both
        // texts, while 0x1 & 0x4 is zero and the listeners stay as they are.
        if ((dirtyFlags & 0x5L) != 0) {

            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadAvatar(this.profileImageView, itemPhotoUrl, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameTextView, itemUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userpathTextView, itemUserPath);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        UserUiModel item = mItem;
        // onClickListener
        UsersToShareAdapter.OnClickListener onClickListener = mOnClickListener;
        // onClickListener != null
        boolean onClickListenerJavaLangObjectNull = false;



        // A null listener makes the click do nothing, but a null item is still passed on to the
        // listener.
        switch(sourceId) {
            case 2: {
                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {



                    onClickListener.onSendClicked(item);
                }
                break;
            }
            case 1: {
                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {



                    onClickListener.onUserPhotoClicked(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
