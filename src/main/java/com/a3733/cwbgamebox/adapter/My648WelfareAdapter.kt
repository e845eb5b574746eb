/*
 * Renders game rows for a welfare list inside a fragment. It reuses UpGameListAdapter's shared
 * title and game-item binders, then restyles the row's action button to read "去使用" in pink and
 * hides the count text. The fragment supplies the activity for BaseVBAdapter and the section name
 * stamped onto each game. Tapping a row opens the game's detail screen, at most once per 500 ms.
 */
package com.a3733.cwbgamebox.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import util.ViewUtils
import util.DensityUtil
import cn.luhaoming.libraries.base.BaseSensorsDataFragment
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.Item648WelfareBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class My648WelfareAdapter(val fragment: BaseSensorsDataFragment) : BaseVBAdapter<BeanGame>(fragment.mActivity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<Item648WelfareBinding>(parent, R.layout.item_648_welfare))
    }

    inner class ItemHolder(val binding: Item648WelfareBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            var item = getItem(position)

            item?.let { bean ->
                bean.section_name = fragment.fragmentName
                UpGameListAdapter.bindTitleInfo(binding, bean)

                UpGameListAdapter.bindGameItem(
                    activity,
                    binding,
                    0,
                    bean,
                    position,
                    72f,
                    1,
                )
                // Runs after bindGameItem, so the icon ends with this padding: 12 dp, 8 dp, 0 and
                // 8 dp, converted to pixels.
                ViewUtils.setPadding(
                    binding.gameView.ivIcon,
                    DensityUtil.dp2px(12f),
                    DensityUtil.dp2px(8f),
                    0,
                    DensityUtil.dp2px(8f)
                )
            }

            // These settings run after the shared binders and even when getItem returns null, so
            // they replace whatever button text, colour and count visibility those binders set.
            binding.tvNumber.visibility = View.GONE
            binding.tvBtn.text = "去使用"
            binding.tvBtn.setTextColor(Color.parseColor("#FF5F77"))
            binding.tvBtn.setBackgroundResource(R.drawable.shape_fff0f5_co30)
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    GameDetailActivity.start(activity, item)
                }
        }
    }
}
