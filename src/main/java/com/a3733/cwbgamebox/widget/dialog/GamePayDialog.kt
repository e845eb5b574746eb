/*
 * Requests the purchase info once initData has filled the game icon and title, wired the clicks
 * and subscribed to the bus. The response is kept in buyInfo, which the buy and change-pay-way
 * clicks read later. The change click opens GamePaySelectDialog with that same info, so the user
 * can choose another pay way there. Any GameHolder2 posted on RxBus closes the dialog, and
 * onDestroy drops that subscription.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import app.clone.GamePayManager
import app.event.GameHolder2
import image.ImageLoader
import bus.RxBus
import util.DensityUtil
import com.a3733.cwbgamebox.bean.BuyGameInfo
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogGamePayBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Bottom dialog that shows a game's price and pays with the first pay way the server returns. One
 * without a bean closes at once.
 */
class GamePayDialog(val bean: BeanGame? = null) : BaseBottomDialog<DialogGamePayBinding>()  {

    /**
     * Holds the last server response even when its data is null. It stays null until the request
     * returns, so until then the change button does nothing and the buy button passes no pay way.
     */
    private var buyInfo: BuyGameInfo? = null
    override fun getLayoutRes(): Int = R.layout.dialog_game_pay
    private var rxBusDisposable: Disposable? = null

    /**
     * Asks for the purchase info by bean's id. A failed request leaves the price and pay way text
     * as the layout shows them.
     */
    fun loadPayInfo(){
        GameApi.getInstance().getBuyGameInfo(activity,bean?.id,object : ApiCallback<BuyGameInfo>() {
            override fun onOk(bean: BuyGameInfo?) {
                buyInfo = bean
                if(bean?.data!=null){
                    binding.tvPayPrice.text = bean.data?.buy_amount
                    if(bean.data?.payway_list?.isNotEmpty() == true){
                        // The change button and the first pay way's icon, name and tvRecdLabel
                        // (shown only when is_priority is 1) are set only with two or more pay
                        // ways; an empty name shows the fixed fallback text. With exactly one pay
                        // way, the change button is hidden and the buy button is set to the pixel
                        // value dp2px gives for 45.
                        if(bean.data?.payway_list?.size!! > 1){
                            binding.tvChangePayType.visibility = View.VISIBLE
                            val payway = bean.data?.payway_list?.firstOrNull()
                            payway?.let {
                                it.icon?.let { icon ->
                                    ImageLoader.load(activity, icon, binding.ivPayCoin, 0)
                                }
                            }
                            binding.tvCoinPay.text = if (TextUtils.isEmpty(payway?.name))
                                "平台币支付" else payway?.name

                            binding.tvRecdLabel.visibility = if(payway?.is_priority==1) View.VISIBLE else View.GONE
                        }else{
                            binding.tvChangePayType?.visibility = View.GONE
                            DensityUtil.setHeight(binding.tvBuy,DensityUtil.dp2px(45f))
                        }
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {

            }
        })
    }

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it holds no game and closes.
        if (bean == null) return dismiss()
       if (bean!=null) {
           bean.titlepic?.let {
               ImageLoader.load(activity, it, binding.ivGameIcon, R.drawable.shape_place_holder)
           }
       }

        binding.tvGameName.text = if (TextUtils.isEmpty(bean?.title)) "" else bean?.title


        initListener()
        initRxBus()
        loadPayInfo()
    }

    @SuppressLint("CheckResult")
    fun initListener() {

        // throttleFirst lets through only the first tap in each 500 ms window, so a quick double
        // tap opens one dialog or starts one payment.
        RxView.clicks(binding.tvChangePayType).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                buyInfo?.let {
                   GamePaySelectDialog(it).show(requireActivity().supportFragmentManager,"GamePaySelectDialog")
                }
            }

        RxView.clicks(binding.tvBuy).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Pays with the first pay way of the loaded list; a way chosen in
                // GamePaySelectDialog is paid from that dialog instead.
                val payWay = buyInfo?.data?.payway_list?.firstOrNull()
                GamePayManager.getInstance.startPay(activity, bean, payWay)
            }

        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                this.dismiss()
            }
    }

    /**
     * 注册订阅者
     */
    fun initRxBus() {
        val observable = RxBus.getDefault().toObservable(GameHolder2::class.java)
        // Any non-null GameHolder2 event closes the dialog, whatever it carries.
        rxBusDisposable = observable.subscribe(Consumer {
            it?.let {
                this.dismiss()
            }
        })
    }

    override fun onDestroy() {
        // Without this, the bus subscription would outlive the dialog and keep calling dismiss on
        // later events.
        RxBus.dispose(rxBusDisposable)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each time the user comes back to the app, and passes 0
        // where GamePaySelectDialog passes 1.
        GamePayManager.getInstance.continuePay(requireActivity(),0)
    }

}
