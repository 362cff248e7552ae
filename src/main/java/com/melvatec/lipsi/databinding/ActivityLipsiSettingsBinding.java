/*
 * Declares the typed view holder for the activity_lipsi_settings layout. Its fields expose the
 * network state view, the top message view and three included sections for gold mode, ghost mode
 * and profile buttons, plus a bindable ProfileViewModel slot. The static inflate and bind
 * overloads go through DataBindingUtil, which returns the concrete subclass that fills these
 * fields.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel;
import com.melvatec.lipsi.views.NetworkStateView;
import com.melvatec.lipsi.views.TopMessageView;

public abstract class ActivityLipsiSettingsBinding extends ViewDataBinding {
  @NonNull
  public final NetworkStateView networkStateView;

  /**
   * Included section bindings, each with its own views and bindings, registered below as children
   * of this binding.
   */
  @NonNull
  public final LipsiProfileButtonsBinding profileButtonsSection;

  @NonNull
  public final LipsiGhostModeBinding profileGhostModeSection;

  @NonNull
  public final LipsiGoldModeBinding profileGoldSection;

  @NonNull
  public final TopMessageView topMessageView;

  /**
   * Holds whatever was last passed to setProfileViewModel, and is null until then.
   */
  @Bindable
  protected ProfileViewModel mProfileViewModel;

  protected ActivityLipsiSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, NetworkStateView networkStateView,
      LipsiProfileButtonsBinding profileButtonsSection,
      LipsiGhostModeBinding profileGhostModeSection, LipsiGoldModeBinding profileGoldSection,
      TopMessageView topMessageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.networkStateView = networkStateView;
    this.profileButtonsSection = profileButtonsSection;
    // Each setContainedBinding call links an included binding to this one, so that binding is
    // rebound as part of this binding.
    setContainedBinding(this.profileButtonsSection);
    this.profileGhostModeSection = profileGhostModeSection;
    setContainedBinding(this.profileGhostModeSection);
    this.profileGoldSection = profileGoldSection;
    setContainedBinding(this.profileGoldSection);
    this.topMessageView = topMessageView;
  }

  /**
   * The subclass supplies the body and decides whether setting the view model affects any views.
   */
  public abstract void setProfileViewModel(@Nullable ProfileViewModel profileViewModel);

  @Nullable
  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  @NonNull
  public static ActivityLipsiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLipsiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityLipsiSettingsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_lipsi_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLipsiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLipsiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Uses no parent and no attach, so the caller places the returned root view itself.
    return (ActivityLipsiSettingsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_lipsi_settings, null, false, component);
  }

  public static ActivityLipsiSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLipsiSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view passed in must be the root of an activity_lipsi_settings layout.
    return (ActivityLipsiSettingsBinding)bind(component, view, R.layout.activity_lipsi_settings);
  }
}
