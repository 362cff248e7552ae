/*
 * Turns a RecyclerView into a horizontal selector that keeps extending itself, and adds a pulse
 * animation for tapped items. initRecyclerView sets a horizontal LinearLayoutManager and the
 * adapter. On every scroll it asks the adapter to grow at whichever edge the visible window has
 * come within THRESHOLD positions of. animateItemGrowShrink briefly enlarges a view, restores it,
 * and then runs an optional callback. Implementers supply the views, the handler and the fragment
 * manager.
 */
package com.melvatec.lipsi.activity.addons

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.views.adapters.InfiniteBaseSelectorAdapter

interface RecyclerHorizontalAddon: BaseActivityAddon {
    val recyclerView: RecyclerView?
    val contentView: ViewGroup?
    val handler: Handler
    val fragManager: FragmentManager?

    fun initRecyclerView(selectorAdapter: InfiniteBaseSelectorAdapter<Any>) {
        val linearLayoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.run {
            layoutManager = linearLayoutManager
            adapter = selectorAdapter
            // Expand the infinite adapter when scrolling close to either end
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val firstVisiblePosition: Int = linearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition: Int = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: with 40 items in uiData and THRESHOLD 5, realDataLimit is 35, so
                    // the end expands once the last visible position reaches 35.
                    val realDataLimit: Int = selectorAdapter.uiData.size - THRESHOLD

                    // The start check wins. When the list is short enough that both edges are
                    // near, only expandStart runs for that scroll event.
                    if (firstVisiblePosition <= THRESHOLD) {
                        selectorAdapter.expandStart()
                    } else if (lastVisiblePosition >= realDataLimit) {
                        selectorAdapter.expandEnd()
                    }
                }
            })
        }
    }

    fun animateItemGrowShrink(view: View, onAnimationEnded: (() -> Unit)? = null) {
        // Scales both axes from 1 to 1.2 and back to 1 over 300 ms. The callback runs from
        // onAnimationEnd, which also fires if the animator is cancelled.
        ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f)
        ).apply {
            duration = GROW_SHRINK_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    onAnimationEnded?.invoke()
                }
            })
            start()
        }
    }

    companion object {
        private const val GROW_SHRINK_DURATION = 300L
        const val THRESHOLD = 5
        const val DIALOG_APPEARING_DELAY = 300L
    }

}
