/*
 * Adapter for a list of collections in which each row shows a banner, a title, the uploader's
 * avatar and nickname, a collect count and a click count. Tapping the row opens the collection's
 * detail screen. Tapping the count toggles the collected state through GameApi.collectGame, and
 * both actions first send logged-out users to login. A successful toggle updates the
 * BeanHomeCollect in place and redraws only that row, so the list needs no reload.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import util.ToastUtil
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemUpCollectionList2Binding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpCollectionList2Adapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCollectionList2Binding = getBinding(parent, R.layout.item_up_collection_list2)
        return CollectionListHolder(binding)
    }

    inner class CollectionListHolder(val binding: ItemUpCollectionList2Binding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // A null item returns early, so the row's views keep whatever they showed from an
            // earlier bind.
            if (item == null) return

            item.listBanner?.let { ImageLoader.loadRounded(activity, it, binding.ivIcon, 8.0f, 0, 95) }
            binding.tvName.text = item.title
            item.upInfo?.apply {
                ImageLoader.loadAvatar(activity, avatar, binding.ivAvatar)
                binding.tvUpNickname.text = "合集UP主：$nickname"
            }
            // The uploader block is hidden when upInfo is null, so no empty nickname line is
            // shown.
            binding.llUpInfo.visibility = if (item.upInfo == null) View.GONE else View.VISIBLE
            binding.tvCollect.text = item.collects.toString()
            binding.tvCollect.isSelected = item.collect
            binding.tvHot.text = item.clicks.toString()

            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!UserManager.getInstance().isLoggedIn) {
                        LoginActivity.startForResult(activity)
                    } else {
                        UpCollectionDetailsActivity.start(activity, item.id, item.title)
                    }
                }
            RxView.clicks(binding.tvCollect)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!UserManager.getInstance().isLoggedIn) {
                        LoginActivity.startForResult(activity)
                        return@subscribe
                    }
                    GameApi.getInstance()
                        .collectGame(activity, item.id, if (item.collect) 0 else 1, object : ApiCallback<JBeanBase?>() {
                            // A failed request changes nothing locally, so the flag and the count
                            // stay as they were.
                            override fun onNg(errCode: Int, errMsg: String) {}
                            override fun onOk(bean: JBeanBase?) {
                                ToastUtil.show(activity, bean?.msg)
                                // The flag and count change only after success. For example,
                                // collect=true with collects=5 becomes collect=false with 4, and
                                // collect=false with 5 becomes true with 6.
                                item.collect = !item.collect
                                item.collects = if (item.collect) (item.collects + 1) else (item.collects - 1)
                                // The floor at zero covers a count that was already 0 while the
                                // item was collected: 0 - 1 = -1 is reset to 0.
                                if (item.collects < 0) item.collects = 0
                                notifyItemChanged(position)
                            }
                        })
                }
        }
    }
}
