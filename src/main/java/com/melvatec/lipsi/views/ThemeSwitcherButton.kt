/*
 * A round theme button: setup puts the theme's image in the circular view, and switch shows the
 * background circle when the button is selected and removes it otherwise. The shorter constructors
 * chain to the three-argument one with a null attribute set and style 0, so the layout is inflated
 * only once.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.melvatec.lipsi.R

import de.hdodenhof.circleimageview.CircleImageView

class ThemeSwitcherButton : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.lipsi_theme_switcher_button, this)
    }

    fun setup(switcherImage: Drawable?){
        findViewById<CircleImageView>(R.id.themeSwitcherImage).setImageDrawable(switcherImage)
    }

    fun switch(isSelected: Boolean){
        if (isSelected){
            findViewById<CircleImageView>(R.id.switcherBackground).visibility = View.VISIBLE
        }
        else{
            findViewById<CircleImageView>(R.id.switcherBackground).visibility = View.GONE
        }
    }
}
