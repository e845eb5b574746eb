/*
 * Renders a mixed search-results list in which each ComprehensiveBean picks its own row type, and
 * onCreate maps each type code to a holder. Most holders build a fresh child adapter on every bind
 * and load one of the bean's lists into a nested RecyclerView: gameTopList, typeTopList, gameList,
 * typeList or collectList. That nested RecyclerView has nested scrolling off and no footer. The
 * classification and collection rows also post RxBus message 10014 with a section number when
 * "more" is tapped, so whatever subscribes to that message decides what happens next.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import bus.RxBus
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.holder.SearchGameViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.ComprehensiveBean
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ItemSearchMultiClassifyCollectBinding
import com.a3733.gamebox.databinding.ItemSearchMultiList2Binding
import com.a3733.gamebox.databinding.ItemSearchMultiListBinding
import com.a3733.gamebox.databinding.ItemSearchTextBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SearchComprehensiveAdapter(activity: Activity) :
    BaseVBAdapter<ComprehensiveBean>(activity) {

    override fun getItemViewType(position: Int, item: ComprehensiveBean?): Int {
        // A null item falls back to the base class's view type, and so does a null getViewType()
        // result.
        return item?.getViewType() ?: super.getItemViewType(position, item)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Codes 2 and 3 share one layout, and codes 4 and 5 share another. Any code not listed,
        // including the base fallback, renders as a GameHolder game list.
        return when (viewType) {

            1 -> GameTopHolder(
                getBinding(
                    parent,
                    R.layout.item_search_multi_list
                )
            )
            2 -> TopClassifyHolder(
                getBinding(
                    parent,
                    R.layout.item_search_multi_list2
                )
            )
            3 -> GameHolder(
                getBinding(
                    parent,
                    R.layout.item_search_multi_list2
                )
            )
            4 -> ClassifyHolder(
                getBinding(
                    parent,
                    R.layout.item_search_multi_classify_collect
                )
            )
            5 -> CollectHolder(
                getBinding(
                    parent,
                    R.layout.item_search_multi_classify_collect
                )
            )
            // Plain text row showing the item's empty message
            -3 -> SearchTextHolder(getBinding(parent, R.layout.item_search_text))
            // The holder receives this adapter as its second argument.
            6 -> SearchGameViewHolder(
                getBinding(
                    parent,
                    R.layout.item_up_search_list
                ),
                this
            )
            else -> GameHolder(
                getBinding(
                    parent,
                    R.layout.item_search_multi_list2
                )
            )
        }
    }

    inner class TopClassifyHolder(val binding: ItemSearchMultiList2Binding) :
        HMBaseViewHolder(binding.root) {

        /**
         * A new child adapter is created on each bind, so a recycled row never shows the previous
         * position's list. Nested scrolling is off so that the outer list does the scrolling.
         */
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val adapter = ComprehensiveTopClassifyAdapter(activity)
            binding.mRecyclerView.apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(activity)
                this.adapter = adapter
            }
            adapter.setEnableFooter(false)
            // typeTopList feeds a vertical list, unlike the two-column grids used by the
            // classification and collection rows.
            adapter.addItems(item.typeTopList, true)
        }
    }

    inner class GameHolder(val binding: ItemSearchMultiList2Binding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val adapter = UpGameSearchListAdapter(activity)
            binding.mRecyclerView.apply {
                // Only this game list turns clipToPadding off, so its items can draw into the
                // RecyclerView's padding area.
                clipToPadding = false
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(activity)
                this.adapter = adapter
            }
            adapter.setEnableFooter(false)
            adapter.addItems(item.gameList, true)
        }
    }

    inner class GameTopHolder(val binding: ItemSearchMultiListBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val adapter = UpGameSearchListAdapter(activity)
            binding.mRecyclerView.apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(activity)
                this.adapter = adapter
            }
            adapter.setEnableFooter(false)
            // Same setup as GameHolder, but it uses the single-list layout and the bean's
            // gameTopList instead of gameList.
            adapter.addItems(item.gameTopList, true)
        }
    }

    inner class CollectHolder(val binding: ItemSearchMultiClassifyCollectBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title

            binding.tvTitle2.text = "- 相关合集"
            val adapter = MoreCollectAdapter(activity)
            binding.mRecyclerView.apply {
                // Holders are reused, so the old spacing decoration is removed before a new one is
                // added. Without this, each rebind would stack another 9dp gap on top of the last,
                // assuming this is the only decoration the RecyclerView gets.
                if (itemDecorationCount > 0) removeItemDecorationAt(0)
                addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(9f), false))
                // Padding is set in dp through DensityUtil while the spacing uses DensityUtil; with
                // two columns, 18dp sides and 9dp gaps frame the grid.
                setPadding(
                    DensityUtil.dp2px(18f),
                    DensityUtil.dp2px(10f),
                    DensityUtil.dp2px(18f),
                    DensityUtil.dp2px(10f)
                )
                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(activity, 2)
                this.adapter = adapter
            }
            adapter.setEnableFooter(false)
            // The grid is filled with collectList, two items per row.
            adapter.addItems(item.collectList, true)

            // Posts event 10014 with section 3 (collections) when "more" is tapped
            RxView.clicks(binding.tvMore)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // throttleFirst lets the first tap through and ignores taps for the next 1000
                    // ms. For example, taps at 0, 400 and 1200 ms post the message twice.
                    RxBus.getDefault().post(
                        RxBusBaseMessage(
                            10014,
                            3
                        )
                    )
                }
        }
    }

    inner class ClassifyHolder(val binding: ItemSearchMultiClassifyCollectBinding) :
        HMBaseViewHolder(binding.root) {

        /**
         * Mirrors CollectHolder step for step: same layout, padding, decoration and two-column
         * grid. It differs only in using ComprehensiveClassifyAdapter, typeList and section 2.
         */
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title

            binding.tvTitle2.text = "- 相关分类"
            val adapter = ComprehensiveClassifyAdapter(activity)
            binding.mRecyclerView.apply {
                if (itemDecorationCount > 0) removeItemDecorationAt(0)
                addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(9f), false))
                setPadding(
                    DensityUtil.dp2px(18f),
                    DensityUtil.dp2px(10f),
                    DensityUtil.dp2px(18f),
                    DensityUtil.dp2px(10f)
                )

                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(activity, 2)
                this.adapter = adapter
            }
            adapter.setEnableFooter(false)
            adapter.addItems(item.typeList, true)

            // Posts event 10014 with section 2 (classifications) when "more" is tapped
            RxView.clicks(binding.tvMore)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The same 1000 ms throttle applies here, so rapid double taps post only one
                    // message.
                    RxBus.getDefault().post(
                        RxBusBaseMessage(
                            10014,
                            2
                        )
                    )
                }
        }
    }

    inner class SearchTextHolder(val binding: ItemSearchTextBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // Only emptyMsg is shown; the bean's title and lists are not used by this row.
            binding.tvTitle.text = item.emptyMsg
        }
    }
}
