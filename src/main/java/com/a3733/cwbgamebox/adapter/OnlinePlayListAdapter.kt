/*
 * Extends UpIndexItemAdapter with three view types of its own and passes every other view type to
 * the parent's onCreate. View type -100 gets a title bar holder, -101 gets a bottom bar that is
 * hidden, and 18 gets a game row that reuses UpGameListAdapter's static binders. The title bar
 * reuses UpIndexItemAdapter.bindHeader and then sets its own margins.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.fragment.app.Fragment
import util.ViewUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.holder.SpBottomViewHolder
import com.a3733.cwbgamebox.holder.SpTitleViewHolder
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemUpGameListBinding
import com.a3733.gamebox.databinding.LayoutUpIndexBottomBinding
import com.a3733.gamebox.databinding.LayoutUpIndexTopBinding
import com.juliang.yzb.R
import util.DensityUtil

class OnlinePlayListAdapter : UpIndexItemAdapter {

    constructor(activity: Activity) : super(activity)

    constructor(activity: Activity, fragment: Fragment? = null) : super(activity, fragment)

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when(viewType) {
            -100 -> TitleBarHolder(getBinding<LayoutUpIndexTopBinding>(parent, R.layout.layout_up_index_top))
            -101 -> BottomBarHolder(getBinding<LayoutUpIndexBottomBinding>(parent, R.layout.layout_up_index_bottom))
            18 -> GameHolder(getBinding<ItemUpGameListBinding>(parent, R.layout.item_up_game_list))
            else -> return super.onCreate(parent, viewType)
        }
    }

    inner class TitleBarHolder(@NonNull binding: LayoutUpIndexTopBinding) :
        SpTitleViewHolder(binding, changeMoreListener, isHomeTab, this@OnlinePlayListAdapter) {
        override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
            // bindHeader runs only for a non-null bean, but the visibility below is set either
            // way, so a null bean or a blank headerTitle hides llTop.
            bean?.let { UpIndexItemAdapter.bindHeader(activity, it, binding, changeMoreListener, isHomeTab) }

            val show = !bean?.headerTitle.isNullOrEmpty()
            binding.llTop.visibility = if (show) View.VISIBLE else View.GONE
            // Fixed 18 dp side margins are applied on every bind, replacing whatever the layout
            // set.
            ViewUtils.setMarginLeft(binding.llTitle, DensityUtil.dp2px(18f))
            ViewUtils.setMarginRight(binding.tvArrowMore, DensityUtil.dp2px(18f))
        }
    }

    inner class BottomBarHolder(@NonNull binding: LayoutUpIndexBottomBinding) :
        SpBottomViewHolder(binding, this@OnlinePlayListAdapter) {
        override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
            // The bottom bar is never shown: each bind hides it and sets its layout height to
            // zero.
            itemView.visibility = View.GONE
            val lp = itemView.getLayoutParams()
            lp.height = 0
        }
    }

    inner class GameHolder(@NonNull val binding: ItemUpGameListBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            item?.let {
                val game = item.game
                game?.let {
                    // A row whose item or game is null is left as it was last bound. The last
                    // argument maps isShowBtn true to 0 and false to 1.
                    UpGameListAdapter.bindGameItem(activity, binding, 0, game, position, 68f, if (item.isShowBtn) 0 else 1)
                    UpGameListAdapter.bindTitleInfo(binding, game)
                }
            }
        }
    }
}
