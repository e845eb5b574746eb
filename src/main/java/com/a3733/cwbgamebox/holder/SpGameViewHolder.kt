/*
 * Binds a home-index game row by passing the DataBean's game to UpGameListAdapter's bindGameItem
 * and bindTitleInfo. It then restyles the shared layout with a 15sp name, a white background and
 * fixed margins.
 */
package com.a3733.cwbgamebox.holder

import android.app.Activity
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.databinding.ItemUpGameListBinding
import com.juliang.yzb.R
import util.DensityUtil
import util.ViewUtils

class SpGameViewHolder(
    val binding: ItemUpGameListBinding,
    adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean?>(binding.root, adapter as HMBaseAdapter<DataBean?>?) {

    override fun onBindData(bean: DataBean?, position: Int) {
        bean?.let {
            val game = bean.game
            game?.let {
                // The row position is written into the game as its section_id, so position 7
                // becomes "7".
                game.section_id = position.toString()

                // When isShowBtn is true the flag after 80f is 0, and when it is false the flag is
                // 1.
                UpGameListAdapter.Companion.bindGameItem(
                    context as Activity, binding,
                    9, game, position,
                    80f, if (bean.isShowBtn) 0 else 1, true,
                )

                UpGameListAdapter.Companion.bindTitleInfo(binding, game)
            }
        }
        // Styling runs after the helpers and also for a null bean, so it overrides any matching
        // values they set.
        binding.tvName.setTextSize(15f)

        binding.clContent.setBackgroundResource(R.color.white)
        ViewUtils.setMargins(binding.clContent, DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f), 0)
        ViewUtils.setMargins(binding.ivIcon, DensityUtil.dp2px(12f), DensityUtil.dp2px(10f), 0, DensityUtil.dp2px(10f))
        ViewUtils.setMarginRight(binding.llDownload, DensityUtil.dp2px(12f))

    }
}
