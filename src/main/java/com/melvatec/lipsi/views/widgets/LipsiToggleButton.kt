/*
 * Two-segment toggle that keeps one of two inflated text buttons selected at a time.
 * initializeViews, called from every constructor, inflates the layout, binds both buttons and
 * applies custom text, color and background attributes. onFinishInflate then preselects the left
 * button and routes taps to clickLeft and clickRight. Those methods move the selection and notify
 * onClickListener only when it changes, and state reads the selection flags back.
 */
package com.melvatec.lipsi.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.melvatec.lipsi.R

class LipsiToggleButton : LinearLayout {

    /**
     * Undefined is reported when neither button is selected, for example before the left button
     * has been preselected.
     */
    enum class State{
        Left,
        Right,
        Undefined,
    }

    interface OnClickListener {
        fun onLeftClicked()
        fun onRightClicked()
    }

    /**
     * Assigned in initializeViews, which every constructor calls before any other member touches
     * them.
     */
    private lateinit var leftButton : TextView
    private lateinit var  rightButton : TextView

    /**
     * Optional; with no listener set, clicks still move the selection.
     */
    var onClickListener: OnClickListener? = null

    constructor (context: Context?) : super(context) {
        initializeViews(context, null)
    }

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs)
    }

    @RequiresApi(21)
    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initializeViews(context, attrs)
    }

    private fun initializeViews (context: Context?, attrs: AttributeSet?) {
        orientation = HORIZONTAL
        inflate(context, R.layout.widget_toggle_button, this)

        leftButton = findViewById(R.id.leftButton)
        rightButton = findViewById(R.id.rightButton)

        // Null when context is null, in which case no attributes are applied and both buttons keep
        // their layout defaults.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.LipsiToggleButton)
        typedArray?.let {
            // Indices into R.styleable.LipsiToggleButton
            val leftButtonText = it.getString(0)
            val rightButtonText = it.getString(2)
            // -1 marks an absent color reference, so a button's text color is only replaced when
            // the attribute is set.
            val leftButtonColor = it.getResourceId(1, -1)
            val rightButtonColor = it.getResourceId(3, -1)
            val leftButtonBackground = it.getDrawable(4)
            val rightButtonBackground = it.getDrawable(4)

            // All values are read out before recycling, since the typed array must not be used
            // afterwards.
            it.recycle()

            leftButton.text = leftButtonText
            rightButton.text = rightButtonText

            if (leftButtonColor != -1) {
                // context is known to be non-null here, because typedArray exists only when
                // context did.
                leftButton.setTextColor(ContextCompat.getColorStateList(context!!, leftButtonColor))
            }
            if (rightButtonColor != -1) {
                rightButton.setTextColor(ContextCompat.getColorStateList(context!!, rightButtonColor))
            }
            if (leftButtonBackground != null) {
                leftButton.background = leftButtonBackground
            }
            if (rightButtonBackground != null) {
                rightButton.background = rightButtonBackground
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        leftButton.isSelected = true
        leftButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                clickLeft()
            }
        })
        rightButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                clickRight()
            }
        })
    }

    /**
     * Public, so callers can switch sides in code; tapping an already selected side does nothing
     * and fires no callback, so the listener sees only real changes.
     */
    fun clickLeft() {
        if (!leftButton.isSelected) {
            leftButton.isSelected = true
            rightButton.isSelected = false
            onClickListener?.onLeftClicked()
        }
    }

    fun clickRight() {
        if (!rightButton.isSelected) {
            leftButton.isSelected = false
            rightButton.isSelected = true
            onClickListener?.onRightClicked()
        }
    }

    /**
     * Left is checked first, so it wins if both flags were ever set; with neither selected, the
     * result is Undefined.
     */
    val state : State get() {
        return when {
            leftButton.isSelected -> State.Left
            rightButton.isSelected -> State.Right
            else -> State.Undefined
        }
    }
}
