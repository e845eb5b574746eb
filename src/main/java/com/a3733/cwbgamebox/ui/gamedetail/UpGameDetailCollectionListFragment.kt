/*
 * Lists game collections for one theme in pages, fetched with GameApi.getGameCollect. It works
 * like the header variant but has no empty layout or header and uses a transparent background.
 * newInstance stores theme and name in the arguments, and onViewCreated reads them and gives the
 * binding a reference to this fragment. onRefresh restarts at page 1 and onLoadMore reuses the
 * current page. The callback adds the items and advances the page only on success.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpCollectionListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.databinding.FragmentUpGameDetailCollectionListBinding
import com.juliang.yzb.R

import io.reactivex.disposables.Disposable

class UpGameDetailCollectionListFragment : BaseVBRecyclerFragment<FragmentUpGameDetailCollectionListBinding>() {

    var theme: String? = null

    var name: String? = null

    lateinit var mAdapter: UpCollectionListAdapter

    lateinit var subscribe: Disposable
    lateinit var subscribe1: Disposable
    lateinit var subscribe2: Disposable
    override fun getLayoutId(): Int {
        return R.layout.fragment_up_game_detail_collection_list
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        arguments?.let {
            theme = it.getString("theme")
            name = it.getString("name")
        }
        // Gives the layout binding access to this fragment, which the layout can use for its
        // bindings.
        binding.setFragment(this)
        rootView.setBackgroundResource(R.color.transparent)
        // Sets up the adapter only; no request is started in onViewCreated itself.
        initRecyclerView()
    }

    override fun onLoadMore() {
        getCollections()
    }

    /**
     * Page 1 makes the callback pass true to addItems for the first page.
     */
    override fun onRefresh() {
        page = 1
        getCollections()
    }

    fun getCollections() {
        GameApi.getInstance().getGameCollect(
            mActivity, page, theme,
            object : ApiCallback<BeanHomeCollectIndex?>() {
                override fun onOk(bean: BeanHomeCollectIndex?) {
                    if (bean == null) {
                        // A null body counts as failure code 0 and leaves page unchanged, so the
                        // same page is requested next time.
                        recyclerView?.onNg(0, "")
                    } else {

                        val list = bean.data?.list
                        mAdapter.addItems(list, page == 1);

                        // Reports whether any items came back; page is then advanced only on this
                        // success path.
                        recyclerView?.onOk(!list.isNullOrEmpty(), null);
                        page++
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    // Errors reach only the list here, since this fragment sets up no empty
                    // layout.
                    recyclerView?.onNg(errCode, errMsg)
                }
            })
    }

    fun initRecyclerView() {
        // The lateinit adapter is assigned here, before any response can use it in the callback.
        mAdapter = UpCollectionListAdapter(mActivity)
        recyclerView.setAutoScrollToTop(false)
        recyclerView.setItemAnimator(null)
        recyclerView.setAdapter(mAdapter)
    }

    companion object {
        fun newInstance(theme: String?, name: String?): UpGameDetailCollectionListFragment {
            val fragment = UpGameDetailCollectionListFragment()
            val bundle = Bundle()
            // Keys must match the ones read back in onViewCreated.
            bundle.putString("theme", theme)
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }

}
