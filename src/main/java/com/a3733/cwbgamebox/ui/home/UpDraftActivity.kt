/*
 * Shows the user's saved comment drafts for one target, given by a class id and a source id, in a
 * refreshable list, and lets them reopen one in the comment editor or select several and delete
 * them. Each load fetches the list again from page 1 and posts the server's draft count on RxBus
 * as a PositionHolder. The Manage toolbar action toggles a selection mode. That mode shows the
 * bottom bar, turns off pull-to-refresh and changes what an item click does, and leaving it clears
 * every selection. Deletion joins the selected ids into one request, and on success the list
 * reloads and the selection is cleared.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import app.event.PositionHolder
import util.ToastUtil
import bus.RxBus
import com.a3733.cwbgamebox.adapter.UpDraftsAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanUpDrafts
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ActivityUpDraftBinding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.concurrent.TimeUnit
import util.FastClickUtil

/**
 * 草稿箱
 */
class UpDraftActivity : BaseVBRecyclerActivity<ActivityUpDraftBinding>() {

    /**
     * Assigned in onCreate after initListener has subscribed its click handlers, which only read
     * it when a click arrives.
     */
    lateinit var mAdapter: UpDraftsAdapter
    /**
     * These four fields come from the intent and are handed back to UpPostCommentActivity.start,
     * so a reopened draft targets the same thing.
     */
    private var classId: Int = 0
    private var sourceId: String? = null
    private var game: BeanGame? = null
    private var collection: BeanHomeCollect? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_up_draft
    }

    override fun parseIntent() {
        val intent = getIntent() ?: return
        // When the extra is missing the class id falls back to 103.
        classId = intent.getIntExtra("class_id", 103)
        sourceId = intent.getStringExtra("id")
        game = intent.getSerializableExtra("game") as BeanGame?
        collection = intent.getSerializableExtra("collection") as BeanHomeCollect?
    }

    override fun initToolbar() {
        super.initToolbar()
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.setLeftTitle(getString(R.string.drafts))
        toolbar?.tv_left_title?.setTextColor(resources.getColor(R.color.color_111111))
        toolbar?.tv_left_title?.getPaint()?.setFakeBoldText(true)
        toolbar?.tv_left_title?.setTextSize(18f)
        toolbar?.tv_right_title?.setTextColor(resources.getColor(R.color.colorPrimary))
        toolbar?.setTextRightTitle(getString(R.string.manage))

        // Tapping the right title toggles selection mode through onManageClick.
        toolbar?.setRightTitleClickListener(View.OnClickListener { v: View -> this.onManageClick(v) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()

        rootView.setBackgroundResource(R.color.transparent)
        // Load-more is off, and loadDrafts never advances page, so every fetch asks for the first
        // page.
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.setItemAnimator(null)
        mAdapter = UpDraftsAdapter(mActivity)
        mAdapter.setNoMoreTip("")
        // In normal mode a click opens the editor with the draft's text and images and closes this
        // screen. In selection mode it only re-syncs the Select All control with whether the
        // adapter now reports every item selected.
        mAdapter.onItemClickListener = { `object`: BeanUpDrafts.ItemBean ->
            if (!mAdapter.isSelectStyle) {
                // The as? cast passes null for the images when imgs is not an ArrayList.
                UpPostCommentActivity.start(
                    mActivity,
                    classId,
                    sourceId,
                    game,
                    collection,
                    `object`.content,
                    `object`.imgs as? ArrayList<String>
                )
                finish()
            } else {
                binding!!.tvSelectAll.setSelected(mAdapter.isSelectAll())
            }
        }
        recyclerView.setAdapter(mAdapter)
    }

    fun initListener() {
        // throttleFirst ignores repeat taps within 500 ms. Taps on an empty list do nothing;
        // otherwise the control flips between select-all and select-none.
        RxView.clicks(binding!!.tvSelectAll)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? ->
                if (mAdapter.getItems().isEmpty()) return@subscribe
                val selectAll = !mAdapter.isSelectAll()
                binding!!.tvSelectAll.setSelected(selectAll)
                if (selectAll) mAdapter.selectAll() else mAdapter.selectNone()
            }

        // Deletion needs at least one selected record, otherwise only a tip is shown; the request
        // itself is sent only after the dialog's confirm button.
        RxView.clicks(binding!!.tvDel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? ->
                if (mAdapter.selectRecords.size == 0) {
                    ToastUtil.show(
                        mActivity,
                        getString(R.string.del_draft_tips)
                    )
                    return@subscribe
                }

                val commonDialog = CommonDialog(mActivity, true)
                commonDialog.setTitle(R.string.tips)
                commonDialog.setMsg(getString(R.string.del_draft_msg))
                commonDialog.setCancelBtn(
                    getString(R.string.cancel),
                    { v: View ->
                        dismissDialog(commonDialog, v)
                    })
                commonDialog.setPositiveBtn(
                    getString(R.string.confirm),
                    { v: View ->
                        onDeleteConfirmed(
                            v
                        )
                    })
                commonDialog.show()
            }
    }

    private fun dismissDialog(commonDialog: CommonDialog, v: View?) {
        commonDialog.dismiss()
    }

    private fun onDeleteConfirmed(v: View?) {
        deleteSelected()
    }

    @SensorsDataInstrumented
    fun onManageClick(v: View?) {
        // A tap rejected by FastClickUtil leaves the mode unchanged, but the tracking call below
        // still runs for it.
        if (!FastClickUtil.isFastClick()) {
            updateSelectStyle(!mAdapter.isSelectStyle)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Builds the id list from items flagged isSelect. For example, selected ids 5 and 9 give
     * "5,9", with a comma only between ids.
     */
    fun deleteSelected() {
        val items = mAdapter.getItems()
        var ids = ""
        for (bean in items) {
            if (bean.isSelect) {
                if (ids.length > 0) {
                    ids += ","
                }
                ids += bean.getId()
            }
        }

        GameApi.getInstance().deleteCommentDraft(
            this, classId, ids,
            object : ApiCallback<JBeanBase?>() {
                // On success the list reloads from page 1, Select All is cleared along with the
                // adapter's selection, and the server message is shown if a body came back.
                override fun onOk(bean: JBeanBase?) {
                    onRefresh()
                    binding!!.tvSelectAll.setSelected(false)
                    mAdapter.selectNone()
                    if (bean != null) {
                        ToastUtil.show(mActivity, bean.msg)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ToastUtil.show(mActivity, errMsg)
                }
            })
    }

    override fun onRefresh() {
        // Resetting page makes loadDrafts pass true to addItems for the new first page.
        page = 1
        loadDrafts()
    }

    override fun onLoadMore() {
        loadDrafts()
    }

    fun loadDrafts() {
        GameApi.getInstance().getDraftList(
            this, classId, sourceId,
            object : ApiCallback<BeanUpDrafts?>() {
                override fun onOk(bean: BeanUpDrafts?) {
                    // A null body is reported to the list as failure code 0 with an empty message.
                    if (bean == null) {
                        recyclerView.onNg(0, "")
                        return
                    }
                    val list = bean.data.list
                    // The total draft count from the response is broadcast so other subscribers
                    // can show it.
                    RxBus.getDefault().post(
                        PositionHolder(
                            bean.data.count
                        )
                    )
                    mAdapter.addItems(list, page == 1)
                    recyclerView.onOk(false, null)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    /**
     * Switches between selection mode and normal mode. The bottom bar, the toolbar label and the
     * adapter flag all follow selectStyle, and refresh is disabled while selecting. Leaving
     * selection mode also clears Select All and every selection, so none carry over.
     */
    fun updateSelectStyle(selectStyle: Boolean) {
        binding!!.llBottom.setVisibility(if (selectStyle) View.VISIBLE else View.GONE)
        toolbar?.setTextRightTitle(getString(if (selectStyle) R.string.complete else R.string.manage))
        mAdapter.isSelectStyle = selectStyle
        // A full rebind is needed because every row's look depends on isSelectStyle.
        mAdapter.notifyDataSetChanged()
        recyclerView.setRefreshEnabled(!selectStyle)
        if (!selectStyle) {
            binding!!.tvSelectAll.setSelected(false)
            mAdapter.selectNone()
        }
    }


    companion object {

        /**
         * Opens the drafts screen. game and collection are optional and travel as serializable
         * extras, which parseIntent reads back.
         */
        fun start(
            context: Context, classId: Int, sourceId: String?,
            game: BeanGame? = null, collection: BeanHomeCollect? = null
        ) {
            val intent = Intent(context, UpDraftActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("id", sourceId)
            intent.putExtra("game", game)
            intent.putExtra("collection", collection)
            context.startActivity(intent)
        }
    }
}
