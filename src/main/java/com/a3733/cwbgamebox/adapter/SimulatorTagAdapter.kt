/*
 * Scatters tags across the screen by giving each one a random left margin, then reveals them with
 * an animation once all of them are placed. Each bind hides the tag. A tag with no stored margin
 * is posted to run after layout, when its width is known, and placeTag then draws a margin, stores
 * it on the bean and counts it. When the count reaches the item count, isShow is set and
 * loadFinish is called. addItems resets both, so a new list stays hidden until it is placed again.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import util.ViewUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemSimulatorTagBinding
import com.juliang.yzb.R
import util.DensityUtil
import com.blankj.utilcode.util.ScreenUtils
import kotlin.random.Random

class SimulatorTagAdapter(val activity: Activity, val loadFinish: () -> Unit) :
    SelectAdapter<SimulatorConfigBean.SimulatorTagBean>(activity) {
    /**
     * Counts the tags placed since the list was last set. placeTag compares it with itemCount.
     */
    var loadCount: Int = 0
    /**
     * Until every tag is placed, a bound tag that already has a stored margin stays invisible.
     */
    var isShow: Boolean = false

    override fun addItems(
        items: MutableList<SimulatorConfigBean.SimulatorTagBean>?,
        clear: Boolean,
    ) {
        loadCount = 0
        isShow = false
        super.addItems(items, clear)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val itemBinding: ItemSimulatorTagBinding = DataBindingUtil.inflate(activity.layoutInflater,
            R.layout.item_simulator_tag,
            parent,
            false)
        return ItemHolder(itemBinding)
    }

    fun showWithAnimation(view: TextView) {
        view.animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_simulator_danmu_show)
        view.visibility = View.VISIBLE
    }


    inner class ItemHolder(val binding: ItemSimulatorTagBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)

            binding.tvContent.text = bean.content
            binding.tvContent.isSelected = bean.isSelected
            // Every bind starts with the tag invisible, so it never appears before its margin is
            // applied.
            binding.tvContent.visibility = View.INVISIBLE

            // A margin of 0 means the tag has not been placed yet; wait for its width to be measured
            if (bean.margin == 0) {
                binding.tvContent.post {
                    placeTag(this, bean, this@SimulatorTagAdapter)
                }
            } else {
                if (isShow) {
                    ViewUtils.setMarginLeft(binding.tvContent, bean.margin)
                    showWithAnimation(binding.tvContent)
                } else {
                    binding.tvContent.visibility = View.INVISIBLE
                }
            }
        }

    }

    private fun placeTag(
        holder: ItemHolder, bean: SimulatorConfigBean.SimulatorTagBean,
        adapter: SimulatorTagAdapter,
    ) {
        // For example, a 1080 px screen at 3x density (40 dp is 120 px) with a 300 px tag gives a
        // margin of 660, so the offset falls in 0 to 659.
        val margin: Int = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40f)
                - holder.binding.tvContent.width)
        // The offset is drawn from 0 until margin. When margin is 0 or less, as when the tag is
        // wider than the space left, the offset is 0.
        val nextInt = Random.nextInt(margin.coerceAtLeast(1))
        bean.margin = nextInt

        ViewUtils.setMarginLeft(holder.binding.tvContent, nextInt)

        // Once every tag has been placed, show them all and notify the caller
        adapter.loadCount++
        if (adapter.loadCount >= adapter.itemCount) {
            adapter.isShow = true
            adapter.loadFinish()
        }
    }

}
