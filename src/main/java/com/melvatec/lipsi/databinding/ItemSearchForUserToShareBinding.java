/*
 * Declares the binding for the user-search row. It exposes the close icon, the search field and
 * the spyglass icon, plus a bindable UsersToShareAdapter.OnClickListener whose setter a subclass
 * supplies. Every static inflate and bind overload resolves to DataBindingUtil with the
 * item_search_for_user_to_share layout, uses the default binding component when none is given, and
 * casts the result to this type.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.views.UsersToShareAdapter;

public abstract class ItemSearchForUserToShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView spyglassImageView;

  /**
   * getListener returns this field. The implementing class writes it in setListener and reads it
   * again on each search-text change.
   */
  @Bindable
  protected UsersToShareAdapter.OnClickListener mListener;

  protected ItemSearchForUserToShareBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImageView, EditText searchEditText, ImageView spyglassImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImageView = closeImageView;
    this.searchEditText = searchEditText;
    this.spyglassImageView = spyglassImageView;
  }

  public abstract void setListener(@Nullable UsersToShareAdapter.OnClickListener Listener);

  @Nullable
  public UsersToShareAdapter.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Inflates under root and attaches only when attachToRoot is true.
   */
  @NonNull
  public static ItemSearchForUserToShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchForUserToShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemSearchForUserToShareBinding) DataBindingUtil.inflate(inflater, R.layout.item_search_for_user_to_share, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchForUserToShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attachment, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ItemSearchForUserToShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemSearchForUserToShareBinding) DataBindingUtil.inflate(inflater, R.layout.item_search_for_user_to_share, null, false, component);
  }

  public static ItemSearchForUserToShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one; the cast
   * assumes the view came from that layout.
   */
  public static ItemSearchForUserToShareBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemSearchForUserToShareBinding)bind(component, view, R.layout.item_search_for_user_to_share);
  }
}
