/*
 * Typed binding for the gold-mode layout. It exposes the layout's container and view-count text
 * view as final fields and holds a bindable profile view model. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.lipsi_gold_mode. Every bind overload ends in the inherited
 * bind. Each one casts the result to this type, so callers receive fields that the concrete
 * subclass populates. Overloads without a component pass the library's default component.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel;

public abstract class LipsiGoldModeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout goldContainer;

  @NonNull
  public final TextView profileViewsCount;

  /**
   * Null until the subclass setter stores a value. getProfileViewModel returns whatever was stored
   * last.
   */
  @Bindable
  protected ProfileViewModel mProfileViewModel;

  protected LipsiGoldModeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout goldContainer, TextView profileViewsCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goldContainer = goldContainer;
    this.profileViewsCount = profileViewsCount;
  }

  public abstract void setProfileViewModel(@Nullable ProfileViewModel profileViewModel);

  @Nullable
  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  @NonNull
  public static LipsiGoldModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiGoldModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout params. With true, the inflated layout is
    // added to root.
    return (LipsiGoldModeBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_gold_mode, root, attachToRoot, component);
  }

  @NonNull
  public static LipsiGoldModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiGoldModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root is detached and has no parent-derived layout params.
    return (LipsiGoldModeBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_gold_mode, null, false, component);
  }

  public static LipsiGoldModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LipsiGoldModeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Maps the existing view tree against R.layout.lipsi_gold_mode and casts the result to this
    // type.
    return (LipsiGoldModeBinding)bind(component, view, R.layout.lipsi_gold_mode);
  }
}
