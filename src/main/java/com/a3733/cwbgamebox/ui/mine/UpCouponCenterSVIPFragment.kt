/*
 * Shows a paged list of coupons on a white background using UpCouponSVIPAdapter. It follows the
 * same refresh and load-more cycle as the game coupon fragment. The differences are that this
 * request passes 1, 1 where that one passes 0, 0, the items come from bean.data.couponList, and
 * the top padding is 11dp. mAdapter must be assigned in initRecyclerView, via onViewCreated,
 * before any response arrives.
 */
package com.a3733.cwbgamebox.ui.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import util.DensityUtil

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpCouponSVIPAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.CouponCenterData
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

class UpCouponCenterSVIPFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Lateinit: touching it before initRecyclerView throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: UpCouponSVIPAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRecyclerView()
    }

    fun initRecyclerView() {
        rootView.setBackgroundResource(R.color.white)
        recyclerView.setPadding(0, DensityUtil.dp2px(11f), 0, DensityUtil.dp2px(8f))
        // Turning clipping off lets rows draw into the 11dp and 8dp padding while scrolling.
        recyclerView.setClipToPadding(false)

        mAdapter = UpCouponSVIPAdapter(mActivity)
        recyclerView.setAdapter(mAdapter)
    }

    override fun onLoadMore() {
        loadCoupons()
    }

    override fun onRefresh() {
        // Starting again at page 1 makes the next response take the first-page path in addItems.
        page = 1
        loadCoupons()
    }

    fun loadCoupons() {
        GameApi.getInstance().getSpecialOrderCoupons(mActivity, page, 1, 1,
            object : ApiCallback<CouponCenterData>() {
                override fun onOk(bean: CouponCenterData) {
                    val couponList = bean.data.couponList
                    // The flag is true only while page is still 1; a later page is passed with
                    // false.
                    mAdapter.addItems(couponList, page == 1)
                    // Passes false when couponList is null or empty, and true otherwise.
                    recyclerView.onOk(
                        couponList != null && !couponList.isEmpty(), null
                    )
                    // On failure this line is skipped, so a retry requests the same page number.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }

            })
    }

    companion object {
        /**
         * The action code and type are stored in the fragment's arguments under action and order.
         */
        fun newInstance(actionCode: Int, type: String): UpCouponCenterSVIPFragment {
            val fragment = UpCouponCenterSVIPFragment()
            val bundle = Bundle()
            bundle.putString("order", type)
            bundle.putInt("action", actionCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
