/*
 * Shows a game's full introduction text and, when the detail's extraInfo has information rows, a
 * list of those rows under a caller-given toolbar title. start packs the DataBean under "item" and
 * the title under "title". parseIntent reads them back before init and initToolbar use them.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import util.ActivityUtil
import com.a3733.cwbgamebox.adapter.CommonGameDetailInfoAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ActivityGameIntroBinding
import com.juliang.yzb.R
import app.promo.CollectionUtils
import util.DensityUtil

class GameIntroActivity :
    BaseVBActivity<ActivityGameIntroBinding>( ) {

    private var gameData: JBeanGameDetail.DataBean? = null
    /**
     * Empty until parseIntent runs. A missing extra becomes the text "null", because toString is
     * called on a null String?.
     */
    private var title: String  = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_game_intro
    }

    override fun parseIntent() {
        // Read with getSerializableExtra under the same key that start writes.
        gameData = intent?.getSerializableExtra("item") as JBeanGameDetail.DataBean?
        title = intent?.getStringExtra("title").toString()
    }

    @SuppressLint("CheckResult")
    protected override fun init() {
            binding.tvGameIntro.setText(gameData?.detail?.newstext)
        // The info list is shown only when extraInfo exists and its information list is non-empty;
        // otherwise the section is hidden.
        if (gameData?.extraInfo != null && !CollectionUtils.isEmpty(gameData?.extraInfo?.information)) {
            binding.llDetailInfo.visibility = View.VISIBLE
            // Throws if detail is null at this point, because the adapter is given a non-null
            // BeanGame.
            val mDataBean: BeanGame = gameData?.detail!!
            val mDetailInfoAdapter = CommonGameDetailInfoAdapter(mActivity, mDataBean)
            mDetailInfoAdapter.setEnableFooter(false)
            val layoutManager = LinearLayoutManager(mActivity)
            binding.rvDetailInfo.layoutManager = layoutManager
            val margin = DensityUtil.dp2px(13f)
            binding.rvDetailInfo.addItemDecoration(RecycleViewItemDecoration(margin, 0, false))
            binding.rvDetailInfo.isNestedScrollingEnabled = false
            binding.rvDetailInfo.adapter = mDetailInfoAdapter
            mDetailInfoAdapter.addItems(gameData?.extraInfo?.information, true)
        } else {
            binding.llDetailInfo.visibility = View.GONE
        }

    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
        setToolbarLineViewVisibility(View.GONE)
    }

    @SuppressLint("CheckResult")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Opens this screen with the detail data and the toolbar title.
         */
        fun start(context: Context, mDataBean: JBeanGameDetail.DataBean?, title: String) {
            val intent = Intent(context, GameIntroActivity::class.java)
            intent.putExtra("item", mDataBean)
            intent.putExtra("title", title)
            ActivityUtil.startActivity(context, intent)
        }
    }
}
