/*
 * Collects helpers for game screens: claiming coupons and cards for a XiaoHaoAccountBean chosen
 * from a server list, claiming 648 welfare, and filling screenshot, recommendation, tag and
 * search-history views. The claim flows share one shape: check that the activity is alive and the
 * user is logged in, show LoadingDialogUtil, ask GameApi for the account list, then use a single
 * entry directly or open a XiaohaoCouponSelectDialog and send the request with the chosen id.
 * LoadingDialogUtil is one global spinner, so the flows pass it along and most completions dismiss
 * it. Results go to the optional callbacks and are also posted on RxBus. The remaining helpers set
 * up RecyclerViews and layouts, or write the local search-history table.
 */
package app.clone

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import callback.ResultCallback
import checker.GameIdChecker
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.widget.TagGroup
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.cwbgamebox.ui.gamedetail.UpGameDetailPicsActivity
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.cwbgamebox.widget.dialog.SignTaskDoneDialog
import com.a3733.cwbgamebox.widget.dialog.WelfareGetSuccessDialog
import com.a3733.cwbgamebox.widget.rvmanager.TotalWidthLayoutManager
import com.a3733.gamebox.adapter.CwbGameScreenshotsAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.bean.JBeanCoupon
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanGameInfo
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.local.LBeanSearchHistory
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog
import com.arc.fast.view.FastFlowLayout
import com.blankj.utilcode.util.ActivityUtils
import com.juliang.yzb.R
import com.tencent.qqminisdk.manager.QQMiniGameManager
import util.ActivityUtil
import util.DensityUtil
import util.LoadingDialogUtil
import util.ToastUtil
import util.ViewUtils
import app.account.DaoHelper
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import app.promo.GameBoxUtils
import app.promo.FirstCouponManager
import app.promo.JumpHelper
import com.arc.fast.view.FastFlowAdapter
import app.promo.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils

/**
 * Has no fields. Every member works only through its arguments and process-wide singletons such as
 * GameApi, RxBus, DaoHelper and LoadingDialogUtil.
 */
object GameActionUtils {

    /**
     * Result hook for coupon claims. onFail has an empty default, so callers may implement only
     * onSuccess. onSuccess receives the same coupon object that was passed in, already marked as
     * taken.
     */
    interface CouponCallback {
        fun onSuccess(coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, msg: String?)
        fun onFail(errCode: Int, errMsg: String?) {}
    }

    /**
     * Result hook for card claims. onSuccess receives the card bean returned by the server, or the
     * passed card when fetchCardNumber is used. onFail does nothing by default.
     */
    interface CardCallback {
        fun onSuccess(card: BeanCard?, msg: String?)
        fun onFail(errCode: Int, errMsg: String?) {}
    }

    /**
     * Picks the account id a coupon is claimed for. With exactly one entry, the claim goes
     * straight to takeCoupon. A null, empty or longer list opens a XiaohaoCouponSelectDialog, and
     * the claim is sent only once a non-null entry is picked.
     */
    private fun claimCoupon(
        activity: Activity?,
        list: List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean>?,
        coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?,
        isGreen: Boolean = false,
        callBack: CouponCallback? = null,
    ) {
        if (list != null && list.size == 1) {
            takeCoupon(activity!!, coupon, list[0].id.toString(), isGreen, callBack)
        } else {
            // The dialog needs a live window, so a destroyed activity ends the flow silently, with
            // no callback.
            if (ActivityUtil.isDestroyed(activity)) return
            XiaohaoCouponSelectDialog(activity!!).apply {
                setCoupon(coupon)
                initData(list, null)
                setBtnStyle(isGreen)
                // The listener may deliver null. That case is ignored and callBack is not invoked.
                setOnSelectListener {
                    if (it != null) {
                        takeCoupon(activity, coupon, it.id.toString(), isGreen, callBack)
                    }
                }
                show()
            }
        }
    }

    /**
     * Entry point for claiming a coupon tied to a game. A destroyed activity, a failed login check
     * or a null coupon stops it before any request. A game with an empty downA skips the install
     * check. Otherwise, when checkInstall is true, the game's package must be installed, or tip
     * variant 3 is shown. Both paths then fetch the account list for the game, passing autoXh
     * through. A non-empty list goes to claimCoupon; an empty list shows a toast and tip variant
     * 1.
     */
    fun claimCouponByGame(
        activity: Activity?,
        coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?,
        autoXh: Int,
        checkInstall: Boolean = true,
        isGreen: Boolean = false,
        callBack: CouponCallback? = null,
    ) {
        if (ActivityUtil.isDestroyed(activity)) return
        if (!JumpHelper.ensureLoggedIn(activity, true)) return
        coupon ?: return
        val game = coupon.game
        if (TextUtils.isEmpty(game?.downA)) {
            // 不需要安装单机
            LoadingDialogUtil.show(activity)
            GameApi.getInstance().getMyXiaoHaoByGameId(activity, coupon.game?.id, autoXh,
                object : ApiCallback<JBeanXiaoHaoChooseAccount>() {
                    override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                        LoadingDialogUtil.dismiss()
                        // A response without data hides the spinner and stops, with no toast and
                        // no callback.
                        val data = bean?.data ?: return
                        val list = data.list
                        if (!list.isNullOrEmpty()) {
                            claimCoupon(activity, list, coupon, isGreen, callBack)
                        } else {
                            ToastUtil.show(activity, "\u8be5\u6e38\u620f\u6ca1\u6709\u5c0f\u53f7")
                            FirstCouponManager.getInstance().showUpCouponCenterTip(activity, 1,
                                coupon.game, "", isGreen)
                        }
                    }

                    // A failed list request only hides the spinner. callBack.onFail is reached
                    // only from takeCoupon, not from here.
                    override fun onNg(errCode: Int, errMsg: String?) {
                        LoadingDialogUtil.dismiss()
                    }
                })
        } else {
            // With checkInstall false the package check is skipped, and the flow matches the
            // empty-downA branch above.
            if (checkInstall) {
                if (!PackageInfoUtil.isPackageInstalled(activity!!, coupon.game?.packageName)) {
                    ToastUtil.show(activity, "\u4f7f\u7528\u9700\u767b\u5f55\u6e38\u620f\uff0c\u9886\u53d6\u524d\u8bf7\u5148\u4e0b\u8f7d\u5b89\u88c5\uff5e")
                    FirstCouponManager.getInstance().showUpCouponCenterTip(activity, 3,
                        coupon.game, "", isGreen)
                    return
                }
            }
            LoadingDialogUtil.show(activity)
            // Same request and handling as in the empty-downA branch.
            GameApi.getInstance().getMyXiaoHaoByGameId(activity, coupon.game?.id, autoXh,
                object : ApiCallback<JBeanXiaoHaoChooseAccount>() {
                    override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                        LoadingDialogUtil.dismiss()
                        val data = bean?.data ?: return
                        val list = data.list
                        if (!list.isNullOrEmpty()) {
                            claimCoupon(activity, list, coupon, isGreen, callBack)
                        } else {
                            ToastUtil.show(activity, "\u8be5\u6e38\u620f\u6ca1\u6709\u5c0f\u53f7")
                            FirstCouponManager.getInstance().showUpCouponCenterTip(activity, 1, coupon.game, "", isGreen)
                        }
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        LoadingDialogUtil.dismiss()
                    }
                })
        }
    }

    /**
     * Sends the claim for one coupon and account id; a null coupon id is sent as the text null. On
     * success the coupon bean is marked taken in place and posted on RxBus twice: once as itself,
     * and once wrapped in an RxBusBaseMessage with code 10000. Subscribers of either type
     * therefore see the change before callBack.onSuccess runs.
     */
    private fun takeCoupon(
        activity: Activity,
        coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?,
        xhId: String?,
        isGreen: Boolean = false,
        callBack: CouponCallback? = null,
    ) {
        GameApi.getInstance().takeCoupon(
            activity, coupon?.id?.toString() ?: "null",
            xhId, object : ApiCallback<JBeanCoupon>() {
                override fun onOk(bean: JBeanCoupon?) {
                    LoadingDialogUtil.dismiss()
                    coupon?.setTakeStatus(true)
                    RxBus.getDefault().post(coupon)
                    RxBus.getDefault().post(RxBusBaseMessage(10000, coupon))
                    callBack?.onSuccess(coupon, bean?.msg)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                    // Only errCode 0 shows tip variant 5 with the server message. Every failure,
                    // whatever its code, still reaches callBack.onFail.
                    if (errCode == 0) {
                        FirstCouponManager.getInstance().showUpCouponCenterTip(activity, 5,
                            null, errMsg, isGreen)
                    }
                    callBack?.onFail(errCode, errMsg)
                }
            })
    }

    /**
     * Claims a card for one account. Exactly one entry with a non-null card id requests the card
     * pass at once; a single entry with a null card id returns and does nothing. Any other list
     * opens a selection dialog, and the request fires only for a non-null selection while the card
     * id is set. isDetail648 is passed through to requestCardPass, where true suppresses
     * SignTaskDoneDialog.
     */
    fun claimCard(
        activity: Activity?,
        card: BeanCard?,
        list: List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean>?,
        isDetail648: Boolean,
        callBack: CardCallback? = null,
    ) {
        if (ActivityUtil.isDestroyed(activity)) return
        if (list != null && list.size == 1) {
            val id = card?.id ?: return
            requestCardPass(activity!!, id, list[0].id.toString(), isDetail648, callBack)
        } else {
            XiaohaoCouponSelectDialog(activity!!).apply {
                initData(list, null)
                setOnSelectListener {
                    if (it != null && card?.id != null) {
                        requestCardPass(activity, card.id, it.id.toString(), isDetail648, callBack)
                    }
                }
                // Callers such as claimCardByGame reach this point with the spinner still showing.
                // Closing the dialog, whether by selecting or by cancelling, hides it.
                setOnDismissListener {
                    LoadingDialogUtil.dismiss()
                }
                show()
            }
        }
    }

    /**
     * Requests a card number for the card's id, with the second argument fixed to 0, autoXh passed
     * through and no account id from the client. On success, the returned cardpass is written into
     * the card and callBack.onSuccess runs. SignTaskDoneDialog then shows the pass, and the card
     * is posted on RxBus. Only errCode 0 failures show a dialog with the message; callBack.onFail
     * is never called from here.
     */
    fun fetchCardNumber(activity: Activity, card: BeanCard?, autoXh: Int, callBack: CardCallback? = null) {
        GameApi.getInstance().getCardNumber(card?.id, "0", activity, autoXh,
            object : ApiCallback<JBeanGetCardNumber>() {
                override fun onOk(bean: JBeanGetCardNumber?) {
                    LoadingDialogUtil.dismiss()
                    ToastUtil.show(activity, bean?.msg)
                    card?.cardpass = bean?.data?.cardpass
                    callBack?.onSuccess(card, bean?.msg)
                    showSignTaskDone(activity, card?.game, card?.cardpass, card)
                    // section_name holds the activity's sourceActName, or null if the activity is
                    // not a BaseSensorsDataActivity. It is set just before the RxBus post, so
                    // subscribers receive the card with it filled in.
                    card?.section_name = (activity as? BaseSensorsDataActivity)?.sourceActName
                    RxBus.getDefault().post(card)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                    if (errCode == 0) {
                        FirstCouponManager.getInstance().showCommon3Dialog(activity, errMsg)
                    }
                }
            })
    }

    /**
     * Decides how a game's card is claimed, in this order. A card that already has a cardpass just
     * shows it again, with no request. autoXh 1 hands the claim to fetchCardNumber. A game with a
     * non-empty downA must be installed, or exchange tip 1 is shown. Finally the account list for
     * the card is loaded and passed to claimCard; an empty list or an errCode 0 failure shows
     * exchange tip 2.
     */
    fun claimCardByGame(activity: Activity?, card: BeanCard?, autoXh: Int, callBack: CardCallback? = null) {
        if (ActivityUtil.isDestroyed(activity)) return
        if (!JumpHelper.ensureLoggedIn(activity, true)) return
        val game = card?.game
        if (!card?.cardpass.isNullOrEmpty()) {
            showSignTaskDone(activity!!, game, card?.cardpass, card)
            return
        }
        // autoXh is checked before the install check, so with autoXh 1 the claim goes ahead even
        // when the game package is not installed.
        if (autoXh == 1) {
            fetchCardNumber(activity!!, card, autoXh, callBack)
            return
        }
        if (!game?.downA.isNullOrEmpty()) {
            if (!PackageInfoUtil.isPackageInstalled(activity!!, card?.game?.packageName)) {
                FirstCouponManager.getInstance().showExchangePropTip(activity, 1, card?.game)
                return
            }
            LoadingDialogUtil.show(activity)
            GameApi.getInstance().getMyXiaoHaoByCard(activity, card?.id, object : ApiCallback<JBeanXiaoHaoChooseAccount>() {
                override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                    // In this branch the list is used only when bean.code is positive. The branch
                    // below reads the list whatever the code is.
                    if (bean != null && bean.code > 0) {
                        val list = bean.data?.list
                        if (!list.isNullOrEmpty()) {
                            // The spinner is still showing here. The dismiss listener on
                            // claimCard's dialog, or the response in requestCardPass, hides it.
                            claimCard(activity, card, list, false, callBack)
                        } else {
                            LoadingDialogUtil.dismiss()
                            FirstCouponManager.getInstance().showExchangePropTip(activity, 2, card?.game)
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                    if (errCode == 0) {
                        FirstCouponManager.getInstance().showExchangePropTip(activity, 2, card?.game)
                    }
                }
            })
        } else {
            LoadingDialogUtil.show(activity)
            GameApi.getInstance().getMyXiaoHaoByCard(activity, card?.id, object : ApiCallback<JBeanXiaoHaoChooseAccount>() {
                override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                    val list = bean?.data?.list
                    if (!list.isNullOrEmpty()) {
                        claimCard(activity, card, list, false, callBack)
                    } else {
                        LoadingDialogUtil.dismiss()
                        FirstCouponManager.getInstance().showExchangePropTip(activity, 2, card?.game)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                    if (errCode == 0) {
                        FirstCouponManager.getInstance().showExchangePropTip(activity, 2, card?.game)
                    }
                }
            })
        }
    }

    /**
     * Variant for a detail page that reports through ResultCallback instead of CardCallback. An
     * empty list, or an errCode 0 failure, reports null with the server message. Otherwise
     * claimCard runs with isDetail648 true, so no SignTaskDoneDialog appears, and the returned
     * card goes to onListener. Claim failures are not forwarded, because the CardCallback used
     * here overrides only onSuccess.
     */
    fun claimCardForDetail(activity: Activity?, card: BeanCard?, onListener: ResultCallback<BeanCard, String>?) {
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().getMyXiaoHaoByCard(activity, card?.id, object : ApiCallback<JBeanXiaoHaoChooseAccount>() {
            override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                // Unlike in claimCardByGame, the spinner is hidden before claimCard runs, so any
                // selection dialog appears without it.
                LoadingDialogUtil.dismiss()
                if (bean != null && bean.code > 0) {
                    val list = bean.data?.list
                    if (list.isNullOrEmpty()) {
                        onListener?.onResult(null, bean.msg)
                    } else {
                        claimCard(activity, card, list, true, object : CardCallback {
                            override fun onSuccess(card: BeanCard?, msg: String?) {
                                onListener?.onResult(card, msg)
                            }
                        })
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
                if (errCode == 0) {
                    onListener?.onResult(null, errMsg)
                }
            }
        })
    }

    /**
     * Fetches the card pass for one card id and account id. On success it dismisses the spinner
     * and shows SignTaskDoneDialog unless isDetail648 is true. It then hands the server's card
     * bean to callBack, refreshes a ClosedBetaActivity in place, tags the bean with sourceActName
     * and posts it on RxBus. A failure goes straight to callBack.onFail, with no dialog.
     */
    private fun requestCardPass(activity: Activity,
                                id: String,
                                xhId: String?,
                                isDetail648: Boolean,
                                callBack: CardCallback?) {
        GameApi.getInstance().getCardNumberDefault(
            id, xhId, activity, object : ApiCallback<JBeanGetCardNumber>() {
                override fun onOk(bean: JBeanGetCardNumber?) {
                    LoadingDialogUtil.dismiss()
                    if (!isDetail648) {
                        showSignTaskDone(activity, bean?.data?.game, bean?.data?.cardpass, bean?.data)
                    }
                    callBack?.onSuccess(bean?.data, bean?.msg)
                    if (activity is ClosedBetaActivity) {
                        activity.onRefresh()
                    }
                    bean?.data?.section_name = (activity as? BaseSensorsDataActivity)?.sourceActName
                    RxBus.getDefault().post(bean?.data)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                    callBack?.onFail(errCode, errMsg)
                }
            }
        )
    }

    /**
     * Looks up the download record by game id. A null game or an empty id returns null without
     * querying DownloadInstallHelper.
     */
    fun getDownloadInfo(game: BeanGame?): DownloadInfo? {
        var downloadInfo: DownloadInfo? = null
        if (game != null && !TextUtils.isEmpty(game.id)) {
            downloadInfo = DownloadInstallHelper.getInstance().getDownloadInfo(game.id)
        }
        return downloadInfo
    }

    /**
     * Requests the 648 welfare for a game id and account id. onGetSuccess runs only when the bean
     * and its data are both non-null. Failures and empty responses just hide the spinner.
     */
    private fun requestWelfare(
        activity: Activity?,
        gameId: String?,
        xiaohaoId: String?,
        onGetSuccess: (BeanWelfareDetails.DataBean) -> Unit,
    ) {
        GameApi.getInstance().getGame648Welfare(activity, gameId, xiaohaoId,
            object : ApiCallback<BeanWelfareDetails>() {
                override fun onOk(bean: BeanWelfareDetails?) {
                    LoadingDialogUtil.dismiss()
                    bean ?: return
                    onGetSuccess(bean.data ?: return)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * Shows the success dialog for non-null data on a live activity, and returns it so the caller
     * can attach a dismiss listener. Null data or a destroyed activity returns null and shows
     * nothing.
     */
    private fun showWelfareSuccessDialog(
        activity: Activity?,
        data: BeanWelfareDetails.DataBean?,
        game: BeanGame?,
    ): WelfareGetSuccessDialog? {
        var dialog: WelfareGetSuccessDialog? = null
        if (data != null) {
            if (ActivityUtil.isDestroyed(activity)) return null
            dialog = WelfareGetSuccessDialog(activity!!, data, game)
            dialog.show()
        }
        return dialog
    }

    /**
     * Claims 648 welfare for a game. It shows the spinner and resolves an account through
     * selectXiaohao with isAutoXh true, relabelling and restyling any selection dialog before it
     * appears. A null account shows a toast. Otherwise the welfare is requested; on success it is
     * posted on RxBus, passed to onGetSuccess and shown in a dialog. When that dialog is
     * dismissed, welfare.status_card is reported to onDialogDismiss.
     */
    fun receiveWelfare(
        activity: Activity?,
        game: BeanGame?,
        onGetSuccess: (BeanWelfareDetails.DataBean) -> Unit,
        onDialogDismiss: ((Boolean) -> Unit)? = null,
    ) {
        LoadingDialogUtil.show(activity)
        selectXiaohao(activity, game?.id, true, { dialog ->
            dialog?.setGetText("\u9886\u53d6")
            dialog?.setBtnStyle(false)
        }) { bean ->
            if (bean == null) {
                ToastUtil.show(activity, "\u8be5\u6e38\u620f\u6ca1\u6709\u5c0f\u53f7")
            } else {
                requestWelfare(activity, game?.id, bean.xhId) { welfare ->
                    RxBus.getDefault().post(welfare)
                    onGetSuccess(welfare)
                    showWelfareSuccessDialog(activity, welfare, game)?.setOnDismissListener {
                        onDialogDismiss?.invoke(welfare.status_card)
                    }
                }
            }
        }
    }

    /**
     * Loads the account list for gameId, with isAutoXh sent as 1 or 0, and resolves it to one
     * entry. An empty list calls onXiaoHaoSelect(null), and a single entry is passed on at once.
     * More entries open a XiaohaoCouponSelectDialog. onXiaoHaoDialogShow runs before the listener
     * is set and the dialog is shown, so callers can still change its text and style. Missing
     * data, a destroyed activity and request failures only hide the spinner and never call
     * onXiaoHaoSelect.
     */
    fun selectXiaohao(
        activity: Activity?,
        gameId: String?,
        isAutoXh: Boolean,
        onXiaoHaoDialogShow: (XiaohaoCouponSelectDialog?) -> Unit,
        onXiaoHaoSelect: (JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?) -> Unit,
    ) {
        GameApi.getInstance().getMyXiaoHaoByGameId(activity, gameId, if (isAutoXh) 1 else 0,
            object : ApiCallback<JBeanXiaoHaoChooseAccount>() {
                override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                    try {
                        if (bean?.data != null) {
                            val list = bean.data.list
                            if (CollectionUtils.isEmpty(list)) {
                                LoadingDialogUtil.dismiss()
                                onXiaoHaoSelect(null)
                            } else if (list.size == 1) {
                                // a single account is used directly, loading stays until the request ends
                                onXiaoHaoSelect(list[0])
                            } else {
                                if (ActivityUtil.isDestroyed(activity)) {
                                    LoadingDialogUtil.dismiss()
                                    return
                                }
                                val dialog = XiaohaoCouponSelectDialog(activity!!)
                                dialog.initData(list, null)
                                onXiaoHaoDialogShow(dialog)
                                dialog.setOnSelectListener {
                                    // Shows the spinner for the follow-up request. A null
                                    // selection reaches onXiaoHaoSelect unchanged, so
                                    // receiveWelfare shows its toast for it.
                                    LoadingDialogUtil.show(activity)
                                    onXiaoHaoSelect(it)
                                }
                                dialog.show()
                            }
                        } else {
                            LoadingDialogUtil.dismiss()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        LoadingDialogUtil.dismiss()
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * Returns videoThumb, or an empty string when the game is null or the thumb is null or empty.
     */
    fun getVideoThumbUrl(game: BeanGame?) = if (TextUtils.isEmpty(game?.videoThumb)) "" else game?.videoThumb
        ?: ""

    /**
     * Hands a BeanAction to JumpHelper, then finishes every activity except MainActivity.
     */
    fun returnToMain(activity: Activity?) {
        val beanAction = BeanAction()
        // Action code 17 is handed to JumpHelper before ActivityUtils.finishOtherActivities is given MainActivity.
        beanAction.actionCode = 17
        JumpHelper.handleAction(activity, beanAction)
        ActivityUtils.finishOtherActivities(MainActivity::class.java)
    }

    /**
     * Copies the support flag and count from an updated comment into every adapter item with the
     * same commentId, and refreshes only those rows. A null adapter or a null items list does
     * nothing.
     */
    fun updateCommentSupport(commentAdapter: GameCommentAdapter?, comment: BeanComment) {
        commentAdapter ?: return
        val items = commentAdapter.items ?: return
        items.forEachIndexed { index, gameComment ->
            if (gameComment.commentId == comment.commentId) {
                gameComment.setIsSupport(comment.getIsSupport())
                gameComment.setSupportCount(comment.supportCount)
                commentAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Acts only while the activity is in sensor landscape. It restores unspecified orientation,
     * clears translucent navigation, removes the player's fullscreen view from the content root
     * and calls JCVideoPlayer.backPress. Returns true when it did this; any other orientation
     * returns false and changes nothing.
     */
    fun exitFullscreen(activity: Activity): Boolean {
        return if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val contentView = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
            contentView.removeView(activity.findViewById(JCVideoPlayer.FULLSCREEN_ID))
            JCVideoPlayer.backPress()
            true
        } else {
            false
        }
    }

    /**
     * Shows the pass dialog, but only for a live activity. If the game's title is empty, the game
     * bean itself gets the card's titlegame, or game_title when titlegame is empty. Every other
     * holder of that bean sees the new title too.
     */
    private fun showSignTaskDone(activity: Activity?, game: BeanGame?, cardpass: String?, card: BeanCard?) {
        if (ActivityUtil.isDestroyed(activity)) return
        var gameTag = game
        if (android.text.TextUtils.isEmpty(game?.title) && game != null) {
            game.title = if (!android.text.TextUtils.isEmpty(card?.titlegame)) {
                card?.titlegame
            } else {
                card?.game_title
            }
            gameTag = game
        }
        SignTaskDoneDialog(activity!!, gameTag, cardpass).apply {
            setBtnBg(R.drawable.shape_gradient_0fb089_5be06f_co29)
            show()
        }
    }

    /**
     * Fills the screenshot strip from beanGame.morepic. A null game, a null morepic or an empty
     * big list hides flGameAlbum and stops. Otherwise it attaches a horizontal
     * TotalWidthLayoutManager and the adapter. One second later, updateShowMore decides whether
     * ivShowMore and the adapter footer stay.
     */
    fun setupScreenshots(
        activity: Activity,
        beanGame: BeanGame?,
        rvImages: RecyclerView,
        ivShowMore: View,
        flGameAlbum: View,
    ) {
        val bigList = beanGame?.morepic

        if (beanGame == null || bigList == null || CollectionUtils.isEmpty(bigList.big)) {
            flGameAlbum.visibility = View.GONE
            return
        }

        flGameAlbum.visibility = View.VISIBLE
        val adapter = CwbGameScreenshotsAdapter(activity, true)

        adapter.setOnItemClickedListener(object : CwbGameScreenshotsAdapter.OnItemClickedListener {

            // Each item is given its on-screen rectangle before the viewer opens. Items without a
            // laid-out view keep an empty Rect. The list is a new ArrayList, but it holds the
            // adapter's own item objects.
            override fun onItemClick(v: View, position: Int) {
                rvImages.let { view ->
                    val layoutManager = view.layoutManager as LinearLayoutManager
                    val lists = ArrayList(adapter.items)
                    (0 until lists.size + 0).forEach { pos ->
                        val tempRect = Rect()
                        val itemView = layoutManager.findViewByPosition(pos)
                        if (itemView != null) {
                            layoutManager.findViewByPosition(pos)?.getGlobalVisibleRect(tempRect)
                        }
                        lists[pos].bounds = tempRect
                    }
                    ImageViewerActivity.start(activity, lists, position)
                }
            }

            // Opens the full picture page only when the game id is non-null.
            override fun onMoreClick() {
                activity.let { thisAc ->
                    val gameId = beanGame.id
                    if (gameId != null) {
                        UpGameDetailPicsActivity.start(thisAc, gameId, beanGame)
                    }
                }
            }

        })

        // Compares the strip's total width with the screen width minus 50dp. A wider strip hides
        // ivShowMore; otherwise ivShowMore is shown and the adapter footer is removed. Example: a
        // 1080px screen at density 3 gives 1080 - 150 = 930px, so a 1200px strip hides ivShowMore,
        // while a 900px strip shows it.
        fun updateShowMore(layoutManager: TotalWidthLayoutManager, ivShowMore: View) {
            val maxMeasuredWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(50f)
            if (layoutManager.totalWidth > maxMeasuredWidth) {
                ivShowMore.visibility = View.GONE
            } else {
                ivShowMore.visibility = View.VISIBLE
                adapter.setShowFooter(false)
                adapter.notifyDataSetChanged()
            }
        }

        val lm = TotalWidthLayoutManager(activity)
        lm.setOrientation(LinearLayoutManager.HORIZONTAL)
        rvImages.layoutManager = lm
        rvImages.adapter = adapter
        rvImages.isNestedScrollingEnabled = false
        (rvImages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (rvImages.itemAnimator as SimpleItemAnimator).changeDuration = 0L

        adapter.setData(beanGame)

        // totalWidth is read after a fixed one-second wait, not from a layout callback. Whatever
        // width has been laid out by then decides the result.
        rvImages.postDelayed({ updateShowMore(lm, ivShowMore) }, 1000)

    }

    /**
     * Sets up a horizontal grid with three rows. A null or empty list leaves the RecyclerView
     * untouched, including any adapter it already had. type 5 and btnStatus 1 are passed to the
     * adapter as they stand.
     */
    fun setupRecommendGames(
        activity: Activity,
        gameList: List<BeanGame>?,
        rvRecommendGame: RecyclerView,
    ) {
        if (!CollectionUtils.isEmpty(gameList)) {
            rvRecommendGame.layoutManager = GridLayoutManager(activity, 3, LinearLayoutManager.HORIZONTAL, false)
            rvRecommendGame.itemAnimator = null
            rvRecommendGame.isNestedScrollingEnabled = false
            rvRecommendGame.clipToPadding = false
            val gameRecommendAdapter = UpGameListAdapter(activity)
            gameRecommendAdapter.type = 5
            gameRecommendAdapter.btnStatus = 1
            gameRecommendAdapter.setEnableFooter(false)
            rvRecommendGame.adapter = gameRecommendAdapter
            gameRecommendAdapter.addItems(gameList, true)
        }
    }

    /**
     * Rebuilds the tag row from extraInfo.specialTag. A first pass sets timeStamp to the title of
     * the last tag-5 entry whose title is non-empty. Every tag view is then created with that
     * timeStamp, with 11 for tag 5 and 10 otherwise, and an 8dp right margin. Example: tags 7, 5
     * with title x, and 3 give timeStamp x and three views.
     */
    fun fillSpecialTags(activity: Activity, layoutTag: LinearLayout, extraInfo: JBeanGameDetail.ExtraInfo?) {
        layoutTag.removeAllViews()
        var timeStamp = ""
        extraInfo?.specialTag?.filter { it.tag == 5 || it.tag == 7 }?.forEach {
            if (it.tag == 5 && !it.title.isNullOrEmpty()) {
                timeStamp = it.title
            }
        }
        extraInfo?.specialTag?.forEachIndexed { index, bean ->
            layoutTag.addView(
                GameBoxUtils.createTagItemFull(
                    activity, index, bean.title, timeStamp, 0,
                    if (bean.tag == 5) 11 else 10, R.drawable.bg_home_tag,
                    R.color.color_21b98a, 0, true
                )
            )
            // getChildAt(index) is the view just added, because removeAllViews emptied the row and
            // views are added in index order.
            ViewUtils.setMarginRight(layoutTag.getChildAt(index), DensityUtil.dp2px(8f))
        }
    }

    /**
     * Binds saved searches into a FastFlowLayout. Each chip shows searchKeyText with an icon
     * chosen by type. A click routes by type: 1 opens game detail, or a QQ mini game when
     * GameIdChecker finds bigId set; 2, 3 and 4 open their pages with mId; 0 and unknown types
     * pass the text to onTagClickListener. The fold view turns its arrow to 0 degrees when folded
     * and 180 otherwise, and its listener returns false.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun fillSearchHistory(
        activity: Activity,
        flowLayout: FastFlowLayout,
        list: List<LBeanSearchHistory>,
        onTagClickListener: TagGroup.OnTagClickListener?,
    ) {
        flowLayout.removeAllViews()
        // Every refill starts the layout folded.
        flowLayout.expand = false
        // history type: 1 game, 2 classify, 3 collection, 4 activity, others plain keyword
        flowLayout.setAdapter(
            FastFlowAdapter(
                R.layout.item_tag_search_history,
                list,
                { v, item, _ ->
                    v.findViewById<TextView>(R.id.tvTitle).run {
                        when (item.type) {
                            0 -> setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            1 -> setCompoundDrawablesWithIntrinsicBounds(
                                activity.resources.getDrawable(R.mipmap.ic_search_hist_game),
                                null, null, null
                            )
                            2 -> setCompoundDrawablesWithIntrinsicBounds(
                                activity.resources.getDrawable(R.mipmap.ic_search_hist_classify),
                                null, null, null
                            )
                            3 -> setCompoundDrawablesWithIntrinsicBounds(
                                activity.resources.getDrawable(R.mipmap.ic_search_hist_collect),
                                null, null, null
                            )
                            4 -> setCompoundDrawablesWithIntrinsicBounds(
                                activity.resources.getDrawable(R.mipmap.ic_search_hist_activity),
                                null, null, null
                            )
                            else -> setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        }
                        text = item.searchKeyText
                    }
                },
                { _, item, _ ->
                    when (item.type) {
                        0 -> onTagClickListener?.onTagClick(null, item.searchKeyText)
                        1 -> {
                            if (GameIdChecker.isEmpty(item.bigId)) {
                                GameDetailActivity.start(activity, item.mId)
                            } else {
                                QQMiniGameManager.get().startMiniAppById(activity, item.bigId)
                            }
                        }
                        2 -> SecondClassifyActivity.start(activity, "", item.mId, 0, item.searchKeyText)
                        3 -> UpCollectionDetailsActivity.start(activity, item.mId, null)
                        4 -> WebViewActivity.startNoToolBar(activity, item.mId)
                        else -> onTagClickListener?.onTagClick(null, item.searchKeyText)
                    }
                },
                R.layout.view_item_fold,
                onFlodListener = { expand, fold ->
                    expand.findViewById<ImageView>(R.id.ivArrow).run {
                        rotation = if (fold) 0f else 180f
                    }
                    false
                }
            ))
    }

    /**
     * Writes one row to the local history table with insertOrReplace. The second field is
     * queryText followed by type, so text abc with type 2 gives abc2. The row also stores the
     * current time, type, id and bigId. A null DaoHelper or session skips the write.
     */
    fun saveSearchHistory(queryText: String, type: Int, id: String, bigId: String) {
        DaoHelper.getInstance()?.getDaoSession()?.lBeanSearchHistoryDao?.insertOrReplace(
            LBeanSearchHistory(
                null, queryText + type, queryText,
                System.currentTimeMillis(), type, id, bigId
            )
        )
    }

    /**
     * Assigning flags replaces every paint flag with the underline flag, which drops anti-aliasing
     * among others. That is why anti-aliasing is set again on the next line.
     */
    fun setUnderlineText(textView: TextView) {
        textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        textView.paint.isAntiAlias = true
    }

    /**
     * Loads the game for the card's gameId, stores it on the card and shows the gift copy dialog.
     * A null card does nothing. The activity is cast to AppCompatActivity for the dialog. A failed
     * request hides the spinner and shows the copy_successful string as a toast.
     */
    fun showCardGame(activity: Activity, card: BeanCard?) {
        card ?: return
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().getGameInfo(activity, card.gameId,
            object : ApiCallback<JBeanGameInfo>() {
                override fun onOk(bean: JBeanGameInfo?) {
                    LoadingDialogUtil.dismiss()
                    bean ?: return
                    card.game = bean.data?.game
                    FirstCouponManager.getInstance().showGameGiftCopy(activity as AppCompatActivity, card)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                    ToastUtil.show(activity, activity.getString(R.string.copy_successful))
                }
            })
    }

}
