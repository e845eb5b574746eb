/*
 * Shows the new-games screen as a tabbed activity with one page, a NewGameFilterReuseFragment
 * created with 0, under the activity's own title. init runs initView, which sets up the status
 * bar, hides the toolbar line and wires the three title-bar buttons. Back finishes the screen,
 * search opens SearchActivity, and the my-games button opens AppManagerActivity. Other screens
 * open it through the static start.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.view.View

import util.ActivityUtil
import util.DensityUtil
import util.ViewUtils

import app.promo.ClickHelper

import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.databinding.ActivityNewGameFilterBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.juliang.yzb.R

/**
 * 新游筛选页
 */
class NewGameFilterActivity : BaseVBTabActivity<ActivityNewGameFilterBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_new_game_filter

    override fun getActName(): String = "新游"

    /**
     * The page has to be added to pagerAdapter before setupViewPager, which then builds the pager
     * from the pages already added.
     */
    override fun initData() {
        // one page under the title bar: the new games with their filter tabs
        pagerAdapter.addItem(NewGameFilterReuseFragment.newInstance(0), actName)
        setupViewPager()
    }

    override fun init() {
        initView()
    }

    fun initView() {
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)

        // The title layout is pushed down by the status bar height so its buttons sit below the
        // status bar.
        val statusBarHeight = DensityUtil.getStatusBarHeight(resources)
        ViewUtils.setPaddingTop(binding.titleLayout, statusBarHeight)
        ClickHelper.setOnClick(binding.ivBack) { o -> onBackClick(o) }
        ClickHelper.setOnClick(binding.ivSearch) { o -> onSearchClick(o) }
        ClickHelper.setOnClick(binding.ivMineGame) { o -> onMineGameClick(o) }
    }

    private fun onBackClick(o: Any?) {
        finish()
    }

    private fun onSearchClick(o: Any?) {
        SearchActivity.start(mActivity, null)
    }

    private fun onMineGameClick(o: Any?) {
        AppManagerActivity.start(mActivity, 0, false, true)
    }

    companion object {
        /**
         * JvmStatic lets Java callers write NewGameFilterActivity.start(context) without going
         * through Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, NewGameFilterActivity::class.java)
            ActivityUtil.startActivity(context, intent)
        }
    }
}
