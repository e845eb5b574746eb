/*
 * Bottom input bar for writing a reply to a comment and submitting it. Construction inflates the
 * layout, docks the undimmed window at the bottom, puts the target author's nickname into the hint
 * and opens the keyboard, then wires the throttled send button to sendComment. Submitting shows a
 * loading dialog until the server answers, and success closes this dialog. Every dismiss runs
 * resetReply, which clears the reply target, the text and the focus.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import app.api.ApiCallback
import app.api.GameApi
import util.LoadingDialogUtil
import util.PackageUtils
import util.ToastUtil
import com.a3733.gamebox.bean.BeanPoints
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.DialogCommentBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.KeyboardUtils
import java.util.concurrent.TimeUnit

class CommentDialog(
    val mActivity: Activity,
    val classId: Int,
    val comment: BeanComment?,
    var replyComment: BeanComment?
) : Dialog(mActivity, R.style.DialogStyleBottom) {

    companion object {
        fun create(
            mActivity: Activity,
            classId: Int,
            comment: BeanComment?,
            replyComment: BeanComment?
        ): CommentDialog {
            return CommentDialog(mActivity, classId, comment, replyComment)
        }
    }

    init {
        initWindow()
        initData()
    }

    lateinit var binding: DialogCommentBinding

    fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(mActivity),
            R.layout.dialog_comment,
            null,
            false
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)

        window?.apply {
            val lp = attributes
            lp?.gravity = Gravity.BOTTOM
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setDimAmount(0f)
            attributes = lp
        }
        // A reply target takes priority: with a replyComment the hint names its author, otherwise
        // it names the author of the top-level comment.
        setReplyHint(replyComment ?: comment)
    }

    override fun dismiss() {
        resetReply()
        super.dismiss()
    }

    fun initData() {
        RxView.clicks(binding.llComment.tvReply).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onReplyClick(it) }
    }

    private fun onReplyClick(it: Any?) {
        sendComment()
    }

    fun sendComment() {
        val content: String = binding.llComment.etReply.text.toString()
        // Only a truly empty field is rejected, so text made only of spaces passes and is sent.
        if (content.isEmpty()) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.please_enter_comments))
            return
        }
        LoadingDialogUtil.show(mActivity)

        // Whether the commented game is installed on this device
        val hasRate: Boolean = comment?.game?.let { PackageUtils.isInstalled(mActivity, it.packageName) } ?: false

        // The comment's source and comment ids identify the thread. The reply id is null when
        // there is no reply target, for instance after resetReply has run.
        GameApi.getInstance().submitComment(
            classId.toString(),
            0,
            comment?.sourceId,
            comment?.commentId,
            replyComment?.commentId,
            content,
            null,
            false,
            hasRate,
            mActivity,
            object : ApiCallback<JBeanBase>() {
                // Set when onPoints already closed the loading dialog
                var hasPoints = false

                // On failure only the loading dialog closes. The input dialog stays open with the
                // typed text kept, so the user can send again.
                override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                }

                override fun onOk(bean: JBeanBase) {
                    ToastUtil.show(mActivity, bean.msg)
                    KeyboardUtils.hideSoftInput(binding.llComment.etReply)
                    // If onPoints already ran, it has closed the loading dialog. The reset is then
                    // left to dismiss below, which calls resetReply in either case.
                    if (!hasPoints) {
                        LoadingDialogUtil.dismiss()
                        resetReply()
                    }
                    dismiss()
                }

                override fun onPoints(activity: Activity, points: MutableList<BeanPoints>?) {
                    hasPoints = true
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    /**
     * Dropping replyComment means a later send from this same dialog carries no reply id, and the
     * hint falls back to the generic reply text.
     */
    fun resetReply() {
        replyComment = null
        binding.llComment.etReply.clearFocus()
        binding.llComment.etReply.hint = mActivity.getString(R.string.reply_comment)
        binding.llComment.etReply.setText("")
        KeyboardUtils.hideSoftInput(binding.llComment.etReply)
    }




    fun setReplyHint(bean: BeanComment?) {
        binding.llComment.etReply.hint = String.format(
            mActivity.getString(R.string.reply_a),
            bean?.user?.nickname
        )
        binding.llComment.etReply.requestFocus()
        KeyboardUtils.showSoftInput(binding.llComment.etReply)
    }
}
