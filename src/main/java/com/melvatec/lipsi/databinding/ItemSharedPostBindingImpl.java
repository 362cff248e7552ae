/*
 * Binds one shared-post row. It maps the layout's thirteen views and holds the item, the myFeed
 * flag and the action listener given through the setters. On each rebind it copies item fields, a
 * like icon, a header colour and the like button's visibility into those views. Each setter ORs
 * its own bit into mDirtyFlags (item 0x1, myFeed 0x2, listener 0x4) and calls requestRebind, while
 * invalidateAll sets 0x8. executeBindings takes and clears the flags, then rewrites only the views
 * whose mask matches. Four click listeners, created once with ids 1 to 4, all go through
 * _internalCallbackOnClick, which routes each id to an action on the current listener.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvatec.lipsi.R;

public class ItemSharedPostBindingImpl extends ItemSharedPostBinding implements com.melvatec.lipsi.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by resource id. Their slots 11 and 12 follow the
     * root and bound views at 0 to 10, which is why mapBindings is asked for 13 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.messagesLayout, 11);
        sViewsWithIds.put(R.id.messagesRecyclerView, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x8, so the
     * first executeBindings writes every view and attaches the click listeners.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 13-slot array using the indices above; the private
     * constructor then casts each slot to its typed field.
     */
    public ItemSharedPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemSharedPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, so onFieldChange has nothing to react to
        // and returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (com.melvatec.lipsi.views.SharedPostMessagesRecyclerView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.captionTextView.setTag(null);
        this.commentsButtons.setTag(null);
        this.creatorIconImageView.setTag(null);
        this.creatorUsernameTextView.setTag(null);
        this.creatorUserpathTextView.setTag(null);
        this.likeButton.setTag(null);
        this.likesTextView.setTag(null);
        // The root LinearLayout is not a field of the parent binding, so it is kept here. Like the
        // other mapped views, its tag is reset to null once lookup is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreTextView.setTag(null);
        this.sharedPostHeaderLayout.setTag(null);
        this.sharedToTextView.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than OR-ing it drops any earlier bits. 0x8 is in both masks
                // 0x9 and 0xa, so it refreshes every group of views and also triggers the one-time
                // listener wiring.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings has not run since the
            // last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 3 for item, 1 for myFeed and 2 for actionClickListener, the same ids
        // the setters pass to notifyPropertyChanged. An unknown id returns false and changes
        // nothing; a value of the wrong type throws ClassCastException.
        if (3 == variableId) {
            setItem((com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel) variable);
        }
        else if (1 == variableId) {
            setMyFeed((java.lang.Boolean) variable);
        }
        else if (2 == variableId) {
            setActionClickListener((com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 selects the item-driven views, which use mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setMyFeed(@Nullable java.lang.Boolean MyFeed) {
        this.mMyFeed = MyFeed;
        synchronized(this) {
            // Bit 0x2 selects the like button's visibility and the creator icon's clickable state,
            // which use mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setActionClickListener(@Nullable com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener ActionClickListener) {
        this.mActionClickListener = ActionClickListener;
        synchronized(this) {
            // Bit 0x4 is in no mask used by executeBindings. The callbacks read
            // mActionClickListener when a click happens, so a new listener takes effect without
            // rewriting any view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter that runs during binding
            // therefore sets its bit again and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel item = mItem;
        // likes quantity string
        java.lang.String pluralsSharedpostLikesInteger0 = null;
        // item.caption
        java.lang.String itemCaption = null;
        // item.likes
        int itemLikes = 0;
        // myFeed
        java.lang.Boolean myFeed = mMyFeed;
        // item.likedByMe
        boolean itemLikedByMe = false;
        // item.sharedTo
        java.lang.String itemSharedTo = null;
        // item.creator
        com.melvatec.lipsi.model.UserUiModel itemCreator = null;
        // item.creator.userPath
        java.lang.String itemCreatorUserPath = null;
        // item.creator.username
        java.lang.String itemCreatorUsername = null;
        // item.forFollowersOnly
        boolean itemForFollowersOnly = false;
        // likeButtonAndroidTagImage
        android.graphics.drawable.Drawable likeButtonAndroidTagImage = null;
        // item.creator.photoUrl
        java.lang.String itemCreatorPhotoUrl = null;
        // sharedPostHeaderLayoutAndroidColorColorLipsiWhite
        int sharedPostHeaderLayoutAndroidColorColorLipsiWhite = 0;
        // myFeed == false ? View.VISIBLE : View.GONE
        int myFeedViewVisibleViewGONE = 0;
        // myFeed == false
        boolean myFeedFalse = false;
        // item.forFollowersOnly ? @color/lipsi_shared_content_followers_background : @color/lipsi_white
        int itemForFollowersOnlyTagColorLipsiSharedContent = 0;
        // item.likedByMe ? @drawable/shared_post_liked : @drawable/shared_post_unliked
        int itemLikedByMeTagDrawableSharedPostLiked = 0;

        // Runs when the item changed or after a full invalidate. With a null item every value
        // keeps its default: null texts, 0 likes, the unliked icon and a white header.
        if ((dirtyFlags & 0x9L) != 0) {

                if (item != null) {
                    // read item.caption
                    itemCaption = item.getCaption();
                    // read item.likes
                    itemLikes = item.getLikes();
                    // read item.likedByMe
                    itemLikedByMe = item.getLikedByMe();
                    // read item.sharedTo
                    itemSharedTo = item.getSharedTo();
                    // read item.creator
                    itemCreator = item.getCreator();
                    // read item.forFollowersOnly
                    itemForFollowersOnly = item.getForFollowersOnly();
                }
            // Bits 0x10 to 0x200 only record, in the local copy, which branch each condition took;
            // they are never written back to mDirtyFlags.
            if((dirtyFlags & 0x9L) != 0) {
                if(itemLikedByMe) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemForFollowersOnly) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read likes quantity string
                pluralsSharedpostLikesInteger0 = likesTextView.getResources().getQuantityString(R.plurals.lipsi_top_posts_likes, itemLikes, itemLikes);
                // read item.likedByMe ? @drawable/shared_post_liked : @drawable/shared_post_unliked
                itemLikedByMeTagDrawableSharedPostLiked = itemLikedByMe ? R.drawable.shared_post_liked : R.drawable.shared_post_unliked;
                // The likes text passes itemLikes as both the plural quantity and the format
                // argument, so 1 like picks the singular form filled with 1. A null item gives 0
                // likes and the zero or other form. Here the drawable chosen by likedByMe is
                // resolved from likeButton's resources.
                likeButtonAndroidTagImage = getDrawableFromResource(likeButton, itemLikedByMeTagDrawableSharedPostLiked);
                // read item.forFollowersOnly ? @color/lipsi_shared_content_followers_background : @color/lipsi_white
                itemForFollowersOnlyTagColorLipsiSharedContent = itemForFollowersOnly ? R.color.lipsi_shared_content_followers_background : R.color.lipsi_white;
                // Followers-only posts get lipsi_shared_content_followers_background and other
                // posts get lipsi_white. The colour int is later wrapped into a drawable for the
                // header background.
                sharedPostHeaderLayoutAndroidColorColorLipsiWhite = getColorFromResource(sharedPostHeaderLayout, itemForFollowersOnlyTagColorLipsiSharedContent);
                    // A null creator leaves username, user path and photo URL null, so both texts
                    // are cleared and loadAvatar receives a null URL.
                    if (itemCreator != null) {
                        // read item.creator.userPath
                        itemCreatorUserPath = itemCreator.getUserPath();
                        // read item.creator.username
                        itemCreatorUsername = itemCreator.getUsername();
                        // read item.creator.photoUrl
                        itemCreatorPhotoUrl = itemCreator.getPhotoUrl();
                    }
        }
        // Runs when myFeed changed or after a full invalidate. safeUnbox turns a null myFeed into
        // false, so null and false both give myFeedFalse true, which makes the like button VISIBLE
        // and the creator icon clickable. A true myFeed gives GONE and an unclickable icon.
        if((dirtyFlags & 0xaL) != 0) {
            // read myFeed == false
            myFeedFalse = !androidx.databinding.ViewDataBinding.safeUnbox(myFeed);
            if((dirtyFlags & 0xaL) != 0) {
                if(myFeedFalse) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // read myFeed == false ? View.VISIBLE : View.GONE
            myFeedViewVisibleViewGONE = myFeedFalse ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionTextView, itemCaption);
            // The avatar is loaded with a null placeholder drawable.
            com.melvatec.lipsi.activity.arch.viewmodel.UserViewModelKt.loadAvatar(this.creatorIconImageView, itemCreatorPhotoUrl, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creatorUsernameTextView, itemCreatorUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creatorUserpathTextView, itemCreatorUserPath);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.likeButton, likeButtonAndroidTagImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likesTextView, pluralsSharedpostLikesInteger0);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.sharedPostHeaderLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(sharedPostHeaderLayoutAndroidColorColorLipsiWhite));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sharedToTextView, itemSharedTo);
        }
        // Only the full-invalidate bit reattaches these listeners. That single attach is enough
        // because the listener objects are final and look up the item and target listener at click
        // time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.commentsButtons.setOnClickListener(mCallback6);
            this.likeButton.setOnClickListener(mCallback5);
            this.moreTextView.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // setOnClick sets mCallback3 and also sets clickable to myFeedFalse, so the creator
            // icon responds only when myFeed is not true.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.creatorIconImageView, mCallback3, myFeedFalse);
            this.likeButton.setVisibility(myFeedViewVisibleViewGONE);
        }
    }
    // callback impls
    private final void mCallback4(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel item = mItem;
        // actionClickListener
        com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener actionClickListener = mActionClickListener;
        // actionClickListener != null
        boolean actionClickListenerJavaLangObjectNull = false;
        // actionClickListener != null
        actionClickListenerJavaLangObjectNull = (actionClickListener) != (null);

        // The item may be null here and is passed on as it is. The click is dropped when no action
        // listener is set.
        if (actionClickListenerJavaLangObjectNull) {
            actionClickListener.onMoreClicked(item);
        }
    }
    private final void mCallback6(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel item = mItem;
        // actionClickListener
        com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener actionClickListener = mActionClickListener;
        // actionClickListener != null
        boolean actionClickListenerJavaLangObjectNull = false;
        // actionClickListener != null
        actionClickListenerJavaLangObjectNull = (actionClickListener) != (null);

        // Same pattern as the more action, but it reports a comments click.
        if (actionClickListenerJavaLangObjectNull) {
            actionClickListener.onCommentsClicked(item);
        }
    }
    private final void mCallback5(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel item = mItem;
        // actionClickListener
        com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener actionClickListener = mActionClickListener;
        // actionClickListener != null
        boolean actionClickListenerJavaLangObjectNull = false;
        // actionClickListener != null
        actionClickListenerJavaLangObjectNull = (actionClickListener) != (null);

        // Same pattern again, reporting a like click for the current item.
        if (actionClickListenerJavaLangObjectNull) {
            actionClickListener.onLikeClicked(item);
        }
    }
    private final void mCallback3(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel item = mItem;
        // actionClickListener
        com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener actionClickListener = mActionClickListener;
        // actionClickListener != null
        boolean actionClickListenerJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // actionClickListener != null
        actionClickListenerJavaLangObjectNull = (actionClickListener) != (null);
        // item != null
        itemJavaLangObjectNull = (item) != (null);
        // The item is checked as well because getCreator is called on it. The creator passed on
        // may still be null.
        if ((actionClickListenerJavaLangObjectNull) && (itemJavaLangObjectNull)) {
            actionClickListener.onCreatorClicked(item.getCreator());
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes each id given at construction: 4 comments, 3 like, 2 more, 1 creator. Any other
        // id is ignored.
        switch(sourceId) {
            case 4: {
                mCallback6(sourceId, callbackArg_0);
                break;
            }
            case 3: {
                mCallback5(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                mCallback4(sourceId, callbackArg_0);
                break;
            }
            case 1: {
                mCallback3(sourceId, callbackArg_0);
                break;
            }
        }
    }
}
