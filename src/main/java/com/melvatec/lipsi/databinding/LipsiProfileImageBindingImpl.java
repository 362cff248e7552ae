/*
 * Binds the profile image layout to two view models: user data fills the name, path, follower
 * count and avatar views, and theme data fills the background and round icon images and their
 * content descriptions. Setters and LiveData callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and refreshes only the view group
 * whose bits are set. The constructor maps the views into a 17-slot array, then calls
 * invalidateAll so the first pass fills every bound view.
 */
package com.melvatec.lipsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class LipsiProfileImageBindingImpl extends LipsiProfileImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each listed view ID to its fixed slot in the bindings array, slots 7 through 16;
        // slot 0 and slots 1 to 6 get no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.balloonQuestionContainer, 7);
        sViewsWithIds.put(2131361904, 8);
        sViewsWithIds.put(2131362351, 9);
        sViewsWithIds.put(R.id.socialButtonsLayout, 10);
        sViewsWithIds.put(2131362219, 11);
        sViewsWithIds.put(2131362564, 12);
        sViewsWithIds.put(2131362776, 13);
        sViewsWithIds.put(2131362723, 14);
        sViewsWithIds.put(2131362085, 15);
        sViewsWithIds.put(R.id.followerslayout, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LipsiProfileImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, so it covers every index from 0 to 16 that the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LipsiProfileImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: id 0 is the user LiveData and id 1 the
        // theme LiveData, matching the ids used in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (com.melvatec.lipsi.views.OnlineDotView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[13]
            );
        // Clears the tags of the root layout and of every view that executeBindings writes to; the
        // root's own tag is then set by setRootTag.
        this.favoritesCountTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.themeBackground.setTag(null);
        this.themeRoundIcon.setTag(null);
        this.userPathTextView.setTag(null);
        this.userPhotoImageView.setTag(null);
        this.usernameTextView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills all user and theme views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (4 == variableId) {
            setThemeViewModel((com.melvatec.lipsi.activity.arch.viewmodel.ThemeViewModel) variable);
        }
        else if (5 == variableId) {
            setUserViewModel((com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the theme view model and sets bit 0x4, which lies only in mask 0x16, so only the
     * theme views rebind. It notifies listeners under the same id 4 that setVariable accepts.
     */
    public void setThemeViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.ThemeViewModel ThemeViewModel) {
        this.mThemeViewModel = ThemeViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Follows the same pattern with bit 0x8, which lies only in mask 0x19; for example, setting a
     * new user view model leaves the theme views untouched because 0x8 & 0x16 is 0.
     */
    public void setUserViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserViewModelUserLiveData((androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel>) object, fieldId);
            case 1 :
                return onChangeThemeViewModelThemeLiveData((androidx.lifecycle.LiveData<com.melvatec.lipsi.model.ui.theme.ThemeUIModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1, which belongs to the user section, and returns true to ask for
     * a rebind; other field ids leave the flags unchanged.
     */
    private boolean onChangeUserViewModelUserLiveData(androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> UserViewModelUserLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like the user handler but sets bit 0x2, which only the theme mask 0x16 contains.
     */
    private boolean onChangeThemeViewModelThemeLiveData(androidx.lifecycle.LiveData<com.melvatec.lipsi.model.ui.theme.ThemeUIModel> ThemeViewModelThemeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags together under the lock, so a change that arrives while this
        // pass runs sets new bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String themeViewModelThemeRoundIconUrl = null;
        java.lang.String userViewModelUserNumberOfFollowersString = null;
        androidx.lifecycle.LiveData<com.melvatec.lipsi.model.ui.theme.ThemeUIModel> themeLiveData = null;
        com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel userViewModel = mUserViewModel;
        java.lang.String themeViewModelThemeName = null;
        java.lang.String userViewModelUserPhotoUrl = null;
        java.lang.Integer userViewModelUserNumberOfFollowers = null;
        java.lang.String userViewModelUserUserPath = null;
        java.lang.String themeViewModelThemeBackgroundUrl = null;
        com.melvatec.lipsi.model.ui.theme.ThemeUIModel themeViewModelThemeValue = null;
        java.lang.String userViewModelUserUsername = null;
        androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> userLiveData = null;
        com.melvatec.lipsi.activity.arch.viewmodel.ThemeViewModel themeViewModel = mThemeViewModel;
        com.melvatec.lipsi.model.UserUiModel userViewModelUserValue = null;

        // The theme section runs on bit 0x2 (theme LiveData changed), 0x4 (theme view model set)
        // or 0x10 (invalidateAll).
        if ((dirtyFlags & 0x16L) != 0) {



                if (themeViewModel != null) {
                    // read themeViewModel.themeLiveData
                    themeLiveData = themeViewModel.getThemeLiveData();
                }
                // Runs even when themeLiveData is null, so that local field 1 follows the current
                // view model and not a replaced one.
                updateLiveDataRegistration(1, themeLiveData);


                if (themeLiveData != null) {
                    // read themeViewModel.themeLiveData.getValue()
                    themeViewModelThemeValue = themeLiveData.getValue();
                }


                // With a null view model, LiveData or value, all three theme strings stay null and
                // are still passed to the views below.
                if (themeViewModelThemeValue != null) {
                    // read themeViewModel.themeLiveData.getValue().getShareBackgroundUrl()
                    themeViewModelThemeBackgroundUrl = themeViewModelThemeValue.getShareBackgroundUrl();
                    // read themeViewModel.themeLiveData.getValue().getName()
                    themeViewModelThemeName = themeViewModelThemeValue.getName();
                    // read themeViewModel.themeLiveData.getValue().getRoundIconUrl()
                    themeViewModelThemeRoundIconUrl = themeViewModelThemeValue.getRoundIconUrl();
                }
        }
        // The user section runs on bit 0x1 (user LiveData changed), 0x8 (user view model set) or
        // 0x10; for example, after invalidateAll, 0x10 & 0x19 = 0x10, so it runs.
        if ((dirtyFlags & 0x19L) != 0) {



                if (userViewModel != null) {
                    // read userViewModel.userLiveData
                    userLiveData = userViewModel.getUserLiveData();
                }
                // Runs even when userLiveData is null, so that local field 0 tracks whatever the
                // current user view model supplies.
                updateLiveDataRegistration(0, userLiveData);


                if (userLiveData != null) {
                    // read userViewModel.userLiveData.getValue()
                    userViewModelUserValue = userLiveData.getValue();
                }


                if (userViewModelUserValue != null) {
                    // read userViewModel.userLiveData.getValue().getUsername()
                    userViewModelUserUsername = userViewModelUserValue.getUsername();
                    // read userViewModel.userLiveData.getValue().getUserPath()
                    userViewModelUserUserPath = userViewModelUserValue.getUserPath();
                    // read userViewModel.userLiveData.getValue().getNumberOfFollowers()
                    userViewModelUserNumberOfFollowers = userViewModelUserValue.getNumberOfFollowers();
                    // read userViewModel.userLiveData.getValue().getPhotoUrl()
                    userViewModelUserPhotoUrl = userViewModelUserValue.getPhotoUrl();
                }
                // Converts the Integer follower count to text, so 42 becomes "42"; a missing count
                // stays null instead of becoming the string "null".
                userViewModelUserNumberOfFollowersString = userViewModelUserNumberOfFollowers != null ? userViewModelUserNumberOfFollowers.toString() : null;
        }
        // Repeats the 0x19 test so the view writes use the values computed above; when no user is
        // available, each text view receives null and the avatar loader a null URL.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.favoritesCountTextView, userViewModelUserNumberOfFollowersString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPathTextView, userViewModelUserUserPath);
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadAvatar(this.userPhotoImageView, userViewModelUserPhotoUrl, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameTextView, userViewModelUserUsername);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Content descriptions follow the theme name and are set only when getBuildSdkInt()
            // returns at least 4; the image loads below run either way.
            if (getBuildSdkInt() >= 4) {
                this.themeBackground.setContentDescription(themeViewModelThemeName);
                this.themeRoundIcon.setContentDescription(themeViewModelThemeName);
            }
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadBackgroundImage(this.themeBackground, themeViewModelThemeBackgroundUrl);
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadBackgroundImage(this.themeRoundIcon, themeViewModelThemeRoundIconUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
