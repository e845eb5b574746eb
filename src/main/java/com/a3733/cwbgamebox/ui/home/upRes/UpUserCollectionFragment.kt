/*
 * Shows a paged list of collections for the user whose id arrives in the arguments, with each
 * request filling the parent fragment's adapter with one more page.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.ui.home.UpCollectionListFragment
import com.a3733.gamebox.bean.BeanHomeCollectIndex

/**
 * UP收藏列表页
 */
class UpUserCollectionFragment : UpCollectionListFragment() {
    var userId: String? = null
    override fun readArguments() {
        super.readArguments()
        // Read after the parent's own arguments, using the same key that newInstance writes.
        userId = arguments?.getString("id")
    }

    override fun getCollections() {
        GameApi.getInstance().getUpCollectList(mActivity, userId, page, object : ApiCallback<BeanHomeCollectIndex?>() {
            override fun onOk(bean: BeanHomeCollectIndex?) {
                // A null response is reported to the list as a failure with code 0 and an empty
                // message, and the page counter stays as it was.
                bean ?: run{
                    recyclerView?.onNg(0, "")
                    return
                }
                val list = bean.data?.list
                mAdapter.addItems(list, page == 1)
                // An empty or missing list passes false; any returned item makes it true.
                recyclerView?.onOk(!(list.isNullOrEmpty()), null)
                // Advanced only after a successful response, so a failed request asks for the same
                // page again.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    companion object {

        fun newInstance(userId: String?): UpUserCollectionFragment {
            val fragment = UpUserCollectionFragment()
            val bundle = Bundle()
            bundle.putString("id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
