/*
 * Wires the user-search field so that each text change reaches the
 * UsersToShareAdapter.OnClickListener as a string. One OnTextChanged callback with source id 1 is
 * installed as a text watcher during the first binding pass, which the constructor's invalidateAll
 * triggers with bit 0x2. setListener only stores the listener and sets bit 0x1, which no binding
 * step acts on, because the callback reads mListener on every change.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvatec.lipsi.R;

public class ItemSearchForUserToShareBindingImpl extends ItemSearchForUserToShareBinding implements com.melvatec.lipsi.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two icons have no expressions and are mapped by id into slots 2 and 3. Slot 0 is the
        // root layout and slot 1 is the search field.
        sViewsWithIds.put(R.id.spyglassImageView, 2);
        sViewsWithIds.put(R.id.closeImageView, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // text change callback
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback9;
    private long mDirtyFlags = -1L;

    public ItemSearchForUserToShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the layout into a 4-slot array for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSearchForUserToShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchEditText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.melvatec.lipsi.generated.callback.OnTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag that makes executeBindings install the text watcher.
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
        // Id 6 is the listener variable; any other id returns false.
        if (6 == variableId) {
            setListener((com.melvatec.lipsi.views.UsersToShareAdapter.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.melvatec.lipsi.views.UsersToShareAdapter.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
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
            // Copying and clearing under the lock lets bits set during this pass schedule a new
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melvatec.lipsi.views.UsersToShareAdapter.OnClickListener listener = mListener;
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the on-change hook is supplied; the before, after and inverse hooks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback9, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
    }
    /**
     * The arguments follow TextWatcher.onTextChanged: the text, then start, before and count. Only
     * the text is used.
     */
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // listener
        com.melvatec.lipsi.views.UsersToShareAdapter.OnClickListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // listener != null
        listenerJavaLangObjectNull = (listener) != (null);
        // A missing listener or null text drops the event. Otherwise the whole current text is
        // sent, not just the changed range.
        if (listenerJavaLangObjectNull && callbackArg_0 != null) {




            listener.onSearchChanged(callbackArg_0.toString());
        }
    }
}
