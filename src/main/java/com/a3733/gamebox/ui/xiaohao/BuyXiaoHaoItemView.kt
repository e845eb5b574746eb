/*
 * A list-row view that shows one account-for-sale trade. setBuyXiaoHaoInfo copies the title, game
 * name, a cover image, shelf date, price, recharge sum and platform tags from a BeanXiaoHaoTrade
 * into the inflated binding, then attaches a throttled click handler. Each click goes to
 * onTradeClick, which runs the caller's listener when one is given and otherwise opens the sale
 * detail screen. Both constructors inflate the binding and keep the context as the Activity used
 * for image loading and navigation.
 */
package com.a3733.gamebox.ui.xiaohao

import image.ImageLoader
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.promo.GameTagBinder
import util.DateUtil
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanXiaoHaoTrade
import com.a3733.gamebox.databinding.LayoutBuyXiaoHaoItemViewBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class BuyXiaoHaoItemView : BaseView {

    var binding: LayoutBuyXiaoHaoItemViewBinding

    var activity: Activity? = null

    constructor(context: Context) : super(context) {
        binding = LayoutBuyXiaoHaoItemViewBinding.inflate(LayoutInflater.from(context))
        // The cast throws ClassCastException if the view is created with a context that is not an
        // Activity.
        activity = context as Activity
        setContentView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutBuyXiaoHaoItemViewBinding.inflate(LayoutInflater.from(context))
        activity = context as Activity
        setContentView(binding.root)
    }

    /**
     * 详情处理
     */
    private fun onTradeClick(onClickListener: (() -> Unit)?, view: BuyXiaoHaoItemView, trade: BeanXiaoHaoTrade, o: Any?) {

        // The listener takes priority: it() returns Unit, which is non-null, so the run branch and
        // the detail screen are reached only when no listener was passed.
        onClickListener?.let {
            it()
        } ?: kotlin.run {
            AccountSaleDetailActivity.startByTrade(view.activity, trade)
        }
    }

    /**
     * 获取正方形的图片
     */
    fun getSquareImageUrl(titlepic: String): String {
        return ImageLoader.appendSuffix(titlepic, "?x-oss-process=style/square_middle")
    }

    fun setBottomLineVisible(visibility: Int) {
        binding.bottomLine.visibility = visibility
    }

    fun setBuyXiaoHaoInfo(item: BeanXiaoHaoTrade?, onClickListener: (() -> Unit)?) {
        // Returning early resets nothing, so a reused view keeps the previous trade's text and
        // images.
        if (activity == null || item == null) return

        val title = item.title
        val offshelfTime = item.showTime
        val price = item.price
        val game = item.game
        var gamenewicon: String? = null

        binding.tvTitle.text = title

        // With no game, tvGameName keeps its old text and gamenewicon stays null, so there is no
        // fallback icon below.
        game?.let {
            val gamename = it.title
            gamenewicon = it.titlepic
            // A non-empty mainTitle wins over the game's plain title.
            if (TextUtils.isEmpty(it.mainTitle)) {
                binding.tvGameName.text = gamename
            } else {
                binding.tvGameName.text = it.mainTitle
            }
        }

        // 加载资源图片
        val mImages = item.images
        // The images list alone decides whether platformContainer is shown, which also hides the
        // platform tags bound at the end when there are no images.
        if (mImages.isNotEmpty()) {
            binding.platformContainer.visibility = View.VISIBLE
            val imgUrl = mImages[0]
            // An empty first image falls back to the game icon, which is loaded without rounding;
            // if both are empty, ivImgPic keeps whatever it showed before.
            if (!TextUtils.isEmpty(imgUrl)) {
                val newImgUrl = getSquareImageUrl(imgUrl)
                ImageLoader.loadRounded(activity, newImgUrl, binding.ivImgPic,
                    8f, R.drawable.shape_place_holder, 95)
            } else if (!gamenewicon.isNullOrEmpty()) {
                // gamenewicon is a var captured by the lambda above, so it cannot be smart-cast
                // and needs !! even after the isNullOrEmpty check.
                val newImgUrl = getSquareImageUrl(gamenewicon!!)
                ImageLoader.load(activity, newImgUrl, binding.ivImgPic)
            }
        } else {
            binding.platformContainer.visibility = View.GONE
        }

        // 加载上架情况
        binding.tvShelfDate.text = String.format(getString(R.string.shelf_time_placeholder),
            DateUtil.format(offshelfTime, DateUtil.DATE_PATTERN))

        // 设置出售价格
        binding.tvPrice.text = price.toString()

        // 设置实际充值金额
        binding.tvRealRecharge.text = String.format(getString(R.string.real_recharge_amount),  item.paySum)

        val platforms = item.platforms
        GameTagBinder.bindPlatforms(
            activity,
            binding.platformContainer,
            platforms
        )

        // throttleFirst passes the first tap and drops any further taps within the next 500 ms,
        // which prevents a double tap from opening the screen twice.
        RxView.clicks(this)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o -> onTradeClick(onClickListener, this@BuyXiaoHaoItemView, item, o) }
    }
}
