package com.a3733.cwbgamebox.ui.mine.badge

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import com.a3733.cwbgamebox.adapter.BadgeDetailBannerAdapter
import com.a3733.cwbgamebox.adapter.BadgeDetailSelectAdapter
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.bean.BeanBadgeData
import com.a3733.cwbgamebox.bean.BeanBadgeRecord
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityBadgeDetailBinding
import com.juliang.yzb.R
import selection.SelectManager
import util.ToastUtil

/**
 * A badge and the other levels of its series: each level's picture, name and how it is earned;
 * an owned badge can be worn or taken off (posted as message 10015 with the badge worn, or null).
 * From the records list (fromRecord) the screen shows that record's level.
 */
class BadgeDetailActivity : BaseVBActivity<ActivityBadgeDetailBinding>() {

    var badge: BeanBadge.BeanBadgeItem? = null
    var fromRecord = false
    var selectAdapter: BadgeDetailSelectAdapter? = null
    var items: List<BeanBadge.BeanBadgeItem> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_badge_detail

    override fun parseIntent() {
        badge = intent.getSerializableExtra(EXTRA_BADGE) as BeanBadge.BeanBadgeItem?
        fromRecord = intent.getBooleanExtra(EXTRA_FROM_RECORD, false)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("徽章详情")
    }

    override fun init() {
        selectAdapter = BadgeDetailSelectAdapter(mActivity).apply { setEnableFooter(false) }
        selectAdapter?.selectManager?.setSelectCallback(object : SelectManager.SelectCallback<BeanBadge.BeanBadgeItem> {
            override fun onSelected(position: Int, item: BeanBadge.BeanBadgeItem?) {
                showItem(position)
            }
        })
        binding.rvSelect.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSelect.adapter = selectAdapter
        binding.btnWear.setOnClickListener { wear() }
    }

    override fun initData() {
        // The record id is sent only when opened from the records list; otherwise null goes in its
        // place.
        GameApi.getInstance().getBadgeRecord(mActivity, badge?.type_id, if (fromRecord) badge?.record_id else null,
            object : ApiCallback<BeanBadgeRecord>() {
                override fun onOk(bean: BeanBadgeRecord?) {
                    // With no list in the reply, the series is just the badge passed in. With no
                    // badge either, onOk returns and nothing is shown.
                    items = bean?.data?.list ?: listOf(badge ?: return)
                    // The banner and the selector are built from the same items, so an index means
                    // the same level in both.
                    binding.banner.setAdapter(BadgeDetailBannerAdapter(mActivity, items))
                    selectAdapter?.addItems(items, true)
                    // The badge passed in is selected. If it is not in the list, -1 is raised to 0
                    // and the first level is used.
                    val index = items.indexOfFirst { it.id == badge?.id }.coerceAtLeast(0)
                    selectAdapter?.selectManager?.setSelected(index, true)
                    // Shows the chosen level now, without waiting for a tap.
                    showItem(index)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    fun showItem(position: Int) {
        // Out-of-range positions, such as -1 from indexOf, are ignored.
        val item = items.getOrNull(position) ?: return
        // Banner pages run one ahead of list indexes: list item 0 is banner page 1.
        binding.banner.setCurrentItem(position + 1, false)
        binding.tvName.text = item.name
        binding.tvSubtitle.text = item.subtitle
        binding.tvArrive.text = item.arrive_text
        // Only a badge the user has can be worn, so the button is hidden otherwise.
        binding.btnWear.visibility = if (item.isHave()) View.VISIBLE else View.GONE
        binding.btnWear.text = if (item.is_wear == 1) "取消佩戴" else "佩戴"
    }

    /** Type 1 wears the selected badge, 2 takes it off. */
    fun wear() {
        val item = selectAdapter?.selectManager?.selectedItem ?: return
        // The request flips the current state: a worn badge (is_wear 1) is taken off with 2, and
        // anything else is worn with 1.
        val type = if (item.is_wear == 1) 2 else 1
        GameApi.getInstance().wearBadge(mActivity, item.id, item.record_id, type, object : ApiCallback<BeanBadgeData>() {
            override fun onOk(bean: BeanBadgeData?) {
                ToastUtil.show(mActivity, bean?.msg)
                // Local state changes only after the server accepts, so a failure leaves the
                // button as it was.
                item.is_wear = if (type == 1) 1 else 0
                // If the item is not in items, indexOf gives -1 and showItem changes nothing.
                showItem(items.indexOf(item))
                // Message 10015 carries the badge now worn, or null after taking it off.
                RxBus.getDefault().post(RxBusBaseMessage(10015, if (type == 1) item else null))
            }

            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    companion object {
        const val EXTRA_BADGE = "badge"
        const val EXTRA_FROM_RECORD = "from_record"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity?, badge: BeanBadge.BeanBadgeItem?, fromRecord: Boolean = false) {
            // With no activity, nothing is started.
            activity ?: return
            activity.startActivity(Intent(activity, BadgeDetailActivity::class.java)
                .putExtra(EXTRA_BADGE, badge)
                .putExtra(EXTRA_FROM_RECORD, fromRecord))
        }
    }
}
