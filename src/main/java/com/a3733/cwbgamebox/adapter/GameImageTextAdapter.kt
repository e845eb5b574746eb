/*
 * Shows a list of games whose rows are filled entirely by UpGameListAdapter's shared helpers, so
 * this adapter holds no layout logic of its own. Each bind first runs the general game item
 * binding and then the title binding.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemGameImageAndTextBinding
import com.juliang.yzb.R

class GameImageTextAdapter(mActivity: Activity) : BaseVBAdapter<BeanGame>(mActivity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemGameImageAndTextBinding = getBinding(parent, R.layout.item_game_image_and_text)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemGameImageAndTextBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // The item is passed to both helpers as it is returned, with no check of its own.
            val game = getItem(position)
            // The 0, 0f, 0 and true arguments are the same for every row here.
            UpGameListAdapter.bindGameItem(activity,
                binding,
                0,
                game,
                position,
                0f,
                0,
                true)

            // Title info is bound after bindGameItem so the title is not overwritten by the
            // generic item binding.
            UpGameListAdapter.bindTitleInfo(binding, game)
        }

    }

}
