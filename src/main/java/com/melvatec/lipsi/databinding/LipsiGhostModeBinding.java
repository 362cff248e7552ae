/*
 * Typed binding for the ghost-mode layout. It exposes the layout's switch and warning text view as
 * final fields and holds the profile view model that the subclass reads when binding. Every
 * inflate overload ends in DataBindingUtil.inflate with R.layout.lipsi_ghost_mode. Every bind
 * overload ends in the inherited bind. Each one casts the result to this type, so callers get the
 * subclass the library creates, with its fields filled. Overloads that take no component pass the
 * library's default component.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel;
import com.suke.widget.SwitchButton;

public abstract class LipsiGhostModeBinding extends ViewDataBinding {
  @NonNull
  public final SwitchButton ghostModeSwitch;

  @NonNull
  public final TextView ghostModeWarningTextView;

  /**
   * Bindable, so change notifications for it use the profileViewModel id. It is written only
   * through the subclass setter and is null until that runs.
   */
  @Bindable
  protected ProfileViewModel mProfileViewModel;

  protected LipsiGhostModeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SwitchButton ghostModeSwitch, TextView ghostModeWarningTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ghostModeSwitch = ghostModeSwitch;
    this.ghostModeWarningTextView = ghostModeWarningTextView;
  }

  public abstract void setProfileViewModel(@Nullable ProfileViewModel profileViewModel);

  @Nullable
  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  @NonNull
  public static LipsiGhostModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiGhostModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    // With true, the inflated layout is added to root.
    return (LipsiGhostModeBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_ghost_mode, root, attachToRoot, component);
  }

  @NonNull
  public static LipsiGhostModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiGhostModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root view gets no layout params from a container until the
    // caller adds it somewhere.
    return (LipsiGhostModeBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_ghost_mode, null, false, component);
  }

  public static LipsiGhostModeBinding bind(@NonNull View view) {
    // Uses the library's default component when the caller has none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LipsiGhostModeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (LipsiGhostModeBinding)bind(component, view, R.layout.lipsi_ghost_mode);
  }
}
