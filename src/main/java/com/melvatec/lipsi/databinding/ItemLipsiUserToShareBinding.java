/*
 * Declares the views and the two bindable variables of the item_lipsi_user_to_share row, plus
 * static helpers that inflate or bind that layout and return this type. setItem and
 * setOnClickListener are abstract, so the concrete binding decides how a new value reaches the
 * views, and the getters just return the protected fields it writes.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.model.UserUiModel;
import com.melvatec.lipsi.views.UsersToShareAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemLipsiUserToShareBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final RelativeLayout usernameLayout;

  @NonNull
  public final TextView usernameTextView;

  @NonNull
  public final TextView userpathTextView;

  /**
   * Holds the user shown by the row; it is null until setItem is called.
   */
  @Bindable
  protected UserUiModel mItem;

  @Bindable
  protected UsersToShareAdapter.OnClickListener mOnClickListener;

  /**
   * _localFieldCount is how many observable fields the subclass watches
   * (ItemLipsiUserToShareBindingImpl passes 0). The view parameters come in alphabetical order of
   * field name, and subclasses must pass them in that order.
   */
  protected ItemLipsiUserToShareBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CircleImageView profileImageView, TextView sendButton, RelativeLayout usernameLayout,
      TextView usernameTextView, TextView userpathTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileImageView = profileImageView;
    this.sendButton = sendButton;
    this.usernameLayout = usernameLayout;
    this.usernameTextView = usernameTextView;
    this.userpathTextView = userpathTextView;
  }

  /**
   * The setter in ItemLipsiUserToShareBindingImpl stores the value, marks it dirty and requests a
   * rebind, so the views change on the next binding pass and not at once.
   */
  public abstract void setItem(@Nullable UserUiModel item);

  @Nullable
  public UserUiModel getItem() {
    return mItem;
  }

  public abstract void setOnClickListener(@Nullable UsersToShareAdapter.OnClickListener onClickListener);

  @Nullable
  public UsersToShareAdapter.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ItemLipsiUserToShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // This overload fills in DataBindingUtil's default component and otherwise behaves like the
    // four-argument version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLipsiUserToShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemLipsiUserToShareBinding>inflate(inflater, R.layout.item_lipsi_user_to_share, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemLipsiUserToShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLipsiUserToShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // It inflates with a null parent and attachToRoot false, so no parent layout params are
    // applied and the caller must add the root view itself.
    return DataBindingUtil.<ItemLipsiUserToShareBinding>inflate(inflater, R.layout.item_lipsi_user_to_share, null, false, bindingComponent);
  }

  public static ItemLipsiUserToShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemLipsiUserToShareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of item_lipsi_user_to_share; the result is cast to this type.
    return (ItemLipsiUserToShareBinding)bind(bindingComponent, view, R.layout.item_lipsi_user_to_share);
  }
}
