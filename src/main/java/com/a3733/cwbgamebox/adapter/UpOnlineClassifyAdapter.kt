/*
 * Lists game category themes as tappable labels; each tap opens UpOnlineClassifyListActivity for
 * that theme, passing the adapter-wide classId along with the theme's own fields.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpOnlineClassifyListActivity
import com.a3733.gamebox.bean.JBeanGameCateNav
import com.a3733.gamebox.databinding.ItemUpOnlineClassifyBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * Description:游戏分类
 */
class UpOnlineClassifyAdapter(activity: Activity) : BaseVBAdapter<JBeanGameCateNav.CateThemeBean>(activity) {

    /**
     * Shared by every row and read at click time, not bind time, so setting it later also changes
     * taps on rows already bound; it may be null.
     */
    var classId: String? = null


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CateHolder(getBinding<ItemUpOnlineClassifyBinding>(parent, R.layout.item_up_online_classify))
    }

    inner class CateHolder(val binding: ItemUpOnlineClassifyBinding)
        : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item: JBeanGameCateNav.CateThemeBean = getItem(position)

            binding.tvCate.text = item.title
            // throttleFirst drops further taps within 500 ms of the first, so a quick double tap
            // opens the list once.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        UpOnlineClassifyListActivity.start(activity, classId, item.oldId, item.title, item.type)
                    }

        }

    }

}
