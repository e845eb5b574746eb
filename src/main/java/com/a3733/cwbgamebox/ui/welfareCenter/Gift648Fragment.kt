/*
 * Shows a paged game list with a horizontal category filter that appears after the first response.
 * The first page request goes out with no category; its response supplies the categories, and an
 * "全部" entry with id "" is prepended to them. Picking a category clears the list and reloads page
 * 1, unless a request is already in flight. In that case the arriving response notices the
 * category changed and reloads instead. The list adapter reports whether a status card is shown,
 * and a change there also restarts the list from page 1.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.CollectionUtils
import selection.SelectManager
import com.a3733.cwbgamebox.adapter.Gift648FilterAdapter
import com.a3733.cwbgamebox.adapter.Gift648ListAdapter
import com.a3733.cwbgamebox.bean.BeanCate
import com.a3733.cwbgamebox.bean.BeanWelfare
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.databinding.FragmentGift648Binding
import com.juliang.yzb.R
import util.DensityUtil

class Gift648Fragment : BaseVBRecyclerFragment<FragmentGift648Binding>() {

    companion object {
        fun create() = Gift648Fragment()
    }

    /**
     * null means categories have not been loaded yet. After the first page it is "" for "全部", or
     * the chosen category id.
     */
    private var selectedCateId: String? = null
    /**
     * True while a list request is outstanding, so a category change does not start a second
     * request alongside it.
     */
    private var loading = false
    /**
     * Mirrors the response's status_card flag; the adapter callback compares against it so it
     * refreshes only on a real change.
     */
    private var hasStatusCard: Boolean = false
    lateinit var filterAdapter: Gift648FilterAdapter
    lateinit var adapter: Gift648ListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_648
    }

    override fun initData() {

    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        refreshLayout.setBackgroundColor(0)

        filterAdapter = Gift648FilterAdapter(mActivity)
        filterAdapter.setEnableFooter(false)
        binding.rvFilter.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        val itemMargin = DensityUtil.dp2px(10f)
        binding.rvFilter.addItemDecoration(RecycleViewItemDecoration(0, itemMargin, true))
        binding.rvFilter.adapter = filterAdapter

        filterAdapter.selectManager.setSelectCallback(object : SelectManager.SelectCallback<BeanCate> {
            override fun onSelected(index: Int, item: BeanCate?) {
                // Selecting the already active category does nothing. While selectedCateId is
                // still null, every selection passes this check.
                if (selectedCateId != null && selectedCateId == item?.id) {
                    return
                }
                selectedCateId = item?.id

                binding.rvFilter.scrollToPosition(index)

                // While loading, nothing is started here; the pending response sees the new id and
                // calls onRefresh. For example, a request for "A" that returns after "B" was
                // chosen reloads "B" from page 1.
                if (!loading) {
                    // 切换时清空旧数据与恢复初始状态
                    adapter.clear()
                    recyclerView.emptyLayout.startLoading(true)
                    onRefresh()
                }
            }

            override fun onNormal(index: Int, item: BeanCate?) {

            }
        })

        adapter = Gift648ListAdapter(this) {
            // 状态卡变化时重新刷新列表
            if (it != hasStatusCard) {
                hasStatusCard = it
                recyclerView?.scrollTo(0,0)
                onRefresh()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
       // With no item animator, items change without animation when a page replaces the list.
       recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
    }

    override fun onRefresh() {
        // page restarts at 1, so the response replaces the list and may build the filter row.
        page = 1
        loadWelfareList(selectedCateId)
    }

    override fun onLoadMore() {
        // Uses the current page, which the success handler has already advanced past the last
        // loaded page.
        loadWelfareList(selectedCateId)
    }

    private fun loadWelfareList(selectedCateId: String?) {
        loading = true

        val api = GameApi.getInstance()
        api.getGame648List(mActivity, selectedCateId, page, object : ApiCallback<BeanWelfare>() {
            override fun onOk(bean: BeanWelfare?) {
                loading = false

                // Set before the category check, so even a response that is then discarded updates
                // the flag.
                hasStatusCard = bean?.data?.status_card == true

                // 判断下是否同一个分类id
                if (this@Gift648Fragment.selectedCateId != null && this@Gift648Fragment.selectedCateId != selectedCateId) {
                    onRefresh()
                   return
                }

               if (page == 1 && this@Gift648Fragment.selectedCateId == null) {
                   // Runs once: setting the field to "" marks categories as loaded, so later page
                   // 1 responses skip this block even when cate is empty.
                   this@Gift648Fragment.selectedCateId = ""

                    val cateList = bean?.data?.cate
                    if (CollectionUtils.isEmpty(cateList)) {
                        binding.rvFilter.visibility = View.GONE
                    } else {
                        binding.rvFilter.visibility = View.VISIBLE
                        // The "全部" entry uses id "", equal to the field now, so selecting it is
                        // ignored until another category has been picked. Requests made for it
                        // send "".
                        val cateAll = BeanCate(this@Gift648Fragment.selectedCateId, "全部")
                        cateAll.isSelected = true
                        cateList?.add(0, cateAll)
                        filterAdapter.addItems(cateList, true)
                    }
                }

                val list = bean?.data?.list
                adapter.addItems(list, page == 1)
                recyclerView?.onOk(list != null && list.isNotEmpty(), getString(R.string.no_data))
               // page advances only on success, so after a failure the next load asks for the same
               // page.
               page++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // Clearing loading lets the next category selection start its own request.
                loading = false
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
