/*
 * Binds one motivation-quote list item. A MotivationContentUiModel fills the quote text, author,
 * like count and like icon, and two buttons report likes and shares to a
 * SharedContentAdapter.OnClickListener. Setters and invalidateAll set bits in mDirtyFlags (0x1
 * item, 0x2 listener, 0x4 everything) and request a rebind. executeBindings later takes and clears
 * those bits and updates only the views they cover. The click callbacks are attached once and read
 * the current item and listener when a click happens, so swapping the listener needs no view
 * update.
 */
package com.melvatec.lipsi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvatec.lipsi.R;
import com.melvatec.lipsi.model.ui.sharing.MotivationContentUiModel;
import com.melvatec.lipsi.views.adapters.SharedContentAdapter;

/**
 * Implements the click Listener so that both button callbacks arrive in _internalCallbackOnClick,
 * told apart by their source id.
 */
public class ItemMotivationQuoteBindingImpl extends ItemMotivationQuoteBinding implements com.melvatec.lipsi.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // quotesLayout has no binding expression, so it is mapped by id. Slot 6 becomes
        // bindings[6], which is passed to the base class as its LinearLayout argument.
        sViewsWithIds.put(R.id.quotesLayout, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, so the object counts as having pending bindings until the
     * constructor's invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemMotivationQuoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root into a 7-slot array: slot 0 is the root layout, slot 6 is
        // quotesLayout found by id, and the rest are the views with bound expressions.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMotivationQuoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            );
        // Tags on the bound views are cleared once the views have been mapped into fields.
        this.likeButton.setTag(null);
        this.likesTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quoteAuthorTextView.setTag(null);
        this.quoteTextTextView.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.melvatec.lipsi.generated.callback.OnClickListener(this, 1);
        // This first invalidation is required, because only bit 0x4 makes a binding pass attach
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 alone is enough for both branches of
                // executeBindings, since 0x4 & 0x5 is nonzero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a listener-only 0x2 that executeBindings
            // clears without touching any view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the item variable and id 2 the actionClickListener variable. Any other id
        // returns false, and a value of the wrong type makes the cast throw ClassCastException.
        if (3 == variableId) {
            setItem((MotivationContentUiModel) variable);
        }
        else if (2 == variableId) {
            setActionClickListener((SharedContentAdapter.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable MotivationContentUiModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 makes the next pass refresh the four item-derived views without reattaching
            // the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setActionClickListener(@Nullable SharedContentAdapter.OnClickListener ActionClickListener) {
        this.mActionClickListener = ActionClickListener;
        synchronized(this) {
            // No view update in executeBindings tests bit 0x2, because the click handler reads
            // mActionClickListener directly when a click arrives.
            mDirtyFlags |= 0x2L;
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
            // Flags are copied and cleared under the lock, so a setter that runs during this pass
            // sets fresh bits for another pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSendSharedContentUiModelQuoteAuthor = null;
        int itemLikes = 0;
        java.lang.String itemLikesLikesTextViewResourcesGetQuantityStringLipsiTopPostsLikesItemLikes = null;
        boolean itemLikedByMe = false;
        java.lang.String itemSendSharedContentUiModelQuoteTextQuoteTextTextViewResourcesGetStringLipsiMotivationQuoteTemplateItemSendSharedContentUiModelQuoteText = null;
        com.melvatec.lipsi.model.ui.sharing.MotivationContentUiModel item = mItem;
        com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener actionClickListener = mActionClickListener;
        android.graphics.drawable.Drawable itemLikedByMeLikeButtonAndroidDrawableSharedPostUnlikedLikeButtonAndroidDrawableSharedPostLiked = null;

        // Mask 0x5 covers an item change and a full invalidation. For example, after setItem alone
        // the flags are 0x1, so the texts and the like icon update while the listener block is
        // skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item the defaults stay in place: 0 likes, not liked, and null author
                // and quote. These still go through the resource formatting below.
                if (item != null) {
                    // read item.likes
                    itemLikes = item.getLikes();
                    // read item.quoteAuthor
                    itemSendSharedContentUiModelQuoteAuthor = item.getQuoteAuthor();
                    // read item.likedByMe
                    itemLikedByMe = item.getLikedByMe();
                    // read item.quoteText
                    itemSendSharedContentUiModelQuoteTextQuoteTextTextViewResourcesGetStringLipsiMotivationQuoteTemplateItemSendSharedContentUiModelQuoteText = item.getQuoteText();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemLikedByMe) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read item.likes
                itemLikesLikesTextViewResourcesGetQuantityStringLipsiTopPostsLikesItemLikes = likesTextView.getResources().getQuantityString(R.plurals.lipsi_top_posts_likes, itemLikes, itemLikes);


                // read likesTextView.getResources().getQuantityString(R.plurals.lipsi_top_posts_likes, itemLikes, itemLikes)
                itemLikesLikesTextViewResourcesGetQuantityStringLipsiTopPostsLikesItemLikes = likesTextView.getResources().getQuantityString(R.plurals.lipsi_top_posts_likes, itemLikes, itemLikes);
                // read quoteAuthorTextView.getResources().getString(R.string.lipsi_motivation_quote_author_template, itemSendSharedContentUiModelQuoteAuthor)
                itemSendSharedContentUiModelQuoteAuthor = quoteAuthorTextView.getResources().getString(R.string.lipsi_motivation_quote_author_template, itemSendSharedContentUiModelQuoteAuthor);
                // read itemLikedByMe ? @drawable/shared_post_liked : @drawable/shared_post_unliked

                itemLikedByMeLikeButtonAndroidDrawableSharedPostUnlikedLikeButtonAndroidDrawableSharedPostLiked = itemLikedByMe ? getDrawableFromResource(likeButton, R.drawable.shared_post_liked) : getDrawableFromResource(likeButton, R.drawable.shared_post_unliked);
                // read quoteTextTextView.getResources().getString(R.string.lipsi_motivation_quote_template, itemSendSharedContentUiModelQuoteTextQuoteTextTextViewResourcesGetStringLipsiMotivationQuoteTemplateItemSendSharedContentUiModelQuoteText)
                itemSendSharedContentUiModelQuoteTextQuoteTextTextViewResourcesGetStringLipsiMotivationQuoteTemplateItemSendSharedContentUiModelQuoteText = quoteTextTextView.getResources().getString(R.string.lipsi_motivation_quote_template, itemSendSharedContentUiModelQuoteTextQuoteTextTextViewResourcesGetStringLipsiMotivationQuoteTemplateItemSendSharedContentUiModelQuoteText);
        }
        // Listeners are set only on a full invalidation. They never need replacing, because the
        // callbacks look up the listener at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.likeButton.setOnClickListener(mCallback1);
            this.sendButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.likeButton, itemLikedByMeLikeButtonAndroidDrawableSharedPostUnlikedLikeButtonAndroidDrawableSharedPostLiked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likesTextView, itemLikesLikesTextViewResourcesGetQuantityStringLipsiTopPostsLikesItemLikes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quoteAuthorTextView, itemSendSharedContentUiModelQuoteAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quoteTextTextView, itemSendSharedContentUiModelQuoteTextQuoteTextTextViewResourcesGetStringLipsiMotivationQuoteTemplateItemSendSharedContentUiModelQuoteText);
        }
    }
    /**
     * Item and listener are read when the click happens. A null listener turns the click into a
     * no-op, while a null item is passed on unchanged.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.melvatec.lipsi.model.ui.sharing.MotivationContentUiModel item = mItem;
        // actionClickListener
        com.melvatec.lipsi.views.adapters.SharedContentAdapter.OnClickListener actionClickListener = mActionClickListener;
        // actionClickListener != null
        boolean actionClickListenerJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // actionClickListener != null
                actionClickListenerJavaLangObjectNull = (actionClickListener) != (null);
                if (actionClickListenerJavaLangObjectNull) {

                    actionClickListener.onLikeClicked(item);
                }
                break;
            }
            case 2: {
                // actionClickListener != null
                actionClickListenerJavaLangObjectNull = (actionClickListener) != (null);
                if (actionClickListenerJavaLangObjectNull) {

                    actionClickListener.onShareClicked(item);
                }
                break;
            }
        }
    }
}
