/*
 * Shows comment search results in a paged recycler list, loaded through GameApi.postComment with
 * the text of the parent SearchActivity's search box as the query. Two RxBus subscriptions drive
 * it. A search keyword message reloads from page 1, or is deferred through pendingRefresh until
 * the fragment is shown. A BeanComment message copies like state onto matching rows. initData
 * reads the ids that newInstance stored, onViewCreated subscribes and builds the adapter, and
 * onDestroy disposes both subscriptions.
 */
package com.a3733.cwbgamebox.ui.home

import bus.RxBus
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.UpCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable

class UpCommentSearchFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Set in initData only when the hosting activity is a SearchActivity, and otherwise stays
     * null.
     */
    var mParent: SearchActivity? = null
    var classId = 0
    var sourceId: String? = null
    lateinit var mAdapter: UpCommentAdapter
    lateinit var mDisposable: Disposable
    lateinit var mDisposableComment: Disposable

    // Set when a search arrives while this fragment is not shown
    private var pendingRefresh = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    /**
     * Reads the "class_id" and "id" keys written by newInstance, so the two must be kept in step.
     */
    public override fun initData() {
        if (mActivity is SearchActivity) {
            mParent = mActivity as SearchActivity
        }
        if (arguments != null) {
            classId = requireArguments().getInt("class_id")
            sourceId = requireArguments().getString("id")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRxBus()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        rootView.setBackgroundResource(R.color.transparent)
        mAdapter = UpCommentAdapter(mActivity, classId)
        recyclerView.itemAnimator = null
        recyclerView.adapter = mAdapter
    }

    /**
     * Subscribes before setupRecyclerView creates mAdapter, which the comment subscriber reads.
     */
    fun initRxBus() {
        // Every search keyword message reloads the list from page 1. While the fragment
        // is not shown, only pendingRefresh is set, and onShownChanged reloads it later.
        mDisposable = RxBus.getDefault().toObservable<SearchActivity.SearchKeywordMessage>(SearchActivity.SearchKeywordMessage::class.java)
            .subscribe { event: SearchActivity.SearchKeywordMessage? ->
                if (isShown()) {
                    onRefresh()
                } else {
                    pendingRefresh = true
                }
            }
        // Sync like state of comments changed elsewhere
        mDisposableComment = RxBus.getDefault().toObservable(BeanComment::class.java)
            .subscribe { event: BeanComment ->
                val items = mAdapter.items
                // The loop does not stop at the first match, so every row with the event's
                // commentId is updated and redrawn.
                if (items != null) {
                    for ((i, item) in items.withIndex()) {
                        if (item.commentId == event.commentId) {
                            item.isSupport = (event.isSupport)
                            item.supportCount = (event.supportCount)
                            mAdapter.notifyItemChanged(i)
                        }
                    }
                }
            }
    }

    /**
     * Returns false, so the list is loaded by search messages and onShownChanged rather than by
     * being shown for the first time.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // A search that arrived while this fragment was not shown is run once it is shown.
        if (isShown && pendingRefresh) {
            pendingRefresh = false
            onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(mDisposable)
        RxBus.dispose(mDisposableComment)
    }

    /**
     * Requests whatever page the last successful load advanced to. For example, a refresh loads
     * page 1 and sets page to 2, so the next load-more asks for page 2.
     */
    override fun onLoadMore() {
        loadComments()
    }

    public override fun onRefresh() {
        page = 1
        loadComments()
    }

    fun loadComments() {
        // The query is read from the search box at request time, not taken from the bus message.
        val content = mParent?.etSearch?.text.toString()
        GameApi.getInstance().postComment(mActivity, classId, sourceId, content, page,
            object : ApiCallback<JBeanCommentList>() {
                override fun onOk(bean: JBeanCommentList?) {
                    if (bean != null && bean.data != null) {
                        val data = bean.data
                        val list = data.comments
                        // The second argument is true only for a page-1 request, which is what a
                        // refresh sends.
                        mAdapter.addItems(list, page == 1)
                        // A null or empty list passes false together with the no-data text.
                        recyclerView?.onOk((list != null && !list.isEmpty()),
                            getString(R.string.no_data)
                        )
                        // Advances even when the returned list is empty.
                        page++
                    } else {
                        // A null bean or null data is reported as error code 0 with an empty
                        // message.
                        recyclerView?.onNg(0, "")
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    companion object {
        /**
         * Stores the ids under the keys that initData reads back.
         */
        fun newInstance(classId: Int, id: String?): UpCommentSearchFragment {
            val fragment = UpCommentSearchFragment()
            val bundle = Bundle()
            bundle.putInt("class_id", classId)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
