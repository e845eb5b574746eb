/*
 * Lists the games of a category under a filter header, paging the list by the filters chosen.
 * Launchers pass any of key, value, extraId (kept as from), cateId, typeId and title. init fetches
 * all categories for from and cateId and builds a MultiFilterView header from the answer. The
 * header's finish-inflate and select callbacks replace params with the chosen tags, add the
 * category id to its "ids" entry and refresh; loadGames then sends params with the page and fills
 * the adapter. onRefresh resets the shared page counter, and each successful answer sets it to one
 * past the page that answer was for.
 */
package com.a3733.cwbgamebox.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import util.LogUtils
import util.DensityUtil
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.MultiFilterView
import com.a3733.gamebox.databinding.ActivityUpClassifyBinding
import com.juliang.yzb.R

class ClassifyActivity : BaseVBRecyclerActivity<ActivityUpClassifyBinding>() {

    /**
     * Holds the "extraId" extra; it is sent with the category request and decides whether the
     * given title is shown.
     */
    var from: String? = null
    var typeId: String? = null
    var key: String? = null
    var value: String? = null
    var cateId: String? = null
    var title: String? = null
    /**
     * Sent with every game request. It starts empty and is replaced whole by the header's
     * callbacks, so a load made before the header reports sends no filters.
     */
    var params = hashMapOf<String, String>()
    lateinit var adapter: UpGameListAdapter

    companion object {
        @JvmStatic
        fun start(activity: Activity, key: String?, value: String?, title: String?) {
            val intent = Intent(activity, ClassifyActivity::class.java)
            intent.putExtra("key", key)
            intent.putExtra("value", value)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }

        /**
         * Carries extraId, cateId and title only; key and value stay null, so the header gets no
         * preset.
         */
        fun startWithCate(
            activity: Activity,
            extId: String?,
            cateId: String?,
            title: String?,
            type: Int
        ) {
            val intent = Intent(activity, ClassifyActivity::class.java)
            intent.putExtra("extraId", extId)
            intent.putExtra("cateId", cateId)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }

        /**
         * A non-null typeId is also handed to the header as key, with extId as value, and the
         * finish-inflate callback then appends extId to ids: with cateId "5" and extId "9", ids
         * becomes "5,9".
         */
        fun startWithType(
            activity: Activity,
            extId: String?,
            cateId: String?,
            typeId: String?,
            title: String?,
            type: Int
        ) {
            val intent = Intent(activity, ClassifyActivity::class.java)
            intent.putExtra("extraId", extId)
            intent.putExtra("cateId", cateId)
            intent.putExtra("title", title)
            if (typeId != null) {
                intent.putExtra("typeId", typeId)
                intent.putExtra("key", typeId)
                intent.putExtra("value", extId)
            }
            activity.startActivity(intent)
        }

        /**
         * With no extras every field stays null: the title falls back to the classify string, and
         * the category request goes out with null from and cateId.
         */
        fun startDefault(context: Context) {
            val intent = Intent(context, ClassifyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_classify
    }

    override fun parseIntent() {
        key = intent.getStringExtra("key")
        value = intent.getStringExtra("value")
        from = intent.getStringExtra("extraId")
        cateId = intent.getStringExtra("cateId")
        title = intent.getStringExtra("title")
        typeId = intent.getStringExtra("typeId")
    }

    override fun init() {
        super.init()

        GameApi.getInstance().getAllCategories(
            this,
            from,
            cateId,
            object : ApiCallback<BeanClassifyCateAll?>() {
                override fun onOk(bean: BeanClassifyCateAll?) {
                    if (bean != null) {
                        LogUtils.d(bean)
                    }
                    // addHeader runs even for a null answer and passes null as the view's data.
                    addHeader(bean)
                }

                // A failed category request is ignored, so no filter header is added.
                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    override fun initToolbar() {
        super.initToolbar()
        // The given title shows only when an extraId came with it; if either the title or from is
        // missing, the toolbar falls back to the classify string.
        if (toolbar != null) toolbar!!.setTextTitle((if (title == null || from.isNullOrEmpty()) getString(
                R.string.classify
            ) else title))

        applyToolbarStyle()

        setToolbarLineViewVisibility(View.GONE)
    }

    override fun isImmersive(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = UpGameListAdapter(this)
        recyclerView?.adapter = adapter

        refreshLayout?.setBackgroundColor(Color.WHITE)
    }

    override fun onLoadMore() {
        loadGames()
    }

    override fun onRefresh() {
        page = 1
        loadGames()
    }

    /**
     * Builds the filter header. Its two callbacks differ in how they merge cateId into "ids":
     * finish-inflate overwrites the entry, while select keeps the tags' ids and appends cateId.
     */
    fun addHeader(bean: BeanClassifyCateAll?) {
        val filterView = MultiFilterView(this)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        filterView.layoutParams = layoutParams
        filterView.key = key
        filterView.value = value
        // Example: with cateId "5" and a preset key whose value is "12", the tags' ids are dropped
        // and ids becomes "5,12"; with no key it is just "5". refreshLayout shows the spinner
        // while onRefresh reloads page 1.
        filterView.onFinishInflateListener = { tagParams: HashMap<String, String> ->
            refreshLayout.isRefreshing = true
            params = tagParams
            if (cateId != null) params["ids"] = cateId!!
            // With a preset key, the preset value is appended to the category ids
            if (key != null && cateId != null) params["ids"] = params["ids"].toString() + "," + value
            onRefresh()
        }

        filterView.dataBean = bean
        filterView.setPadding(DensityUtil.dp2px(18f), 0, DensityUtil.dp2px(18f), 0)

        // Example: if the tags carry ids "3,7" and cateId is "5", ids becomes "3,7,5"; if ids is
        // missing or empty it becomes "5". With no cateId the tags go out unchanged.
        filterView.onSelectListener = { tagParams: HashMap<String, String> ->
            refreshLayout.isRefreshing = true
            params = tagParams
            val selectedCateId = cateId
            if (selectedCateId != null) {
                val selectedIds = params.get("ids")
                params.put("ids", (if (selectedIds == null || selectedIds.isEmpty()) selectedCateId else params["ids"].toString() + "," + selectedCateId))
            }
            onRefresh()
        }

        // The filter view becomes the adapter's header; onBind only logs the position.
        adapter.setHeaderViewHolder(object : HMBaseViewHolder(filterView) {
            override fun onBind(position: Int) {
                LogUtils.d(position)
            }
        })
    }

    fun loadGames() {
        // The page asked for: a refresh may be asked again (the filters' first selection) before
        // the first answer is back, and each answer is placed by its own page.
        val requested = page
        GameApi.getInstance().getCateGames(
            this,
            params,
            requested,
            object : ApiCallback<BeanClassifyCateGames?>() {
                override fun onOk(bean: BeanClassifyCateGames?) {
                    if (bean != null) {
                        LogUtils.d(bean)
                    }
                    // The tip and the choice between replacing and appending follow the requested
                    // page, not the current counter, so an answer to a page-1 request still clears
                    // the list even if page has moved since.
                    adapter.setNoMoreTip(if (requested == 1) getString(R.string.no_data) else getString(R.string.no_more_data))
                    adapter.addItems(
                        if (bean != null && bean.data != null) bean.data.list else null,
                        requested == 1
                    )
                    recyclerView.onOk(!bean?.data?.list.isNullOrEmpty(), null)
                    // Setting the counter from the requested page rather than incrementing it
                    // keeps it correct when page 1 is asked twice: two page-1 answers both leave
                    // it at 2.
                    page = requested + 1
                }

                // A failure leaves page unchanged, so the next load-more asks for the same page
                // again.
                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }
}
