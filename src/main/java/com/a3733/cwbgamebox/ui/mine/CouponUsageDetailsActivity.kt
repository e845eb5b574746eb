/*
 * Shows the usage log of one coupon as a paged list. Launcher.start passes the coupon id in the
 * "id" extra, and initData reads it back. onRefresh resets page to 1 and onLoadMore keeps the
 * current page. Both call loadUsageDetails, which requests that page, hands the rows to the
 * adapter and moves page forward on success.
 */
package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.CouponUsageDetailsAdapter
import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.databinding.ActivityCouponUsageDetailsBinding
import com.juliang.yzb.R

class CouponUsageDetailsActivity : BaseVBRecyclerActivity<ActivityCouponUsageDetailsBinding>() {

    var adapter: CouponUsageDetailsAdapter? = null
    var couponId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_usage_details
    }

    override fun initData() {
        if (intent != null) {
            // If the extra is missing, couponId stays an empty string and is still sent with each
            // request.
            couponId = intent.getStringExtra("id") ?: ""
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.setTextTitle(getString(R.string.usage_details))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView.setBackgroundResource(R.color.color_f3f5f9)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = CouponUsageDetailsAdapter(mActivity)
        recyclerView.setAdapter(adapter)
    }

    override fun onLoadMore() {
        loadUsageDetails()
    }

    override fun onRefresh() {
        page = 1
        loadUsageDetails()
    }

    fun loadUsageDetails() {
        GameApi.getInstance().getCouponUsageLog(this, couponId, page, object : ApiCallback<BeanCouponUsageDetails>() {
            override fun onOk(bean: BeanCouponUsageDetails?) {
                val list = bean?.data?.list
                // The flag is true only for the first page, so the adapter can tell a refresh
                // apart from an appended page.
                adapter?.addItems(list, page == 1)
                // page advances after every successful response, even an empty one. An empty or
                // null list reports to the recycler view that there is no more data.
                page++
                recyclerView.onOk(!(list == null || list.isEmpty()), null)
            }

            // A failure leaves page unchanged, so the next load asks for the same page again.
            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    companion object Launcher {

        fun start(context: Context, couponId: String) {
            val intent = Intent(context, CouponUsageDetailsActivity::class.java)
            intent.putExtra("id", couponId)
            context.startActivity(intent)
        }

    }
}
