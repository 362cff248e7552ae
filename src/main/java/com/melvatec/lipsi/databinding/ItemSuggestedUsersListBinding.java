/*
 * Declares the typed binding for item_suggested_users_list. It exposes the root FrameLayout, an
 * inner LinearLayout and the RecyclerView as public final fields and holds a bindable UserUiModel,
 * leaving setItem to a subclass. Every static inflate overload ends in DataBindingUtil.inflate
 * with this layout id, using the default component when none is given. The overloads without a
 * parent inflate with no root and do not attach, and bind wraps a view that is already inflated.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.melvatec.lipsi.R;

public abstract class ItemSuggestedUsersListBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.FrameLayout baseContainerLayout;
    @NonNull
    public final android.widget.LinearLayout suggestedContactsListLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView suggestedContactsRecyclerView;

    /**
     * Returned by getItem and assigned by the subclass's setItem.
     */
    @Bindable
    protected com.melvatec.lipsi.model.UserUiModel mItem;

    /**
     * The views arrive already found and cast by the subclass; this constructor only stores them.
     */
    protected ItemSuggestedUsersListBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout baseContainerLayout
        , android.widget.LinearLayout suggestedContactsListLayout
        , androidx.recyclerview.widget.RecyclerView suggestedContactsRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseContainerLayout = baseContainerLayout;
        this.suggestedContactsListLayout = suggestedContactsListLayout;
        this.suggestedContactsRecyclerView = suggestedContactsRecyclerView;
    }
    public abstract void setItem(@Nullable com.melvatec.lipsi.model.UserUiModel Item);
    @Nullable
    public com.melvatec.lipsi.model.UserUiModel getItem() {
        return mItem;
    }
    @NonNull
    public static ItemSuggestedUsersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSuggestedUsersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        // With attachToRoot true, the inflated layout is added to root.
        return (ItemSuggestedUsersListBinding)androidx.databinding.DataBindingUtil.<ItemSuggestedUsersListBinding>inflate(inflater, R.layout.item_suggested_users_list, root, attachToRoot, component);
    }
    @NonNull
    public static ItemSuggestedUsersListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSuggestedUsersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        return (ItemSuggestedUsersListBinding)androidx.databinding.DataBindingUtil.<ItemSuggestedUsersListBinding>inflate(inflater, R.layout.item_suggested_users_list, null, false, component);
    }
    public static ItemSuggestedUsersListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSuggestedUsersListBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent component) {
        // The cast assumes view is the root of an item_suggested_users_list layout.
        return (ItemSuggestedUsersListBinding)bind(component, view, R.layout.item_suggested_users_list);
    }
}
