/*
 * Shows the coin-priced prop cards of one game, capped at three rows until setExpand toggles the
 * full list, and runs the redeem flow when a row's exchange button is tapped. exchangeProp stops a
 * logged-in non-SVIP user with a prompt. Otherwise it fetches the user's sub-accounts for beanGame
 * through GameApi; when beanGame has a non-empty downA, the game package must also be installed
 * first. With one account, redeemCard redeems straight away; with several, XiaohaoGiftCardDialog
 * (kept in mDialog) lets the user pick one. Failures from either path go through
 * handleExchangeError. beanGame should be set before any tap, since its id and packageName feed
 * every request.
 */
package com.a3733.cwbgamebox.adapter

import app.account.UserManager
import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import app.clone.PackageInfoUtil
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.databinding.ItemCoinExchangePropBinding
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog
import com.a3733.gamebox.widget.dialog.XiaohaoGiftCardDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import bus.RxBus
import app.promo.FirstCouponManager
import app.promo.JumpHelper
import image.ImageLoader
import util.ClipboardUtil
import util.LoadingDialogUtil
import util.ToastUtil
import java.util.concurrent.TimeUnit

/**
 * webUrl is read only by the -34 branch of handleExchangeError, where it becomes the jump target.
 */
class CoinExchangePropAdapter(activity: Activity, val webUrl: String?) : BaseVBAdapter<BeanCard>(activity) {

    /**
     * Supplies the game id for the account query, downA and packageName for the install check, and
     * the game passed to the tip and download dialogs. A null value sends null through all of
     * these.
     */
    var beanGame: BeanGame? = null

    private var expanded = false

    override fun getItemCount(): Int {
        if (!expanded) {
            // While collapsed the row count is capped: 5 items show 3 rows, and 2 items show 2.
            return if (items.size > 3) 3 else items.size
        }
        return super.getItemCount()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        PropGameHolder(getBinding(parent, R.layout.item_coin_exchange_prop))

    inner class PropGameHolder(val binding: ItemCoinExchangePropBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            ImageLoader.load(activity, item.titlepic, binding.ivIcon)
            binding.tvTitle.text = item.title
            binding.tvConsumeCoin.text = Html.fromHtml(
                "消耗<font color=#FF6B69>${item.need_gold}</font>金币"
            )
            binding.tvLimitCount.text = item.redeem_num_text
            // The label is hidden only when redeem_num is exactly "0". A null redeem_num is not
            // equal to "0", so the label stays visible.
            binding.tvLimitCount.visibility = if (item.redeem_num.equals("0")) View.GONE else View.VISIBLE
            // throttleFirst drops taps that arrive within 500 ms of the first one, so a double tap
            // starts one exchange.
            RxView.clicks(binding.tvExchange).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                exchangeProp(item)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setExpand() {
        expanded = !expanded
        notifyDataSetChanged()
    }

    fun exchangeProp(card: BeanCard?) {
        val user = UserManager.getInstance().currentUser
        // A null user (not logged in) does not match this check and continues into the account
        // lookup.
        if (user != null && !user.isSvip) {
            FirstCouponManager.getInstance().showClockInMsg(activity, 3,
                activity.resources.getString(R.string.no_svip_dialog_desc),
                activity.resources.getString(R.string.go_to_open), null)
            return
        }
        // When downA is null or empty, the install check below is skipped and the accounts are
        // queried at once. Otherwise the block at the else branch requires the package to be
        // installed first.
        if (TextUtils.isEmpty(beanGame?.downA)) {
            LoadingDialogUtil.show(activity)
            GameApi.getInstance().getMyXiaoHaoByGame(activity, beanGame?.id, object : ApiCallback<JBeanXiaoHaoChooseAccount?>() {
                override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                    LoadingDialogUtil.dismiss()
                    // If the response or its data is null, only the loading dialog is closed and
                    // nothing else is shown.
                    if (bean != null) {
                        val data = bean.data
                        if (data != null) {
                            if (data.list != null && data.list.isNotEmpty()) {
                                selectXiaohao(card, data.list)
                            } else {
                                ToastUtil.show(activity, "该游戏没有小号")
                                FirstCouponManager.getInstance().showExchangePropTip(activity, 1, beanGame)
                            }
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
            return
        }

        // If the game package is not installed, the user gets a toast and a download tip, and no
        // request is sent.
        if (!PackageInfoUtil.isPackageInstalled(activity, beanGame?.packageName)) {
            ToastUtil.show(activity, "使用需登录游戏，领取前请先下载安装～")
            FirstCouponManager.getInstance().showExchangePropTip(activity, 2, beanGame)
        } else {
            LoadingDialogUtil.show(activity)
            GameApi.getInstance().getMyXiaoHaoByGame(activity, beanGame?.id, object : ApiCallback<JBeanXiaoHaoChooseAccount?>() {
                override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                    LoadingDialogUtil.dismiss()
                    if (bean != null) {
                        val data = bean.data
                        if (data != null) {
                            if (data.list != null && data.list.isNotEmpty()) {
                                selectXiaohao(card, data.list)
                            } else {
                                ToastUtil.show(activity, "该游戏没有小号")
                                FirstCouponManager.getInstance().showExchangePropTip(activity, 1, beanGame)
                            }
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
        }
    }

    /**
     * Holds the last picker dialog so that handleExchangeError can dismiss it after the user
     * confirms.
     */
    var mDialog: XiaohaoGiftCardDialog? = null

    fun selectXiaohao(mCard: BeanCard?, mList: List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean>?) {
        // Exactly one account redeems directly with that account's id. Any other count opens the
        // picker dialog.
        if (mList != null && mList.size == 1) {
            // A null card id skips redemption silently.
            mCard?.id?.let { redeemCard(activity, it, mList[0].id.toString()) }
        } else {
            mDialog = XiaohaoGiftCardDialog(activity, mCard).apply {
                initData(mList)
            }
            // The dialog reports failure as null data, which goes to handleExchangeError. Non-null
            // data is the redeemed card and shows the success dialog.
            mDialog?.setOnActionListener(1) { errCode: Int, data: BeanCard?, errMsg: String? ->
                if (data == null) {
                    handleExchangeError(errCode, errMsg)
                } else {
                    FirstCouponManager.getInstance().showPropExchangeSuccess(activity, data)
                }
            }
            mDialog?.show()
        }
    }

    /**
     * On a response, redeemCard shows the server message and copies cardpass to the clipboard. It
     * shows the success dialog only when code > 0. It always tags the card with section_name and
     * broadcasts it on RxBus.
     */
    fun redeemCard(activity: Activity, id: String, xhId: String) {
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().getCardNumberDefault(id, xhId, activity, object : ApiCallback<JBeanGetCardNumber>() {
            override fun onOk(bean: JBeanGetCardNumber?) {
                if (bean != null) {
                    LoadingDialogUtil.dismiss()
                    ToastUtil.show(activity, bean.msg)
                    val data = bean.data
                    ClipboardUtil.copy(activity, data.cardpass)
                    if (bean.code > 0) {
                        FirstCouponManager.getInstance().showPropExchangeSuccess(activity, data)
                    }
                    // section_name carries the activity's sourceActName only when the activity is
                    // a BaseSensorsDataActivity; otherwise it is cleared to null.
                    data.section_name = if (activity is BaseSensorsDataActivity) {
                        activity.sourceActName
                    } else {
                        null
                    }
                    // The card is posted after section_name is set, so subscribers receive the
                    // tagged object.
                    RxBus.getDefault().post(data)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
                handleExchangeError(errCode, errMsg)
            }
        })
    }

    /**
     * Maps redeem error codes to UI: -34 offers a button that opens webUrl through JumpHelper as
     * action code 13, -30 shows nothing, and every other code shows the download/open dialog with
     * the server message.
     */
    fun handleExchangeError(errCode: Int, errMsg: String?) {
        when (errCode) {
            -34 -> {
                FirstCouponManager.getInstance().showClockInMsg(activity, 2,
                    "抱歉，您当前的金币不足，可前往赚取金币！",
                    "去赚金币") {
                    val action = BeanAction()
                    action.actionCode = 13
                    action.webUrl = webUrl
                    JumpHelper.handleAction(activity, action)
                }
            }
            -30 -> {}
            else -> {
                // The confirm button reads "打开游戏" when the package is installed and "下载游戏" when it
                // is not.
                val isInstall = PackageInfoUtil
                    .isPackageInstalled(activity, beanGame?.packageName)
                FirstCouponManager.getInstance().showConfirmDownload(activity, beanGame, errMsg,
                    if (isInstall) "打开游戏" else "下载游戏", "稍后领取",
                    object : ConfirmDownloadDialog.OnClickCallback {
                        override fun onConfirm() {
                            // Confirming closes the account picker if one was opened.
                            mDialog?.dismiss()
                        }

                        override fun onCancel() {}
                    }
                )
            }
        }
    }
}
