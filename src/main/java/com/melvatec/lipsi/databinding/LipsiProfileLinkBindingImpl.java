/*
 * Binds the profile link layout to a ProfileViewModel and writes the user's link into
 * userlinkTextView; the other views are only exposed, not written. Setting the view model, or a
 * change in its user LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then consumes those bits to refresh the link text. The constructor maps the views into a 9-slot
 * array and then invalidates everything so the first pass runs.
 */
package com.melvatec.lipsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class LipsiProfileLinkBindingImpl extends LipsiProfileLinkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns the seven ID-mapped views to slots 2 through 8; slot 0 holds the root layout and
        // slot 1 the link text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linkLabelTextView, 2);
        sViewsWithIds.put(R.id.copyLinkButton, 3);
        sViewsWithIds.put(R.id.shareLinkButton, 4);
        sViewsWithIds.put(R.id.viewLinkButton, 5);
        sViewsWithIds.put(R.id.themeLinkButton, 6);
        sViewsWithIds.put(R.id.guidelineButtonsStart, 7);
        sViewsWithIds.put(R.id.guidelineButtonsEnd, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LipsiProfileLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots cover indexes 0 to 8, all of which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LipsiProfileLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means a single observed local field, id 0, which is the user LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags only on the root and the link text view, the one view this class writes.
        this.mboundView0.setTag(null);
        this.userlinkTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (7 == variableId) {
            setProfileViewModel((com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2 and notifies listeners under id 7, the same id setVariable accepts.
     */
    public void setProfileViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel ProfileViewModel) {
        this.mProfileViewModel = ProfileViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileViewModelUserLiveData((androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileViewModelUserLiveData(androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> ProfileViewModelUserLiveData, int fieldId) {
        // fieldId 0 sets bit 0x1 and returns true; other ids leave the flags unchanged.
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
        // Takes and clears the flags together under the lock, so bits set during this pass wait
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userLink = null;
        com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel profileViewModel = mProfileViewModel;
        androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> userLiveData = null;
        com.melvatec.lipsi.model.UserUiModel profileViewModelUserValue = null;

        // Mask 0x7 covers all three bits, so any dirty state reruns the whole read; for example, a
        // LiveData change sets 0x1, and 0x1 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (profileViewModel != null) {
                    // read profileViewModel.userLiveData
                    userLiveData = profileViewModel.getUserLiveData();
                }
                // Called even with a null LiveData, so local field 0 tracks the current view
                // model's LiveData.
                updateLiveDataRegistration(0, userLiveData);


                if (userLiveData != null) {
                    // read profileViewModel.userLiveData.getValue()
                    profileViewModelUserValue = userLiveData.getValue();
                }


                // If the view model, its LiveData or the value is null, userLink stays null and
                // the text view receives null.
                if (profileViewModelUserValue != null) {
                    // read profileViewModel.userLiveData.getValue().getUserLink()
                    userLink = profileViewModelUserValue.getUserLink();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userlinkTextView, userLink);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
