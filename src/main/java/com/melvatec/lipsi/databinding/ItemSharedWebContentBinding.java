/*
 * Declares the typed binding for item_shared_web_content. It holds the bindable WebContentUiModel
 * and offers static inflate and bind factories, leaving setItem to a concrete subclass that writes
 * the item into views. Every inflate overload ends in DataBindingUtil.inflate with this layout id;
 * the two overloads without a parent inflate with a null root and do not attach.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.melvatec.lipsi.R;

public abstract class ItemSharedWebContentBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Written by the subclass's setItem and read by getItem and during binding.
     */
    @Bindable
    protected com.melvatec.lipsi.model.ui.sharing.WebContentUiModel mItem;

    protected ItemSharedWebContentBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable com.melvatec.lipsi.model.ui.sharing.WebContentUiModel Item);
    @Nullable
    public com.melvatec.lipsi.model.ui.sharing.WebContentUiModel getItem() {
        return mItem;
    }
    @NonNull
    public static ItemSharedWebContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSharedWebContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        // With attachToRoot true, the inflated row is added to root.
        return (ItemSharedWebContentBinding)androidx.databinding.DataBindingUtil.<ItemSharedWebContentBinding>inflate(inflater, R.layout.item_shared_web_content, root, attachToRoot, component);
    }
    @NonNull
    public static ItemSharedWebContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSharedWebContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        return (ItemSharedWebContentBinding)androidx.databinding.DataBindingUtil.<ItemSharedWebContentBinding>inflate(inflater, R.layout.item_shared_web_content, null, false, component);
    }
    public static ItemSharedWebContentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSharedWebContentBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent component) {
        // The cast assumes view is the root of an item_shared_web_content layout. The layout id
        // passed in tells DataBindingUtil which binding to create.
        return (ItemSharedWebContentBinding)bind(component, view, R.layout.item_shared_web_content);
    }
}
