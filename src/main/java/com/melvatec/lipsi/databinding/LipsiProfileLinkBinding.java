/*
 * Declares the binding contract for the profile link layout: it exposes the layout's eight views
 * as public final fields, holds one bindable ProfileViewModel, and leaves that view model's setter
 * abstract for a subclass. All the static inflate and bind factories resolve to DataBindingUtil
 * with the lipsi_profile_link layout. When no DataBindingComponent is given, they substitute the
 * default one.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LipsiProfileLinkBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView copyLinkButton;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineButtonsEnd;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineButtonsStart;

    @NonNull
    public final android.widget.TextView linkLabelTextView;
    @NonNull
    public final android.widget.TextView shareLinkButton;
    @NonNull
    public final android.widget.TextView themeLinkButton;
    @NonNull
    public final android.widget.TextView userlinkTextView;
    @NonNull
    public final android.widget.TextView viewLinkButton;
    // variables
    @Bindable
    protected com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel mProfileViewModel;
    /**
     * localFieldCount tells the base class how many observed fields the subclass uses; the view
     * arguments are assigned once here and never reassigned.
     */
    protected LipsiProfileLinkBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView copyLinkButton
        , androidx.constraintlayout.widget.Guideline guidelineButtonsEnd
        , androidx.constraintlayout.widget.Guideline guidelineButtonsStart
        , android.widget.TextView linkLabelTextView
        , android.widget.TextView shareLinkButton
        , android.widget.TextView themeLinkButton
        , android.widget.TextView userlinkTextView
        , android.widget.TextView viewLinkButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.copyLinkButton = copyLinkButton;
        this.guidelineButtonsEnd = guidelineButtonsEnd;
        this.guidelineButtonsStart = guidelineButtonsStart;
        this.linkLabelTextView = linkLabelTextView;
        this.shareLinkButton = shareLinkButton;
        this.themeLinkButton = themeLinkButton;
        this.userlinkTextView = userlinkTextView;
        this.viewLinkButton = viewLinkButton;
    }
    /**
     * The implementation in LipsiProfileLinkBindingImpl stores the value, sets a dirty bit,
     * notifies listeners and requests a rebind.
     */
    public abstract void setProfileViewModel(@Nullable com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel ProfileViewModel);
    @Nullable
    public com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel getProfileViewModel() {
        return mProfileViewModel;
    }
    @NonNull
    public static LipsiProfileLinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so both paths
        // inflate the same layout.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LipsiProfileLinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        return androidx.databinding.DataBindingUtil.<LipsiProfileLinkBinding>inflate(inflater, com.melvatec.lipsi.R.layout.lipsi_profile_link, root, attachToRoot, component);
    }
    @NonNull
    public static LipsiProfileLinkBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LipsiProfileLinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a parent itself.
        return androidx.databinding.DataBindingUtil.<LipsiProfileLinkBinding>inflate(inflater, com.melvatec.lipsi.R.layout.lipsi_profile_link, null, false, component);
    }
    public static LipsiProfileLinkBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LipsiProfileLinkBinding bind(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent component) {
        // The cast assumes the view was produced from the lipsi_profile_link layout.
        return (LipsiProfileLinkBinding)bind(component, view, com.melvatec.lipsi.R.layout.lipsi_profile_link);
    }
}
