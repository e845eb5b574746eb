/*
 * Shows a list of collection cards, each with its title, the uploader's nickname, collect and
 * click counts, and up to three rounded preview images. Binding a row subscribes two throttled
 * click streams. A tap on the card opens the collection's details, and a tap on the collect count
 * toggles the collection through GameApi. Both taps first send the user to login when no one is
 * signed in. On a successful toggle, the callback flips the bean's collect flag, adjusts its count
 * and redraws that row, so the bean itself is the state shared between binding and the callback.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import util.ToastUtil
import image.ImageLoader
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemUpCollectionListBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class UpCollectionListAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CollectionListHolder(getBinding(parent, R.layout.item_up_collection_list))
    }

    inner class CollectionListHolder(val binding: ItemUpCollectionListBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            val imgList = item?.imgList

            binding.tvName.text = item.title
            binding.tvUp.text = String.format(activity.getString(R.string.up_nickname), item.upInfo?.nickname)
            binding.tvCollect.text = item.collects.toString()
            binding.tvCollect.isSelected = item.collect
            binding.tvHot.text = item.clicks.toString()

            // Missing images become empty strings, so each of the three views is still passed to
            // loadRounded; a list of two images gives img1, img2 and an empty img3.
            val img1 = if (!imgList.isNullOrEmpty()) imgList[0] else ""
            val img2 = if (!imgList.isNullOrEmpty() && imgList.size > 1) imgList[1] else ""
            val img3 = if (!imgList.isNullOrEmpty() && imgList.size > 2) imgList[2] else ""
            ImageLoader.loadRounded(activity, img1, binding.ivIcon1, 12F, 0, 95)
            ImageLoader.loadRounded(activity, img2, binding.ivIcon2, 12F, 0, 95)
            ImageLoader.loadRounded(activity, img3, binding.ivIcon3, 12F, 0, 95)

            // throttleFirst keeps only the first tap in each 500 ms window, so a double tap opens
            // one details screen or sends one collect request.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ItemClickConsumer(this@UpCollectionListAdapter, item))
            RxView.clicks(binding.tvCollect)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(CollectClickConsumer(this@UpCollectionListAdapter, item, position))
        }

        inner class ItemClickConsumer(private val adapter: UpCollectionListAdapter, private val item: BeanHomeCollect) : Consumer<Any> {

            override fun accept(t: Any) {
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.startForResult(adapter.activity)
                } else {
                    UpCollectionDetailsActivity.Companion.start(adapter.activity, item.id, item.title)
                }
            }
        }

        inner class CollectClickConsumer(private val adapter: UpCollectionListAdapter, private val item: BeanHomeCollect, private val position: Int) : Consumer<Any> {

            override fun accept(t: Any) {
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.startForResult(adapter.activity)
                } else {
                    // 1 collects the item, 0 removes it from the collection
                    val action = if (item.collect) 0 else 1
                    // The action comes from the current flag, so an item already collected
                    // (collect true) sends 0.
                    GameApi.getInstance().collectGame(adapter.activity, item.id, action, CollectResultCallback(adapter, item, position))
                }
            }

            inner class CollectResultCallback(private val adapter: UpCollectionListAdapter, private val item: BeanHomeCollect, private val position: Int) : ApiCallback<JBeanBase>() {

                override fun onOk(bean: JBeanBase?) {
                    ToastUtil.show(adapter.activity, bean?.msg)

                    // The bean is changed only after the server reports success; onNg leaves it as
                    // it was.
                    item.collect = !item.collect
                    item.collects = if (item.collect) (item.collects + 1) else (item.collects - 1)
                    // Clamping keeps the count from going negative: removing from a count of 0
                    // gives -1, which is reset to 0.
                    if (item.collects < 0) {
                        item.collects = 0
                    }
                    adapter.notifyItemChanged(position)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                }
            }
        }
    }
}
