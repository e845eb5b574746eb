/*
 * Asks the user to confirm deleting one comment and, on confirmation, sends the delete request for
 * that comment's source and comment ids. Construction inflates the layout, sizes the window and
 * wires the two buttons, in that order, because the listeners read the binding. A successful
 * response broadcasts a CommentRef event, shows a toast and closes the dialog. A failure changes
 * nothing and leaves the dialog open.
 */
package com.a3733.cwbgamebox.widget.dialog

import util.DensityUtil
import util.ToastUtil
import bus.RxBus
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import app.api.ApiCallback
import app.api.GameApi
import app.event.CommentRef
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.DialogCommentDelConfirmBinding
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class CommentDelConfirmDialog(
    val activity: Activity,
    val beanComment: BeanComment?
) : Dialog(activity, R.style.DialogStyleCenter) {


    /**
     * This runs before the binding declaration below. That is safe because a lateinit property
     * with no initializer emits no code that would overwrite the value set here.
     */
    init {
        initView()
    }

    lateinit var binding: DialogCommentDelConfirmBinding

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_comment_del_confirm,
            null,
            false
        )
        setContentView(binding.root)

        setCanceledOnTouchOutside(false)

        // Centered, full screen width minus 76dp of margin
        val window = window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        // For example, a 1080px-wide screen at density 3 gives 1080 - 228 = 852px.
        layoutParams?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams

        initListener()
    }

    fun initListener() {
        // throttleFirst drops taps that arrive within 500ms of the last accepted one, so a quick
        // double tap on delete sends only one request.
        RxView.clicks(binding.tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismissOnClick(it) }
        RxView.clicks(binding.tvDel).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onDeleteClick(it) }
    }

    private fun dismissOnClick(it: Any?) {
        dismiss()
    }

    private fun onDeleteClick(it: Any?) {
        requestDelete()
    }

    fun requestDelete() {
        GameApi.getInstance().deleteComment(activity,
            beanComment?.sourceId, beanComment?.commentId,
            object : ApiCallback<JBeanBase>() {
                override fun onOk(bean: JBeanBase?) {
                    // Only a positive code counts as success. A code of zero or less leaves the
                    // dialog open and shows no message.
                    if (bean?.code!! > 0) {
                        // Let other screens drop the deleted comment
                        RxBus.getDefault().post(
                            CommentRef(
                                beanComment?.sourceId,
                                beanComment?.commentId
                            )
                        )
                        ToastUtil.show(
                            ActivityUtils.getTopActivity(),
                            ActivityUtils.getTopActivity().getString(R.string.deleted_successfully)
                        )
                        dismiss()
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {

                }
            })
    }
}
