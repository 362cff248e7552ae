/*
 * Concrete binding for the photo onboarding screen. Setting the view model marks bit 0x2, a change
 * of its user LiveData marks 0x1, and invalidateAll marks 0x4; each leads to executeBindings. That
 * pass reads the LiveData's current value, takes its photo URL and from it decides whether the
 * hint and the set-photo button show and which description string is used, then loads the avatar.
 * The LiveData is re-registered on each pass, so a new view model's LiveData replaces the old one.
 */
package com.melvatec.lipsi.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class FragmentUserOnboardingPhotoBindingImpl extends FragmentUserOnboardingPhotoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no include tags.
        sIncludes = null;
        // Views with ids but no expressions are found by id in slots 5 to 9; slots 1 to 4 come
        // from tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melvatec.lipsi.R.id.guidelineTop, 5);
        sViewsWithIds.put(com.melvatec.lipsi.R.id.guidelineBottom, 6);
        sViewsWithIds.put(com.melvatec.lipsi.R.id.guidelineStart, 7);
        sViewsWithIds.put(com.melvatec.lipsi.R.id.guidelineEnd, 8);
        sViewsWithIds.put(com.melvatec.lipsi.R.id.photoBottomBarrier, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentUserOnboardingPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 the root, 1 to 4 the bound views, 5 to 9 the guidelines and barrier.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentUserOnboardingPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: for example
        // guidelineBottom is slot 6 while guidelineTop is slot 5.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.photoHintTextView.setTag(null);
        this.setPhotoButton.setTag(null);
        this.userPhotoDescriptionTextView.setTag(null);
        this.userPhotoImageView.setTag(null);
        // Stores this binding on the root so lookups by view return it.
        setRootTag(root);
        // Forces the first pass; invalidateAll replaces the all-ones initial flags with 0x4.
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
        // 5: userViewModel
        if (5 == variableId) {
            // The cast throws ClassCastException if something other than a UserViewModel is passed
            // for id 5.
            setUserViewModel((com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            // 0x2 marks a new view model so the next pass rereads its LiveData.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of the bindable property with id 5 that it changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the user LiveData registered during executeBindings.
                return onChangeUserViewModelUserLiveData((androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserViewModelUserLiveData(androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> UserViewModelUserLiveData, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            // fieldId 0 means any change of the LiveData value; bit 0x1 makes the next pass
            // recompute.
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
            // Reset under the lock so changes arriving during the pass set bits for the next pass.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> userViewModelUserLiveData = null;
        com.melvatec.lipsi.model.UserUiModel userViewModelUserLiveDataValue = null;
        java.lang.String userViewModelUserItemPhotoUrl = null;
        boolean userViewModelUserItemPhotoIsNullOrEmpty = false;
        int photoHintVisibility = 0;
        int setPhotoButtonVisibility = 0;
        com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel userViewModel = mUserViewModel;
        java.lang.String photoDescription = null;

        // 0x7 covers all three triggers; any of them recomputes every value below.
        if ((dirtyFlags & 0x7L) != 0) {
                if (userViewModel != null) {
                    // read userViewModel.userLiveData
                    userViewModelUserLiveData = userViewModel.getUserLiveData();
                }
                // Registers the LiveData in slot 0 so its updates reach onFieldChange; with a null
                // view model nothing is observed in that slot.
                updateLiveDataRegistration(0, userViewModelUserLiveData);

                if (userViewModelUserLiveData != null) {
                    // read userViewModel.userLiveData.value
                    userViewModelUserLiveDataValue = userViewModelUserLiveData.getValue();
                }
                // A null LiveData value leaves the URL null, which is then treated as no photo.
                if (userViewModelUserLiveDataValue != null) {
                    // read userViewModel.userLiveData.value.photoUrl
                    userViewModelUserItemPhotoUrl = userViewModelUserLiveDataValue.getPhotoUrl();
                }

            // 0x10: photoUrl is null, 0x8: photoUrl is set and must be checked for emptiness
            if((dirtyFlags & 0x7L) != 0) {
                // 0x10 and 0x8 exist only in this local copy and are never stored back to
                // mDirtyFlags.
                if(userViewModelUserItemPhotoUrl == null) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0 && userViewModelUserItemPhotoUrl != null) {
                // Example: a URL of "" gives isEmpty true, while any non-empty URL gives false.
                userViewModelUserItemPhotoIsNullOrEmpty = userViewModelUserItemPhotoUrl.isEmpty();
        }
        if ((dirtyFlags & 0x7L) != 0) {
                if (userViewModelUserItemPhotoUrl == null) {
                    // A null URL counts as empty: then the hint is GONE, the button VISIBLE and
                    // the upload-photo text shown; a non-empty URL flips both visibilities and
                    // shows the you-look-pretty text.
                    userViewModelUserItemPhotoIsNullOrEmpty = true;
                }
                photoHintVisibility = ((userViewModelUserItemPhotoIsNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                setPhotoButtonVisibility = ((userViewModelUserItemPhotoIsNullOrEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Both strings are loaded from the description view's resources.
                photoDescription = ((userViewModelUserItemPhotoIsNullOrEmpty) ? (userPhotoDescriptionTextView.getResources().getString(R.string.gold_onboarding_upload_photo)) : (userPhotoDescriptionTextView.getResources().getString(R.string.gold_onboarding_you_look_pretty)));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.photoHintTextView.setVisibility(photoHintVisibility);
            this.setPhotoButton.setVisibility(setPhotoButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPhotoDescriptionTextView, photoDescription);
            // The raw URL, possibly null or empty, goes to loadAvatar with a null Drawable as the
            // third argument.
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadAvatar(this.userPhotoImageView, userViewModelUserItemPhotoUrl, (Drawable) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
