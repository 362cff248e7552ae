/*
 * Binds an onboarding profile layout to a UserViewModel, but only the profile image follows the
 * data: it shows the photo URL of the model's user LiveData. Setting the view model or a change in
 * that LiveData sets a bit in mDirtyFlags and asks for a rebind. executeBindings later reads and
 * clears the bits under the object lock, registers the current LiveData again and passes the URL
 * to loadAvatar. The constructor maps the inflated views into a 16-slot array, hands them to the
 * superclass and ends with invalidateAll, so the first pass binds everything.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel;
import com.melvatec.lipsi.model.UserUiModel;

public class FragmentUserOnboardingProfileWithQuestionBindingImpl extends FragmentUserOnboardingProfileWithQuestionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each entry maps a view id to its slot in the bindings array built by mapBindings; slots
        // 0 and 1 are not listed here, and those are the two views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.guidelineTop, 2);
        sViewsWithIds.put(R.id.guidelineBottom, 3);
        sViewsWithIds.put(R.id.guidelineStart, 4);
        sViewsWithIds.put(R.id.guidelineEnd, 5);
        sViewsWithIds.put(R.id.profileTitleTextView, 6);
        sViewsWithIds.put(R.id.balloonQuestionTopBarrier, 7);
        sViewsWithIds.put(R.id.balloonQuestionBottomBarrier, 8);
        sViewsWithIds.put(R.id.balloonQuestionStartBarrier, 9);
        sViewsWithIds.put(R.id.balloonQuestionEndBarrier, 10);
        sViewsWithIds.put(R.id.avatarEditorSetBackground, 11);
        sViewsWithIds.put(R.id.balloonQuestionBarrier, 12);
        sViewsWithIds.put(R.id.nextButton, 13);
        sViewsWithIds.put(R.id.previousButton, 14);
        sViewsWithIds.put(R.id.questionLabelTextView, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentUserOnboardingProfileWithQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, one more than the highest slot, 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentUserOnboardingProfileWithQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the user LiveData, registered later as
        // local field 0. The views are passed in the superclass parameter order, not in slot
        // order, so slot 12 comes first.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (android.widget.EditText) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once the views are mapped, the tags on the root and the profile image are cleared, and
        // setRootTag then links this binding to the root view.
        this.mboundView0.setTag(null);
        this.profileImageView.setTag(null);
        setRootTag(root);
        // invalidateAll sets flag 0x4, which passes the 0x7 mask, so the first pass calls
        // loadAvatar even before a view model is set, with a null URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because every bit is tested through the same 0x7
                // mask and 0x4 alone is enough to rebind everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from any change until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5, the view model, is accepted; any other id returns false so the
        // caller knows this layout has no such variable.
        if (5 == variableId) {
            setUserViewModel((UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        // There is no null check: a null model is stored, and the next pass loads the avatar with
        // a null URL.
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model itself as changed, and notifyPropertyChanged(5) tells
            // this binding's own observers about the same id.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the user LiveData, is observed; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeUserViewModelUserLiveData((androidx.lifecycle.LiveData<UserUiModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserViewModelUserLiveData(androidx.lifecycle.LiveData<UserUiModel> UserViewModelUserLiveData, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which lets the base class schedule a
        // rebind; other ids leave the flags untouched.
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
        // The flags are copied and cleared under the lock, so a change made while binding sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userViewModelUserLiveDataPhotoUrl = null;
        androidx.lifecycle.LiveData<UserUiModel> userViewModelUserLiveData = null;
        UserUiModel userViewModelUserLiveDataGetValue = null;
        UserViewModel userViewModel = mUserViewModel;

        // The 0x7 mask covers all three bits, so any change reads the whole chain again. For
        // example, a LiveData update alone gives 0x1 & 0x7 = 1, and the URL is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (userViewModel != null) {
                    // read userViewModel.userLiveData
                    userViewModelUserLiveData = userViewModel.getUserLiveData();
                }
                // This runs even with null, so the old LiveData stops being observed when the view
                // model is cleared or replaced.
                updateLiveDataRegistration(0, userViewModelUserLiveData);


                if (userViewModelUserLiveData != null) {
                    // read userViewModel.userLiveData.getValue()
                    userViewModelUserLiveDataGetValue = userViewModelUserLiveData.getValue();
                }


                // Each step is guarded, so a missing view model, LiveData or value leaves the URL
                // null rather than throwing.
                if (userViewModelUserLiveDataGetValue != null) {
                    // read userViewModel.userLiveData.getValue().photoUrl
                    userViewModelUserLiveDataPhotoUrl = userViewModelUserLiveDataGetValue.getPhotoUrl();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The URL may be null here, and the third argument is always a null Drawable.
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadAvatar(this.profileImageView, userViewModelUserLiveDataPhotoUrl, (android.graphics.drawable.Drawable) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel.userLiveData
        flag 1 (0x2L): userViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
