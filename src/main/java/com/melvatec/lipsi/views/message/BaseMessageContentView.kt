/*
 * Base view for message content: a FrameLayout that passes all three view constructors through and
 * requires each subclass to fill itself from one message model type through update.
 */
package com.melvatec.lipsi.views.message

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel

abstract class BaseMessageContentView<M : BaseMessageAdapterModel>
    : FrameLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    abstract fun update(message: M)
}
