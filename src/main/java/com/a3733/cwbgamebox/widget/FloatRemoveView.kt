/*
 * Acts as a drop target at the bottom of the screen for removing a dragged floating element.
 * refreshRect computes a target rectangle from the screen size once the view is posted, and again
 * on each configuration change. check takes a touch point, tints the icon and label with a
 * highlight colour while the point is inside and reports whether it was.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.databinding.ViewFloatRemoveBinding
import util.DensityUtil
import com.blankj.utilcode.util.ScreenUtils

class FloatRemoveView : BaseView {

    val binding = ViewFloatRemoveBinding.inflate(LayoutInflater.from(getContext()))
    /**
     * Uses screen coordinates, since updateRect builds it from the screen's width and height
     * rather than the view's own bounds.
     */
    var rect = RectF()

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        refreshRect()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        refreshRect()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
        refreshRect()
    }

    /**
     * x and y must be in the same screen coordinates as rect; a point outside turns both views
     * back to white.
     */
    fun check(x: Float, y: Float): Boolean {
        val contain = rect.contains(x, y)
        binding.ivRemove.setColorFilter(if (contain) Color.parseColor("#fe6600") else Color.WHITE)
        binding.tvRemove.setTextColor(if (contain) Color.parseColor("#fe6600") else Color.WHITE)
        return contain
    }

    fun refreshRect() {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // The screen size is read now, but the rect is only updated on a later message-queue pass.
        post { updateRect(this, screenWidth, screenHeight) }
    }

    /**
     * A rotation changes the screen size, so the target area is recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        refreshRect()
    }

    companion object {

        /**
         * A box 200 dp wide and 170 dp tall, centred horizontally and resting on the bottom edge.
         * Example: width 1080, with 200 dp equal to 600 px, gives left 240 and right 840.
         */
        fun updateRect(v: FloatRemoveView, width: Int, height: Int) {
            v.rect.left = (width - DensityUtil.dp2px(200f)) / 2f
            v.rect.top = (height - DensityUtil.dp2px(170f)).toFloat()
            v.rect.right = (width + DensityUtil.dp2px(200f)) / 2f
            v.rect.bottom = height.toFloat()
        }
    }
}
