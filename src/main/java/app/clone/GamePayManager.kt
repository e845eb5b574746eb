/*
 * Runs a two-step game purchase. startPay requests an order, its callback requests the second
 * payment order, and the payway key then picks a QR dialog, an outside pay link or web page, or
 * direct confirmation. Both order responses are kept on the shared singleton, so a later
 * confirmation can query the first order's status. Confirming through continuePay shows a confirm
 * dialog whose dismiss listener runs queryPayResult, which clears both orders whatever the
 * outcome. startPay must begin each purchase, since it resets the stored orders and dialog.
 */
package app.clone

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import bus.RxBus
import app.account.PreferenceStore
import app.api.ApiCallback
import app.api.ApiPaths
import app.api.GameApi
import app.event.GameHolder2
import util.LoadingDialogUtil
import util.ToastUtil
import com.a3733.cwbgamebox.bean.BuyGameInfo
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2
import com.a3733.cwbgamebox.ui.mine.PayLoadingActivity
import com.a3733.cwbgamebox.widget.dialog.ConfirmNewDialog
import com.a3733.cwbgamebox.widget.dialog.GamePayQrcodeDialog
import com.a3733.cwbgamebox.widget.dialog.GamePaySuccessDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.juliang.yzb.R

class GamePayManager {
    /**
     * Posted inside a GameHolder2 event when the user clicks the success dialog.
     */
    private var game: BeanGame? = null
    /**
     * Its key is sent with both order requests and also selects the payment branch once the second
     * request succeeds.
     */
    private var payway: BuyGameInfo.PaywayList? = null
    /**
     * Response of the first request; queryPayResult reads its order id, type and amount from here.
     */
    private var order: CreateBuyGameOrder? = null
    /**
     * Response of the second request; continuePay does nothing until both this and order are set.
     */
    private var order2: CreateBuyGameOrder2? = null
    /**
     * Built once per purchase and reused by showPaySuccessConfirm; startPay nulls it so the next
     * purchase builds a fresh one.
     */
    private var confirmDialog: ConfirmNewDialog? = null

    /**
     * The QR dialog button calls this with 2 and the platform-coin branch with 3. Both show the
     * confirm prompt only while both order responses are stored, so after queryPayResult clears
     * them a repeated call returns early.
     */
    @Synchronized
    fun continuePay(mActivity: Activity?, activeSource: Int) {
        // Locks on the shared Unit object, on top of the method's lock on this instance.
        synchronized(Unit) {
            // Every source except 1 asks the user to confirm the payment
            if (activeSource != 1) {
                if (order == null) return
                if (order2 == null) return

                showPaySuccessConfirm(mActivity)
            }
        }
    }

    fun startPay(activity: Activity?, beanGame: BeanGame?, paywayList: BuyGameInfo.PaywayList?) {
        // Clearing the previous purchase's orders and dialog first keeps continuePay from
        // confirming a stale order while the new one is being created.
        confirmDialog = null
        order = null
        order2 = null

        // The loading dialog stays up across both requests and is dismissed by whichever callback
        // ends the chain.
        LoadingDialogUtil.show(activity, "唤起支付中,请稍等...")
        game = beanGame
        payway = paywayList

        GameApi.getInstance()
            .createBuyGameOrder(activity, game?.id, payway?.key, CreateOrderCallback(activity, this))
    }

    /**
     * Handles the first order response and holds the manager so it can store the order and start
     * the second request.
     */
    private class CreateOrderCallback(
        private val activity: Activity?,
        private val gamePayManager: GamePayManager
    ) : ApiCallback<CreateBuyGameOrder?>() {
        override fun onOk(bean: CreateBuyGameOrder?) {
            gamePayManager.order = bean
            // A positive code hands off to the second request, which then dismisses the loading
            // dialog; any other code stops here.
            if (bean?.code!! > 0) {
                gamePayManager.createOrder(activity, bean.data)
            } else {
                LoadingDialogUtil.dismiss()
            }
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            LoadingDialogUtil.dismiss()

            // Error -33 gets a dialog whose button at index 1 opens the stored default URL in the
            // web view, with a header action titled from platform_currency_details. Other errors
            // only dismiss the loading dialog.
            if (errCode == -33) {
                if (activity != null) {
                    val dialog = ConfirmNewDialog(
                        activity,
                        "您的平台币不足，请充值后进行购买~",
                        "",
                        "去充值"
                    )
                    dialog.onClickLister = { index ->
                        if (index == 1) {
                            val url = PreferenceStore.getInstance().getBlankKeyDefaultUrl()
                            WebViewActivity.start(
                                activity,
                                url,
                                WebViewActivity.HeaderAction(
                                    activity.getString(R.string.platform_currency_details),
                                    ApiPaths.FloatUrls.platcoinDetailUrl()
                                ),
                                true
                            )
                        }
                    }
                    dialog.show()
                }
            }
        }
    }

    /**
     * Sends the first order's id and type with the payway key. On a positive code it dispatches by
     * key: QR keys show the code, or nothing if it is missing. "wx" and "zfb" open a link as type
     * 1 or 0, and "ptb" goes straight to confirmation. Unlisted keys and non-positive codes end
     * with only the loading dialog dismissed.
     */
    fun createOrder(b: Activity?, data: CreateBuyGameOrder.Data?) {
        GameApi.getInstance().createBuyGameOrder2(
            b, data?.orderId, data?.orderType.toString(), payway?.key,
            object : ApiCallback<CreateBuyGameOrder2>() {
                override fun onOk(bean: CreateBuyGameOrder2?) {
                    order2 = bean
                    val code = bean?.code!!
                    LoadingDialogUtil.dismiss()
                    if (code > 0) {
                        // 没有错误
                        when (payway?.key) {
                            "zfb_dmf_ewm", "wx_ewm" -> {
                                val qrCode = bean.data?.qrCode
                                    ?: return
                                showQrCodeDialog(b, qrCode)
                            }

                            "wx", "zfb" -> {
                                openPayLink(b, if (payway?.key == "wx") 1 else 0, bean)
                            }

                            "ptb" -> {
                                continuePay(b, 3)
                            }
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            }
        )
    }

    /**
     * Type 0 tries alipay_url in an outside app, then html in PayLoadingActivity. Any other type
     * tries param_url outside, then url in the in-app web view. A failed openUrl falls through to
     * the second field, and the toast appears only when neither step ran.
     */
    fun openPayLink(mActivity: Activity?, type: Int, bean: CreateBuyGameOrder2?) {
        if (type == 0) {
            // 支付宝支付
            val alipayUrl = bean?.data?.alipay_url
            if (!TextUtils.isEmpty(alipayUrl)) {
                if (openUrl(mActivity, alipayUrl)) return
            }
            val html = bean?.data?.html
            if (!TextUtils.isEmpty(html)) {
                PayLoadingActivity.start(mActivity, html)
                return
            }
        } else {
            // 微信支付
            val paramUrl = bean?.data?.param_url
            if (!TextUtils.isEmpty(paramUrl)) {
                if (openUrl(mActivity, paramUrl)) return
            }
            val url = bean?.data?.url
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.start(mActivity, url)
                return
            }
        }

        ToastUtil.show(mActivity, "支付链接或者数据不存在")
    }

    /**
     * Queries the first order's status once. A positive code shows a toast and a success dialog
     * with the order id and amount, and clicking that dialog posts the purchased game on RxBus.
     */
    fun queryPayResult(b: Activity?) {
        GameApi.getInstance().getOrderStatus(
            b,
            order?.data?.orderId, order?.data?.orderType.toString(),
            object : ApiCallback<CreateBuyGameOrder2>() {
                override fun onOk(bean: CreateBuyGameOrder2?) {
                    if (bean?.code!! > 0) {
                        ToastUtil.show(b, "支付成功")
                        val dialog = if (b != null) {
                            GamePaySuccessDialog(b, order?.data?.orderId, order?.data?.orderInfo?.amount)
                        } else {
                            null
                        }
                        dialog?.onClickLister = {
                            RxBus.getDefault().post(GameHolder2(game))
                        }
                        dialog?.show()
                    }
                    // Both orders are cleared on every response, so continuePay ignores further
                    // confirmations until startPay places a new order.
                    order = null
                    order2 = null
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    order = null
                    order2 = null
                }
            }
        )
    }

    fun openUrl(mActivity: Activity?, url: String?): Boolean {
        // Failures to resolve or start the VIEW intent, such as no app handling the link, are
        // logged and reported as false, so the caller falls back.
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            mActivity?.startActivity(intent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Without an activity no dialog is shown. The dialog's button leads to continuePay with source
     * 2, which brings up the confirm prompt.
     */
    fun showQrCodeDialog(e: Activity?, url: String?) {
        var dialog: GamePayQrcodeDialog? = null
        if (e != null) {
            dialog = GamePayQrcodeDialog(e, url)
        }

        dialog?.onBtnClickListener = {
            continuePay(e, 2)
        }
        dialog?.show()
    }

    fun showPaySuccessConfirm(e: Activity?) {
        // Only the first call per purchase builds the dialog; later calls show the same one again.
        if (confirmDialog == null) {
            if (e != null) {
                confirmDialog = ConfirmNewDialog(e, "是否支付成功", "否", "是")
            }
        }
        // Reassigned on each call, so the status query uses the latest activity passed in.
        confirmDialog?.onDismissClickLister = {
            queryPayResult(e)
        }
        confirmDialog?.show()
    }

    companion object {
        private var instance: GamePayManager? = null
            private set

        /**
         * Lazily creates one shared instance; the synchronized getter keeps concurrent first calls
         * from creating two.
         */
        @get:Synchronized
        val getInstance: GamePayManager
            get() {
                if (GamePayManager.instance == null) {
                    GamePayManager.instance = GamePayManager()
                }
                return GamePayManager.instance!!
            }
    }
}
