package com.a3733.cwbgamebox.ui.home.cdetail

import android.content.Intent
import android.os.Bundle
import app.api.ApiCallback
import app.api.GameApi
import checker.GameIdChecker
import app.clone.GameActionUtils
import app.clone.SensorsDataMagic
import app.promo.CollectionUtils
import fragments.FragmentUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ActivityCommonGameDetail2Binding
import com.juliang.yzb.R
import org.json.JSONObject

/**
 * Loads a game's detail by id and package name, then shows either the simple or the album detail
 * fragment.
 */
class CommonGameDetail2Activity : BaseVBActivity<ActivityCommonGameDetail2Binding>() {
    private var gameBean: BeanGame? = null

    private var tabIndex = 0
    private var subTabIndex: Int = 0

    private var downloadStatus: String? = null
    private var isMod = false
    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_game_detail2
    }

    override fun getActName(): String? {
        return "游戏详情页"
    }

    private fun retryLoads(activity: CommonGameDetail2Activity) {
        activity.binding.mDetailLoadLayout.startLoading(true)
        activity.loadDetail()
    }

    override fun initData() {
        // The "item" extra carries only enough to request the full detail; without it nothing is
        // loaded.
        gameBean = intent.getSerializableExtra("item") as BeanGame?

        tabIndex = intent.getIntExtra("index", 0)
        subTabIndex = intent.getIntExtra("index2", 0)
        downloadStatus = intent.getStringExtra("IS_DOWNLOAD")
        isMod = intent.getBooleanExtra("is_mod", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindRetryListener()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setIntent(intent)
        // Re-reading the extras from the new intent lets a reused instance show a different game.
        initData()
        loadDetail()

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // The first load starts here rather than in onCreate, after initData has read the extras.
        loadDetail()
    }

    override fun getPageProperties(): JSONObject {
        return SensorsDataMagic.GameContextProperties(this, gameBean)
    }

    override fun getPageName(): String {
        return "game_detail_show"
    }

    override fun isPageTrackEnabled(): Boolean {
        return false
    }

    private fun loadDetail() {
        // No game from the intent means the loading layout is never started.
        if (gameBean == null) return

        binding.mDetailLoadLayout.startLoading(true)

        val gameId = gameBean?.id
        val packageName = gameBean?.packageName

        GameApi.getInstance()
            .getGameDetailV2(
                gameId,
                packageName,
                mActivity,
                object : ApiCallback<JBeanGameDetail>() {
                    override fun onOk(bean: JBeanGameDetail?) {
                        binding.mDetailLoadLayout.onOk()

                        // The section name from the launching bean wins; the activity's own
                        // sectionName is only a fallback.
                        bean?.data?.detail?.section_name =
                            if (gameBean?.section_name != null) (gameBean?.section_name) else sectionName
                        // From here gameBean is the full detail, which the layout choice below
                        // reads.
                        gameBean = bean?.data?.detail

                        // The simple page is used only when the game has neither a tag nor big pictures
                        val show = !(GameIdChecker.isValid(
                            getGameTag()
                        ) && CollectionUtils.isEmpty(
                            gameBean?.morepic?.big
                        ))

                        // show is false only when the tag is valid and there are no big pictures.
                        if (!show) {
                            val commonGameDetailSimpleFragment = CommonGameDetailSimpleFragment()
                            commonGameDetailSimpleFragment.thisBean = bean
                            commonGameDetailSimpleFragment.downloadStatus = downloadStatus
                            commonGameDetailSimpleFragment.mTabIndex = tabIndex
                            commonGameDetailSimpleFragment.mTabIndex2 = subTabIndex

                            FragmentUtils.replaceFragment(
                                supportFragmentManager,
                                commonGameDetailSimpleFragment,
                                R.id.flContainer
                            )
                        } else {
                            val commonGameDetailAlbumFragment =
                                CommonGameDetailAlbumFragment()
                            commonGameDetailAlbumFragment.thisBean = bean
                            commonGameDetailAlbumFragment.downloadStatus = downloadStatus
                            commonGameDetailAlbumFragment.mTabIndex = tabIndex
                            commonGameDetailAlbumFragment.mTabIndex2 = subTabIndex

                            FragmentUtils.replaceFragment(
                                supportFragmentManager,
                                commonGameDetailAlbumFragment,
                                R.id.flContainer
                            )
                        }

                        // Runs after the fragment replacement has been requested.
                        onDetailReady()
                    }

                    override fun onNg(
                        ec: Int,
                        em: String
                    ) {
                        binding.mDetailLoadLayout.onNg(true, em)
                        // Error code 0 is shown as a game that no longer exists, with its own text
                        // and icon.
                        if (0 == ec) {
                            binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                            binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                        }
                    }
                })
    }


    private fun getGameTag(): String? {
        return GameActionUtils.getVideoThumbUrl(gameBean)
    }
    

    private fun bindRetryListener() {
        // A retry restarts the loading view and repeats the same detail request.
        binding.mDetailLoadLayout.setOnRetryListener {
            retryLoads(this)
        }
    }
}
