/*
 * Wires the gold-mode views to their fields but binds no expressions. The view model setter only
 * stores the value, onFieldChange never reports a change, and executeBindings just clears the
 * dirty flags. The root container sits in slot 0 and the view-count text in slot 1, which is found
 * by id.
 */
package com.melvatec.lipsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class LipsiGoldModeBindingImpl extends LipsiGoldModeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 comes from this id lookup and slot 0 is the root, so mapBindings needs an array
        // of 2.
        sViewsWithIds.put(R.id.profileViewsCount, 1);
    }

    public LipsiGoldModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LipsiGoldModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: nothing registers a listener, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // goldContainer is the root in slot 0. Its binding tag is cleared once it has been mapped.
        this.goldContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit used. Any nonzero value keeps hasPendingBindings true until
                // executeBindings clears it.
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
        // No dirty bit or rebind follows, since executeBindings reads nothing from the model.
        this.mProfileViewModel = ProfileViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, which ends the pending state that hasPendingBindings reports.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
