/*
 * Shows a game's tool box entries in a list, loaded for the game id given through the fragment
 * arguments. newInstance stores the id, initData reads it back, and onViewCreated sets up the
 * list. When paddingViewHeight is non-zero, onViewCreated loads at once; otherwise
 * isAutoRefreshFirstTime returns true. Each successful load replaces the items on page 1 and
 * appends on later pages, and then page advances. Video playback held by the adapter is released
 * when the fragment is hidden after its first show, and when its view is destroyed.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi

import util.DensityUtil


import app.promo.RecyclerViewStyler

import com.a3733.cwbgamebox.adapter.GameDetailToolBoxAdapter
import com.a3733.cwbgamebox.bean.JBeanToolBoxIndex
import com.a3733.cwbgamebox.bean.ToolBoxBean
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

class GameDetailToolBoxFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    private lateinit var gameId: String
    /**
     * Must be set before onViewCreated runs to take effect, because onViewCreated and
     * isAutoRefreshFirstTime both read it.
     */
    var paddingViewHeight = 0
    private lateinit var mAdapter: GameDetailToolBoxAdapter

    companion object {
        fun newInstance(gameId: String): GameDetailToolBoxFragment {
            val fragment = GameDetailToolBoxFragment()
            val bundle = Bundle()
            // The key must match the one read in initData.
            bundle.putString("game_id", gameId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun initData() {
        super.initData()
        // A missing argument becomes the text "null" through the nullable toString, so gameId is
        // always initialised before any load.
        gameId = arguments?.getString("game_id").toString()
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRecycler()
        // A non-zero paddingViewHeight reserves space above the list and starts loading right away
        if (paddingViewHeight == 0) {
            binding.paddingView.visibility = View.GONE
        } else {
            binding.paddingView.visibility = View.VISIBLE
            binding.paddingView.layoutParams.height = paddingViewHeight
            onRefresh()
        }
    }

    override fun isAutoRefreshFirstTime(): Boolean {
        // True exactly when onViewCreated did not already call onRefresh itself.
        return paddingViewHeight == 0
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Skips the first-show callback, so only a later hide stops playback.
        if (!isFirstShown && !isShown) {
            releaseVideo()
        }
    }

    override fun onDestroyView() {
        releaseVideo()
        super.onDestroyView()
    }

    fun initRecycler() {
        rootView.setBackgroundResource(R.color.color_F7F8FA)
        recyclerView.setPadding(0, DensityUtil.dp2px(18f), 0, DensityUtil.dp2px(8f))
        // Lets items scroll through the 18dp top padding and the 8dp bottom padding instead of
        // being clipped at them.
        recyclerView.clipToPadding = false

        recyclerView.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(18f), 0, false))
        mAdapter = GameDetailToolBoxAdapter(mActivity)
        recyclerView.adapter = mAdapter
        RecyclerViewStyler.style(mActivity, recyclerView)
        JCVideoPlayer.setSaveProgress(false)
    }

    fun releaseVideo() {
        // initRecycler must have run first; otherwise the lateinit adapter throws.
        mAdapter.releaseVideo()
    }

    override fun onRefresh() {
        page = 1
        loadToolBox()
    }

    override fun onLoadMore() {
        loadToolBox()
    }

    fun loadToolBox() {
        GameApi.getInstance().getToolBox(mActivity, gameId, object : ApiCallback<JBeanToolBoxIndex>() {
            override fun onOk(bean: JBeanToolBoxIndex?) {
                val list: List<ToolBoxBean>? = bean?.data?.toolBoxList
                // page is not sent to the API and only chooses between replacing (page 1) and
                // appending. For example, a refresh sets page to 1, the result replaces the list,
                // page becomes 2, and a later load appends.
                mAdapter.addItems(list, page == 1)
                recyclerView.onOk(false, null)
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
