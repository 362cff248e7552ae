/*
 * Data-binding adapters that load remote images into ImageViews through LipsiImageLoader. Each
 * adapter loads nothing when the view's context is not an Activity, or when that activity is
 * destroyed or finishing. On a null URL, loadAvatar falls back to the given drawable or the avatar
 * placeholder, while the other two adapters leave the view unchanged. The JvmName fixes the JVM
 * class name that holds these top-level functions.
 */
@file:JvmName("UserViewModelKt")

package com.melvatec.lipsi.activity.arch.viewmodel

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.network.LipsiImageLoader

/**
 * With requireAll false, either attribute may be bound alone and the missing one arrives as null;
 * for example, binding only defaultImage shows that drawable.
 */
@BindingAdapter(
    value = ["imageUrl", "defaultImage"],
    requireAll = false)
fun loadAvatar(view: ImageView, imageUrl: String?, defaultDrawable: Drawable?){

    if(imageUrl != null) {
        // A context that is not an Activity gives null here, so the image is skipped.
        val activity = (view.context as? Activity)
        activity?.let {
            if (!it.isDestroyed && !it.isFinishing) {
                LipsiImageLoader.loadImage(it, imageUrl, view, fullSize = false, placeholder = R.drawable.placeholder_avatar)
            }
        }
    }
    else{
        if (defaultDrawable != null) view.setImageDrawable(defaultDrawable)
        else view.setImageResource(R.drawable.placeholder_avatar)
    }
}


/**
 * This adapter applies when a String expression is bound to android:src; a null URL keeps whatever
 * image is already set.
 */
@BindingAdapter(
    value = ["android:src"],
    requireAll = false)
fun loadImage(view: ImageView, imageUrl: String?){

    if(imageUrl != null) {
        val activity = (view.context as? Activity)
        activity?.let {
            if (!it.isDestroyed && !it.isFinishing) {
                LipsiImageLoader.loadImage(it, imageUrl, view, fullSize = false)
            }
        }
    }
}


@BindingAdapter(
    value = ["backgroundUrl"],
    requireAll = false)
fun loadBackgroundImage(view: ImageView, backgroundUrl: String?){

    if(backgroundUrl != null) {
        val activity = (view.context as? Activity)
        activity?.let {
            if (!it.isDestroyed && !it.isFinishing) {
                // Loaded at full size; without a link the header drawable is shown.
                LipsiImageLoader.loadImage(it, backgroundUrl, view, fullSize = true, placeholder = R.drawable.lipsi_header)
            }
        }
    }
}
