/*
 * Concrete binding for the favorite-or-message dialog: it maps the inflated views into five slots,
 * keeps a dirty-bit field, and forwards invalidation, pending-binding checks, the lifecycle owner
 * and execution to the included profile-image binding. It has no expressions of its own, so
 * executeBindings only clears its flags and then runs the include's bindings. Change notifications
 * from the include arrive as local field 0 through onFieldChange.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogFavoriteOrMessageUserBindingImpl extends DialogFavoriteOrMessageUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots in total: 0 the root, 1 profileView, 2 the include, 3 and 4 the two buttons.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The view in slot 1 contains the lipsi_profile_image include, whose binding goes into
        // slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"lipsi_profile_image"},
            new int[] {2},
            new int[] {com.melvatec.lipsi.R.layout.lipsi_profile_image});
        // Views with ids but no binding tags are found by id: favoriteButton lands in slot 3,
        // messageButton in slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melvatec.lipsi.R.id.favoriteButton, 3);
        sViewsWithIds.put(com.melvatec.lipsi.R.id.messageButton, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public DialogFavoriteOrMessageUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogFavoriteOrMessageUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the included binding; each cast takes its view from the slot
        // mapped above.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.melvatec.lipsi.databinding.LipsiProfileImageBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that mapped these views to their slots, so they are not mapped again.
        this.mboundView0.setTag(null);
        this.profileView.setTag(null);
        // Stores this binding on the root so later lookups by view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; 0x1 is set when the include reports a change.
                mDirtyFlags = 0x4L;
        }
        // The include is invalidated too, since its views are not covered by this binding's flags.
        profileImageSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here as well.
        if (profileImageSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5: userViewModel
        if (5 == variableId) {
            setUserViewModel((com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel) variable);
        }
        else {
            // Any other id returns false so the caller knows this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel UserViewModel) {
        // Only stores the reference; executeBindings here never reads it, so no rebind is
        // scheduled.
        this.mUserViewModel = UserViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so LiveData in the included layout is observed with the same
        // lifecycle.
        profileImageSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the included profile-image binding.
                return onChangeProfileImageSection((com.melvatec.lipsi.databinding.LipsiProfileImageBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change with fieldId 0 (any property) sets bit 0x1 and returns true; other ids are ignored
     * and return false.
     */
    private boolean onChangeProfileImageSection(com.melvatec.lipsi.databinding.LipsiProfileImageBinding ProfileImageSection, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and reset under the lock so changes arriving meanwhile mark a fresh
            // pass.
            mDirtyFlags = 0;
        }
        // The only work done here: run the include's pending bindings.
        executeBindingsOn(profileImageSection);
    }
}
