/*
 * Shows a list of cloud on-hook help entries fetched from GameApi. onCreate builds the adapter and
 * list before anything can load, because getData writes to the lateinit adapter. onRefresh calls
 * getData, whose callback hands the entries to the adapter and reports success or failure to the
 * list. Load-more is switched off, so refresh is the only fetch path.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.CloudFeedbackAdapter
import com.a3733.cwbgamebox.bean.BeanCloudFeedback
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.databinding.ActivityCloudFeedbackBinding
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.juliang.yzb.R
import util.DensityUtil

class CloudFeedbackActivity : BaseVBRecyclerActivity<ActivityCloudFeedbackBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CloudFeedbackActivity::class.java))
        }
    }

    /**
     * Assigned in initRecycleView during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CloudFeedbackAdapter

    override fun getLayoutId() = R.layout.activity_cloud_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        // Gives the layout's binding variable this activity, so layout expressions can call its
        // public methods.
        binding.activity = this
        initRecycleView()
    }

    fun clickCustomerService(view: View) {
        ServiceCenterActivity.start(mActivity)
    }

    fun getData() {
        GameApi.getInstance().getCloudFeedback(this, object : ApiCallback<BeanCloudFeedback>() {
            override fun onOk(bean: BeanCloudFeedback?) {
                // A null bean is ignored, so neither the adapter nor the list's loading state
                // changes.
                if (bean != null) {
                    adapter.addItems(bean.data, true)
                    recyclerView.onOk(false, "")
                }
            }

            // Failures go to the list, which stops the refresh indicator and, when empty, shows
            // the error; the api has already toasted the message.
            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        applyToolbarStyle()
        toolbar.setTextTitle(getString(R.string.cloud_faq))
    }

    /**
     * Left empty because loading happens only through onRefresh.
     */
    override fun initData() {}

    fun initRecycleView() {
        adapter = CloudFeedbackAdapter(this).apply {
            // The footer is off, matching the disabled load-more below.
            setEnableFooter(false)
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@CloudFeedbackActivity)
            // Both spacing values are in dp and are converted to pixels for the current screen
            // density.
            addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(16f), DensityUtil.dp2px(18f), true))
            adapter = this@CloudFeedbackActivity.adapter
            recyclerView?.setAutoScrollToTop(false)
            recyclerView?.setLoadMoreEnabled(false)
            // A null animator turns off the item animations when the adapter's items change.
            itemAnimator = null
        }
    }

    override fun onRefresh() {
        // getData sends no page number, so this reset does not change the request.
        page = 1
        getData()
    }

    override fun onLoadMore() {
    }
}
