/*
 * Declares the typed view holder for the activity_edit_lipsi_link layout. Public final fields give
 * direct access to the name, link, question and social-network text inputs, the network state view
 * and the included profile image binding, and there is a bindable ProfileViewModel slot. The
 * static inflate and bind methods create or attach an instance through DataBindingUtil, and the
 * concrete subclass fills the fields and implements setProfileViewModel. Callers inflate or bind
 * first, then set the view model and a lifecycle owner so that bound values can update.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel;
import com.melvatec.lipsi.views.NetworkStateView;

public abstract class ActivityEditLipsiLinkBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText facebookEditText;

  @NonNull
  public final TextInputLayout facebookLayout;

  @NonNull
  public final TextInputEditText instagramEditText;

  @NonNull
  public final TextInputLayout instagramLayout;

  @NonNull
  public final TextInputEditText linkEditText;

  @NonNull
  public final TextInputLayout linkLayout;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final NetworkStateView networkStateView;

  /**
   * This is the binding of the included profile image layout, not a plain view. It keeps its own
   * bindings and is driven by this binding's rebind cycle.
   */
  @NonNull
  public final LipsiProfileImageBinding profileImageSection;

  @NonNull
  public final LinearLayout profileView;

  @NonNull
  public final TextInputEditText questionEditText;

  @NonNull
  public final TextInputLayout questionLayout;

  @NonNull
  public final TextInputEditText snapEditText;

  @NonNull
  public final TextInputLayout snapLayout;

  @NonNull
  public final TextInputEditText twitterEditText;

  @NonNull
  public final TextInputLayout twitterLayout;

  @NonNull
  public final TextInputEditText youtubeEditText;

  @NonNull
  public final TextInputLayout youtubeLayout;

  /**
   * Holds the view model last passed to setProfileViewModel. It stays null until then, so
   * getProfileViewModel returns null on a fresh binding.
   */
  @Bindable
  protected ProfileViewModel mProfileViewModel;

  /**
   * _localFieldCount is the number of observable sources the subclass tracks. The other parameters
   * arrive already cast from the mapped view array and are stored unchanged.
   */
  protected ActivityEditLipsiLinkBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View divider, TextInputEditText facebookEditText, TextInputLayout facebookLayout,
      TextInputEditText instagramEditText, TextInputLayout instagramLayout,
      TextInputEditText linkEditText, TextInputLayout linkLayout, TextInputEditText nameEditText,
      TextInputLayout nameLayout, NetworkStateView networkStateView,
      LipsiProfileImageBinding profileImageSection, LinearLayout profileView,
      TextInputEditText questionEditText, TextInputLayout questionLayout,
      TextInputEditText snapEditText, TextInputLayout snapLayout,
      TextInputEditText twitterEditText, TextInputLayout twitterLayout,
      TextInputEditText youtubeEditText, TextInputLayout youtubeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.facebookEditText = facebookEditText;
    this.facebookLayout = facebookLayout;
    this.instagramEditText = instagramEditText;
    this.instagramLayout = instagramLayout;
    this.linkEditText = linkEditText;
    this.linkLayout = linkLayout;
    this.nameEditText = nameEditText;
    this.nameLayout = nameLayout;
    this.networkStateView = networkStateView;
    this.profileImageSection = profileImageSection;
    // Registers the included binding as a child, so its pending changes are handled together with
    // this binding's.
    setContainedBinding(this.profileImageSection);
    this.profileView = profileView;
    this.questionEditText = questionEditText;
    this.questionLayout = questionLayout;
    this.snapEditText = snapEditText;
    this.snapLayout = snapLayout;
    this.twitterEditText = twitterEditText;
    this.twitterLayout = twitterLayout;
    this.youtubeEditText = youtubeEditText;
    this.youtubeLayout = youtubeLayout;
  }

  /**
   * The subclass implements this, and it also marks the bindings dirty and schedules a rebind.
   */
  public abstract void setProfileViewModel(@Nullable ProfileViewModel profileViewModel);

  @Nullable
  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  @NonNull
  public static ActivityEditLipsiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent and leaves the actual inflation to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditLipsiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because DataBindingUtil picks the binding class that belongs to this layout
    // id.
    return (ActivityEditLipsiLinkBinding)DataBindingUtil.inflate(inflater, R.layout.activity_edit_lipsi_link, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditLipsiLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditLipsiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view to a hierarchy itself.
    return (ActivityEditLipsiLinkBinding)DataBindingUtil.inflate(inflater, R.layout.activity_edit_lipsi_link, null, false, component);
  }

  public static ActivityEditLipsiLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityEditLipsiLinkBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view that is already inflated. The view passed in must be the root of an
    // activity_edit_lipsi_link layout.
    return (ActivityEditLipsiLinkBinding)bind(component, view, R.layout.activity_edit_lipsi_link);
  }
}
