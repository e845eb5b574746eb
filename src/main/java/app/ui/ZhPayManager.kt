/*
 * Runs a two-step purchase. startPay creates an order for currentItem, and requestPayOrder then
 * requests payment data for that order's id and type and opens a link or page. buyOrder and
 * payOrder keep the two responses. When both are set, showConfirmIfReady shows a yes/no dialog
 * whose listener calls checkPayStatus. That check posts RxBusZhPayResultEvent on success and
 * clears both orders. One shared instance keeps this state between calls.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import bus.RxBus
import app.api.ApiCallback
import app.api.GameApi
import util.LoadingDialogUtil
import util.ToastUtil
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2
import com.a3733.cwbgamebox.ui.mine.PayLoadingActivity
import com.a3733.cwbgamebox.widget.dialog.ConfirmNewDialog
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.vest.zuhao.bean.ZhBuyGameOrderData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.juliang.yzb.R

class ZhPayManager {

    // 定义一个可变的静态属性， 缓存实例
    companion object {
        /**
         * Created on first use; the synchronized getInstance stops two threads from each building
         * one.
         */
        private var sInstance: ZhPayManager? = null

        @Synchronized
        fun getInstance(): ZhPayManager {
            if (sInstance == null) { // 如果记录实例的对象为空，表示还没有创建实例
                sInstance = ZhPayManager() // 创建实例并缓存起来
            }
            return sInstance!!
        }
    }

    /**
     * Its id is sent when the order is created and again in the result event.
     */
    private var currentItem: ZhItemBean? = null
    /**
     * Set from the first response even when its code is not 1; checkPayStatus reads orderId and
     * orderType from it.
     */
    private var buyOrder: CreateBuyGameOrder? = null
    /**
     * Read only by showConfirmIfReady, to tell whether the second step has returned.
     */
    private var payOrder: CreateBuyGameOrder2? = null
    var confirmDialog: ConfirmNewDialog? = null

    /**
     * Chooses both the channel string sent by requestPayOrder and which link openPayUrl tries
     * first.
     */
    private var isWxPay = true

    @Synchronized
    fun showConfirmIfReady(mActivity: Activity?) {
        synchronized(Unit) {
            // Nothing is shown until both steps have stored a response; checkPayStatus clears them
            // afterwards.
            if (buyOrder != null && payOrder != null) {
                showConfirmDialog(mActivity)
            }
        }
    }

    /**
     * 开始购买
     */
    fun startPay(activity: Activity?, mItemBean: ZhItemBean?, isWxPay: Boolean, amount: String) {
        // Clears the previous purchase so that showConfirmIfReady cannot act on stale orders while
        // the new one is being created.
        confirmDialog = null
        buyOrder = null
        payOrder = null

        LoadingDialogUtil.show(activity, "唤起支付中,请稍等...")

        currentItem = mItemBean
        this.isWxPay = isWxPay
        GameApi.getInstance().createZhMjbOrder(activity, currentItem?.id, amount,
                isWxPay, object : ApiCallback<ZhBuyGameOrderData>() {
            override fun onOk(bean: ZhBuyGameOrderData?) {
                buyOrder = bean?.data
                // A code other than 1 ends the flow here, and payOrder stays null, so no confirm
                // dialog can appear.
                if (bean == null || bean.code != 1) {
                    LoadingDialogUtil.dismiss()
                    return
                }

                val order = bean.data
                // The inner data holds the orderId and orderType that the second request needs.
                requestPayOrder(activity, order?.data)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }

    private fun requestPayOrder(activity: Activity?, data: CreateBuyGameOrder.Data?) {
        // orderType goes into a string template, so a null type is sent as the text "null".
        GameApi.getInstance().createBuyGameOrder2(activity, data?.orderId, "${data?.orderType}",
                if (isWxPay) "wx" else "zfb_dmf", object :
                ApiCallback<CreateBuyGameOrder2>() {
            override fun onOk(bean: CreateBuyGameOrder2?) {
                payOrder = bean
                val payCode = bean?.code!!
                LoadingDialogUtil.dismiss()

                //调启支付
                if (payCode > 0) {
                    // With isWxPay true, type 1 tries param_url then url; with it false, type 0
                    // tries alipay_url then html.
                    openPayUrl(activity, if (isWxPay) 1 else 0, bean)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }

    /**
     * @param type 0 alipay_url 1 param_url
     */
    private fun openPayUrl(mActivity: Activity?, type: Int, bean: CreateBuyGameOrder2?) {
        // Each branch tries an external link first, then an in-app page. If both fields are empty,
        // the toast below is shown.
        if (type == 0) {
            if (!TextUtils.isEmpty(bean?.data?.alipay_url)) {
                // If openUrl returns false, control falls through to the html fallback.
                if (openUrl(mActivity, bean?.data?.alipay_url ?: return)) return
            }

            if (!TextUtils.isEmpty(bean?.data?.html)) {
                PayLoadingActivity.start(mActivity, bean?.data?.html)
                return
            }
        } else {
            if (!TextUtils.isEmpty(bean?.data?.param_url)) {
                if (openUrl(mActivity, bean?.data?.param_url ?: return)) return
            }

            if (!TextUtils.isEmpty(bean?.data?.url)) {
                WebViewActivity.start(mActivity, bean?.data?.url)
                return
            }
        }

        ToastUtil.show(mActivity, "支付链接或者数据不存在")
    }

    private fun checkPayStatus(activity: Activity?) {
        // Reads the order from step one, so it must run before the fields are cleared below.
        GameApi.getInstance().getOrderStatus(activity, buyOrder?.data?.orderId, "${buyOrder?.data?.orderType}",
                object : ApiCallback<CreateBuyGameOrder2>() {
            override fun onOk(bean: CreateBuyGameOrder2?) {
                if (bean?.code!! > 0) {
                    ToastUtil.show(activity, "支付成功")
                    RxBus.getDefault().post(RxBusZhPayResultEvent(currentItem?.id, true))
                }

                // Both orders are cleared whatever the code, so showConfirmIfReady does nothing
                // until a new startPay completes both steps.
                buyOrder = null
                payOrder = null
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                buyOrder = null
                payOrder = null
            }
        })
    }

    fun openUrl(mActivity: Activity?, url: String): Boolean {
        // startActivity throws when no installed app can handle the link. That is caught here,
        // logged and reported as false, so the caller falls back.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val content_url = Uri.parse(url)
            intent.data = content_url
            // A null activity skips the start call and still returns true.
            mActivity?.startActivity(intent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun showConfirmDialog(e: Activity?) {
        // Built at most once per purchase, because startPay resets it to null; no dialog is made
        // without an activity.
        if (confirmDialog == null) {
            confirmDialog = if (e != null) ConfirmNewDialog(e, "是否支付成功",
                "否", "是") else null
            confirmDialog?.setRightBtn(R.drawable.shape_ff4052_r18)
        }
        // Replaced on every call, so checkPayStatus gets the activity from the latest call.
        confirmDialog?.onDismissClickLister = {
            checkPayStatus(e)
        }
        confirmDialog?.show()

    }
}
