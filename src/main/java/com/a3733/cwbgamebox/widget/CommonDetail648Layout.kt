/*
 * Renders a game-detail benefits panel with four cells (a 648 gift pack, a gift count, a voucher
 * total and a rebate count) plus a row of payment-coin tags, all filled from a
 * JBeanGameDetail.DataBean. setDataAndUI has to run first, because it stores the activity, data
 * and game that the update, reset, click and dialog code all read through mActivity. Each update
 * method writes either a filled style or the placeholder "无". The click handlers and the
 * section-visibility checks then compare the displayed text against "无" to decide whether a cell
 * is empty. Claiming the 648 pack goes through requestCardNumberForTake, which switches the button
 * to its use state, stores the code back into the data and posts the result on RxBus.
 */
package com.a3733.cwbgamebox.widget

import bus.RxBus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import util.ActivityUtil
import util.ToastUtil
import util.ViewUtils

import app.account.IndexConfig

import app.promo.DecimalMath
import app.promo.FirstCouponManager
import app.promo.JumpHelper

import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.widget.BaseView

import com.a3733.cwbgamebox.widget.dialog.SignTaskDoneDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.databinding.LayoutCommonDetail648Binding
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialog
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlin.Unit

/**
 * All three constructors run the same setup, so the view behaves the same whether it is created
 * from XML or from code.
 */
@SuppressLint("UseCompatLoadingForDrawables", "CheckResult", "SetTextI18n")
class CommonDetail648Layout : BaseView {


    /**
     * Assigned only in setDataAndUI, and only when the activity is not destroyed; any update,
     * reset or dialog method that runs before that throws because this lateinit is still unset.
     */
    private lateinit var mActivity: Activity
    /**
     * Set only by updateGift: true when cardCount is above zero, false otherwise or when no extra
     * info is passed.
     */
    var hasGift = false
    /**
     * Set only by updateCoupon: true when the combined coupon amount is positive.
     */
    var hasVoucher = false
    /**
     * Kept so handleTake648 and requestCardNumberForTake can read card648Info later, and so a
     * newly obtained cardpass can be written back into it.
     */
    private var dataBean: JBeanGameDetail.DataBean? = null
    private var game: BeanGame? = null

    /**
     * Inflated with no parent during property initialization, which runs before any constructor
     * body, so binding is ready when setContentView attaches its root.
     */
    val binding = LayoutCommonDetail648Binding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initViews()
        bindClicks()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initViews()
        bindClicks()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setContentView(binding.root)
        initViews()
        bindClicks()
    }

    /**
     * Currently empty; it is still called from every constructor before the click handlers are
     * bound.
     */
    private fun initViews() {

    }


    /**
     * 更新648礼包的状态
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun update648Status(extraInfo: JBeanGameDetail.ExtraInfo?) {
        // A missing extra info or missing card648Info falls back to the placeholder state, the
        // same as status 0.
        if (extraInfo?.card648Info == null) {
            reset648Gift()
            return
        }
        val card648Info = extraInfo.card648Info
        // Status 0 means no pack, 1 shows the use state and 2 shows the take state; any other
        // nonzero status shows the cell in dark colors but leaves the button text as it was.
        if (card648Info.status == 0) {
            reset648Gift()
        } else {
            binding.cl648Gift.isVisible = true
            if (card648Info.status == 1) {
                setTv648TakeTextToUse()
            } else if (card648Info.status == 2) {
                setTv648TakeToTake()
            }
            binding.tv648Unit.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tv648.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
        }
    }

    // 优惠券的状态
    private fun updateCoupon(extraInfo: JBeanGameDetail.ExtraInfo?) {
        // The coupon cell is shown in every case; only its content changes between the filled
        // style and the placeholder.
        binding.clCoupon.isVisible = true
        if (extraInfo == null || extraInfo.couponInfo == null) {
            hasVoucher = false
            resetCouponView()
            return
        }
        val couponInfo = extraInfo.couponInfo
        // Starts at zero, so when IndexConfig hides coupons the total stays 0, isPositive fails
        // and the placeholder branch runs.
        var totalMoney = BigDecimal(0)
        if (IndexConfig.getInstance().isShowCoupon && couponInfo != null) {
            totalMoney = DecimalMath.add(couponInfo.getsSum, couponInfo.sum)
        }
        if (DecimalMath.isPositive(totalMoney.toString())) {
            hasVoucher = true
            binding.vCouponLine.isVisible = true
            // The total is shown without further formatting, with the currency sign in the
            // separate price view; resetCouponView clears that sign again.
            binding.tvCouponSum.text = totalMoney.toString()
            binding.tvCouponPrice.text = "¥"
            binding.tvCouponSum.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvCouponText.setTextColor(mActivity.resources.getColor(R.color.color_9F9693))
            binding.tvCouponSum.textSize = 18f
            setTextDrawable(
                binding.tvCouponText, mActivity.resources.getDrawable(
                    R.mipmap.ic_cdetail_coupon_p
                )
            )
        } else {
            hasVoucher = false
            resetCouponView()
        }
    }

    /**
     * 返利的状态
     */
    private fun updateFanli(extraInfo: JBeanGameDetail.ExtraInfo?) {
        // A rebate count of exactly 0 (or no extra info) shows the grey "无" style at 13sp; any
        // other value, including a negative one, takes the filled branch.
        if (extraInfo == null || extraInfo.fanLiCount == 0) {
            binding.clFanli.isVisible = true
            binding.tvFanli.text = "无"
            binding.tvFanli.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            binding.tvFanliText.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            binding.tvFanli.textSize = 13f
            setTextDrawable(
                binding.tvFanliText,
                mActivity.resources.getDrawable(R.mipmap.ic_cdetail_fali_n)
            )
        } else {
            binding.clFanli.isVisible = true
            // Concatenating with an empty string turns the int count into the displayed text.
            binding.tvFanli.text = "" + extraInfo.fanLiCount
            binding.vFanliLine.isVisible = true
            binding.tvFanli.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvFanliText.setTextColor(mActivity.resources.getColor(R.color.color_9F9693))
            binding.tvFanli.textSize = 18f
            setTextDrawable(
                binding.tvFanliText,
                mActivity.resources.getDrawable(R.mipmap.ic_cdetail_fali_p)
            )
        }
    }

    // 礼包的状态
    private fun updateGift(extraInfo: JBeanGameDetail.ExtraInfo?) {
        binding.clGift.isVisible = true
        // Zero or negative card counts are treated as no gifts, so the click handler later sees
        // "无" and opens nothing.
        if (extraInfo == null || extraInfo.cardCount <= 0) {
            hasGift = false
            binding.tvGift.text = "无"
            binding.tvGift.textSize = 13f
            binding.tvGift.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            binding.tvGiftText.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            setTextDrawable(
                binding.tvGiftText,
                mActivity.resources.getDrawable(R.mipmap.ic_cdetail_gift_n)
            )
        } else {
            hasGift = true
            binding.tvGift.text = "" + extraInfo.cardCount
            binding.tvGift.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvGiftText.setTextColor(mActivity.resources.getColor(R.color.color_9F9693))
            binding.tvGift.textSize = 18f
            setTextDrawable(
                binding.tvGiftText,
                mActivity.resources.getDrawable(R.mipmap.ic_cdetail_gift_p)
            )
        }
    }

    // 充值币状态
    private fun bindCoinTags() {
        // Null when either dataBean or its extraInfo is missing; that null leads to the tag group
        // being hidden.
        val payCoinTag = if (null != dataBean && null != dataBean!!.extraInfo) {
            dataBean!!.extraInfo!!.payCoinTag
        } else null
        // Old tag views are cleared first so calling setDataAndUI again does not append duplicate
        // tags.
        binding.coinLayoutTag.removeAllViews()
        if (payCoinTag != null && payCoinTag.size > 0) {
            binding.coinTagGroup.visibility = View.VISIBLE
            var i = 0
            while (i < payCoinTag.size) {
                val coinTag = payCoinTag[i]
                val view = View.inflate(mActivity, R.layout.item_common_game_detail_tag, null)
                val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = coinTag.title
                // Selection mirrors is_ok so selector-based styling in the item layout can follow
                // it; the strike-through flag is cleared for supported tags and set for
                // unsupported ones.
                tvTitle.isSelected = coinTag.is_ok
                if (coinTag.is_ok) {
                    // The mask-and-invert clears only the strike bit and keeps the other paint
                    // flags intact; the else branch ORs the bit in.
                    tvTitle.paintFlags = tvTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    ivIcon.setImageResource(R.mipmap.ic_common_detail_pcoin_tick)
                } else {
                    tvTitle.paintFlags = tvTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    ivIcon.setImageResource(R.mipmap.ic_common_detail_pcoin_err)
                }
                // throttleFirst lets only the first tap in each one-second window through, so fast
                // repeated taps open a single dialog.
                RxView.clicks(view)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Types 1 and 3 offer a follow-up action when supported (type 0 or 1 in
                        // showCommonDialog); type 2 and unknown types only show text.
                        when (coinTag.type) {
                            1 -> {
                                if (!coinTag.is_ok) {
                                    FirstCouponManager.getInstance().showCommon3Dialog(
                                        mActivity,
                                        mActivity.getString(R.string.the_game_does_not_support_the_sale_of_trumpets)
                                    )
                                } else {
                                    showCommonDialog(
                                        mActivity.getString(R.string.the_game_supports_trumpet_selling_services),
                                        mActivity.getString(R.string.go_check),
                                        0
                                    )
                                }
                            }
                            2 -> if (coinTag.is_ok) {
                                FirstCouponManager.getInstance().showCommon3Dialog(
                                    mActivity,
                                    getString(R.string.gold_coins_can_be_used_to_pay_in_the_game)
                                )
                            } else {
                                FirstCouponManager.getInstance().showCommon3Dialog(
                                    mActivity,
                                    getString(R.string.gold_coins_cannot_be_used_to_pay_in_this_game)
                                )
                            }
                            3 -> if (!coinTag.is_ok) {
                                FirstCouponManager.getInstance().showCommon3Dialog(
                                    mActivity,
                                    getString(R.string.the_game_does_not_support_the_use_of_changplay_card)
                                )
                            } else {
                                showCommonDialog(
                                    getString(R.string.the_game_supports_the_use_of_changplay_card),
                                    getString(R.string.to_buy),
                                    1
                                )
                            }
                            else -> if (coinTag.is_ok) {
                                FirstCouponManager.getInstance()
                                    .showCommon3Dialog(mActivity, "该游戏内可使用" + coinTag.title)
                            } else {
                                FirstCouponManager.getInstance()
                                    .showCommon3Dialog(mActivity, "该游戏内不可使用" + coinTag.title)
                            }
                        }
                    }
                // Margins are set after addView so the view already has the container's layout
                // params to change.
                binding.coinLayoutTag.addView(view)
                // The first tag gets a 15dp left margin and the others get 11dp; the last one also
                // gets 11dp on the right when it is not the first. With three tags that gives 15
                // left, 11 left, then 11 left and 11 right; a single tag gets no right margin.
                if (i > 0) {
                    ViewUtils.setMarginLeft(view, DensityUtil.dp2px(11f))
                    if (i == payCoinTag.size - 1) {
                        ViewUtils.setMarginRight(view, DensityUtil.dp2px(11f))
                    }
                } else {
                    ViewUtils.setMarginLeft(view, DensityUtil.dp2px(15f))
                }
                ++i
            }
        } else {
            binding.coinTagGroup.visibility = View.GONE
        }
    }

    /**
     * Exposes the take/use button to callers outside this view.
     */
    fun getTv648Take(): TextView {
        return binding.tv648Take
    }

    // 根据mTabIndex来点击tab
    @SuppressLint("CheckResult")
    fun setDataAndUI(
        activity: Activity,
        mTabIndex: Int,
        dataBean: JBeanGameDetail.DataBean?,
        visibleListener: Function1<Int, Unit>?
    ) {
        // Returns before anything is stored, so neither the data nor the posted tab click is
        // applied to a destroyed activity.
        if (ActivityUtil.isDestroyed(activity)) {
            return
        }
        mActivity = activity
        this.dataBean = dataBean
        game = dataBean?.detail
        // When dataBean or its extraInfo is null nothing is updated and visibleListener is never
        // called, but the tab click below is still posted.
        dataBean?.let { it ->
            it.extraInfo?.let {
                // The four updates must run before the text checks below, because those checks
                // read the "无" placeholders that these methods write.
                update648Status(it)
                updateGift(it)
                updateCoupon(it)
                updateFanli(it)
                // The section is hidden only when all four cells show "无"; any filled cell keeps
                // it visible.
                if (binding.tv648Take.text.toString() == "无" && binding.tvGift.text.toString() == "无" &&
                    binding.tvCouponSum.text.toString() == "无" && binding.tvFanli.text.toString() == "无") {
                    binding.llCouponAndActivities.visibility = View.GONE
                } else {
                    binding.llCouponAndActivities.visibility = View.VISIBLE
                }
                // For class ids 70, 115 and 41 the result above is overridden. The section shows
                // only when tabControl.isCard is true, the gift cell is filled and at least one of
                // the other three cells is filled; otherwise it is hidden.
                if (game?.classid == "70"
                    || game?.classid == "115" || game?.classid == "41") {
                    if (dataBean?.tabControl != null && dataBean.tabControl!!.isCard) {
                        if (binding.tvGift.text.toString() == "无" ||
                            (binding.tv648Take.text.toString() == "无" && binding.tvCouponSum.text.toString() == "无" && binding.tvFanli.text.toString() == "无")) {
                            binding.llCouponAndActivities.visibility = View.GONE
                        } else {
                            binding.llCouponAndActivities.visibility = View.VISIBLE
                        }
                    } else {
                        binding.llCouponAndActivities.visibility = View.GONE
                    }
                }
                // The coin tags are bound after the section decision, and the listener receives
                // VISIBLE when either the tag group or the section is visible, GONE otherwise.
                bindCoinTags()
                if (binding.coinTagGroup.visibility == VISIBLE || binding.llCouponAndActivities.visibility == VISIBLE) {
                    visibleListener?.invoke(View.VISIBLE)
                } else {
                    visibleListener?.invoke(View.GONE)
                }
            }
        }
        // Posted so the click runs after the current message and goes through the throttled
        // handlers from bindClicks. -1 opens vouchers, -2 gifts and -3 rebates; any other index
        // does nothing.
        post {
            when (mTabIndex) {
                -1 -> {
                    binding.clCoupon.performClick()
                }
                -2 -> {
                    binding.clGift.performClick()
                }
                -3 -> {
                    binding.clFanli.performClick()
                }
            }
        }
    }

    //设置点击事件
    private fun bindClicks() {
        // Each cell handler returns early while its cell shows "无", so empty cells ignore taps,
        // and each is throttled to one tap per second.
        RxView.clicks(binding.tv648Take)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (binding.tv648Take.text.toString() == "无") {
                    return@subscribe
                }
                handleTake648()
            }
        RxView.clicks(binding.clGift)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (binding.tvGift.text.toString() == "无") {
                    return@subscribe
                }
                showGiftDialog()
            }
        RxView.clicks(binding.clCoupon)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (binding.tvCouponSum.text.toString() == "无") {
                    return@subscribe
                }
                showVoucherDialog()
            }
        RxView.clicks(binding.clFanli)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (binding.tvFanli.text.toString() == "无") {
                    return@subscribe
                }
                showRebatesDialog()
            }
    }

    /**
     * 处理领取或者使用
     */
    private fun handleTake648() {
        // When ensureLoggedIn returns false the tap stops here.
        if (!JumpHelper.ensureLoggedIn(mActivity, true)) {
            return
        }
        // The take branch is chosen only when the text equals the take string resource; any other
        // text, such as the use label, goes to the use branch, while "无" never reaches here
        // because the click handler filters it.
        if (binding.tv648Take.text == mActivity.getString(R.string.s_detail_to_take)) { // 去领取
            if (dataBean?.extraInfo?.card648Info == null) return
            requestCardNumberForTake()
        } else { // 去使用
            if (dataBean?.extraInfo?.card648Info == null) return
            // Uses the cardpass from the server data or the one written back by
            // requestCardNumberForTake after a successful claim.
            SignTaskDoneDialog(mActivity, game, dataBean?.extraInfo?.card648Info?.cardpass).show()
        }
    }

    /**
     * The reset keeps the 648 cell visible in grey, and strips the button's background and icon so
     * it reads as plain "无" text.
     */
    private fun reset648Gift() {
        binding.cl648Gift.visibility = View.VISIBLE
        binding.tv648Unit.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tv648.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tv648Take.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tv648Take.text = "无"
        binding.tv648Take.setBackgroundResource(0)
        binding.tv648Take.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    private fun resetCouponView() {
        binding.tvCouponSum.text = "无"
        binding.tvCouponSum.textSize = 13f
        binding.tvCouponPrice.text = ""
        binding.tvCouponSum.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tvCouponText.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        setTextDrawable(
            binding.tvCouponText,
            mActivity.resources.getDrawable(R.mipmap.ic_cdetail_coupon_n)
        )
    }

    /**
     * 提示弹窗
     * @param msgStr 窗口显示文本
     * @param positiveBtnStr  确定按钮文本
     * @param type  确定按钮事件标识
     */
    private fun showCommonDialog(msgStr: String, positiveBtnStr: String, type: Int) {
        // Messages and button labels come from the coin-tag handler; type picks the positive
        // action.
        val dialog = CommonDialog(mActivity, true)
        dialog.setMsg(msgStr)
        dialog.setPositiveBtn(positiveBtnStr) {
            // Type 0 goes to the main screen after a short delay and type 1 opens the card page;
            // other values set no action.
            when (type) {
                0 -> jumpToMainDelayed()
                1 -> JumpHelper.openCardPage(mActivity)
            }
        }
        dialog.setCancelBtn(getString(R.string.got_it), null)
        dialog.show()
    }

    /**
     * 获取648礼包卡密接口
     */
    private fun requestCardNumberForTake() {
        if (dataBean?.extraInfo?.card648Info == null) return
        FirstCouponManager.getInstance().requestCardNumber(
            mActivity, dataBean?.extraInfo?.card648Info?.id, "0", 1
        ) { bean: JBeanGetCardNumber? ->
            if (null != bean) {
                // The server message is shown for any non-null response, whether or not the claim
                // succeeded.
                ToastUtil.show(mActivity, bean.msg)
                val dataBean = bean.data
                dataBean?.game = game
                val title = dataBean?.title
                // An empty or null title is replaced with a default 648 label before the data is
                // used or posted.
                if (title.isNullOrEmpty() && dataBean != null) {
                    dataBean.title = "648礼包"
                }
                // A positive code counts as success. The local dataBean shadows the field, so
                // this.dataBean is used to store the new cardpass, and a later tap on the use
                // button opens the same code.
                if (bean.code > 0) {
                    setTv648TakeTextToUse()
                    this.dataBean?.extraInfo?.card648Info?.cardpass = dataBean?.cardpass
                    SignTaskDoneDialog(mActivity, game, dataBean?.cardpass).show()
                    // section_name is taken from the host activity when it is a
                    // BaseSensorsDataActivity, and null otherwise.
                    dataBean?.section_name = (mActivity as? BaseSensorsDataActivity)?.sourceActName
                    RxBus.getDefault().post(dataBean)
                }
            }
        }
    }

    /**
     * Public so code outside this view can switch the button to the use state; it clears the
     * background and shows the use icon on the right.
     */
    fun setTv648TakeTextToUse() {
        binding.tv648Take.text = "去使用"
        binding.tv648Take.isSelected = true
        binding.tv648Take.setBackgroundResource(0)
        binding.tv648Take.setTextColor(mActivity.resources.getColor(R.color.color_FF9429))
        binding.tv648Take.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            mActivity.resources.getDrawable(R.mipmap.ic_common_648_to_use), null
        )
    }

    /**
     * The take state uses a filled rounded background with white text, the reverse of the use
     * state.
     */
    private fun setTv648TakeToTake() {
        binding.tv648Take.isSelected = false
        binding.tv648Take.text = mActivity.getString(R.string.s_detail_to_take)
        binding.tv648Take.setBackgroundResource(R.drawable.shape_ff9429_r12)
        binding.tv648Take.setTextColor(mActivity.resources.getColor(R.color.white))
        binding.tv648Take.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            mActivity.resources.getDrawable(R.mipmap.ic_common_648_to_take), null
        )
    }

    /**
     * Places the drawable on the left and clears the other three compound drawables.
     */
    private fun setTextDrawable(textView: TextView, drawable: Drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    private fun showGiftDialog() {
        // The isShowDialog check keeps a second gift dialog from stacking on one already shown for
        // this activity.
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_GIFT
            ).show()
        }
    }

    private fun showVoucherDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_VOUCHER
            ).show()
        }
    }

    private fun showRebatesDialog() {
        // Same guard as the other two dialog methods; only the tab passed to the dialog differs.
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) run {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_REBATES
            ).show()
            return
        }
    }

    private fun jumpToMainDelayed() {
        // The 100 ms delay on the main looper defers the navigation to a later message; then
        // MainActivity is started and the "jump_xiao_hao_trans" event is posted for RxBus
        // subscribers.
        Handler(Looper.getMainLooper()).postDelayed({
            MainActivity.start(mActivity, null)
            RxBus.getDefault().post("jump_xiao_hao_trans")
        }, 100)
    }

}
