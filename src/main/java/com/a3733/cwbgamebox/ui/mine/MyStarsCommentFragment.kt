/*
 * Shows the user's collected comments in a paged list, with swipe-to-delete for single rows,
 * multi-select removal, and a one-click purge of records that the server reports as deleted.
 * `loadComments` fills the adapter and keeps `page`, `deleteCount` and `hasItems` up to date, and
 * these three fields drive the toolbars and the purge button. Edit mode belongs to
 * `MyStarsActivity`. The fragment copies it on every show and on every load, and it also listens
 * for changes from the activity. `initAdapter` must run before `initListener`, because the
 * listeners are attached through the nullable adapter.
 */
package com.a3733.cwbgamebox.ui.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import util.LoadingDialogUtil
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.StartGameCommentAdapter
import com.a3733.gamebox.adapter.MyStarsGameAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanGameStars
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.databinding.FragmentStarsChildBinding
import com.a3733.gamebox.ui.user.MyStarsActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class MyStarsCommentFragment : BaseVBRecyclerFragment<FragmentStarsChildBinding>() {

    /**
     * Set after each load from the adapter's contents; neither edit bar is shown while this is
     * false.
     */
    private var hasItems: Boolean = false
    /**
     * Local copy of the activity's edit mode, read again on every show and after every load.
     */
    private var isEditMode: Boolean = false

    private var adapter: StartGameCommentAdapter? = null

    /**
     * Starts from the server's `delCount` and is decremented locally when a row with
     * `deleteStatus` 1 is deleted; `updateDeleteCount` keeps it at zero or above.
     */
    private var deleteCount: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_stars_child
    }

    /**
     * Order matters: if `initListener` ran first, `adapter` would still be null and every
     * `adapter?.` listener assignment would be silently skipped.
     */
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initAdapter()
        initListener()
    }

    fun initAdapter() {
        adapter = StartGameCommentAdapter(mActivity)
        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * Resetting to page 1 makes `loadComments` replace the list rather than append to it.
     */
    override fun onRefresh() {
        page = 1
        loadComments(page)
    }

    /**
     * `page` already points at the next page, because each successful load increments it.
     */
    override fun onLoadMore() {
        loadComments(page)
    }

    /**
     * Edit mode can change while this fragment is hidden, so the checkboxes, bars, swipe and
     * refresh are synced again each time it is shown, and the edit listener is registered again.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown) {
            val activity: MyStarsActivity = mActivity as MyStarsActivity
            isEditMode = activity.isEditMode()
            // Leaving edit mode clears select-all and resets the cancel button to a count of 0.
            if (!isEditMode) {
                binding.cbAll.isChecked = false
                updateCancelButton(0)
            }
            adapter?.showCheckBox = isEditMode
            binding.itemEdt.visibility = if (hasItems && isEditMode) View.VISIBLE else View.GONE
            binding.itemDelete.visibility =
                if (hasItems && !isEditMode) View.VISIBLE else View.GONE
            // In edit mode, swipe menus and pull-to-refresh are turned off, so a reload cannot
            // replace the list while rows are checked.
            binding.recyclerView.setIsSlide(!isEditMode)
            setRefreshEnable(!isEditMode)
            // Unlike the show path, a toggle arriving here does not reset the cancel button's
            // count.
            activity.setOnEditListener { isEdit ->
                binding.cbAll.isChecked = false
                adapter?.showCheckBox = isEdit
                binding.itemEdt.visibility =
                    if (hasItems && isEdit) View.VISIBLE else View.GONE
                binding.itemDelete.visibility =
                    if (hasItems && !isEdit) View.VISIBLE else View.GONE
                binding.recyclerView.setIsSlide(!isEdit)
                setRefreshEnable(!isEdit)
            }
        }
    }

    /**
     * `tvDel` is selected only when the delete count is non-zero (see `updateDeleteCount`), so its
     * selected state acts as the gate for this request.
     */
    fun deleteAllRecords() {
        if (!binding.tvDel.isSelected) {
            ToastUtil.show(mActivity, "暂无已被发布者删除的收藏记录")
            return
        }
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().clearResourceCollections(mActivity, object : ApiCallback<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                ToastUtil.show(mActivity, "已删除")
                LoadingDialogUtil.dismiss()
                updateDeleteCount(0)
                onRefresh()
            }

            // A failure only closes the loading dialog; no message is shown.
            override fun onNg(errCode: Int, errMsg: String?) {
                LoadingDialogUtil.dismiss()
            }
        })
    }

    fun cancelFavorites() {
        if (adapter?.getSelectGameIds()?.isEmpty() == true) {
            ToastUtil.show(mActivity, "请选择要取消收藏的帖子")
            return
        }
        // For a standard list, `toString` gives a value such as [5, 9], which becomes "5, 9" once
        // the brackets are removed.
        val selectGameIdsString = adapter?.getSelectGameIds().toString()
            .replace("[", "")
            .replace("]", "")
        GameApi.getInstance().collectResource(
            "103", selectGameIdsString, false, mActivity,
            object : ApiCallback<JBeanGameStars?>() {
                override fun onOk(bean: JBeanGameStars?) {
                    if (bean?.msg != null) {
                        ToastUtil.show(mActivity, bean.msg)
                    }
                    adapter?.showCheckBox = false
                    onRefresh()
                    // Edit mode is turned off on the activity 100 ms later, after the refresh has
                    // been started.
                    recyclerView.postDelayed({
                        val activity: MyStarsActivity = mActivity as MyStarsActivity
                        activity.setEditMode(false)
                    }, 100)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ToastUtil.show(mActivity, errMsg)
                }
            })
    }

    /**
     * The id and status are read before the request, so they describe the tapped row even if the
     * list changes before the reply arrives.
     */
    fun deleteComment(position: Int) {
        val commentId = (adapter?.getItem(position) as BeanComment?)?.commentId
        val deleteStatus = (adapter?.getItem(position) as BeanComment?)?.deleteStatus
        GameApi.getInstance().collectResource("103", commentId, false, mActivity,
            object : ApiCallback<JBeanGameStars?>() {
                override fun onOk(bean: JBeanGameStars?) {
                    ToastUtil.show(mActivity, "已删除")
                    // The comment's current index is looked up, since a refresh or another removal
                    // may have shifted the list while the request was in flight.
                    val index = adapter?.getItems()?.indexOfFirst { it?.commentId == commentId } ?: -1
                    if (index >= 0) {
                        adapter?.getItems()?.removeAt(index)
                        adapter?.notifyItemRemoved(index)
                        // Rows after the removed one are rebound so their positions update. For
                        // example, removing index 2 from 5 rows leaves 4, so rows 2 to 3 are
                        // rebound; removing the last row skips this step.
                        adapter?.getItems()?.let {
                            if (index != it.size) {
                                adapter?.notifyItemRangeChanged(index, it.size - index)
                            }
                        }
                    }
                    binding.recyclerView.closeMenu()
                    // An emptied list is reloaded from page 1, which also fetches a new `delCount`
                    // from the server; otherwise the count drops only if the removed row had
                    // `deleteStatus` 1.
                    if (adapter?.getItems()?.size == 0) {
                        onRefresh()
                    } else if (deleteStatus == 1) {
                        deleteCount--
                        updateDeleteCount(deleteCount)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ToastUtil.show(mActivity, errMsg)
                }
            })
    }

    /**
     * A refresh that returns 20 rows replaces the list and moves `page` to 2; a later page that
     * returns no rows tells the recycler view that there is nothing more to load.
     */
    fun loadComments(page: Int) {
        GameApi.getInstance().getCollectionComments("103", page, mActivity,
            object : ApiCallback<JBeanCommentList?>() {
                override fun onOk(bean: JBeanCommentList?) {
                    val list: List<BeanComment>? = bean?.data?.list
                    updateDeleteCount(bean?.data?.delCount ?: 0)
                    adapter?.addItems(list, page == 1)
                    // Qualified so that it increments the fragment's field rather than the `page`
                    // parameter, which shadows it.
                    this@MyStarsCommentFragment.page++
                    recyclerView.onOk(! list.isNullOrEmpty(), bean?.msg)
                    hasItems = (! adapter?.getItems().isNullOrEmpty())
                    val activity: MyStarsActivity = mActivity as MyStarsActivity
                    isEditMode = activity.isEditMode()
                    binding.itemDelete.visibility = if (hasItems && !isEditMode) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.itemEdt.visibility =
                        if (hasItems && isEditMode) View.VISIBLE else View.GONE
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    fun updateCancelButton(selectSize: Int) {
        // The button counts as selected only while at least one item is checked, and its label
        // shows the number checked.
        binding.btnDelete.isSelected = selectSize != 0
        binding.btnDelete.text = "取消收藏($selectSize)"
    }

    fun updateDeleteCount(deleteCount: Int) {
        // The field is clamped at zero; the label gets a suffix only for positive counts, so 3
        // gives "(3)" and 0 gives no suffix.
        this.deleteCount = deleteCount.coerceAtLeast(0)
        val suffix = if (deleteCount <= 0) "" else "($deleteCount)"
        binding.tvDel.text = "一键删除${suffix}"
        binding.tvDel.isSelected = deleteCount != 0
    }

    fun initListener() {
        // Each click stream keeps only the first click in any 500 ms window, so a double tap does
        // not fire twice.
        RxView.clicks(binding.cbAll)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                adapter?.setCheckAll(binding.cbAll.isChecked)
                adapter?.let {
                    // When every item is selected, the count is the full item count, not just the
                    // visible rows.
                    val selectSize = if (!binding.cbAll.isChecked) 0 else it.getItems().size
                    updateCancelButton(selectSize)
                }
            }
        RxView.clicks(binding.btnDelete)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                cancelFavorites()
            }
        // Per-row checkbox changes from the adapter keep the select-all box and the button count
        // in step.
        adapter?.mListener = MyStarsGameAdapter.CheckChangeListener { isAllSelect, selectSize ->
            binding.cbAll.isChecked = isAllSelect
            updateCancelButton(selectSize)
        }
        // The swipe menu's delete action reports the row position, which `deleteComment` resolves
        // to an id.
        adapter?.mDeleteClickListener = MyStarsGameAdapter.DeleteClickListener { _, position ->
            deleteComment(position)
        }
        RxView.clicks(binding.tvDel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                deleteAllRecords()
            }
    }

}
