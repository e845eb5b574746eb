/*
 * Shows the user's paged game list inside a transparent container. Loads follow the same pattern
 * as other lists: a refresh resets the page to 1, each success replaces or appends items, and then
 * the page advances. Any BeanWelfareDetails.DataBean posted on the bus triggers a refresh. The
 * subscription is created for each new view and disposed with it.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import util.DensityUtil

import com.a3733.cwbgamebox.adapter.My648WelfareAdapter
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding
import com.juliang.yzb.R

import io.reactivex.disposables.Disposable

class My648WelfareFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>() {

    /**
     * This is assigned in onViewCreated and disposed in onDestroyView, so each view gets its own
     * subscription.
     */
    lateinit var subscribe: Disposable
    lateinit var adapter: My648WelfareAdapter

    companion object {
        fun newInstance(): My648WelfareFragment {
            return My648WelfareFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun onViewCreated(
        view: View?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, container, savedInstanceState)
        // A color value of 0 is fully transparent, which lets the host's background show through.
        rootView.setBackgroundColor(0)
        recyclerView.setPadding(0, DensityUtil.dp2px(5f), 0, 0)
        // Reload the list whenever welfare details are posted on the bus
        subscribe = RxBus.getDefault().toObservable(BeanWelfareDetails.DataBean::class.java)
            .subscribe { dataBean -> onRefresh() }

        adapter = My648WelfareAdapter(this)
        recyclerView.setAdapter(adapter)
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(subscribe)
    }

    override fun onLoadMore() {
        loadGameList()
    }

    override fun onRefresh() {
        page = 1
        loadGameList()
    }

    fun loadGameList() {
        GameApi.getInstance().getMy648GameList(mActivity, page, object : ApiCallback<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                val list = bean?.data?.list
                // Page 1 replaces the adapter's contents, and later pages are appended.
                adapter.addItems(list, page == 1)
                recyclerView?.onOk(!list.isNullOrEmpty(), getString(R.string.no_data))
                // The page advances after every success, including an empty result, so the next
                // onLoadMore asks for the following page.
                page++
            }

            // The error goes to the recycler view without changing the page, so a retry fetches
            // the same page.
            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
