/*
 * Typed binding for the profile image layout. It exposes sixteen views as final fields and holds
 * two bindable view models, one for the user and one for the theme. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.lipsi_profile_image. Every bind overload ends in the
 * inherited bind, and each casts its result to this type. A caller obtains the binding and then
 * supplies the models through the two abstract setters. The getters return what was last stored,
 * or null before that. The constructor takes the views positionally, in the same order as the
 * field assignments.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.ThemeViewModel;
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel;
import com.melvatec.lipsi.views.OnlineDotView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class LipsiProfileImageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout balloonQuestionContainer;

  @NonNull
  public final TextView balloonQuestionTextView;

  @NonNull
  public final ImageView facebookIcon;

  @NonNull
  public final TextView favoritesCountTextView;

  @NonNull
  public final LinearLayout followerslayout;

  @NonNull
  public final ImageView instagramIcon;

  @NonNull
  public final OnlineDotView onlineStatus;

  @NonNull
  public final ImageView snapIcon;

  @NonNull
  public final LinearLayout socialButtonsLayout;

  @NonNull
  public final ImageView themeBackground;

  @NonNull
  public final CircleImageView themeRoundIcon;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final TextView userPathTextView;

  @NonNull
  public final CircleImageView userPhotoImageView;

  @NonNull
  public final TextView usernameTextView;

  @NonNull
  public final ImageView youtubeIcon;

  /**
   * Set only through setUserViewModel and independent of the theme model, so either one may be
   * null while the other is set.
   */
  @Bindable
  protected UserViewModel mUserViewModel;

  /**
   * Follows the same rule as the user model: null until setThemeViewModel stores a value.
   */
  @Bindable
  protected ThemeViewModel mThemeViewModel;

  /**
   * Arguments are positional, and several share a type: ImageView, TextView, CircleImageView and
   * LinearLayout. A swapped pair still compiles but points a field at the wrong view, so keep this
   * order in step with the assignments below.
   */
  protected LipsiProfileImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout balloonQuestionContainer, TextView balloonQuestionTextView,
      ImageView facebookIcon, TextView favoritesCountTextView, LinearLayout followerslayout,
      ImageView instagramIcon, OnlineDotView onlineStatus, ImageView snapIcon,
      LinearLayout socialButtonsLayout, ImageView themeBackground, CircleImageView themeRoundIcon,
      ImageView twitterIcon, TextView userPathTextView, CircleImageView userPhotoImageView,
      TextView usernameTextView, ImageView youtubeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balloonQuestionContainer = balloonQuestionContainer;
    this.balloonQuestionTextView = balloonQuestionTextView;
    this.facebookIcon = facebookIcon;
    this.favoritesCountTextView = favoritesCountTextView;
    this.followerslayout = followerslayout;
    this.instagramIcon = instagramIcon;
    this.onlineStatus = onlineStatus;
    this.snapIcon = snapIcon;
    this.socialButtonsLayout = socialButtonsLayout;
    this.themeBackground = themeBackground;
    this.themeRoundIcon = themeRoundIcon;
    this.twitterIcon = twitterIcon;
    this.userPathTextView = userPathTextView;
    this.userPhotoImageView = userPhotoImageView;
    this.usernameTextView = usernameTextView;
    this.youtubeIcon = youtubeIcon;
  }

  /**
   * The subclass decides whether storing a model also marks views dirty and requests a rebind.
   * Callers should not assume the views update on their own.
   */
  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  public abstract void setThemeViewModel(@Nullable ThemeViewModel themeViewModel);

  @Nullable
  public UserViewModel getUserViewModel() {
    return mUserViewModel;
  }

  @Nullable
  public ThemeViewModel getThemeViewModel() {
    return mThemeViewModel;
  }

  @NonNull
  public static LipsiProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout params.
    return (LipsiProfileImageBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_profile_image, root, attachToRoot, component);
  }

  @NonNull
  public static LipsiProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LipsiProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent, so the root carries no layout params from a container.
    return (LipsiProfileImageBinding)DataBindingUtil.inflate(inflater, R.layout.lipsi_profile_image, null, false, component);
  }

  public static LipsiProfileImageBinding bind(@NonNull View view) {
    // Passes the library's default component when the caller has none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LipsiProfileImageBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Maps the existing view tree against R.layout.lipsi_profile_image and casts the result to
    // this type.
    return (LipsiProfileImageBinding)bind(component, view, R.layout.lipsi_profile_image);
  }
}
