/*
 * Draws the left-hand category column, where each row shows a category's icon and name, and the
 * row at selectItem is drawn as selected with a visible indicator and a white background. The
 * first row and the rows next to the selected one get a grey drawable with a 12dp radius in one or
 * two of its corner arguments, so a row's shape depends on where the selection sits. Tapping a row
 * or calling setSelectedPosition moves selectItem and redraws every row, because the neighbours'
 * backgrounds change too. onSelectListener is called only after a tap.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import util.DensityUtil
import app.promo.DrawableUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemSecondClassifyDrawLeftBinding
import com.juliang.yzb.R

class SecondClassifyDrawLeftAdapter(activity: Activity) :
    BaseVBAdapter<BeanClassifyCateAll.Category>(activity) {
    /**
     * Called after a tap with the tapped index and its category, once selectItem has already moved
     * and a full redraw was requested; setSelectedPosition does not call it.
     */
    var onSelectListener: ((position: Int, data: BeanClassifyCateAll.Category) -> Unit)? = null
    /**
     * Sets the selection from code and redraws all rows, because the old and new selection and
     * their neighbours all change background. There is no range check: with an index outside the
     * list no row is drawn as selected, but the corner rules below still use it.
     */
    fun setSelectedPosition(position: Int) {
        selectItem = position
        notifyDataSetChanged()
    }

    /**
     * Index of the selected row. It starts at 0, so the first category is selected until changed,
     * and every bind reads it, so all rows must be rebound after it changes.
     */
    var selectItem = 0 //标记选中的哪个item
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding<ItemSecondClassifyDrawLeftBinding>(
                parent,
                R.layout.item_second_classify_draw_left
            ) as ItemSecondClassifyDrawLeftBinding
        )
    }

    inner class ItemHolder(binding: ItemSecondClassifyDrawLeftBinding) :
        HMBaseViewHolder(binding.root) {
        val binding: ItemSecondClassifyDrawLeftBinding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            val bean = getItem(position) as BeanClassifyCateAll.Category
            // Selected rows use selected_img and others use not_selected_img; an empty URL sets a
            // transparent color instead, so a recycled view does not keep an earlier row's icon.
            if (position == selectItem) {
                //选中状态的图标
                if (!TextUtils.isEmpty(bean.selected_img))
                    ImageLoader.load(activity, bean.selected_img, binding.ivIcon, 0)
                else
                    binding.ivIcon.setImageResource(R.color.transparent)
                binding.indicatorView.visibility = View.VISIBLE
                binding.root.setBackgroundResource(R.color.white)
            } else {
                //正常状态的图标
                if (!TextUtils.isEmpty(bean.not_selected_img))
                    ImageLoader.load(activity, bean.not_selected_img, binding.ivIcon, 0)
                else
                    binding.ivIcon.setImageResource(R.color.transparent)
                binding.indicatorView.visibility = View.GONE
                binding.root.setBackgroundResource(R.color.transparent)
            }

            // The background rules below replace the one just set. If building a drawable throws,
            // the exception is printed and the row keeps the plain white or transparent background
            // from above.
            try {
                // First row selected: row 1 gets the drawable with 12dp in the third radius
                // argument, and every later row gets a flat grey rect. With 5 rows: 0 white, 1
                // cornered, 2 to 4 flat.
                if (selectItem == 0) {
                    when (position) {
                        0 -> {
                            binding.root.setBackgroundResource(R.color.white)
                        }
                        1 -> {
                            val separateBgRightTop = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat(),
                                0f
                            )
                            binding.root.background = separateBgRightTop
                        }
                        else -> {
                            val unSelectBg = DrawableUtils.createRoundRect(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f
                            )
                            binding.root.background = unSelectBg
                        }
                    }
                } else if (selectItem == 1) {
                    //后续部分处理
                    if (position != selectItem) {
                        // Row 0 sits directly above the selected row 1 and is also the first row,
                        // so it gets 12dp in both the third and fourth radius arguments, while row
                        // 2 gets only the third.
                        if (position == 0) {
                            val separateBgRightTop = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat(),
                                DensityUtil.dp2px(12f).toFloat()
                            )
                            binding.root.background = separateBgRightTop
                        } else if (position == selectItem + 1) {
                            val separateBgRightTop = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat(),
                                0f
                            )
                            binding.root.background = separateBgRightTop
                        } else {
                            //其它位置
                            val unSelectBg = DrawableUtils.createRoundRect(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f
                            )
                            binding.root.background = unSelectBg
                        }
                    } else {
                        binding.root.setBackgroundResource(R.color.white)
                    }
                } else if (selectItem == itemCount - 1) {
                    //前面部分处理
                    if (position != selectItem) {
                        // Selection on the last row, with at least three rows because selectItem 0
                        // and 1 are caught above: row 0 takes the third-argument corner and the
                        // row just above the selection takes the fourth. With 4 rows and
                        // selectItem 3: row 0 third-argument corner, row 1 flat, row 2
                        // fourth-argument corner, row 3 white.
                        if (position == 0) {
                            val separateBgRightTop = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat(),
                                0f
                            )
                            binding.root.background = separateBgRightTop
                        } else if (position == selectItem - 1) {
                            val separateBgRightBottom = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat()
                            )
                            binding.root.background = separateBgRightBottom
                        } else {
                            val unSelectBg = DrawableUtils.createRoundRect(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f
                            )
                            binding.root.background = unSelectBg
                        }
                    } else {
                        binding.root.setBackgroundResource(R.color.white)
                    }
                } else {
                    //中间部分处理
                    if (position != selectItem) {
                        // Selection in the middle: row 0 always takes the third-argument corner,
                        // and the rows directly above and below the selection take the fourth- and
                        // third-argument corners. With selectItem 2: row 0 third-argument, row 1
                        // fourth-argument, row 2 white, row 3 third-argument, later rows flat.
                        if (position == 0) {
                            //第一个处理
                            val separateBgRightTop = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat(),
                                0f
                            )
                            binding.root.background = separateBgRightTop
                        } else if (position == selectItem - 1) {
                            val separateBgRightBottom = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat()
                            )
                            binding.root.background = separateBgRightBottom
                        } else if (position == selectItem + 1) {
                            val separateBgRightTop = DrawableUtils.createCornerDrawable(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f,
                                0f,
                                DensityUtil.dp2px(12f).toFloat(),
                                0f
                            )
                            binding.root.background = separateBgRightTop
                        } else {
                            //其它位置
                            val unSelectBg = DrawableUtils.createRoundRect(
                                activity.resources.getColor(R.color.ysf_grey_F9F9F9),
                                0f
                            )
                            binding.root.background = unSelectBg
                        }
                    } else {
                        binding.root.setBackgroundResource(R.color.white)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The title color uses the same selected check as the icon.
            binding.tvTitle.setTextColor(
                if (position == selectItem) activity.resources.getColor(
                    R.color.color_111111
                ) else activity.resources.getColor(R.color.color_c0)
            )
            binding.tvTitle.text = bean.name
            // position is captured when the row is bound, and every click calls
            // notifyDataSetChanged, so the listeners are rebound with fresh positions. The tapped
            // row becomes selected, all rows redraw for the new corner layout, and then the
            // listener gets the index and category.
            binding.root.setOnClickListener { v: View ->
                selectItem = position
                notifyDataSetChanged()
                if (onSelectListener != null) {
                    onSelectListener!!.invoke(position, bean)
                }
            }
        }
    }
}
