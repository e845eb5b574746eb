/*
 * Binds one coupon-centre row for a game: icon, name, optional subtitle, tag chips, score, genre
 * line, coupon count and total value, plus two tap targets. onCreate inflates the row binding, and
 * the inner holder's onBind reads the item's gameInfo; a row without gameInfo is hidden and left
 * unbound. Tapping the row opens the game's detail page, and tapping the claim button opens that
 * game's coupon list. Both taps are throttled the same way.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.promo.ActivityRouter
import app.promo.GameBoxUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.CouponCenterBean
import com.a3733.gamebox.databinding.ItemUpCouponNewBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class UpCouponNewAdapter(activity: Activity) : BaseVBAdapter<CouponCenterBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponHolder(getBinding<ItemUpCouponNewBinding>(parent, R.layout.item_up_coupon_new))
    }

    inner class CouponHolder(val itemBinding: ItemUpCouponNewBinding) :
        HMBaseViewHolder(itemBinding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val couponCenterBean: CouponCenterBean = getItem(position) as CouponCenterBean;
            // Without gameInfo the bind stops here, and the row is hidden so nothing a previously
            // bound item left in its views can be seen or tapped.
            val bean = couponCenterBean.gameInfo ?: run {
                itemBinding.root.visibility = View.INVISIBLE
                return
            }
            itemBinding.root.visibility = View.VISIBLE

            // With no titlepic, no image load is started, and ivIcon keeps whatever it last
            // showed.
            val titlepic = bean.titlepic
            if (titlepic != null) {
                ImageLoader.load(activity, titlepic, itemBinding.ivIcon)
            }

            val name = bean.title;
            itemBinding.tvName.text = name;
            itemBinding.tvSubTitle.visibility = if (TextUtils.isEmpty(bean.subtitle)) View.GONE else View.VISIBLE;
            itemBinding.tvSubTitle.text = bean.subtitle;
            // Chips are added fresh on every bind, so the container is emptied first; otherwise a
            // recycled row would also keep the previous game's chips.
            itemBinding.layoutTag.removeAllViews()
            ///tag
            bean.extraTag?.forEachIndexed { index, beanExtraTag ->
                val tag = GameBoxUtils.createTagItemStyled(activity, index, beanExtraTag.name, "", 0, 11, R.drawable.shape_white_co4, R.color.half_black, bean.isAccelerate)
                // Each chip is wrap-content wide and 20 dp high, with a 6 dp right margin
                // separating it from the next chip.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(20f)
                )
                layoutParams.rightMargin = DensityUtil.dp2px(6f)
                tag.layoutParams = layoutParams
                itemBinding.layoutTag.addView(tag)

            }

            val rating = bean.rating
            if (rating != null) {
                // The score appears only when its string form is none of "0", "0.0" or "0.00". For
                // example, 4.5 shows as "4.5" plus the suffix, while 0.0 or a null rating hides
                // the label.
                if (rating.rating.toString() != "0") {
                    if (rating.rating.toString() != "0.0") {
                        if (rating.rating.toString() != "0.00") {
                            itemBinding.tvMark.text = rating.rating.toString() + "分";
                            itemBinding.tvMark.visibility = View.VISIBLE;
                        } else {
                            itemBinding.tvMark.visibility = View.GONE;
                        }
                    } else {
                        itemBinding.tvMark.visibility = View.GONE;
                    }
                } else {
                    itemBinding.tvMark.visibility = View.GONE;
                }
            } else {
                itemBinding.tvMark.visibility = View.GONE;
            }

            // Genres are joined with " | " only between entries, so ["RPG", "Card"] gives "RPG |
            // Card". An empty or null list hides the label and clears its text.
            if (bean.type != null && bean.type.isNotEmpty()) {
                itemBinding.tvType.visibility = View.VISIBLE
                val stringBuilder = StringBuffer()
                bean.type?.forEachIndexed { index, s ->
                    stringBuilder.append(s)
                    if (index < bean.type.size - 1)
                        stringBuilder.append(" | ");
                }

                itemBinding.tvType.text = stringBuilder.toString()
            } else {
                itemBinding.tvType.visibility = View.GONE
                itemBinding.tvType.text = ""
            }

            // The item is read again to get its couponInfo. The count fills the coupons-in-total
            // template, and sum_money is shown as the price.
            var beanCoupon = getItem(position);
            if (beanCoupon != null) {
                itemBinding.tvTotalCount.text = String.format(activity.getString(R.string.coupons_in_total), beanCoupon?.couponInfo?.count);
                itemBinding.tvPrice.text = beanCoupon.couponInfo?.sum_money;
            }

            // throttleFirst keeps the first tap and ignores repeats for 500 ms, so a double tap
            // opens the detail page once; the icon view is passed along with the game.
            RxView.clicks(itemBinding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                GameDetailActivity.start(activity, bean, itemBinding.ivIcon)
            }

            // Only the claim button opens the coupon list; it has the same 500 ms throttle as the
            // row tap.
            RxView.clicks(itemBinding.tvGetCoupon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                ActivityRouter.openCouponList(activity, bean)
            }

        }
    }
}
