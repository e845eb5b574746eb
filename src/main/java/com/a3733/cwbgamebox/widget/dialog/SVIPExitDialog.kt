/*
 * Shows a centred offer for an SVIP purchase when the user leaves, built from optional server
 * data. The init block builds the window, inflates the binding and fills in the views before it
 * attaches the click handlers. Every missing part of the data leaves the matching views as they
 * are or empty. The buy button opens the recharge link and closes the dialog, or shows an error
 * toast if no link was given.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import app.promo.JumpHelper

import util.DensityUtil
import util.FileSizeFormatter
import util.ToastUtil

import com.a3733.cwbgamebox.bean.SVIPCloseDialogData
import com.a3733.gamebox.databinding.DialogSvipExitBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import com.blankj.utilcode.util.ScreenUtils

import java.util.concurrent.TimeUnit

class SVIPExitDialog(val activity: Activity, val data: SVIPCloseDialogData?) :
    Dialog(activity, R.style.DialogStyleCenter) {

    /**
     * Assigned in initWindow, so initWindow must run before initListener or bindData touches it.
     */
    lateinit var binding: DialogSvipExitBinding

    /**
     * This order matters, because initListener uses the binding that only initWindow creates.
     */
    init {
        initWindow()
        initListener()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        RxView.clicks(binding.tvPanicBuy).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onPanicBuyClick(it) }

        RxView.clicks(binding.ivClose).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }
    }

    @SuppressLint("SetTextI18n")
    fun bindData() {
        // If data or its payload is null, nothing is bound and the layout keeps its default text.
        val dialogData = data?.getData()

        dialogData?.let { d ->
            d.getInfo()?.getSvip()?.let { svip ->
                val paySymbol = d.getText_list()?.getPay_symbol()
                // The price is the pay symbol followed by the amount, for example a symbol of ¥
                // and an amount of 30 gives ¥30.
                binding.tvNewPrice.text = "$paySymbol${svip.getAmount()}"
                binding.tvOldPrice.text = "$paySymbol${svip.getShow_amount()}"
                // Strikes through the old price so it reads as the pre-discount amount.
                FileSizeFormatter.strikeThrough(binding.tvOldPrice)
            }

            d.getDiscounts_info()?.let { discountsInfo ->
                binding.tvTitle.text = discountsInfo.getTitle() ?: ""

                // Missing coupon fields become empty strings, which clears any placeholder text
                // from the layout.
                binding.tvRDesc1.text = discountsInfo.getCoupon()?.getTitle() ?: ""
                binding.tvRDesc2.text = discountsInfo.getCoupon()?.getSubtitle() ?: ""

                binding.tvDiscount.text = discountsInfo.getCoupon()?.getDiscount() ?: ""
                binding.tvPriceDescBefore.text = discountsInfo.getOffer_information() ?: ""
                binding.tvPanicBuy.text = discountsInfo.getButton_text() ?: ""
            }
        }
    }

    fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layoutInflater = LayoutInflater.from(activity)
        // Inflated with no parent and then set as the content view, so the window's own parameters
        // decide the size.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_svip_exit, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val wl: WindowManager.LayoutParams? = window?.attributes
        wl?.gravity = Gravity.CENTER
        // The width is the screen width minus 70 dp, for example 1080 px at density 3 gives 1080 −
        // 210 = 870 px.
        wl?.width = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(70f)
        wl?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = wl

        bindData()
    }

    private fun onPanicBuyClick(it: Any) {
        // The dialog closes only when a link exists. Otherwise it stays open and shows the toast.
        if (!TextUtils.isEmpty(data?.getData()?.getVip_discounts_url())) {
            JumpHelper.openRechargeUrl(activity, data?.getData()?.getVip_discounts_url())
            dismiss()
        } else {
            ToastUtil.show(activity, "获取抢购链接失败")
        }
    }

    private fun onCloseClick(it: Any) {
        dismiss()
    }
}
