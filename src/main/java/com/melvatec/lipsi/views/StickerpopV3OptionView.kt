/*
 * Renders one purchase option in either of two layouts, with an optional top label image. setup
 * writes the model's text into both layouts at once, so changing style afterwards shows the other
 * layout without calling setup again. The style and labelEnabled setters keep the layouts'
 * visibility in step with the stored value.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

class StickerpopV3OptionView : FrameLayout {

    var model: SubscriptionOptionUIModel? = null
    enum class OptionStyle{ STYLE1, STYLE2 }

    constructor(context: Context) : super(context){
        inflate(getContext(), R.layout.lipsi_stickerpop_v3_option_view, this)
        // Assigned here instead of relying on the property initializers, because an initializer
        // sets the backing field without running the setter, so the layout visibilities would not
        // be applied after inflation.
        style = OptionStyle.STYLE1
        labelEnabled = false
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.lipsi_stickerpop_v3_option_view, this)
        style = OptionStyle.STYLE1
        labelEnabled = false
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.lipsi_stickerpop_v3_option_view, this)
        style = OptionStyle.STYLE1
        labelEnabled = false
    }

    fun setup(model: SubscriptionOptionUIModel?){
        this.model = model
        // A null model clears the stored model but leaves the text views showing whatever was set
        // before.
        model?.let{
            findViewById<TextView>(R.id.optionStyle1PriceTextView).text = it.price
            findViewById<TextView>(R.id.optionStyle1TimeTextView).text = it.time

            findViewById<TextView>(R.id.optionStyle2TitleFirstLineTextView).text = it.titleFirstLine
            findViewById<TextView>(R.id.optionStyle2TitleSecondLineTextView).text = it.titleSecondLine
            findViewById<TextView>(R.id.optionStyle2SubtitleTextView).text = it.subtitle
        }
    }

    var style: OptionStyle = OptionStyle.STYLE1
        set(value) {
            field = value
            // After any assignment exactly one of the two layouts is visible; the hidden one is
            // GONE, so it takes no space.
            if (value == OptionStyle.STYLE1){
                findViewById<LinearLayout>(R.id.stickerpopV3OptionStyle1Layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.stickerpopV3OptionStyle2Layout).visibility = View.GONE
            }else if (value == OptionStyle.STYLE2){
                findViewById<LinearLayout>(R.id.stickerpopV3OptionStyle1Layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.stickerpopV3OptionStyle2Layout).visibility = View.VISIBLE
            }
        }

    var labelEnabled: Boolean = false
        set(value) {
            field = value
            if (value){
                findViewById<ImageView>(R.id.topLabelImageView).visibility = View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.topLabelImageView).visibility = View.GONE
            }
        }
}
