/*
 * Shows a report sheet pinned to the bottom of the screen, with a report row and a cancel button.
 * Building it inflates the layout and then wires the clicks. Tapping report calls reportLister and
 * then closes the sheet, while cancel only closes it.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.a3733.gamebox.databinding.DialogUpCommentReportBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

// 举报 View
class UpCommentReportDialog(val activity: Activity) :
    Dialog(activity, R.style.DialogStyleBottom) {
    lateinit var binding: DialogUpCommentReportBinding
    /**
     * Read at click time, not at construction, so callers can set it after creating the dialog. If
     * it is null, report just dismisses.
     */
    var reportLister: (() -> Unit)? = null

    init {
        // Must run before bindClicks, because binding is lateinit and bindClicks reads it.
        // Swapping the two calls throws UninitializedPropertyAccessException.
        initView()
        bindClicks()
    }

    private fun onReportClick(o: Any?) {
        reportLister?.invoke()
        dismiss()
    }

    private fun onCancelClick(o: Any?) {
        dismiss()
    }

    fun bindClicks() {
        // throttleFirst keeps only the first click in each 500 ms window, so a double tap cannot
        // fire reportLister twice.
        RxView.clicks(binding.llReport)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onReportClick(it) }
        RxView.clicks(binding.tvCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCancelClick(it) }
    }

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent, so the root's layout params are ignored. Width and height come
        // from the window attributes set below.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_up_comment_report, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        // The attributes are edited and then assigned back to the window. Gravity BOTTOM plus
        // MATCH_PARENT width gives a full-width sheet at the bottom.
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

}
