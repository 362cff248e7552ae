/*
 * Exposes the views of the dialog_favorite_or_message_user layout as final fields and holds the
 * UserViewModel variable for it. Every static inflate and bind overload funnels into
 * DataBindingUtil with that layout id, and a concrete subclass supplies setUserViewModel and the
 * binding logic. The included profile-image layout is reached through its own nested binding
 * rather than as a plain view, so its views sit one level down.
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
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel;

public abstract class DialogFavoriteOrMessageUserBinding extends ViewDataBinding {
    /**
     * Protected so the subclass setter can store it; it stays null until a view model is set.
     */
    @Bindable
    protected UserViewModel mUserViewModel;
    @NonNull
    public final TextView favoriteButton;
    @NonNull
    public final TextView messageButton;
    /**
     * Binding of the included profile-image layout; the views inside that include are reached
     * through this object, not through fields here.
     */
    @NonNull
    public final LipsiProfileImageBinding profileImageSection;
    @NonNull
    public final LinearLayout profileView;

    protected DialogFavoriteOrMessageUserBinding(DataBindingComponent _bindingComponent,
            View _root, int _localFieldCount, TextView favoriteButton, TextView messageButton,
            LipsiProfileImageBinding profileImageSection, LinearLayout profileView) {
        // _localFieldCount tells the base class how many observable slots the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.favoriteButton = favoriteButton;
        this.messageButton = messageButton;
        this.profileImageSection = profileImageSection;
        // Marks this binding as the container of the included one, so the include's pending work
        // is handled through this parent.
        setContainedBinding(this.profileImageSection);
        this.profileView = profileView;
    }

    public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

    @Nullable
    public UserViewModel getUserViewModel() {
        return mUserViewModel;
    }

    @NonNull
    public static DialogFavoriteOrMessageUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which may be null when none was
        // installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogFavoriteOrMessageUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return (DialogFavoriteOrMessageUserBinding)DataBindingUtil.<DialogFavoriteOrMessageUserBinding>inflate(inflater, R.layout.dialog_favorite_or_message_user, root, attachToRoot, component);
    }

    @NonNull
    public static DialogFavoriteOrMessageUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogFavoriteOrMessageUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // With a null parent and attachToRoot false, the returned root is detached and the caller
        // must add it to a hierarchy itself.
        return (DialogFavoriteOrMessageUserBinding)DataBindingUtil.<DialogFavoriteOrMessageUserBinding>inflate(inflater, R.layout.dialog_favorite_or_message_user, null, false, component);
    }

    public static DialogFavoriteOrMessageUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogFavoriteOrMessageUserBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Wraps an already inflated view; the view must be the root of this layout for the cast to
        // hold.
        return (DialogFavoriteOrMessageUserBinding)bind(component, view, R.layout.dialog_favorite_or_message_user);
    }
}
