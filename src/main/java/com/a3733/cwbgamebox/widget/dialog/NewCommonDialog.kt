/*
 * A 300 dp wide confirm dialog with an optional title, an optional HTML message, and cancel and
 * confirm buttons whose setup is left to caller lambdas. create returns null when
 * ActivityUtil.isDestroyed reports the activity. Otherwise initView fills in the title and
 * message, then passes the dialog and each button view to its lambda so the caller can set text,
 * listeners or visibility.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView
import util.ActivityUtil
import com.a3733.gamebox.databinding.DialogNewCommonBinding
import com.juliang.yzb.R
import util.DensityUtil

class NewCommonDialog(
    val activity: Activity,
    val title: String? = null,
    private val htmlMsg: String? = null,
    private val cancelAction: ((dialog: NewCommonDialog,view: TextView) -> Unit)? = null,
    private val sureAction: ((dialog: NewCommonDialog,view: TextView) -> Unit)? = null,
) : BaseVBDialog<DialogNewCommonBinding>(activity) {
    companion object {
        fun create(
            activity: Activity?,
            title: String? = null,
            msg: String? = null,
            onCancelView: ((d:NewCommonDialog,v:TextView) -> Unit)? = null,
            onSureView: ((d:NewCommonDialog,v:TextView) -> Unit)? = null,
        ): NewCommonDialog? {
            return if (ActivityUtil.isDestroyed(activity)) {
                null
            } else NewCommonDialog(activity!!, title, msg, onCancelView, onSureView)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_new_common
    }

    override fun getWidth(): Int {
        return DensityUtil.dp2px(300f)
    }

    override fun initListener() {
    }

    override fun initView() {
        title?.let {
            binding.tvTitle.text = it
        }
        htmlMsg?.let {
            // Parsed as HTML, so tags in the message format the text, unlike setMsg, which shows
            // the string as given.
            binding.tvMsg.text = Html.fromHtml(it)
        }

        // The lambdas run after the title and message are set and before the visibility check
        // below, so a cancel lambda that sets its button to GONE also hides the divider.
        cancelAction?.invoke(this,binding.tvCancel)
        sureAction?.invoke(this,binding.tvSure)

        // Hide the divider when the cancel button is hidden
        if (binding.tvCancel.visibility == View.GONE) {
            binding.vline.visibility = View.GONE
        }
    }

    /**
     * Replaces the message as plain text; it uses binding, so it belongs after the view is built.
     */
    fun setMsg(msg: String?) {
        binding.tvMsg.text = msg
    }

    fun setTitle(title: String?){
        binding.tvTitle.text = title
    }

}
