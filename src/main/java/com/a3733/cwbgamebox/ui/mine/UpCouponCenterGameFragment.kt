/*
 * Shows a paged list of coupons on a white background using UpCouponNewAdapter. onRefresh resets
 * page to 1 and onLoadMore leaves it as is; both then call loadCoupons. On success, loadCoupons
 * hands bean.data.list to the adapter, reports to the recycler view and advances page.
 * initRecyclerView, run from onViewCreated, must assign mAdapter before any load callback reads
 * it.
 */
package com.a3733.cwbgamebox.ui.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import util.DensityUtil

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpCouponNewAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.CouponCenterData
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

class UpCouponCenterGameFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Lateinit: reading it before initRecyclerView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: UpCouponNewAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRecyclerView()
    }

    fun initRecyclerView() {

        rootView.setBackgroundResource(R.color.white)
        recyclerView.setPadding(0, DensityUtil.dp2px(17f), 0, DensityUtil.dp2px(8f))
        // With clipToPadding off, items scroll through the 17dp top and 8dp bottom padding instead
        // of being cut off at its edge.
        recyclerView.setClipToPadding(false)

        mAdapter = UpCouponNewAdapter(mActivity)
        recyclerView.setAdapter(mAdapter)
    }

    override fun onLoadMore() {
        loadCoupons()
    }

    override fun onRefresh() {
        // Resetting page first makes the response count as page 1, so addItems gets true.
        page = 1
        loadCoupons()
    }

    fun loadCoupons() {
        GameApi.getInstance().getSpecialOrderCoupons(mActivity, page, 0, 0,
            object : ApiCallback<CouponCenterData>() {
                override fun onOk(bean: CouponCenterData) {
                    val list = bean.data.list
                    // After a refresh, page is 1 and the flag is true; page then becomes 2, so the
                    // next load more requests page 2 with the flag false.
                    mAdapter.addItems(list, page == 1)
                    // The first argument is false when the list is null or empty.
                    recyclerView.onOk(list != null && !list.isEmpty(), null)
                    // Only a successful response advances page; onNg leaves it unchanged, so the
                    // next load asks for the same page again.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }

            })
    }

    companion object {
        fun newInstance(actionCode: Int, type: String): UpCouponCenterGameFragment {
            val fragment = UpCouponCenterGameFragment()
            val bundle = Bundle()
            // Both values go into the fragment's arguments under the keys order and action.
            bundle.putString("order", type)
            bundle.putInt("action", actionCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
