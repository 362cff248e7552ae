/*
 * Declares the binding for a shared-post list item. It keeps final references to the header,
 * creator, caption, like, comment and message views, and three bindable variables: a
 * SharedContentUiModel item, a nullable Boolean myFeed flag and a
 * SharedContentAdapter.OnClickListener. The setters are abstract and left to an implementing
 * class, while the getters return the protected fields directly. The static inflate and bind
 * overloads all pass the item_shared_post layout to DataBindingUtil and use the default binding
 * component when none is given.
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
import com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel;
import com.melvatec.lipsi.views.SharedPostMessagesRecyclerView;
import com.melvatec.lipsi.views.adapters.SharedContentAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemSharedPostBinding extends ViewDataBinding {
  @NonNull
  public final TextView captionTextView;

  @NonNull
  public final ImageView commentsButtons;

  @NonNull
  public final CircleImageView creatorIconImageView;

  @NonNull
  public final TextView creatorUsernameTextView;

  @NonNull
  public final TextView creatorUserpathTextView;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likesTextView;

  @NonNull
  public final LinearLayout messagesLayout;

  @NonNull
  public final SharedPostMessagesRecyclerView messagesRecyclerView;

  @NonNull
  public final TextView moreTextView;

  @NonNull
  public final LinearLayout sharedPostHeaderLayout;

  @NonNull
  public final TextView sharedToTextView;

  @Bindable
  protected SharedContentUiModel mItem;

  /**
   * A boxed Boolean, so null is a third state besides true and false. Unboxing it while null
   * throws NullPointerException.
   */
  @Bindable
  protected Boolean mMyFeed;

  @Bindable
  protected SharedContentAdapter.OnClickListener mActionClickListener;

  /**
   * Views are stored by position, so a caller must pass them in exactly this parameter order.
   * _localFieldCount goes straight to the base class.
   */
  protected ItemSharedPostBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView captionTextView, ImageView commentsButtons, CircleImageView creatorIconImageView,
      TextView creatorUsernameTextView, TextView creatorUserpathTextView, ImageView likeButton,
      TextView likesTextView, LinearLayout messagesLayout,
      SharedPostMessagesRecyclerView messagesRecyclerView, TextView moreTextView,
      LinearLayout sharedPostHeaderLayout, TextView sharedToTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionTextView = captionTextView;
    this.commentsButtons = commentsButtons;
    this.creatorIconImageView = creatorIconImageView;
    this.creatorUsernameTextView = creatorUsernameTextView;
    this.creatorUserpathTextView = creatorUserpathTextView;
    this.likeButton = likeButton;
    this.likesTextView = likesTextView;
    this.messagesLayout = messagesLayout;
    this.messagesRecyclerView = messagesRecyclerView;
    this.moreTextView = moreTextView;
    this.sharedPostHeaderLayout = sharedPostHeaderLayout;
    this.sharedToTextView = sharedToTextView;
  }

  public abstract void setItem(@Nullable SharedContentUiModel Item);

  @Nullable
  public SharedContentUiModel getItem() {
    return mItem;
  }

  public abstract void setMyFeed(@Nullable Boolean MyFeed);

  @Nullable
  public Boolean getMyFeed() {
    return mMyFeed;
  }

  public abstract void setActionClickListener(
      @Nullable SharedContentAdapter.OnClickListener ActionClickListener);

  @Nullable
  public SharedContentAdapter.OnClickListener getActionClickListener() {
    return mActionClickListener;
  }

  @NonNull
  public static ItemSharedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both overloads that take a root parent end here.
   */
  @NonNull
  public static ItemSharedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemSharedPostBinding) DataBindingUtil.inflate(inflater, R.layout.item_shared_post, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSharedPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Detached variant with a null parent and no attachment; the caller must place the returned view
   * itself.
   */
  @NonNull
  public static ItemSharedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemSharedPostBinding) DataBindingUtil.inflate(inflater, R.layout.item_shared_post, null, false, component);
  }

  public static ItemSharedPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from item_shared_post; the cast assumes the view came from that
   * layout.
   */
  public static ItemSharedPostBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemSharedPostBinding)bind(component, view, R.layout.item_shared_post);
  }
}
