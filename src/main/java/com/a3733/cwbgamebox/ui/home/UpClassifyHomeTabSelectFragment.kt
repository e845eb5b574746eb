/*
 * Shows a category browser: a category list, a shortcut list and a two-column staggered grid of
 * the selected category's items. On view creation it fetches category groups, fills both lists,
 * selects the first category and loads its first page. Picking a category, refreshing and loading
 * more all go through getCateList and share the inherited page counter, which is reset to 1 before
 * a fresh load and raised after each successful response. Clicks on grid items and on "more" open
 * collection screens when cateId is "0", and SecondClassifyActivity otherwise.
 */
package com.a3733.cwbgamebox.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import util.LogUtils
import com.a3733.cwbgamebox.adapter.GiftClassifyAdapter
import com.a3733.cwbgamebox.adapter.UpCateItemAdapter
import com.a3733.cwbgamebox.bean.BeanClassify
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.UpFragmentClassifyTabBinding
import com.juliang.yzb.R
import app.promo.JumpHelper
import util.DensityUtil

class UpClassifyHomeTabSelectFragment : BaseVBRecyclerFragment<UpFragmentClassifyTabBinding>() {

    lateinit var classifyAdapter : GiftClassifyAdapter
    lateinit var shortcutAdapter : GiftClassifyAdapter
    lateinit var upCateItemAdapter : UpCateItemAdapter

    /**
     * Id of the selected category. It stays null until the category request succeeds, and while it
     * is null getCateList and grid item clicks do nothing.
     */
    var cateId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.up_fragment_classify_tab
    }

    fun clickMore(view: View) {
        // clickMore does not check for null, so a null cateId is passed on to
        // SecondClassifyActivity.
        if (cateId == "0") {
            UpCollectionActivity.start(mActivity);
        } else {
            SecondClassifyActivity.start(mActivity, cateId, null, 0, null);
        }
    }

    companion object FragmentFactory {
        /**
         * Packs the given height and a false is_full_screen flag into the fragment's arguments.
         */
        fun newInstance(height: Int): UpClassifyHomeTabSelectFragment {
            val fragment = UpClassifyHomeTabSelectFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_full_screen", false)
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onViewCreated(rootView: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, container, savedInstanceState)
        binding.setFragment(this)

        val verticalSpace = DensityUtil.dp2px(18f)
        val horizontalSpace = DensityUtil.dp2px(20f)
        // Items get 18dp of vertical and 20dp of horizontal spacing, converted to pixels.
        recyclerView.addItemDecoration(RecycleViewItemDecoration(verticalSpace, horizontalSpace, false))
        recyclerView.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        upCateItemAdapter = UpCateItemAdapter(mActivity);
        // The label lets return@listener end the click early when no category is selected yet.
        upCateItemAdapter.onItemClickListener = listener@{ bean ->
            val id = cateId ?: return@listener
            LogUtils.d(this, "$bean-----------------$id");
            if (id == "0") {
                UpCollectionDetailsActivity.start(mActivity, bean, "")
            } else {
                SecondClassifyActivity.start(mActivity, id, bean, 0, null);
            }
        }
        recyclerView.setAdapter(upCateItemAdapter)
        refreshLayout.setBackgroundColor(Color.WHITE);

        binding.rvClassify.layoutManager = LinearLayoutManager(activity)
        classifyAdapter = GiftClassifyAdapter(mActivity);
        binding.rvClassify.adapter = classifyAdapter
        classifyAdapter.listener = (object : GiftClassifyAdapter.OnItemSelectListener {
            override fun onItemSelected(pos: Int, bean: BeanClassify.Item) {
                // Shows the spinner and resets page to 1, so the response scrolls back to the top
                // and replaces the grid's items.
                refreshLayout.isRefreshing = true
                cateId = bean.id;
                page = 1
                getCateList(cateId, true)
            }
        })

        binding.rvClassify2.layoutManager = LinearLayoutManager(activity);
        shortcutAdapter = GiftClassifyAdapter(mActivity).apply { this.showSelect = false }
        binding.rvClassify2.adapter = shortcutAdapter;
        shortcutAdapter.listener = (object : GiftClassifyAdapter.OnItemSelectListener {
            override fun onItemSelected(pos: Int, bean: BeanClassify.Item) {
                JumpHelper.handleAction(activity, BeanAction().apply {
                    // An item without action_code throws a NullPointerException here.
                    actionCode = bean.action_code!!
                    text1 = bean.name
                    extraId = bean.extra_id
                    cateId = bean.cate_id
                });
            }
        })

        LogUtils.d(this, "UpClassifyHomeTabSelectFragment initView")
        GameApi.getInstance().getCategoryClasses(activity, 1, object : ApiCallback<BeanClassify>() {
            override fun onOk(bean: BeanClassify?) {
                val data = bean?.data
                if (data != null) {
                    LogUtils.d(data)
                    // The first group fills the category list, the second one the shortcut list
                    classifyAdapter.setData(data.list[0].list.toMutableList())
                    shortcutAdapter.setData(data.list[1].list.toMutableList())
                    // The first category becomes the default selection.
                    cateId = data.list[0].list[0].id;
                    page = 1
                    getCateList(cateId, true)
                }
            }

            // On failure both lists stay empty and cateId stays null, so the grid never loads.
            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    // isRefresh replaces the adapter's items instead of appending to them
    fun getCateList(id: String?, isRefresh: Boolean = true) {
        // Nothing can be loaded until a category is selected.
        if (null == id) return;
        GameApi.getInstance().getCateList(activity, id, page, object : ApiCallback<BeanClassifyCate>() {
            override fun onOk(bean: BeanClassifyCate?) {
                if (bean != null) {
                    LogUtils.d(bean)
                    // page is read when the response arrives, so only a first-page result scrolls
                    // the grid back to the top.
                    if (page == 1) backToTop()
                    upCateItemAdapter.addItems(bean.data.list, isRefresh)
                    // Reports to the list whether this page had any items.
                    recyclerView.onOk(
                        !bean.data.list.isNullOrEmpty(),
                        null
                    )
                    // page is raised only on success, so a failed request is retried with the same
                    // page number.
                    ++page
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    override fun onLoadMore() {
        // Appends the next page, using the counter left by the previous success.
        getCateList(cateId, false)
    }

    override fun onRefresh() {
        // Resetting page makes the default isRefresh=true replace the grid with page 1.
        page = 1
        getCateList(cateId)
    }
}
