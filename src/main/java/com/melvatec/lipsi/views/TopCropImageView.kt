/*
 * An image view that draws its drawable through a scale-only matrix, so the image fills the padded
 * area and any excess is cut off at the right or bottom. The matrix is recomputed on each frame
 * change and each layout pass.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView : AppCompatImageView {
    constructor(context: Context?) : super(context){
        scaleType = ImageView.ScaleType.MATRIX
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        scaleType = ImageView.ScaleType.MATRIX
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        scaleType = ImageView.ScaleType.MATRIX
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        recomputeImgMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // This runs before super.setFrame, so width and height here are still the old size; the
        // later onLayout pass recomputes with the new size.
        recomputeImgMatrix()
        return super.setFrame(l, t, r, b)
    }

    // Scales the drawable to cover the view, keeping its top-left corner anchored
    private fun recomputeImgMatrix() {
        val matrix = imageMatrix
        val scale: Float
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        val currentDrawable = drawable ?: return
        val drawableWidth = currentDrawable.intrinsicWidth
        val drawableHeight = currentDrawable.intrinsicHeight

        // Compares aspect ratios without division. A 200x100 drawable in a 300x300 area gives
        // 60000 > 30000, so scale 3 fits the height and the 600-wide image is cropped at the
        // right.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = viewHeight.toFloat() / drawableHeight.toFloat()
        } else {
            scale = viewWidth.toFloat() / drawableWidth.toFloat()
        }
        matrix.setScale(scale, scale)
        imageMatrix = matrix
    }
}
