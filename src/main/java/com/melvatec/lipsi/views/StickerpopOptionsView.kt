/*
 * Groups three purchase option views, reports taps on them by index, and fills them from
 * subscription option models. Each constructor inflates the layout and attaches click handlers
 * that pass 0, 1 or 2 for the first, second and third option. updatedPurchaseButtons configures
 * all three at once: the middle one gets the second style and its top label, while the outer two
 * use the first style.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

class StickerpopOptionsView : FrameLayout {

    constructor(context: Context) : super(context){
        inflate(getContext(), R.layout.view_stickerpop_options, this)
        findViewById<StickerpopV3OptionView>(R.id.firstStickerpopOption).setOnClickListener{
            // The handler reads stickerpopClickedListener when the tap happens, so the listener
            // can be assigned after construction; while it is null, taps are ignored.
            stickerpopClickedListener?.onStickerpopClicked(0) }
        findViewById<StickerpopV3OptionView>(R.id.secondStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(1) }
        findViewById<StickerpopV3OptionView>(R.id.thirdStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(2) }
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.view_stickerpop_options, this)
        findViewById<StickerpopV3OptionView>(R.id.firstStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(0) }
        findViewById<StickerpopV3OptionView>(R.id.secondStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(1) }
        findViewById<StickerpopV3OptionView>(R.id.thirdStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(2) }
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.view_stickerpop_options, this)
        findViewById<StickerpopV3OptionView>(R.id.firstStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(0) }
        findViewById<StickerpopV3OptionView>(R.id.secondStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(1) }
        findViewById<StickerpopV3OptionView>(R.id.thirdStickerpopOption).setOnClickListener{
            stickerpopClickedListener?.onStickerpopClicked(2) }
    }

    /**
     * Its null initializer runs right after the super call and before any constructor body, so the
     * click handlers above never see it uninitialised.
     */
    var stickerpopClickedListener: StickerpopClickedListener? = null

    interface StickerpopClickedListener{
        fun onStickerpopClicked(index: Int)
    }

    fun updatedPurchaseButtons(models: ArrayList<SubscriptionOptionUIModel>){
        // Only a list of exactly three models is applied; any other size leaves every option as it
        // was, so a two-model list changes nothing.
        if (models.size == 3){
            findViewById<StickerpopV3OptionView>(R.id.firstStickerpopOption).setup(models.getOrNull(0))
            findViewById<StickerpopV3OptionView>(R.id.firstStickerpopOption).style = StickerpopV3OptionView.OptionStyle.STYLE1
            findViewById<StickerpopV3OptionView>(R.id.secondStickerpopOption).setup(models.getOrNull(1))
            findViewById<StickerpopV3OptionView>(R.id.secondStickerpopOption).style = StickerpopV3OptionView.OptionStyle.STYLE2
            // labelEnabled is only switched on here; the outer options keep the false value set by
            // their constructors.
            findViewById<StickerpopV3OptionView>(R.id.secondStickerpopOption).labelEnabled = true
            findViewById<StickerpopV3OptionView>(R.id.thirdStickerpopOption).setup(models.getOrNull(2))
            findViewById<StickerpopV3OptionView>(R.id.thirdStickerpopOption).style = StickerpopV3OptionView.OptionStyle.STYLE1
        }
    }
}
