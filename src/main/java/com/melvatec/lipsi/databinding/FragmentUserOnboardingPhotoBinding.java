/*
 * Exposes the views of the photo onboarding layout, including its guidelines and barrier, as final
 * fields and holds the UserViewModel variable the layout reads. Each static factory resolves to
 * DataBindingUtil with the fragment_user_onboarding_photo layout id. The concrete subclass
 * implements setUserViewModel and computes the photo hint, button and description from the view
 * model, so callers inflate or bind first and then set the view model.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentUserOnboardingPhotoBinding extends ViewDataBinding {
    /**
     * Null until setUserViewModel runs; the subclass setter stores it here.
     */
    @Bindable
    protected UserViewModel mUserViewModel;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineTop;
    /**
     * Constraint helpers are exposed like other views even though they show no data.
     */
    @NonNull
    public final Barrier photoBottomBarrier;
    @NonNull
    public final TextView photoHintTextView;
    @NonNull
    public final TextView setPhotoButton;
    @NonNull
    public final TextView userPhotoDescriptionTextView;
    /**
     * Circular image view from the hdodenhof library that receives the user's avatar.
     */
    @NonNull
    public final CircleImageView userPhotoImageView;

    protected FragmentUserOnboardingPhotoBinding(DataBindingComponent _bindingComponent,
            View _root, int _localFieldCount, Guideline guidelineBottom, Guideline guidelineEnd,
            Guideline guidelineStart, Guideline guidelineTop, Barrier photoBottomBarrier,
            TextView photoHintTextView, TextView setPhotoButton,
            TextView userPhotoDescriptionTextView, CircleImageView userPhotoImageView) {
        // _localFieldCount is the number of observable slots the subclass tracks; the photo
        // subclass passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineBottom = guidelineBottom;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.photoBottomBarrier = photoBottomBarrier;
        this.photoHintTextView = photoHintTextView;
        this.setPhotoButton = setPhotoButton;
        this.userPhotoDescriptionTextView = userPhotoDescriptionTextView;
        this.userPhotoImageView = userPhotoImageView;
    }

    /**
     * The photo subclass stores the model, marks it dirty and schedules a rebind so the photo
     * views refresh.
     */
    public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

    @Nullable
    public UserViewModel getUserViewModel() {
        return mUserViewModel;
    }

    @NonNull
    public static FragmentUserOnboardingPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which may be null if none was installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserOnboardingPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return (FragmentUserOnboardingPhotoBinding)DataBindingUtil.<FragmentUserOnboardingPhotoBinding>inflate(inflater, R.layout.fragment_user_onboarding_photo, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentUserOnboardingPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserOnboardingPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // Null parent and attachToRoot false: the root comes back detached, with no parent layout
        // params applied.
        return (FragmentUserOnboardingPhotoBinding)DataBindingUtil.<FragmentUserOnboardingPhotoBinding>inflate(inflater, R.layout.fragment_user_onboarding_photo, null, false, component);
    }

    public static FragmentUserOnboardingPhotoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserOnboardingPhotoBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // The view must be the root of this layout, or the cast fails.
        return (FragmentUserOnboardingPhotoBinding)bind(component, view, R.layout.fragment_user_onboarding_photo);
    }
}
