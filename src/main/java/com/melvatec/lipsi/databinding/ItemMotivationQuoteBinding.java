/*
 * Declares the views and bindable variables of the item_motivation_quote layout: like button, like
 * count, quote text and author, the quotes layout and a send button. It also has static helpers
 * that inflate or bind the layout to this type. setItem and setActionClickListener are abstract,
 * so the concrete binding decides how a new value reaches the views, and the getters just return
 * the protected fields it writes.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.model.ui.sharing.MotivationContentUiModel;
import com.melvatec.lipsi.views.adapters.SharedContentAdapter;

public abstract class ItemMotivationQuoteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likesTextView;

  @NonNull
  public final TextView quoteAuthorTextView;

  @NonNull
  public final TextView quoteTextTextView;

  @NonNull
  public final LinearLayout quotesLayout;

  @NonNull
  public final ImageView sendButton;

  /**
   * Holds the quote shown by the row; getItem returns null until setItem is called.
   */
  @Bindable
  protected MotivationContentUiModel mItem;

  /**
   * Stored for the concrete binding to use when handling clicks; it may be null.
   */
  @Bindable
  protected SharedContentAdapter.OnClickListener mActionClickListener;

  /**
   * The view parameters come in alphabetical order of field name, and the fields are assigned once
   * here and never change afterwards.
   */
  protected ItemMotivationQuoteBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView likeButton, TextView likesTextView, TextView quoteAuthorTextView,
      TextView quoteTextTextView, LinearLayout quotesLayout, ImageView sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeButton = likeButton;
    this.likesTextView = likesTextView;
    this.quoteAuthorTextView = quoteAuthorTextView;
    this.quoteTextTextView = quoteTextTextView;
    this.quotesLayout = quotesLayout;
    this.sendButton = sendButton;
  }

  /**
   * A new item is expected to reach the views only through the concrete binding; writing mItem
   * directly would skip any rebind.
   */
  public abstract void setItem(@Nullable MotivationContentUiModel item);

  @Nullable
  public MotivationContentUiModel getItem() {
    return mItem;
  }

  public abstract void setActionClickListener(@Nullable SharedContentAdapter.OnClickListener actionClickListener);

  @Nullable
  public SharedContentAdapter.OnClickListener getActionClickListener() {
    return mActionClickListener;
  }

  @NonNull
  public static ItemMotivationQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload fills in DataBindingUtil's default component and otherwise behaves like the
    // four-argument version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMotivationQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true, the inflated row is added to root, and root must then be
    // non-null.
    return DataBindingUtil.<ItemMotivationQuoteBinding>inflate(inflater, R.layout.item_motivation_quote, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemMotivationQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMotivationQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // It inflates with a null parent and attachToRoot false, so no parent layout params are
    // applied and the caller must attach the view.
    return DataBindingUtil.<ItemMotivationQuoteBinding>inflate(inflater, R.layout.item_motivation_quote, null, false, bindingComponent);
  }

  public static ItemMotivationQuoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMotivationQuoteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of item_motivation_quote; the result is cast to this type.
    return (ItemMotivationQuoteBinding)bind(bindingComponent, view, R.layout.item_motivation_quote);
  }
}
