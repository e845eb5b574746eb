/*
 * Bottom dialog that lists every pay way of an already loaded BuyGameInfo and pays for its game
 * with the chosen one. initViews fills the icon, title, price and list, then preselects the first
 * pay way. The adapter's click callback replaces that choice in payMethodBean, which the buy click
 * reads. Like GamePayDialog, it closes on any GameHolder2 bus event, drops that subscription in
 * onDestroy and calls continuePay on every resume, here with 1.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.clone.GamePayManager
import app.event.GameHolder2
import image.ImageLoader
import bus.RxBus
import com.a3733.cwbgamebox.adapter.GamePaySelectAdapter
import com.a3733.cwbgamebox.bean.BuyGameInfo
import com.a3733.gamebox.databinding.DialogGamePaySelectBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class GamePaySelectDialog(private val buyGameInfo: BuyGameInfo? = null) : BaseBottomDialog<DialogGamePaySelectBinding>()  {

    override fun getLayoutRes(): Int = R.layout.dialog_game_pay_select

    /**
     * Stays uninitialized when the list is null or empty and no item has been clicked; the buy
     * click checks for that before reading it.
     */
    private lateinit var payMethodBean : BuyGameInfo.PaywayList

    private var rxBusDisposable: Disposable? = null

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it has no purchase to
        // pay and closes.
        if (buyGameInfo == null) return dismiss()

        initViews()

        initListener()

        initRxBus()

    }

    @SuppressLint("CheckResult")
    fun initListener(){

        RxView.clicks(binding.tvBuy).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
               if (!this@GamePaySelectDialog::payMethodBean.isInitialized) return@subscribe
               // Pays for the game carried inside the purchase info, not a separate bean, so this
               // dialog needs nothing but buyGameInfo.
               GamePayManager.getInstance.startPay(activity, buyGameInfo?.data?.game, payMethodBean)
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
        rxBusDisposable = observable.subscribe(Consumer {
            it?.let {
                this.dismiss()
            }
        })
    }

    fun initViews() {

        buyGameInfo?.data?.game?.titlepic?.let {
            ImageLoader.load(activity, it, binding.ivGameIcon, R.drawable.shape_place_holder)
        }

        binding.tvGameName.text = if (TextUtils.isEmpty(buyGameInfo?.data?.game?.title)) "" else buyGameInfo?.data?.game?.title

        binding.tvPayPrice.text = buyGameInfo?.data?.buy_amount

        //支付方式
        binding.payTypeRv.layoutManager = LinearLayoutManager(activity)
        val adapter = GamePaySelectAdapter(requireActivity()).apply {
            setEnableFooter(false)
        }

        binding.payTypeRv.adapter = adapter
        val list = buyGameInfo?.data?.payway_list

        adapter.addItems(list,true)

        // Each item click overwrites the current choice, so the last tapped pay way is the one
        // paid with.
        adapter.onItemClickListener = {
            payMethodBean = it
        }

        // Preselects the first pay way, so the buy button works without any item click. An empty
        // list skips this and leaves payMethodBean unset.
        buyGameInfo?.data?.payway_list?.let {
            if (it.isNotEmpty()){
                payMethodBean = it.firstOrNull()!!
            }
        }
    }

    override fun onDestroy() {
        RxBus.dispose(rxBusDisposable)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 1 marks the call as coming from this dialog; GamePayDialog makes the same call with 0.
        GamePayManager.getInstance.continuePay(requireActivity(),1)
    }

}
