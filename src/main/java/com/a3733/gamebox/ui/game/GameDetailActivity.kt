/*
 * Opens and shows a game's detail page. Every public start overload funnels into the private
 * start, which sends cloud, whale and simulator games to their own detail activities. It packs the
 * game, the tab, the entry and the mod flag into the intent. The activity reads these extras in
 * initData. It loads the detail in onPostCreate, and again in onNewIntent after swapping in the
 * new intent. Each successful load fills flContainer with the simple or the album fragment and
 * then reports the page view. On a failure, the retry listener starts the load again.
 */
package com.a3733.gamebox.ui.game

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import checker.GameIdChecker
import app.clone.GameActionUtils
import app.clone.SensorsDataMagic
import app.promo.CollectionUtils
import fragments.FragmentUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetailAlbumFragment
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetailSimpleFragment
import com.a3733.cwbgamebox.ui.home.cloudgame.PcCloudGameDetailActivity
import com.a3733.cwbgamebox.ui.home.cloudgame.WhaleCloudGameDetailActivity
import com.a3733.cwbgamebox.ui.home.simulator.SimulatorGameDetailActivity
import app.account.SimulatorPluginMagic
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.databinding.ActivityCommonGameDetail2Binding
import com.juliang.yzb.R
import org.json.JSONObject
import util.ActivityUtil

class GameDetailActivity : BaseVBActivity<ActivityCommonGameDetail2Binding>() {
    companion object {
        /** Tab of the detail page to open: 0 details, 1 community, 2 gifts, 3 collections, ... */
        private const val EXTRA_INDEX = "index"

        /** Entry of the detail to open: -1 coupons, -2 gifts, -3 rebates, -4 open servers. */
        private const val EXTRA_INDEX2 = "index2"

        /** Ads shown before downloads from detail pages, counted across pages to alternate their kind. */
        var adTimes = 0

        @JvmStatic
        fun start(context: Context?, game: BeanGame?) {
            // Opens the details tab with no entry, not as a mod, and stacks a new page.
            start(context, game, 0, 0, false, false)
        }

        @JvmStatic
        fun start(context: Context?, gameId: String?) {
            start(context, gameId, null)
        }

        @JvmStatic
        fun start(context: Context?, gameId: String?, classId: String?) {
            // Builds a bean holding only the id and the class id; loadDetail fetches the rest from
            // the server.
            start(context, gameOf(gameId, classId))
        }

        @JvmStatic
        fun start(context: Context?, game: BeanGame?, index: Int) {
            start(context, game, index, 0, false, false)
        }

        @JvmStatic
        fun start(context: Context?, game: BeanGame?, icon: View?) {
            // The icon view is not passed on; this is the same as start(context, game).
            start(context, game)
        }

        @JvmStatic
        fun start(context: Context?, game: BeanGame?, icon: View?, thumb: View?, pic: String?) {
            start(context, game)
        }

        @JvmStatic
        fun start(context: Context?, game: BeanGame?, icon: View?, thumb: View?, discount: View?, pic: String?) {
            start(context, game)
        }

        /** Brings an open detail page back to the top with this game instead of stacking another. */
        @JvmStatic
        fun startTop(context: Context?, game: BeanGame?) {
            start(context, game, 0, 0, false, true)
        }

        @JvmStatic
        fun startByMod(context: Context?, game: BeanGame?, icon: View?, isMod: Boolean) {
            // isMod goes into the "is_mod" extra, which initData reads back.
            start(context, game, 0, 0, isMod, false)
        }

        @JvmStatic
        fun startDetailAndCoupon(context: Context?, gameId: String?, source: String?) {
            // The source becomes the bean's section name, which the loaded detail keeps in
            // preference to sourceName.
            start(context, gameOf(gameId, null, source), 0, -1, false, false)
        }

        @JvmStatic
        fun startDetailAndGift(context: Context?, gameId: String?, source: String?) {
            start(context, gameOf(gameId, null, source), 0, -2, false, false)
        }

        @JvmStatic
        fun startDetailAndFanli(context: Context?, gameId: String?, source: String?) {
            start(context, gameOf(gameId, null, source), 0, -3, false, false)
        }

        /** The action's extra id is the game, its tab id the entry to open (see [EXTRA_INDEX2]). */
        @JvmStatic
        fun startDetailTabIndex2(context: Context?, action: BeanAction?) {
            if (action == null) return
            // A tab id of "-2" opens gifts; a null or non-numeric tab id gives 0.
            start(context, gameOf(action.extraId, action.classId), 0, action.tabId?.toIntOrNull() ?: 0, false, false)
        }

        private fun gameOf(gameId: String?, classId: String?, sectionName: String? = null): BeanGame {
            val game = BeanGame()
            game.id = gameId
            game.classid = classId
            // A null or empty name leaves section_name unset, so loadDetail falls back to
            // sourceName.
            if (!sectionName.isNullOrEmpty()) game.section_name = sectionName
            return game
        }

        private fun start(context: Context?, game: BeanGame?, index: Int, index2: Int, isMod: Boolean, top: Boolean) {
            // Does nothing, and opens nothing, when the context or the game is null.
            if (context == null || game == null) return
            // cloud and emulator games have detail pages of their own, which read the same "item"
            val page = when {
                game.isPcCloudGame -> PcCloudGameDetailActivity::class.java
                game.isWhaleGame -> WhaleCloudGameDetailActivity::class.java
                SimulatorPluginMagic.isSimulatorGame(game) -> SimulatorGameDetailActivity::class.java
                else -> GameDetailActivity::class.java
            }
            val intent = Intent(context, page)
            // The "item" key must match the one initData reads.
            intent.putExtra("item", game)
            intent.putExtra(EXTRA_INDEX, index)
            intent.putExtra(EXTRA_INDEX2, index2)
            intent.putExtra("is_mod", isMod)
            // With these flags, an open detail page on top gets the intent through onNewIntent
            // instead of being created again.
            if (top) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityUtil.startActivity(context, intent)
        }
    }

    /** Posted on the bus by the detail pages: open the comments, or the number of trades found. */
    class DetailRefreshEvent @JvmOverloads constructor(val toComments: Boolean, val tradeCount: Int = 0) {
        var gameId: String? = null
        var commentData: JBeanCommentList.DataBean? = null
    }

    /**
     * Starts as the launching bean; each successful load replaces it with the server's detail,
     * which may be null.
     */
    private var gameBean: BeanGame? = null

    private var tabIndex = 0
    private var subTabIndex: Int = 0

    /**
     * Read from the "IS_DOWNLOAD" extra, which none of the start overloads here sets, and handed
     * unchanged to the chosen fragment.
     */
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

    private fun retryLoads(activity: GameDetailActivity) {
        // Shows the loading state before the detail is requested again.
        activity.binding.mDetailLoadLayout.startLoading(true)
        activity.loadDetail()
    }

    override fun initData() {
        // The cast is nullable, so a missing extra gives null and loadDetail then sends no
        // request.
        gameBean = intent.getSerializableExtra("item") as BeanGame?

        tabIndex = intent.getIntExtra(EXTRA_INDEX, 0)
        subTabIndex = intent.getIntExtra(EXTRA_INDEX2, 0)
        downloadStatus = intent.getStringExtra("IS_DOWNLOAD")
        isMod = intent.getBooleanExtra("is_mod", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The retry listener is bound once, for the life of the activity.
        bindRetryListener()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Must come before initData, which reads from getIntent(); without it the previous game
        // would be reloaded.
        setIntent(intent)
        initData()
        loadDetail()

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // The first load runs here, after onCreate has finished.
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
        // Without a game there is no request, and the load layout is left as it is.
        if (gameBean == null) return

        binding.mDetailLoadLayout.startLoading(true)

        val gameId = gameBean?.id
        // Both the id and the package name are sent, so either one can identify the game.
        val packageName = gameBean?.packageName

        GameApi.getInstance()
            .getGameDetailV2(
                gameId,
                packageName,
                mActivity,
                object : ApiCallback<JBeanGameDetail>() {
                    override fun onOk(bean: JBeanGameDetail?) {
                        binding.mDetailLoadLayout.onOk()

                        // The section name from the launching bean wins; the page name of the
                        // screen that opened this one is only a fallback.
                        bean?.data?.detail?.section_name =
                            if (gameBean?.section_name != null) (gameBean?.section_name) else sourceName
                        // From here on, getGameTag and the tracking properties use the server's
                        // bean.
                        gameBean = bean?.data?.detail

                        // The simple page is used only when the game has neither a tag nor big pictures
                        val show = !(!GameIdChecker.isValid(
                            getGameTag()
                        ) && CollectionUtils.isEmpty(
                            gameBean?.morepic?.big
                        ))

                        // show is false only when the tag is not valid and there are no big pictures.
                        if (!show) {
                            // Every field is set before the replace, so the fragment has them when
                            // it is attached.
                            val commonGameDetailSimpleFragment = CommonGameDetailSimpleFragment()
                            commonGameDetailSimpleFragment.thisBean = bean
                            commonGameDetailSimpleFragment.isDownloadStatus = downloadStatus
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
                            commonGameDetailAlbumFragment.isDownloadStatus = downloadStatus
                            commonGameDetailAlbumFragment.mTabIndex = tabIndex
                            commonGameDetailAlbumFragment.mTabIndex2 = subTabIndex

                            FragmentUtils.replaceFragment(
                                supportFragmentManager,
                                commonGameDetailAlbumFragment,
                                R.id.flContainer
                            )
                        }

                        // Runs after every successful load, including reloads from onNewIntent and
                        // retry, so each of those is reported once.
                        onDetailReady()
                    }

                    override fun onNg(
                        ec: Int,
                        em: String
                    ) {
                        // The error state shows the server's message; for code 0, that message and
                        // icon are replaced by the "game gone" text and icon.
                        binding.mDetailLoadLayout.onNg(true, em)
                        if (0 == ec) {
                            binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                            binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                        }
                    }
                })
    }


    /** The page view is reported here, once the loaded game can describe it. */
    private fun onDetailReady() {
        SensorsDataMagic.trackEventWithProperties(pageName, pageProperties)
    }

    private fun getGameTag(): String? {
        // The tag is the video thumbnail URL that GameActionUtils derives from the loaded game.
        return GameActionUtils.getVideoThumbUrl(gameBean)
    }
    

    private fun bindRetryListener() {
        binding.mDetailLoadLayout.setOnRetryListener {
            // Reloads the same game held in gameBean.
            retryLoads(this)
        }
    }
}
