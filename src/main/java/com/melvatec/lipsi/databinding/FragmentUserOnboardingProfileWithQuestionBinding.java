/*
 * Exposes the views of the profile-with-question onboarding layout as final fields: text,
 * edit-text, image and button views plus the guidelines and barriers that constrain them. It also
 * holds the UserViewModel variable, set through the abstract setUserViewModel that a concrete
 * subclass implements. All static inflate and bind overloads end in DataBindingUtil with the
 * fragment_user_onboarding_profile_with_question layout id.
 */
package com.melvatec.lipsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public abstract class FragmentUserOnboardingProfileWithQuestionBinding extends ViewDataBinding {
    /**
     * Protected so a subclass setter can store it; null until set.
     */
    @Bindable
    protected UserViewModel mUserViewModel;
    /**
     * Barriers hold no data; they are exposed like the other views so code can reach them by
     * field.
     */
    @NonNull
    public final Barrier balloonQuestionBarrier;
    @NonNull
    public final EditText balloonQuestionEditText;
    @NonNull
    public final Barrier balloonQuestionEndBarrier;
    @NonNull
    public final TextView balloonQuestionTextView;
    @NonNull
    public final Barrier balloonQuestionTopBarrier;
    @NonNull
    public final ImageView editImageView;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final TextView previewButton;
    /**
     * Circular image view from the hdodenhof library.
     */
    @NonNull
    public final CircleImageView profileImageView;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView userlinkTextView;
    @NonNull
    public final TextView usernameTextView;

    protected FragmentUserOnboardingProfileWithQuestionBinding(DataBindingComponent _bindingComponent,
            View _root, int _localFieldCount, Barrier balloonQuestionBarrier,
            EditText balloonQuestionEditText, Barrier balloonQuestionEndBarrier,
            TextView balloonQuestionTextView, Barrier balloonQuestionTopBarrier,
            ImageView editImageView, Guideline guidelineBottom, Guideline guidelineEnd,
            Guideline guidelineStart, Guideline guidelineTop, TextView previewButton,
            CircleImageView profileImageView, TextView titleTextView, TextView userlinkTextView,
            TextView usernameTextView) {
        // _localFieldCount passes through to the base class as the number of observable slots the
        // subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameters come in alphabetical order of field name; callers must pass views in exactly
        // this order, since many share a type and a swap, such as two Guidelines, would still
        // compile.
        this.balloonQuestionBarrier = balloonQuestionBarrier;
        this.balloonQuestionEditText = balloonQuestionEditText;
        this.balloonQuestionEndBarrier = balloonQuestionEndBarrier;
        this.balloonQuestionTextView = balloonQuestionTextView;
        this.balloonQuestionTopBarrier = balloonQuestionTopBarrier;
        this.editImageView = editImageView;
        this.guidelineBottom = guidelineBottom;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.previewButton = previewButton;
        this.profileImageView = profileImageView;
        this.titleTextView = titleTextView;
        this.userlinkTextView = userlinkTextView;
        this.usernameTextView = usernameTextView;
    }

    /**
     * Abstract; the concrete subclass decides whether storing the model also schedules a rebind.
     */
    public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

    @Nullable
    public UserViewModel getUserViewModel() {
        return mUserViewModel;
    }

    @NonNull
    public static FragmentUserOnboardingProfileWithQuestionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null when the app installed none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserOnboardingProfileWithQuestionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // The layout id fixes which concrete binding DataBindingUtil returns; the cast relies on
        // that mapping.
        return (FragmentUserOnboardingProfileWithQuestionBinding)DataBindingUtil.<FragmentUserOnboardingProfileWithQuestionBinding>inflate(inflater, R.layout.fragment_user_onboarding_profile_with_question, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentUserOnboardingProfileWithQuestionBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserOnboardingProfileWithQuestionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Null parent and attachToRoot false: the root is returned detached, without a parent's
        // layout params.
        return (FragmentUserOnboardingProfileWithQuestionBinding)DataBindingUtil.<FragmentUserOnboardingProfileWithQuestionBinding>inflate(inflater, R.layout.fragment_user_onboarding_profile_with_question, null, false, component);
    }

    public static FragmentUserOnboardingProfileWithQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserOnboardingProfileWithQuestionBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // The view must be the root of this layout for the cast to succeed.
        return (FragmentUserOnboardingProfileWithQuestionBinding)bind(component, view, R.layout.fragment_user_onboarding_profile_with_question);
    }
}
