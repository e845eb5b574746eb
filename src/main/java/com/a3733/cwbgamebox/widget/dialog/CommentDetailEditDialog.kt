/*
 * Bottom sheet offering cancel, edit and delete actions for one comment, built on BaseVBDialog by
 * supplying its layout and a full-width window. Every action closes this sheet. Edit hands the
 * comment to CommentUtils.checkReplyPermission, and delete opens a CommentDelConfirmDialog for the
 * same comment.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.DialogCommentDetailEditBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class CommentDetailEditDialog(
    val mActivity: Activity,
    val bean: BeanComment?
) :
    BaseVBDialog<DialogCommentDetailEditBinding>(mActivity, R.style.DialogStyleBottom) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_comment_detail_edit
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun initListener() {
        RxView.clicks(binding.tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCancelClick(it) }
        RxView.clicks(binding.tvEdit).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onEditClick(it) }
        RxView.clicks(binding.tvDel).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onDelClick(it) }
    }

    private fun onCancelClick(it: Any?) {
        dismiss()
    }

    private fun onEditClick(it: Any?) {
        CommentUtils.checkReplyPermission(mActivity, bean)
        dismiss()
    }

    private fun onDelClick(it: Any?) {
        // The confirmation dialog is shown before this sheet closes and gets the same activity and
        // comment, so its delete request targets this bean's source and comment ids.
        CommentDelConfirmDialog(mActivity, bean).show()
        dismiss()
    }
}
