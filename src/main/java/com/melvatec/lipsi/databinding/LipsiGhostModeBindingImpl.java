/*
 * Binds the ghost-mode warning text to the user's ghost-mode flag. Setting the view model, an
 * update of the user LiveData, or invalidateAll each sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits and re-reads the chain view model,
 * user LiveData, its value, then ghost mode. It re-registers the LiveData observer and picks one
 * of two string resources for the text view. After construction, every read and write of the dirty
 * bits happens under the instance lock, so a change that arrives during a bind is kept for the
 * next pass.
 */
package com.melvatec.lipsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class LipsiGhostModeBindingImpl extends LipsiGhostModeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the switch is found by id, in slot 2. Slot 0 is the root and slot 1 is the tagged
        // warning text, so mapBindings needs an array of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ghostModeSwitch, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LipsiGhostModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LipsiGhostModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: slot 0 holds the user LiveData registered
        // in executeBindings.
        super(bindingComponent, root, 1
            , (com.suke.widget.SwitchButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag that mapping used to find this view, so the view keeps no leftover
        // binding tag.
        this.ghostModeWarningTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view so lookups from that view return it.
        setRootTag(root);
        // Schedules the first bind, so the text is set even if no view model is ever supplied.
        // With no model it shows the not-checked string.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means everything is stale. It is assigned rather than or-ed, so it replaces
                // any earlier bits, all of which the 0x7 test in executeBindings already covers.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a bind is still pending.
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
        this.mProfileViewModel = ProfileViewModel;
        synchronized(this) {
            // 0x2 marks the model as replaced. For example, after invalidateAll (0x4) the flags
            // become 0x6, and 0x6 & 0x7 is nonzero, so the next bind recomputes the text.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners with the same id 7 that setVariable checks, then asks for a rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is where executeBindings registers the user LiveData. Any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeProfileViewModelUserLiveData((androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileViewModelUserLiveData(androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> ProfileViewModelUserLiveData, int fieldId) {
        // A LiveData update reports fieldId 0, the whole-object change. Returning true makes the
        // library schedule a rebind, and 0x1 records the cause.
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
        // Copies and clears the flags in one locked step. A change that arrives while the views
        // update sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Default for a broken chain: a null model, a null LiveData or a LiveData with no value
        // yet leaves ghost mode false, so the text shows the not-checked string.
        boolean profileViewModelUserGhostMode = false;
        com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel profileViewModel = mProfileViewModel;
        androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> profileViewModelUserLiveData = null;
        com.melvatec.lipsi.model.UserUiModel profileViewModelUserLiveDataGetValue = null;
        java.lang.String ghostModeWarningTextViewAndroidStringLabelGhostModeInfoCheckedGhostModeWarningTextViewAndroidStringLabelGhostModeInfoNotChecked = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (profileViewModel != null) {
                    // read profileViewModel.user
                    profileViewModelUserLiveData = profileViewModel.getUserLiveData();
                }
                // Runs even when the LiveData is null, which replaces the observer on slot 0. A
                // replaced view model's old LiveData then no longer triggers rebinds.
                updateLiveDataRegistration(0, profileViewModelUserLiveData);


                if (profileViewModelUserLiveData != null) {
                    // read profileViewModel.user.getValue()
                    profileViewModelUserLiveDataGetValue = profileViewModelUserLiveData.getValue();
                }


                if (profileViewModelUserLiveDataGetValue != null) {
                    // read profileViewModel.user.getValue().ghostMode
                    profileViewModelUserGhostMode = profileViewModelUserLiveDataGetValue.getGhostMode();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(profileViewModelUserGhostMode) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read profileViewModel.user.getValue().ghostMode ? @string/label_ghost_mode_info_checked : @string/label_ghost_mode_info_not_checked
                ghostModeWarningTextViewAndroidStringLabelGhostModeInfoCheckedGhostModeWarningTextViewAndroidStringLabelGhostModeInfoNotChecked = ((profileViewModelUserGhostMode) ? (ghostModeWarningTextView.getResources().getString(R.string.label_ghost_mode_info_checked)) : (ghostModeWarningTextView.getResources().getString(R.string.label_ghost_mode_info_not_checked)));
        }
        // Every one of the three dirty causes feeds this single text expression, so any of them
        // resets the text.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ghostModeWarningTextView, ghostModeWarningTextViewAndroidStringLabelGhostModeInfoCheckedGhostModeWarningTextViewAndroidStringLabelGhostModeInfoNotChecked);
        }
    }
    /**
     * Any nonzero start value marks a bind as pending. The constructor's invalidateAll then
     * replaces it with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
