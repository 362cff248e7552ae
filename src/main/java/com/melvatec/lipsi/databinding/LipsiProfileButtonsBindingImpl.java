/*
 * Binds the profile buttons layout by mapping each button to a slot through its id and passing the
 * slots to the base constructor. The layout has no binding expressions, so setting the view model
 * only stores it and executeBindings merely clears the dirty flags. The root LinearLayout occupies
 * slot 0 and is kept privately.
 */
package com.melvatec.lipsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class LipsiProfileButtonsBindingImpl extends LipsiProfileButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 come from these ids and slot 0 is the root, so mapBindings needs 6 entries.
        // A view added here also needs that size raised.
        sViewsWithIds.put(R.id.findFriendsButton, 1);
        sViewsWithIds.put(R.id.findFriendsFromContactsButton, 2);
        sViewsWithIds.put(R.id.languagesButton, 3);
        sViewsWithIds.put(R.id.contactButton, 4);
        sViewsWithIds.put(R.id.logoutButton, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LipsiProfileButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LipsiProfileButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, not slot order. For example,
        // R.id.contactButton maps to slot 4, and bindings[4] is the first argument, contactButton.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag left on the root from mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no expression is recomputed per cause.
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
        // 7 is the id of the profileViewModel variable
        if (7 == variableId) {
            setProfileViewModel((com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfileViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel ProfileViewModel) {
        // Stores the model without marking it dirty or rebinding, since no view reads it.
        this.mProfileViewModel = ProfileViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (count 0 above), so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
