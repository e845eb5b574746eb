/*
 * Pages through games filtered by a class id plus either a category id or a theme id, all taken
 * from the Intent. parseIntent reads the four extras that start writes. loadPage decides from type
 * which filter gets id. The base class's page counter is reset to 1 on refresh and advanced only
 * after a successful response, so each onLoadMore asks for the next page.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.juliang.yzb.R

class UpOnlineClassifyListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {
    companion object {
        /**
         * type 1 sends id as the category filter and type 2 as the theme filter; any other value
         * sends neither.
         */
        fun start(context: Context, classId: String?, id:String?,title: String?,type:Int) {
            val intent = Intent(context, UpOnlineClassifyListActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
    lateinit var mAdapter: UpGameListAdapter
    var classId: String? = null
    var title: String? = null
    var id:String? = null
    /**
     * This is nullable, but parseIntent always overwrites it with getIntExtra's default of 0 when
     * the extra is missing.
     */
    var type:Int? = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle
    }

    override fun parseIntent() {
        intent?.run {
            classId = getStringExtra("class_id")
            id = getStringExtra("id")
            title = getStringExtra("title")
            // The qualifier is needed because inside intent.run a bare type would resolve to the
            // Intent's own String type property.
            this@UpOnlineClassifyListActivity.type = getIntExtra("type",0)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        rootView.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onRefresh() {
        // Resetting to 1 makes the request ask for the first page and makes the callback pass true
        // to addItems.
        page = 1
        loadPage()
    }

    override fun onLoadMore() {
        loadPage()
    }

    fun loadPage() {
        // type decides whether id is sent as the category filter (1) or the theme filter (2)
        var categoryId: String? = ""
        var themeId: String? = ""
        if(type != null && type == 1){
            categoryId = id
        }
        if (type != null && type == 2){
            themeId = id
        }
        GameApi.getInstance().getIndexGamesByFilter(classId, categoryId, themeId,
            page, "", this,
            object : ApiCallback<JBeanGameList?>() {
                override fun onOk(bean: JBeanGameList?) {
                    if (bean == null) {
                        recyclerView.onNg(0, "")
                        return
                    }

                    // The flag is true only for page 1, so a refresh is handled apart from later
                    // pages; pages 2 and on pass false.
                    mAdapter.addItems(bean.data?.list, page == 1)
                    recyclerView.onOk(!bean.data?.list.isNullOrEmpty(), null)
                    // The counter only advances here, so after a failure or a null bean the next
                    // load asks for the same page again.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }
}
