/*
 * Typed binding for the profile buttons layout. It exposes five LinearLayout containers as final
 * fields and holds a bindable profile view model. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.lipsi_profile_buttons. Every bind overload ends in the
 * inherited bind, and each casts its result to this type. All view fields share one type, so the
 * constructor's parameter order is the only thing tying each argument to its field.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel;

public abstract class LipsiProfileButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contactButton;

  @NonNull
  public final LinearLayout findFriendsButton;

  @NonNull
  public final LinearLayout findFriendsFromContactsButton;

  @NonNull
  public final LinearLayout languagesButton;

  @NonNull
  public final LinearLayout logoutButton;

  /**
   * Null until the subclass setter stores a value. getProfileViewModel returns it unchanged.
   */
  @Bindable
  protected ProfileViewModel mProfileViewModel;

  /**
   * Parameters are positional and all LinearLayout. Passing two in the wrong order still compiles
   * but silently points one field at the other button's view.
   */
  protected LipsiProfileButtonsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contactButton, LinearLayout findFriendsButton,
      LinearLayout findFriendsFromContactsButton, LinearLayout languagesButton,
      LinearLayout logoutButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactButton = contactButton;
    this.findFriendsButton = findFriendsButton;
    this.findFriendsFromContactsButton = findFriendsFromContactsButton;
    this.languagesButton = languagesButton;
    this.logoutButton = logoutButton;
  }

  public abstract void setProfileViewModel(@Nullable ProfileViewModel profileViewModel);

  @Nullable
  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  @NonNull
  public static LipsiProfileButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiProfileButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout params.
    return (LipsiProfileButtonsBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_profile_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static LipsiProfileButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiProfileButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent layout params.
    return (LipsiProfileButtonsBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_profile_buttons, null, false, component);
  }

  public static LipsiProfileButtonsBinding bind(@NonNull View view) {
    // Uses the library's default component when the caller has none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LipsiProfileButtonsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (LipsiProfileButtonsBinding)bind(component, view, R.layout.lipsi_profile_buttons);
  }
}
