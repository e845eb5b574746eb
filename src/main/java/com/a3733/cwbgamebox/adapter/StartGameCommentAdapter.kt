/*
 * Shows a user's game comments in a list that can switch into a multi-select mode for batch
 * deletion. Items whose deleteStatus is 1 use a separate delete-row layout. Both row kinds go
 * through bindItem, which wires the checkbox, the delete button and the row click. Selection lives
 * in checkedStates, keyed by adapter position. Every change is reported through mListener as an
 * all-checked flag plus a count that isCheckedAll recomputes. Positions only mean something for
 * the current data, so a reload clears the selection, and getSelectGameIds turns the selection
 * back into comment ids.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity
import com.a3733.gamebox.adapter.MyStarsGameAdapter
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.ItemStarsCommentBinding
import com.a3733.gamebox.databinding.ItemStarsCommentDeleteBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.concurrent.TimeUnit

class StartGameCommentAdapter(mActivity: Activity) :
    GameCommentAdapter(mActivity, 103) {

    /**
     * Maps adapter position to checked state, and a missing key counts as unchecked; keys are
     * positions, not comment ids, so they no longer match once the list is replaced.
     */
    private val checkedStates = SparseBooleanArray()

    var showCheckBox = false // 是否显示复选框，可用于批量删除评论
        set(value) {
            checkedCount = 0
            field = value
            if (!value) {
                checkedStates.clear()
            }
            notifyDataSetChanged()
            // isCheckedAll() must stay the first argument: it recounts checkedCount as a side
            // effect, and Kotlin evaluates arguments left to right, so the count read second is
            // current.
            mListener?.onCheckChanged(isCheckedAll(), checkedCount)
        }
    /**
     * Cached number of checked rows, rewritten only by isCheckedAll; reading it without calling
     * that first may give an outdated value.
     */
    private var checkedCount: Int = 0
    var mListener: MyStarsGameAdapter.CheckChangeListener? = null
    var mDeleteClickListener: MyStarsGameAdapter.DeleteClickListener? = null

    override fun getItemViewType(position: Int, item: BeanComment?): Int {
        // Type 1 selects DeleteCommentHolder in onCreate; any other status, including a null item,
        // gives the normal comment row.
        return if (item?.deleteStatus == 1) {
            1
        } else {
            0  // 普通项
        }
    }

    inner class DeleteCommentHolder(private val binding: ItemStarsCommentDeleteBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            bindItem(binding.root, position)

            // 显示删除按钮
            binding.tvDelete.visibility = if (showCheckBox) View.GONE else View.VISIBLE
        }
    }

    inner class StarsCommentHolder(private val mBinding: ItemStarsCommentBinding) :
        HMBaseViewHolder(mBinding.root) {


        override fun onBind(position: Int) {
            val bean = getItem(position) as BeanComment

            // In multi-select mode the expand label is blanked, so the content text offers no
            // expand action while rows are being selected.
            val force = showCheckBox
            if (force) {
                mBinding.includeComment.tvContent.setExpandText("")
            } else {
                mBinding.includeComment.tvContent.setExpandText("全文")
            }

            // Fills the shared comment view through the parent adapter; the lines below override
            // parts of that result, so they must stay after this call.
            setComment(bean, mBinding.includeComment, position)

            mBinding.includeComment.tvPlayTime.text = bean.newEvaluationTime
            mBinding.includeComment.tvPlayTime.visibility =
                if (bean.newEvaluationTime.isNullOrEmpty()) View.GONE else View.VISIBLE

            bindItem(mBinding.root, position)

            // Taps on the comment text and its container are redirected to the row's own click, so
            // they follow the same select-or-open logic in onItemClick.
            listOf(
                mBinding.includeComment.tvContent,
                mBinding.includeComment.clContent
            ).forEach {
                RxView.clicks(it).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        mBinding.root.performClick()
                    }
            }

            // This list shows only the play-time line; time, like and reply counters are hidden
            // whatever setComment set on them.
            mBinding.includeComment.tvTime.visibility = View.GONE
            mBinding.includeComment.tvLike.visibility = View.GONE
            mBinding.includeComment.tvReplyNum.visibility = View.GONE
        }
    }

    override fun addItems(data: List<BeanComment>?, isReload: Boolean) {
        // A reload puts new data at the same positions, so old selections are dropped before the
        // items arrive; an append keeps them because earlier positions do not move.
        if (isReload) {
            checkedStates.clear()
        }
        super.addItems(data, isReload)
        mListener?.apply {
            onCheckChanged(isCheckedAll(), checkedCount)
        }
    }

    override fun addItem(item: BeanComment?) {
        // A new row starts unchecked, so re-reporting after an add turns a previous all-checked
        // state into false.
        super.addItem(item)
        mListener?.apply {
            onCheckChanged(isCheckedAll(), checkedCount)
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            1 -> {   // 删除评论
                DeleteCommentHolder(
                    getBinding<ItemStarsCommentDeleteBinding>(
                        parent,
                        R.layout.item_stars_comment_delete
                    ) as ItemStarsCommentDeleteBinding
                )
            }

            else -> {   // 普通评论
                StarsCommentHolder(
                    getBinding<ItemStarsCommentBinding>(
                        parent,
                        R.layout.item_stars_comment
                    ) as ItemStarsCommentBinding
                )
            }
        }
    }

    // 针对 ViewHolder 封装的重写点击选中
    fun bindItem(itemView: View, position: Int) {
        // Either view may be absent from a given layout, hence the nullable lookups; both row
        // layouts are handled by this one method.
        val cbCheck = itemView.findViewById<CheckBox>(R.id.cbCheck)
        val tvDelete = itemView.findViewById<TextView>(R.id.tvDelete)
        cbCheck?.apply {
            if (showCheckBox) {
                visibility = View.VISIBLE
                // Restores the saved state because holders are reused; without this a recycled row
                // would show the previous row's check.
                isChecked = checkedStates.get(position, false)
                RxView.clicks(this)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe {
                        onCheckBoxClick(this, this@StartGameCommentAdapter, position, it)
                    }
            } else {
                visibility = View.GONE
            }
        }

        tvDelete?.apply {
            tag = position
            // The listener is attached once per view and reads the position from tag at click
            // time, so refreshing tag on every bind keeps it pointing at the right row after
            // recycling.
            if (!hasOnClickListeners()) {
                setOnClickListener {
                    onDeleteClick(this@StartGameCommentAdapter, it)
                }
            }
        }

        // onItemClick reads this tag to find which comment to open.
        itemView.tag = position
        RxView.clicks(itemView)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                onItemClick(this@StartGameCommentAdapter, cbCheck, itemView, it)
            }
    }

    private fun onCheckBoxClick(
        cbCheck: CheckBox,
        adapter: StartGameCommentAdapter,
        position: Int,
        it: Any,
    ) {
        // A CheckBox toggles itself before its click listeners run, so isChecked here is already
        // the new state.
        val checked = cbCheck.isChecked
        adapter.checkedStates.put(position, checked)
        adapter.mListener?.onCheckChanged(adapter.isCheckedAll(), adapter.checkedCount)
    }

    private fun onItemClick(
        adapter: StartGameCommentAdapter,
        cbCheck: CheckBox?,
        itemView: View,
        it: Any,
    ) {
        if (showCheckBox) {
            // Clicking the checkbox in code toggles it and runs its own handler, so the selection
            // bookkeeping stays in onCheckBoxClick.
            cbCheck?.performClick()
        } else {
            itemView.tag?.toString()?.apply {
                (adapter.getItem(toInt()) as BeanComment).apply {
                    // Attaches the adapter's game to the comment before opening the details screen
                    // with classId.
                    game = adapter.game
                    GameCommentDetailsActivity.start(
                        adapter.activity,
                        this,
                        adapter.classId
                    )
                }
            }
        }
    }

    @SensorsDataInstrumented
    fun onDeleteClick(
        adapter: StartGameCommentAdapter,
        it: View,
    ) {
        // The position comes from the tag refreshed in bindItem, not from a captured variable.
        adapter.mDeleteClickListener?.onDeleteClick(it, it.tag as Int)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // 是否全选
    fun isCheckedAll(): Boolean {
        // Example: three rows with positions 0 and 2 checked gives false and checkedCount 2; with
        // no rows the loop never runs, so it returns true with a count of 0.
        checkedCount = 0
        var allChecked = true
        // The footer row, when shown, is left out so it never blocks the all-checked result.
        val size = if (isFooterShown) itemCount - 1
        else itemCount
        for (i in 0 until size) {
            if (!checkedStates.get(i, false)) {
                allChecked = false
            } else {
                checkedCount++
            }
        }
        return allChecked
    }

    /**
     * Marks every data row, skipping the footer, then redraws; it does not call mListener.
     */
    fun setCheckAll(check: Boolean) {
        val size = if (isFooterShown) itemCount - 1
        else itemCount
        for (i in 0 until size) {
            checkedStates.put(i, check)
        }
        notifyDataSetChanged()
    }

    private val selectedGameIds = ArrayList<String>()
    fun getSelectGameIds(): List<String> {
        // Walks only the stored entries, skipping unchecked ones and any key at or beyond the
        // current item count.
        val size = checkedStates.size()
        selectedGameIds.clear()
        for (i in 0 until size) {
            if (checkedStates.valueAt(i)) {
                val index = checkedStates.keyAt(i)
                if (index < getItems().size) {
                    selectedGameIds.add((getItem(index) as BeanComment).commentId)
                }
            }
        }
        // The same list instance is returned each time and cleared by the next call, so a caller
        // that keeps it will see it change.
        return selectedGameIds
    }

}
