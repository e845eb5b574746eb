/*
 * Launches WeChat mini games from the app and reports their clicks and exposures. Game listings
 * pass games to getGameInfoList and reportExposureGame, which collect WeChat ids. fetchGameInfo
 * loads info for those ids into the shared gameInfoList cache, and pendingWeChatIds stops an id
 * from being requested again while its fetch is open. startWxGame checks login, WeChat binding and
 * the SDK, then launches from the cache or after a fresh fetch. When the account has no WeChat
 * binding, it saves the game in pendingGame; the auth event subscribed at init then binds the
 * account and resumes the launch.
 */
package com.tencent.wxgame

import app.account.DaoHelper
import app.account.UserManager
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanWxBind
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.ActivityUtils
import com.juliang.yzb.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.wxgame.api.HttpApiWeChatGame
import com.tencent.wxgame.bean.WeChatGameInfoBean
import com.tencent.wxgame.bean.WeChatGameInfoBean.GameInfo
import com.tencent.wxgame.bean.WeChatGameRequestParams
import event.WxAuthEvent
import helper.DialogHelper
import io.reactivex.disposables.Disposable
import app.promo.NotificationHelper
import app.promo.WxConfig
import util.ActivityUtil
import util.LoadingDialogUtil
import util.LogUtils
import util.PackageUtils
import util.ToastUtil
import java.util.concurrent.CopyOnWriteArrayList

object WeChatGameManager {
    private var subscription: Disposable? = null  //订阅--微信授权结果

    // 微信授权前保存待启动的小游戏，授权绑定完成后继续启动
    private var pendingGame: BeanGame? = null

    /**
     * Null until initWxApi runs; startWxGame creates it when needed and will not launch while it
     * stays null.
     */
    var api: IWXAPI? = null

    /**
     * Sets isInit, so startWxGame calls this once and reuses the same handle afterwards.
     */
    fun initWxApi(activity: Activity?) {
        val appId = WxConfig.getInstance().appId
        api = WXAPIFactory.createWXAPI(activity, appId, true)

        // 将该app注册到微信
        api?.registerApp(appId)
        isInit = true
    }

    /**
     * Game info cache searched by appID through findGameInfo; a copy-on-write list means iterating
     * it never meets a concurrent modification while callbacks append.
     */
    private var gameInfoList: MutableList<GameInfo> = CopyOnWriteArrayList()

    /**
     * Ids sent in a fetch whose reply has not arrived yet. getGameInfoList skips them, and a
     * successful fetch removes the ids it asked for by replacing the whole list.
     */
    private var pendingWeChatIds = mutableListOf<String>()

    /**
     * 获取小游戏信息
     */
    fun getGameInfoList(activity: Activity?, games: List<BeanGame?>?) {
        val weChatIds = mutableListOf<String>()

        // 小游戏没有获取过的，排除以免重复获取
        games?.filter {
            // Keeps only games with classid "130", a non-empty weChatId, no cached info and no
            // fetch already open for that id.
            return@filter "130" == it?.classid && !it.weChatId.isNullOrEmpty() &&
                    findGameInfo(it.weChatId) == null && !pendingWeChatIds.contains(it.weChatId)
        }?.map { game ->
            if (game != null) {
                // The id is marked as requested before the request is sent, so a second call made
                // before the reply arrives filters it out.
                synchronized(this) {
                    pendingWeChatIds.add(game.weChatId)
                }
                weChatIds.add(game.weChatId)
            } else null
        }

        // No request is made when every game was filtered out or games is null.
        if (weChatIds.isNotEmpty()) {
            fetchGameInfo(activity, weChatIds)
        }
    }

    /**
     * Linear search by appID; a null appId matches only an entry whose appID is also null.
     */
    private fun findGameInfo(appId: String?): GameInfo? {
        return gameInfoList.find {
            it.appID == appId
        }
    }

    /**
     * Written only by initWxApi; startWxGame reads it to decide whether to create the SDK handle.
     */
    var isInit = false

    private fun subscribeWxAuthEvent() {
        subscription = RxBus.getDefault().toObservable(WxAuthEvent::class.java)
            .subscribe {
                // Binding happens only for events with a non-empty code and type 2, the same value
                // authorizeWeChat passes to authorize.
                if (!it.wxCode.isNullOrEmpty()) {
                    // 微信授权回调
                    if (it.type == 2) {
                        bindWeChat(it.wxCode)
                    }
                }
            }
    }

    /**
     * Runs on first access to the object, so the auth listener exists before any authorization
     * started from here can report back.
     */
    init {
        subscribeWxAuthEvent()
    }

    /**
     * 绑定微信
     */
    private fun bindWeChat(wxCode: String) {
        // The top activity is used because the auth result comes through the event bus without an
        // activity.
        val activity = ActivityUtils.getTopActivity()

        if (ActivityUtil.isDestroyed(activity)) {
            return
        }
        LoadingDialogUtil.show(activity)
        GameApi.getInstance()
            .bindWx(activity, wxCode, object : ApiCallback<JBeanWxBind?>() {
                // On failure the dialog closes and the error is only logged; pendingGame stays set
                // and no launch happens.
                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                    LogUtils.d(
                        "微信登录",
                        "账号安全--onNg--->   errCode---> $errCode   errMsg---> $errMsg"
                    )
                }

                override fun onOk(bean: JBeanWxBind?) {
                    LoadingDialogUtil.dismiss()
                    // Success requires a non-empty WeChat nickname in the reply; without one
                    // nothing follows the dialog closing.
                    if (bean?.data != null && !bean.data?.getWxNickname()
                            .isNullOrEmpty()
                    ) {
                        if (UserManager.getInstance()
                                .currentUser != null
                        ) {
                            val userDao =
                                DaoHelper.getInstance().daoSession.beanUserDao
                            val currentUser = UserManager.getInstance()
                                .currentUser
                            // Copies the nickname onto the logged-in user and persists it through
                            // the user DAO.
                            currentUser.setWxNickname(bean.data.getWxNickname())
                            userDao.update(currentUser)
                        }
                        // Resumes the game saved by startWxGame, which runs all its checks again;
                        // a null pendingGame makes it return at once.
                        startWxGame(activity, pendingGame)
                    }
                }
            })
    }

    /**
     * One record per WeChat id, added by reportExposureGame; reportExposurePrepare sets isExposure
     * and recommendID once the info is cached.
     */
    private var exposureApps: MutableList<WeChatGameRequestParams.App> = CopyOnWriteArrayList()

    var mTimer: CountDownTimer? = null
    /**
     * Set on the first scheduleTimer call and never cleared here, so the timer is started at most
     * once.
     */
    private var hasScheduleTimer = false

    /**
     * 请求小游戏信息
     */
    private fun fetchGameInfo(
        activity: Activity?,
        weChatIds: List<String>?,
        callback: ((List<GameInfo>?) -> Unit)? = null
    ) {
        // Both outcomes dismiss the loading dialog that startWxGame may have shown; the optional
        // callback gets the reply list, or null on failure.
        HttpApiWeChatGame.getInstance()
            .getWeChatGameInfo(activity, weChatIds, object : ApiCallback<WeChatGameInfoBean?>() {
                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                    callback?.invoke(null)
                }

                override fun onOk(bean: WeChatGameInfoBean?) {
                    LoadingDialogUtil.dismiss()

                    bean?.apply {
                        val list = appInfoList
                        // The callback runs before the cache is updated, so it receives the reply
                        // list itself rather than reading gameInfoList.
                        callback?.invoke(list)

                        list?.forEach {
                            // 保存
                            if (findGameInfo(it.appID) == null) {
                                gameInfoList.add(it)
                            }
                        }

                        // Removes every requested id from the open list, including ids the reply
                        // did not contain; onNg leaves them in place.
                        weChatIds?.apply {
                            val ids = pendingWeChatIds.filter {
                                !weChatIds.contains(it)
                            }
                            pendingWeChatIds = ids.toMutableList()
                        }
                    }
                }
            })
    }

    /**
     * 上报小游戏点击量  每次点击都调用
     *
     */
    private fun reportClick(activity: Activity?, bean: GameInfo?) {
        // Nothing is sent without info; the time goes in whole seconds, so 12345678 ms becomes
        // 12345.
        if (bean == null) return
        HttpApiWeChatGame.getInstance().report(
            activity,
            "https://report.example/dlwxgame/api/reportclick",
            bean.appID,
            System.currentTimeMillis() / 1000,
            bean.recommendID,
            object : ApiCallback<WeChatGameInfoBean?>() {
                // Results are ignored and a failed report is not retried.
                override fun onNg(errCode: Int, errMsg: String?) {}
                override fun onOk(bean: WeChatGameInfoBean?) {}
            })
    }

    /**
     * 上报小游戏曝光量
     *
     */
    private fun reportExposure(
        activity: Activity?,
        appList: List<WeChatGameRequestParams.App>?
    ) {

        // Records without a recommend id are dropped; if none remain, nothing is sent.
        val list = appList?.filter {
            !it.recommendID.isNullOrEmpty()
        }

        if (list.isNullOrEmpty()) {
            return
        }

        HttpApiWeChatGame.getInstance().report(
            activity,
            "https://report.example/dlwxgame/api/reportexposure",
            list,
            object : ApiCallback<WeChatGameInfoBean?>() {
                override fun onNg(errCode: Int, errMsg: String?) {}
                override fun onOk(bean: WeChatGameInfoBean?) {
                    // A successful report asks for the timer, which scheduleTimer ignores after
                    // its first start.
                    scheduleTimer()
                }
            })
    }

    fun scheduleTimer() {// 定时上报曝光
        try {
            // The flag is set before the timer is posted, so repeated calls from reportExposure
            // and reportExposureGame start it at most once.
            if (hasScheduleTimer) {
                return
            }
            hasScheduleTimer = true

            val activity = ActivityUtils.getTopActivity()
            // Creating and starting the countdown on the main thread gives it the looper that its
            // callbacks run on.
            activity.runOnUiThread {
                startTimer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startTimer() {
        // Created once and reused by later calls.
        if (mTimer == null) {
            mTimer = CtDownTimer()
        }
        mTimer?.start()
    }

    fun reportExposurePrepare() {
        try {
            DialogHelper.startThread {

                // app还没有获取信息，先获取
                val weChatIds = mutableListOf<String>()
                // Records already marked as exposed were reported in an earlier round and are
                // skipped.
                val unreportedApps = exposureApps.filter {
                    // 排除已经统计过的
                    return@filter !it.isExposure
                }
                val appsToReport = mutableListOf<WeChatGameRequestParams.App>()
                unreportedApps.forEach {
                    val game = findGameInfo(it.appID)
                    // A record counts as exposed once its info is cached. For example, record A
                    // (cached) and record B (not cached) give appsToReport [A, B] and weChatIds
                    // [B]; A is reported now and B after its info arrives.
                    it.isExposure = game != null
                    it.recommendID = game?.recommendID

                    if (!it.isExposure) {
                        weChatIds.add(it.appID)
                    }

                    appsToReport.add(it)
                }

                // 没有曝光任何小游戏，不统计
                if (appsToReport.isEmpty()) {
                    // Nothing new since the last round, so there is nothing to report.
                    return@startThread
                }

                val activity = ActivityUtils.getTopActivity()

                if (weChatIds.isNotEmpty()) {

                    // 先上报已获取信息的小游戏曝光结果
                    reportExposure(activity, appsToReport.filter {
                        // Only records with info go out now; the rest stay unmarked in
                        // exposureApps for the next round.
                        it.isExposure
                    })

                    // 获取缺失的小游戏信息后重新统计
                    fetchGameInfo(activity, weChatIds) {
                        // This runs only when the fetch returns some info, so a failed or empty
                        // fetch does not start another round.
                        if (!it.isNullOrEmpty()) {
                            // The rerun finds the newly cached info and reports the records that
                            // were still waiting.
                            reportExposurePrepare()
                        }
                    }
                } else {
                    // Every record had info, so all of them go out together.
                    reportExposure(activity, appsToReport)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报用户自己点击小游戏的统计接口
     *
     */
    fun reportOneselfClick(activity: Activity?, gameId: String?) {
        // Reports the click to the app's own backend by game id; the result is ignored.
        GameApi.getInstance()
            .reportWeChatGameClick(activity, gameId, object : ApiCallback<JBeanBase?>() {
                override fun onNg(errCode: Int, errMsg: String?) {}
                override fun onOk(bean: JBeanBase?) {}
            })
    }

    private fun showDialog(
        activity: Activity?,
        msg: String,
        isShowNegativeBtn: Boolean = false,
        listener: View.OnClickListener? = null
    ) {
        try {
            if (ActivityUtil.isDestroyed(activity)) {
                return
            }
            val dialog = CommonDialog(activity!!, isShowNegativeBtn)
            dialog.setTitle(activity.getString(R.string.tips))
            dialog.setMsg(msg)
            // The positive button is set only when a listener is given.
            if (listener != null)
                dialog.setPositiveBtn(activity.getString(R.string.sure), listener)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动小游戏
     */
    private fun launchMiniProgram(activity: Activity?, bean: GameInfo) {
        // The click is reported before any check, so it counts even when the activity is gone or
        // WeChat is missing.
        reportClick(activity, bean)

        if (ActivityUtil.isDestroyed(activity)) {
            return
        }

        // 检测还没有安装官方微信
        if (!PackageUtils.isInstalled(activity, "com.tencent.mm")) {
            showDialog(activity, "您未安装微信，无法启动微信小游戏")
            return
        }

        val req = WXLaunchMiniProgram.Req()

        // 原始ID
        req.userName = bean.userName
        req.path = bean.wechatAppPath  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // 0 selects the release build in the WeChat SDK's mini program types.
        req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版

        req.extData = bean.extData
        // Does nothing when api is null; startWxGame returns before reaching this in that case.
        api?.sendReq(req)
    }

    /**
     * Steps run in order: login, self-click report, WeChat binding, SDK setup, then launch from
     * the cache or after a fetch.
     */
    fun startWxGame(activity: Activity?, game: BeanGame?) {
        if (ActivityUtil.isDestroyed(activity) || game == null) {
            return
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return
        }

        // Saved before the binding check so bindWeChat can resume this game after authorization.
        pendingGame = game

        // 用户自己点击上报
        reportOneselfClick(activity, game.id)

        if (!UserManager.getInstance().isWechatBound()) { // 未绑定微信，弹窗授权
            // The positive button starts authorization; the launch continues only through the auth
            // event handled in bindWeChat.
            showDialog(activity!!, "应游戏方要求，授权微信后即可体验精彩游戏", true) {
                authorizeWeChat(activity, it)
            }
            return
        }

        if (!isInit) {
            initWxApi(activity)
        }

        if (api == null) {
            ToastUtil.show(
                activity,
                "启动失败"
            )
            return
        }

        val bean = findGameInfo(game.weChatId)
        if (bean != null) {
            launchMiniProgram(activity, bean)
            return
        }

        // 没有获取到微信app信息，获取后再启动
        LoadingDialogUtil.show(activity)
        // Only the first entry of the reply is launched.
        fetchGameInfo(activity, listOf(game.weChatId)) {
            if (it.isNullOrEmpty()) {
                ToastUtil.show(
                    activity,
                    "启动失败"
                )
            } else
                launchMiniProgram(activity, it[0])
        }
    }

    /**
     * 微信授权
     */
    private fun authorizeWeChat(activity: Activity, v: View?) {
        // 检测未安装微信APP
        if (!PackageUtils.isInstalled(activity, "com.tencent.mm")) {
            showDialog(activity, "授权微信失败，请先安装微信APP")
            return
        }
        // Type 2 is the value the auth subscriber accepts, which routes the result into
        // bindWeChat.
        NotificationHelper.getInstance().authorize(activity, 2)
    }

    /**
     * Records the first exposure time, in seconds, for each qualifying WeChat id. Later calls for
     * the same id are ignored, and each new record calls scheduleTimer.
     */
    fun reportExposureGame(game: BeanGame?) {
        if (game != null) {
            // Uses the same classid "130" and non-empty weChatId filter as getGameInfoList.
            if ("130" == game.classid) {
                if (!game.weChatId.isNullOrEmpty()) {
                    val weChatId = game.weChatId

                    val appStat = exposureApps.find {
                        it.appID == weChatId
                    }

                    if (appStat == null) {
                        exposureApps.add(
                            WeChatGameRequestParams.App(
                                weChatId,
                                System.currentTimeMillis() / 1000
                            )
                        )

                        scheduleTimer()
                    }

                }
            }
        }
    }
}
