/*
 * Shows a game's album in a two-column staggered grid, loading pictures page by page from the game
 * API, and lets the user start a comment post from the same screen. The launcher passes the game
 * id and the game object as extras, and parseIntent reads them back. The automatic first refresh
 * is off, so init asks for page 1 itself. Each successful answer fills the adapter and advances
 * the shared page counter; onRefresh resets the counter to 1 and onLoadMore reuses it. The
 * add-picture button may first redirect to a download; otherwise it asks the server about
 * commenting before any post screen opens.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import util.LogUtils
import util.LoadingDialogUtil
import app.api.ApiCallback
import app.api.GameApi
import app.promo.FirstCouponManager
import com.a3733.cwbgamebox.adapter.GamePicAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.ui.home.UpPostCommentActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanPics
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.databinding.ActivityUpGameditailPicsBinding
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class UpGameDetailPicsActivity : BaseVBRecyclerActivity<ActivityUpGameditailPicsBinding>() {

    var gameId: String? = null
    var cpName: String? = null
    var game: BeanGame? = null
    lateinit var adapter: GamePicAdapter

    companion object {
        /**
         * Extras are keyed "gameId" and "game", the same keys parseIntent reads, and the game
         * travels as a serializable extra.
         */
        fun start(activity: Activity, gameId: String, game: BeanGame) {
            val intent = Intent(activity, UpGameDetailPicsActivity::class.java)
            intent.putExtra("gameId", gameId)
            intent.putExtra("game", game)
            activity.startActivity(intent)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isAutoRefreshFirstTime(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_up_gameditail_pics
    }

    override fun parseIntent() {
        gameId = intent.getStringExtra("gameId")
        // The cast is non-null, so every launch is expected to carry the game extra, as start
        // always does.
        game = intent.getSerializableExtra("game") as BeanGame
    }

    override fun init() {
        super.init()
        // Because isAutoRefreshFirstTime returns false, this call is what loads the first page.
        onRefresh()
    }

    override fun initToolbar() {
        super.initToolbar()
    }

    override fun isImmersive(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before the base onCreate runs
        presetFlag = true
        super.onCreate(savedInstanceState)

        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = null

        adapter = GamePicAdapter(this)
        recyclerView?.adapter = adapter

        refreshLayout?.setBackgroundColor(Color.WHITE)
        recyclerView.setRefreshEnabled(false)

        binding.ivClickBack.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // A true result from redirectToDownload ends the click there, and the click is tracked
        // once on either path.
        binding.btnAddPic.setOnClickListener { view ->
            if (CommentUtils.redirectToDownload(mActivity, game, true)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            checkAndPostComment()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onLoadMore() {
        loadPics()
    }

    override fun onRefresh() {
        page = 1
        loadPics()
    }

    fun checkAndPostComment() {
        // The loading dialog is dismissed in both callbacks, so it stays up until the server
        // answers either way.
        LoadingDialogUtil.show(mActivity)
        val api = GameApi.getInstance()
        api.clickComment(mActivity, game?.id, object : ApiCallback<JBeanClickCommentData?>() {
            override fun onOk(bean: JBeanClickCommentData?) {
                LoadingDialogUtil.dismiss()

                // Only a non-null answer with code 0 shows the default comment tip (argument 2);
                // any other answer, null included, opens the post screen with 103 instead.
                val isCopyCpUrl = bean != null && bean.getCode() == 0
                if (isCopyCpUrl) {
                    FirstCouponManager.getInstance().showCommentTipDefault(mActivity, game, 2)
                } else {
                    UpPostCommentActivity.start(mActivity, 103, gameId, game, null)
                }
            }

            // A failed request passes its error code and message to the coupon manager's tip, with
            // argument 3.
            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
                FirstCouponManager.getInstance().showCommentTipOnCode(mActivity, game, 3, errCode, errMsg)
            }
        })
    }

    fun loadPics() {
        GameApi.getInstance().getGameAlbum(this, gameId, page, object : ApiCallback<BeanPics?>() {
            override fun onOk(bean: BeanPics?) {
                if (bean != null) {
                    LogUtils.d(bean)
                }
                // On page 1 an empty answer means there is no data at all; on a later page it
                // means the list has ended, and the tip text is chosen from that.
                adapter.setNoMoreTip(if (page == 1) getString(R.string.no_data) else getString(R.string.no_more_data))
                // Page 1 replaces the list and later pages append; a null body or null data passes
                // null items.
                adapter.addItems(if (bean != null && bean.data != null) bean.data.list else null, page == 1)
                // The recycler is told whether this page brought any items.
                recyclerView.onOk(!bean?.data?.list.isNullOrEmpty(), null)
                // page is read when the answer arrives and moves only on success, so after a
                // failure onLoadMore asks for the same page again.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

}
