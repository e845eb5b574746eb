/*
 * Shows the purchase screen for an opening account sold for a game, and sends the purchase. The
 * screen shows the game, server and struck-through original price, and converts the current price
 * to platform coins at ten per unit. The pay button is enabled only when the user's non-bound
 * coins cover that cost; otherwise the button to top up coins is shown. A successful purchase
 * posts an RxBus message, opens the done screen and closes this one. After the first resume, each
 * resume reruns init, so the balance and pay state are recomputed when the user returns, for
 * example from the top-up page.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import image.ImageLoader
import util.FileSizeFormatter
import util.LoadingDialogUtil
import util.ViewUtils
import app.account.PreferenceStore
import app.account.UserManager
import app.api.ApiCallback
import app.api.ApiPaths
import app.api.GameApi
import bus.RxBus
import com.a3733.cwbgamebox.bean.OpenAccountBean
import com.a3733.cwbgamebox.bean.OpenAccountPayResult
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountBuyBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class GameDetailOpenAccountBuyActivity : BaseVBActivity<ActivityGameDetailOpenAccountBuyBinding>() {

    /**
     * Filled by parseIntent from the "item" extra; init reads it, so parseIntent has to run first.
     */
    lateinit var bean: OpenAccountBean

    companion object {
        /**
         * The bean travels as a Serializable extra under "item", the key parseIntent reads back.
         */
        fun start(activity: Activity, bean: OpenAccountBean?) {
            val starter = Intent(activity, GameDetailOpenAccountBuyActivity::class.java)
                .putExtra("item", bean)
            activity.startActivity(starter)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_buy
    }

    override fun parseIntent() {
        intent?.run {
            bean = getSerializableExtra("item") as OpenAccountBean
        }
    }

    /**
     * The first onResume is skipped; only later resumes call init again.
     */
    private var skipNextResume = true
    override fun init() {
        bean.game_icon?.run {
            ImageLoader.load(
                mActivity,
                this,
                binding.ivGameIcon,
                R.drawable.shape_place_holder
            )
        }
        binding.tvGameName.text = if (TextUtils.isEmpty(bean.game_name)) "" else bean.game_name
        binding.tvServerName.text = if (TextUtils.isEmpty(bean.area_text)) "" else bean.area_text
        binding.tvOldPrice.text = if (TextUtils.isEmpty(bean.price)) "" else bean.price // 原价
        FileSizeFormatter.strikeThrough(binding.tvOldPrice)
        FileSizeFormatter.strikeThrough(binding.yuanSign)

        // With no logged-in user the balance text falls back to "0".
        val user = UserManager.getInstance().currentUser
        binding.tvRemainCoin.text = user?.run {
            // Bound coins are shown in parentheses only when ptb_fake is non-empty and not "0" or
            // "0.0", e.g. ptb "100" and ptb_fake "30" give "100 (含30个绑定)".
            if (!TextUtils.isEmpty(ptb_fake) && ptb_fake != "0" && ptb_fake != "0.0") {
                ptb + " (含" + ptb_fake + "个绑定)"
            } else {
                ptb
            }
        } ?: "0" // 剩余金币

        // A price or balance that fails to parse, or a missing user, lands in the catch, so the
        // pay button keeps its previous state.
        try {
            val currentPrice = bean.current_price?.run {
                val rate = 10
                // Example: current_price "6.8" gives 68.0, shown as "68"; "10" gives 100, which
                // toPlainString keeps as "100" rather than "1E+2".
                BigDecimal.valueOf(toDouble()).multiply(BigDecimal(rate)).stripTrailingZeros().toPlainString()
            }

            binding.tvPayCoin.text = "$currentPrice" + "平台币" // 购买需支付
            currentPrice?.run {
                val needPay = toDouble()
                // Bound coins are subtracted, so they cannot pay: ptb 100 with ptb_fake 30 leaves
                // 70, which covers a cost of 68.
                val remain = user!!.ptb.toDouble() - user.ptb_fake.toDouble()
                remain.compareTo(needPay)
            }.run {
                // Here this is the compareTo result, so zero or more means the spendable balance
                // is at least the cost.
                if (this!! >= 0) {
                    binding.tvPay.isEnabled = true
                    binding.tvPay.text = "立即支付"
                    binding.tvChargeCoin.visibility = View.GONE
                    ViewUtils.setMarginLeft(binding.tvPay, DensityUtil.dp2px(60f).toInt())
                } else {
                    binding.tvPay.isEnabled = false
                    binding.tvPay.text = "平台币不足"
                    binding.tvChargeCoin.visibility = View.VISIBLE
                    ViewUtils.setMarginLeft(binding.tvPay, DensityUtil.dp2px(9f).toInt())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.tvNote.text = bean.ruleDocument?.buying_remarks

        // throttleFirst drops taps within 500 ms of an accepted one, so a quick double tap sends
        // only one purchase.
        RxView.clicks(binding.tvPay)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onPayClick(it) }
        RxView.clicks(binding.tvChargeCoin)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onChargeClick(it) }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("购买开局号")
        setToolbarLineViewVisibility(View.GONE)
        toolbar!!.setTextRightTitle("规则")
            .setRightTitleColor(R.color.colorPrimary)
        toolbar!!.setRightTitleClickListener { view: View -> onRuleClick(view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
    }

    /**
     * Reruns init so that coins topped up while away are reflected in the balance and the pay
     * button.
     */
    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        init()
    }

    private fun onPayClick(o: Any?) {
        purchase()
    }

    /**
     * Opens the platform coin detail web page, with the coin details header linking to the float
     * URL.
     */
    private fun onChargeClick(o: Any?) {
        val url: String = PreferenceStore.getInstance().blankKeyDefaultUrl
        val topUrl = ApiPaths.FloatUrls.platcoinDetailUrl()
        WebViewActivity.start(
            mActivity, url, WebViewActivity.HeaderAction(
                getString(R.string.platform_currency_details),
                topUrl
            ), true
        )
    }

    /**
     * Opens the rules screen only when the bean carries a rule description; otherwise the tap does
     * nothing.
     */
    fun onRuleClick(view: View) {
        val rule: String? = bean!!.ruleDocument?.rule_description
        if (rule != null) {
            GameDetailOpenAccountRuleActivity.start(mActivity, rule)
        }
    }

    /**
     * Nothing is sent when the bean has no id; otherwise a loading dialog covers the request and
     * is dismissed on either outcome.
     */
    fun purchase() {
        val gameId = bean.id?.toInt()
        if (null != gameId) {
            LoadingDialogUtil.show(mActivity)
            GameApi.getInstance()
                .purchaseOpeningAccount(mActivity, gameId, object : ApiCallback<OpenAccountPayResult>() {
                    override fun onOk(bean: OpenAccountPayResult?) {
                        LoadingDialogUtil.dismiss()
                        bean?.run {
                            // Only a positive code counts as success; any other result leaves the
                            // user on this screen.
                            if (code > 0) {
                                // Message 10005 carries the game id so that subscribers can react
                                // to the purchase.
                                RxBus.getDefault().post(RxBusBaseMessage(10005, gameId))
                                GameDetailOpenAccountBuyDoneActivity.start(mActivity, bean)
                                finish()
                            }
                        }
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        LoadingDialogUtil.dismiss()
                    }

                })
        }

    }

}
