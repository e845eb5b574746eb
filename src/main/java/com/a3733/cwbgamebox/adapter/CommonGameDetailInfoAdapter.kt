/*
 * Renders rows of game-detail information, each with a title and one of three bodies chosen from
 * the row's own data: privacy and permission links, an uploader card, or plain text. The adapter
 * keeps the activity and the game so that click handlers can open the game's privacy page, its
 * permission list or the uploader's page. Views are inflated in onCreate through the base
 * adapter's binding helper. ItemHolder.onBind then fills them and attaches throttled click
 * listeners.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import util.ToastUtil
import app.clone.GameActionUtils
import app.promo.FirstCouponManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemSimulatorGameDetailInfoBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import java.util.concurrent.TimeUnit

/**
 * CheckResult is suppressed because the subscriptions returned by the click streams in onBind are
 * not kept.
 */
@SuppressLint("CheckResult")
class CommonGameDetailInfoAdapter(val activity: Activity, val beanGame: BeanGame) : BaseVBAdapter<JBeanGameDetail.InformationBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val inflate = getBinding<ItemSimulatorGameDetailInfoBinding>(parent, R.layout.item_simulator_game_detail_info)
        return ItemHolder(inflate)
    }

    inner class ItemHolder(val binding: ItemSimulatorGameDetailInfoBinding)  : HMBaseViewHolder(binding.root){

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        override fun onBind(position: Int) {
            // A position with no item returns early and leaves the holder showing whatever it was
            // last bound to.
            val item: JBeanGameDetail.InformationBean = getItem(position) ?: return
            binding.tvTitle.text = item.title
            // A non-empty url takes priority over upInfo, so a row with both a url and an uploader
            // shows the links and hides the card. Each branch sets all four views' visibility
            // because holders are reused across rows.
            if (!TextUtils.isEmpty(item.url)) {
                binding.tvContent.visibility = View.GONE
                binding.tvPrivacy.visibility = View.VISIBLE
                binding.tvPermission.visibility = View.VISIBLE
                binding.llUpInfo.visibility = View.GONE
            } else {
                if (item.upInfo != null) {
                    binding.tvContent.visibility = View.GONE
                    binding.tvPrivacy.visibility = View.GONE
                    binding.tvPermission.visibility = View.GONE
                    binding.llUpInfo.visibility = View.VISIBLE
                    item.upInfo?.let {
                        // An empty avatar hides the icon rather than loading nothing into it.
                        if (TextUtils.isEmpty(it.avatar)) {
                            binding.ivUpIcon.visibility = View.GONE
                        } else {
                            binding.ivUpIcon.visibility = View.VISIBLE
                            ImageLoader.load(activity, it.avatar, binding.ivUpIcon)
                        }
                        // The nickname is cleared explicitly so that a reused holder does not keep
                        // the previous row's name.
                        if (TextUtils.isEmpty(it.nickname)) {
                            binding.tvUpNickname.text = ""
                        } else {
                            binding.tvUpNickname.text = it.nickname
                        }
                    }
                } else {
                    binding.tvContent.visibility = View.VISIBLE
                    binding.tvPrivacy.visibility = View.GONE
                    binding.tvPermission.visibility = View.GONE
                    binding.llUpInfo.visibility = View.GONE
                    binding.tvContent.text = item.text
                }
            }

            // Underlining is applied on every bind, even when the links are hidden.
            GameActionUtils.setUnderlineText(binding.tvPrivacy)
            GameActionUtils.setUnderlineText(binding.tvPermission)
            // throttleFirst passes the first tap and drops further taps for 500 ms, so a double
            // tap opens one page. The privacy URL comes from the game, not the row, and when it is
            // empty a toast is shown instead of a page.
            RxView.clicks(binding.tvPrivacy).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                if (TextUtils.isEmpty(beanGame.privacy_url)) {
                    ToastUtil.show(activity, "开发者正在努力完善中...")
                } else {
                    WebViewActivity.start(activity, beanGame.privacy_url)
                }
            }
            RxView.clicks(binding.tvPermission).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { //游戏权限
                // The permission list is looked up by the game's id.
                FirstCouponManager.getInstance().showPermissionList(activity, beanGame.id)
            }
            // Opens the uploader's page with the userId converted to a string.
            RxView.clicks(binding.llUpInfo).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                UpUserPageActivity
                    .startActivity(activity, item.upInfo?.userId.toString())
            }
        }
    }
}
