/*
 * Concrete binding for the settings screen: it maps the inflated layout into a 7-slot array, keeps
 * the root and content layouts, and wires up three included section bindings. It has no
 * expressions of its own, so a rebind only runs the pending bindings of the gold, ghost and
 * buttons sections, in that order. Change notices from those sections set dirty bits here.
 * Invalidation, pending-work checks and the lifecycle owner are passed down to all three sections.
 */
package com.melvatec.lipsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;

public class ActivityLipsiSettingsBindingImpl extends ActivityLipsiSettingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 1 is the content LinearLayout that holds the includes. The gold, ghost and buttons
    // bindings go to slots 2, 3 and 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1, 
        new String[] {"lipsi_gold_mode", "lipsi_ghost_mode", "lipsi_profile_buttons"},
        new int[] {2, 3, 4},
        new int[] {R.layout.lipsi_gold_mode, R.layout.lipsi_ghost_mode, R.layout.lipsi_profile_buttons});
    // Slots 5 and 6 are filled by id lookup, and slot 0 is the RelativeLayout root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.networkStateView, 5);
    sViewsWithIds.put(R.id.topMessageView, 6);
  }
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @NonNull
  private final android.widget.LinearLayout contentLayout;
  // bit 0: profileGoldSection, bit 1: profileButtonsSection,
  // bit 2: profileGhostModeSection, bit 4: invalidate all
  private long mDirtyFlags = -1L;

  public ActivityLipsiSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills the 7-element array from the root view using the tables above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityLipsiSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the local field count, one per included section, matching cases 0 to 2 in
    // onFieldChange.
    super(bindingComponent, root, 3
        , (com.melvatec.lipsi.views.NetworkStateView) bindings[5]
        , (com.melvatec.lipsi.databinding.LipsiProfileButtonsBinding) bindings[4]
        , (com.melvatec.lipsi.databinding.LipsiGhostModeBinding) bindings[3]
        , (com.melvatec.lipsi.databinding.LipsiGoldModeBinding) bindings[2]
        , (com.melvatec.lipsi.views.TopMessageView) bindings[6]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the tags on the root and content layouts once mapping is done.
    this.rootLayout.setTag(null);
    this.contentLayout = (android.widget.LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    setRootTag(root);
    // Starts with all work pending, so the first pass binds every included section.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 4. The included sections are invalidated separately, so each one runs its
        // own full pass.
        mDirtyFlags = 0x10L;
    }
    profileGoldSection.invalidateAll();
    profileGhostModeSection.invalidateAll();
    profileButtonsSection.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (profileGoldSection.hasPendingBindings()) {
        return true;
    }
    if (profileGhostModeSection.hasPendingBindings()) {
        return true;
    }
    // Returns true as soon as any section reports pending work, so the order of the checks does
    // not change the result.
    if (profileButtonsSection.hasPendingBindings()) {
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
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setProfileViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel ProfileViewModel) {
    this.mProfileViewModel = ProfileViewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Each section gets the same owner, so any LiveData it observes follows this screen's
    // lifecycle.
    profileGoldSection.setLifecycleOwner(lifecycleOwner);
    profileGhostModeSection.setLifecycleOwner(lifecycleOwner);
    profileButtonsSection.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 maps to gold, 1 to buttons and 2 to ghost, matching the bit comment on mDirtyFlags.
    // Any other slot is ignored and reports no change.
    switch (localFieldId) {
        case 0 :
            return onChangeProfileGoldSection((com.melvatec.lipsi.databinding.LipsiGoldModeBinding) object, fieldId);
        case 1 :
            return onChangeProfileButtonsSection((com.melvatec.lipsi.databinding.LipsiProfileButtonsBinding) object, fieldId);
        case 2 :
            return onChangeProfileGhostModeSection((com.melvatec.lipsi.databinding.LipsiGhostModeBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeProfileGoldSection(com.melvatec.lipsi.databinding.LipsiGoldModeBinding ProfileGoldSection, int fieldId) {
    // 0: any property changed
    if (fieldId == 0) {
      // fieldId 0 means the gold section changed as a whole. Other field ids are ignored and
      // return false.
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProfileButtonsSection(com.melvatec.lipsi.databinding.LipsiProfileButtonsBinding ProfileButtonsSection, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProfileGhostModeSection(com.melvatec.lipsi.databinding.LipsiGhostModeBinding ProfileGhostModeSection, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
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
      // Clearing the flags under the lock leaves any later change notice to set fresh bits for the
      // next pass.
      mDirtyFlags = 0;
    }
    // The dirty bits are not consulted here. Every pass runs all three sections, and each applies
    // its own pending changes.
    executeBindingsOn(profileGoldSection);
    executeBindingsOn(profileGhostModeSection);
    executeBindingsOn(profileButtonsSection);
  }
}
