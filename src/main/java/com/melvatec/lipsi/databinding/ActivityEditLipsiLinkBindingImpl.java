/*
 * Concrete binding for the edit-link screen: it maps the inflated views into one array, tracks
 * changes in a bit set, and on rebind copies the user's link and username from the view model's
 * LiveData into two text fields. Setting the view model or a LiveData update sets a dirty bit and
 * requests a rebind. executeBindings then takes and clears those bits under the object lock, and
 * re-reads the LiveData when any relevant bit is set. The included profile image binding is
 * invalidated, checked for pending work, given the lifecycle owner and rebound alongside this one.
 */
package com.melvatec.lipsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class ActivityEditLipsiLinkBindingImpl extends ActivityEditLipsiLinkBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The binding array has 21 slots. Index 1 is the LinearLayout that holds the include, and the
    // included lipsi_profile_image binding lands at index 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    sIncludes.setIncludes(1, 
        new String[] {"lipsi_profile_image"},
        new int[] {4},
        new int[] {R.layout.lipsi_profile_image});
    // Views found by id go to slots 5 to 20. Slots 0 to 3 hold the root, the profile container and
    // the two bound text fields, which are not in this id map.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.networkStateView, 5);
    sViewsWithIds.put(R.id.divider, 6);
    sViewsWithIds.put(R.id.linkLayout, 7);
    sViewsWithIds.put(R.id.nameLayout, 8);
    sViewsWithIds.put(R.id.questionLayout, 9);
    sViewsWithIds.put(R.id.questionEditText, 10);
    sViewsWithIds.put(R.id.instagramLayout, 11);
    sViewsWithIds.put(R.id.instagramEditText, 12);
    sViewsWithIds.put(R.id.snapLayout, 13);
    sViewsWithIds.put(R.id.snapEditText, 14);
    sViewsWithIds.put(R.id.youtubeLayout, 15);
    sViewsWithIds.put(R.id.youtubeEditText, 16);
    sViewsWithIds.put(R.id.twitterLayout, 17);
    sViewsWithIds.put(R.id.twitterEditText, 18);
    sViewsWithIds.put(R.id.facebookLayout, 19);
    sViewsWithIds.put(R.id.facebookEditText, 20);
  }
  // bit 0: profileImageSection, bit 1: profileViewModel.userLiveData,
  // bit 2: profileViewModel, bit 3: invalidate all
  private long mDirtyFlags = -1L;
  /**
   * Root LinearLayout, taken from slot 0 of the binding array.
   */
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public ActivityEditLipsiLinkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills a 21-element array using the include and id tables
    // above; the private constructor then unpacks that array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private ActivityEditLipsiLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the local field count. It matches field 0 (profileImageSection) and field 1
    // (userLiveData), which onFieldChange handles.
    super(bindingComponent, root, 2
        , (android.view.View) bindings[6]
        , (com.google.android.material.textfield.TextInputEditText) bindings[20]
        , (com.google.android.material.textfield.TextInputLayout) bindings[19]
        , (com.google.android.material.textfield.TextInputEditText) bindings[12]
        , (com.google.android.material.textfield.TextInputLayout) bindings[11]
        , (com.google.android.material.textfield.TextInputEditText) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[7]
        , (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (com.google.android.material.textfield.TextInputLayout) bindings[8]
        , (com.melvatec.lipsi.views.NetworkStateView) bindings[5]
        , (com.melvatec.lipsi.databinding.LipsiProfileImageBinding) bindings[4]
        , (android.widget.LinearLayout) bindings[1]
        , (com.google.android.material.textfield.TextInputEditText) bindings[10]
        , (com.google.android.material.textfield.TextInputLayout) bindings[9]
        , (com.google.android.material.textfield.TextInputEditText) bindings[14]
        , (com.google.android.material.textfield.TextInputLayout) bindings[13]
        , (com.google.android.material.textfield.TextInputEditText) bindings[18]
        , (com.google.android.material.textfield.TextInputLayout) bindings[17]
        , (com.google.android.material.textfield.TextInputEditText) bindings[16]
        , (com.google.android.material.textfield.TextInputLayout) bindings[15]
        );
    // Clears the tags that the mapping step relied on, so these views hold a null tag once the
    // binding is set up.
    this.linkEditText.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameEditText.setTag(null);
    this.profileView.setTag(null);
    // Ties the root view to this binding so DataBindingUtil can find the binding from that view.
    setRootTag(root);
    // Starts with every value pending, so the first executeBindings fills the text fields.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x8 replaces any earlier bits. Bit 3 alone is enough, since 0x8 & 0xe is
        // non-zero and executeBindings then re-reads everything.
        mDirtyFlags = 0x8L;
    }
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
    // Also reports pending work in the included binding, even when this binding's own flags are
    // zero.
    if (profileImageSection.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 7: id of the profileViewModel variable
    if (7 == variableId) {
      setProfileViewModel((com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel) variable);
    }
    else {
      // Any other id is left alone and reported back as not set.
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setProfileViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel ProfileViewModel) {
    this.mProfileViewModel = ProfileViewModel;
    synchronized(this) {
      // Bit 2 marks the view model itself as changed. requestRebind then schedules
      // executeBindings.
      mDirtyFlags |= 0x4L;
    }
    // Tells listeners on this binding that the profileViewModel property (id 7) changed.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner lets the included binding observe its own LiveData under the same
    // lifecycle.
    profileImageSection.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number used when the source was registered. Returning true reports
    // that a rebind is needed.
    switch (localFieldId) {
        case 0 :
            return onChangeProfileImageSection((com.melvatec.lipsi.databinding.LipsiProfileImageBinding) object, fieldId);
        case 1 :
            return onChangeProfileViewModelUserLiveData((androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeProfileImageSection(com.melvatec.lipsi.databinding.LipsiProfileImageBinding ProfileImageSection, int fieldId) {
    // 0: any property changed
    if (fieldId == 0) {
      // fieldId 0 stands for any change in the included binding. Only bit 0 is set, so the text
      // fields are not re-read.
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProfileViewModelUserLiveData(androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> ProfileViewModelUserLiveData, int fieldId) {
    // A LiveData emission arrives with fieldId 0 and sets bit 1, which falls inside the 0xe mask
    // that executeBindings checks.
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
    synchronized(this) {
      // Copying and clearing the flags under the lock means a change arriving during this pass
      // sets fresh bits for the next pass instead of being wiped by this one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<com.melvatec.lipsi.model.UserUiModel> profileViewModelUserLiveData = null;
    com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel profileViewModel = mProfileViewModel;
    com.melvatec.lipsi.model.UserUiModel profileViewModelUserLiveDataValue = null;
    java.lang.String profileViewModelUserLiveDataValueUserLink = null;
    java.lang.String profileViewModelUserLiveDataValueUsername = null;

    // 0xe covers bits 1, 2 and 3. For example, after setProfileViewModel the flags are 0x4, and
    // 0x4 & 0xe = 0x4, so the values are read. If only the profile image section changed, the
    // flags are 0x1 and this block is skipped.
    if ((dirtyFlags & 0xeL) != 0) {



        if (profileViewModel != null) {
          // read profileViewModel.userLiveData
          profileViewModelUserLiveData = profileViewModel.getUserLiveData();
        }
        // Points slot 1 at the current LiveData so later emissions reach onFieldChange. With a
        // null view model, null is passed and the old observation is dropped.
        updateLiveDataRegistration(1, profileViewModelUserLiveData);


        if (profileViewModelUserLiveData != null) {
          // read profileViewModel.userLiveData.getValue()
          profileViewModelUserLiveDataValue = profileViewModelUserLiveData.getValue();
        }


        // With no view model, no LiveData or no current value, both strings stay null and the text
        // fields are set to null.
        if (profileViewModelUserLiveDataValue != null) {
          // read profileViewModel.userLiveData.getValue().userLink
          profileViewModelUserLiveDataValueUserLink = profileViewModelUserLiveDataValue.getUserLink();
          // read profileViewModel.userLiveData.getValue().username
          profileViewModelUserLiveDataValueUsername = profileViewModelUserLiveDataValue.getUsername();
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkEditText, profileViewModelUserLiveDataValueUserLink);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, profileViewModelUserLiveDataValueUsername);
    }
    // Runs whatever the flags are, so pending changes in the included binding are applied on every
    // pass.
    executeBindingsOn(profileImageSection);
  }
}
