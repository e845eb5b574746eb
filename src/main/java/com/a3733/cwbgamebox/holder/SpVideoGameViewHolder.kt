/*
 * Binds a home-page section card of games, choosing a row layout by how many games the section
 * holds. onBindData sets the title and which "more" control is visible. It then clears the game
 * row and restores the card's default title colour and background before passing the list to one
 * bind method. Each bind method inflates item bindings through the adapter, adds them to llGame,
 * fills them with UpGameListAdapter, and sets the row's margins. bindMultiGames reads tvMore's
 * visibility, so it relies on onBindData having set that first.
 */
package com.a3733.cwbgamebox.holder

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemSpVideoGameBinding
import com.a3733.gamebox.databinding.ItemSpVideoGameMoreBinding
import com.a3733.gamebox.databinding.ItemSpVideoGameTwoBinding
import com.a3733.gamebox.databinding.ItemUpGameListBinding
import com.juliang.yzb.R
import track.onTrackedClick
import util.DensityUtil
import util.ViewUtils

class SpVideoGameViewHolder(
    val binding: ItemSpVideoGameBinding,
    val adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<UpHomeSelectIndex.DataBean?>(binding.root, adapter) {

    /**
     * Recomputed from isShowBtn on every bind and passed to bindGameItem by the one- and two-game
     * layouts; the three-game and multi-game layouts pass 1 instead.
     */
    private var btnFlag = 0//0显示，1隐藏
    /**
     * Captured at construction, before any bind can change them, so that each later bind can undo
     * the single-game layout's title colour and background.
     */
    private val defaultTitleColors = binding.tvTitle.textColors
    private val defaultBackground = binding.cl.background

    override fun onBindData(e: UpHomeSelectIndex.DataBean?, position: Int) {
        e ?: return
        btnFlag = if (!e.isShowBtn) 1 else 0
        val gameList = e.gameList
        binding.tvTitle.text = e.headerTitle
        // With a non-zero actionCode, four or more games show tvMore, one to three show llMore,
        // and none hides both; actionCode 0 hides both. For example, two games with actionCode 5
        // show llMore only.
        if (e.actionCode != 0) {
            if (gameList.size >= 4) {
                binding.tvMore.visibility = View.VISIBLE
                binding.llMore.visibility = View.GONE
            } else if (gameList.size > 0) {
                binding.tvMore.visibility = View.GONE
                binding.llMore.visibility = View.VISIBLE
            } else {
                binding.tvMore.visibility = View.GONE
                binding.llMore.visibility = View.GONE
            }
        } else {
            binding.tvMore.visibility = View.GONE
            binding.llMore.visibility = View.GONE
        }

        // Both controls open the same action for this section, and only the visible one can be
        // tapped.
        binding.llMore.onTrackedClick(e.click_id, onClick = {
            UpIndexItemAdapter.openAction(activity, e)
        })
        binding.tvMore.onTrackedClick(e.click_id, onClick = {
            UpIndexItemAdapter.openAction(activity, e)
        })
        if (gameList.isNullOrEmpty()) {
            return
        }
        // Holders are reused, so children from the previous bind must be removed before new items
        // are added.
        binding.llGame.removeAllViews()
        binding.tvTitle.setTextColor(defaultTitleColors)
        binding.cl.background = defaultBackground
        // Any size above three goes to bindMultiGames.
        when (gameList.size) {
            1 -> {
                bindSingleGame(gameList)
            }

            2 -> {
                bindTwoGames(gameList)
            }

            3 -> {
                bindThreeGames(gameList)
            }

            else -> {
                bindMultiGames(gameList)
            }
        }
    }

    fun bindSingleGame(gameList: List<BeanGame>) {
        if (gameList.isEmpty()) return
        // The single-game layout changes the title colour and background; onBindData restores the
        // defaults before each layout is bound.
        binding.tvTitle.setTextColor(Color.parseColor("#2BBE88"))
        binding.cl.setBackgroundResource(R.drawable.ic_sp_video_game_one_bg)
        val beanGame = gameList[0]
        val item: ItemUpGameListBinding =
            adapter?.getBinding(
                binding.llGame,
                R.layout.item_up_game_list
            ) as ItemUpGameListBinding
        binding.llGame.addView(item.root)
        UpGameListAdapter.bindGameItem(
            context as Activity,
            item,
            0,
            beanGame,
            0,
            iconSize = 72f,
            btnFlag,
            isReport = true
        )
        UpGameListAdapter.bindTitleInfo(item, beanGame)
        // The icon's own margins are cleared, and the row gets 12dp on the sides and top with an
        // 18dp bottom.
        ViewUtils.setMargins(item.ivIcon, 0, 0, 0, 0)
        ViewUtils.setMargins(binding.llGame, DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), DensityUtil.dp2px(18f))
    }

    fun bindTwoGames(gameList: List<BeanGame>) {
        gameList.forEachIndexed { index, beanGame ->
            val item: ItemSpVideoGameTwoBinding =
                adapter?.getBinding(
                    binding.llGame,
                    R.layout.item_sp_video_game_two
                ) as ItemSpVideoGameTwoBinding
            val root: View = item.root
            binding.llGame.addView(root)
            // Zero width with weight 1 splits llGame's width equally between the items.
            root.layoutParams.width = 0
            (root.layoutParams as LinearLayout.LayoutParams).weight = 1f
            UpGameListAdapter.bindGameItem(
                context as Activity,
                item,
                0,
                beanGame,
                index,
                iconSize = 56f,
                btnFlag,
                isReport = true
            )
            UpGameListAdapter.bindTitleInfo(item, beanGame)
            // Adds a 12dp gap between neighbouring items, with none before the first.
            if (index > 0) {
                ViewUtils.setMarginLeft(root, DensityUtil.dp2px(12f))
            }

            // Every tag child is set to 15dp high. Plain TextViews get 9sp text and 3dp side
            // padding. Other tag views have their inner tv_text set to 9sp and, when tagged
            // "discount", get the ic_item_zhe image.
            for (i in 0 until item.layoutTag.childCount) {
                val tag = item.layoutTag.getChildAt(i)
                tag.layoutParams.height = DensityUtil.dp2px(15f)
                tag.requestLayout()
                if (tag is TextView) {
                    tag.textSize = 9f
                    tag.setPadding(DensityUtil.dp2px(3f), 0, DensityUtil.dp2px(3f), 0)
                } else {
                    tag.findViewById<TextView>(R.id.tv_text)?.textSize = 9f
                    if ("discount" == tag.tag) {
                        tag.findViewById<ImageView>(R.id.iv_discount)
                            .setImageResource(R.mipmap.ic_item_zhe)
                    }
                }
            }
        }
        // The two-game row uses a 16dp bottom margin.
        ViewUtils.setMargins(binding.llGame, DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), DensityUtil.dp2px(16f))
    }

    fun bindThreeGames(gameList: List<BeanGame>) {
        gameList.forEachIndexed { index, beanGame ->
            val item: ItemSpVideoGameMoreBinding =
                adapter?.getBinding(
                    binding.llGame,
                    R.layout.item_sp_video_game_more
                ) as ItemSpVideoGameMoreBinding
            val root: View = item.root
            binding.llGame.addView(root)
            root.layoutParams.width = 0
            (root.layoutParams as LinearLayout.LayoutParams).weight = 1f
            // Passes 1 in place of btnFlag, so isShowBtn has no effect on this layout.
            UpGameListAdapter.bindGameItem(
                context as Activity,
                item,
                0,
                beanGame,
                index,
                iconSize = 56f,
                1,
                isReport = true
            )
            UpGameListAdapter.bindTitleInfo(item, beanGame)
            if (index > 0) {
                ViewUtils.setMarginLeft(root, DensityUtil.dp2px(12f))
            }
        }
        // The three-game row uses the same equal split as the two-game row, with a 9dp bottom
        // margin.
        ViewUtils.setMargins(binding.llGame, DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), DensityUtil.dp2px(9f))
    }

    fun bindMultiGames(gameList: List<BeanGame>) {
        gameList.forEachIndexed { index, beanGame ->
            if (index < 4) {
                val item: ItemSpVideoGameMoreBinding =
                    adapter?.getBinding(
                        binding.llGame,
                        R.layout.item_sp_video_game_more
                    ) as ItemSpVideoGameMoreBinding
                // Items keep their own width here, and weighted spacers take the leftover space
                // instead.
                val rootMulti = item.root
                binding.llGame.addView(rootMulti)
                // The background image is hidden in this layout but left as is in the three-game
                // layout, which uses the same item binding.
                item.ivBg.visibility = View.GONE
                UpGameListAdapter.bindGameItem(
                    context as Activity,
                    item,
                    0,
                    beanGame,
                    index,
                    iconSize = 56f,
                    1,
                    isReport = true
                )
                UpGameListAdapter.bindTitleInfo(item, beanGame)
                // spacer between items; after the last shown item only when the "more" text is visible
                if (index < 3 || binding.tvMore.visibility == View.VISIBLE) {
                    // For example, with five games and tvMore visible, each of the four items is
                    // followed by a spacer. With tvMore gone, only three spacers are added, so the
                    // fourth item sits at the row's end.
                    val v = View(activity)
                    val params = LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.weight = 1f
                    binding.llGame.addView(v, params)
                }
            }
        }
        // The right margin is 6dp when tvMore is visible and otherwise 12dp, matching the left.
        ViewUtils.setMargins(binding.llGame, 
            DensityUtil.dp2px(12f),
            DensityUtil.dp2px(12f),
            if (binding.tvMore.visibility == View.VISIBLE) DensityUtil.dp2px(6f) else DensityUtil.dp2px(12f),
            DensityUtil.dp2px(10f)
        )
    }
}
