/*
 * Confirms a rental order for the item passed in the intent. It shows the item, lets the user pick
 * a rental period and a payment method, and works out the amount due from unitPrice and the count
 * in numLayout. The price list sets unitPrice and priceIndex, the payment list sets wechatPay, and
 * the number control's listener recomputes the displayed total. Tapping pay sends logged-out users
 * to login; otherwise startPay checks the account's auth status before passing the item, method
 * and amount string to ZhPayManager.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import image.ImageLoader
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.ui.ZhPayManager
import util.ActivityUtil
import util.LoadingDialogUtil
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanUserEx
import com.a3733.gamebox.bean.JBeanUserEx
import com.a3733.gamebox.databinding.ActivityZhConfirmOrderBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.vest.zuhao.adapter.ZhConfirmOrderPaymentAdapter
import com.a3733.gamebox.vest.zuhao.adapter.ZhConfirmOrderPriceAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhConfirmOrderLocalItem
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoAlertDialog
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoIdentityVerificationActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.Locale
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class ZhConfirmOrderActivity : BaseVBActivity<ActivityZhConfirmOrderBinding>() {

    var item: ZhItemBean? = null
    /**
     * Price of one unit of the selected period; it holds the first entry's 0.04 until the user
     * picks another.
     */
    var unitPrice = 0.0// 单位价格
    var priceIndex = 0
    /**
     * Defaults to true, which matches the first payment entry.
     */
    var wechatPay = true

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zh_confirm_order
    }

    override fun parseIntent() {
        // The "item" key must match the one written by start. A missing extra leaves item null,
        // and onCreate then reads it only through safe calls.
        intent?.let { item = it.getSerializableExtra("item") as ZhItemBean? }
    }

    fun initListener() {
        RxView.clicks(binding.tvToPay)
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.start(mActivity)
                } else {
                    startPay()
                }
            }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.product_detail_page))
        setToolbarLineViewVisibility(View.GONE)
        applyToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImageLoader.loadRounded(mActivity, item?.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder10)
        binding.tvTitle.text = item?.newstext
        binding.tvGameName.text = item?.title + "｜" + item?.server
        initListener()
        setupPriceList()
        setupPaymentList()
        // The displayed total is unitPrice times the count; for example, 1天 at 1.0 with a count of
        // 3 shows ¥3.00. This uses the default locale for formatting, while startPay formats with
        // Locale.US.
        binding.numLayout.onEditListener = {
            val price = unitPrice * it
            binding.tvRealPay.text = "¥" + "%.2f".format(price)
        }
    }

    fun setupPaymentList() {
        val list = ArrayList<ZhConfirmOrderLocalItem>().apply {
            add(ZhConfirmOrderLocalItem("微信支付", R.mipmap.ic_zh_pay_wechat))
            add(ZhConfirmOrderLocalItem("支付宝支付", R.mipmap.ic_zh_pay_alipay))
        }
        binding.paymentRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.paymentRecyclerView.isNestedScrollingEnabled = false
        val orderPriceAdapter = ZhConfirmOrderPaymentAdapter(mActivity)
        orderPriceAdapter.isEnableFooter = false
        orderPriceAdapter.addItems(list, false)
        orderPriceAdapter.onItemCheckListener = {
            wechatPay = it == 0
        }
        binding.paymentRecyclerView.adapter = orderPriceAdapter
    }

    fun setupPriceList() {
        val list = ArrayList<ZhConfirmOrderLocalItem>().apply {
            add(ZhConfirmOrderLocalItem("时租", 0.04))
            add(ZhConfirmOrderLocalItem("1天", 1.0))
            add(ZhConfirmOrderLocalItem("7天", 7.0))
            add(ZhConfirmOrderLocalItem("1个月", 30.0))
        }
        // The total starts at the first period's price, shown as ¥0.04.
        unitPrice = list[0].price
        binding.tvRealPay.text = "¥" + "%.2f".format(unitPrice)
        binding.priceRecyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        binding.priceRecyclerView.isNestedScrollingEnabled = false
        val orderPriceAdapter = ZhConfirmOrderPriceAdapter(mActivity)
        orderPriceAdapter.isEnableFooter = false
        orderPriceAdapter.addItems(list, false)
        orderPriceAdapter.onItemCheckListener = {
            priceIndex = it
            unitPrice = list[it].price
            binding.tvRealPay.text = "¥" + "%.2f".format(unitPrice)
            binding.numLayout.setNum()
            binding.numLayout.pricePosition = priceIndex
        }
        binding.priceRecyclerView.adapter = orderPriceAdapter
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so it is also reached after returning from login,
        // verification or any other screen opened from here.
        ZhPayManager.getInstance().showConfirmIfReady(mActivity)
    }

    fun startPay() {
        LoadingDialogUtil.show(mActivity)
        // 先来查认证状态
        GameApi.getInstance()
            .getUserInfoEx(
                mActivity,
                object : ApiCallback<JBeanUserEx>() {
                    override fun onOk(bean: JBeanUserEx?) {
                        // If the response has no data object, a new BeanUserEx is used instead,
                        // and its authStatus decides the branch.
                        val data = bean?.data ?: BeanUserEx()
                        LoadingDialogUtil.dismiss()
                        // Any authStatus other than 2 stops the payment and shows a dialog whose
                        // button opens the identity verification screen.
                        if (data.authStatus != 2) {
                            val dialog = ZhHaoAlertDialog(mActivity)
                            dialog.show()
                            dialog.setMsg("提示", "现在去实名认证")
                            dialog.setOkButton("去认证") { view ->
                                ActivityUtil.startActivity(mActivity, ZhHaoIdentityVerificationActivity::class.java)
                                dialog.dismiss()
                            }
                        } else {
                            ZhPayManager.getInstance().startPay(
                                mActivity,
                                item,
                                wechatPay,
                                "%.2f".format(Locale.US, unitPrice * binding.numLayout.currentCount)
                            )
                        }
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        // A failed lookup only closes the loading dialog; no payment starts and
                        // this code shows no message.
                        LoadingDialogUtil.dismiss()
                    }
                })
    }

    companion object {
        fun start(context: Context, itemBean: ZhItemBean?) {
            val intent = Intent(context, ZhConfirmOrderActivity::class.java)
            // NEW_TASK lets callers start this screen from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("item", itemBean)
            context.startActivity(intent)
        }
    }
}
